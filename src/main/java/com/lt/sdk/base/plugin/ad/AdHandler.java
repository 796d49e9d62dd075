/*
 * Base class for one ad slot that cycles through a list of ad unit ids and runs a load and show
 * state machine (UNLOAD, LOADING, LOADED) for a subclass. Subclasses do the network work in the
 * doInit, doLoad, doShow, doHide and doTick hooks, then call onLoad, onShow, onHide, onClick,
 * onClose and onReward when results come back. A show request that arrives before loading finishes
 * is held in ready2show and carried out by onLoad. tick retries loading while the slot is
 * unloaded. Every event is reported through SDKAdPlatform.onResult with the shared adParams
 * object, and init must run before load, tick or show.
 */
package com.lt.sdk.base.plugin.ad;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdLoadState;
import com.lt.sdk.base.model.AdParams;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.plugin.umg.UmegManager;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.lt.sdk.base.pub.SDKPlatform;

public class AdHandler {
    /**
     * The show callback can refuse a display by returning false, in which case AdHandler.show
     * leaves every flag untouched.
     */
    public interface AdHandlerListener {

        boolean show(AdHandler handler);

        void onShow(AdHandler instance, boolean suc);

        void onHide(AdHandler instance);

        void hide(AdHandler handler);
    }

    public AdType type;
    public AdInstType instType;

    protected AdHandlerListener listener;
    /**
     * idIndex always points at the next id to use and wraps to 0 at the end, so load and
     * getNextAdId move through the same rotation.
     */
    protected String[] idList;
    protected int idIndex;
    /**
     * isShow is set once the listener accepts a show and is cleared only by onHide. ready2show
     * marks a show request that is waiting for the load to finish.
     */
    public boolean isShow = false;
    public boolean ready2show = false;
    protected boolean sucShow = false;
    /**
     * Counts consecutive load failures. It is reset by a successful load, by show and by isReady,
     * and tick stops retrying once it reaches twice the number of ids.
     */
    protected int loadFailTimes = 0;

    private long lastShowTime = 0;
    private long lastHideTime = 0;

    private long recordShowTime = 0;
    /**
     * Threshold in ms for total display time before a reload is forced. With the default 0, any
     * display longer than 0 ms sends the slot back to UNLOAD on hide.
     */
    protected long recordShowTimeSpace = 0;

    protected int doLoadIntervalTime = 3 * 1000;

    protected long lastDoLoadTime = 0;

    private long loadStartTime = 0;
    private long loadEndTime = 0;

    public int bannerShowPos = 0;

    public double floatIconRatioX = 0;
    public double floatIconRatioY = 0;

    public String sceneId = "";

    public boolean isVideoAsInters = false;
    public boolean isIntersAsVideo = false;

    protected AdLoadState loadState = AdLoadState.UNLOAD;

    /**
     * A single instance is reused for every report, so each onResult call receives the same object
     * with fields changed in place.
     */
    protected AdParams adParams = new AdParams();


    public void setListener(AdHandlerListener listener) {
        this.listener = listener;
    }

    protected void logD(String msg) {
        Log.d("[" + instType + "] " + msg);
    }

    /**
     * Resets the fields that belong to one event but keeps the adId set by load, so later reports
     * still carry the id that was loaded.
     */
    protected AdParams genAdParams() {
        adParams.setType(type)
                .setInstType(instType)
                .setSceneId(sceneId)
                .setReady(false)
                .setAdLoadTime(0)
                .setReward(false)
                .setErrorMsg("")
                .setVideoAsInters(false);
        return adParams;
    }

    protected void doInit() {
    }

    /**
     * Acts only from UNLOAD, so repeated tick calls cannot start overlapping loads. idIndex is
     * advanced after doLoad, so with ids [a,b] and idIndex 2 the index wraps to 0, loads a and
     * leaves idIndex at 1.
     */
    public void load() {
        if (loadState != AdLoadState.UNLOAD) {
            return;
        }
        loadState = AdLoadState.LOADING;
        // idList must be non-empty, otherwise idList[idIndex] throws.
        if (idIndex >= idList.length) {
            idIndex = 0;
        }
        logD("load:" + idIndex + " : " + idList[idIndex]);

        adParams.setAdId(idList[idIndex]);

        loadStartTime = System.currentTimeMillis();
        doLoad(idList[idIndex]);

        idIndex++;
    }

    protected void doLoad(String id) {
    }

    /**
     * Resetting loadFailTimes lets tick resume retrying after it has given up. When the ad is not
     * loaded yet, ready2show makes onLoad call doShow once the load succeeds.
     */
    public void show() {
        if (isShow || ready2show) {
            loadFailTimes = 0;
            return;
        }
        if (!listener.show(this)) {
            return;
        }
        isShow = true;
        if (sucShow) {
            return;
        }
        logD("show: " + loadState);
        if (loadState != AdLoadState.LOADED) {
            ready2show = true;
            loadFailTimes = 0;
            return;
        }
        doShow();
    }

    protected void doShow() {
    }

    protected String getNextAdId() {
        if (idIndex >= idList.length) {
            idIndex = 0;
        }
        logD("getNextAdId: " + idIndex + ":" + idList[idIndex]);
        String id = idList[idIndex];
        idIndex++;
        return id;
    }

    /**
     * Has a side effect: it clears the failure counter, so asking whether the ad is ready also
     * re-enables automatic reloads.
     */
    public boolean isReady() {
        loadFailTimes = 0;
        return loadState == AdLoadState.LOADED;
    }

