/*
 * Gates ad placements behind a remote configuration. init fetches a JSON config, and parseConfig
 * hands each section to its own feature controller singleton. The query methods then combine those
 * controllers' switches and rates with counters and timestamps kept here to decide whether, when
 * and which ad handler to show. Callers feed state back by incrementing counters and recording
 * hide or run times, which later calls compare against the configured intervals. Banner and
 * interstitial list queries return null until a config request has succeeded, and all state lives
 * in one lazily created instance reached through getInstance.
 */
package com.lt.sdk.base.control;

import android.app.Activity;

import com.lt.sdk.base.api.IApiListener;
import com.lt.sdk.base.api.impl.AdConfigApi;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.common.utils.SDKTools;
import com.lt.sdk.base.control.ctrl.AdSwitchCtrl;
import com.lt.sdk.base.control.ctrl.BannerCtrl;
import com.lt.sdk.base.control.ctrl.InoutCtrl;
import com.lt.sdk.base.control.ctrl.IntersCtrl;
import com.lt.sdk.base.control.ctrl.IntersMultipleCtrl;
import com.lt.sdk.base.control.ctrl.JumpCtrl;
import com.lt.sdk.base.control.ctrl.PrivacyCtrl;
import com.lt.sdk.base.control.ctrl.SpecialCtrl;
import com.lt.sdk.base.control.ctrl.VirtualCtrl;
import com.lt.sdk.base.control.weight.WeightRandom;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.model.BannerPriorityType;
import com.lt.sdk.base.plugin.ad.AdHandler;
import com.lt.sdk.base.plugin.umg.UmegManager;
import com.lt.sdk.base.pub.SDKCode;
import com.lt.sdk.base.pub.SDKPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * 管理所有广告控制类
 */
public class AdControl {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static AdControl instance;
    /**
     * Used by requestAdConfig for the proxy and VPN check and the app version name; set by init,
     * so init must run before any config request.
     */
    private Activity mActivity;
    //请求广告配置数据结果
    private boolean reqComplete = false;
    //请求广告配置失败后，能进行重新尝试
    private boolean needRetryReqAd = false;


    //banner控制参数
    //广告关闭次数 （点击关闭或者定时时间到了后自动关闭？）
    private int bannerCloseTimes = 0;
    //banner上次隐藏时间(点击关闭或者定时关闭)
    private long bannerLastHideTime = 0;//先设置为0,第一次加载时立即加载。


    //inters控制参数
    //单位周期重复展示次数
    private int intersShowTimes = 0;
    //上一次广告关闭时间
    private long intersLastHideTime = 0;
    //单位周期中，当前展示周期次数
    private int nowIntersIntervalTimes = 0;
    //单位周期中，当前延迟周期次数
    private int nowIntersDelayTimes = 0;
    //是否开屏等同于插屏
    private boolean splashAsInters = false;//默认否，平台显示隐藏兼容变量


    //exit控制参数
    //退出是否触发过广告
    private boolean exitTriggerAdMark = false;

    //inout控制参数
    //单位周期重复展示次数
    private int inoutRunTimes = 0;
    //单位周期中，当前展示周期次数
    private int nowInoutIntervalTimes = 0;
    //上一次结束时间(回形)
    private long inoutLastRunTime = 0;


    //当前广告激活来源是否为自然量，默认false
    private boolean isNaturalFlow = false;

    //存储全部当前广告控制config
    private JSONObject allAdJson = null;


    //等待广告配置请求结果的回调
    private final List<ReqResult> reqResults = new ArrayList<>();

    /**
     * Callback for one config request result, where suc is true on success; each registered
     * callback is invoked once and then dropped.
     */
    public interface ReqResult {
        void onResult(boolean suc);
    }

    public static AdControl getInstance() {
        if (instance == null) {
            instance = new AdControl();
        }
        return instance;
    }

    /**
     * Stores the activity and starts the first config request; banner and interstitial list
     * queries return null until that request succeeds.
     */
    public void init(Activity activity) {
        mActivity = activity;
        requestAdConfig();
    }

