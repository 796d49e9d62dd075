/*
 * Lifecycle callbacks matching the Activity steps, plus activity results, for components that
 * follow the host activity.
 */
package com.lt.sdk.base.listener;

import android.content.Intent;

/**
 * Activity 生命周期监听
 */
public interface IActivityListener {
    void onCreate();

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onRestart();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
