/*
 * Resolves a resource ID from a dotted name.
 */
package com.lt.sdk.base.common.utils;

import android.content.Context;

/**
 * 按名称获取资源ID，如 "R.layout.name"、"R.id.name"
 */
public class ResourceHelper {

    public static int getIdentifier(Context context, String name) {
        String[] parts = name.split("\\.");
        // "R.layout.main" splits into type "layout" and name "main". Any name without exactly
        // three parts returns 0, the same value getIdentifier gives when nothing is found.
        if (parts.length != 3) {
            return 0;
        }
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
