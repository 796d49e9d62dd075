/*
 * A single callback that delivers an ad result code with its AdParams.
 */
package com.lt.sdk.base.listener;

import com.lt.sdk.base.model.AdParams;

/**
 * 广告回调监听
 */
public interface IAdListener {
    void onResult(int code, AdParams adParams);
}