    //请求广告配置
    private void requestAdConfig() {
        // The proxy or VPN flag is sent with the app version name as query parameters.
        boolean vpnOrProxy = false;
        if (SDKTools.isProxy(mActivity) || SDKTools.isVPN(mActivity)) {
            vpnOrProxy = true;
        }

        AdConfigApi.queryAdConfig(vpnOrProxy, SDKTools.getAppVersionName(mActivity), new IApiListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // Parsing and the flag update run on the main thread, so the controllers hold the
                // new config before the platform result and the waiting callbacks are notified, in
                // that order.
                SDKPlatform.getInstance().runOnMainThread(() -> {
                    Log.d("requestAdConfig onSuccess. data:" + data.toString());
                    parseConfig(data);

                    // Once set this stays true; a later failed request does not clear it, so the
                    // previously parsed config keeps being used.
                    reqComplete = true;

                    SDKPlatform.getInstance().onResult(SDKCode.REQ_AD_SUCCESS, "");//通知请求广告配置完成
                    notifyReqResults(true);
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.e("requestAdConfig onFailed. code:" + code + ";msg:" + msg);
                // Set on the callback thread before posting; it lets retryRequestAdConfig start
                // exactly one new request per failure.
                needRetryReqAd = true;
                SDKPlatform.getInstance().runOnMainThread(() -> {
                    SDKPlatform.getInstance().onResult(SDKCode.REQ_AD_FAIL, msg);//通知请求广告配置失败
                    notifyReqResults(false);
                });
            }
        });
    }

    //重新请求广告配置，结果通过 ReqResult 回调
    public void reqRemoteConfig(ReqResult reqResult) {
        // Every call issues a fresh request, and whichever result arrives first notifies all
        // callbacks queued so far, including ones added for requests still in flight.
        reqResults.add(reqResult);
        requestAdConfig();
    }

    private void notifyReqResults(boolean suc) {
        // Copying and clearing before invoking means a callback that registers again, for example
        // through reqRemoteConfig, waits for the next result instead of being called now, and the
        // loop never walks a list being modified.
        List<ReqResult> results = new ArrayList<>(reqResults);
        reqResults.clear();
        for (ReqResult result : results) {
            result.onResult(suc);
        }
    }

    /**
     * Returns "" before any config has arrived; afterwards optString also yields "" for a missing
     * key, and non-string values come back in their string form.
     */
    public String getRemoteConfig(String key) {
        if (allAdJson == null) {
            return "";
        }
        return allAdJson.optString(key);
    }

    public void retryRequestAdConfig() {
        // Acts only after a failure, and the flag is cleared first so repeated calls do not start
        // parallel requests.
        if (!needRetryReqAd) return;
        needRetryReqAd = false;
        requestAdConfig();
    }

    public JSONObject getAllAdJson() {
        return allAdJson;
    }

