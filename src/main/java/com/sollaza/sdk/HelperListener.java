package com.sollaza.sdk;

/**
 * Implemented by the host to run the given JavaScript string in Cocos.
 */
public interface HelperListener {
    /**
     * 通知Cocos，调用，格式为 "js 代码"
     * 如：window.xxxx();
     * */
    void callToCocos(String str);
}
