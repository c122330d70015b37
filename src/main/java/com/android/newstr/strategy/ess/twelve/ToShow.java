/*
 * Show helpers that each wrap Common.showAd with a config key, a type code, 0 and the caller's
 * place, and return whether an ad was shown. showVideoThenNtd falls back from the RV_GM video to
 * infv and then to the native ad. afterLun loads the native ad now and shows it after a delay.
 */
package com.android.newstr.strategy.ess.twelve;

import android.text.TextUtils;

import com.android.newstr.config.CallBack;
import com.android.newstr.config.Common;
import com.android.newstr.util.Logger;
import com.android.newstr.util.ThreadPoolUtils;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import org.json.JSONObject;

class ToShow {
    static void afterLun(final String place) {
        // The delay is 1000 unless "CON2" is set, in which case PolySDK's interval for that
        // position is used.
        long t=1000;
        JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
        if(!TextUtils.isEmpty(rootJson.optString("CON2"))){
            t= PolySDK.instance().getInterval(rootJson.optString("CON2"));
        }
        // The load starts before the delayed task, so the native ad can be ready by the time
        // showNtd runs.
        Common.getInstance().checkToLoadByPos(rootJson.optString("ntd"), 12, ListenerHelper.ntdListener);
        ThreadPoolUtils.submit(new Runnable() {
            @Override
            public void run() {
                Logger.v("start to check afterLun");
                // The result of showNtd is dropped; a failed show here is not retried.
                showNtd(place);

            }
        }, t);
    }

    static boolean OnlyIn(String place) {
        if (!Common.getInstance().showAd("OTHER_INFV", 24, 0, place)){
        return false;}
        return true;
    }

    public static boolean showNtd(String place) {
        return Common.getInstance().showAd("ntd", 12,0, place);
    }


    static boolean showGmRvOrInfv(String place) {
        boolean can = true;
        // Because && short-circuits, infv is tried only when RV_GM could not be shown; false means
        // neither was shown.
        if (!Common.getInstance().showAd("RV_GM", 4,0, place) && !Common.getInstance().showAd("infv", 15,0, place))
            can = false;
        return can;
    }


    static boolean showVideoThenNtd(String place) {

        if (!showGmRvOrInfv(place)) {
            // When neither video can be shown, the native ad takes their place.
            return showNtd(place);
        }
        return true;
    }

    static boolean showRv(String place) {
        // The flag is set before showing so rewardListener.onAdClose treats this as a
        // player-requested reward and chains nothing.
        Common.getInstance().setRvCallBack(true);
        if (!Common.getInstance().showAd("rv", 4,0, place)) {
            // On failure the reward callback reports failure.
            CallBack.RewardCallBackFail();
            return false;
        }
        return true;
    }

}
