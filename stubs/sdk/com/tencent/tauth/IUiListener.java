// Stand-in for the QQ connect SDK (not served by any registry): the answer to a login, share or query.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
