/*
 * A read-only lookup over developer key-value settings. A null map is replaced by an empty one, so
 * lookups on it simply find nothing.
 */
package com.lt.sdk.base.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 开发者配置参数
 */
public class SDKParams {
    private final Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        this.configs = configs == null ? new HashMap<>() : configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.get(key);
    }

    public int getInt(String key) {
        try {
            // A missing key or non-numeric text gives 0, so " 12 " reads as 12 and "abc" reads as
            // 0.
            return Integer.parseInt(configs.get(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
