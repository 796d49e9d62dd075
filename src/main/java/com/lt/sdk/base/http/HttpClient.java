/*
 * Lazily creates one shared client that forwards GET and POST calls to an IHttpClient. The
 * constructor always picks asynchronous mode, so requests run on a fixed pool of three threads
 * owned here, and destroy shuts that pool down.
 */
package com.lt.sdk.base.http;

import com.lt.sdk.base.http.entity.IHttpEntity;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 描述：Http请求客户端
 *
 */
public class HttpClient {
    private static HttpClient instance;
    private IHttpClient httpClient;
    private ExecutorService executor;

    private HttpClient() {
        //默认初始化(异步模式,3条线程)
        init(true);
    }

    /**
     * The instance is created on the first call and reused by every later call.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * 是否正在请求中
     */
    public boolean isWaiting() {
        return httpClient.isWaiting();
    }

    /**
     * 初始化
     *
     */
    private void init(boolean useAsync) {
        // Only the first init takes effect; later calls keep the existing client.
        if (httpClient != null)
            return;
        if (useAsync) {
            executor = Executors.newFixedThreadPool(3);
            httpClient = new AsyncHttpClient(executor);
        } else {
            httpClient = new DefaultHttpClient();
        }
    }

    public void post(String url, IHttpClientListener listener) {
        // The constructor always sets httpClient, so this check passes on any instance obtained
        // from getInstance.
        if (httpClient != null)
            httpClient.post(url, listener);
    }

    public void post(String url, Map<String, String> params, IHttpClientListener listener) {
        if (httpClient != null)
            httpClient.post(url, params, listener);
    }

    public void post(String url, IHttpEntity entity, IHttpClientListener listener) {
        if (httpClient != null)
            httpClient.post(url, entity, listener);
    }


    public void get(String url, IHttpClientListener listener) {
        if (httpClient != null)
            httpClient.get(url, listener);
    }

    public void get(String url, Map<String, String> params, IHttpClientListener listener) {
        if (httpClient != null)
            httpClient.get(url, params, listener);
    }

    public void destroy() {
        // shutdownNow interrupts running requests and drops queued ones, whose listeners are never
        // called. The singleton keeps this executor, so requests sent afterwards are rejected by
        // the pool.
        executor.shutdownNow();
    }

}
