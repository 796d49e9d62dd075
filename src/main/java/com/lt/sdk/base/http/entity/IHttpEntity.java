/*
 * Supplies the Content-Type and raw bytes for a POST body.
 */
package com.lt.sdk.base.http.entity;

/**
 * 描述：POST 请求体
 */
public interface IHttpEntity {
    String getContentType();

    byte[] getContent();
}
