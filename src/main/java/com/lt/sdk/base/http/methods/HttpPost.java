/*
 * A POST request whose URL, content type and body are fixed at construction. The body is either
 * form-encoded params or an IHttpEntity's bytes.
 */
package com.lt.sdk.base.http.methods;

import com.lt.sdk.base.http.entity.IHttpEntity;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 描述：POST 请求
 */
public class HttpPost extends HttpMethod {
    private final String url;
    private final String contentType;
    private final byte[] body;

    public HttpPost(String url) {
        // The cast selects the Map constructor, so the body becomes an empty form-encoded string.
        this(url, (Map<String, String>) null);
    }

    public HttpPost(String url, Map<String, String> params) {
        this.url = url;
        this.contentType = "application/x-www-form-urlencoded";
        // A null map still yields a non-null body of zero length, so request sets Content-Type and
        // opens the output stream.
        this.body = encodeParams(params).getBytes(StandardCharsets.UTF_8);
    }

    public HttpPost(String url, IHttpEntity entity) {
        this.url = url;
        this.contentType = entity.getContentType();
        this.body = entity.getContent();
    }

    @Override
    public String execute() {
        return request("POST", url, contentType, body);
    }
}
