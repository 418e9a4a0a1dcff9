package com.vallavo.datacache;

/**
 * The outcome of a cache request: success and the result (null when it failed).
 */
public interface ResultCallback<T> {
    void onResult(boolean success, T result);
}
