/*
 * Application entry point that keeps a static reference to itself, loads the SDK parameters and
 * then loads every plugin, in that order.
 */
package com.lt.sdk.base.app;

import android.app.Application;

import com.lt.sdk.base.plugin.PluginManager;
import com.lt.sdk.base.server.ServerManager;

/**
 * SDK 的 Application 入口：加载开发者配置，创建插件并回调 onAppCreate
 */
public class ApplicationHolder extends Application {

    private static Application currApplication;

    public static Application getCurrApplication() {
        return currApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so code run from the two calls below can already read
        // getCurrApplication.
        currApplication = this;
        // The parameters are loaded before the plugins, so plugins see them when they are created.
        ServerManager.getInstance().initSDKParam(this);
        PluginManager.getInstance().loadAllPlugins(this);
    }
}
