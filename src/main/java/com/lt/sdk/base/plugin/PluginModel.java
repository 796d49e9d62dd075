package com.lt.sdk.base.plugin;

/**
 * 开发者配置中的插件实例
 */
public class PluginModel {
    private final Object plugin;

    public PluginModel(Object plugin) {
        this.plugin = plugin;
    }

    public Object getPlugin() {
        return plugin;
    }
}