    /**
     * Each section is passed on only if present and a JSON object; a missing or non-object section
     * leaves that controller with whatever it held before. The whole object is kept for
     * getRemoteConfig and getAllAdJson.
     */
    private void parseConfig(JSONObject json) {
        allAdJson = json;

        //解析隐私政策控制配置
        if (json.has("privacyPolicy")) {
            JSONObject privacyPolicy = json.optJSONObject("privacyPolicy");
            if (privacyPolicy != null) {
                PrivacyCtrl.getInstance().initCtrl(privacyPolicy);
            }
        }
        //解析虚拟按键控制配置
        if (json.has("virtualKey")) {
            JSONObject virtual = json.optJSONObject("virtualKey");
            if (virtual != null) {
                VirtualCtrl.getInstance().initCtrl(virtual);
            }
        }
        //解析外呼回形控制配置
        if (json.has("backgroundSwitch")) {
            JSONObject inOut = json.optJSONObject("backgroundSwitch");
            if (inOut != null) {
                InoutCtrl.getInstance().initCtrl(inOut);
            }
        }
        //解析广告展示控制
        if (json.has("adSwitch")) {
            JSONObject adSwitch = json.optJSONObject("adSwitch");
            if (adSwitch != null) {
                AdSwitchCtrl.getInstance().initCtrl(adSwitch);
            }
        }
        //解析banner控制配置
        if (json.has("banner")) {
            JSONObject adBanner = json.optJSONObject("banner");
            if (adBanner != null) {
                BannerCtrl.getInstance().initCtrl(adBanner);
            }
        }
        //解析插屏控制配置
        if (json.has("screen")) {
            JSONObject adScreen = json.optJSONObject("screen");
            if (adScreen != null) {
                IntersCtrl.getInstance().initCtrl(adScreen);
            }
        }
        //解析混插控制配置
        if (json.has("screenMultiple")) {
            JSONObject adScreenMul = json.optJSONObject("screenMultiple");
            if (adScreenMul != null) {
                IntersMultipleCtrl.getInstance().initCtrl(adScreenMul);
            }
        }
        //解析归因特殊控制配置
        if (json.has("special")) {
            JSONObject special = json.optJSONObject("special");
            if (special != null) {
                SpecialCtrl.getInstance().initCtrl(special);
            }
        }
        //解析跳转控制配置
        if (json.has("jump")){
            JSONObject jump = json.optJSONObject("jump");
            if (jump != null) {
                JumpCtrl.getInstance().initCtrl(jump);
            }
        }
        //解析统计初始化参数
        if (json.has("sc")) {
            String sc = json.optString("sc");
            // An empty "sc" value is ignored, so statistics init parameters are only set when the
            // config carries one.
            if (!sc.equals("")) {
                UmegManager.getInstance().setInitParams(sc);
            }
        }
    }

    //banner加载成功一次,广告关闭数加1(点击关闭或者定时时间到了后自动关闭)
    public void bannerCloseTimesIncrement() {
        // Nothing in this class resets the counter, so once it reaches the configured maximum
        // getEnableBannerTypes keeps returning null for this instance's lifetime.
        bannerCloseTimes++;
    }

    public void setBannerLastHideTime(long bannerLastHideTime) {
        // Takes a timestamp in milliseconds, which getEnableBannerTypes compares against
        // System.currentTimeMillis.
        this.bannerLastHideTime = bannerLastHideTime;
    }

    public long getBannerLastHideTime() {
        return bannerLastHideTime;
    }

    /**
     * Returns null when the config is not loaded, the input is empty, the close limit is reached
     * or the reload interval has not passed. Otherwise it returns the switched-on banner handlers,
     * possibly none, with the preferred kind first.
     */
    public List<AdHandler> getEnableBannerTypes(List<AdHandler> bannerTypeHandle) {
        if (!reqComplete) {
            Log.e("not requestAdConfig");
            return null;
        }

        // Null or empty input yields null rather than an empty list.
        if (bannerTypeHandle==null || bannerTypeHandle.size()==0){
            Log.e("bannerTypeHandle is null");
            return null;
        }

        int maxCloseTimes = BannerCtrl.getInstance().getMaxCloseTimes();
        // A maxCloseTimes of 0 or less disables this limit.
        if (maxCloseTimes > 0 && bannerCloseTimes >= maxCloseTimes) {
            Log.e("banner has attain max close times. target max close times:" + maxCloseTimes);
            return null;
        }

        long currentTimeMillis = System.currentTimeMillis();
        int loadIntervalTime = BannerCtrl.getInstance().getLoadIntervalTime();
        // The interval is configured in seconds and compared in milliseconds, so 30 becomes 30000.
        // Because bannerLastHideTime starts at 0, the first load always passes this check.
        if (loadIntervalTime > 0 && (currentTimeMillis - bannerLastHideTime) < (loadIntervalTime * 1000L)) {
            Log.e("banner not attain load interval time. interval time:" + (currentTimeMillis - bannerLastHideTime)
                    + ";target interval time:" + (loadIntervalTime * 1000L));
            return null;
        }

        BannerPriorityType bannerPriorityType = BannerCtrl.getInstance().getBannerPriorityType();
        List<AdHandler> list = new ArrayList<>();
        for (AdHandler adHandle : bannerTypeHandle) {
            // Instance types other than the three banner kinds are dropped.
            switch (adHandle.instType) {
                case NativeBanner:
                    if (AdSwitchCtrl.getInstance().isNativeBannerSwitch()) {
                        // Inserting at index 0 puts the preferred kind in front while the others
                        // keep input order. For example, input [Banner, NativeBanner,
                        // TemplateBanner] with TEMPLATE preference and all switches on yields
                        // [TemplateBanner, Banner, NativeBanner]. If several handlers share the
                        // preferred kind, the last one ends up first.
                        if (bannerPriorityType == BannerPriorityType.NATIVE)
                            list.add(0, adHandle);
                        else
                            list.add(adHandle);
                    }
                    break;
                case TemplateBanner:
                    if (AdSwitchCtrl.getInstance().isTemplateBannerSwitch()) {
                        if (bannerPriorityType == BannerPriorityType.TEMPLATE)
                            list.add(0, adHandle);
                        else
                            list.add(adHandle);
                    }
                    break;
                case Banner:
                    if (AdSwitchCtrl.getInstance().isBannerSwitch()) {
                        if (bannerPriorityType == BannerPriorityType.SYSTEM)
                            list.add(0, adHandle);
                        else
                            list.add(adHandle);
                    }
                    break;
            }
        }

        return list;
    }

