/*
 * Base class for GET and POST. encodeParams builds a form-style query string, and request performs
 * one blocking HttpURLConnection exchange. request returns the body decoded as UTF-8 on HTTP 200.
 * It returns null after logging on any other status or on an exception.
 */
package com.lt.sdk.base.http.methods;

import com.lt.sdk.base.common.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 描述：基于 HttpURLConnection 的请求，返回响应内容，失败返回 null
 */
abstract class HttpMethod {
    /**
     * Ten seconds, applied to both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 10 * 1000;

    public abstract String execute();

    protected static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // A null map yields an empty string, which HttpGet treats as having no query.
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                // Keys and values are encoded as UTF-8 form data, so {name=a b} gives "name=a+b".
                // A null value gives "name=".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            // If encoding throws, the pairs appended so far are still returned.
            e.printStackTrace();
        }
        return sb.toString();
    }

    protected static String request(String method, String url, String contentType, byte[] body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(method);
            // Only a request with a body switches to output mode and sends Content-Type; GET
            // passes null here.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, is treated as a failure.
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e("http " + method + " " + url + " failed. code:" + code);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            return bytes.toString(StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            Log.e("http " + method + " " + url + " failed. " + e);
            return null;
        } finally {
            // The connection is released on success, on a failed status and on an exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
