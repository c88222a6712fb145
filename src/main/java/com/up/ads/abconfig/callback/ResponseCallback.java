package com.up.ads.abconfig.callback;

/**
 * Gets either the response or the exception that stopped the request.
 */
public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onFailed(Exception e);
}
