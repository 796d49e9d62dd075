/*
 * Runs the base SDK with the demo plugins (the config names none) and with test plugins defined
 * here. The demo path covers the login dialog, server login, payment, exit confirmation and ad
 * dialogs. TestUmeg and TestChannel record what reaches them in the shared calls list. BrokenAd
 * shows what happens when an ad plugin's init throws.
 */
package com.lt.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.model.UserExtraData;
import com.lt.sdk.base.plugin.ad.IBAd;
import com.lt.sdk.base.plugin.channel.IBChannel;
import com.lt.sdk.base.plugin.umg.IUmeg;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.lt.sdk.base.pub.SDKCode;
import com.lt.sdk.base.pub.SDKPlatform;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The base SDK as a game uses it with the demo plugins (the config names none). */
public class DemoPluginsTest extends SDKTestBase {

    /**
     * Static, so plugin instances the SDK creates from class names write into the list the test
     * reads. The test using it clears it first.
     */
    private static final List<String> calls = new ArrayList<>();

    public static class TestUmeg implements IUmeg {
        @Override
        public void init(android.app.Activity activity) {
        }

        @Override
        public void initPm(String params) {
        }

        @Override
        public void onResult(String jsonString, String eventName) {
            // Records the event name followed by its JSON, for example "level_up{"level":2}".
            calls.add(eventName + jsonString);
        }
    }

    public static class TestChannel extends IBChannel {
        @Override
        public void init(android.app.Activity activity) {
        }

        @Override
        public boolean isSupportMethod(String method) {
            // Exactly three methods are supported. "exit" is not one of them, and
            // invokeSpecialMethod("unknown") is filtered out before it reaches this plugin.
            return method.equals("submitExtraData") || method.equals("consumeOrder") || method.equals("share");
        }

        @Override
        public void consumeOrder(String orderNo) {
            calls.add("consume:" + orderNo);
        }

        @Override
        public void submitExtraData(UserExtraData extraData) {
            calls.add("extra:" + extraData.getRoleName());
        }

        @Override
        public void invokeSpecialMethod(String method) {
            calls.add("special:" + method);
        }
    }

    public static class BrokenAd extends IBAd {
        @Override
        public void init(android.app.Activity activity) {
            // Throws during init to simulate an ad SDK that cannot start.
            throw new IllegalStateException("no ad sdk");
        }
    }

    private void startDemo() throws Exception {
        setDeveloperConfig("U8_Channel", "0");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // An empty plugin list means no test plugins, so the demo plugins handle the calls.
        usePlugins("");
        initSDK();
    }

    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Runs pending work so the button's effects are visible to the next assertion.
        run(Duration.ZERO);
    }

    @Test
    public void firstLoginShowsTheDialogThenTheServerLogsIn() throws Exception {
        startDemo();
        await(() -> events.contains("result:90:"));
        run(Duration.ofSeconds(1));
        assertTrue(events.contains("init:10"));
        // Confirming the login dialog leads to a server login with a positive userID and a
        // non-empty token.
        click(DialogInterface.BUTTON_POSITIVE);
        await(() -> events.contains("login:" + SDKCode.SERVER_LOGIN_SUCCESS));
        assertTrue(userInfo.getUserID() > 0);
        assertFalse(userInfo.getToken().isEmpty());
        // the config turns the privacy entry on
        assertTrue(hasText((ViewGroup) activity.getWindow().getDecorView(), "隐私政策"));
    }

    @Test
    public void dismissingTheLoginDialogIsAFailedLogin() throws Exception {
        startDemo();
        await(() -> events.contains("init:10"));
        // Cancelling the dialog is reported as CHANNEL_SDK_LOGIN_FAIL with the demo message, which
        // is ChannelManager's path for an empty extension.
        ShadowAlertDialog.getLatestDialog().cancel();
        run(Duration.ZERO);
        assertTrue(events.contains("result:" + SDKCode.CHANNEL_SDK_LOGIN_FAIL + ":demo channel login failed"));
    }

    @Test
    public void payAndExitGoThroughTheChannel() throws Exception {
        startDemo();
        PayParams order = new PayParams();
        order.setOrderID("o1");
        order.setPrice(100);
        SDKPlatform.getInstance().pay(order);
        // Checked right after pay returns with no run, so the demo payment reports synchronously
        // with the exact message "pay success".
        assertTrue(events.contains("pay:" + SDKCode.PAY_SUCCESS + ":pay success"));

        boolean[] exit = new boolean[1];
        // The demo channel supports exit, so exit opens a dialog, and its positive button confirms
        // with true.
        assertTrue(SDKPlatform.getInstance().isSupportExit());
        SDKPlatform.getInstance().exit(isExit -> exit[0] = isExit);
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(exit[0]);
    }

    @Test
    public void adCallsReachTheDemoAd() throws Exception {
        startDemo();
        SDKAdPlatform.getInstance().showInters();
        run(Duration.ZERO);
        // The positive button on the interstitial dialog gives ad code 1002. The neutral button on
        // the video dialog gives 1004 with the reward flag set.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Integer.valueOf(1002), adCodes.get(0));

        SDKAdPlatform.getInstance().showVideo();
        run(Duration.ZERO);
        click(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Integer.valueOf(1004), adCodes.get(1));
        assertTrue(adParams.get(1).isReward());
    }

    @Test
    public void anAdPluginWhoseInitFailsIsNotInitialized() throws Exception {
        usePlugins(BrokenAd.class.getName());
        initSDK();
        SDKAdPlatform.getInstance().showInters();
        run(Duration.ZERO);
        // With only BrokenAd named, showInters still yields exactly one callback, code 1002.
        assertEquals(List.of(1002), adCodes);
    }

    @Test
    public void analyticsAndChannelExtrasReachThePluginsTheConfigNames() throws Exception {
        calls.clear();
        usePlugins(TestUmeg.class.getName() + "," + TestChannel.class.getName());
        initSDK();
        SDKPlatform.getInstance().reportEvent(1, "level_up", new JSONObject().put("level", 2));
        // setUserProperty reaches the analytics plugin as an event named "setUserProperty".
        SDKPlatform.getInstance().setUserProperty(new JSONObject().put("vip", 1));
        UserExtraData data = new UserExtraData();
        data.setRoleName("hero");
        SDKPlatform.getInstance().submitExtraData(data);
        SDKPlatform.getInstance().consumeOrder("o2");
        SDKPlatform.getInstance().invokeSpecialMethod("share");
        SDKPlatform.getInstance().invokeSpecialMethod("unknown");
        // "unknown" fails isSupportMethod and is dropped, so the list ends at "special:share", and
        // the order matches the call order.
        assertEquals(List.of("level_up{\"level\":2}", "setUserProperty{\"vip\":1}", "extra:hero", "consume:o2", "special:share"), calls);
    }

    /**
     * Depth-first search of the view tree for a TextView whose text matches the given string
     * character for character.
     */
    static boolean hasText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return true;
            }
            if (child instanceof ViewGroup && hasText((ViewGroup) child, text)) {
                return true;
            }
        }
        return false;
    }
}
