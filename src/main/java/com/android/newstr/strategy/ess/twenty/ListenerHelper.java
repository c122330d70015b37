/*
 * Static ad-event listeners that pass every event to the base class and, on some events, chain
 * follow-up ads. They decide by reading the placement EssTwenty stored in Common and each
 * placement's strategy number from ToShow. The follow-up chain is: closes or video errors outside
 * the reward placement call afterTen for numbers 10 or 26, and some full-screen closes call
 * afterEight or after14 for 8 or 14. Failures of certain full-screen positions try a 233 fallback
 * and report an event. The native listener stamps show, click and dismiss times into Common and
 * hides overlapping native ads. For strategy 23 it posts autoCloseNtdRunnable 10 s after a show
 * and cancels it on click or dismiss.
 */
package com.android.newstr.strategy.ess.twenty;

import android.os.Handler;
import android.os.Looper;

import com.android.newstr.config.Common;
import com.android.newstr.config.EssFullListener;
import com.android.newstr.config.EssRewardListener;
import com.android.newstr.config.FullListener;
import com.android.newstr.config.NtdListener;
import com.android.newstr.config.RewardListener;
import com.android.newstr.entity.AdData;
import com.android.newstr.manage.Manage;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.changwansk.sdkwrapper.WrapperApplicationManager;

import org.json.JSONObject;

class ListenerHelper {
    /**
     * Only onAdClose adds behaviour; every other callback just defers to RewardListener.
     */
    static RewardListener rewardListener = new RewardListener() {
        @Override
        public void onError(int code, String msg, String posId) {
            super.onError(code, msg, posId);
        }

        @Override
        public void onAdShow(String posId) {
            super.onAdShow(posId);
        }

        @Override
        public void onAdVideoClick(String posId) {
            super.onAdVideoClick(posId);
        }

        @Override
        public void onAdClose(String posId) {
            JSONObject json = SDKWrapperConfig.getInstance().getJsonObject();
            // Only the configured "rv" position is followed up, and never while the placement is
            // reward. The follow-up runs before the base close handling in super.onAdClose.
            if (posId.equals(json.optString("rv"))
                    && !Common.getInstance().getGoPlace().equals(Common.GoPlace.reward)) {
                if (isDouNtd1()) {
                    String place = Common.getAdPlace(posId);
                    EssTwenty.getToShow().afterTen(place);
                }
            }
            super.onAdClose(posId);
        }

        @Override
        public void onVideoComplete(String posId) {
            super.onVideoComplete(posId);
        }

        @Override
        public void onVideoError(String posId) {
            super.onVideoError(posId);
        }

        @Override
        public void onSkippedVideo(String posId) {
            super.onSkippedVideo(posId);
        }

        @Override
        public void onAdFailed(String posId) {
            super.onAdFailed(posId);
        }

        @Override
        public void onRewardedVideoAdLoaded(String posId) {
            super.onRewardedVideoAdLoaded(posId);
        }
    };
    
