package com.lt.sdk.base.plugin;

/**
 * 插件实例及其配置的类名
 */
public class PluginModel {
    private final String className;
    private final Object plugin;

    public PluginModel(String className, Object plugin) {
        this.className = className;
        this.plugin = plugin;
    }

    public String getClassName() {
        return className;
    }

    public Object getPlugin() {
        return plugin;
    }
}
