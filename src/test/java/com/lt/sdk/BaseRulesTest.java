/*
 * Checks base SDK rules against the test server: weighted index draws, and how the fetched remote
 * config sets the ad controls. It also checks how server URLs are derived from the developer
 * config and recovery after a failed config request. Finally it covers the failure paths of a
 * channel login that reaches, or never reaches, server authentication.
 */
package com.lt.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.control.ctrl.BannerCtrl;
import com.lt.sdk.base.control.ctrl.PrivacyCtrl;
import com.lt.sdk.base.control.ctrl.VirtualCtrl;
import com.lt.sdk.base.control.weight.WeightRandom;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.BannerPriorityType;
import com.lt.sdk.base.plugin.channel.ChannelManager;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.lt.sdk.base.pub.SDKCode;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.base.server.ServerManager;
import com.lt.server.SDKServer;
import com.sollaza.sdk.HelperInterface;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** The rules the base SDK's flows rest on: weighted draws, config parsing, server URLs, failed requests. */
public class BaseRulesTest extends SDKTestBase {

    /** The stand-in's port, as the shipped developer config names it. */
    private static int port() throws Exception {
        // Taken from the configured server URL, so the server restarted in the retry test listens
        // on the port the SDK already uses.
        return new URL(ServerManager.getInstance().getSDKParams().getString("U8SERVER_URL")).getPort();
    }

    @Test
    public void weightedDrawsFollowTheWeightsAndNeverPickAZeroWeight() {
        WeightRandom random = new WeightRandom();
        // Every weight zero leaves nothing drawable, which is reported as -1.
        assertEquals(-1, random.getIndexByWeightList(Arrays.asList(0, 0, 0)));
        int ones = 0;
        for (int i = 0; i < 4000; i++) {
            // Zero-weight entries must never be picked: [0,5,0] gives index 1 on every draw.
            assertEquals(1, random.getIndexByWeightList(Arrays.asList(0, 5, 0)));
            int index = random.getIndexByWeightList(Arrays.asList(1, 3));
            assertTrue(index == 0 || index == 1);
            ones += index;
        }
        // With weights 1 and 3 the expected share for index 1 is 3/4, which is 3000 of 4000 draws.
        // The 2800–3200 window allows for random spread.
        assertTrue("index 1 drawn " + ones + " of 4000", ones > 2800 && ones < 3200);
    }

    @Test
    public void theFetchedConfigSetsTheControlsAndAClosedSectionStaysOff() throws Exception {
        adConfigWith("virtualKey", "{\"status\":true,\"returnKey\":true,\"returnKeyRate\":100,\"popupType\":\"VIDEO\"}");
        adConfigWith("banner", "{\"status\":true,\"refreshIntervalSeconds\":45,\"loadIntervalSeconds\":5,"
                + "\"maxCloseQuantity\":3,\"priorityType\":\"TEMPLATE\"}");
        adConfigWith("backgroundSwitch", "{\"status\":true,\"templateScreenRate\":100,\"intervalSeconds\":20}");
        adConfigWith("privacyPolicy", "{\"status\":true,\"url\":\"http://example.com/p\"}");
        // The inner flags are true, so a false reading below can only come from the section's
        // false status.
        adConfigWith("adSwitch", "{\"status\":false,\"video\":true,\"disableRealName\":true}");
        initSDK();
        // The "result:90:" event does not appear when the config request fails (see the retry
        // test), so the controls are read only after it.
        await(() -> events.contains("result:90:"));

        AdControl control = AdControl.getInstance();
        // popupType "VIDEO" maps to AdInstType.Video.
        assertEquals(AdInstType.Video, control.getVirtualPopupType());
        // With this config only the true argument is enabled.
        assertTrue(control.isInvokeVirtual(true));
        assertFalse(control.isInvokeVirtual(false));
        assertTrue(VirtualCtrl.getInstance().isOpenReturnKey());
        assertEquals(100, VirtualCtrl.getInstance().getReturnKeyRate());

        // refreshIntervalSeconds 45 comes back from getBannerRefreshTime. The other banner fields
        // map one-to-one onto BannerCtrl getters.
        assertEquals(45, control.getBannerRefreshTime());
        assertEquals(BannerPriorityType.TEMPLATE, BannerCtrl.getInstance().getBannerPriorityType());
        assertEquals(5, BannerCtrl.getInstance().getLoadIntervalTime());
        assertEquals(3, BannerCtrl.getInstance().getMaxCloseTimes());

        assertTrue(control.isOpenInout());
        // With templateScreenRate as the only rate, set to 100, the drawn inout type is
        // TemplateInters.
        assertEquals(AdInstType.TemplateInters, control.getInoutPopupType());

        assertTrue(PrivacyCtrl.getInstance().isOpen());
        assertEquals("http://example.com/p", PrivacyCtrl.getInstance().getPrivacyUrl());

        // adSwitch has status false: its values are not taken
        assertFalse(control.getEnableVideo());
        assertFalse(control.isDisableRealNameSwitch());
    }

