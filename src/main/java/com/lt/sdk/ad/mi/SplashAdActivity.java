/*
 * Shows a Xiaomi mediation splash ad and then moves on to the game. onCreate reads the isAppLaunch
 * extra and takes the first configured splash id from the XiaomiAdCtrl singleton, then waits for
 * that controller's SDK initialisation. On success loadSplashAd builds the ad config and loads the
 * ad into the layout container. Every skip, dismiss, error or exception path ends in
 * startGameActivity, which either opens the game activity or returns a result to the caller,
 * depending on isAppLaunch.
 */
package com.lt.sdk.ad.mi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.common.utils.ResourceHelper;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class SplashAdActivity extends Activity {


    private ViewGroup mContainer;
    private MMAdSplash splashAd;
    private String splashAdId="";

    /**
     * Defaults to true, so a start with no extra opens the game activity rather than returning a
     * result.
     */
    private boolean isAppLaunch=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getIdentifier(this, "R.layout.xiaomi_splash_layout"));


        try {
            // Any failure while reading the extra skips the ad entirely and goes straight to the
            // next screen.
            isAppLaunch = getIntent().getBooleanExtra("isAppLaunch",true);
        }catch (Exception e){
            e.printStackTrace();
            startGameActivity();
            return;
        }


        mContainer=findViewById(ResourceHelper.getIdentifier(this,"R.id.xiaomi_splash_ad_container"));

        String splashAdIdTmpList[]=XiaomiAdCtrl.getInstance().getSplashIdList();

        if (splashAdIdTmpList == null || splashAdIdTmpList.length == 0) {
            startGameActivity();
            return;
        }


        // Only the first id is used; for example, with two configured ids only the first is ever
        // shown. A null or empty list, or an empty first id, skips the ad.
        splashAdId = splashAdIdTmpList[0];
        if (TextUtils.isEmpty(splashAdId)) {
            startGameActivity();
            return;
        }


        // Loading waits for the shared SDK initialisation, and the callback may run at once if it
        // already succeeded. A failed initialisation skips the ad.
        XiaomiAdCtrl.getInstance().initAdSDK(flag -> {
                 if(flag){
                    loadSplashAd();
                 }else {
                    startGameActivity();
                 }
         });
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd()
    {
        try {
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            // Fixed 1080x1920 portrait image size and a 3000 ms splash timeout.
            adConfig.imageHeight = 1920;
            adConfig.imageWidth=1080;
            adConfig.splashAdTimeOut=3000;
            adConfig.setSplashActivity(this);
            adConfig.setSplashContainer(mContainer);
            adConfig.sloganColor = Color.WHITE;
            splashAd = new MMAdSplash(this, splashAdId);
            splashAd.onCreate();


            // Skip, dismiss and error each lead to startGameActivity; show and click only log.
            splashAd.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
                @Override
                public void onAdSkip() {
                    Log.d("SplashAdActivity onAdSkip");
                    startGameActivity();
                }

                @Override
                public  void  onError(MMAdError mmAdError) {
                    Log.e("SplashAdActivity onError:"+mmAdError.toString());
                    startGameActivity();
                }

                @Override
                public  void  onAdShow() {
                    Log.d("SplashAdActivity onAdShow");
                }

                @Override
                public void onAdClicked() {
                    Log.d("SplashAdActivity onAdClicked");
                }

                @Override
                public void onAdDismissed() {
                    Log.d("SplashAdActivity onAdDismissed");
                    startGameActivity();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            // Hides the container so that no partly built ad stays on screen while leaving.
            mContainer.setVisibility(View.GONE);
            Log.e("loadSplashAd Exception startGameActivity");
            startGameActivity();
        }
    }

    private void startGameActivity() {
        try {
            Log.e("gotoNextActivity isAppLaunch:"+isAppLaunch);
            // In launch mode the game activity is resolved by class name and started. Otherwise
            // result code 1001 goes back to the activity that started this one. Both branches
            // finish this activity.
            if(isAppLaunch) {
                Class activitycls=Class.forName("org.cocos2dx.javascript.AppActivity");
                Intent intent = new Intent(SplashAdActivity.this, activitycls);
                startActivity(intent);
                finish();
            }else {
                setResult(1001);
                finish();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
