/*
 * Show helpers for the fourteen strategy; each returns whether an ad was shown or handed off.
 * infvOrRv and ntdOrInfv try one config key and fall back to another, and ntdOrInfv also records
 * the ntdwuwuwu flag and the time that EssFourteen.checkWuNtd reads. showRv serves user-requested
 * rewards with an RV_233 fallback. showOtherRv and checkToShowLv233Rv serve the click-triggered
 * reward with an LV_RV_233_3 fallback that respects a daily limit and Common's interval check.
 * Both fallbacks store the ad place in Common and then show directly through SDKWrapper.
 */
package com.android.newstr.strategy.ess.fourteen;

import android.text.TextUtils;

import com.android.newstr.config.CallBack;
import com.android.newstr.config.Common;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.changwansk.sdkwrapper.WrapperApplicationManager;
import com.ydtx.ad.ydadlib.PolySDK;

import org.json.JSONException;
import org.json.JSONObject;

class ToShow {


    static void afterLun(String adPlace) {
    }

    /**
     * || short-circuits, so rv is tried only when infv is not shown.
     */
    static boolean infvOrRv(String adPlace) {
        return Common.getInstance().showAd("infv", 15, 0, adPlace) || Common.getInstance().showAd("rv", 4, 0, adPlace);
    }

    static boolean ntdOrInfv(String adPlace) {
        try {
            // The flag is set true before the native attempt and cleared only when ntd fails, so
            // it stays true after a successful native show. Together with the timestamp, it lets
            // checkWuNtd follow up within 15000 ms.
            SDKWrapperConfig.getInstance().getJsonObject().put("ntdwuwuwu", true);
            Common.getInstance().setLastWuNtdTime(System.currentTimeMillis());
            if (!Common.getInstance().showAd("ntd", 12, 0,adPlace)) {
                SDKWrapperConfig.getInstance().getJsonObject().put("ntdwuwuwu", false);
                if (!Common.getInstance().showAd("infv", 15, 0, adPlace)) {
                    return false;
                }
            }
        } catch (JSONException ignored) {
        }
        return true;
    }

    //奖励视频，失败时改用 233 激励
    static boolean showRv(String adPlace){
        // Marks the coming show as a user-requested reward, so rewardListener leaves the level and
        // timer times alone.
        Common.getInstance().setRvCallBack(true);
        JSONObject jsonObjectConfig = SDKWrapperConfig.getInstance().getJsonObject();
        if (!Common.getInstance().showAd("rv", 4, 0, adPlace)) {
            if (!TextUtils.isEmpty(jsonObjectConfig.optString("RV_233")) && PolySDK.instance().isPositionEnabled(jsonObjectConfig.optString("RV_233")) && SDKWrapperConfig.getInstance().isUse233()) {
                Logger.i("RV_233:" + jsonObjectConfig.optString("RV_233") + ",start to show 233 reward");
                Common.putAdPlace(jsonObjectConfig.optString("RV_233"), adPlace);
                SDKWrapper.showRewardedAd(jsonObjectConfig.optString("RV_233"));
                Common.eSSRvHandler.postDelayed(Common.eSSRvRunnable, 9000);
            } else {
                CallBack.RewardCallBackFail();
                return false;
            }
        }
        return true;
    }


    static boolean showOtherRv(String adPlace) {
        // Clears all three flags, so rewardListener treats this rv as an ordinary show and stamps
        // the timer time on both show and close.
        Common.getInstance().setRvCallBack(false);
        Common.getInstance().setShowTimerPoint(false);
        Common.getInstance().setShowLevel(false);
        boolean isShow = false;
        // The LV_RV_233_3 fallback is tried only when rv is not shown.
        if(Common.getInstance().showAd("rv", 4, 0, adPlace)|| checkToShowLv233Rv(adPlace)){
            isShow = true ;
        }
        return isShow;
    }


    static boolean checkToShowLv233Rv(final String adPlace) {
        boolean isShow = false;
        JSONObject jsonObjectConfig = SDKWrapperConfig.getInstance().getJsonObject();
        final String adPos = jsonObjectConfig.optString("LV_RV_233_3");
        if (!TextUtils.isEmpty(adPos) && PolySDK.instance().isPositionEnabled(adPos) && SDKWrapperConfig.getInstance().isUse233()) {
            boolean isLimit = false;
            try {
                int dayLimits = PolySDK.instance().getDayLimits(adPos);
                int currentShowCount = PolySDK.instance().getCurrentShowCount(adPos);
                // The logged count subtracts one when it is nonzero, matching the +1 in the limit
                // check below.
                Logger.v("LV_RV_233_3 :dayLimits:" + dayLimits + ",currentShowCount:" + (currentShowCount == 0 ? currentShowCount : currentShowCount - 1));
                // The position is limited once the count reaches dayLimits+1: with dayLimits 3, a
                // currentShowCount of 4 blocks it. A dayLimits of 0 means no limit. If PolySDK
                // throws, the exception is logged and isLimit stays false.
                isLimit = currentShowCount >= dayLimits + 1 && dayLimits != 0;
                if (dayLimits == 0) {
                    Logger.i(adPos + " limits:" + isLimit + ",dayLimits is 0 not limit");
                }
            } catch (Exception e) {
                Logger.log(e.toString());
            }
            if (Common.isReachIntervalTime(adPos) && !isLimit) {
                Logger.i("LV_RV_233_3:" + adPos + ",start to show 233 level rv go");
                // runOnUiThread runs the show at once when already on the UI thread and otherwise
                // posts it. From another thread, isShow is therefore set true before the request
                // happens.
                WrapperApplicationManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Common.putAdPlace(adPos, adPlace);
                        SDKWrapper.showRewardedAd(adPos);
                    }
                });
                isShow = true;
            }
        }
        return isShow;
    }

}
