/*
 * Exercises the channel plugin's init, login, pay, exit and account switch through SDKPlatform,
 * reading outcomes from the event strings the base class records. Channel answers are set in
 * advance on MiCommplatform, whose reference the base class clears after each test. Network or
 * config conditions are changed before initSDK. Login starts by itself after init, so tests await
 * the server login before paying or switching, and retry a login by calling onInitResult again.
 */
package com.lt.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lt.sdk.base.model.PayParams;
import com.lt.sdk.base.plugin.channel.ChannelManager;
import com.lt.sdk.base.plugin.channel.IBChannel;
import com.lt.sdk.base.pub.SDKCode;
import com.lt.sdk.base.pub.SDKPlatform;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The Xiaomi channel, as the shipped developer config names it, through SDKPlatform. */
public class XiaomiChannelTest extends SDKTestBase {

    private static PayParams order() {
        // A new PayParams is built on every call, so each pay gets its own object carrying the
        // same order id and price.
        PayParams order = new PayParams();
        order.setOrderID("order-1");
        order.setPrice(600);
        return order;
    }

    @Test
    public void initWaitsForTheAdConfigThenLogsInByItself() throws Exception {
        initSDK();
        await(() -> events.contains("login:" + SDKCode.SERVER_LOGIN_SUCCESS));
        // The "result:90:" event must come before "init:10". Both the channel login and the server
        // login must be reported, and the server login must leave a token in userInfo.
        assertTrue(events.indexOf("result:90:") < events.indexOf("init:10"));
        assertTrue(events.contains("login:" + SDKCode.CHANNEL_SDK_LOGIN_SUCCESS));
        assertNotNull(userInfo.getToken());
    }

    @Test
    public void payBeforeLoginFailsThenTheUnpaidAndPaidAnswersReachTheGame() throws Exception {
        initSDK();
        SDKPlatform.getInstance().pay(order());
        // Checked without await, so the not-logged-in failure has to be reported synchronously
        // inside pay.
        assertEquals("pay:" + SDKCode.PAY_FAIL + ":The sdk is not login.", events.get(events.size() - 1));

        await(() -> events.contains("login:" + SDKCode.SERVER_LOGIN_SUCCESS));
        SDKPlatform.getInstance().pay(order());
        // With no answer set, the channel pay fails with -18003 in the message. setPayAnswer(0)
        // makes the next pay succeed.
        await(() -> events.contains("pay:" + SDKCode.PAY_FAIL + ":pay failed. code:-18003"));

        MiCommplatform.getInstance().setPayAnswer(0);
        SDKPlatform.getInstance().pay(order());
        await(() -> events.contains("pay:" + SDKCode.PAY_SUCCESS + ":pay success"));
    }

    @Test
    public void exitReachesTheGamesListener() throws Exception {
        initSDK();
        await(() -> events.contains("init:10"));
        boolean[] exit = new boolean[1];
        // exit reports through its own callback rather than the ISDKListener, so a flag array
        // records the result.
        SDKPlatform.getInstance().exit(isExit -> exit[0] = isExit);
        await(() -> exit[0]);
    }

    @Test
    public void failedLoginReportsAndALaterLoginTriesAgain() throws Exception {
        // Set before initSDK because login starts by itself after init, and -102 comes back in the
        // result message. Calling onInitResult with CHANNEL_SDK_INIT_SUCCESS again starts the
        // second login.
        MiCommplatform.getInstance().setLoginAnswer(-102);
        initSDK();
        await(() -> events.contains("login:" + SDKCode.CHANNEL_SDK_LOGIN_FAIL));
        assertTrue(events.contains("result:" + SDKCode.CHANNEL_SDK_LOGIN_FAIL + ":login failed, code:-102"));

        MiCommplatform.getInstance().setLoginAnswer(0);
        SDKPlatform.getInstance().onInitResult(SDKCode.CHANNEL_SDK_INIT_SUCCESS, "");
        await(() -> events.contains("login:" + SDKCode.SERVER_LOGIN_SUCCESS));
    }

    @Test
    public void disabledRealNameEndsTheLogin() throws Exception {
        // disableRealName in adSwitch must end the login with this result, and no server login may
        // follow.
        adConfigWith("adSwitch", "{\"status\":true,\"disableRealName\":true}");
        initSDK();
        await(() -> events.contains("result:" + SDKCode.CHANNEL_SDK_LOGIN_FAIL + ":disable real name"));
        assertFalse(events.contains("login:" + SDKCode.SERVER_LOGIN_SUCCESS));
    }

    @Test
    public void noNetworkIsTheLoginResultAndALaterLoginTriesAgain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network is kept so it can be restored before the retry, after a null active
        // network made the first login fail.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        initSDK();
        await(() -> events.contains("result:" + SDKCode.CHANNEL_SDK_LOGIN_FAIL + ":The network now is unavailable"));

        shadowOf(cm).setActiveNetworkInfo(network);
        SDKPlatform.getInstance().onInitResult(SDKCode.CHANNEL_SDK_INIT_SUCCESS, "");
        await(() -> events.contains("login:" + SDKCode.SERVER_LOGIN_SUCCESS));
    }

    @Test
    public void switchAccountLogsInAgain() throws Exception {
        initSDK();
        await(() -> events.contains("login:" + SDKCode.SERVER_LOGIN_SUCCESS));
        // Cleared so that the await can be met only by the login the switch triggers. channel is
        // private in ChannelManager, so it is read by reflection.
        events.clear();
        Field channel = ChannelManager.class.getDeclaredField("channel");
        channel.setAccessible(true);
        ((IBChannel) channel.get(ChannelManager.getInstance())).switchLogin();
        await(() -> events.contains("login:" + SDKCode.SERVER_LOGIN_SUCCESS));
    }
}
