/*
 * Wraps the Xiaomi game center SDK behind a single instance that tracks progress in SDKState, so
 * init, login and pay run only in a valid order. onAppCreate registers a platform listener that
 * sets hasGetAdParams. initSDK waits for that flag for a bounded number of retries, then moves
 * from StateIniting to StateInited and notifies the platform. login advances to StateLogin, then
 * to StateLogined or back to StateInited. pay requires StateLogined, and all results go to
 * channelListener.
 */
package com.lt.sdk.channel.mi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.common.utils.SDKTools;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.listener.ISDKListener;
import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.plugin.channel.IChannelListener;
import com.lt.sdk.base.pub.SDKCode;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.base.verify.UToken;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;

/**
 * 小米SDK
 **/
public class XiaomiSDK {
    private static XiaomiSDK instance = null;
    /**
     * Declaration order is significant, because state checks compare ordinal() values to allow or
     * reject calls.
     */
    enum SDKState{
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined,
    }
    private SDKState state = SDKState.StateDefault;
    private IChannelListener channelListener;
    private Activity mActivity;
    /**
     * Counts initSDK calls, including the delayed retries, to bound how long init waits for ad
     * parameters.
     */
    private int initTimes = 0;
    private boolean hasGetAdParams = false;

    public static XiaomiSDK getInstance() {
        if (null == instance) {
            instance = new XiaomiSDK();
        }

        return instance;
    }

    /**
     * 设置{@link IChannelListener}
     * @param listener listener
     */
    public void setChannelListener(IChannelListener listener) {
        channelListener = listener;
    }