    //插屏展示次数加1
    public void intersShowTimesIncrement() {
        // Shares the counter that isAttainIntersIntervalLimit also increments on every call, so
        // both move toward the begin-times threshold.
        intersShowTimes++;
    }

    public void setIntersLastHideTime() {
        // Recorded as now; isAttainIntersIntervalLimit measures the minimum time gap from this
        // moment.
        this.intersLastHideTime = System.currentTimeMillis();
    }

    public boolean isVideoAsInters() {
        // True only when video is switched on and has a positive mixed-interstitial rate, the same
        // test getEnableIntersTypes applies to Video handlers.
        return AdSwitchCtrl.getInstance().isVideoSwitch() && IntersMultipleCtrl.getInstance().getVideoRate() > 0;
    }

    public boolean isSplashAsInters() {
        return splashAsInters;
    }

    /**
     * Keeps only handlers whose switch is on and whose mixed-interstitial rate is positive, and
     * builds a parallel rate list in the same order. It then moves one weighted-random pick to the
     * front. Returns null if the config is not loaded, the input is empty or nothing qualifies.
     */
    public List<AdHandler> getEnableIntersTypes(List<AdHandler> intersTypeHandle) {
        if (!reqComplete) {
            Log.e("not requestAdConfig");
            return null;
        }

        if (intersTypeHandle==null || intersTypeHandle.size()==0){
            Log.e("intersTypeHandle is null");
            return null;
        }

        List<AdHandler> list = new ArrayList<>();
        List<Integer> rateList = new ArrayList<>();
        for (AdHandler adHandle : intersTypeHandle) {
            // Handlers of other instance types, such as banners or splash, are skipped and never
            // returned.
            switch (adHandle.instType) {
                case NativeInters:
                    if (AdSwitchCtrl.getInstance().isNativeIntersSwitch() &&
                            IntersMultipleCtrl.getInstance().getNativeIntersRate() > 0) {
                        list.add(adHandle);
                        rateList.add(IntersMultipleCtrl.getInstance().getNativeIntersRate());
                    }
                    break;
                case TemplateInters:
                    if (AdSwitchCtrl.getInstance().isTemplateIntersSwitch() &&
                            IntersMultipleCtrl.getInstance().getTemplateIntersRate() > 0) {
                        list.add(adHandle);
                        rateList.add(IntersMultipleCtrl.getInstance().getTemplateIntersRate());
                    }
                    break;
                case Inters:
                    if (AdSwitchCtrl.getInstance().isIntersSwitch() &&
                            IntersMultipleCtrl.getInstance().getIntersRate() > 0) {
                        list.add(adHandle);
                        rateList.add(IntersMultipleCtrl.getInstance().getIntersRate());
                    }
                    break;
                case IntersVideo:
                    if (AdSwitchCtrl.getInstance().isIntersVideoSwitch() &&
                            IntersMultipleCtrl.getInstance().getIntersVideoRate() > 0) {
                        list.add(adHandle);
                        rateList.add(IntersMultipleCtrl.getInstance().getIntersVideoRate());
                    }
                    break;
                case Video:
                    if (AdSwitchCtrl.getInstance().isVideoSwitch() &&
                            IntersMultipleCtrl.getInstance().getVideoRate() > 0) {
                        list.add(adHandle);
                        rateList.add(IntersMultipleCtrl.getInstance().getVideoRate());
                    }
                    break;
            }
        }
        if (list.size() == 0) {
            Log.e("not have be up to the mustard inters type ad, please check switch and inters multiple control.");
            return null;
        } else {//按权重概率选出的类型放在第一位
            // Entry i of rateList is the weight of entry i of list, so the returned index selects
            // the matching handler. That handler moves to position 0 while the rest keep their
            // relative order.
            WeightRandom weightRandom = new WeightRandom();
            int index = weightRandom.getIndexByWeightList(rateList);
            AdHandler adHandler = list.get(index);
            list.remove(index);
            list.add(0, adHandler);
        }
        return list;
    }

