/*
 * Holds the Xiaomi ad configuration and drives SDK initialisation for the ad plugin. parseParams
 * copies app credentials, ad id lists and display settings out of the server SDK parameters.
 * initAdSDK starts the mediation SDK once and passes its result to the queued listeners. After a
 * successful start, init schedules a delayed bottom floating banner. genAd maps instance types to
 * handler classes, and the show overrides retry a floating banner that was not ready when first
 * scheduled. One lazily created instance shares this state between the plugin and the splash
 * activity.
 */
package com.lt.sdk.ad.mi;

import android.os.Handler;

import com.lt.sdk.ad.mi.ad.BannerAd;
import com.lt.sdk.ad.mi.ad.FloatBannerAd;
import com.lt.sdk.ad.mi.ad.FloatIconAd;
import com.lt.sdk.ad.mi.ad.IntersAd;
import com.lt.sdk.ad.mi.ad.TemplateBannerAd;
import com.lt.sdk.ad.mi.ad.TemplateInters;
import com.lt.sdk.ad.mi.ad.VideoAd;
import com.lt.sdk.base.app.ApplicationHolder;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.model.SDKParams;
import com.lt.sdk.base.plugin.ad.AdCtrl;
import com.lt.sdk.base.plugin.ad.AdHandler;
import com.lt.sdk.base.server.ServerManager;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.ArrayList;
import java.util.List;

public class XiaomiAdCtrl extends AdCtrl {
    /**
     * getInstance creates this on first call, with no locking.
     */
    private static XiaomiAdCtrl instance;
    private String appId = "";
    private String appName = "";
    private String splashIdList[];
    private String adOrientation="portrait";

    private boolean debugModel=false;

    private int floatBannerRefreshTime=30;


    /**
     * Set when the delayed floating banner was not ready. The next interstitial show retries it
     * once and then clears the flag.
     */
    private boolean showFloatBannerFail=false;

    /**
     * Callers waiting for initialisation; the list is kept after success and cleared after
     * failure.
     */
    private List<AdSDKInitListener> adSdkInitListeners= new ArrayList<>();

    public static XiaomiAdCtrl getInstance() {
        if (instance == null) {
            instance = new XiaomiAdCtrl();
        }
        return instance;
    }


    /**
     * Becomes true when initialisation starts, not when it ends, and is reset to false on failure
     * so that a later call retries.
     */
    private boolean isInit=false;


    private boolean initSDKSuccess=false;// 初始化是否成功


