/*
 * Static bridge between the Cocos JavaScript side and the ad control's remote configuration. init
 * stores the listener used to call back into JavaScript, and reqRemoteConfig must come after it.
 * On success, reqRemoteConfig runs a window callback in the script.
 */
package com.sollaza.sdk;

import android.util.Log;

import com.lt.sdk.base.control.AdControl;

import org.json.JSONObject;

public class HelperInterface {
    private static final String TAG = "MARSDK-CocosHelper";

    private static HelperListener listener;
    /**
     * 初始化
     */
    public static void init(HelperListener l) {
        Log.e(TAG, "HelperInterface init.");
        listener = l;
    }


    public static void reqRemoteConfig(){
        // Without a listener from init, the request is never sent.
        if(listener==null){
            Log.e(TAG,"HelperListener is null.");
            return;
        }

        Log.e(TAG,"HelperListener reqRemoteConfig");
        AdControl.getInstance().reqRemoteConfig(new AdControl.ReqResult() {
            @Override
            public void onResult(boolean suc) {
                Log.e(TAG,"reqRemoteConfig suc:"+suc);
                if(suc){
                    // Only success is reported; a failed request leaves the script without any
                    // callback.
                    listener.callToCocos("if(window.AndroidReqRemoteConfigCallback){ window.AndroidReqRemoteConfigCallback()}");

                }
            }
        });
    }


    public static JSONObject getAllRemoteConfig(){
        return AdControl.getInstance().getAllAdJson();
    }

    public static String getRemoteConfig(String key){
        return AdControl.getInstance().getRemoteConfig(key);
    }
}
