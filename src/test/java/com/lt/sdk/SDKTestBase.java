/*
 * Shared Robolectric base for the SDK tests. Before each test it makes sure one SDKServer listens
 * on local port 18080 and rewrites the config file that server serves from stubs/ad_config.json;
 * after each test it nulls the static instance field of every listed class. initSDK builds an
 * Activity and registers listeners whose callbacks append to events, adCodes and adParams, which
 * the tests then inspect. Network work runs on other threads while Android callbacks run on the
 * main looper, so tests wait with await, which alternates looper time with real sleeps, and use
 * run only to move looper time.
 */
package com.lt.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.lt.sdk.base.listener.IAdListener;
import com.lt.sdk.base.listener.ISDKListener;
import com.lt.sdk.base.model.AdParams;
import com.lt.sdk.base.model.SDKParams;
import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.plugin.PluginManager;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.base.server.ServerManager;
import com.lt.sdk.base.verify.UToken;
import com.lt.server.SDKServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the server stand-in, records what the game hears, and clears the SDK's singletons after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class SDKTestBase {
    /**
     * Path relative to the working directory. SDKServer reads this file on every config request,
     * so rewriting it changes the next answer without a restart.
     */
    protected static final File AD_CONFIG = new File("target/test-ad-config.json");
    /**
     * Every class named here must declare a static field called instance, or Class.forName or
     * getDeclaredField throws and the teardown fails. MiCommplatform is included, so login or pay
     * answers a test sets on it do not carry over to the next test.
     */
    private static final String[] SINGLETONS = {
            "com.lt.sdk.base.pub.SDKPlatform", "com.lt.sdk.base.pub.SDKAdPlatform", "com.lt.sdk.base.plugin.PluginManager",
            "com.lt.sdk.base.plugin.channel.ChannelManager", "com.lt.sdk.base.plugin.ad.AdManager",
            "com.lt.sdk.base.plugin.umg.UmegManager", "com.lt.sdk.base.server.ServerManager",
            "com.lt.sdk.base.control.AdControl", "com.lt.sdk.base.privacy.PrivacyFloatHelper",
            "com.lt.sdk.base.demo.DefaultSDKPlatform", "com.lt.sdk.channel.mi.XiaomiSDK", "com.lt.sdk.ad.mi.XiaomiAdCtrl",
            "com.xiaomi.gamecenter.sdk.MiCommplatform",
            "com.lt.sdk.base.control.ctrl.AdSwitchCtrl", "com.lt.sdk.base.control.ctrl.BannerCtrl",
            "com.lt.sdk.base.control.ctrl.InoutCtrl", "com.lt.sdk.base.control.ctrl.IntersCtrl",
            "com.lt.sdk.base.control.ctrl.IntersMultipleCtrl", "com.lt.sdk.base.control.ctrl.JumpCtrl",
            "com.lt.sdk.base.control.ctrl.PrivacyCtrl", "com.lt.sdk.base.control.ctrl.SpecialCtrl",
            "com.lt.sdk.base.control.ctrl.VirtualCtrl"};
    /**
     * Shared by all tests: it is created on first use and reused until stopServer clears it.
     */
    private static SDKServer server;

    /**
     * Each listener callback appends one string, such as "init:<code>", "login:<code>",
     * "pay:<code>:<msg>" or "result:<code>:<msg>". An empty msg leaves a trailing colon, as in
     * "result:90:".
     */
    protected final List<String> events = new ArrayList<>();
    /**
     * adCodes and adParams grow together, with one entry each per ad result, so index i in one
     * matches index i in the other. count and the tests' indexOf lookups depend on that.
     */
    protected final List<Integer> adCodes = new ArrayList<>();
    protected final List<AdParams> adParams = new ArrayList<>();
    protected UserInfo userInfo;
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        // The server is started only when it is null, because HttpServer.create would refuse a
        // second bind of the same port with a BindException.
        if (server == null) {
            server = new SDKServer(18080, AD_CONFIG);
            server.start();
        }
        // Restores the base config before every test, so sections an earlier test replaced with
        // adConfigWith do not leak into this one.
        writeAdConfig(new JSONObject(new String(Files.readAllBytes(new File("stubs/ad_config.json").toPath()), "UTF-8")));
    }

    @After
    public void resetSingletons() throws Exception {
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            // Passing null as the target sets the static field. This clears only the class's
            // reference; an instance a test has already cached elsewhere is untouched.
            field.set(null, null);
        }
    }

    protected static void writeAdConfig(JSONObject config) throws Exception {
        // Overwrites the whole file as UTF-8 JSON. The SDK sees the change only when it next
        // requests the config.
        Files.write(AD_CONFIG.toPath(), config.toString().getBytes("UTF-8"));
    }

    /** The stand-in's config with some sections replaced. */
    protected static JSONObject adConfigWith(String key, String json) throws Exception {
        // Reading the current file rather than the base one lets calls accumulate, so two calls
        // with different keys both take effect. put replaces the entire section, so a "banner"
        // value of {"status":true} drops every other banner field of the base config.
        JSONObject config = new JSONObject(new String(Files.readAllBytes(AD_CONFIG.toPath()), "UTF-8"));
        config.put(key, new JSONObject(json));
        writeAdConfig(config);
        return config;
    }

    /** Loads the plugins again as if the developer config named only these (none: the demo plugins). */
    protected static void usePlugins(String names) throws Exception {
        // The key is set before the reload so that loadAllPlugins reads the new plugin list.
        setDeveloperConfig("LT_PLUGINS", names);
        // Only these two references are cleared; ServerManager keeps its instance, and with it the
        // config edited above.
        for (String name : new String[]{"com.lt.sdk.base.plugin.PluginManager", "com.lt.sdk.base.pub.SDKPlatform"}) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        PluginManager.getInstance().loadAllPlugins((Application) RuntimeEnvironment.getApplication());
    }

    /** Changes one key of the developer config that the Application entry loaded. */
    @SuppressWarnings("unchecked")
    protected static void setDeveloperConfig(String key, String value) throws Exception {
        // Reaches ServerManager's private developInfo and, inside that SDKParams, its private
        // configs map. It then edits that map in place on the current ServerManager instance.
        Field info = ServerManager.class.getDeclaredField("developInfo");
        info.setAccessible(true);
        Field configs = SDKParams.class.getDeclaredField("configs");
        configs.setAccessible(true);
        ((Map<String, String>) configs.get(info.get(ServerManager.getInstance()))).put(key, value);
    }

    protected static void stopServer() {
        // stop(0) closes without waiting for open exchanges. Nulling the field lets the next
        // startServer create a new server on the same port.
        server.stop();
        server = null;
    }

    /** The game's part: SDKPlatform.initSDK with a listener that records what it hears. */
    protected void initSDK() {
        // A fresh Activity driven through setup to the resumed state on every call; ad views are
        // later looked up in its window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The ad listener is added before initSDK so that results reported while init runs are
        // recorded too.
        SDKAdPlatform.getInstance().addAdListener(new IAdListener() {
            @Override
            public void onResult(int code, AdParams params) {
                adCodes.add(code);
                // a copy: the handlers reuse their AdParams object
                adParams.add(new AdParams().setType(params.getType()).setInstType(params.getInstType())
                        .setAdId(params.getAdId()).setSceneId(params.getSceneId()).setReward(params.isReward())
                        .setVideoAsInters(params.isVideoAsInters()).setIntersAsVideo(params.isIntersAsVideo()));
            }
        });
        SDKPlatform.getInstance().initSDK(activity, new ISDKListener() {
            @Override
            public void onInitResult(int code, String msg) {
                events.add("init:" + code);
            }

            @Override
            public void onLoginResult(int code, UserInfo info) {
                events.add("login:" + code);
                // Kept so tests can check the token returned by the login.
                userInfo = info;
            }

            @Override
            public void onSwitchAccount(UToken uToken) {
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onPayResult(int code, String msg) {
                events.add("pay:" + code + ":" + msg);
            }

            @Override
            public void onResult(int code, String msg) {
                events.add("result:" + code + ":" + msg);
            }

            @Override
            public void onRedeemResult(String msg) {
            }
        });
    }

    /** Runs the main looper (its clock moving on) until the condition holds, letting HTTP threads finish. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 300 rounds, which is up to 30 s of looper time and about 3 s of real sleep.
        // Each round moves the looper clock by 100 ms, so delayed tasks fire during the wait, and
        // later timing assertions start from a clock await has already moved.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    protected static void run(Duration duration) {
        // Runs looper tasks that fall due within the duration; Duration.ZERO runs only those
        // already due. Unlike await, it neither sleeps nor waits for other threads.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
