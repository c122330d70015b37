/*
 * Decides which ad to show for the rewarded, timer, level and click placements. Before each show
 * it records the current placement and a cleared reward-callback flag in the shared Common
 * instance, then hands off to one lazily created ToShow. Listeners read that placement later to
 * pick follow-up ads. A rewarded request falls back to ToShow.showRv when no rewarded source is
 * ready. Otherwise a random draw against a rate from PolySDK either grants the reward at once and
 * shows a different ad, at most once per three seconds, or shows the rewarded video. checkWuNtd
 * uses a one-shot config flag within 15 seconds of the last recorded time to dispatch to after16
 * or after17.
 */
package com.android.newstr.strategy.ess.twenty;

import android.text.TextUtils;

import com.android.newstr.config.CallBack;
import com.android.newstr.config.Common;
import com.android.newstr.manage.Manage;
import com.android.newstr.manage.Strategy;
import com.android.newstr.util.Logger;
import com.android.newstr.util.ThreadPoolUtils;
import com.changwansk.sdkwrapper.SDKHelper;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.changwansk.sdkwrapper.WrapperApplicationManager;
import com.ydtx.ad.ydadlib.PolySDK;

import org.json.JSONException;
import org.json.JSONObject;

public class EssTwenty extends Strategy {
    /**
     * Shared by this class and ListenerHelper through getToShow. lastTime holds the time of the
     * last direct reward and starts at 0, so the first direct reward is never throttled.
     */
    static ToShow toShow = null;
    static long lastTime = 0;

    @Override
    public void load() {
        // ToLoad.load runs as a task submitted to ThreadPoolUtils, not on the caller's thread.
        ThreadPoolUtils.submitTaskInSingleThread(new Runnable() {
            @Override
            public void run() {
                new ToLoad().load();
            }
        });
    }

    @Override
    public boolean showReward(String place) {
        // The toast appears before any check, so the fallback and throttled paths show it too.
        Manage.showToast("正在加载中……");
        boolean showReward = false;
        JSONObject json = SDKWrapperConfig.getInstance().getJsonObject();
        // Falls back when neither the "rv" nor the "rv2" position is ready and "RV_233" is either
        // unset (optString gives "") or not enabled in PolySDK.
        if (!SDKHelper.isRewardedVideoAdReady(json.optString("rv")) && !SDKHelper.isRewardedVideoAdReady(json.optString("rv2"))
                && (TextUtils.isEmpty(json.optString("RV_233")) || !PolySDK.instance().isPositionEnabled(json.optString("RV_233")))) {
            showReward = getToShow().showRv(place);
            return showReward;
        }
        // The rate is scaled to a percentage and truncated. For example, 0.305 becomes 30, and
        // randomNum is 0 to 99, so the direct branch is taken for 30 of the 100 values (0 to 29).
        // A rate of 0 never takes it and 1.0 always does.
        int dcr = (int) (PolySDK.instance().getDcr(json.optString("rv", "")) * 100);
        int randomNum = (int) (Math.random() * 100);
        Logger.v("dcr:" + dcr + ",randomNum:" + randomNum);
        if (dcr > randomNum) {
            long now = System.currentTimeMillis();
            // Rejects a direct reward within 3000 ms of the last one. For example, lastTime 10000
            // and now 12500 gives 2500, which is below 3000, so it returns false and grants
            // nothing.
            if ((now - lastTime) < 3000) {
                Manage.showToast("正在加载中,请稍后再试……");
                return false;
            }
            // Only this branch sets lastTime; the showRv branch neither checks nor updates it.
            lastTime = System.currentTimeMillis();
            Logger.v("direct send reward ");
            // The reward callback fires before showLevelRv1 and whatever its outcome, so the
            // return value reports only whether the follow-up ad was shown.
            CallBack.RewardCallBackSeccess();
            showReward = getToShow().showLevelRv1(place);
        } else {
            showReward = getToShow().showRv(place);
        }
        return showReward;
    }

    @Override
    public boolean showTimerPoint(String place) {
        // An empty US_CONTROL means no gating. A configured but disabled position blocks the timer
        // ad.
        String us_control = SDKWrapperConfig.getInstance().getJsonObject().optString("US_CONTROL", "");
        if (!TextUtils.isEmpty(us_control) && !PolySDK.instance().isPositionEnabled(us_control)) {
            Logger.v("--us 忽略 not timer ");
            return false;
        }
        Common common = Common.getInstance();
        if (null == common) {
            return false;
        }
        // Placement, timer timestamp, the static interval reset and the cleared reward flag must
        // be set before showTimer. The ad listeners read goPlace to choose the follow-up ad.
        common.setGoPlace(Common.GoPlace.timer);
        common.setLastTimerTime(System.currentTimeMillis());
        Common.timerInterval = 0;
        common.setRvCallBack(false);
        Logger.i("--showTimerPoint ");
        return getToShow().showTimer(place);
    }

