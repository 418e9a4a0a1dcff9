/* Stand-in for the NIM IM SDK (no registry serves it): com.netease.nimlib.sdk.Observer. */
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
