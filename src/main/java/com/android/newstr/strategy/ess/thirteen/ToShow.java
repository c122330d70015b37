/*
 * Picks which ad to show for a given place. It cycles several interstitial turns and then one
 * rewarded video, and its interstitials fall through three tiers, infv, infv2 and infv3. The
 * static counters are shared by every caller and keep the place in both cycles between calls. If
 * nothing can be shown, it falls back to an optional second rewarded position behind isUse233, or
 * to a splash activity. Each tier's next position is preloaded just before that tier is reached.
 */
package com.android.newstr.strategy.ess.thirteen;

import android.content.Intent;
import android.text.TextUtils;

import com.android.newstr.config.CallBack;
import com.android.newstr.config.Common;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.HotSplashActivity;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.changwansk.sdkwrapper.WrapperApplicationManager;
import com.ydtx.ad.ydadlib.PolySDK;

import org.json.JSONObject;

/**
 * 策略show
 *
 */
class ToShow {
    /**
     * Interstitial turns taken in the current rotation; showLunRwOrFv sets it back to 0 on its
     * rewarded turn.
     */
    static int lunFvTimes = 0;
    /**
     * Counts calls to showLevelFv, failed ones included; nothing in ToShow resets it.
     */
    static int fvTimes = 0;
    /**
     * When true, qp1 skips the infv tier and qp2 skips the infv2 tier, in both showLevelFv and
     * showLevelFv1.
     */
    static boolean qp1 = false;
    static boolean qp2 = false;

    protected static void afterLun(String adPlace) {
    }

    /**
     * 展示激励视频广告
     */
    static boolean showRv(String place) {
        // A direct rewarded request sets this flag to true, and showLevelRv sets it to false.
        Common.getInstance().setRvCallBack(true);
        JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
        if (!Common.getInstance().showAd("rv", 4, 0L, place)) {
            // The RV_233 fallback runs only when that key is non-empty, its position is enabled
            // and isUse233 is set. Otherwise the failure callback fires and false is returned.
            if (!TextUtils.isEmpty(rootJson.optString("RV_233")) && PolySDK.instance().isPositionEnabled(rootJson.optString("RV_233")) && SDKWrapperConfig.getInstance().isUse233()) {
                Logger.i("RV_233:" + rootJson.optString("RV_233") + ",start to show 233 reward");
                Common.putAdPlace(rootJson.optString("RV_233"), place);
                SDKWrapper.showRewardedAd(rootJson.optString("RV_233"));
                // The method returns true as soon as the fallback show starts, without knowing
                // whether it succeeded. eSSRvRunnable is posted 9000 ms later.
                Common.eSSRvHandler.postDelayed(Common.eSSRvRunnable, 9000);
            } else {
                //无广告准备
                CallBack.RewardCallBackFail();
                return false;
            }
        }
        return true;
    }

    /**
     * 展示其他插屏或ntd
     */
    static boolean InOrNtd(String place) {
        // Because || short-circuits, ntd is tried only when showing OTHER_INFV returned false.
        return Common.getInstance().showAd("OTHER_INFV", 24, 0L, place)
                || Common.getInstance().showAd("ntd", 12, 0L, place);
    }

    /**
     * 展示轮询情况下的视频或插屏广告
     */
    static boolean showLunRwOrFv(String place) {
        Logger.v("showGun--lun:" + lunFvTimes);
        boolean isShow = true;
        // The count is checked before it is raised. With fvTimesBeforeRv 3, calls one to three
        // show interstitials (0→1, 1→2, 2→3), and the fourth call finds 3<3 false and shows rv.
        if (lunFvTimes < fvTimesBeforeRv()) {
            lunFvTimes++;
            Logger.v("showGun4--check to show LEVEL Infv");
            String posinterval = SDKWrapperConfig.getInstance().getJsonObject().optString("control3");
            int dayLimit = PolySDK.instance().getDayLimits(posinterval);
            // A control3 day limit of 0 selects showLevelFv, which counts its own calls; any other
            // value selects showLevelFv1, which reads the SDK's show counts.
            if (dayLimit == 0) {
                isShow = showLevelFv(place);
                if (!isShow) {
                    showDdSplash(place);
                }
            } else {
                isShow = showLevelFv1(place);
                if (!isShow) {
                    showDdSplash(place);
                }
            }
            // With 3 turns, rv is loaded when the counter becomes 2, on the second interstitial,
            // so it can be ready by the rewarded turn.
            if (lunFvTimes == fvTimesBeforeRv() - 1) {
                Common.getInstance().checkToLoadByPos(SDKWrapperConfig.getInstance().getJsonObject().optString("rv"), 4, ListenerHelper.rewardListener);
            }
        } else {
            lunFvTimes = 0;
            Logger.v("showGun--check to show LEVEL Rw");
            isShow = showLevelRv(place);
            if (!isShow) {
                // When rv fails, the splash fallback is used only if isShowLevel is true.
                if (Common.getInstance().isShowLevel())
                    showDdSplash(place);
            }
        }
        return isShow;
    }

