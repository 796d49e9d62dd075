/*
 * Central SDK entry point: initSDK stores the main Activity, registers the caller's listener plus
 * an internal one, and starts every plugin through PluginManager. The on*Result methods fan each
 * event out to all ISDKListener objects in registration order. The internal listener chains
 * channel init into login, and server login into the privacy float. Host Activity lifecycle calls
 * go first to PluginManager, then to every IActivityListener. Payment, exit, event reporting and
 * user properties are passed straight through to PluginManager.
 */
package com.lt.sdk.base.pub;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.common.utils.GUtils;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.listener.IActivityListener;
import com.lt.sdk.base.listener.IExitListener;
import com.lt.sdk.base.listener.ISDKListener;
import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.model.UserExtraData;
import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.plugin.PluginManager;
import com.lt.sdk.base.plugin.channel.ChannelManager;
import com.lt.sdk.base.privacy.PrivacyFloatHelper;
import com.lt.sdk.base.verify.UToken;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class SDKPlatform {
    private static final String TAG = "LTSDK-SDKPlatform";
    /**
     * Used only in the initSDK log line.
     */
    private static final String VERSION = "1.5.0";

    private static SDKPlatform instance;
    /**
     * The single instance is created on the first call and shared by all callers, including
     * SDKAdPlatform.
     */
    public static SDKPlatform getInstance() {
        if(instance == null) {
            instance = new SDKPlatform();
        }
        return instance;
    }

    private Activity mActivity;
    /**
     * Both listener lists only grow: nothing here removes an entry, and dispatch walks them in
     * insertion order.
     */
    private ArrayList<ISDKListener> sdkListeners = new ArrayList<>();
    private ArrayList<IActivityListener> activityListeners = new ArrayList<>();
    /**
     * initSDK sets this once and nothing resets it, so a repeated initSDK does nothing.
     */
    private boolean isInit = false;

    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public void initSDK(Activity activity, ISDKListener listener) {
        Log.d(TAG, "initSDK version:" + VERSION);
        // A second call returns here before its listener is added, so a listener passed to a later
        // initSDK is never registered.
        if(isInit) {
            return;
        }
        isInit = true;

        if (listener != null) {
            // The caller's listener is added before the internal one, so it hears each event
            // first; for example, it receives onInitResult(CHANNEL_SDK_INIT_SUCCESS) before login
            // is started.
            addSDKListener(listener);
        }
        setSelfSDKListener();
        // Assigned before plugins are initialized, so getMainActivity already returns this
        // Activity while initAllPlugin runs.
        mActivity = activity;
        PluginManager.getInstance().initAllPlugin(activity);
    }

    /**
     * 获取主Activity
     */
    public Activity getMainActivity() {
        // Null until initSDK has been called.
        return mActivity;
    }

    public void runOnMainThread(Runnable runnable) {
        // This posts to the main looper's queue, so the runnable runs later even when the caller
        // is already on the main thread.
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
        }
    }

    public void addSDKListener(ISDKListener listener) {
        sdkListeners.add(listener);
    }

    public void addActivityListener(IActivityListener listener) {
        activityListeners.add(listener);
    }

    //SDK 自身的回调监听：渠道初始化后自动登录，服务器登录成功后初始化隐私悬浮窗
    private void setSelfSDKListener() {
        ISDKListener selfListener = new ISDKListener() {
            @Override
            public void onInitResult(int code, String msg) {
                Log.d(TAG, "onInitResult, code:" + code + ";msg:" + msg);
                // Login is tried after both success and failure of channel init. Full login comes
                // first and visitor login is the fallback; if neither is supported, nothing
                // happens.
                if(code==SDKCode.CHANNEL_SDK_INIT_SUCCESS || code==SDKCode.CHANNEL_SDK_INIT_FAIL) {
                    if(PluginManager.getInstance().isSupportLogin()) {
                        PluginManager.getInstance().login();
                    }else if (PluginManager.getInstance().isSupportVisitorLogin()) {
                        PluginManager.getInstance().visitorLogin();
                    }
                }
            }

            @Override
            public void onLoginResult(int code, UserInfo userInfo) {
                // Only SERVER_LOGIN_SUCCESS starts the privacy float; every other login code is
                // ignored here.
                if (code == SDKCode.SERVER_LOGIN_SUCCESS) {
                    PrivacyFloatHelper.getInstance().initPrivacyFloat();
                }
            }

            @Override
            public void onResult(int code, String objString) {
            }

            @Override
            public void onSwitchAccount(UToken uToken) {

            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onRedeemResult(String objString) {

            }

            @Override
            public void onPayResult(int code, String msg) {
            }
        };
        sdkListeners.add(selfListener);
    }

    public void reportEvent(int type, String event_name, JSONObject json) {
        PluginManager.getInstance().reportEvent(type, event_name, json);
    }

    public void reportEvent(int type, String event_name, Map<String, Object> json) {
        PluginManager.getInstance().reportEvent(type, event_name, json);
    }

    public void setUserProperty(JSONObject json) {
        PluginManager.getInstance().setUserProperty(json);
    }

    public void setUserProperty(Map<String, Object> json) {
        PluginManager.getInstance().setUserProperty(json);
    }


    public JSONObject getAllRemoteConfig() {
        // The configuration comes from AdControl, not from any plugin.
        return AdControl.getInstance().getAllAdJson();
    }

    public void onInitResult(int code, String msg) {
        // Each dispatch method calls the listeners synchronously on the caller's thread, in the
        // order they were added.
        for (ISDKListener listener : sdkListeners) {
            listener.onInitResult(code, msg);
        }
    }

    public void onLoginResult(int code, UserInfo userInfo) {
        for (ISDKListener listener : sdkListeners) {
            listener.onLoginResult(code, userInfo);
        }
    }

    public void onSwitchAccount(UToken uToken) {
        for (ISDKListener listener : sdkListeners) {
            listener.onSwitchAccount(uToken);
        }
    }

    public void onLogout() {
        for (ISDKListener listener : sdkListeners) {
            listener.onLogout();
        }
    }

    public void onPayResult(int code, String objString) {
        for (ISDKListener listener : sdkListeners) {
            listener.onPayResult(code, objString);
        }
    }

    /**
     * The parameter named code is passed on as the redeem result string.
     */
    public void onRedeemResult(String code) {
        for (ISDKListener listener : sdkListeners) {
            listener.onRedeemResult(code);
        }
    }

    public void onResult(int code, String msg) {
        for (ISDKListener listener : sdkListeners) {
            listener.onResult(code, msg);
        }
    }

    public boolean isSupportExit() {
        return PluginManager.getInstance().isSupportExit();
    }

    public void exit(IExitListener listener) {
        Log.d(TAG, "exit");
        PluginManager.getInstance().exit(listener);
    }

    public void invokeSpecialMethod(String name) {
        Log.d(TAG, "invokeSpecialMethod " + name);
        PluginManager.getInstance().invokeSpecialMethod(name);
    }

    public void pay(PayParams order) {
        Log.d(TAG, "pay");
        PluginManager.getInstance().pay(order);
    }

    public void consumeOrder(String orderNo) {
        PluginManager.getInstance().consumeOrder(orderNo);
    }

    public void onStart() {
        Log.d(TAG, "activity onStart");
        PluginManager.getInstance().onStart();
        // Plugins get each lifecycle call before the activity listeners do, and the lifecycle
        // methods below keep the same order.
        for (IActivityListener listener : activityListeners) {
            listener.onStart();
        }
    }

    public void onRestart() {
        Log.d(TAG, "activity onRestart");
        PluginManager.getInstance().onRestart();
        for (IActivityListener listener : activityListeners) {
            listener.onRestart();
        }
    }

    public void onResume() {
        Log.d(TAG, "activity onResume");
        // mActivity is null before initSDK, so virtual keys are hidden only after the SDK has been
        // initialized.
        if (mActivity != null) {
            GUtils.setHideVirtualKey(mActivity.getWindow());
        }
        PluginManager.getInstance().onResume();
        //广告配置请求失败过时，回到前台重新请求
        AdControl.getInstance().retryRequestAdConfig();
        for (IActivityListener listener : activityListeners) {
            listener.onResume();
        }
    }

    public void onPause() {
        Log.d(TAG, "activity onPause");
        PluginManager.getInstance().onPause();
        for (IActivityListener listener : activityListeners) {
            listener.onPause();
        }
    }

    public void onStop() {
        Log.d(TAG, "activity onStop");
        PluginManager.getInstance().onStop();
        for (IActivityListener listener : activityListeners) {
            listener.onStop();
        }
    }

    public void onDestroy() {
        Log.d(TAG, "activity onDestroy");
        PluginManager.getInstance().onDestroy();
        for (IActivityListener listener : activityListeners) {
            listener.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "activity onActivityResult");
        // The request code, result code and Intent are passed unchanged to PluginManager and to
        // every activity listener.
        PluginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        for (IActivityListener listener : activityListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }


    public void submitExtraData(UserExtraData userExtraDataBean) {
        // This goes straight to ChannelManager, unlike the other pass-through methods, which go
        // through PluginManager.
        ChannelManager.getInstance().submitExtraData(userExtraDataBean);
    }

}
