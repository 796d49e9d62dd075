/*
 * Drives the ad plugin through SDKAdPlatform against configs served by SDKServer. A test edits
 * config sections with adConfigWith, either before startAds or after it followed by
 * reloadAdConfig, then calls show and hide methods and advances the looper with run. Results are
 * checked by counting entries of the base class's parallel adCodes and adParams lists by code and
 * AdInstType. Ad views are found in the Activity or dialog window by content description ("ad",
 * "close"). Full-screen ads appear as dialogs closed through ShadowDialog; other ads are closed by
 * clicking the found view.
 */
package com.lt.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.lt.sdk.ad.mi.SplashAdActivity;
import com.lt.sdk.ad.mi.ad.IntersAd;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.plugin.ad.AdHandler;
import com.lt.sdk.base.plugin.ad.AdManager;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Xiaomi ad plugin, as the shipped developer config names it, through SDKAdPlatform and the ad configuration. */
public class XiaomiAdTest extends SDKTestBase {
    private static final SDKAdPlatform ads = SDKAdPlatform.getInstance();

    private void startAds() throws Exception {
        initSDK();
        // Returns only after the "result:90:" event and a 1007 result for each of Video, Inters,
        // Banner and TemplateInters. FloatIcon and FloatBanner are not awaited here, so their
        // tests wait for them on their own.
        await(() -> events.contains("result:90:") && count(1007, AdInstType.Video) > 0 && count(1007, AdInstType.Inters) > 0
                && count(1007, AdInstType.Banner) > 0 && count(1007, AdInstType.TemplateInters) > 0);
    }

    /** Fetches the ad configuration again after a test changed it. */
    private void reloadAdConfig() throws Exception {
        // A one-element array is used because the lambda can capture only effectively final
        // locals. Only a successful answer ends the wait; a failed one runs await into its
        // timeout.
        boolean[] done = new boolean[1];
        AdControl.getInstance().reqRemoteConfig(suc -> done[0] = suc);
        await(() -> done[0]);
    }

    private int count(int code, AdInstType instType) {
        // Relies on the two lists having the same length and order. For example, codes [1007,
        // 1001] with inst types [Banner, Banner] give count(1001, Banner) = 1.
        int n = 0;
        for (int i = 0; i < adCodes.size(); i++) {
            if (adCodes.get(i) == code && adParams.get(i).getInstType() == instType) {
                n++;
            }
        }
        return n;
    }

