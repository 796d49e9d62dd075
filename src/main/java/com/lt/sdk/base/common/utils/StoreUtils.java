/*
 * Reads and writes booleans in the app-private SharedPreferences file "lt_sdk_store".
 */
package com.lt.sdk.base.common.utils;

import android.content.Context;

/**
 * 本地存储
 */
public class StoreUtils {
    private static final String STORE_NAME = "lt_sdk_store";

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() updates the in-memory value at once and writes it to disk in the background.
        context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
