/*
 * Broad ad categories, each paired with a camel-case name that getAdType returns.
 */
package com.lt.sdk.base.model;

/**
 * 广告类型
 */
public enum AdType {
    Banner("banner"),
    Inters("inters"),
    Video("video"),
    NativeBig("nativeBig"),
    FloatIcon("floatIcon"),
    FloatBanner("floatBanner");

    private final String adType;

    AdType(String adType) {
        this.adType = adType;
    }

    //统计上报使用的类型名
    public String getAdType() {
        return adType;
    }
}