    /*******************
     * 插屏控制逻辑
     **********************/
    //判断插屏到达间隔限制(返回true表示本次不展示)
    public boolean isAttainIntersIntervalLimit() {
        // Every call counts as an attempt, even one that ends up skipped. Trace with begin 3,
        // interval time 0 and interval times 2: calls 1 and 2 return true. Call 3 returns false
        // because the later checks need intersShowTimes above begin. Calls 4 and 5 return true as
        // the gap counter reaches 1 and 2, and call 6 returns false and resets it.
        this.intersShowTimes = intersShowTimes + 1;
        int intersBeginTimes = IntersCtrl.getInstance().getIntersBeginTimes();
        // A begin value of 0 or less makes the later checks apply from the first call.
        if (intersBeginTimes > 0 && (intersShowTimes < intersBeginTimes)) {
            Log.e("inters not attain begin times. begin times:" + intersBeginTimes + ";now times:" + intersShowTimes);
            return true;
        }
        // Incremented before the time check, so calls blocked by the time gap still count toward
        // the interval-times gap.
        nowIntersIntervalTimes = nowIntersIntervalTimes + 1;
        long currentTimeMillis = System.currentTimeMillis();
        int intersIntervalTime = IntersCtrl.getInstance().getIntersIntervalTime();
        // intersLastHideTime starts at 0, so the time gap is met until a hide has been recorded
        // through setIntersLastHideTime.
        if (intersShowTimes > intersBeginTimes && intersIntervalTime > 0 && (currentTimeMillis - intersLastHideTime) < (intersIntervalTime * 1000L)) {
            Log.e("inters not attain show interval time. interval time:" + (currentTimeMillis - intersLastHideTime)
                    + ";target interval time:" + (intersIntervalTime * 1000L));
            return true;
        }
        int intersIntervalTimes = IntersCtrl.getInstance().getIntersIntervalTimes();
        if (intersShowTimes > intersBeginTimes && intersIntervalTimes > 0 && nowIntersIntervalTimes <= intersIntervalTimes) {
            Log.e("inters not attain interval times. now interval times:" + nowIntersIntervalTimes
                    + ";target interval times:" + intersIntervalTimes);
            return true;
        }
        // Reset only when the ad may show, which starts a new gap count.
        nowIntersIntervalTimes = 0;
        return false;
    }

