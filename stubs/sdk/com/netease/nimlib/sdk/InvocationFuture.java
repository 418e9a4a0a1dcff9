/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.InvocationFuture, the result of a service call. */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