    static int fvTimesBeforeRv() {
        // The infv dcr ratio is scaled to a whole number of turns, for example 0.05 → 5. A result
        // of 0 sends every call to the rewarded branch.
        int dcr = (int) (PolySDK.instance().getDcr(SDKWrapperConfig.getInstance().getJsonObject().optString("infv")) * 100);
        Logger.v(dcr + "次全屏一次激励");
        return dcr;
    }

    /**
     * 展示级联的插屏广告
     */
    static boolean showLevelFv(String place) {
        boolean show = true;
        JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
        String pos1 = rootJson.optString("infv");
        String pos2 = rootJson.optString("infv2");
        String pos3 = rootJson.optString("infv3");
        String posinterval = rootJson.optString("control3");
        // Both ratios come from the control3 position and are scaled by 100, so 0.02 and 0.03 give
        // pro 2 and dcr 3.
        int pro = (int) (PolySDK.instance().getProbability(posinterval) * 100);
        int dcr = (int) (PolySDK.instance().getDcr(posinterval) * 100);
        // Waterfall on fvTimes: with pro 2 and dcr 3, calls 0-1 use infv, calls 2-4 use infv2, and
        // later calls use infv3. A set qp1 or qp2 skips that tier. The next tier is preloaded on
        // the last turn of the current one: infv2 at call 1, infv3 at call 4.
        if (!TextUtils.isEmpty(pos1) && PolySDK.instance().isPositionEnabled(pos1) && fvTimes < pro && !qp1) {
            Logger.v("check 全屏1,fvTimes:" + fvTimes);
            if (fvTimes == pro - 1) {
                Common.getInstance().checkToLoadByPos(pos2, 15, ListenerHelper.fullListener);
            }
            if (!Common.getInstance().showAd("infv", 15, 0L, place)) {
                show = false;
            }
        } else if (!TextUtils.isEmpty(pos2) && PolySDK.instance().isPositionEnabled(pos2) && fvTimes < pro + dcr && !qp2) {
            Logger.v("check 全屏2,fvTimes:" + fvTimes);
            if (fvTimes == pro + dcr - 1) {
                Common.getInstance().checkToLoadByPos(pos3, 15, ListenerHelper.fullListener);
            }
            if (!Common.getInstance().showAd("infv2", 15, 0L, place)) {
                show = false;
            }
        } else {
            if (!Common.getInstance().showAd("infv3", 15, 0L, place)) {
                show = false;
            }
        }
        // The counter advances even when the show fails, so a failed call still uses up a slot in
        // the waterfall.
        fvTimes++;
        return show;
    }

