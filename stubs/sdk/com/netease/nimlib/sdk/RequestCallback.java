/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.RequestCallback. */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
