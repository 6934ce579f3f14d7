package com.valrelia.http;

import org.xutils.common.Callback;

/**
 * 请求回调：T 为 String 时得到原始响应；否则 code 200 时得到 Gson 解析的实体，其余 code 得到服务器的 msg。
 * onFinished 总在最后调用
 */
public abstract class BaseCallback<T> {
    final Class<T> cls;

    public BaseCallback(Class<T> cls) {
        this.cls = cls;
    }

    public abstract void onSuccess(T t);

    public abstract void onError(String message);

    public abstract void onCancelled(Callback.CancelledException cex);

    public abstract void onFinished();
}
