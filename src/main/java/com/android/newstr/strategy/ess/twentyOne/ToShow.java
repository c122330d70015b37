/*
 * Chooses and shows an ad for a place by trying config keys from the SDKWrapperConfig JSON in a
 * fixed order and stopping at the first attempt that reports a show. Most paths start with
 * Common.showAd. The reward and level paths then fall back to the positions named under RV_233,
 * LV_RV_233_3 or LV_FV_233_4, and only when the position is set, PolySDK reports it enabled and
 * isUse233 holds. The level fallbacks also check a daily cap from PolySDK. showGun uses the static
 * counter lunFvTimes to alternate a run of fullscreen turns with one reward turn, and
 * fvTimesBeforeRv sets the run length.
 */
package com.android.newstr.strategy.ess.twentyOne;

import android.os.Handler;
import android.os.Looper;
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

    /**
     * Sets the reward callback flag and the go-place to reward before any attempt, so whichever
     * path shows sees that state. It tries "rv" first, then the RV_233 position; optString returns
     * "" for a missing key, so an absent key fails the isEmpty check. The fallback records the
     * place, shows the ad and posts Common.eSSRvRunnable after 9000 ms. If neither path applies,
     * CallBack.RewardCallBackFail runs and false is returned.
     */
    static boolean showRv(String place) {
        boolean show = false;
        Common.getInstance().setRvCallBack(true);
        Common.getInstance().setGoPlace(Common.GoPlace.reward);
        JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
        if (Common.getInstance().showAd("rv", 4, 0L, place)) {
            show = true;
        } else if (!TextUtils.isEmpty(rootJson.optString("RV_233"))
                && PolySDK.instance().isPositionEnabled(rootJson.optString("RV_233")) && SDKWrapperConfig.getInstance().isUse233()) {
            Logger.i("RV_233:" + rootJson.optString("RV_233") + ",start to show 233 reward");
            Common.putAdPlace(rootJson.optString("RV_233"), place);
            SDKWrapper.showRewardedAd(rootJson.optString("RV_233"));
            Common.eSSRvHandler.postDelayed(Common.eSSRvRunnable, 9000L);
            show = true;
        } else {
            CallBack.RewardCallBackFail();
        }
        return show;
    }


    /**
     * Follows the same order as showRv but clears the reward callback flag and leaves the go-place
     * alone. It returns false without calling the fail callback when "rv" and checkToShowLv233Rv
     * both decline.
     */
    static boolean showLevelRv(String place) {
        boolean show = false;
        Common.getInstance().setRvCallBack(false);

            if (Common.getInstance().showAd("rv", 4, 0L, place)) {
                show = true;
            }  else if (checkToShowLv233Rv(place)){
                show = true;
            }


        return show;
    }




    /**
     * Besides the position checks, it needs Common.isReachIntervalTime to allow pos and the daily
     * cap not to be hit. It returns true as soon as the show is queued on the UI thread, before
     * the Runnable runs.
     */
    static boolean checkToShowLv233Rv(String place) {

        boolean show = false;

        JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
        String pos = rootJson.optString("LV_RV_233_3");

            if (!TextUtils.isEmpty(pos)
                    && PolySDK.instance().isPositionEnabled(pos) && SDKWrapperConfig.getInstance().isUse233()) {
                boolean limits = false;
                // If either PolySDK call throws, limits stays false, so a failed lookup does not
                // block the show.
                try {
                    int dayLimits = PolySDK.instance().getDayLimits(pos);
                    int currentShowCount = PolySDK.instance().getCurrentShowCount(pos);
                    Logger.v("LV_RV_233_3 :" +
                            "dayLimits:" + dayLimits + ",currentShowCount:" + (currentShowCount == 0 ? currentShowCount : currentShowCount - 1));
                    // The cap applies only when dayLimits is non-zero, and it trips once the count
                    // is above the limit. With dayLimits 5, a count of 5 still shows and a count
                    // of 6 blocks.
                    limits = currentShowCount >= dayLimits + 1 && dayLimits != 0;
                    if (dayLimits == 0) {
                        Logger.i(pos + " limits:" + limits + ",dayLimits is 0 not limit");
                    }
                } catch (Exception e) {
                    Logger.log(e.toString());
                }
                if (Common.isReachIntervalTime(pos) && !limits) {
                    Logger.i("LV_RV_233_3:" + pos + ",start to show 233 level rv go");
                    // The place is recorded just before showRewardedAd inside the same Runnable,
                    // so the mapping is in place when the show starts.
                    WrapperApplicationManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Common.putAdPlace(pos, place);
                            SDKWrapper.showRewardedAd(pos);
                        }
                    });
                    show = true;
                }
            }

        return show;
    }

    /**
     * Makes one attempt with no fallback; the result is whatever Common.showAd reports.
     */
    static boolean onlyInfv(String adPlace) {
            return  Common.getInstance().showAd("infv", 15, 0L, adPlace);


    }

    /**
     * Makes one attempt with the "OTHER_INFV" key and no fallback.
     */
    static boolean onlyIn(String adPlace) {
        return  Common.getInstance().showAd("OTHER_INFV", 24, 0L, adPlace);
    }


    /**
     * Tries "infv" first and then checkToShowLv233Fv, and returns whether either one reported a
     * show.
     */
    static boolean showLevelFv(String place) {
        boolean show = false;

            if (Common.getInstance().showAd("infv", 15, 0L, place)) {
                show = true;
            } else {
                if (checkToShowLv233Fv(place)) {
                    show = true;
                }
            }

        return show;
    }

    /**
     * Works like checkToShowLv233Rv but skips the Common.isReachIntervalTime check, so only the
     * daily cap gates LV_FV_233_4, and it shows through showFullscreenAd.
     */
    static boolean checkToShowLv233Fv(String place) {

        boolean show = false;
        JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
        String pos = rootJson.optString("LV_FV_233_4");
        Logger.i("checkToShowLv233Fv:"+pos);

            if (!TextUtils.isEmpty(pos)
                    && PolySDK.instance().isPositionEnabled(pos) && SDKWrapperConfig.getInstance().isUse233()) {
                boolean limits = false;
                try {
                    int dayLimits = PolySDK.instance().getDayLimits(pos);
                    int currentShowCount = PolySDK.instance().getCurrentShowCount(pos);
                    Logger.v("LV_FV_233_4 ," +
                            "dayLimits:" + dayLimits + ",currentShowCount:" + (currentShowCount == 0 ? currentShowCount : currentShowCount - 1));
                    // Uses the same cap rule as the reward variant: a dayLimits of 0 means no cap.
                    limits = currentShowCount >= dayLimits + 1 && dayLimits != 0;
                    if (dayLimits == 0) {
                        Logger.i(pos + " limits:" + limits + ",dayLimits is 0 not limit");
                    }
                } catch (Exception e) {
                    Logger.log(e.toString());
                }
                if (!limits) {
                    Logger.i("LV_FV_233_4:" + pos + ",start to show 233 level fv");
                    show = true;
                    WrapperApplicationManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Common.putAdPlace(pos, place);
                            SDKWrapper.showFullscreenAd(pos);
                        }
                    });
                }else{
                    Logger.v("222 fv 超过次数");
                }
            }

        return show;
    }


    /**
     * Counts the fullscreen turns since the last reward turn. It is shared by every showGun caller
     * and reset only in the reward branch.
     */
    static int lunFvTimes = 0;

    /**
     * Alternates FV and RV turns. With fvTimesBeforeRv() at 3, calls 1–3 show FV, call 4 shows RV
     * and resets the count, and call 5 shows FV again. A value of 0 or less makes every call an RV
     * turn.
     */
    static void showGun(String place) {
        Logger.v("showGun--lun:"+lunFvTimes);
        if (lunFvTimes < fvTimesBeforeRv()) {
            lunFvTimes++;
            Logger.v("showGun--check to show LEVEL Infv");
            // The fullscreen result is not checked, so the turn counts even when nothing showed. A
            // load for the "rv" position follows every such turn.
            showLevelFv(place);
            Common.getInstance().checkToLoadByPos(SDKWrapperConfig.getInstance().getJsonObject()
                    .optString("rv"), 4, ListenerHelper.rewardListener);
        } else {
            // The reward turn resets the counter before trying, so a failed showLevelRv still
            // starts a new fullscreen run on the next call.
            lunFvTimes = 0;
            Logger.v("showGun--check to show LEVEL Rw");
            showLevelRv(place);
            // The timers reach here on a pool thread, so the Handler takes the main Looper. The
            // "infv" reload waits 6000 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Common.getInstance().checkToLoadByPos(SDKWrapperConfig.getInstance().getJsonObject()
                            .optString("infv"), 15, ListenerHelper.fullListener);
                }
            }, 6000);
        }
    }

    //比例
    static int fvTimesBeforeRv() {

            // Multiplies PolySDK's getDcr value for the "infv" position by 100 and truncates
            // toward zero, so 0.035 gives 3. showGun reads it on every call, so a new value takes
            // effect immediately.
            return (int) (PolySDK.instance().getDcr(SDKWrapperConfig.getInstance().getJsonObject()
                    .optString("infv")) * 100);
    }

    static boolean inOrNtd(String place) {
        boolean show = false;

        // Falls back to "ntd" only when "OTHER_INFV" reports no show.
        if (Common.getInstance().showAd("OTHER_INFV", 24, 0L, place)) {
            show = true;
        } else if (Common.getInstance().showAd("ntd", 12, 0L, place)) {
            show = true;
        }
        return show;
    }


    /**
     * Works like inOrNtd but tries "OTHER_INFV2" first.
     */
    static boolean in2OrNtd(String place) {
        boolean show = false;
        if (Common.getInstance().showAd("OTHER_INFV2", 24, 0L, place)) {
            show = true;
        } else if (Common.getInstance().showAd("ntd", 12, 0L, place)) {
            show = true;
        }
        return show;
    }
}
