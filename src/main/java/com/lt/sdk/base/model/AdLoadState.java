/*
 * The three load stages of an ad: not loaded, loading and loaded.
 */
package com.lt.sdk.base.model;

/**
 * 广告加载状态
 */
public enum AdLoadState {
    UNLOAD,
    LOADING,
    LOADED
}
