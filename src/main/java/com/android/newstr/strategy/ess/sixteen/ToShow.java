/*
 * Starts ad shows through Common.showAd, using config key names and type codes that match ToLoad's
 * registrations. Each method returns true when a show was started. Interstitials try their keys in
 * order. Rewarded shows try "rv" first; if that fails, they fall back to showing a separate
 * configured position directly through SDKWrapper, but only when the config, PolySDK and isUse233
 * allow it. For showRv this fallback needs RV_233, and for showLevelRv it needs LV_RV_233_3.
 */
package com.android.newstr.strategy.ess.sixteen;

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
    static boolean inOrIn2(String adplace) {
        // OTHER_INFV2 is tried only when OTHER_INFV does not show.
        if (Common.getInstance().showAd("OTHER_INFV", 24, 0,adplace)) {
            return true;
        } else if (Common.getInstance().showAd("OTHER_INFV2", 24, 0,adplace)) {
            return true;
        }
        return false;
    }

    static void afterLun(String adplace) {
    }

    static boolean inFv(String adplace) {
        if (!Common.getInstance().showAd("infv", 15, 0,adplace)) {
            return false;
        }
        return true;
    }

    static boolean showRv(String adplace) {
        // The flag is set before any attempt, so it stays set even when every path fails.
        Common.getInstance().setRvCallBack(true);
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();

        if (Common.getInstance().showAd("rv", 4, 0,adplace)) {
            return true;
        } else {
            // A missing key, a disabled position or isUse233 being false each end in
            // RewardCallBackFail and a false return.
            if (TextUtils.isEmpty(jsonObject.optString("RV_233")) || !PolySDK.instance().isPositionEnabled(jsonObject.optString("RV_233")) || !SDKWrapperConfig.getInstance().isUse233()) {
                CallBack.RewardCallBackFail();
                return false;
            } else {

                Logger.i("RV_233:" + jsonObject.optString("RV_233") + ",start to show 233 reward");
                // Records the place for the fallback position before the show, keyed by that
                // position id.
                Common.putAdPlace(jsonObject.optString("RV_233"), adplace);
                SDKWrapper.showRewardedAd(jsonObject.optString("RV_233"));

                // Schedules Common.eSSRvRunnable for 9000 ms after the request. True here means a
                // show was requested, not that it appeared.
                Common.eSSRvHandler.postDelayed(Common.eSSRvRunnable, 9000);
                return true;
            }
        }
    }

    static boolean showLevelRv(String adplace) {
        Common.getInstance().setRvCallBack(false);

        if (Common.getInstance().showAd("rv", 4, 0,adplace)) {
            return true;
        } else {
            // Unlike showRv, this fallback fails with a plain false and calls no failure callback.
            return checkToShowLv233Rv(adplace);
        }
    }

    static boolean checkToShowLv233Rv(final String adplace) {
        //跳关走233兜底逻辑
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        final String pos = jsonObject.optString("LV_RV_233_3");
        boolean limits = false;
        boolean isShowRv = false;
        if (!TextUtils.isEmpty(pos) && PolySDK.instance().isPositionEnabled(pos) && SDKWrapperConfig.getInstance().isUse233()) {
            try {
                int dayLimits = PolySDK.instance().getDayLimits(pos);
                int count = PolySDK.instance().getCurrentShowCount(pos);
                Logger.v("LV_RV_233_3 :dayLimits:" + dayLimits + ",currentShowCount:" + (count == 0 ? count : count - 1));//每日限制显示多少次
                // The daily limit applies only when dayLimits is non-zero. With dayLimits 3, a
                // count of 4 is limited and a count of 3 is not, which matches the logged count of
                // count − 1.
                limits = count >= dayLimits + 1 && dayLimits != 0;
                if (dayLimits == 0) {
                    Logger.i(pos + " limits:" + limits + ",dayLimits is 0 not limit");
                }
            } catch (Exception e) {
                // On exception, limits stays false, so the daily limit is not applied.
                Logger.log(e.toString());
            }
            // Shows only when the position's interval has elapsed, as Common reports it, and the
            // daily limit is not reached.
            if (Common.isReachIntervalTime(pos) && !limits) {
                Logger.i("LV_RV_233_3:" + pos + ",start to show 233 level rv go");
                // The show runs on the UI thread, and isShowRv becomes true as soon as it is
                // posted, before the runnable runs.
                WrapperApplicationManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Common.putAdPlace(pos, adplace);
                        SDKWrapper.showRewardedAd(pos);
                    }
                });
                isShowRv = true;
            }
        }
        return isShowRv;
    }


}
