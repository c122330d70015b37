/*
 * Show helpers for the fifteen strategy. Each asks Common.showAd for a config key and type and
 * returns whether something was shown. The interstitial helpers try the second key only when the
 * first is not shown, because || short-circuits. showRv sets the reward callback flag, then falls
 * back to an RV_233 position shown directly through SDKWrapper. It reports failure through
 * CallBack only when neither path is available.
 */
package com.android.newstr.strategy.ess.fifteen;

import android.text.TextUtils;

import com.android.newstr.config.CallBack;
import com.android.newstr.config.Common;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import org.json.JSONObject;

class ToShow {


    static void afterLun(String adPlace) {
    }

    //插屏私有方法
    static boolean infvOrInfv2(String adPlace) {
        return Common.getInstance().showAd("infv", 15, 0,adPlace) || Common.getInstance().showAd("infv2", 15, 0,adPlace);
    }
    static boolean inOrIn2(String adPlace) {
        return Common.getInstance().showAd("OTHER_INFV", 24, 0, adPlace) || Common.getInstance().showAd("OTHER_INFV2", 24, 0, adPlace);
    }


    //奖励视频，失败时改用 233 激励
    static boolean showRv(String adPlace){
        Common.getInstance().setRvCallBack(true);
        JSONObject jsonObjectConfig = SDKWrapperConfig.getInstance().getJsonObject();
        if (!Common.getInstance().showAd("rv", 4, 0, adPlace)) {
            // The fallback needs all three conditions: a non-empty RV_233 key, the position
            // enabled in PolySDK, and the isUse233 switch on.
            if (!TextUtils.isEmpty(jsonObjectConfig.optString("RV_233")) && PolySDK.instance().isPositionEnabled(jsonObjectConfig.optString("RV_233")) && SDKWrapperConfig.getInstance().isUse233()) {
                Logger.i("RV_233:" + jsonObjectConfig.optString("RV_233") + ",start to show 233 reward");
                Common.putAdPlace(jsonObjectConfig.optString("RV_233"), adPlace);
                SDKWrapper.showRewardedAd(jsonObjectConfig.optString("RV_233"));
                // Posts Common.eSSRvRunnable to run 9000 ms later. showRv then returns true
                // without knowing whether the fallback ad actually appears.
                Common.eSSRvHandler.postDelayed(Common.eSSRvRunnable,9000);
            } else {
                CallBack.RewardCallBackFail();
                return false;
            }
        }
        return true;
    }





}