    /**
     * 应用初始化
     * @param context Context
     */
    public void onAppCreate(Context context) {
        // The registered listener only reacts to onResult; a REQ_AD_SUCCESS code lets the next
        // initSDK attempt proceed.
        SDKPlatform.getInstance().addSDKListener(new ISDKListener() {
            @Override
            public void onInitResult(int result, String msg) {
            }

            @Override
            public void onLoginResult(int result, UserInfo user) {

            }

            @Override
            public void onSwitchAccount(UToken newToken) {

            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onPayResult(int result, String orderInfo) {

            }

            @Override
            public void onResult(int resultCode, String msg) {
                if(resultCode == SDKCode.REQ_AD_SUCCESS){
                    hasGetAdParams = true;
                }
            }

            @Override
            public void onRedeemResult(String msg) {

            }
        });
    }

    /**
     * SDK初始化
     */
    public void initSDK() {
        initTimes++;
        // Retries every 2000 ms until ad params arrive: calls 1 to 4 reschedule, and the fifth
        // proceeds regardless, so init waits at most about 8 seconds.
        if (!hasGetAdParams && initTimes < 5) {
            new Handler().postDelayed(this::initSDK, 2000);

            return;
        }
        Log.d("xiaomi channel sdk init");
        // Any state past StateDefault means init already started, so later calls are ignored.
        if (state.ordinal() > SDKState.StateDefault.ordinal()) {
            Log.e("xiaomi sdk is init ing");

            return;
        }

        mActivity = SDKPlatform.getInstance().getMainActivity();
        state = SDKState.StateIniting;
        // Finishes after a fixed 1500 ms delay rather than on a Xiaomi callback; the Handler uses
        // the calling thread's Looper.
        new Handler().postDelayed(this::initFinish, 1500);
    }

    private void initFinish() {
        Log.d("xiaomi channel sdk init finish");
        state = SDKState.StateInited;
        SDKPlatform.getInstance().onInitResult(SDKCode.CHANNEL_SDK_INIT_SUCCESS, "");
    }

    /**
     * SDK登录
     */
    public void login() {
        // Rejects login while one is in progress or already done; switchLogin resets StateLogined
        // first to get past this.
        if (state.ordinal() >= SDKState.StateLogin.ordinal()) {
            Log.e("repetition login");

            return;
        }

        // Set before the network check so that repeated calls are blocked; each failure path below
        // restores StateInited so login can be retried.
        state = SDKState.StateLogin;
        Log.d("xiaomi channel sdk login");
        // 网络不可用
        if(!SDKTools.isNetworkAvailable(mActivity)) {
            state = SDKState.StateInited;
            channelListener.onLoginResult("", "The network now is unavailable");
            return;
        }

        try {
            //可调用,提前采集用户信息
            MiCommplatform.getInstance().onUserAgreed(mActivity);
            //小米实名制禁止切换账号权限项
            if (AdControl.getInstance().isDisableRealNameSwitch()) {
                Log.e("disable real name");
                state = SDKState.StateInited;
                channelListener.onLoginResult("", "disable real name");
                return;
            }

            MiCommplatform.getInstance().miLogin(mActivity, (code, miAccountInfo) -> {
                // miAccountInfo is read here for every result code, not only on success.
                Log.e("xiaomi channel sdk login finished. code:" + code + ";account:" + miAccountInfo.toString());
                switch (code) {
                    case 0:
                        state = SDKState.StateLogined;
                        // Reports the uid and session id as JSON via encodeLoginResult, then
                        // separately tells the platform that login succeeded.
                        channelListener.onLoginResult(encodeLoginResult(miAccountInfo.getUid(), miAccountInfo.getSessionId()), "login success");
                        SDKPlatform.getInstance().onLoginResult(SDKCode.CHANNEL_SDK_LOGIN_SUCCESS,null);
                        break;
                    // State stays StateLogin, so further login calls are rejected until a final
                    // code arrives.
                    case -18006:
                        //登录进行中，不需要额外处理
                        break;
                    default:
                        // 其他，登录失败，回调失败信息
                        state = SDKState.StateInited;
                        channelListener.onLoginResult("", "login failed, code:" + code);
                        SDKPlatform.getInstance().onLoginResult(SDKCode.CHANNEL_SDK_LOGIN_FAIL,null);
                        break;
                }
            });
        } catch (Exception e) {
            state = SDKState.StateInited;
            channelListener.onLoginResult("", "msg:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 切换账号：已登录时重新登录
     */
    public void switchLogin() {
        // Dropping back to StateInited lets login start again; in any other state, login runs
        // under its usual checks.
        if (state == SDKState.StateLogined) {
            state = SDKState.StateInited;
        }
        login();
    }

    /**
     * 小米支付
     */
    public void pay(PayParams easyOrder) {
        // Any state before StateLogined, including an unfinished login, rejects payment.
        if (state.ordinal() < SDKState.StateLogined.ordinal()) {
            channelListener.onPayResult(easyOrder, "The sdk is not login.");
            return;
        }

        // 网络不可用
        if(!SDKTools.isNetworkAvailable(mActivity)) {
            channelListener.onPayResult(easyOrder, "The network now is unavailable");
            return;
        }
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        //订单号
        miBuyInfo.setCpOrderId(easyOrder.getOrderID());
        //商户信息
        miBuyInfo.setCpUserInfo("");
        //总金额
        miBuyInfo.setAmount(easyOrder.getPrice());
        try {
            MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int code) {
                    Log.e("finishPayProcess code:" + code);
                    // Each code reports a different message to the same onPayResult callback, so
                    // the listener has to tell the outcomes apart by message text.
                    switch (code) {
                        case 0:
                            channelListener.onPayResult(easyOrder, "pay success");
                            return;
                        case -18006:
                            //支付进行中，不需要重复支付
                            channelListener.onPayResult(easyOrder, "paying");
                            return;
                        case -18004:
                            channelListener.onPayResult(easyOrder, "pay cancel");
                            return;
                        default:
                            channelListener.onPayResult(easyOrder, "pay failed. code:" + code);
                            return;
                    }
                }
            });

        } catch (Exception e) {
            channelListener.onPayResult(easyOrder, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * For sid "42" and token "abc", this returns {"sid":"42","token":"abc"}; if put fails, the
     * JSON keeps whatever fields were added before the failure.
     */
    private String encodeLoginResult(String sid, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("sid", sid);
            json.put("token", token);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * 小米退出
     */
    public void exit() {
        // Runs regardless of state and reports true only for code 10001; any other code is
        // reported as false.
        MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                switch (code){
                    case 10001: {
                        // 小米SDK退出成功
                        channelListener.onExitResult(true);
                        break;
                    }
                    default:{
                        channelListener.onExitResult(false);
                        break;
                    }
                }
            }
        });
    }
}
