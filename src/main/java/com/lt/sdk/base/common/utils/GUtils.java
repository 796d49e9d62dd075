/*
 * Holds two static helpers: one hides the system bars in immersive sticky mode, and one returns
 * the device's Android ID.
 */
package com.lt.sdk.base.common.utils;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

/**
 * 通用工具
 */
public class GUtils {

    /**
     * 隐藏虚拟按键，全屏沉浸
     */
    public static void setHideVirtualKey(Window window) {
        // A null window is ignored.
        if (window == null) {
            return;
        }
        // The LAYOUT flags lay the content out as if the bars were gone. IMMERSIVE_STICKY lets a
        // swipe show the bars for a moment without clearing these flags.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID comes back as an empty string, never null.
        return id == null ? "" : id;
    }
}
