/*
 * Forwards log messages to android.util.Log. The one-argument methods use the fixed tag "LTSDK",
 * and the two-argument ones use the caller's tag.
 */
package com.lt.sdk.base.common.log;

/**
 * SDK 日志输出
 */
public class Log {
    private static final String TAG = "LTSDK";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