    @Override
    public boolean showLevelAd(String place) {
        // canToLevel is the gate inherited from Strategy; when it refuses, Common is left
        // untouched.
        if (canToLevel()) {
            Common common = Common.getInstance();
            if (null == common) {
                return false;
            }
            common.setRvCallBack(false);
            common.setGoPlace(Common.GoPlace.level);
            return getToShow().showLevel(place);
        }
        return false;
    }

    @Override
    public boolean showOtherClickAd(String place) {
        if (canToClickOther()) {
            Common common = Common.getInstance();
            if (null == common) {
                return false;
            }
            common.setRvCallBack(false);
            common.setGoPlace(Common.GoPlace.otherClick);
            return getToShow().showOther(place);
        }
        return false;
    }

    @Override
    public boolean showOtherClickAd1(String place) {
        if (canToClick1Other()) {
            Common common = Common.getInstance();
            if (null == common) {
                return false;
            }
            common.setRvCallBack(false);
            common.setGoPlace(Common.GoPlace.otherClick1);
            return getToShow().showOther1(place);
        }
        return false;
    }
    @Override
    public boolean showOtherClickAd2(String place) {
        // Unlike the other click placements, this one has no can-to gate and always attempts
        // showLevelRv1.
        Logger.d("go 233 120 showOtherClick2");

        Common common = Common.getInstance();
        if (null == common) {
            return false;
        }
        common.setRvCallBack(false);
        common.setGoPlace(Common.GoPlace.otherClick2);
        return getToShow().showLevelRv1(place);
    }

    @Override
    public void firstEnterAd(boolean show) {
        // Only show = true does anything. Otherwise this is a no-op.
        if (show) {
            Common common = Common.getInstance();
            if (null == common) {
                return;
            }
            // The first-entry ad is tagged with the otherClick placement, so listeners treat it
            // with the getOther0Choices strategy.
            common.setGoPlace(Common.GoPlace.otherClick);
            common.setRvCallBack(false);
            getToShow().ntd1OrIn("firstEnterAd");
            return;
        }
    }

    /**
     * Created on first call and then reused; every show path and ListenerHelper go through here.
     */
    public static ToShow getToShow() {
        if (toShow == null) {
            toShow = new ToShow();
        }
        return toShow;
    }

    @Override
    public void checkWuNtd() {
        Logger.v("--checkWuNtd--");
        // Acts only if the last recorded time is at most 15000 ms old and "ntdwuwuwu" is true. The
        // flag is set to false first, so one setting triggers at most one dispatch.
        if (System.currentTimeMillis() - Common.getInstance().getLastWuNtdTime() <= 15000
                && SDKWrapperConfig.getInstance().getJsonObject().optBoolean("ntdwuwuwu")) {
            try {
                SDKWrapperConfig.getInstance().getJsonObject().putOpt("ntdwuwuwu", false);
                // A 16 on any placement is checked before 17. If one placement has 16 and another
                // has 17, only after16 runs.
                if (getToShow().getLvChoices() == 16 || getToShow().getOther0Choices() == 16 || getToShow().getOther2Choices() == 16 || getToShow().getTimerChoices() == 16) {
                    getToShow().after16("chaWhenNtdBack16");
                } else if (getToShow().getLvChoices() == 17 || getToShow().getOther0Choices() == 17 || getToShow().getOther2Choices() == 17 || getToShow().getTimerChoices() == 17) {
                    getToShow().after17("chaWhenNtdBack17");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void hideNtdBannerAd(String pos) {
        // The pos argument is not used. Both overloads make the same call on the current activity.
        PolySDK.instance().hideNativeBannerAd(WrapperApplicationManager.getInstance().getCurrentActivity(), "");
    }

    @Override
    public void hideNtdBannerAd() {
        PolySDK.instance().hideNativeBannerAd(WrapperApplicationManager.getInstance().getCurrentActivity(), "");
    }

    @Override
    public void showPauseIcon(int left, int top) {
        // The pause icon reuses the exit icon with the same coordinates.
        showExitIcon(left, top);
    }
}
