/*
 * Picks and starts ads for game events, using strategy codes held in remote config. The show*
 * entry points get a code for each trigger (level, timer, other click, special click) from cached
 * getters that read the CON2 position through PolySDK. toChoice maps codes 1 to 30 to fallback
 * chains, each of which tries slots in a fixed order through Common.showAd and stops at the first
 * one that starts. The static 233 helpers add positions gated by day limits, display intervals and
 * isUse233, and the dou233 pair picks a backup slot when those fail. Instance state is the cached
 * codes plus two rotation counters used by showGun and fvOrIn, so rotations advance only while the
 * same instance is reused.
 */
package com.android.newstr.strategy.ess.twenty;

import android.text.TextUtils;

import com.android.newstr.config.CallBack;
import com.android.newstr.config.Common;
import com.android.newstr.config.FullListener;
import com.android.newstr.manage.Manage;
import com.android.newstr.util.Logger;
import com.android.newstr.util.NetUtil;
import com.android.newstr.util.ThreadPoolUtils;
import com.changwansk.sdkwrapper.LogUtils;
import com.changwansk.sdkwrapper.SDKHelper;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.changwansk.sdkwrapper.WrapperApplicationManager;
import com.ydtx.ad.ydadlib.PolySDK;

import org.json.JSONException;
import org.json.JSONObject;

class ToShow {
    /**
     * Cached once resolved. getLvChoices treats both -1 and 0 as unresolved, so a config value
     * that yields 0 is looked up again on every call.
     */
    int lvChoices = -1;//过关 埋点 使用策略
    /**
     * Same caching rule as lvChoices, filled by getTimerChoices from the dcr value of CON2.
     */
    int timerChoices = -1;//定时 埋点 使用策略
    int other4Choices = -1;
    /**
     * Filled by getOther0Choices from the interval value of CON2; -1 and 0 both trigger a reread.
     */
    int otherChoices = -1;//其他点击埋点 使用策略

    /**
     * Unlike the other caches, only -1 triggers a reread in getOther2Choices, so a resolved 0 is
     * kept.
     */
    int other2Choices = -1;//特殊点击1埋点 使用策略

    int other3Choices = -1;

    /**
     * Toggle for fvOrIn: true means the next call tries infv first, false means it tries only
     * OTHER_INFV. Each call flips it.
     */
    boolean lunInOrFv = true;
    /**
     * Counts the fullscreen turns in the current showGun round. Only showGun changes it, and it
     * resets to 0 when showGun takes the reward branch.
     */
    int lunFvTimes = 0;

    /**
     * 展示激励视频
     */
    boolean showRv(String place) {
        // Tries rv2, then rv, then the RV_233 position. On total failure it fires
        // CallBack.RewardCallBackFail so the caller learns no reward will come. A missing Common
        // returns false early, without that callback.
        final Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        boolean isShow = true;
        // The flag and go-place are set before any attempt, so they stay set even when every slot
        // fails; the level reward paths set this flag to false instead.
        common.setRvCallBack(true);
        common.setGoPlace(Common.GoPlace.reward);
        final JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
        // The empty bodies are deliberate steps of the chain: a true showAd means the slot started
        // and nothing more is needed.
        if (common.showAd("rv2", 4, 0, place)) {

        } else if (common.showAd("rv", 4, 0, place)) {

        } else if (!TextUtils.isEmpty(rootJson.optString("RV_233")) && PolySDK.instance().isPositionEnabled(rootJson.optString("RV_233")) && SDKWrapperConfig.getInstance().isUse233()) {
            // This branch needs a non-empty position, PolySDK reporting it enabled, and isUse233
            // all at once. The ad place is recorded against the position before the show, so later
            // callbacks can be matched to it.
            Logger.i("RV_233:" + rootJson.optString("RV_233") + ",start to show 233 reward");
            Common.putAdPlace(rootJson.optString("RV_233"), place);
            SDKWrapper.showRewardedAd(rootJson.optString("RV_233"));
            // Posts Common.eSSRvRunnable on eSSRvHandler with 10000 ms, only on this 233 branch;
            // the rv2 and rv branches schedule nothing.
            Common.eSSRvHandler.postDelayed(Common.eSSRvRunnable, 10000);
        } else {
            // Reached only when no slot started, so isShow becomes false and the caller knows
            // nothing is on screen.
            CallBack.RewardCallBackFail();
            isShow = false;
        }
        return isShow;
    }

    /**
     * Same as showRv but without the rv slot: rv2 first, then RV_233, then the failure callback.
     */
    boolean showRv1(String place) {
        final Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        boolean isShow = true;
        common.setRvCallBack(true);
        common.setGoPlace(Common.GoPlace.reward);
        final JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
        if (common.showAd("rv2", 4, 0, place)) {

        } else if (!TextUtils.isEmpty(rootJson.optString("RV_233")) && PolySDK.instance().isPositionEnabled(rootJson.optString("RV_233")) && SDKWrapperConfig.getInstance().isUse233()) {
            Logger.i("RV_233:" + rootJson.optString("RV_233") + ",start to show 233 reward");
            Common.putAdPlace(rootJson.optString("RV_233"), place);
            SDKWrapper.showRewardedAd(rootJson.optString("RV_233"));
            Common.eSSRvHandler.postDelayed(Common.eSSRvRunnable, 10000);
        } else {
            CallBack.RewardCallBackFail();
            isShow = false;
        }
        return isShow;
    }

