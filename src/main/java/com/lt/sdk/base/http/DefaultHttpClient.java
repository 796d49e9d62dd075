/*
 * Performs each request on the calling thread, blocking until HttpGet or HttpPost returns, then
 * calls the listener before the method itself returns: onSuccess with the body, or onFail when the
 * body is null. No request state is kept between calls.
 */
package com.lt.sdk.base.http;

import com.lt.sdk.base.http.entity.IHttpEntity;
import com.lt.sdk.base.http.methods.HttpGet;
import com.lt.sdk.base.http.methods.HttpPost;

import java.util.Map;

/**
 * 描述：同步阻塞模式
 *
 */
public class DefaultHttpClient implements IHttpClient {
    @Override
    public void get(String url, IHttpClientListener listener) {
        String data = new HttpGet(url).execute();
        // Without a listener the request still runs and its result is discarded.
        if (listener != null) {
            if (data != null) {
                listener.onSuccess(data);
            } else {
                listener.onFail();
            }
        }
    }

    @Override
    public void get(String url, Map<String, String> params, IHttpClientListener listener) {
        String data = new HttpGet(url, params).execute();
        if (listener != null) {
            if (data != null) {
                listener.onSuccess(data);
            } else {
                listener.onFail();
            }
        }
    }

    /**
     * No state is tracked; this returns false even while another thread is blocked in a request
     * here.
     */
    public boolean isWaiting() {
        return false;
    }

    @Override
    public void post(String url, IHttpClientListener listener) {
        String data = new HttpPost(url).execute();
        if (listener != null) {
            if (data != null) {
                listener.onSuccess(data);
            } else {
                listener.onFail();
            }
        }
    }

    @Override
    public void post(String url, Map<String, String> params, IHttpClientListener listener) {
        String data = new HttpPost(url, params).execute();
        if (listener != null) {
            if (data != null) {
                listener.onSuccess(data);
            } else {
                listener.onFail();
            }
        }
    }

    @Override
    public void post(String url, IHttpEntity entity, IHttpClientListener listener) {
        // Follows the same path as the map overload; only the HttpPost constructor differs.
        String data = new HttpPost(url, entity).execute();
        if (listener != null) {
            if (data != null) {
                listener.onSuccess(data);
            } else {
                listener.onFail();
            }
        }
    }


}
