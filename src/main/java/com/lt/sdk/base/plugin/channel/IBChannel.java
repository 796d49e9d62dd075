/*
 * Base for channel plugins. Only init is abstract, and every other operation is an empty default.
 * isSupportMethod returns false, so ChannelManager skips the gated calls (consumeOrder,
 * submitExtraData, special methods, exit) until a subclass opts in.
 */
package com.lt.sdk.base.plugin.channel;

import android.app.Activity;
import android.content.Context;

import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.model.UserExtraData;

/**
 * 渠道插件基类，插件按需重写
 */
public abstract class IBChannel {

    /**
     * Set by ChannelManager.setChannel. Subclasses report login, pay and exit results through it.
     */
    protected IChannelListener channelListener;

    public void onAppCreate(Context context) {
    }

    public abstract void init(Activity activity);

    public boolean isSupportMethod(String method) {
        return false;
    }

    public void login() {
    }

    public void visitorLogin() {
    }

    public void switchLogin() {
    }

    public void pay(PayParams payParams) {
    }

    public void consumeOrder(String orderNo) {
    }

    public void submitExtraData(UserExtraData extraData) {
    }

    public void invokeSpecialMethod(String method) {
    }

    public void exit() {
    }
}
