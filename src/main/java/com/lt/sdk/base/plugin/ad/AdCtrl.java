/*
 * Base class for an ad network adapter. A subclass fills in the id arrays and calls init; on
 * success it calls onInitSuccess. onInitSuccess creates one AdHandler per instance type that has
 * ids and that genAd supports. It then passes the list to AdManager and starts a one-second tick
 * that drives every handler. Show requests take the first ready handler from priority lists
 * supplied by AdControl. Banners refresh on a timer, and a failed show falls back to another ready
 * candidate. Posted work runs on the main looper.
 */
package com.lt.sdk.base.plugin.ad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdParams;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.pub.SDKAdPlatform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 广告控制基类：按广告id创建各类型的广告Handler，定时驱动加载，按广告配置(AdControl)决定展示
 */
public abstract class AdCtrl {

    //各类型广告id
    protected String[] bannerIdList;
    /**
     * Each array is read once, when onInitSuccess builds the handlers; a null or empty array means
     * that type gets no handler.
     */
    protected String[] nativeBannerIdList;
    protected String[] templateBannerIdList;
    protected String[] nativeBigIdList;
    protected String[] templateBigIdList;
    protected String[] intersIdList;
    protected String[] intersVideoIdList;
    protected String[] nativeIntersIdList;
    protected String[] templateIntersIdList;
    protected String[] videoIdList;
    protected String[] floatIconIdList;
    protected String[] floatBannerIdList;

    //Handler 加载驱动间隔
    private static final int TICK_INTERVAL = 1000;

    /**
     * Filled once by onInitSuccess in a fixed order: banner types, native big types, interstitial
     * types, video, float icon, float banner. getAdHandlers returns handlers in this order.
     */
    private final List<AdHandler> allAdHandlers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    //游戏是否要求显示banner
    private boolean isBannerShow = false;
    /**
     * The last requested banner position, reused by show(Banner) and by every refresh.
     */
    private int bannerPos = 0;

