/*
 * Runs each GET or POST on a thread of an ExecutorService supplied by the caller and reports the
 * body to an IHttpClientListener, or calls onFail when HttpGet or HttpPost returns null. Each call
 * returns at once, and the listener runs later on the pool thread rather than the caller's, so
 * callers that touch UI must switch threads themselves. A single isWaiting flag is shared by all
 * requests.
 */
package com.lt.sdk.base.http;

import com.lt.sdk.base.http.entity.IHttpEntity;
import com.lt.sdk.base.http.methods.HttpGet;
import com.lt.sdk.base.http.methods.HttpPost;

import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 描述：异步模式
 *
 */
public class AsyncHttpClient implements IHttpClient {
    private ExecutorService executor;
    /**
     * Set true when any request is queued and false when any request's execute returns, before its
     * listener runs. With two requests in flight, the first to finish sets it false while the
     * second is still running.
     */
    private boolean isWaiting;

    /**
     * @param executor 外部需要传一个Executor 进来,并维护其线程数
     */
    public AsyncHttpClient(ExecutorService executor) {
        // The executor is kept, not created, so its size and shutdown belong to the caller.
        this.executor = executor;
    }


    @Override
    public void get(final String url, final IHttpClientListener listener) {
        isWaiting = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String data = new HttpGet(url).execute();
                isWaiting = false;
                // With a null listener the request still runs and its result is dropped.
                if (listener != null) {
                    if (data != null) {
                        listener.onSuccess(data);
                    } else {
                        listener.onFail();
                    }
                }
            }
        });
    }

    @Override
    public void get(final String url, final Map<String, String> params, final IHttpClientListener listener) {
        isWaiting = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Only this overload catches: an exception from HttpGet or the listener is printed
                // and dropped, and isWaiting stays true if it came before the reset. In the other
                // overloads an exception leaves run() on the pool thread.
                try {
                    String data = new HttpGet(url, params).execute();
                    isWaiting = false;
                    if (listener != null) {
                        if (data != null) {
                            listener.onSuccess(data);
                        } else {
                            listener.onFail();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean isWaiting() {
        return isWaiting;
    }

    @Override
    public void post(final String url, final IHttpClientListener listener) {
        isWaiting = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String data = new HttpPost(url).execute();
                isWaiting = false;
                if (listener != null) {
                    if (data != null) {
                        listener.onSuccess(data);
                    } else {
                        listener.onFail();
                    }
                }
            }
        });
    }

    @Override
    public void post(final String url, final IHttpEntity params, final IHttpClientListener listener) {
        isWaiting = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String data = new HttpPost(url, params).execute();
                isWaiting = false;
                if (listener != null) {
                    if (data != null) {
                        listener.onSuccess(data);
                    } else {
                        listener.onFail();
                    }
                }
            }
        });
    }

    @Override
    public void post(final String url, final Map<String, String> params, final IHttpClientListener listener) {
        isWaiting = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String data = new HttpPost(url, params).execute();
                isWaiting = false;
                if (listener != null) {
                    if (data != null) {
                        listener.onSuccess(data);
                    } else {
                        listener.onFail();
                    }
                }
            }
        });
    }


}
