/*
 * Runs the app's launch path under Robolectric. It starts a local SDKServer on the port taken from
 * the SDK's U8SERVER_URL parameter, then builds the splash activity from a launcher intent. It
 * polls for the splash's close view and taps it, and builds AppActivity from the intent the splash
 * started. It then steps the paused main looper in 100 ms slices until the game is finishing or
 * 300 steps have passed, tapping a full-screen ad's close view every tenth step. The server is
 * stopped in a finally block, so it is released even when a step throws.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lt.sdk.ad.mi.SplashAdActivity;
import com.lt.sdk.base.server.ServerManager;
import com.lt.server.SDKServer;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Runs the example the way Android starts the app, with Robolectric as the host (`mvn -q -Pexample test`). */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    @Test
    public void run() throws Exception {
        // the server stand-in, on the port of U8SERVER_URL in src/main/assets/lt_developer_config.properties
        int port = URI.create(ServerManager.getInstance().getSDKParams().getString("U8SERVER_URL")).getPort();
        // The server answers ad config queries from stubs/ad_config.json.
        SDKServer server = new SDKServer(port, new File("stubs/ad_config.json"));
        server.start();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity splash = Robolectric.buildActivity(SplashAdActivity.class, launch).setup().get();
            View close = null;
            // Polls up to 50 times at 100 ms, which is 5 s of looper time, for a view whose
            // content description contains "close".
            for (int i = 0; i < 50 && close == null; i++) {
                idle(100);
                close = findClose(splash.getWindow().getDecorView());
            }
            System.out.println("[host] splash shown: " + (close != null) + "; tapping its close view");
            if (close != null) {
                close.performClick();
            }
            idle(100);
            // getNextStartedActivity returns the intent the splash asked to start. Handing it to
            // buildActivity gives AppActivity the same intent a device would deliver.
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("[host] splash started: " + (next == null ? "nothing" : next.getComponent().getClassName()));
            ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, next).setup();

            for (int i = 1; i <= 300 && !game.get().isFinishing(); i++) {     // at most 30 s of main-looper time
                idle(100);
                // Runs on steps 10, 20 and so on, so a full-screen ad stays up for about ten steps
                // before it is closed.
                if (i % 10 == 0) {
                    closeFullScreenAd(game.get());   // like a player, close an interstitial or video after ~1 s
                }
            }
            System.out.println("[host] game activity finishing: " + game.get().isFinishing());
            // Drives pause, stop and destroy so that AppActivity forwards each of them to the SDK
            // before the server goes away.
            game.pause().stop().destroy();
            idle(100);
        } finally {
            server.stop();
        }
    }

    /** Runs the paused main looper on, after giving the HTTP threads time to answer. */
    private static void idle(long millis) throws InterruptedException {
        // The 10 ms of real time lets background threads post their results. idleFor then advances
        // the looper's clock and runs whatever has come due.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the close view of the stand-in's ad dialog (interstitial, video) or of a centered template interstitial. */
    private static void closeFullScreenAd(Activity game) {
        // Only the most recently created dialog is checked. An older dialog still on screen is not
        // closed here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[host] tapping the ad dialog's close view");
            findClose(dialog.getWindow().getDecorView()).performClick();
            return;
        }
        for (View close : findCloses(game.getWindow().getDecorView())) {
            // Checks the close view's grandparent, and only a FrameLayout set to Gravity.CENTER
            // counts. That matches the params TemplateInters.doInit builds, while FloatIconAd's
            // TOP|LEFT placement is passed over.
            ViewGroup.LayoutParams params = ((View) close.getParent().getParent()).getLayoutParams();
            if (params instanceof FrameLayout.LayoutParams && ((FrameLayout.LayoutParams) params).gravity == Gravity.CENTER) {
                System.out.println("[host] tapping the template interstitial's close view");
                close.performClick();
                return;
            }
        }
    }

    private static View findClose(View root) {
        List<View> found = findCloses(root);
        // Returns the first match in traversal order, or null when nothing matched.
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<View> findCloses(View root) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches content descriptions that contain "close", ignoring case,
        // anywhere under root.
        root.findViewsWithText(found, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found;
    }
}
