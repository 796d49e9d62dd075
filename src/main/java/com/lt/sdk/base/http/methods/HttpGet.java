/*
 * Builds a GET request whose URL has the encoded params appended at construction. execute passes
 * it to the shared connection helper.
 */
package com.lt.sdk.base.http.methods;

import java.util.Map;

/**
 * 描述：GET 请求
 */
public class HttpGet extends HttpMethod {
    private final String url;

    public HttpGet(String url) {
        this(url, null);
    }

    public HttpGet(String url, Map<String, String> params) {
        String query = encodeParams(params);
        if (query.isEmpty()) {
            this.url = url;
        } else {
            // Uses & when the URL already has a query, so "/p?x=1" with {a=1} becomes
            // "/p?x=1&a=1".
            this.url = url + (url.contains("?") ? "&" : "?") + query;
        }
    }

    @Override
    public String execute() {
        return request("GET", url, null, null);
    }
}
