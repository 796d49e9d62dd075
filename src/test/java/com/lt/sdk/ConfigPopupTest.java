/*
 * Drives ads the config triggers by itself. On return from the background it checks the
 * interstitial gated by status, by begin and interval counts and by an interval in seconds, plus
 * the splash activity. On the return key it checks the popup shown before exit. Each test writes
 * config sections, starts the SDK, simulates pause and resume or exit, and compares counts of
 * interstitial callbacks.
 */
package com.lt.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lt.sdk.ad.mi.SplashAdActivity;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.pub.SDKPlatform;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Ads the configuration shows by itself: on return from the background, and on the return key. */
public class ConfigPopupTest extends SDKTestBase {

    private void startAds() throws Exception {
        initSDK();
        // Waits for the "result:90:" event and at least seven ad callbacks before a test acts.
        await(() -> events.contains("result:90:") && adCodes.size() >= 7);
    }

    /**
     * Counts ad callbacks with code 1001 whose params carry instance type Inters. Comparing the
     * count before and after an action tells whether that action showed one.
     */
    private int shown() {
        int n = 0;
        for (int i = 0; i < adCodes.size(); i++) {
            if (adCodes.get(i) == 1001 && adParams.get(i).getInstType() == AdInstType.Inters) {
                n++;
            }
        }
        return n;
    }

    /** The game goes to the background and comes back; true when an interstitial showed (then closed). */
    private boolean backAndForth() {
        int before = shown();
        SDKPlatform.getInstance().onPause();
        SDKPlatform.getInstance().onResume();
        run(Duration.ZERO);
        if (shown() == before) {
            return false;
        }
        // The shown interstitial is dismissed so the next cycle starts with nothing on screen.
        ShadowDialog.getLatestDialog().dismiss();
        run(Duration.ZERO);
        return true;
    }

    @Test
    public void returnFromTheBackgroundShowsTheDrawnTypeOnlyWhenOn() throws Exception {
        // Status false keeps the return ad off even with screenRate 100.
        adConfigWith("backgroundSwitch", "{\"status\":false,\"screenRate\":100}");
        startAds();
        assertFalse(backAndForth());

        adConfigWith("backgroundSwitch", "{\"status\":true,\"screenRate\":100}");
        boolean[] done = new boolean[1];
        // Refetches the config within the test, so the new status applies without restarting the
        // SDK.
        com.lt.sdk.base.control.AdControl.getInstance().reqRemoteConfig(suc -> done[0] = suc);
        await(() -> done[0]);
        assertTrue(backAndForth());
    }

    @Test
    public void inoutFollowsTheBeginAndIntervalCounts() throws Exception {
        // beginQuantity 2 and intervalQuantity 1 mean the first show is on the 2nd return and then
        // every other one. Of returns 1 to 4, only the 2nd and 4th show.
        adConfigWith("backgroundSwitch", "{\"status\":true,\"screenRate\":100,\"beginQuantity\":2,\"intervalQuantity\":1}");
        startAds();
        List<Integer> shownAt = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            if (backAndForth()) {
                shownAt.add(i);
            }
        }
        assertEquals(List.of(2, 4), shownAt);
    }

    @Test
    public void inoutWaitsForTheIntervalSeconds() throws Exception {
        // intervalSeconds 1 blocks a return right after a show. After sleeping 1.1 seconds the
        // next return shows again.
        adConfigWith("backgroundSwitch", "{\"status\":true,\"screenRate\":100,\"intervalSeconds\":1}");
        startAds();
        assertTrue(backAndForth());
        assertFalse(backAndForth());
        Thread.sleep(1100);
        assertTrue(backAndForth());
    }

    @Test
    public void splashOpensForAResultAndReturnsToTheGame() throws Exception {
        // splashRate 100 makes the return open the splash activity instead of an interstitial.
        adConfigWith("backgroundSwitch", "{\"status\":true,\"splashRate\":100}");
        startAds();
        SDKPlatform.getInstance().onPause();
        SDKPlatform.getInstance().onResume();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), intent.getComponent().getClassName());
        // Defaulting to true means a missing extra also fails; false marks a return rather than an
        // app launch.
        assertFalse(intent.getBooleanExtra("isAppLaunch", true));

        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        run(Duration.ZERO);
        ArrayList<View> close = new ArrayList<>();
        // The close control is found by its "close" content description.
        splash.getWindow().getDecorView().findViewsWithText(close, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        // Closing finishes the splash with result code 1001.
        assertEquals(1001, shadowOf(splash).getResultCode());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void returnKeyShowsThePopupOnceThenExits() throws Exception {
        adConfigWith("virtualKey", "{\"status\":true,\"returnKey\":true,\"returnKeyRate\":100,\"popupType\":\"SCREEN\"}");
        startAds();
        Boolean[] exit = new Boolean[1];
        // The first exit shows the SCREEN popup and holds back the exit callback, so exit[0] stays
        // null.
        SDKPlatform.getInstance().exit(isExit -> exit[0] = isExit);
        run(Duration.ZERO);
        assertEquals(1, shown());
        assertNull(exit[0]);

        // The second exit is not held and reports true.
        SDKPlatform.getInstance().exit(isExit -> exit[0] = isExit);
        run(Duration.ZERO);
        assertTrue(exit[0]);
    }

    @Test
    public void returnKeyWithNoAdToShowExits() throws Exception {
        // NATIVE_SCREEN with adSwitch on: no interstitial is counted and exit reports true
        // straight away.
        adConfigWith("virtualKey", "{\"status\":true,\"returnKey\":true,\"returnKeyRate\":100,\"popupType\":\"NATIVE_SCREEN\"}");
        adConfigWith("adSwitch", "{\"status\":true}");
        startAds();
        Boolean[] exit = new Boolean[1];
        SDKPlatform.getInstance().exit(isExit -> exit[0] = isExit);
        run(Duration.ZERO);
        assertEquals(0, shown());
        assertTrue(exit[0]);
    }
}
