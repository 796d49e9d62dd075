/*
 * Static helpers for network state, the app version and properties files in assets. Each helper
 * returns a plain value and does not throw: false, an empty string or an empty map when the lookup
 * fails.
 */
package com.lt.sdk.base.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.lt.sdk.base.common.log.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * SDK 工具
 */
public class SDKTools {

    /**
     * 是否设置了网络代理
     */
    public static boolean isProxy(Context context) {
        // Only the http.proxyHost system property is checked. An empty or missing value means no
        // proxy.
        String host = System.getProperty("http.proxyHost");
        return !TextUtils.isEmpty(host);
    }

    /**
     * 当前网络是否走VPN
     */
    public static boolean isVPN(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the answer is false.
        if (cm == null || cm.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // True only when the active network's capabilities include the VPN transport.
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // The answer is false when there is no active network info or it is not connected.
        return info != null && info.isConnected();
    }

    public static String getAppVersionName(Context context) {
        try {
            // Any lookup failure is printed and turns into an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 读取 assets 下的 properties 配置
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetsPropertiesPath) {
        Map<String, String> configs = new HashMap<>();
        // try-with-resources closes the asset stream, even when loading fails.
        try (InputStream in = context.getAssets().open(assetsPropertiesPath)) {
            Properties prop = new Properties();
            // Reading through a UTF-8 reader lets values hold non-Latin text. Properties.load on a
            // bare stream would read ISO-8859-1.
            prop.load(new InputStreamReader(in, "UTF-8"));
            for (String key : prop.stringPropertyNames()) {
                // Values are trimmed, but keys are kept as they were parsed.
                configs.put(key, prop.getProperty(key).trim());
            }
        } catch (Exception e) {
            // A missing or unreadable file is logged, and the map comes back empty, never null.
            Log.e("read assets config " + assetsPropertiesPath + " failed:" + e.getMessage());
        }
        return configs;
    }
}
