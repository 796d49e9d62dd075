package com.lt.sdk.base.plugin.channel;

import com.lt.sdk.base.model.PayParams;

/**
 * 渠道插件回调
 */
public interface IChannelListener {
    //extension 为空表示渠道登录失败
    void onLoginResult(String extension, String msg);

    //msg 为 "pay success" 表示支付成功
    void onPayResult(PayParams payParams, String msg);

    /**
     * true confirms the exit. It is also sent when the channel has no exit handling.
     */
    void onExitResult(boolean isExit);
}
