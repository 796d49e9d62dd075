/*
 * Callback for an API call: onSuccess carries the parsed data, and onFailed carries a code and a
 * message.
 */
package com.lt.sdk.base.api;

public interface IApiListener<T> {
    void onSuccess(T data);

    void onFailed(int code, String msg);
}
