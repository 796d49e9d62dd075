/*
 * Receives either a response string or a failure from an HTTP call.
 */
package com.lt.sdk.base.http;

public interface IHttpClientListener {
    void onSuccess(String result);

    void onFail();
}
