/*
 * Drives the game side of the SDK from one activity and prints every callback it gets. onCreate
 * registers an ad listener, then calls initSDK with a listener whose callbacks chain the flow. A
 * successful server login shows a banner and then an interstitial. Code 1002 for that interstitial
 * leads to showVideo, and 1002 for the video leads to pay. The pay result leads to an exit prompt.
 * When an ad is not ready, its step is skipped so the chain still reaches pay. Lifecycle and
 * activity-result calls are forwarded to SDKPlatform after the framework's own handling.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.lt.sdk.base.listener.IAdListener;
import com.lt.sdk.base.listener.ISDKListener;
import com.lt.sdk.base.model.AdParams;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.lt.sdk.base.pub.SDKCode;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.base.verify.UToken;
import com.sollaza.sdk.HelperInterface;

import java.util.Map;

/**
 * The game's activity, as a Cocos game writes it: the host's part of the SDK and no more.
 * After the server login it shows a banner and an interstitial, then (once that is closed) a video,
 * then (once the video is over) pays, then (once the pay answers) asks to exit. Every callback is printed.
 */
public class AppActivity extends Activity {
    /**
     * Counts pay calls, so order IDs run order-1, order-2, and so on. It is never reset while the
     * activity lives.
     */
    private int orders = 0;

    /**
     * Every printout goes to standard output with a "[game] " prefix, so it can be told apart from
     * the host's "[host] " lines.
     */
    private static void print(String line) {
        System.out.println("[game] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView, so the window is built
        // fullscreen and without a title bar.
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);   // as a Cocos game's manifest declares it
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));                    // stands for Cocos' GL view
        // The callback given to HelperInterface only prints each string handed to it.
        HelperInterface.init(js -> print("callToCocos: " + js));
        // The ad listener is registered before initSDK, so it is already in place when the SDK
        // starts.
        SDKAdPlatform.getInstance().addAdListener(new IAdListener() {
            @Override
            public void onResult(int code, AdParams p) {
                // An error message is added only when it is non-null and non-empty, and "
                // reward=true" only when isReward is set. A plain shown event prints just type,
                // inst type and id.
                print("ad " + code(code) + ": " + p.getType() + "/" + p.getInstType()
                        + " id=" + p.getAdId() + (p.isReward() ? " reward=true" : "")
                        + (p.getErrorMsg() == null || p.getErrorMsg().isEmpty() ? "" : " msg=" + p.getErrorMsg()));
                // Only code 1002 (printed as "hidden") moves the chain on. Every other ad code is
                // just printed.
                if (code == 1002 && p.getType() == AdType.Inters) {
                    showVideo();          // the interstitial is gone: offer the video
                } else if (code == 1002 && p.getType() == AdType.Video) {
                    pay();                // the video is over: buy something
                }
            }
        });
        SDKPlatform.getInstance().initSDK(this, new ISDKListener() {
            @Override
            public void onInitResult(int code, String msg) {
                print("onInitResult " + code(code) + " " + msg);
            }

            @Override
            public void onLoginResult(int code, UserInfo user) {
                print("onLoginResult " + code(code) + (user == null ? "" : " userID=" + user.getUserID()
                        + " name=" + user.getUserName() + " token=" + user.getToken()));
                // Init results and channel-login codes are only printed. The ad chain starts only
                // on SERVER_LOGIN_SUCCESS.
                if (code == SDKCode.SERVER_LOGIN_SUCCESS) {
                    SDKAdPlatform.getInstance().showBanner(0);   // bottom
                    // With no interstitial ready, the code jumps straight to showVideo, because no
                    // interstitial 1002 callback will come to do it.
                    if (SDKAdPlatform.getInstance().getIntersFlag()) {
                        SDKAdPlatform.getInstance().showInters();
                    } else {
                        print("no interstitial ready");
                        showVideo();
                    }
                }
            }

            @Override
            public void onSwitchAccount(UToken token) {
                print("onSwitchAccount");
            }

            @Override
            public void onLogout() {
                print("onLogout");
            }

            @Override
            public void onPayResult(int code, String msg) {
                print("onPayResult " + code(code) + " " + msg);
                // If the platform does not support exit, nothing happens after the pay result and
                // the activity stays open.
                if (SDKPlatform.getInstance().isSupportExit()) {
                    SDKPlatform.getInstance().exit(isExit -> {
                        print("onExitResult " + isExit);
                        // The activity finishes only when the exit dialog answers true. A false
                        // answer keeps the game running.
                        if (isExit) {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onResult(int code, String msg) {
                print("onResult " + code(code) + " " + msg);
                // The remote config keys are printed only after REQ_AD_SUCCESS.
                if (code == SDKCode.REQ_AD_SUCCESS) {
                    print("remote config keys: " + HelperInterface.getAllRemoteConfig().names());
                }
            }

            @Override
            public void onRedeemResult(String msg) {
                print("onRedeemResult " + msg);
            }
        });
    }

    /**
     * When no video is ready, pay runs at once, so a pay happens whether or not a video is played.
     */
    private void showVideo() {
        if (SDKAdPlatform.getInstance().getVideoFlag()) {
            SDKAdPlatform.getInstance().showVideo();
        } else {
            print("no video ready");
            pay();
        }
    }

    /**
     * Builds a new order on each call. The price 600 and the product name are fixed, and only the
     * ID changes.
     */
    private void pay() {
        PayParams order = new PayParams();
        order.setOrderID("order-" + (++orders));
        order.setProductName("100 gems");
        order.setPrice(600);      // in fen
        print("pay " + order.getOrderID() + " price=" + order.getPrice());
        SDKPlatform.getInstance().pay(order);
    }

    /** What the SDK's codes (SDKCode, and the ad codes to IAdListener) mean, for the printout. */
    private static final Map<Integer, String> CODES = Map.ofEntries(
            Map.entry(10, "channel init"), Map.entry(50, "channel login"), Map.entry(60, "channel login failed"),
            Map.entry(70, "server login success"), Map.entry(80, "server login failed"),
            Map.entry(90, "ad config came"), Map.entry(100, "ad config failed"),
            Map.entry(110, "paid"), Map.entry(120, "not paid"),
            Map.entry(1001, "shown"), Map.entry(1002, "hidden"), Map.entry(1003, "clicked"), Map.entry(1004, "reward"),
            Map.entry(1005, "load failed"), Map.entry(1007, "loaded"), Map.entry(1009, "show failed"), Map.entry(1010, "closed"));

    /**
     * Example: code(70) gives "70 (server login success)" and code(5) gives "5 (?)", because
     * getOrDefault supplies "?" for any unmapped code.
     */
    private static String code(int code) {
        return code + " (" + CODES.getOrDefault(code, "?") + ")";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override calls super first and then the matching SDKPlatform method. The
        // later overrides follow the same pattern.
        SDKPlatform.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKPlatform.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKPlatform.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKPlatform.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKPlatform.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results of activities the SDK started, so its own request codes reach it.
        SDKPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
