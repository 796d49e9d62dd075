/*
 * Holds one plugin taken from a PluginModel and passes init parameters and event reports on to it.
 * initPlugin must run first; until it accepts an IUmeg instance, setInitParams and report do
 * nothing.
 */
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

    private IUmeg umgPlugin;

    public void initPlugin(Activity activity, PluginModel plugin) {
        // A plugin object that does not implement IUmeg is rejected here, and the previous
        // umgPlugin stays unchanged.
        if (!(plugin.getPlugin() instanceof IUmeg)) {
            Log.w("plugin is not implement IUmg");
            return;
        }
        try {
            // This is assigned before init runs, so if init throws, the plugin is still kept and
            // later calls still reach it.
            umgPlugin = (IUmeg) plugin.getPlugin();
            umgPlugin.init(activity);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("IUmg initPlugin error:" + e.getMessage());
        }
    }

    public void setInitParams(String params) {
        if (umgPlugin == null) {
            return;
        }
        umgPlugin.initPm(params);
    }

    public void report(String jsonString, String eventName) {
        if (umgPlugin == null) {
            return;
        }
        umgPlugin.onResult(jsonString, eventName);
    }
}