    @Test
    public void serverUrlsComeFromTheDeveloperConfig() throws Exception {
        ServerManager server = ServerManager.getInstance();
        String base = "http://127.0.0.1:" + port();
        assertEquals(base + "/", server.getSDKParams().getString("U8SERVER_URL"));
        // The base URL is the configured one without its trailing slash.
        assertEquals(base, server.getBaseServerURL());
        // Auth and order URLs are the base URL plus fixed paths.
        assertEquals(base + "/user/getToken", server.getAuthURL());
        assertEquals(base + "/pay/getOrderID", server.getOrderURL());
        assertEquals(1, server.getAppID());
        assertEquals(1001, server.getCurrChannel());

        setDeveloperConfig("U8SERVER_URL", "http://host:1//");
        assertEquals("http://host:1", server.getBaseServerURL());
        // An explicit auth URL entry replaces the derived /user/getToken URL.
        setDeveloperConfig("U8_AUTH_URL", "http://auth.example/login");
        assertEquals("http://auth.example/login", server.getAuthURL());
    }

    @Test
    public void aFailedConfigRequestIsReportedAndCanBeRetried() throws Exception {
        // With the server down, the config request made by init must fail.
        stopServer();
        initSDK();
        // The failure surfaces as a REQ_AD_FAIL result event.
        await(() -> events.stream().anyMatch(e -> e.startsWith("result:" + SDKCode.REQ_AD_FAIL + ":")));
        assertFalse(events.contains("result:90:"));

        // started here and stopped at the end: the next test's startServer() starts its own again
        SDKServer restarted = new SDKServer(port(), AD_CONFIG);
        restarted.start();
        try {
            // A pause then resume is what retries the config request here. After it the
            // "result:90:" event arrives and the interstitial flag becomes true.
            SDKPlatform.getInstance().onPause();
            SDKPlatform.getInstance().onResume();
            await(() -> events.contains("result:90:"));
            await(() -> SDKAdPlatform.getInstance().getIntersFlag());

            List<String> js = new ArrayList<>();
            // init takes a sink for JavaScript strings. reqRemoteConfig must push exactly one
            // callback snippet once the config is available.
            HelperInterface.init(js::add);
            HelperInterface.reqRemoteConfig();
            await(() -> !js.isEmpty());
            assertEquals(List.of("if(window.AndroidReqRemoteConfigCallback){ window.AndroidReqRemoteConfigCallback()}"), js);
            // getRemoteConfig returns a single section as a JSON string. The served banner section
            // uses SYSTEM priority and a 30-second refresh.
            JSONObject banner = new JSONObject(HelperInterface.getRemoteConfig("banner"));
            assertEquals("SYSTEM", banner.getString("priorityType"));
            assertEquals(30, HelperInterface.getAllRemoteConfig().getJSONObject("banner").getInt("refreshIntervalSeconds"));
            assertTrue(HelperInterface.getAllRemoteConfig().has("privacyPolicy"));
        } finally {
            restarted.stop();
        }
    }

    @Test
    public void aLoginTheServerRefusesOrCannotAnswerFailsAndAnEmptyOneNeverReachesIt() throws Exception {
        // A normal login completes first, so the events cleared afterwards come only from the
        // manual onLoginResult calls below.
        initSDK();
        await(() -> events.contains("login:" + SDKCode.SERVER_LOGIN_SUCCESS));
        events.clear();

        // This extension ends in SERVER_LOGIN_FAIL. In ChannelManager that comes from a non-1
        // state, a reply that does not parse, or an HTTP failure.
        ChannelManager.getInstance().onLoginResult("{\"channel\":\"x\"}", "ok");
        await(() -> events.contains("login:" + SDKCode.SERVER_LOGIN_FAIL));

        events.clear();
        String serverURL = ServerManager.getInstance().getSDKParams().getString("U8SERVER_URL");
        // Nothing listens on port 1, so the post fails and onFail produces the failed UToken.
        setDeveloperConfig("U8SERVER_URL", "http://127.0.0.1:1/");
        ChannelManager.getInstance().onLoginResult("{\"sid\":\"u1\",\"token\":\"t\"}", "ok");
        await(() -> events.contains("login:" + SDKCode.SERVER_LOGIN_FAIL));

        events.clear();
        setDeveloperConfig("U8SERVER_URL", serverURL);
        // An empty extension fails at once with CHANNEL_SDK_LOGIN_FAIL and the channel's message,
        // before any request.
        ChannelManager.getInstance().onLoginResult("", "cancelled");
        assertEquals(List.of("result:" + SDKCode.CHANNEL_SDK_LOGIN_FAIL + ":cancelled"), events);
        // Waiting and running pending work gives any stray request time to report. The count
        // staying at 1 shows the server was never contacted.
        Thread.sleep(300);
        run(Duration.ofSeconds(1));
        assertEquals(1, events.size());
    }
}