    /**
     * Returns true when this showing should be delayed, and false when delay is off or begin
     * exceeds end. With delayIntervalTimes of 1 or more, calls alternate: the first returns true
     * and sets the counter to 1, the next returns false and resets it. With 0 or less, the reset
     * branch is never taken, so every call returns true.
     */
    public boolean isAttainIntersDelayLimit() {
        if (!IntersMultipleCtrl.getInstance().isDelay())
            return false;

        int delayBeginTime = IntersMultipleCtrl.getInstance().getDelayBeginTime();
        int delayEndTime = IntersMultipleCtrl.getInstance().getDelayEndTime();
        if (delayBeginTime > delayEndTime) {
            Log.e("请检查插屏延时控制配置，开始时间不能大于结束时间");
            return false;
        }
        //判断插屏到达延时限制(返回true表示本次需要延时)
        int delayIntervalTimes = IntersMultipleCtrl.getInstance().getDelayIntervalTimes();
        if (nowIntersDelayTimes > 0 && nowIntersDelayTimes <= delayIntervalTimes) {
            nowIntersDelayTimes = 0;
            return false;
        }
        nowIntersDelayTimes = nowIntersDelayTimes + 1;
        return true;
    }

    public int getIntersDelayRandomTime() {
        Random random = new Random();
        int delayBeginTime = IntersMultipleCtrl.getInstance().getDelayBeginTime();
        int delayEndTime = IntersMultipleCtrl.getInstance().getDelayEndTime();
        // nextInt(end - begin + 1) yields 0 to end - begin, so the result lies in begin..end
        // inclusive; begin 2 and end 5 give nextInt(4) in 0..3 and a result of 2 to 5. Requires
        // begin <= end, since a bound of 0 or less makes nextInt throw IllegalArgumentException.
        int randomTime = delayBeginTime + random.nextInt(delayEndTime - delayBeginTime + 1);
        Log.d("inters delay time:" + randomTime);
        return randomTime;
    }

    /*******************
     * 视频控制逻辑
     **********************/
    public boolean getEnableVideo() {
        // These switch queries pass straight through to AdSwitchCtrl and, unlike the banner and
        // interstitial list queries, do not check whether a config request has completed.
        return AdSwitchCtrl.getInstance().isVideoSwitch();
    }

    /*******************
     * 大原生控制逻辑
     **********************/
    public boolean getEnableNativeBig() {
        return AdSwitchCtrl.getInstance().isNativeBigSwitch();
    }

    /*******************
     * 悬浮广告控制逻辑
     **********************/
    public boolean getEnableFloatIcon() {
        return AdSwitchCtrl.getInstance().isFloatIconSwitch();
    }

    public boolean getEnableFloatBanner() {
        return AdSwitchCtrl.getInstance().isFloatBannerSwitch();
    }

    /*******************
     * 防沉迷控制逻辑
     **********************/
    public boolean isDisableRealNameSwitch() {
        return AdSwitchCtrl.getInstance().isDisableRealNameSwitch();
    }


