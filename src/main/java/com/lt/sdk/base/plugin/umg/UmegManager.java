package com.lt.sdk.base.plugin.umg;

import android.app.Activity;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.plugin.PluginModel;

public class UmegManager {
    private static UmegManager instance;

    public static UmegManager getInstance() {
        if (instance == null) {
            instance = new UmegManager();
        }
        return instance;
    }

    private IUmeg umgPlugins;

    public void initPlugin(Activity activity, PluginModel plugin) {
        if (!(plugin.getPlugin() instanceof IUmeg)) {
            Log.w("plugin is not implement IUmg");
            return;
        }
        try {
            umgPlugins = (IUmeg) plugin.getPlugin();
            umgPlugins.init(activity);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("IUmg initPlugin error:" + e.getMessage());
        }
    }

    public void setInitParams(String params) {
        if (umgPlugins == null) {
            return;
        }
        umgPlugins.initPm(params);
    }

    public void report(String jsonString, String eventName) {
        if (umgPlugins == null) {
            return;
        }
        umgPlugins.onResult(jsonString, eventName);
    }
}