    /**
     * Level-complete entry: resolves the cached level code and hands it to toChoice.
     */
    boolean showLevel(String place) {

        return toChoice(getLvChoices(), place);
    }

    /**
     * Timer entry, using the code from getTimerChoices.
     */
    boolean showTimer(String place) {
        return toChoice(getTimerChoices(), place);
    }

    /**
     * Other-click entry. It reads getOther0Choices, whose value comes from the interval field of
     * CON2.
     */
    boolean showOther(String place) {
        return toChoice(getOther0Choices(), place);
    }

    /**
     * Special-click entry. When offline, getOther2Choices returns -1, which matches no case in
     * toChoice and comes back as true without any attempt.
     */
    boolean showOther1(String place) {
        return toChoice(getOther2Choices(), place);
    }

    void afterLun(String place) {

    }

    /**
     * Tries only the OTHER_INFV slot and returns whether showAd started it.
     */
    boolean onlyIn1(String place) {
        boolean show = true;
        if (!Common.getInstance().showAd("OTHER_INFV", 24, 0, place)) {
            show = false;
        }
        return show;
    }

    /**
     * Tries infv, then falls back to the 233 level fullscreen. On that fallback checkToShowLv233Fv
     * also runs the in_233 interstitial check, whatever that check returns.
     */
    boolean showFv1(String place) {
        boolean show = true;
        if (!Common.getInstance().showAd("infv", 15, 0, place)) {
            if (!checkToShowLv233Fv(place)) {
                show = false;
            }
        }
        return show;
    }