    /**
     * The last float icon ratios, reused by show(FloatIcon).
     */
    private double floatIconX = 0;
    private double floatIconY = 0;

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            for (AdHandler handler : allAdHandlers) {
                handler.tick();
            }
            // The runnable reposts itself, so after the first post every handler ticks about once
            // a second; nothing here removes it.
            mainHandler.postDelayed(this, TICK_INTERVAL);
        }
    };

    //banner 定时刷新
    private final Runnable bannerRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // A refresh that fires after hideBanner does nothing; hideBanner also removes any
            // pending refresh.
            if (!isBannerShow) {
                return;
            }
            Log.d("banner refresh");
            //刷新时的隐藏不计入banner加载间隔
            long bannerLastHideTime = AdControl.getInstance().getBannerLastHideTime();
            for (AdHandler handler : getAdHandlers(AdType.Banner)) {
                handler.hide();
            }
            // Restoring the value saved before the hides undoes any change they made to it.
            AdControl.getInstance().setBannerLastHideTime(bannerLastHideTime);
            // showBanner schedules the next refresh, which keeps the cycle going while the banner
            // is still requested.
            showBanner(bannerPos);
        }
    };

    private final AdHandler.AdHandlerListener adHandlerListener = new AdHandler.AdHandlerListener() {
        @Override
        public boolean show(AdHandler handler) {
            //同一时间只展示一个banner
            if (handler.type == AdType.Banner) {
                for (AdHandler other : getAdHandlers(AdType.Banner)) {
                    if (other != handler && other.isShow) {
                        other.hide();
                    }
                }
            }
            // Showing is always allowed; for banners this hook only makes room by hiding the
            // others.
            return true;
        }

        @Override
        public void onShow(AdHandler instance, boolean suc) {
            // A successful show needs no fallback.
            if (suc) {
                return;
            }
            //展示失败，展示其他已准备好的类型
            for (AdHandler handler : AdControl.getInstance().getCanEjectAdList(instance.type, instance.instType, true, allAdHandlers)) {
                if (handler != instance && !handler.isShow && handler.isReady()) {
                    Log.d("show failed:" + instance.instType + ", show " + handler.instType + " instead");
                    handler.isVideoAsInters = handler.type == AdType.Video;
                    handler.sceneId = instance.sceneId;
                    handler.show();
                    return;
                }
            }
        }

        @Override
        public void onHide(AdHandler instance) {
        }

        @Override
        public void hide(AdHandler handler) {
            handler.hide();
        }
    };

    /**
     * 初始化广告SDK，成功后调用 onInitSuccess
     */
    public abstract void init();

    /**
     * 构建广告实例，不支持的类型返回 null
     */
    protected abstract AdHandler genAd(AdInstType instType);

    /**
     * 拆分逗号分隔的广告id，并打乱顺序
     */
    protected String[] splitAndConfuseIds(String ids) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            for (String id : ids.split(",")) {
                if (!TextUtils.isEmpty(id.trim())) {
                    list.add(id.trim());
                }
            }
        }
        // For example, " a, b,,c " gives a, b and c in a random order. Null or empty input gives
        // an empty array, which addAdHandler ignores.
        Collections.shuffle(list);
        return list.toArray(new String[0]);
    }

    /**
     * 广告SDK初始化成功：为有id的类型创建Handler，并定时驱动加载
     */
    protected void onInitSuccess() {
        // Returns early once handlers exist, so a repeated init success does not duplicate
        // handlers or start a second tick chain.
        if (!allAdHandlers.isEmpty()) {
            return;
        }
        addAdHandler(AdType.Banner, AdInstType.Banner, bannerIdList);
        addAdHandler(AdType.Banner, AdInstType.NativeBanner, nativeBannerIdList);
        addAdHandler(AdType.Banner, AdInstType.TemplateBanner, templateBannerIdList);
        addAdHandler(AdType.NativeBig, AdInstType.NativeBig, nativeBigIdList);
        addAdHandler(AdType.NativeBig, AdInstType.TemplateBig, templateBigIdList);
        addAdHandler(AdType.Inters, AdInstType.Inters, intersIdList);
        addAdHandler(AdType.Inters, AdInstType.IntersVideo, intersVideoIdList);
        addAdHandler(AdType.Inters, AdInstType.NativeInters, nativeIntersIdList);
        addAdHandler(AdType.Inters, AdInstType.TemplateInters, templateIntersIdList);
        addAdHandler(AdType.Video, AdInstType.Video, videoIdList);
        addAdHandler(AdType.FloatIcon, AdInstType.FloatIcon, floatIconIdList);
        addAdHandler(AdType.FloatBanner, AdInstType.FloatBanner, floatBannerIdList);
        // AdManager receives the same list object that this class keeps.
        AdManager.getInstance().setAllAdHandlers(allAdHandlers);
        mainHandler.post(tickRunnable);
    }

    private void addAdHandler(AdType type, AdInstType instType, String[] ids) {
        // Types without ids get no handler, so later lookups for that type find nothing.
        if (ids == null || ids.length == 0) {
            return;
        }
        AdHandler handler = genAd(instType);
        // genAd returns null for an instance type the subclass does not support.
        if (handler == null) {
            return;
        }
        // The handler is initialised and given its listener before it joins the list that the tick
        // walks.
        handler.init(type, instType, ids);
        handler.setListener(adHandlerListener);
        allAdHandlers.add(handler);
    }

    private List<AdHandler> getAdHandlers(AdType type) {
        List<AdHandler> list = new ArrayList<>();
        for (AdHandler handler : allAdHandlers) {
            // Returns a new list in allAdHandlers order, so a caller may add to it, as
            // getIntersHandlers does.
            if (handler.type == type) {
                list.add(handler);
            }
        }
        return list;
    }

    //插屏候选：插屏类型和视频(视频作为插屏)
    private List<AdHandler> getIntersHandlers() {
        List<AdHandler> list = getAdHandlers(AdType.Inters);
        // Video handlers follow the interstitial handlers before AdControl filters and orders the
        // list.
        list.addAll(getAdHandlers(AdType.Video));
        return list;
    }

    private AdHandler getReadyAd(List<AdHandler> list, AdType type) {
        if (list == null) {
            return null;
        }
        // Returns the first ready handler in list order, optionally limited to one AdType. With a
        // priority-ordered list, this is the highest-ranked ready ad.
        for (AdHandler handler : list) {
            if ((type == null || handler.type == type) && handler.isReady()) {
                return handler;
            }
        }
        return null;
    }

    public boolean isReady(AdType adType, String sceneId) {
        switch (adType) {
            case Banner:
                // A banner is ready when any handler in AdControl's enabled banner list is ready.
                return getReadyAd(AdControl.getInstance().getEnableBannerTypes(getAdHandlers(AdType.Banner)), null) != null;
            case Inters:
                return getIntersFlag();
            case Video:
                return getVideoFlag();
            case NativeBig:
                return getNativeBigFlag();
            case FloatIcon:
                return getFloatIconFlag();
            case FloatBanner:
                return getFloatBannerFlag();
            default:
                return false;
        }
    }

    public void show(AdType adType, String sceneId) {
        for (AdHandler handler : getAdHandlers(adType)) {
            // The scene id is set on every handler of the requested type before dispatch.
            handler.sceneId = sceneId;
        }
        switch (adType) {
            case Banner:
                // The position comes from the last showBanner call, and the float icon coordinates
                // from the last showFloatIcon call.
                showBanner(bannerPos);
                break;
            case Inters:
                showInters();
                break;
            case Video:
                showVideo();
                break;
            case NativeBig:
                showNativeBig();
                break;
            case FloatIcon:
                showFloatIcon(floatIconX, floatIconY);
                break;
            case FloatBanner:
                showFloatBanner();
                break;
        }
    }

    public void hide(AdType adType) {
        // Banner hides go through hideBanner, so the requested flag clears and the refresh timer
        // stops; other types hide each handler directly.
        if (adType == AdType.Banner) {
            hideBanner();
            return;
        }
        for (AdHandler handler : getAdHandlers(adType)) {
            handler.hide();
        }
    }

    /*******************
     * banner
     **********************/
    public void showBanner(int pos) {
        bannerPos = pos;
        isBannerShow = true;
        // Removing any pending refresh first keeps only one refresh chain alive when showBanner is
        // called repeatedly.
        mainHandler.removeCallbacks(bannerRefreshRunnable);
        //按优先级排好的可用banner类型，优先展示已准备好的
        List<AdHandler> list = AdControl.getInstance().getEnableBannerTypes(getAdHandlers(AdType.Banner));
        if (list != null && !list.isEmpty()) {
            AdHandler bannerHandler = getReadyAd(list, null);
            if (bannerHandler == null) {
                // When nothing is ready, the top-priority banner is still asked to show.
                bannerHandler = list.get(0);
            }
            bannerHandler.bannerShowPos = pos;
            bannerHandler.show();
        }
        int refreshTime = AdControl.getInstance().getBannerRefreshTime();
        // A refresh time of 0 or less turns refresh off; a value of 30 schedules the next refresh
        // 30000 ms later.
        if (refreshTime > 0) {
            mainHandler.postDelayed(bannerRefreshRunnable, refreshTime * 1000L);
        }
    }

    public void hideBanner() {
        isBannerShow = false;
        mainHandler.removeCallbacks(bannerRefreshRunnable);
        for (AdHandler handler : getAdHandlers(AdType.Banner)) {
            handler.hide();
        }
    }

    /*******************
     * 插屏
     **********************/
    public boolean getIntersFlag() {
        return getReadyAd(AdControl.getInstance().getEnableIntersTypes(getIntersHandlers()), null) != null;
    }

    public void showInters() {
        // While the interval limit holds, the request is dropped.
        if (AdControl.getInstance().isAttainIntersIntervalLimit()) {
            return;
        }
        if (AdControl.getInstance().isAttainIntersDelayLimit()) {
            // Under the delay limit, showing waits a random number of seconds from AdControl, for
            // example 3000 ms for 3. Readiness is checked only when the delayed call runs.
            mainHandler.postDelayed(this::doShowInters, AdControl.getInstance().getIntersDelayRandomTime() * 1000L);
            return;
        }
        doShowInters();
    }

    private void doShowInters() {
        //按权重选出的类型在第一位，没准备好时展示其他已准备好的类型
        AdHandler intersHandler = getReadyAd(AdControl.getInstance().getEnableIntersTypes(getIntersHandlers()), null);
        if (intersHandler == null) {
            Log.e("no inters ad is ready");
            return;
        }
        // Set on every show: true for a Video handler standing in as an interstitial, false
        // otherwise.
        intersHandler.isVideoAsInters = intersHandler.type == AdType.Video;
        intersHandler.show();
    }

    /*******************
     * 激励视频
     **********************/
    public boolean getVideoFlag() {
        // Video counts as available only when AdControl enables it and at least one video handler
        // is ready.
        return AdControl.getInstance().getEnableVideo() && getReadyAd(getAdHandlers(AdType.Video), null) != null;
    }

    public void showVideo() {
        AdHandler videoHandler = AdControl.getInstance().getEnableVideo() ? getReadyAd(getAdHandlers(AdType.Video), null) : null;
        if (videoHandler == null) {
            //没有准备好的视频，用已准备好的插屏代替，关闭后回调奖励
            videoHandler = getReadyAd(AdControl.getInstance().getCanEjectAdList(AdType.Inters, AdInstType.Inters, true, allAdHandlers), AdType.Inters);
            // The AdType.Inters filter keeps only interstitial handlers from the candidate list,
            // so a missing video never falls back to another video.
            if (videoHandler == null) {
                // Code 1004 with reward set to false tells the game that no ad played.
                SDKAdPlatform.getInstance().onResult(1004,
                        new AdParams().setType(AdType.Video).setReward(false).setErrorMsg("no video ad is ready"));
                return;
            }
            videoHandler.isIntersAsVideo = true;
        }
        videoHandler.show();
    }

    /*******************
     * 大原生
     **********************/
    public boolean getNativeBigFlag() {
        return AdControl.getInstance().getEnableNativeBig() && getReadyAd(getAdHandlers(AdType.NativeBig), null) != null;
    }

    public void showNativeBig() {
        // Nothing shows when native big is disabled or no handler is ready; unlike banner and
        // float icon, there is no fallback to a handler that is not ready.
        AdHandler nativeBigHandler = getReadyAd(getAdHandlers(AdType.NativeBig), null);
        if (AdControl.getInstance().getEnableNativeBig() && nativeBigHandler != null) {
            nativeBigHandler.show();
        }
    }

    public void hideNativeBig() {
        hide(AdType.NativeBig);
    }

    /*******************
     * 悬浮icon
     **********************/
    public boolean getFloatIconFlag() {
        return AdControl.getInstance().getEnableFloatIcon() && getReadyAd(getAdHandlers(AdType.FloatIcon), null) != null;
    }

    public void showFloatIcon(double x, double y) {
        // The coordinates are saved before the enable and empty checks, so a later show(FloatIcon)
        // reuses them even if this call showed nothing.
        floatIconX = x;
        floatIconY = y;
        List<AdHandler> list = getAdHandlers(AdType.FloatIcon);
        if (!AdControl.getInstance().getEnableFloatIcon() || list.isEmpty()) {
            return;
        }
        AdHandler floatIconHandler = getReadyAd(list, null);
        if (floatIconHandler == null) {
            // Falls back to the first handler when none is ready.
            floatIconHandler = list.get(0);
        }
        floatIconHandler.floatIconRatioX = x;
        floatIconHandler.floatIconRatioY = y;
        floatIconHandler.show();
    }

    public void hideFloatIcon() {
        hide(AdType.FloatIcon);
    }

    /*******************
     * 底部悬浮banner
     **********************/
    public boolean getFloatBannerFlag() {
        return AdControl.getInstance().getEnableFloatBanner() && getReadyAd(getAdHandlers(AdType.FloatBanner), null) != null;
    }

    public void showFloatBanner() {
        // Follows the same rule as native big: the type must be enabled and have a ready handler.
        AdHandler floatBannerHandler = getReadyAd(getAdHandlers(AdType.FloatBanner), null);
        if (AdControl.getInstance().getEnableFloatBanner() && floatBannerHandler != null) {
            floatBannerHandler.show();
        }
    }
}