    /**
     * Only records the hide time and calls doHide. isShow stays true until the subclass reports
     * onHide.
     */
    public void hide() {
        if (!isShow) {
            return;
        }
        lastHideTime = System.currentTimeMillis();
        if (type == AdType.Banner) {
            AdControl.getInstance().setBannerLastHideTime(lastHideTime);
        }
        doHide();
    }

    protected void doHide() {
    }

    /**
     * Example with 3 ids: after 6 consecutive failures tick only calls doTick until show or
     * isReady resets the counter. load is posted to the main thread.
     */
    public void tick() {
        if (loadState != AdLoadState.UNLOAD) {
            doTick();
            return;
        }
        if (loadFailTimes >= idList.length * 2) {
            doTick();
            return;
        }
        SDKPlatform.getInstance().runOnMainThread(this::load);
    }

    protected void doTick() {

    }

    /**
     * On failure the state goes back to UNLOAD so the next tick loads the next id in the rotation.
     * The load duration is end time minus the start time recorded in load.
     */
    protected void onLoad(boolean suc, String errMsg) {
        logD("onLoad:" + suc + ":" + (errMsg != null ? errMsg : ""));
        if (suc) {
            loadState = AdLoadState.LOADED;
            loadFailTimes = 0;
            if (ready2show) {
                doShow();
            }
        } else {
            loadState = AdLoadState.UNLOAD;
            loadFailTimes++;
        }
        loadEndTime = System.currentTimeMillis();
        genAdParams().setAdLoadTime(loadEndTime - loadStartTime)
                .setErrorMsg(errMsg);
        SDKAdPlatform.getInstance().onResult(suc ? 1007 : 1005, adParams);
    }

    protected void onShow(boolean suc, String errMsg) {
        // The show was cancelled before the network answered, so the ad that has appeared is taken
        // down.
        if (!isShow) {
            doHide();
            return;
        }
        // Once a show has succeeded, repeated callbacks are ignored until onHide clears sucShow.
        if (sucShow) {
            return;
        }
        logD("onShow: " + suc + " : " + (errMsg != null ? errMsg : ""));
        sucShow = suc;
        if (suc) {
            lastShowTime = System.currentTimeMillis();
            if (type == AdType.Inters) {
                AdControl.getInstance().intersShowTimesIncrement();
            }
        } else {
            loadState = AdLoadState.UNLOAD;
            // The check runs again on the main thread because isShow may have changed before the
            // task runs. If the show request is still active, the slot is hidden and a new load
            // starts.
            SDKPlatform.getInstance().runOnMainThread(() -> {
                if (isShow) {
                    hide();
                    load();
                }
            });
        }
        listener.onShow(this, suc);
        if (AdControl.getInstance().isSc()) {
            UmegManager.getInstance().report(type.getAdType(), "las");
        }
        SDKAdPlatform.getInstance().onResult(suc ? 1001 : 1009,
                genAdParams().setErrorMsg(errMsg));

    }

    protected void onHide() {
        if (!isShow) {
            return;
        }
        sucShow = false;
        logD("onHide");
        // Once accumulated show time exceeds the allowed span, the ad must be reloaded
        if (loadState != AdLoadState.LOADING && lastShowTime > 0) {
            // Example with recordShowTimeSpace 60000: displays of 40000 and 30000 ms add up to
            // 70000, which is over the limit, so the counter resets and the slot returns to
            // UNLOAD. Math.abs keeps a clock step backwards from subtracting time.
            recordShowTime += Math.abs(System.currentTimeMillis() - lastShowTime);
            if (recordShowTime > recordShowTimeSpace) {
                recordShowTime = 0;
                loadState = AdLoadState.UNLOAD;
            }
            lastShowTime = 0;
        }
        ready2show = false;
        isShow = false;
        listener.onHide(this);
        if (AdControl.getInstance().isSc()) {
            UmegManager.getInstance().report(type.getAdType(), "ldd");
        }
        // The hide report carries the video-as-interstitial flag, which is then cleared so the
        // next show is not marked.
        genAdParams().setVideoAsInters(isVideoAsInters);
        SDKAdPlatform.getInstance().onResult(1002, adParams);
        isVideoAsInters = false;
        // An interstitial shown in place of a video sends a second, rewarded report typed as
        // Video. The next genAdParams call resets the type to this handler's own.
        if (isIntersAsVideo) {
            adParams.setType(AdType.Video)
                    .setInstType(AdInstType.Video)
                    .setIntersAsVideo(isIntersAsVideo)
                    .setReward(true)
                    .setErrorMsg("插屏作为视频，回调奖励");
            SDKAdPlatform.getInstance().onResult(1004, adParams);
            isIntersAsVideo = false;
        }
    }

    protected void onClick() {
        if (AdControl.getInstance().isSc()) {
            UmegManager.getInstance().report(type.getAdType(), "ldd");
        }
        SDKAdPlatform.getInstance().onResult(1003, genAdParams());
    }


    protected void onClose() {
        logD("onClose");
        // Only Banner and Inters update AdControl counters. Every type sends the close report.
        switch (type) {
            case Banner:
                AdControl.getInstance().bannerCloseTimesIncrement();
                break;
            case Inters:
                AdControl.getInstance().setIntersLastHideTime();
                break;
        }
        SDKAdPlatform.getInstance().onResult(1010, genAdParams());
    }

    protected void onReward(boolean suc) {
        // A video played as an interstitial grants no reward.
        if (isVideoAsInters) {
            return;
        }
        genAdParams().setReward(suc);
        SDKAdPlatform.getInstance().onResult(1004, adParams);
    }

    /**
     * The fields are set before doInit so that subclasses can read them there.
     */
    public void init(AdType type, AdInstType instType, String[] ids) {
        this.type = type;
        this.instType = instType;
        this.idList = ids;
        doInit();
    }

}
