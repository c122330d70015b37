/*
 * Picks and shows the ad for each request, returning true when an ad was shown or queued. Rewards
 * first try the "rv" placement through Common.showAd, then fall back to a placement from the
 * RV_233 or LV_RV_233_3 key when it is configured, enabled and allowed by the wrapper.
 * Interstitials go straight to showAd. Each fallback records the caller's ad place with
 * Common.putAdPlace, so ListenerHelper can recover it from posId.
 */
package com.android.newstr.strategy.ess.nineteen;

import android.text.TextUtils;

import com.android.newstr.config.CallBack;
import com.android.newstr.config.Common;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.changwansk.sdkwrapper.WrapperApplicationManager;
import com.ydtx.ad.ydadlib.PolySDK;

import org.json.JSONObject;

class ToShow {

    static void afterLun(String adPlace) {
    }

    static boolean showRv(String adPlace) {
        // Marks this as a player-requested reward, so rewardListener skips its close bookkeeping.
        Common.getInstance().setRvCallBack(true);
        JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
        if (Common.getInstance().showAd("rv", 4, 0L, adPlace)) {
            return true;
        }
        //  233互动显示
        if (!TextUtils.isEmpty(rootJson.optString("RV_233")) && PolySDK.instance().isPositionEnabled(rootJson.optString("RV_233")) &&
                SDKWrapperConfig.getInstance().isUse233()) {
            Logger.i("RV_233:" + rootJson.optString("RV_233") + ",start to show 233 reward");
            Common.putAdPlace(rootJson.optString("RV_233"), adPlace);
            SDKWrapper.showRewardedAd(rootJson.optString("RV_233"));
            // Schedules Common.eSSRvRunnable to run 9 seconds after the RV_233 show starts.
            Common.eSSRvHandler.postDelayed(Common.eSSRvRunnable, 9000L);
            return true;
        }

        // Reached only when neither placement could show, so the failure callback fires once for
        // each failed request.
        CallBack.RewardCallBackFail();
        return false;
    }

    static boolean showLevelRv(String adPlace) {
        Common.getInstance().setRvCallBack(false);
        if (Common.getInstance().showAd("rv", 4, 0L, adPlace)) {
            return true;
        }
        //  233互动升级显示
        return checkToShowLv233Rv(adPlace);
    }

    //检测加载233等级激励
    static boolean checkToShowLv233Rv(String adPlace) {
        boolean isShowed = false;
        // Unlike showRv, this fallback is also gated by a daily cap and by
        // Common.isReachIntervalTime.
        String pos = SDKWrapperConfig.getInstance().getJsonObject().optString("LV_RV_233_3");
        if (!TextUtils.isEmpty(pos) && PolySDK.instance().isPositionEnabled(pos)
                && SDKWrapperConfig.getInstance().isUse233()) {
            //检测每日上限
            boolean limits = false;
            try {
                int dayLimits = PolySDK.instance().getDayLimits(pos);
                int currentShowCount = PolySDK.instance().getCurrentShowCount(pos);
                Logger.v("LV_RV_233_3 :dayLimits:" + dayLimits + ",currentShowCount:" + (currentShowCount == 0 ? currentShowCount : currentShowCount - 1));//每日限制多加了1次
                // The SDK count runs one above the number of shows, so the cap is hit when count
                // >= limit + 1. With dayLimits 3, a count of 4 blocks and a count of 3 does not. A
                // limit of 0 means no cap, and an exception leaves limits false.
                limits = currentShowCount >= dayLimits + 1 && dayLimits != 0;
                if (dayLimits == 0) {
                    Logger.i(pos + " limits:" + limits + ",dayLimits is 0 not limit");
                }
            } catch (Exception e) {
                Logger.log(e.toString());
            }
            // Common.isReachIntervalTime 显示时间
            if (Common.isReachIntervalTime(pos) && !limits) {
                Logger.i("LV_RV_233_3:" + pos + ",start to show 233 level rv go");
                // The show is posted to the UI thread, and isShowed becomes true at once, before
                // the posted code runs.
                WrapperApplicationManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Common.putAdPlace(pos, adPlace);
                        SDKWrapper.showRewardedAd(pos);
                    }
                });
                isShowed = true;
            }
        }
        return isShowed;
    }


    static boolean onlyInfv(String adPlace) {
        return Common.getInstance().showAd("infv", 15, 0L, adPlace);
    }

    static boolean onlyIn(String adPlace) {
        return Common.getInstance().showAd("OTHER_INFV", 24, 0L, adPlace);
    }


}
