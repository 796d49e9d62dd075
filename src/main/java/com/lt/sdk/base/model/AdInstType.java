/*
 * Concrete ad formats. In AdCtrl, several of these map onto one AdType, for example NativeBanner
 * and TemplateBanner onto Banner.
 */
package com.lt.sdk.base.model;

/**
 * 广告实例类型
 */
public enum AdInstType {
    Banner,
    NativeBanner,
    TemplateBanner,
    Inters,
    NativeInters,
    TemplateInters,
    IntersVideo,
    Video,
    Splash,
    NativeBig,
    TemplateBig,
    FloatIcon,
    FloatBanner
}