    /**
     * 解析参数
     */
    public void parseParams() {
        SDKParams sdkParams = ServerManager.getInstance().getSDKParams();
        appId = sdkParams.contains("XIAOMI_AD_APP_ID") ? sdkParams.getString("XIAOMI_AD_APP_ID") : "";
        appName = sdkParams.contains("XIAOMI_AD_APP_NAME") ? sdkParams.getString("XIAOMI_AD_APP_NAME") : "";
        // Debug is on only for the exact string "true"; a missing key or any other value leaves it
        // off.
        debugModel= sdkParams.contains("XIAOMI_AD_DEBUG_MODEL")?"true".equals(sdkParams.getString("XIAOMI_AD_DEBUG_MODEL")):false;

        // Without both credentials the method returns early, so none of the ad id lists, the
        // refresh time or the orientation below are assigned.
        if (appId.isEmpty() || appName.isEmpty()) {
            Log.e("package is not appId or appName");
            return;
        }


        String splashIds = sdkParams.contains("XIAOMI_SPLASH_IDS") ? sdkParams.getString("XIAOMI_SPLASH_IDS") : "";
        // Each key holds a string that splitAndConfuseIds turns into an array; a missing key
        // passes an empty string.
        splashIdList = splitAndConfuseIds(splashIds);

        {
            String bannerIds = sdkParams.contains("XIAOMI_BANNER_IDS") ? sdkParams.getString("XIAOMI_BANNER_IDS") : "";
            bannerIdList = splitAndConfuseIds(bannerIds);
        }


        {
            String nativeBannerIds = sdkParams.contains("XIAOMI_NATIVE_BANNER_IDS") ? sdkParams.getString("XIAOMI_NATIVE_BANNER_IDS") : "";
            nativeBannerIdList = splitAndConfuseIds(nativeBannerIds);
        }

        {
            String templateBannerIds = sdkParams.contains("XIAOMI_TEMPLATE_BANNER_IDS") ? sdkParams.getString("XIAOMI_TEMPLATE_BANNER_IDS") : "";
            templateBannerIdList = splitAndConfuseIds(templateBannerIds);
        }


        {
            String nativeBigIds = sdkParams.contains("XIAOMI_NATIVE_BIG_IDS") ? sdkParams.getString("XIAOMI_NATIVE_BIG_IDS") : "";
            nativeBigIdList = splitAndConfuseIds(nativeBigIds);
        }


        {
            String templateBigIds = sdkParams.contains("XIAOMI_TEMPLATE_BIG_IDS") ? sdkParams.getString("XIAOMI_TEMPLATE_BIG_IDS") : "";
            templateBigIdList = splitAndConfuseIds(templateBigIds);
        }


        {
            String intersIds = sdkParams.contains("XIAOMI_INTERS_IDS") ? sdkParams.getString("XIAOMI_INTERS_IDS") : "";
            intersIdList = splitAndConfuseIds(intersIds);
        }
        {
            String intersVideoIds = sdkParams.contains("XIAOMI_INTERS_VIDEO_IDS") ? sdkParams.getString("XIAOMI_INTERS_VIDEO_IDS") : "";
            intersVideoIdList = splitAndConfuseIds(intersVideoIds);
        }
        {
            String nativeIntersIds = sdkParams.contains("XIAOMI_NATIVE_INTERS_IDS") ? sdkParams.getString("XIAOMI_NATIVE_INTERS_IDS") : "";
            nativeIntersIdList = splitAndConfuseIds(nativeIntersIds);
        }

        {
            String templateIntersIds = sdkParams.contains("XIAOMI_TEMPLATE_INTERS_IDS") ? sdkParams.getString("XIAOMI_TEMPLATE_INTERS_IDS") : "";
            templateIntersIdList = splitAndConfuseIds(templateIntersIds);
        }
        {
            String videoIds = sdkParams.contains("XIAOMI_VIDEO_IDS") ? sdkParams.getString("XIAOMI_VIDEO_IDS") : "";
            videoIdList = splitAndConfuseIds(videoIds);
        }

        {
            String floatIconIds = sdkParams.contains("XIAOMI_FLOAT_ICON_IDS") ? sdkParams.getString("XIAOMI_FLOAT_ICON_IDS") : "";
            floatIconIdList = splitAndConfuseIds(floatIconIds);
        }

        {
            String floatBannerIds = sdkParams.contains("XIAOMI_FLOAT_BANNER_IDS") ? sdkParams.getString("XIAOMI_FLOAT_BANNER_IDS") : "";
            floatBannerIdList = splitAndConfuseIds(floatBannerIds);
        }


        // Falls back to 30, the field's initial value, when the key is absent.
        floatBannerRefreshTime=sdkParams.contains("XIAOMI_FLOAT_BANNER_REFRESH_TIME") ? sdkParams.getInt("XIAOMI_FLOAT_BANNER_REFRESH_TIME") : 30;


        adOrientation=sdkParams.contains("XIAOMI_AD_ORIENTATION") ? sdkParams.getString("XIAOMI_AD_ORIENTATION") : "portrait";


    }


