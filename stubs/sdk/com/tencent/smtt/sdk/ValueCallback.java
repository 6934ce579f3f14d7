// Stand-in for the Tencent X5 SDK (not served by any registry): a one-value answer.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
