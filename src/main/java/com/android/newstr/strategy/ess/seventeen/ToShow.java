/*
 * Show helpers that try ad types in a fixed order through Common.showAd and return true when an ad
 * was shown or requested. Reward paths try rv, then rv2, and then a 233 reward position through
 * SDKWrapper. Level paths set rvCallBack to false first, so ListenerHelper's close handler records
 * level or timer times for them. Type numbers match ToLoad: 4 for rewards, 15 for infv and 24 for
 * OTHER_INFV.
 */
package com.android.newstr.strategy.ess.seventeen;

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
    static void afterLun(String adplace) {
    }

    /**
     * Short-circuit: the infv interstitial is tried only when no rv reward could be shown.
     */
    static boolean rvOrInfv(String adplace) {
        return Common.getInstance().showAd("rv", 4, 0L, adplace)
                || Common.getInstance().showAd("infv", 15, 0L, adplace);
    }

    //通用能否开rv
    static boolean showRv(final String adplace) {
        // Set before any attempt, so it stays true even when every ad type fails.
        Common.getInstance().setRvCallBack(true);
        JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
        if (Common.getInstance().showAd("rv", 4, 0L, adplace)
                || Common.getInstance().showAd("rv2", 4, 0L, adplace)) {
            return true;
        } else if (!TextUtils.isEmpty(rootJson.optString("RV_233"))
                && PolySDK.instance().isPositionEnabled(rootJson.optString("RV_233"))
                && SDKWrapperConfig.getInstance().isUse233()) {
            Logger.i("RV_233:" + rootJson.optString("RV_233") + ",start to show 233 reward");
            Common.putAdPlace(rootJson.optString("RV_233"), adplace);
            SDKWrapper.showRewardedAd(rootJson.optString("RV_233"));
            // After 9000 ms eSSRvRunnable is posted, and true is returned before the ad is
            // confirmed as shown.
            Common.eSSRvHandler.postDelayed(Common.eSSRvRunnable, 9 * 1000);
        } else {

            // With nothing to show, the reward failure callback fires and false is returned.
            CallBack.RewardCallBackFail();
            return false;
        }
        return true;
    }

    /**
     * 关卡模式：先展示rv，否则尝试233，都不能展示返回false
     */
    static boolean showLevelRv(final String adplace) {
        Common.getInstance().setRvCallBack(false);
        if (Common.getInstance().showAd("rv", 4, 0L, adplace)) {
            return true;
        } else {
            return checkToShowLv233Rv(adplace);
        }
    }

    /**
     * 关卡模式2：先展示rv2，否则尝试233，都不能展示返回false
     */
    static boolean showLevelRv2(final String adplace) {
        Common.getInstance().setRvCallBack(false);
        if (Common.getInstance().showAd("rv2", 4, 0L, adplace)) {
            return true;
        } else {
            return checkToShowLv233Rv(adplace);
        }
    }

    /**
     * Shows the LV_RV_233_3 reward only when its daily limit and interval allow it.
     */
    static boolean checkToShowLv233Rv(final String adplace) {
        boolean show = false;
        JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
        final String pos = rootJson.optString("LV_RV_233_3");
        if (!TextUtils.isEmpty(pos) && PolySDK.instance().isPositionEnabled(pos)
                && SDKWrapperConfig.getInstance().isUse233()) {
            boolean limits = false;
            try {
                int dayLimits = PolySDK.instance().getDayLimits(pos);
                int currentShowCount = PolySDK.instance().getCurrentShowCount(pos);
                Logger.v("LV_RV_233_3 :dayLimits:" + dayLimits + ",currentShowCount:" + (currentShowCount == 0 ? currentShowCount : currentShowCount - 1));
                // The limit applies when currentShowCount is at least dayLimits + 1 and dayLimits
                // is not 0. Example: with dayLimits 3, a count of 4 blocks the ad and a count of 3
                // allows it; a dayLimits of 0 never blocks.
                limits = (currentShowCount >= (dayLimits + 1)) && (dayLimits != 0);
                if (dayLimits == 0)
                    Logger.i(pos + " limits:" + limits + ",dayLimits is 0 not limit");
            } catch (Exception e) {
                // If the counts cannot be read, limits stays false and the interval check alone
                // decides.
                Logger.log(e.toString());
            }
            if (Common.isReachIntervalTime(pos) && !limits) {
                Logger.i("LV_RV_233_3:" + pos + ",start to show 233 level rv go");
                WrapperApplicationManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Common.putAdPlace(pos, adplace);
                        SDKWrapper.showRewardedAd(pos);
                    }
                });
                // show becomes true as soon as the request is posted to the UI thread, before
                // SDKWrapper has actually displayed anything.
                show = true;
            }
        }

        return show;
    }

    static boolean onlyInfv(String adplace) {
        return Common.getInstance().showAd("infv", 15, 0L, adplace);
    }

    static boolean onlyIn(String adplace) {
        return Common.getInstance().showAd("OTHER_INFV", 24, 0L, adplace);

    }

}
