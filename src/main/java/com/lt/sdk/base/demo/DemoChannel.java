/*
 * Simulates a channel login and payment SDK. init reports success after one second, pay reports
 * success at once, and login hands channelListener a JSON extension with the channel name and
 * device ID after three seconds. For channel 0 or 1000, the first login goes through
 * DefaultSDKPlatform's login prompt, and a stored firstLogin flag skips that prompt on later
 * launches. The Activity kept by init serves the Toasts, the login prompt and exit, so init must
 * come first.
 */
package com.lt.sdk.base.demo;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.lt.sdk.base.app.ApplicationHolder;
import com.lt.sdk.base.common.utils.GUtils;
import com.lt.sdk.base.common.utils.StoreUtils;
import com.lt.sdk.base.demo.listeners.ISDKLoginListener;
import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.plugin.channel.IBChannel;
import com.lt.sdk.base.pub.SDKCode;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.base.server.ServerManager;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class DemoChannel extends IBChannel {
    /**
     * Only these three names make isSupportMethod return true, matched exactly and
     * case-sensitively.
     */
    private final String[] supportedMethods = {
            "login", "exit", "pay"
    };
    private Activity activity;

    @Override
    public void init(Activity context) {
        activity = context;
        // new Handler() binds to the calling thread's Looper, so init must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(() -> {
            SDKPlatform.getInstance().onInitResult(SDKCode.CHANNEL_SDK_INIT_SUCCESS, "demo channel init success");
        }, 1000);
    }

    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.asList(supportedMethods).contains(method);
    }

    @Override
    public void pay(PayParams order) {
        // No payment step takes place: the order is reported as paid immediately, before the Toast
        // shows.
        channelListener.onPayResult(order, "pay success");
        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void login() {
        // Channel 0 or 1000 gets the first-login prompt; every other channel goes straight to the
        // delayed success report in the outer else.
        if (ServerManager.getInstance().getCurrChannel() == 0
                || ServerManager.getInstance().getCurrChannel() == 1000) {
            // Defaults to true, so a fresh install, or one whose stored data was cleared, shows
            // the prompt.
            boolean isFirst = StoreUtils.getBoolean(ApplicationHolder.getCurrApplication().getApplicationContext(), "firstLogin", true);
            if (isFirst) {
                DefaultSDKPlatform.getInstance().login(activity, new ISDKLoginListener() {
                    @Override
                    public void onSuccess(String userName, String passWord) {
                        // The flag is cleared only here, so a failed first login prompts again
                        // next time.
                        StoreUtils.putBoolean(ApplicationHolder.getCurrApplication().getApplicationContext(), "firstLogin", false);
                        JSONObject extension = new JSONObject();
                        // A JSONException is printed and swallowed, so the extension may lack
                        // deviceID yet is still reported as a success.
                        try {
                            extension.put("channel", "demoChannel");
                            extension.put("deviceID", GUtils.getDeviceID(SDKPlatform.getInstance().getMainActivity().getApplicationContext()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                        new Handler().postDelayed(() -> {
                            channelListener.onLoginResult(extension.toString(), "demo channel login success");
                        }, 3000);
                    }

                    @Override
                    public void onFailed() {
                        // Failure is reported at once, with an empty extension and no delay.
                        channelListener.onLoginResult("", "demo channel login failed");
                    }
                });
            } else {
                JSONObject extension = new JSONObject();
                try {
                    extension.put("channel", "demoChannel");
                    extension.put("deviceID", GUtils.getDeviceID(SDKPlatform.getInstance().getMainActivity().getApplicationContext()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new Handler().postDelayed(() -> {
                    channelListener.onLoginResult(extension.toString(), "demo channel login success");
                }, 3000);
            }
        } else {
            JSONObject extension = new JSONObject();
            try {
                extension.put("channel", "demoChannel");
                extension.put("deviceID", GUtils.getDeviceID(SDKPlatform.getInstance().getMainActivity().getApplicationContext()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new Handler().postDelayed(() -> {
                channelListener.onLoginResult(extension.toString(), "demo channel login success");
            }, 3000);
        }
    }

    @Override
    public void exit() {
        DefaultSDKPlatform.getInstance().exitSDK(activity);
    }
}