    private static View find(View root, String description) {
        ArrayList<View> found = new ArrayList<>();
        // Content-description matching here is a case-insensitive substring test, so "ad" also
        // matches any description that contains those letters. Taking the last match picks the
        // latest view in traversal order. No match returns null, which the callers' chained calls
        // turn into a NullPointerException.
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Closes the stand-in's full-screen dialog (interstitial or video). */
    private static void closeDialog() {
        // getLatestDialog is the most recently shown dialog. run(Duration.ZERO) then delivers what
        // the dismiss posted to the main looper, so the results it triggers are recorded before
        // the next assertion.
        ShadowDialog.getLatestDialog().dismiss();
        run(Duration.ZERO);
    }

    @Test
    public void appStartShowsTheSplashThenOpensTheGame() throws Exception {
        // Launches the splash with a MAIN intent, as an app start would. Clicking its close view
        // must start AppActivity and finish the splash.
        Intent launch = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashAdActivity.class);
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, launch).setup().get();
        run(Duration.ZERO);
        find(splash.getWindow().getDecorView(), "close").performClick();
        assertEquals("org.cocos2dx.javascript.AppActivity", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aFailedAdSdkInitOpensTheGameWhoseInitTriesAgain() throws Exception {
        // The next MiMoNewSdk init fails with -1. The splash must still open the game at once
        // without a close click, and startAds must then see every ad type report, which needs
        // another init attempt.
        MiMoNewSdk.failNextInit(-1);
        Intent launch = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), SplashAdActivity.class);
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, launch).setup().get();
        run(Duration.ZERO);
        assertEquals("org.cocos2dx.javascript.AppActivity", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        startAds();
    }

    @Test
    public void bannerShowsAtTheTopIsRefreshedAndHidden() throws Exception {
        startAds();
        // showBanner(1) must put the banner container (the parent of the "ad" view) at top centre.
        // The 31 s run passes one refresh, adding one 1002 and a second 1001; hideBanner then adds
        // another 1002.
        ads.showBanner(1);
        run(Duration.ZERO);
        assertEquals(1, count(1001, AdInstType.Banner));
        View banner = (View) find(activity.getWindow().getDecorView(), "ad").getParent();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        run(Duration.ofSeconds(31));
        assertEquals(1, count(1002, AdInstType.Banner));
        assertEquals(2, count(1001, AdInstType.Banner));

        ads.hideBanner();
        run(Duration.ZERO);
        assertEquals(2, count(1002, AdInstType.Banner));
        assertFalse(banner.isShown());
    }

    @Test
    public void templateBannerShowsWhenItsTypeHasPriority() throws Exception {
        // With priorityType TEMPLATE, the template banner must be used and the plain banner must
        // not be shown at all.
        adConfigWith("banner", "{\"status\":true,\"priorityType\":\"TEMPLATE\"}");
        startAds();
        ads.showBanner(0);
        run(Duration.ZERO);
        assertEquals(1, count(1001, AdInstType.TemplateBanner));
        assertEquals(0, count(1001, AdInstType.Banner));
    }

    @Test
    public void bannerCloseLimitAndLoadInterval() throws Exception {
        // Thread.sleep moves real time past the 1 s load interval, which run cannot do because it
        // only moves the looper clock. The show right after hideBanner falls inside the interval.
        // After one close click, maxCloseQuantity 1 blocks the third show.
        adConfigWith("banner", "{\"status\":true,\"loadIntervalSeconds\":1,\"maxCloseQuantity\":1}");
        startAds();
        ads.showBanner(0);
        run(Duration.ZERO);
        ads.hideBanner();
        ads.showBanner(0);
        run(Duration.ZERO);
        assertEquals("within the load interval", 1, count(1001, AdInstType.Banner));

        Thread.sleep(1100);
        ads.showBanner(0);
        run(Duration.ZERO);
        assertEquals(2, count(1001, AdInstType.Banner));
        find(activity.getWindow().getDecorView(), "close").performClick();
        run(Duration.ZERO);
        assertEquals(1, count(1010, AdInstType.Banner));

        Thread.sleep(1100);
        ads.showBanner(0);
        run(Duration.ZERO);
        assertEquals("past the close limit", 2, count(1001, AdInstType.Banner));
    }

    @Test
    public void bannerRefreshShowsABannerAgainInsideTheLoadInterval() throws Exception {
        // 13 s of looper time passes the 12 s refresh while almost no real time passes. The
        // refresh's show must therefore not be held back by the 5 s load interval.
        adConfigWith("banner", "{\"status\":true,\"refreshIntervalSeconds\":12,\"loadIntervalSeconds\":5}");
        startAds();
        ads.showBanner(0);
        run(Duration.ZERO);
        assertEquals(1, count(1001, AdInstType.Banner));
        run(Duration.ofSeconds(13));
        assertEquals(2, count(1001, AdInstType.Banner));
    }

    @Test
    public void intersFollowsTheBeginAndIntervalCounts() throws Exception {
        // With beginQty 2 and intervalQty 1, the test expects the 1st and 3rd showInters calls to
        // be skipped and the 2nd and 4th to show. screenRate 100 with templateScreenRate 0 puts
        // every show on the plain interstitial, and each shown dialog is closed so the next call
        // can show.
        adConfigWith("screen", "{\"status\":true,\"beginQty\":2,\"intervalQty\":1}");
        adConfigWith("screenMultiple", "{\"status\":true,\"screenRate\":100,\"templateScreenRate\":0}");
        startAds();
        assertTrue(ads.getIntersFlag());
        List<Integer> shown = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            int before = count(1001, AdInstType.Inters);
            ads.showInters();
            run(Duration.ZERO);
            if (count(1001, AdInstType.Inters) > before) {
                shown.add(i);
                closeDialog();
            }
        }
        assertEquals(List.of(2, 4), shown);
    }

    @Test
    public void intersWaitsForTheIntervalSecondsAndTheDelay() throws Exception {
        adConfigWith("screen", "{\"status\":true,\"intervalSeconds\":1}");
        // delayStatus with popupBeginTime 2 and popupEndTime 2 holds the show for 2 s of looper
        // time, giving none after 1 s and one after 2 s. The second showInters must stay blocked
        // by intervalSeconds 1 even through 3 s of looper time.
        adConfigWith("screenMultiple", "{\"status\":true,\"screenRate\":100,\"delayStatus\":true,\"popupBeginTime\":2,\"popupEndTime\":2}");
        startAds();
        ads.showInters();
        run(Duration.ofSeconds(1));
        assertEquals("delayed", 0, count(1001, AdInstType.Inters));
        run(Duration.ofSeconds(1));
        assertEquals(1, count(1001, AdInstType.Inters));
        closeDialog();

        ads.showInters();
        run(Duration.ofSeconds(3));
        assertEquals("within the interval", 1, count(1001, AdInstType.Inters));
    }

    @Test
    public void intersTypesFollowTheWeights() throws Exception {
        // templateScreenRate 100 gives a TemplateInters, which is not a dialog and is closed
        // through its "close" view. The second weighting sends showInters to the video;
        // reloadAdConfig is needed because startAds already fetched the config.
        adConfigWith("screenMultiple", "{\"status\":true,\"screenRate\":0,\"templateScreenRate\":100}");
        startAds();
        ads.showInters();
        run(Duration.ZERO);
        assertEquals(1, count(1001, AdInstType.TemplateInters));
        find(activity.getWindow().getDecorView(), "close").performClick();
        run(Duration.ZERO);

        adConfigWith("screenMultiple", "{\"status\":true,\"screenRate\":0,\"templateScreenRate\":0,\"videoRate\":100}");
        reloadAdConfig();
        ads.showInters();
        run(Duration.ZERO);
        closeDialog();
        // The last 1002 belongs to the video just closed. No 1004 may appear anywhere in this
        // test's list.
        int hidden = adCodes.lastIndexOf(1002);
        assertEquals(AdInstType.Video, adParams.get(hidden).getInstType());
        assertTrue("video as inters", adParams.get(hidden).isVideoAsInters());
        assertFalse("no reward for a video shown as inters", adCodes.contains(1004));
    }

    @Test
    public void videoRewardsAndAnIntersStandsInWhenNoVideoIsReady() throws Exception {
        startAds();
        assertTrue(ads.getVideoFlag());
        ads.showVideo();
        run(Duration.ZERO);
        closeDialog();
        // indexOf finds the first 1004, which comes from this video.
        int reward = adCodes.indexOf(1004);
        assertEquals(AdInstType.Video, adParams.get(reward).getInstType());
        assertTrue(adParams.get(reward).isReward());

        // This adSwitch replaces the whole section with only status, screen and video, and turns
        // video off, so showVideo must use an interstitial instead. Its last 1004 must follow that
        // interstitial's 1002 and carry both intersAsVideo and reward.
        adConfigWith("adSwitch", "{\"status\":true,\"screen\":true,\"video\":false}");
        reloadAdConfig();
        assertFalse(ads.getVideoFlag());
        ads.showVideo();
        run(Duration.ZERO);
        closeDialog();
        reward = adCodes.lastIndexOf(1004);
        assertTrue(reward > adCodes.lastIndexOf(1002));
        assertTrue(adParams.get(reward).isIntersAsVideo());
        assertTrue(adParams.get(reward).isReward());
    }

    @Test
    public void floatIconAtAPositionAndHiddenAgain() throws Exception {
        startAds();
        // Float icons are not among the types startAds waits for, so their flag is awaited here.
        await(() -> ads.getFloatIconFlag());
        // The first argument is a fraction of the screen width. On a 320-pixel-wide display, 0.5
        // gives a leftMargin of 160, which the assertion computes as width / 2.
        ads.showFloatIcon(0.5, 0.25);
        run(Duration.ZERO);
        assertEquals(1, count(1001, AdInstType.FloatIcon));
        View icon = (View) find(activity.getWindow().getDecorView(), "ad").getParent();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width / 2, ((FrameLayout.LayoutParams) icon.getLayoutParams()).leftMargin);

        ads.hideFloatIcon();
        run(Duration.ZERO);
        assertEquals(1, count(1002, AdInstType.FloatIcon));
        assertFalse(icon.isShown());
    }

    @Test
    public void floatBannerShows15SecondsAfterInitAndIsRefreshed() throws Exception {
        startAds();
        // There must be no FloatBanner after 13 more seconds of looper time but one after 16. The
        // gap absorbs the looper time already used by the await in startAds. The 31 s run then
        // passes one refresh.
        run(Duration.ofSeconds(13));
        assertEquals(0, count(1001, AdInstType.FloatBanner));
        run(Duration.ofSeconds(3));
        assertEquals(1, count(1001, AdInstType.FloatBanner));
        run(Duration.ofSeconds(31));
        assertEquals(1, count(1002, AdInstType.FloatBanner));
        assertEquals(2, count(1001, AdInstType.FloatBanner));
    }

    @Test
    public void floatBannerStaysHiddenWhenItsSwitchIsOff() throws Exception {
        adConfigWith("adSwitch", "{\"status\":true,\"floatBanner\":false}");
        startAds();
        // Waiting for the float banner's 1007 ensures that a missing 1001 comes from floatBanner
        // false rather than from a handler that has not reported yet.
        await(() -> count(1007, AdInstType.FloatBanner) > 0);
        ads.show(AdType.FloatBanner, "home");
        run(Duration.ZERO);
        assertEquals(0, count(1001, AdInstType.FloatBanner));
    }

    @Test
    public void readyShowAndHideByTypeAndSceneReportEveryEvent() throws Exception {
        adConfigWith("screenMultiple", "{\"status\":true,\"screenRate\":100}");
        startAds();
        assertTrue(ads.isReady(AdType.Inters, "level_end"));
        ads.show(AdType.Inters, "level_end");
        run(Duration.ZERO);
        // Clicking the dialog's "ad" view and then closing it must give the four codes 1001, 1003,
        // 1010, 1002 in order, counted from the first 1001. The copy made in initSDK keeps the
        // scene id "level_end" on that entry.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ad").performClick();
        closeDialog();
        int shown = adCodes.indexOf(1001);
        assertEquals(List.of(1001, 1003, 1010, 1002), adCodes.subList(shown, shown + 4));
        assertEquals("level_end", adParams.get(shown).getSceneId());

        ads.show(AdType.Banner, "home");
        run(Duration.ZERO);
        ads.hide(AdType.Banner);
        run(Duration.ZERO);
        assertEquals(1, count(1001, AdInstType.Banner));
        assertEquals(1, count(1002, AdInstType.Banner));
    }

    @Test
    public void failedLoadMovesToTheNextId() throws Exception {
        startAds();
        AdHandler handler = new IntersAd();
        // This handler is built directly, outside AdManager, with a blank first id. The first tick
        // must report 1005; the second moves on to mi_inters_9, and the assertion reads that id
        // from the last recorded 1007.
        handler.init(AdType.Inters, AdInstType.Inters, new String[]{" ", "mi_inters_9"});
        handler.tick();
        await(() -> adCodes.contains(1005));
        handler.tick();
        await(() -> handler.isReady());
        assertEquals("mi_inters_9", adParams.get(adCodes.lastIndexOf(1007)).getAdId());
    }

    @Test
    public void failedShowFallsBackToAnotherReadyType() throws Exception {
        adConfigWith("screenMultiple", "{\"status\":true,\"screenRate\":50,\"templateScreenRate\":50}");
        startAds();
        // allAdHandlers is private, so it is read by reflection. The loop keeps the last
        // TemplateInters handler; if there is none, template stays null and getClass throws. The
        // 50/50 weights and startAds leave both interstitial types reported.
        Field field = AdManager.class.getDeclaredField("allAdHandlers");
        field.setAccessible(true);
        AdHandler template = null;
        for (AdHandler handler : (List<AdHandler>) field.get(AdManager.getInstance())) {
            if (handler.instType == AdInstType.TemplateInters) {
                template = handler;
            }
        }
        // the template interstitial has lost its ad object: its show fails
        Field ad = template.getClass().getDeclaredField("templateAd");
        ad.setAccessible(true);
        ad.set(template, null);
        template.show();
        run(Duration.ZERO);
        // The failed template show must be reported as 1009 and be replaced by exactly one plain
        // Inters show.
        assertEquals(1, count(1009, AdInstType.TemplateInters));
        assertEquals(1, count(1001, AdInstType.Inters));
    }
}
