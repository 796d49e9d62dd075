/*
 * Stands in for an ad network plugin. Every readiness query returns true, and each show or hide
 * pops a Toast naming the ad kind before passing the call on to the IBAd base class. Interstitial
 * and rewarded-video requests also open an AlertDialog whose buttons report a result to
 * SDKAdPlatform, the way a real network would when its ad closes. The Activity stored by init is
 * the Context for every Toast and dialog, so init must run before any show or hide call.
 */
package com.lt.sdk.base.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdParams;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.plugin.ad.IBAd;
import com.lt.sdk.base.pub.SDKAdPlatform;

public class DemoAd extends IBAd {

    /**
     * Null until init runs; each Toast and AlertDialog below uses it.
     */
    private Activity context;

    public boolean isSupportMethod(String method) {
        return super.isSupportMethod(method);
    }

    public void onAppCreate(Context app) {
        super.onAppCreate(app);
    }

    public void init(Activity a) {
        context = a;
        super.init(a);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every type and flag counts as ready; there is no loading step.
     */
    public boolean isReady(AdType type, String flag) {
        return true;
    }

    public void show(AdType type, String flag) {
        Toast.makeText(context, "show:" + type.name(), Toast.LENGTH_SHORT).show();
        super.show(type, flag);
    }

    public void hide(AdType type) {
        Toast.makeText(context, "hide:" + type.name(), Toast.LENGTH_SHORT).show();
        super.hide(type);
    }


    public void showBanner(int pos) {
        Toast.makeText(context, "show:banner", Toast.LENGTH_SHORT).show();
        super.showBanner(pos);
    }

    public void hideBanner() {
        Toast.makeText(context, "hide:banner", Toast.LENGTH_SHORT).show();
        super.hideBanner();
    }

    public boolean getIntersFlag() {
        return true;
    }

    public void showInters() {
        Toast.makeText(context, "show:inters", Toast.LENGTH_SHORT).show();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("插屏广告");
        builder.setMessage("点击确定关闭插屏广告");
        // The button listener captures these params, which are built once per showing, and the OK
        // button reports code 1002 with reward false. super.showInters() runs right after the
        // dialog appears, before the user presses the button.
        final AdParams adInfo = new AdParams().setType(AdType.Inters).setInstType(AdInstType.Inters);
        builder.setPositiveButton("确定", (dialog, which) -> {
            SDKAdPlatform.getInstance().onResult(1002, adInfo.setReward(false));
            dialog.dismiss();
        });
        Dialog dialog = builder.create();
        dialog.show();
        super.showInters();
    }

    public boolean getVideoFlag() {
        return true;
    }

    public void showVideo() {
        Toast.makeText(context, "show:video", Toast.LENGTH_SHORT).show();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("激励视频广告");
        builder.setMessage("是否获取奖励");
        // Both buttons report code 1004 and differ only in the reward flag: the negative button
        // sends false and the neutral one sends true. Closing the dialog without a button, such as
        // with the back key, reports nothing.
        final AdParams adInfo = new AdParams().setType(AdType.Video).setInstType(AdInstType.Video);
        builder.setNegativeButton("关闭", (dialog, which) -> {
            SDKAdPlatform.getInstance().onResult(1004, adInfo.setReward(false));
            dialog.dismiss();
        });
        builder.setNeutralButton("获取奖励", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SDKAdPlatform.getInstance().onResult(1004, adInfo.setReward(true));
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
        super.showVideo();
    }

    /**
     * Like the other flag getters, this always returns true, so the native, interstitial, video
     * and float icon slots all look available.
     */
    public boolean getNativeBigFlag() {
        return true;
    }

    public void showNativeBig() {
        Toast.makeText(context, "show:nativeBig", Toast.LENGTH_SHORT).show();
        super.showNativeBig();
    }

    public void hideNativeBig() {
        Toast.makeText(context, "hide:nativeBig", Toast.LENGTH_SHORT).show();
        super.hideNativeBig();
    }

    public boolean getFloatIconFlag() {
        return true;
    }

    /**
     * px and py pass to the base class unchanged; only the Toast is added here.
     */
    public void showFloatIcon(double px, double py) {
        Toast.makeText(context, "show:float", Toast.LENGTH_SHORT).show();
        super.showFloatIcon(px, py);
    }

    public void hideFloatIcon() {
        Toast.makeText(context, "hide:float", Toast.LENGTH_SHORT).show();
        super.hideFloatIcon();
    }
}