    /**
     * 获取可用于展示的广告列表；补充流程下插屏会按开关与混插配置补充其他插屏类型
     */
    public List<AdHandler> getCanEjectAdList(AdType type, AdInstType instType, boolean isReplenish, List<AdHandler> allAdHandle) {
        // When not replenishing, and for Video and NativeBig even when replenishing, the list
        // holds at most the first handler whose instance type equals instType. allAdHandle must
        // not be null.
        List<AdHandler> list = new ArrayList<>();
        if (!(isReplenish && type != AdType.Video && type != AdType.NativeBig)) {
            AdHandler handler = null;
            for (int i = 0; i < allAdHandle.size(); i++) {
                if (allAdHandle.get(i).instType == instType) {
                    handler = allAdHandle.get(i);
                    break;
                }
            }
            if (handler != null) {
                list.add(handler);
            }
            return list;
        }

        // Replenishing widens only interstitials; any other type gets an empty list.
        if (type != AdType.Inters) {
            return list;
        }

        for (int i = 0; i < allAdHandle.size(); i++) {
            AdHandler adHandle = allAdHandle.get(i);
            // Both Inters and Video handlers are considered, so a video can fill an interstitial
            // slot. The requested instance type goes to the front regardless of its switch, and
            // the others are appended in input order only if switched on with a positive rate.
            // Unlike getEnableIntersTypes, there is no weighted pick, and an empty list is
            // returned instead of null.
            if ((adHandle.type == AdType.Inters) || (adHandle.type == AdType.Video)) {
                if (adHandle.instType == instType) {
                    list.add(0, adHandle);//指定类型优先放在第一位
                } else {
                    switch (adHandle.instType) {
                        case IntersVideo:
                            if (AdSwitchCtrl.getInstance().isIntersVideoSwitch() &&
                                    IntersMultipleCtrl.getInstance().getIntersVideoRate() > 0)
                                list.add(adHandle);
                            break;
                        case NativeInters:
                            if (AdSwitchCtrl.getInstance().isNativeIntersSwitch() &&
                                    IntersMultipleCtrl.getInstance().getNativeIntersRate() > 0)
                                list.add(adHandle);
                            break;
                        case TemplateInters:
                            if (AdSwitchCtrl.getInstance().isTemplateIntersSwitch() &&
                                    IntersMultipleCtrl.getInstance().getTemplateIntersRate() > 0)
                                list.add(adHandle);
                            break;
                        case Inters:
                            if (AdSwitchCtrl.getInstance().isIntersSwitch() &&
                                    IntersMultipleCtrl.getInstance().getIntersRate() > 0)
                                list.add(adHandle);
                            break;
                        case Video:
                            if (AdSwitchCtrl.getInstance().isVideoSwitch() &&
                                    IntersMultipleCtrl.getInstance().getVideoRate() > 0)
                                list.add(adHandle);
                            break;
                    }
                }


            }
        }
        return list;
    }


    //返回key键 & 虚拟键 控制
    //虚拟键是否触发?
    public boolean isInvokeVirtual(boolean isReturn) {
        // Once triggerExitAdMark has run, neither key ever triggers again.
        if (exitTriggerAdMark) return false;
        boolean isJudgeVirtual = false;//是否小于概率
        // randomNum is 0..99, so a rate acts as a percentage: a rate of 30 triggers on 30 of the
        // 100 values, 0 never triggers and 100 or more always does.
        int randomNum = new Random().nextInt(100);//获取随机数
        // The return key and the virtual key each use their own open flag and rate, and a key
        // whose flag is closed yields false.
        if (isReturn && VirtualCtrl.getInstance().isOpenReturnKey()) {
            isJudgeVirtual = (randomNum < VirtualCtrl.getInstance().getReturnKeyRate());
        } else if (!isReturn && VirtualCtrl.getInstance().isOpenVirtualKey()) {
            isJudgeVirtual = (randomNum < VirtualCtrl.getInstance().getVirtualKeyRate());
        }
        return isJudgeVirtual;
    }

    public AdInstType getVirtualPopupType() {
        AdInstType instType = null;

        // Names other than the five listed fall through to the Inters default below.
        switch (VirtualCtrl.getInstance().getPopupType()) {
            case "SPLASH":
                instType = AdInstType.Splash;
                break;
            case "NATIVE_SCREEN":
                instType = AdInstType.NativeInters;
                break;
            case "TEMPLATE_SCREEN":
                instType = AdInstType.TemplateInters;
                break;
            case "VIDEO":
                instType = AdInstType.Video;
                break;
            case "SCREEN":
                instType = AdInstType.Inters;
                break;
        }
        if (instType == null)//没有就给个默认的。
            instType = AdInstType.Inters;

        return instType;
    }

    //退出广告触发
    public void triggerExitAdMark() {
        exitTriggerAdMark = true;
    }


    //banner刷新控制
    public int getBannerRefreshTime() {
        return BannerCtrl.getInstance().getBannerRefreshTime();
    }


    //外呼回形控制
    public boolean isOpenInout() {
        return InoutCtrl.getInstance().isOpen();
    }

    public void setInoutLastRunTime() {
        this.inoutLastRunTime = System.currentTimeMillis();
    }

