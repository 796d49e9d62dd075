/*
 * Defines the GET and POST calls, with optional map parameters or an IHttpEntity body, that both
 * the blocking and the thread-pool clients implement, reporting results through
 * IHttpClientListener.
 */
package com.lt.sdk.base.http;

import com.lt.sdk.base.http.entity.IHttpEntity;

import java.util.Map;

public interface IHttpClient {
    void get(String url,
                    IHttpClientListener listener);

    void get(String url, Map<String, String> params,
                    IHttpClientListener listener);

    boolean isWaiting();

    void post(String url, IHttpClientListener listener);

    void post(String url, IHttpEntity entity, IHttpClientListener listener);

    void post(String url, Map<String, String> params,
                    IHttpClientListener listener);
}