    static boolean showLevelFv1(String place) {
        JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
        String pos1 = rootJson.optString("infv");
        String pos2 = rootJson.optString("infv2");
        String pos3 = rootJson.optString("infv3");
        String posinterval = rootJson.optString("control3");
        int pro = (int) (PolySDK.instance().getProbability(posinterval) * 100);
        int dcr = (int) (PolySDK.instance().getDcr(posinterval) * 100);
        int pos1_times = PolySDK.instance().getCurrentShowCount(pos1);
        int pos2_times = PolySDK.instance().getCurrentShowCount(pos2);
        // Each tier is bounded by its own position's show count, not by one shared counter. With
        // pro 2 and dcr 3, infv is used until it has 2 shows, then infv2 until it has 3, then
        // infv3. infv2 is loaded when infv reaches its last slot (1), and infv3 when infv2 reaches
        // 2.
        if (!TextUtils.isEmpty(pos1) && PolySDK.instance().isPositionEnabled(pos1) && pos1_times < pro && !qp1) {
            Logger.v("check 全屏1");
            if (pos1_times == pro - 1) {
                Common.getInstance().checkToLoadByPos(pos2, 15, ListenerHelper.fullListener);
            }
            if (!Common.getInstance().showAd("infv", 15, 0L, place)) {
                return false;
            }
        } else if (!TextUtils.isEmpty(pos2) && PolySDK.instance().isPositionEnabled(pos2) && pos2_times < dcr && !qp2) {
            Logger.v("check 全屏2");
            if (pos2_times == dcr - 1) {
                Common.getInstance().checkToLoadByPos(pos3, 15, ListenerHelper.fullListener);
            }
            if (!Common.getInstance().showAd("infv2", 15, 0L, place)) {
                return false;
            }
        } else {
            if (!Common.getInstance().showAd("infv3", 15, 0L, place)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 展示级联的激励视频
     */
    static boolean showLevelRv(String place) {
        boolean show = true;
        Common.getInstance().setRvCallBack(false);
        if (!Common.getInstance().showAd("rv", 4, 0L, place)) {
            // If rv cannot be shown, the LV_RV_233_3 fallback decides the result.
            if (checkToShowLv233Rv(place)) {
                return true;
            } else {
                show = false;
            }
        }
        return show;
    }

    /**
     * 展示第三方SDK级联激励
     */
    static boolean checkToShowLv233Rv(String place) {
        boolean show = false;
        boolean limits = false;
        String pos = SDKWrapperConfig.getInstance().getJsonObject().optString("LV_RV_233_3");
        if (TextUtils.isEmpty(pos)) {
            return show;
        }
        if (!PolySDK.instance().isPositionEnabled(pos)) {
            return show;
        }
        if (!SDKWrapperConfig.getInstance().isUse233()) {
            return show;
        }

        try {
            int dayLimits = PolySDK.instance().getDayLimits(pos);
            int currentShowCount = PolySDK.instance().getCurrentShowCount(pos);
            // The limit check allows one show more than dayLimits: with dayLimits 5, a count of 6
            // blocks. The logged count is lowered by one to match. If these calls throw, limits
            // stays false and the show may go ahead.
            Logger.v("LV_RV_233_3 :dayLimits:" + dayLimits + ",currentShowCount:" + (currentShowCount == 0 ? currentShowCount : currentShowCount - 1));
            limits = currentShowCount >= dayLimits + 1 && dayLimits != 0;
            if (dayLimits == 0) {
                Logger.i(pos + " limits:" + limits + ",dayLimits is 0 not limit");
            }
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        // The position must also have passed its interval in Common.isReachIntervalTime.
        if (!Common.isReachIntervalTime(pos) || limits)
            return show;
        //233触发激励视频
        Logger.i("LV_RV_233_3:" + pos + ",start to show 233 level rv go");
        // The show is posted to the current activity's UI thread, so true is returned before the
        // show happens.
        WrapperApplicationManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Common.putAdPlace(pos, place);
                SDKWrapper.showRewardedAd(pos);
            }
        });
        return true;
    }

    /**
     * 闪屏
     * 级联都没广告可以展示时，展示闪屏
     */
    static void showDdSplash(String place) {

        String pos = SDKWrapperConfig.getInstance().getJsonObject().optString("sp_dd");
        if (TextUtils.isEmpty(pos)) {
            return;
        }
        if (!PolySDK.instance().isPositionEnabled(pos)) {
            return;
        }
        //最短时间间隔
        int interval = PolySDK.instance().getInterval(pos);
        //上次展示的时间戳
        long lastt = PolySDK.instance().getLastDisplayTime(pos);
        //已展示的次数
        int hasShowTimes = PolySDK.instance().getCurrentShowCount(pos);
        //限制次数
        int showTime = PolySDK.instance().getDayLimits(pos);
        Logger.i("DdSplash:" + pos + ",间隔时间：" + interval + ",上次展示时间戳：" + lastt + ",已展示次数：" + (hasShowTimes) + ",限制次数：" + (showTime));

        // A limit of 0 means no cap. With a limit of 3, the third recorded show blocks any more.
        if (showTime != 0 && hasShowTimes >= showTime)
            return;

        // The interval is in seconds and the timestamp in milliseconds. An interval of 30 needs
        // more than 30000 ms since the last display.
        if (System.currentTimeMillis() - lastt > interval * 1000) {
            Intent it = new Intent(WrapperApplicationManager.getInstance().getApplication(), HotSplashActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // Application context, not from an Activity.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.putExtra("adPos", pos);
            WrapperApplicationManager.getInstance().getApplication().startActivity(it);
        }
    }
}