    @Override
    public void init() {
         // Only a successful start triggers onInitSuccess and the banner schedule; a failed start
         // does nothing here.
         initAdSDK(flag -> {
          if(flag){
            onInitSuccess();
              // The no-argument Handler binds to the calling thread's looper, so init must run on
              // a thread that has one, such as the main thread.
              Handler  handler = new Handler();
              Runnable runnable = () -> {
                  // After 15 s the floating banner is shown if the remote switch is on and ids
                  // exist. If it is not ready yet, the flag marks it for a retry on the next
                  // interstitial show.
                  if(AdControl.getInstance().getEnableFloatBanner() && floatBannerIdList!=null && floatBannerIdList.length>0 ){
                      if(getFloatBannerFlag()) {
                          showFloatBanner();
                      }else{
                          showFloatBannerFail=true;
                      }
                  }else {
                      Log.d("底部悬浮banner广告开关未打开 或广告id为空");
                  }
              };
              handler.postDelayed(runnable,1000*15); //延迟15秒在显示 底部悬浮 banner
          }
         });
    }



    /**
     *  初始化SDK
     */
    public  void initAdSDK(AdSDKInitListener adSdkInitListener){

        // While isInit holds, a new listener is answered at once if success is already known, or
        // queued until the SDK responds.
        if(isInit){
            if(adSdkInitListeners.size()>0){
                if(initSDKSuccess){
                    adSdkInitListener.onInitResult(true);
                }else {
                    adSdkInitListeners.add(adSdkInitListener);
                }
            }
            return;
        }else{
            adSdkInitListeners.add(adSdkInitListener);
        }

        // Set before the asynchronous SDK call, so calls made while it is pending are queued
        // instead of starting a second init.
        isInit = true;
        MiMoNewSdk.init(ApplicationHolder.getCurrApplication(), appId,
                appName,
                new MIMOAdSdkConfig.Builder()
                        .setDebug(debugModel).build(), new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        Log.d("initAdSDK onSuccess");
                        initSDKSuccess=true;
                        // Listeners stay in the list after success, so later callers reach the
                        // immediate-answer branch, which requires a non-empty list.
                        for(AdSDKInitListener adSDKInitListener : adSdkInitListeners){
                            adSDKInitListener.onInitResult(true);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        Log.e("initAdSDK onFailed, code:" + errorCode);
                        initSDKSuccess=false;
                        for(AdSDKInitListener adSDKInitListener : adSdkInitListeners){
                            adSDKInitListener.onInitResult(false);
                        }
                        // 已回调失败的监听不再保留，下次调用时重新初始化
                        adSdkInitListeners.clear();
                        isInit=false;
                    }
                });
    }


    /**
     * 构建广告实例
     */
    @Override
    protected AdHandler genAd(AdInstType adInstType) {
        // Any instance type without a case here yields null.
        switch (adInstType) {

            case Banner: {
                return new BannerAd();
            }
            case TemplateBanner: {
                return new TemplateBannerAd();
            }
            case Inters: {
                return new IntersAd();
            }
            case TemplateInters: {
                return new TemplateInters();
            }

            case Video:
                return new VideoAd();
            case FloatIcon:
                return new FloatIconAd();
            case FloatBanner:
                return  new FloatBannerAd();
            default:
                return null;
        }
    }

    /**
     * Receives true once the SDK has started and false if it failed.
     */
    public interface AdSDKInitListener {
        void onInitResult(boolean flag);
    }

    @Override
    public void show(AdType adType, String adInstId) {
        super.show(adType, adInstId);
        // Showing an interstitial by either path also retries a floating banner that was marked
        // not ready, provided it is ready now; the flag is cleared only after that retry.
        switch (adType) {
            case Inters:
                if(getFloatBannerFlag() && showFloatBannerFail){
                    showFloatBanner();
                    showFloatBannerFail=false;
                }
                break;
        }
    }


    @Override
    public void showInters(){
        super.showInters();
        if(getFloatBannerFlag() && showFloatBannerFail){
            showFloatBanner();
            showFloatBannerFail=false;
        }
    }


    /**
     * Null until parseParams has run with both credentials present.
     */
    public String [] getSplashIdList() {
        return splashIdList;
    }


    public String  getAdOrientation(){
        return adOrientation;
    }



    public  int getFloatBannerRefreshTime(){
        return floatBannerRefreshTime;
    }
}