    public AdInstType getInoutPopupType() {
        // The order of these weights fixes what each index means in the switch below.
        int intersRate = InoutCtrl.getInstance().getIntersRate();
        int nativeIntersRate = InoutCtrl.getInstance().getNativeIntersRate();
        int templateIntersRate = InoutCtrl.getInstance().getTemplateIntersRate();
        int splashRate = InoutCtrl.getInstance().getSplashRate();
        int nativeSplashRate = InoutCtrl.getInstance().getNativeSplashRate();

        List<Integer> rateList = new ArrayList<>();
        rateList.add(intersRate);
        rateList.add(nativeIntersRate);
        rateList.add(templateIntersRate);
        rateList.add(splashRate);
        rateList.add(nativeSplashRate);
        WeightRandom weightRandom = new WeightRandom();
        int index = weightRandom.getIndexByWeightList(rateList);
        AdInstType instType;
        switch (index) {
            case 0:
                instType = AdInstType.Inters;
                break;
            case 1:
                instType = AdInstType.NativeInters;
                break;
            case 2:
                instType = AdInstType.TemplateInters;
                break;
            // Both splash weights map to Splash, so together they set its chance; any other index
            // yields null.
            case 3:
            case 4:
                instType = AdInstType.Splash;
                break;
            default:
                instType = null;
                break;
        }
        return instType;
    }

    //判断外呼回形到达间隔限制(返回true表示本次不执行)
    public boolean isAttainInoutIntervalLimit() {
        // Uses the same counting scheme as isAttainIntersIntervalLimit, but measures the time gap
        // from inoutLastRunTime, which setInoutLastRunTime records, instead of from a hide time.
        this.inoutRunTimes = inoutRunTimes + 1;
        int inoutBeginTimes = InoutCtrl.getInstance().getInoutBeginTimes();
        if (inoutBeginTimes > 0 && (inoutRunTimes < inoutBeginTimes)) {
            Log.e("inout not attain begin times. begin times:" + inoutBeginTimes + ";now times:" + inoutRunTimes);
            return true;
        }
        // Incremented even on calls that the time check below blocks.
        nowInoutIntervalTimes = nowInoutIntervalTimes + 1;
        long currentTimeMillis = System.currentTimeMillis();
        int inoutIntervalTime = InoutCtrl.getInstance().getInoutIntervalTime();
        if (inoutRunTimes > inoutBeginTimes && inoutIntervalTime > 0 && (currentTimeMillis - inoutLastRunTime) < (inoutIntervalTime * 1000L)) {
            Log.e("inout not attain show interval time. interval time:" + (currentTimeMillis - inoutLastRunTime)
                    + ";target interval time:" + (inoutIntervalTime * 1000L));
            return true;
        }
        int inoutIntervalTimes = InoutCtrl.getInstance().getInoutIntervalTimes();
        if (inoutRunTimes > inoutBeginTimes && inoutIntervalTimes > 0 && nowInoutIntervalTimes <= inoutIntervalTimes) {
            Log.e("inters not attain interval times. now interval times:" + nowInoutIntervalTimes
                    + ";target interval times:" + inoutIntervalTimes);
            return true;
        }
        // Reset only when a run is allowed.
        nowInoutIntervalTimes = 0;
        return false;
    }


    //统计sc值回调
    public boolean isSc() {
        // Only a natural-flow install combined with ad attribution gives false; every other
        // combination returns true.
        boolean isSc = true;
        if (isNaturalFlow && SpecialCtrl.getInstance().isAdAttribution()) {//自然量 && 归投
            isSc = false;
        }
        return isSc;
    }


    //设置当前广告激活来源是否为自然量
    public void setNaturalFlow(boolean naturalFlow) {
        // Read only by isSc.
        isNaturalFlow = naturalFlow;
    }

    /*******************
     * 跳转控制逻辑
     **********************/
    public boolean isOpenJump(){
        // The jump settings come straight from JumpCtrl, with no extra state kept here.
        return JumpCtrl.getInstance().isOpen();
    }
    public int getJumpSeconds(){
        return JumpCtrl.getInstance().getJumpSeconds();
    }
}
