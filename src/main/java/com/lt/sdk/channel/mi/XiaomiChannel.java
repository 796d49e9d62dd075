/*
 * Adapts the platform channel plugin interface to the XiaomiSDK singleton, forwarding each
 * lifecycle, login, pay and exit call. init hands over the inherited channelListener before
 * starting SDK init, so results from XiaomiSDK have somewhere to go.
 */
package com.lt.sdk.channel.mi;

import android.app.Activity;
import android.content.Context;

import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.plugin.channel.IBChannel;

import java.util.Arrays;

public class XiaomiChannel extends IBChannel {

    /**
     * Only these four names make isSupportMethod return true; any other name, including null,
     * returns false.
     */
    private final String[] supportedMethods = {"login", "switchLogin", "exit", "pay"};

    @Override
    public void onAppCreate(Context context) {
        super.onAppCreate(context);

        XiaomiSDK.getInstance().onAppCreate(context);
    }

    @Override
    public void init(Activity mActivity) {
        // Must come before initSDK, since XiaomiSDK reports login, pay and exit results through
        // this listener.
        XiaomiSDK.getInstance().setChannelListener(channelListener);
        XiaomiSDK.getInstance().initSDK();
    }

    @Override
    public boolean isSupportMethod(String name) {
        return Arrays.asList(supportedMethods).contains(name);
    }

    @Override
    public void pay(PayParams easyOrder) {
        XiaomiSDK.getInstance().pay(easyOrder);
    }

    @Override
    public void login() {
        XiaomiSDK.getInstance().login();
    }

    @Override
    public void switchLogin() {
        XiaomiSDK.getInstance().switchLogin();
    }

    @Override
    public void exit() {
        XiaomiSDK.getInstance().exit();
    }
}
