/*
 * Three banner sources, system, template and native, used to rank banner types.
 */
package com.lt.sdk.base.model;

/**
 * banner类型优先级
 */
public enum BannerPriorityType {
    SYSTEM,
    TEMPLATE,
    NATIVE
}