    /**
     * Unlike rewardListener, the close follow-up here does not check the position id, and video
     * errors also trigger follow-ups.
     */
    static EssRewardListener essRewardListener = new EssRewardListener() {
        @Override
        public void onError(int code, String msg, String posId) {
            super.onError(code, msg, posId);
        }

        @Override
        public void onAdShow(String posId) {
            super.onAdShow(posId);
            Common common = Common.getInstance();
            if (null == common) {
                return;
            }
            // The level flag refreshes the level time, else the timer-point flag the timer time.
            if (common.isShowLevel()) {
                common.setLastLevelTime(System.currentTimeMillis());
            } else if (common.isShowTimerPoint()) {
                common.setLastTimerTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdVideoClick(String posId) {
            super.onAdVideoClick(posId);
        }

        @Override
        public void onAdClose(String posId) {
            if (!Common.getInstance().getGoPlace().equals(Common.GoPlace.reward)) {
                if (isDouNtd1()) {
                    String place = Common.getAdPlace(posId);
                    EssTwenty.getToShow().afterTen(place);
                }
            }

            super.onAdClose(posId);
        }

        @Override
        public void onVideoComplete(String posId) {
            super.onVideoComplete(posId);
        }

        @Override
        public void onVideoError(String posId) {
            // The 233 rewarded fallback is tried first. afterTen runs only when dou233rv returns
            // false and the placement's number is 10 or 26. A successful fallback instead reports
            // an analytics event via tdUpdate.
            if (!Common.getInstance().getGoPlace().equals(Common.GoPlace.reward)) {
                String place = Common.getAdPlace(posId);
                if (ToShow.dou233rv(place)) {
                    SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(), "233过关激励失败后弹了兜底广告", null);
                } else if (isDouNtd1()) {
                    EssTwenty.getToShow().afterTen(place);
                }
            }
            super.onVideoError(posId);
        }

        @Override
        public void onSkippedVideo(String posId) {
            super.onSkippedVideo(posId);
        }

        @Override
        public void onAdFailed(String posId) {
            super.onAdFailed(posId);
        }

        @Override
        public void onRewardedVideoAdLoaded(String posId) {
            super.onRewardedVideoAdLoaded(posId);
        }
    };
    /**
     * Follow-ups after full-screen closes and the 233 fallback after full-screen failures.
     */
    static FullListener fullListener = new FullListener() {
        @Override
        public void onError(int code, String msg, String posId) {
            super.onError(code, msg, posId);
        }

        @Override
        public void onFullScreenAdShow(String posId) {
            super.onFullScreenAdShow(posId);
        }

        @Override
        public void onFullScreenAdVideoBarClick(String posId) {
            super.onFullScreenAdVideoBarClick(posId);
        }

        @Override
        public void onFullScreenAdVideoComplete(String posId) {
            super.onFullScreenAdVideoComplete(posId);
        }

        @Override
        public void onFullScreenAdSkippedVideo(String posId) {
            super.onFullScreenAdSkippedVideo(posId);
        }

        @Override
        public void onFullScreenAdClose(String posId) {
            JSONObject json = SDKWrapperConfig.getInstance().getJsonObject();
            Common common = Common.getInstance();
            // With no Common instance this returns before super.onFullScreenAdClose, so the base
            // close handling is skipped in that case.
            if (null == common) {
                return;
            }
            // For "infv", strategy 10 or 26 wins over 8. For example, placement level with
            // getLvChoices 8 gives isDouNtd1 false and the second test true, so afterEight runs.
            // With getLvChoices 26, afterTen runs instead.
            if (posId.equals(json.optString("infv"))) {
                if (!common.getGoPlace().equals(Common.GoPlace.reward)) {
                    if (isDouNtd1()) {
                        String place = Common.getAdPlace(posId);
                        EssTwenty.getToShow().afterTen(place);
                    } else if ((EssTwenty.getToShow().getLvChoices() == 8 && common.getGoPlace().equals(Common.GoPlace.level)) ||
                            (EssTwenty.getToShow().getOther0Choices() == 8 && common.getGoPlace().equals(Common.GoPlace.otherClick)) ||
                            (EssTwenty.getToShow().getOther2Choices() == 8 && common.getGoPlace().equals(Common.GoPlace.otherClick1)) ||
                            (EssTwenty.getToShow().getTimerChoices() == 8 && common.getGoPlace().equals(Common.GoPlace.timer))) {
                        String place = Common.getAdPlace(posId);
                        EssTwenty.getToShow().afterEight(place);
                    }
                }
            } else if (posId.equals(json.optString("OTHER_INFV"))) {
                // There is no explicit reward-placement check here, but reward matches none of the
                // four placement clauses, so after14 cannot run for it.
                if ((EssTwenty.getToShow().getLvChoices() == 14 && common.getGoPlace().equals(Common.GoPlace.level)) ||
                        (EssTwenty.getToShow().getOther0Choices() == 14 && common.getGoPlace().equals(Common.GoPlace.otherClick)) ||
                        (EssTwenty.getToShow().getOther2Choices() == 14 && common.getGoPlace().equals(Common.GoPlace.otherClick1)) ||
                        (EssTwenty.getToShow().getTimerChoices() == 14 && common.getGoPlace().equals(Common.GoPlace.timer))) {
                    String place = Common.getAdPlace(posId);
                    EssTwenty.getToShow().after14(place);

                }
            }
            super.onFullScreenAdClose(posId);
        }

        @Override
        public void onFullScreenAdLoaded(String posId) {
            super.onFullScreenAdLoaded(posId);
        }

        @Override
        public void onFullScreenAdFailed(String posId) {
            // The base failure handling runs first. Only "infv" or "infv2" failures report the
            // event and try checkToShowLv233Fv for the placement mapped from posId.
            super.onFullScreenAdFailed(posId);
            String place = Common.getAdPlace(posId);
            JSONObject json = SDKWrapperConfig.getInstance().getJsonObject();

            if (posId.equals(json.optString("infv"))
                    || posId.equals(json.optString("infv2"))) {
                SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(), "全屏展示失败去调用233全屏", null);
                ToShow.checkToShowLv233Fv(place);
            }
        }
    };
    /**
     * Handles the 233 full-screen position events. It chains afterTen on close for strategy 10 or
     * 26 and reports an event when a failure led to a fallback ad.
     */
    static EssFullListener essFullListener = new EssFullListener() {
        @Override
        public void onError(int code, String msg, String posId) {
            super.onError(code, msg, posId);
        }

        @Override
        public void onFullScreenAdShow(String posId) {
            super.onFullScreenAdShow(posId);
        }

        @Override
        public void onFullScreenAdVideoBarClick(String posId) {
            super.onFullScreenAdVideoBarClick(posId);
        }

        @Override
        public void onFullScreenAdVideoComplete(String posId) {
            super.onFullScreenAdVideoComplete(posId);
        }

        @Override
        public void onFullScreenAdSkippedVideo(String posId) {
            super.onFullScreenAdSkippedVideo(posId);
        }

        @Override
        public void onFullScreenAdClose(String posId) {
            if (!Common.getInstance().getGoPlace().equals(Common.GoPlace.reward)) {
                String place = Common.getAdPlace(posId);
                if (isDouNtd1()) {
                    EssTwenty.getToShow().afterTen(place);
                }
            }
            super.onFullScreenAdClose(posId);
        }

        @Override
        public void onFullScreenAdLoaded(String posId) {
            super.onFullScreenAdLoaded(posId);
        }

        @Override
        public void onFullScreenAdFailed(String posId) {
            super.onFullScreenAdFailed(posId);
            String place = Common.getAdPlace(posId);
            // dou233fv's result decides only whether the analytics event is sent; nothing else
            // depends on it here.
            if (ToShow.dou233fv(place)) {
                SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(), "233全屏失败后弹了广告", null);
            }
        }
    };
    /**
     * Overrides nothing, so it carries only the NtdListener base behaviour.
     */
    static NtdListener ntdListener2 = new NtdListener() {

    };
    /**
     * Listener for native ads. It keeps Common's timestamps and flags current and drives the
     * strategy-23 auto-close.
     */
    static NtdListener ntdListener = new NtdListener() {

        @Override
        public void onAdShow(String posId) {
            super.onAdShow(posId);
            Common common = Common.getInstance();
            if (null == common) {
                return;
            }
            // On show, only the timer is told apart (by flag or placement). Level placements fall
            // into the "other" timestamp here, unlike in click and dismiss.
            if (common.isShowTimerPoint() || common.getGoPlace() == Common.GoPlace.timer) {
                common.setLastTimerTime(System.currentTimeMillis());
            } else {
                common.setLastotherTime(System.currentTimeMillis());
            }

            String ntdpos = SDKWrapperConfig.getInstance().getJsonObject().optString("ntd");

            // Timestamps are recorded for every native position, but only the configured "ntd"
            // position can schedule the auto-close.
            if (!ntdpos.equals(posId)) {
                return;
            }

            // The placement-to-getter pairing is timer→getTimerChoices, level→getLvChoices,
            // otherClick→getOther0Choices and otherClick1→getOther2Choices. This pairing matches
            // isDouNtd1 and the full-screen checks.
            if ((common.getGoPlace() == Common.GoPlace.timer && EssTwenty.getToShow().getTimerChoices() == 23)
                    || (common.getGoPlace() == Common.GoPlace.level && EssTwenty.getToShow().getLvChoices() == 23)
                    || (common.getGoPlace() == Common.GoPlace.otherClick && EssTwenty.getToShow().getOther0Choices() == 23)
                    || (common.getGoPlace() == Common.GoPlace.otherClick1 && EssTwenty.getToShow().getOther2Choices() == 23)) {
                // Hides and reloads the "ntd" ad after 10000 ms unless a click or dismiss cancels
                // it first.
                autoCloseNtdHandler.postDelayed(autoCloseNtdRunnable, 10000);
            }
        }

        @Override
        public void onAdClicked(String posId) {
            super.onAdClicked(posId);
            Common common = Common.getInstance();
            if (null == common) {
                return;
            }

            // Each overlap position whose AdData is currently showing is hidden. If the data list
            // holds several showing entries for one position, the hide runs once per entry.
            for (String overlapPosId : common.getOverlapNtdLists()) {
                for (AdData adData : common.getDataLists()) {
                    if (overlapPosId.equals(adData.getPosId()) && adData.isShowing()) {
                        Manage.hideCenterNativeAd(overlapPosId);
                    }
                }
            }

            // Level takes precedence over timer. When both apply, only the level time is set and
            // only the level flag is cleared.
            if (common.isShowLevel() || common.getGoPlace() == Common.GoPlace.level) {
                common.setLastLevelTime(System.currentTimeMillis());
                common.setShowLevel(false);
            } else if (common.isShowTimerPoint() || common.getGoPlace() == Common.GoPlace.timer) {
                common.setLastTimerTime(System.currentTimeMillis());
                common.setShowTimerPoint(false);
            } else {
                common.setLastotherTime(System.currentTimeMillis());
            }

            String ntdpos = SDKWrapperConfig.getInstance().getJsonObject().optString("ntd");
            if (!ntdpos.equals(posId)) {
                return;
            }
            if ((common.getGoPlace() == Common.GoPlace.timer && EssTwenty.getToShow().getTimerChoices() == 23)
                    || (common.getGoPlace() == Common.GoPlace.level && EssTwenty.getToShow().getLvChoices() == 23)
                    || (common.getGoPlace() == Common.GoPlace.otherClick && EssTwenty.getToShow().getOther0Choices() == 23)
                    || (common.getGoPlace() == Common.GoPlace.otherClick1 && EssTwenty.getToShow().getOther2Choices() == 23)) {
                // removeCallbacks drops every pending post of the runnable, so a clicked "ntd" ad
                // is not hidden and reloaded by the timer.
                autoCloseNtdHandler.removeCallbacks(autoCloseNtdRunnable);
            }
        }


        @Override
        public void onAdDissmiss(String posId) {
            super.onAdDissmiss(posId);

            Common common = Common.getInstance();
            if (null == common) {
                return;
            }

            for (String overlapPosId : common.getOverlapNtdLists()) {
                for (AdData adData : common.getDataLists()) {
                    if (overlapPosId.equals(adData.getPosId()) && adData.isShowing()) {
                        Manage.hideCenterNativeAd(overlapPosId);
                    }
                }
            }

            // Dismissal updates state the same way as a click: overlaps are hidden, the matching
            // timestamp is set and its flag cleared.
            if (common.isShowLevel() || common.getGoPlace() == Common.GoPlace.level) {
                common.setLastLevelTime(System.currentTimeMillis());
                common.setShowLevel(false);
            } else if (common.isShowTimerPoint() || common.getGoPlace() == Common.GoPlace.timer) {
                common.setLastTimerTime(System.currentTimeMillis());
                common.setShowTimerPoint(false);
            } else {
                common.setLastotherTime(System.currentTimeMillis());
            }
            String ntdpos = SDKWrapperConfig.getInstance().getJsonObject().optString("ntd");
            if (!ntdpos.equals(posId)) {
                return;
            }
            if ((common.getGoPlace() == Common.GoPlace.timer && EssTwenty.getToShow().getTimerChoices() == 23)
                    || (common.getGoPlace() == Common.GoPlace.level && EssTwenty.getToShow().getLvChoices() == 23)
                    || (common.getGoPlace() == Common.GoPlace.otherClick && EssTwenty.getToShow().getOther0Choices() == 23)
                    || (common.getGoPlace() == Common.GoPlace.otherClick1 && EssTwenty.getToShow().getOther2Choices() == 23)) {
                // Cancels the pending auto-close so an already-dismissed ad is not hidden and
                // reloaded again.
                autoCloseNtdHandler.removeCallbacks(autoCloseNtdRunnable);
            }
        }

        @Override
        public void onAdFailed(String msg, int code, String posId) {
            super.onAdFailed(msg, code, posId);
        }

        @Override
        public void onError(int code, String msg, String posId) {
            super.onError(code, msg, posId);
        }

        @Override
        public void onAdLoaded(String posId) {
            super.onAdLoaded(posId);
        }
    };

    /**
     * Bound to the main looper, so the auto-close runs on the UI thread whichever thread posted
     * it.
     */
    public static Handler autoCloseNtdHandler = new Handler(Looper.getMainLooper());
    public static Runnable autoCloseNtdRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the "ntd" position at run time, hides it and asks Manage to load that position
            // again with 1000 as the second argument.
            String pos = SDKWrapperConfig.getInstance().getJsonObject().optString("ntd");
            Manage.hideCenterNativeAd(pos);
            Manage.loadAdByPos(pos, 1000);
        }
    };

    /***
     * 当前位置的策略是否为 10 或 26（关闭后需走 afterTen）
     */
    static boolean isDouNtd1() {
        Common common = Common.getInstance();
        if (null == common) {
            return false;
        }
        // True only when the current placement's own strategy number is 10 or 26. For example,
        // placement timer with getTimerChoices 26 gives true even if getLvChoices is 5. Placement
        // reward matches no clause and always gives false.
        return ((EssTwenty.getToShow().getLvChoices() == 10 || EssTwenty.getToShow().getLvChoices() == 26) && common.getGoPlace().equals(Common.GoPlace.level))
                || ((EssTwenty.getToShow().getOther0Choices() == 10 || EssTwenty.getToShow().getOther0Choices() == 26) && common.getGoPlace().equals(Common.GoPlace.otherClick))
                || ((EssTwenty.getToShow().getOther2Choices() == 10 || EssTwenty.getToShow().getOther2Choices() == 26) && common.getGoPlace().equals(Common.GoPlace.otherClick1))
                || ((EssTwenty.getToShow().getTimerChoices() == 10 || EssTwenty.getToShow().getTimerChoices() == 26) && common.getGoPlace().equals(Common.GoPlace.timer));
    }

}
