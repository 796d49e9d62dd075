/*
 * Sits between SDKPlatform and a single channel plugin. setChannel registers this object as the
 * plugin's listener, so the plugin's results come back to the callbacks here. Forwarding methods
 * pass calls through, and the optional ones go through only when the plugin reports support. A
 * non-empty login extension is posted with app and channel IDs to the server auth URL. The reply
 * becomes a UToken that is delivered to SDKPlatform on the main thread. Pay results go to
 * SDKPlatform, and exit results go to the listener that exit saved.
 */
package com.lt.sdk.base.plugin.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.http.HttpClient;
import com.lt.sdk.base.http.IHttpClientListener;
import com.lt.sdk.base.listener.IExitListener;
import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.model.UserExtraData;
import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.pub.SDKCode;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.base.server.ServerManager;
import com.lt.sdk.base.verify.UToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 渠道管理类，也是渠道插件的回调监听：渠道登录后到服务器认证，支付和退出结果回调给游戏
 */
public class ChannelManager implements IChannelListener {

    /**
     * Created lazily on first getInstance call and kept for the process.
     */
    private static ChannelManager instance;
    private IBChannel channel;
    private IExitListener exitListener;

    public static ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    /**
     * Must run before the forwarding calls. init, pay and isSupportMethod tolerate a missing
     * channel, but login and visitorLogin dereference it directly. Setting the plugin's listener
     * field is what routes its results into this object.
     */
    public void setChannel(IBChannel channel) {
        this.channel = channel;
        channel.channelListener = this;
    }

    public void init(Activity activity) {
        if (channel != null) {
            channel.init(activity);
        }
    }

    /**
     * False when no channel is set, so every call gated on this becomes a no-op in that case.
     */
    public boolean isSupportMethod(String method) {
        return channel != null && channel.isSupportMethod(method);
    }

    public void login() {
        channel.login();
    }

    public void visitorLogin() {
        channel.visitorLogin();
    }

    /**
     * Without a channel the failure still travels the normal pay callback. The game therefore
     * receives PAY_FAIL with this message instead of silence.
     */
    public void pay(PayParams payParams) {
        if (channel == null) {
            onPayResult(payParams, "The channel is not init.");
            return;
        }
        channel.pay(payParams);
    }

    public void consumeOrder(String orderNo) {
        if (isSupportMethod("consumeOrder")) {
            channel.consumeOrder(orderNo);
        }
    }

    public void submitExtraData(UserExtraData extraData) {
        if (isSupportMethod("submitExtraData")) {
            channel.submitExtraData(extraData);
        }
    }

    public void invokeSpecialMethod(String method) {
        if (isSupportMethod(method)) {
            channel.invokeSpecialMethod(method);
        }
    }

    public void exit(IExitListener listener) {
        // Saved before branching because both branches end in onExitResult, which reads it. A
        // channel that does not support exit counts as an immediate confirmed exit.
        exitListener = listener;
        if (isSupportMethod("exit")) {
            channel.exit();
        } else {
            onExitResult(true);
        }
    }

    @Override
    public void onLoginResult(String extension, String msg) {
        Log.d("channel login result:" + msg);
        // An empty or null extension means the channel login failed. It is reported as
        // CHANNEL_SDK_LOGIN_FAIL with the channel's message through onResult, and no server
        // request is made.
        if (TextUtils.isEmpty(extension)) {
            SDKPlatform.getInstance().onResult(SDKCode.CHANNEL_SDK_LOGIN_FAIL, msg);
            return;
        }
        String authURL = ServerManager.getInstance().getAuthURL();
        // With no auth URL configured, the login ends as SERVER_LOGIN_FAIL and no request is
        // posted.
        if (authURL == null) {
            Log.e("auth url is not configured");
            SDKPlatform.getInstance().onLoginResult(SDKCode.SERVER_LOGIN_FAIL, null);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appID", String.valueOf(ServerManager.getInstance().getAppID()));
        params.put("channelID", String.valueOf(ServerManager.getInstance().getCurrChannel()));
        params.put("extension", extension);
        // Parsing runs inside the HTTP callback, while onAuthResult is posted to the main thread
        // so SDKPlatform's login callback runs there.
        HttpClient.getInstance().post(authURL, params, new IHttpClientListener() {
            @Override
            public void onSuccess(String result) {
                UToken uToken = parseAuthResult(result);
                SDKPlatform.getInstance().runOnMainThread(() -> onAuthResult(uToken));
            }

            @Override
            public void onFail() {
                // A transport failure becomes an unsuccessful UToken, so success and failure both
                // finish in onAuthResult.
                SDKPlatform.getInstance().runOnMainThread(() -> onAuthResult(new UToken()));
            }
        });
    }

    /**
     * Expects state 1 and a data object. userID and token are required, because getInt and
     * getString throw if they are absent. sdkUserID and username default to empty strings. Any
     * other state, a missing required field or malformed JSON gives the failed UToken. Example:
     * {"state":1,"data":{"userID":7,"token":"t"}} gives a successful token with userID 7 and empty
     * sdkUserID and username.
     */
    private UToken parseAuthResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("state") != 1) {
                Log.e("auth failed:" + json.optString("msg"));
                return new UToken();
            }
            JSONObject data = json.getJSONObject("data");
            return new UToken(data.getInt("userID"), data.optString("sdkUserID"),
                    data.optString("username"), data.getString("token"));
        } catch (Exception e) {
            Log.e("auth result parse failed:" + e.getMessage());
            return new UToken();
        }
    }

    /**
     * The token is stored in ServerManager only on success. The UserInfo passed on carries userID,
     * username and token.
     */
    private void onAuthResult(UToken uToken) {
        if (!uToken.isSuc()) {
            SDKPlatform.getInstance().onLoginResult(SDKCode.SERVER_LOGIN_FAIL, null);
            return;
        }
        ServerManager.getInstance().setUToken(uToken);
        SDKPlatform.getInstance().onLoginResult(SDKCode.SERVER_LOGIN_SUCCESS,
                new UserInfo(uToken.getUserID(), uToken.getUsername(), uToken.getToken()));
    }

    @Override
    public void onPayResult(PayParams payParams, String msg) {
        Log.d("channel pay result:" + msg);
        // Success needs an exact match with "pay success". Any other text, including null, gives
        // PAY_FAIL, and the message is passed through unchanged.
        SDKPlatform.getInstance().onPayResult("pay success".equals(msg) ? SDKCode.PAY_SUCCESS : SDKCode.PAY_FAIL, msg);
    }

    @Override
    public void onExitResult(boolean isExit) {
        // Null when exit was never called; the result is then dropped.
        if (exitListener != null) {
            exitListener.onExitResult(isExit);
        }
    }
}