    /**
     * Level reward: clears the reward-callback flag, warms the rv3 slot, then tries rv and falls
     * back to the 233 level reward.
     */
    boolean showLevelRv1(String place) {
        boolean show = true;
        final JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
        final Common common = Common.getInstance();
        // Common is checked after the config JSON is read, and a missing Common returns false
        // before the reward flag is touched.
        if (common == null) {
            return false;
        }
        common.setRvCallBack(false);
        String rv3 = rootJson.optString("rv3");
        try {
            // Preloads only when rv3 resolves to an enabled position with a vendor position. Any
            // exception is swallowed, so a preload problem never blocks the show attempt below.
            if (!TextUtils.isEmpty(rv3) && PolySDK.instance().isPositionEnabled(rv3) && !TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(rv3))) {
                Manage.loadAdByPos(rv3, 100);
            }
        } catch (Exception e) {
        }
        if (!common.showAd("rv", 4, 0, place)) {
            if (!checkToShowLv233Rv(place)) {
                show = false;
            }
        }
        return show;
    }

    /**
     * Single-slot chain for ntd: false when Common is missing or showAd declines.
     */
    boolean onlyntd1(String place) {
        boolean show = true;
        final Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("ntd", 12, 0, place)) {
            show = false;
        }
        return show;
    }

    /**
     * Same as onlyntd1 for the ntd2 slot.
     */
    boolean onlyntd2(String place) {
        boolean show = true;
        final Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("ntd2", 12, 0, place)) {
            show = false;
        }
        return show;
    }

    /**
     * Tries infv first and infv2 only if infv did not start.
     */
    boolean fvThenFv2(String place) {
        boolean show = true;
        final Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("infv", 15, 0, place)) {
            if (!common.showAd("infv2", 15, 0, place)) {
                show = false;
            }
        }
        return show;
    }

    /**
     * Same chain as inOrNtd: OTHER_INFV, then ntd.
     */
    boolean onlyIn1ThenNtd1(String place) {
        boolean show = true;
        final Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("OTHER_INFV", 24, 0, place)) {
            if (!common.showAd("ntd", 12, 0, place)) {
                show = false;
            }
        }
        return show;
    }

    /**
     * Rotation between fullscreen and reward, where N comes from fvTimesBeforeRv. With N = 3, calls
     * 1 to 3 show infv and call 4 shows the level reward and resets the counter. The counter
     * advances even when the fullscreen does not start. With N = 0, every call takes the reward
     * branch.
     */
    boolean showGun(final String place) {
        boolean show = true;
        Logger.v("lun--lun:" + lunFvTimes);
        final JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        final Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        // fvTimesBeforeRv is re-read from config on each call, so changing dcr mid-round changes
        // where the round ends.
        if (lunFvTimes < fvTimesBeforeRv()) {
            lunFvTimes++;
            Logger.v("lun--check to show LEVEL Infv");
            if (!showFv1(place)) {
                show = false;
            }
            //去预加载下一个广告
            if (lunFvTimes == fvTimesBeforeRv()) {
                common.checkToLoadByPos(jsonObject.optString("rv"), 4, ListenerHelper.rewardListener);
            }
        } else {
            // The reset happens before the attempt, so a failed level reward still starts a new
            // round. If N shrinks below the current count, for example a counter of 3 with N now
            // 2, this branch is taken at once.
            lunFvTimes = 0;
            Logger.v("lun--check to show LEVEL Rw");
            if (!showLevelRv1(place)) {
                show = false;
            }
            //去预加载下一个广告
            ThreadPoolUtils.submit(new Runnable() {
                @Override
                public void run() {
                    common.checkToLoadByPos(jsonObject.optString("infv"), 15, ListenerHelper.fullListener);
                }
            }, 6 * 1000);
        }
        return show;
    }

    /**
     * Widest chain: rv, infv, the 233 level reward, then the 233 level fullscreen, stopping at the
     * first that starts.
     */
    boolean rv1OrFv1OrEssrvOrEssFv(String place) {
        boolean show = true;
        final Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("rv", 4, 0, place)) {
            if (!common.showAd("infv", 15, 0, place)) {
                if (!checkToShowLv233Rv(place)) {
                    if (!checkToShowLv233Fv(place)) {
                        show = false;
                    }
                }
            }
        }
        return show;
    }

    /**
     * Like rv1OrFv1OrEssrvOrEssFv without the 233 reward step.
     */
    boolean rv1OrFv1OrEssFv(String place) {
        boolean show = true;
        final Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("rv", 4, 0, place)) {
            if (!common.showAd("infv", 15, 0, place)) {
                if (!checkToShowLv233Fv(place)) {
                    show = false;
                }
            }
        }
        return show;
    }

    /**
     * rv, then infv, with no 233 fallback.
     */
    boolean rv1OrFv1(String place) {
        boolean show = true;
        final Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("rv", 4, 0, place)) {
            if (!common.showAd("infv", 15, 0, place)) {
                show = false;
            }
        }
        return show;
    }

    /**
     * Sets ntdwuwuwu to true in the shared config JSON and stamps setLastWuNtdTime before trying
     * ntd. The flag goes back to false only when ntd fails, just before ntd2 is tried, so after a
     * successful ntd it stays true for whatever reads it next.
     */
    boolean ntd1ThenNtd2(String place) {
        boolean show = true;
        try {
            final Common common = Common.getInstance();
            if (common == null) {
                return false;
            }
            SDKWrapperConfig.getInstance().getJsonObject().putOpt("ntdwuwuwu", true);
            common.setLastWuNtdTime(System.currentTimeMillis());
            if (!common.showAd("ntd", 12, 0, place)) {
                // Reset before the ntd2 attempt, whether or not ntd2 then starts.
                SDKWrapperConfig.getInstance().getJsonObject().putOpt("ntdwuwuwu", false);
                if (!common.showAd("ntd2", 12, 0, place)) {
                    show = false;
                }
            }
        } catch (JSONException e) {

        }
        return show;
    }

    /**
     * Same flag and timestamp handling as ntd1ThenNtd2, with OTHER_INFV as the fallback instead of
     * ntd2.
     */
    boolean ntd1ThenIn(String place) {
        boolean show = true;
        try {
            final Common common = Common.getInstance();
            if (common == null) {
                return false;
            }
            SDKWrapperConfig.getInstance().getJsonObject().putOpt("ntdwuwuwu", true);
            common.setLastWuNtdTime(System.currentTimeMillis());
            if (!common.showAd("ntd", 12, 0, place)) {
                SDKWrapperConfig.getInstance().getJsonObject().putOpt("ntdwuwuwu", false);
                if (!common.showAd("OTHER_INFV", 24, 0, place)) {
                    show = false;
                }
            }
        } catch (JSONException e) {

        }
        return show;
    }

    /**
     * Plain ntd then OTHER_INFV, without the flag or timestamp that ntd1ThenIn sets. NtdOrin runs
     * the same chain.
     */
    boolean ntd1OrIn(String place) {
        boolean show = true;
        final Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("ntd", 12, 0, place)) {
            if (!common.showAd("OTHER_INFV", 24, 0, place)) {
                show = false;
            }
        }
        return show;
    }

    /**
     * ntd2, then infv.
     */
    boolean ntd2OrFv(String place) {
        boolean show = true;
        final Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("ntd2", 12, 0, place)) {
            if (!common.showAd("infv", 15, 0, place)) {
                show = false;
            }
        }
        return show;
    }

    /**
     * infv2, then the 233 level fullscreen, which also tries the in_233 interstitial.
     */
    boolean showFv2(String place) {
        boolean show = true;
        final Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("infv2", 15, 0, place)) {
            if (!checkToShowLv233Fv(place)) {
                show = false;
            }
        }
        return show;
    }

    /**
     * Level reward on rv2. It clears the reward-callback flag like showLevelRv1, but does no rv3
     * preload before falling back to the 233 level reward.
     */
    boolean showLevelRv2(String place) {
        boolean show = true;
        final Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        common.setRvCallBack(false);
        if (!common.showAd("rv2", 4, 0, place)) {
            if (!checkToShowLv233Rv(place)) {
                show = false;
            }
        }
        return show;
    }

    /**
     * OTHER_INFV, then ntd.
     */
    boolean inOrNtd(String place) {
        boolean show = true;
        final Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("OTHER_INFV", 24, 0, place)) {
            if (!common.showAd("ntd", 12, 0, place)) {
                show = false;
            }
        }
        return show;
    }

    /**
     * Same chain as ntd1OrIn.
     */
    boolean NtdOrin(String place) {
        boolean show = true;
        final Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("ntd", 12, 0, place)) {
            if (!common.showAd("OTHER_INFV", 24, 0, place)) {
                show = false;
            }
        }
        return show;
    }

    /**
     * OTHER_INFV2, then ntd.
     */
    boolean in2OrNtd(String place) {
        boolean show = true;
        final Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("OTHER_INFV2", 24, 0, place)) {
            if (!common.showAd("ntd", 12, 0, place)) {
                show = false;
            }
        }
        return show;
    }

    /**
     * OTHER_INFV2, then ntd2.
     */
    boolean in2OrNtd2(String place) {
        boolean show = true;
        final Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("OTHER_INFV2", 24, 0, place)) {
            if (!common.showAd("ntd2", 12, 0, place)) {
                show = false;
            }
        }
        return show;
    }

    /**
     * ntd2, then OTHER_INFV.
     */
    boolean ntd2Orin(String place) {
        boolean show = true;
        final Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("ntd2", 12, 0, place)) {
            if (!common.showAd("OTHER_INFV", 24, 0, place)) {
                show = false;
            }
        }
        return show;
    }

    /**
     * Reverse order of rv1OrFv1: infv first, then rv.
     */
    boolean fv1OrRw1(String place) {
        boolean show = true;
        final Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("infv", 15, 0, place)) {
            if (!common.showAd("rv", 4, 0, place)) {
                show = false;
            }
        }
        return show;
    }

    /**
     * ntd2, then OTHER_INFV2.
     */
    boolean Ntd2Orin2(String place) {
        boolean show = true;
        final Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        if (!common.showAd("ntd2", 12, 0, place)) {
            if (!common.showAd("OTHER_INFV2", 24, 0, place)) {
                show = false;
            }
        }
        return show;
    }

    /**
     * Alternates two chains through lunInOrFv. Starting from true, calls 1, 3 and 5 try infv then
     * OTHER_INFV, and calls 2, 4 and 6 try OTHER_INFV alone.
     */
    boolean fvOrIn(String place) {
        boolean show = true;
        final Common common = Common.getInstance();
        if (common == null) {
            return false;
        }
        // The flag flips before the attempt, so the alternation continues whether or not an ad
        // starts.
        if (lunInOrFv) {
            lunInOrFv = false;
            if (!common.showAd("infv", 15, 0, place)) {
                if (!common.showAd("OTHER_INFV", 24, 0, place)) {
                    show = false;
                }
            }
        } else {
            lunInOrFv = true;
            if (!common.showAd("OTHER_INFV", 24, 0, place)) {
                show = false;
            }
        }

        return show;
    }

    //233过关激励视频
    static boolean checkToShowLv233Rv(String place) {
        // Level reward on the LV_RV_233_3 position. A non-empty US_CONTROL works as a master
        // switch: if that position is disabled, the method returns false before anything else. An
        // empty US_CONTROL skips the gate.
        boolean show = false;
        String us_control = SDKWrapperConfig.getInstance().getJsonObject().optString("US_CONTROL", "");
        if (!TextUtils.isEmpty(us_control)) {
            if (!PolySDK.instance().isPositionEnabled(us_control)) {
                Logger.v("--us 忽略 not Lv233Rv ");
                return false;
            }
        }
        final String pos = SDKWrapperConfig.getInstance().getJsonObject().optString("LV_RV_233_3");
        if (!TextUtils.isEmpty(pos) && PolySDK.instance().isPositionEnabled(pos) && SDKWrapperConfig.getInstance().isUse233()) {
            boolean limits = false;
            try {
                int dayLimits = PolySDK.instance().getDayLimits(pos);
                int currentShowCount = PolySDK.instance().getCurrentShowCount(pos);
                // The logged count is one less than the raw value unless it is 0, the same offset
                // the limit test applies through dayLimits + 1.
                Logger.v("LV_RV_233_3 :dayLimits:" + dayLimits + ",currentShowCount:" + (currentShowCount == 0 ? currentShowCount : (currentShowCount - 1)));
                // Blocked only when the count reaches dayLimits + 1 and dayLimits is not 0. With
                // dayLimits 5, counts 0 to 5 pass and 6 blocks; dayLimits 0 means no cap. If
                // PolySDK throws, limits stays false and the show is allowed.
                limits = (currentShowCount >= (dayLimits + 1)) && (dayLimits != 0);
                if (dayLimits == 0) {
                    Logger.i(pos + " limits:" + limits + ",dayLimits is 0 not limit");
                }
            } catch (Exception e) {
                Logger.log(e.toString());
            }
            // The interval here comes from Common.isReachIntervalTime, while the fullscreen and
            // interstitial checks compute it inline from PolySDK.
            if (Common.isReachIntervalTime(pos) && !limits) {
                Logger.i("LV_RV_233_3:" + pos + ",start to show 233 level rv go");
                // The show is posted to the current activity's UI thread, and show is set to true
                // right after posting. True therefore means the request was queued, not that the
                // ad appeared.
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

    //233过关全屏视频
    static boolean checkToShowLv233Fv(String place) {
        // Level fullscreen on LV_FV_233_4. It first runs checkToShow233In and ignores the result,
        // so an in_233 interstitial may be requested even when this method then returns false or
        // starts its own fullscreen.
        checkToShow233In(place);
        final JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
        String infv3 = rootJson.optString("infv3");
        try {
            // Warms infv3 with Manage.loadAdByPos(infv3, 1000) when it resolves to an enabled
            // vendor position; exceptions are swallowed.
            if (!TextUtils.isEmpty(infv3) && PolySDK.instance().isPositionEnabled(infv3) && !TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(infv3))) {
                Manage.loadAdByPos(infv3, 1000);
            }
        } catch (Exception e) {
        }
        boolean show = false;
        final String pos = rootJson.optString("LV_FV_233_4");
        Logger.i("checkToShowLv233Fv:" + pos);

        if (!TextUtils.isEmpty(pos) && PolySDK.instance().isPositionEnabled(pos) && SDKWrapperConfig.getInstance().isUse233()) {
            boolean limits = false;
            try {
                int dayLimits = PolySDK.instance().getDayLimits(pos);
                int currentShowCount = PolySDK.instance().getCurrentShowCount(pos);
                Logger.v("LV_FV_233_4 ,dayLimits:" + dayLimits + ",currentShowCount:" + (currentShowCount == 0 ? currentShowCount : (currentShowCount - 1)));
                // Same cap rule as checkToShowLv233Rv: blocked only when the count reaches
                // dayLimits + 1 with dayLimits not 0.
                limits = (currentShowCount >= (dayLimits + 1)) && (dayLimits != 0);
                if (dayLimits == 0) {
                    Logger.i(pos + " limits:" + limits + ",dayLimits is 0 not limit");
                }
            } catch (Exception e) {
                Logger.log(e.toString());
            }
            if (!limits) {
                //判断间隔时间
                try {
                    long interval = PolySDK.instance().getInterval(pos);//单位秒
                    long lastDisplayTime = PolySDK.instance().getLastDisplayTime(pos);
                    // Both times are in milliseconds, and the difference is divided by 1000 to
                    // compare with the interval in seconds. Example: interval 30 with the last
                    // display 12,500 ms ago gives a delta of 12, which is below 30, so the method
                    // returns false. An exception in this block skips the interval check and lets
                    // the show go ahead.
                    long delta = Math.abs(System.currentTimeMillis() - lastDisplayTime) / 1000;
                    LogUtils.i("position:" + pos + " time diff:" + delta + " interval:" + interval);
                    if (delta < interval) {
                        LogUtils.i("position " + pos + " time interval too short");
                        return false;
                    }
                } catch (Exception e) {

                }
                Logger.i("LV_FV_233_4:" + pos + ",start to show 233 level fv");
                // show is true once the UI-thread task is posted, before the ad appears.
                show = true;
                WrapperApplicationManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Common.putAdPlace(pos, place);
                        SDKWrapper.showFullscreenAd(pos);
                    }
                });
            } else {
                Logger.v("233 fv 超过次数");
            }
        }
        return show;
    }

    /**
     * Interstitial on the in_233 position, with the same enabled, isUse233, day-limit and interval
     * checks as checkToShowLv233Fv, shown through SDKWrapper.showInterstitialAd. Everything sits
     * in one outer try, so an exception returns whatever show held at that point.
     */
    static boolean checkToShow233In(String place) {
        JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
        boolean show = false;
        try {
            boolean limits = false;
            final String pos = rootJson.optString("in_233");
            Logger.i("checkToShow233In:" + pos);

            if (!TextUtils.isEmpty(pos) && PolySDK.instance().isPositionEnabled(pos) && SDKWrapperConfig.getInstance().isUse233()) {
                try {
                    int dayLimits = PolySDK.instance().getDayLimits(pos);
                    int currentShowCount = PolySDK.instance().getCurrentShowCount(pos);
                    Logger.v("in_233 ,dayLimits:" + dayLimits + ",currentShowCount:" + (currentShowCount == 0 ? currentShowCount : (currentShowCount - 1)));

                    limits = (currentShowCount >= (dayLimits + 1)) && (dayLimits != 0);
                    if (dayLimits == 0) {
                        Logger.i(pos + " limits:" + limits + ",dayLimits is 0 not limit");
                    }
                } catch (Exception e) {
                    Logger.log(e.toString());
                }
                if (!limits) {
                    //判断间隔时间
                    try {
                        long interval = PolySDK.instance().getInterval(pos);//单位秒
                        long lastDisplayTime = PolySDK.instance().getLastDisplayTime(pos);
                        long delta = Math.abs(System.currentTimeMillis() - lastDisplayTime) / 1000;
                        LogUtils.i("position:" + pos + " time diff:" + delta + " interval:" + interval);
                        if (delta < interval) {
                            LogUtils.i("position " + pos + " time interval too short");
                            return false;
                        }
                    } catch (Exception e) {

                    }
                    Logger.i("in_233:" + pos + ",start to show 233 in");
                    show = true;
                    WrapperApplicationManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Common.putAdPlace(pos, place);
                            SDKWrapper.showInterstitialAd(pos);
                        }
                    });
                } else {
                    Logger.v("233 in 超过次数");
                }
            }
        } catch (Exception e) {
        }
        return show;
    }

    //几轮全屏等于激励
    static int fvTimesBeforeRv() {
        // Reads the dcr of the infv position and scales it by 100, truncating. A dcr of 0.03 gives
        // 3, so showGun shows three fullscreens per reward; a dcr below 0.01 gives 0, which sends
        // every showGun call to the reward branch.
        String infv = SDKWrapperConfig.getInstance().getJsonObject().optString("infv");
        return (int) (PolySDK.instance().getDcr(infv) * 100);
    }

    /**
     * Maps a strategy code to a chain. Codes 9 and 10 both run showGun, 14 and 15 both run
     * inOrNtd, and 6 and 23 both run onlyntd1. Any code outside 1 to 30 matches no case and
     * returns the initial true.
     */
    boolean toChoice(int choice, String adPlace) {
        boolean show = true;
        switch (choice) {
            case 1:
                show = onlyIn1(adPlace);
                break;
            case 2:
                show = showFv1(adPlace);
                break;
            case 3:
                show = showFv2(adPlace);
                break;
            case 4:
                show = showLevelRv1(adPlace);
                break;
            case 5:
                show = showLevelRv2(adPlace);
                break;
            case 6:
                show = onlyntd1(adPlace);
                break;
            case 7:
                show = onlyntd2(adPlace);
                break;
            case 8:
                show = fvThenFv2(adPlace);
                break;
            case 9:
                show = showGun(adPlace);
                break;
            case 10:
                show = showGun(adPlace);
                break;
            case 11:
                show = rv1OrFv1(adPlace);
                break;
            case 12:
                show = rv1OrFv1OrEssrvOrEssFv(adPlace);
                break;
            case 13:
                show = rv1OrFv1OrEssFv(adPlace);
                break;
            case 14:
                show = inOrNtd(adPlace);
                break;
            case 15:
                show = inOrNtd(adPlace);
                break;
            case 16:
                show = ntd1ThenNtd2(adPlace);
                break;
            case 17:
                show = ntd1ThenIn(adPlace);
                break;
            case 18:
                show = ntd1OrIn(adPlace);
                break;
            case 19:
                show = in2OrNtd(adPlace);
                break;
            case 20:
                show = in2OrNtd2(adPlace);
                break;
            case 21:
                show = ntd2Orin(adPlace);
                break;
            case 22:
                show = fv1OrRw1(adPlace);
                break;
            case 23:
                show = onlyntd1(adPlace);
                break;
            case 24:
                show = fvOrIn(adPlace);
                break;
            case 25:
                show = ntd2OrFv(adPlace);
                break;
            case 26:
                show = rv1OrFv1OrEssrvOrEssFv(adPlace);
                // ntd is tried only after the whole chain failed, and its result is not folded
                // into show, so the method still returns false.
                if (!show) {
                    onlyntd1(adPlace);
                }
                break;
            case 27:
                // Cases 27 to 29 fire ntd first and discard its result; the return value reflects
                // only the second chain.
                onlyntd1(adPlace);
                show = rv1OrFv1OrEssrvOrEssFv(adPlace);

                break;
            case 28:
                onlyntd1(adPlace);
                show = showFv1(adPlace);

                break;
            case 29:
                onlyntd1(adPlace);
                show = showLevelRv1(adPlace);

                break;
            case 30:
                // Both calls run before the OR is evaluated, so the level reward is tried even
                // when the interstitial started.
                boolean inShown = onlyIn1(adPlace);
                boolean rvShown = showLevelRv1(adPlace);
                show = inShown || rvShown;
                break;
        }
        return show;
    }

    /**
     * 获取过关埋点使用策略
     *
     * @return : int
     */
    public int getLvChoices() {
        // Resolves the level code once and caches it. With no CON2 position the default is 9, the
        // showGun rotation. Otherwise the code is the PolySDK probability of CON2 times 100,
        // truncated, so 0.25 gives 25 (ntd2OrFv).
        if (lvChoices == -1 || lvChoices == 0) {
            JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
            String con2 = jsonObject.optString("CON2");
            if (TextUtils.isEmpty(con2)) {
                lvChoices = 9;
            } else {
                lvChoices = (int) (PolySDK.instance().getProbability(con2) * 100);
            }
        }
        Logger.i("过关埋点使用策略：" + lvChoices);
        return lvChoices;
    }

    /**
     * 获取定时埋点使用策略
     *
     * @return : int
     */
    public int getTimerChoices() {
        // Same caching as getLvChoices but uses the dcr of CON2, again defaulting to 9 when CON2
        // is empty; a dcr of 0.25 gives 25.
        if (timerChoices == -1 || timerChoices == 0) {
            JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
            String con2 = jsonObject.optString("CON2");
            if (TextUtils.isEmpty(con2)) {
                this.timerChoices = 9;
            } else {
                this.timerChoices = (int) (PolySDK.instance().getDcr(con2) * 100);
            }
        }
        Logger.i("定时埋点使用策略：" + timerChoices);
        return this.timerChoices;
    }

    /**
     * 获取其他点击埋点使用策略
     *
     * @return : int
     */
    public int getOther0Choices() {
        // Without CON2 the default is 1 (onlyIn1). Otherwise the interval value of CON2 is used
        // directly as the code with no scaling, so an interval of 11 selects rv1OrFv1.
        if (otherChoices == -1 || otherChoices == 0) {
            JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
            String con2 = jsonObject.optString("CON2");
            if (TextUtils.isEmpty(con2)) {
                this.otherChoices = 1;
            } else {
                this.otherChoices = PolySDK.instance().getInterval(con2);
            }
        }
        Logger.i("其他点击埋点使用策略：" + otherChoices);
        return this.otherChoices;
    }

    /**
     * 获取特殊点击1埋点使用策略
     *
     * @return : int
     */
    public int getOther2Choices() {
        int netWorkState = NetUtil.getNetWorkState();
        // Returns -1 without caching when the network state is NETWORK_NONE, so the code is
        // resolved again on a later call.
        if (netWorkState == NetUtil.NETWORK_NONE) {
            return -1;
        }
        // Without CON2 the default is 1. Otherwise the day limit of CON2 is used unscaled as the
        // code.
        if (other2Choices == -1) {
            JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
            String con2 = jsonObject.optString("CON2");
            if (TextUtils.isEmpty(con2)) {
                this.other2Choices = 1;
            } else {
                this.other2Choices = PolySDK.instance().getDayLimits(con2);
            }
        }
        Logger.i("特意点击1埋点使用策略：" + other2Choices);
        return other2Choices;
    }


    //---------------过关后续埋点
    void afterTen(final String place) {
        // Runs onlyntd1 through ThreadPoolUtils with 800L as its second argument; the chain's
        // result is dropped.
        ThreadPoolUtils.submit(new Runnable() {
            @Override
            public void run() {
                Logger.v("start to check afterOne");
                onlyntd1(place);
            }
        }, 800L);
    }


    void after14(final String place) {
        // Same as afterTen but with 100L, and it logs the same text.
        ThreadPoolUtils.submit(new Runnable() {
            @Override
            public void run() {
                Logger.v("start to check afterOne");
                onlyntd1(place);
            }
        }, 100L);
    }

    /**
     * Runs showFv2 on the calling thread and discards its result.
     */
    void afterEight(final String place) {
        showFv2(place);
    }

    /**
     * Runs onlyntd2 on the calling thread and discards its result.
     */
    void after16(final String place) {
        onlyntd2(place);
    }

    /**
     * Runs onlyIn1 on the calling thread and discards its result.
     */
    void after17(final String place) {
        onlyIn1(place);
    }


    /**
     * 233过关激励失败后，按配置展示备用广告位
     *
     * @param adPlace : 广告位标识
     */
    static boolean dou233rv(String adPlace) {
        // Fallback after a failed 233 level reward. D_233RV names a position, and that position's
        // vendor string is compared with local slot keys to pick the slot: rv3, infv3, an
        // OTHER_INFV key or an ntd key.
        boolean show = false;
        try {
            Common common = Common.getInstance();
            if (common == null) {
                return false;
            }
            JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
            String d_233rv = rootJson.optString("D_233RV");
            if (TextUtils.isEmpty(d_233rv) || !PolySDK.instance().isPositionEnabled(d_233rv)) {
                return show;
            }
            d_233rv = PolySDK.instance().getVendorAdPosition(d_233rv);
            if (TextUtils.isEmpty(d_233rv)) {
                return show;
            }
            Logger.v("dou233rv:" + d_233rv);
            if ("rv3".equals(d_233rv)) {
                show = common.showAd("rv3", 4, 0, adPlace);
            } else if ("infv3".equals(d_233rv)) {
                show = common.showAd("infv3", 15, 0, adPlace);
            } else if ("OTHER_INFV".equals(d_233rv) || "OTHER_INFV2".equals(d_233rv) || "OTHER_INFV3".equals(d_233rv)) {
                show = common.showAd(d_233rv, 24, 0, adPlace);
            } else if ("ntd".equals(d_233rv) || "ntd2".equals(d_233rv) || "ntd3".equals(d_233rv)) {
                show = common.showAd(d_233rv, 12, 0, adPlace);
            }
            // Reports the chosen slot and its result through tdUpdate on every path that gets this
            // far, including a vendor string that matched no slot, where show stays false.
            SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(), "233过关激励失败后弹了广告位:" + d_233rv + ",状态:" + show, null);

        } catch (Exception e) {

        }
        return show;
    }

    /**
     * 233全屏失败后，按配置展示备用广告位
     *
     * @param adPlace : 广告位标识
     */
    static boolean dou233fv(final String adPlace) {
        // Fallback after a failed 233 fullscreen, driven by D_233FV the same way as dou233rv. When
        // the vendor string is infv3 or OTHER_INFV3, the position is loaded through SDKHelper and
        // shown from the load callback; other keys go straight to Common.showAd.
        boolean show = false;
        try {
            final JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
            String d_233fv = rootJson.optString("D_233FV");
            if (TextUtils.isEmpty(d_233fv) || !PolySDK.instance().isPositionEnabled(d_233fv)) {
                return show;
            }
            d_233fv = PolySDK.instance().getVendorAdPosition(d_233fv);
            if (TextUtils.isEmpty(d_233fv)) {
                return show;
            }
            Logger.v("dou233fv:" + d_233fv);
            final String fvPosition = d_233fv;
            if ("infv3".equals(d_233fv)
                    || "OTHER_INFV3".equals(d_233fv)
            ) {
                // Here the slot key is looked up once more in config to get the actual position,
                // which must itself be enabled and have a vendor position.
                final String pos = rootJson.optString(d_233fv);
                if (TextUtils.isEmpty(pos) || !PolySDK.instance().isPositionEnabled(pos) || TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(pos))) {
                    return show;
                }
                // This branch never sets show, so the method returns false even when a load
                // starts; the outcome shows only in the tdUpdate reports from the listener.
                SDKHelper.loadInterstitialFullAd(pos, new FullListener() {
                    @Override
                    public void onError(int code, String message, String pos) {
                        super.onError(code, message, pos);
                        // Load errors are reported with both the configured slot key and the
                        // position the callback passes back.
                        SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(), "233全屏失败后触发" + fvPosition + "广告位" + pos + "加载失败", null);
                    }

                    @Override
                    public void onFullScreenAdShow(String pos) {
                        super.onFullScreenAdShow(pos);
                        SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(), "233全屏失败后触发" + fvPosition + "广告位" + pos + "展示成功", null);
                    }

                    @Override
                    public void onFullScreenAdVideoBarClick(String pos) {
                        super.onFullScreenAdVideoBarClick(pos);
                    }

                    @Override
                    public void onFullScreenAdVideoComplete(String pos) {
                        super.onFullScreenAdVideoComplete(pos);
                    }

                    @Override
                    public void onFullScreenAdSkippedVideo(String pos) {
                        super.onFullScreenAdSkippedVideo(pos);
                    }

                    @Override
                    public void onFullScreenAdClose(String pos) {
                        super.onFullScreenAdClose(pos);
                    }

                    @Override
                    public void onFullScreenAdLoaded(String pos) {
                        super.onFullScreenAdLoaded(pos);
                        // The ad is shown as soon as it loads, so it can appear well after this
                        // method has returned.
                        SDKHelper.showInterstitialFullAd(pos);
                        SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(), "233全屏失败后触发" + fvPosition + "广告位" + pos + "加载成功去展示", null);
                    }

                    @Override
                    public void onFullScreenAdFailed(String pos) {
                        super.onFullScreenAdFailed(pos);
                    }
                });
                // Reported right after the load request, before any callback has run.
                SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(), "233全屏失败后尝试触发" + fvPosition + "广告位" + d_233fv, null);

            } else {
                Common common = Common.getInstance();
                if (common == null) {
                    return false;
                }
                // OTHER_INFV3 never reaches this branch because the load path above handles it,
                // unlike in dou233rv. Keys outside the listed families, such as rv3, leave show
                // false.
                if ("OTHER_INFV".equals(d_233fv) || "OTHER_INFV2".equals(d_233fv)) {
                    show = common.showAd(d_233fv, 24, 0, adPlace);
                } else if ("ntd".equals(d_233fv) || "ntd2".equals(d_233fv) || "ntd3".equals(d_233fv)) {
                    show = common.showAd(d_233fv, 12, 0, adPlace);
                }
                // Reports the slot and result even when no family matched.
                SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(), "233全屏失败后弹广告位" + d_233fv + "状态" + show, null);
            }
        } catch (Exception e) {
        }
        return show;
    }


}
