/*
 * Holds the shared ad callback objects that ToLoad registers with each slot and ToShow reuses on
 * reloads. They keep the timing state in Common in step with what EssEighteen set before showing.
 * The showLevel or showTimerPoint flag decides whether the level, timer or other timestamp is
 * stamped on show, click or close, and the matching flag is cleared once the ad ends. The reward
 * listener does this only when rvCallBack is false, that is for videos shown through showLevelRv.
 * The second full-screen listener serves the infv2 slot and resets its ready and showing state
 * itself on close.
 */
package com.android.newstr.strategy.ess.eighteen;

import com.android.newstr.config.Common;
import com.android.newstr.config.FullListener;
import com.android.newstr.config.ModifyData;
import com.android.newstr.config.NtdListener;
import com.android.newstr.config.RewardListener;
import com.android.newstr.entity.AdData;
import com.android.newstr.manage.Manage;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.changwansk.sdkwrapper.WrapperApplicationManager;

import org.json.JSONObject;

class ListenerHelper {
    /**
     * Shared by the rv and rv2 slots; every callback except onAdClose only forwards to the base
     * class.
     */
    static RewardListener rewardListener = new RewardListener() {
        @Override
        public void onError(int errorCode, String errorMsg, String adPos) {
            super.onError(errorCode, errorMsg, adPos);
        }

        @Override
        public void onAdShow(String adPos) {
            super.onAdShow(adPos);
        }

        @Override
        public void onAdVideoClick(String adPos) {
            super.onAdVideoClick(adPos);
        }

        @Override
        public void onAdClose(String adPos) {
            super.onAdClose(adPos);
            // Only videos started by showLevelRv reach this branch; showRv sets rvCallBack to
            // true, so a user-requested reward leaves its close handling to the base class.
            if (!Common.getInstance().isRvCallBack()) {//false-插屏奖励    true-激励视频奖励回调
                // Level takes priority over timer point; with neither flag set the timer time is
                // still stamped, so an unflagged close also pushes back the next timer ad.
                if (Common.getInstance().isShowLevel()) {
                    Common.getInstance().setShowLevel(false);
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                } else if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setShowTimerPoint(false);
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                } else
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());

                // Maps the SDK position back to the ad place that was recorded for it before
                // handing it to ToShow.afterLun.
                String adPlace = Common.getAdPlace(adPos);
                ToShow.afterLun(adPlace);
                Common.getInstance().setCantoNoadDialog(true);
            }
        }

        @Override
        public void onVideoComplete(String adPos) {
            super.onVideoComplete(adPos);
        }

        @Override
        public void onVideoError(String adPos) {
            super.onVideoError(adPos);
        }

        @Override
        public void onSkippedVideo(String adPos) {
            super.onSkippedVideo(adPos);
        }

        @Override
        public void onAdFailed(String adPos) {
            super.onAdFailed(adPos);
        }

        @Override
        public void onRewardedVideoAdLoaded(String adPos) {
            super.onRewardedVideoAdLoaded(adPos);
        }
    };
    /**
     * Registered for the infv slot and passed again when showGun4 reloads that slot.
     */
    static FullListener fullListener = new FullListener() {
        @Override
        public void onError(int errorCode, String errorMsg, String adPos) {
            super.onError(errorCode, errorMsg, adPos);
        }

        @Override
        public void onFullScreenAdShow(String adPos) {
            super.onFullScreenAdShow(adPos);
            JSONObject jsonObj = SDKWrapperConfig.getInstance().getJsonObject();
            // Positions are compared with the config keys at callback time, so a position matching
            // neither infv nor OTHER_INFV stamps nothing. On show only the time is stamped; the
            // flags are cleared in onFullScreenAdClose.
            if (adPos.equals(jsonObj.optString("infv"))) {
                if (Common.getInstance().isShowLevel())
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                else if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                } else {
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }
            } else if (adPos.equals(jsonObj.optString("OTHER_INFV"))) {
                if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                } else {
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }
            }
        }

        @Override
        public void onFullScreenAdVideoBarClick(String adPos) {
            super.onFullScreenAdVideoBarClick(adPos);
        }

        @Override
        public void onFullScreenAdVideoComplete(String adPos) {
            super.onFullScreenAdVideoComplete(adPos);
        }

        @Override
        public void onFullScreenAdSkippedVideo(String adPos) {
            super.onFullScreenAdSkippedVideo(adPos);
        }

        @Override
        public void onFullScreenAdClose(String adPos) {
            super.onFullScreenAdClose(adPos);
            JSONObject jsonObj = SDKWrapperConfig.getInstance().getJsonObject();
            // Same branch choice as on show, but the matching flag is also cleared, so the next ad
            // starts unflagged. For example, a timer-point interstitial sets lastTimerTime here
            // and turns showTimerPoint off.
            if (adPos.equals(jsonObj.optString("infv"))) {
                if (Common.getInstance().isShowLevel()) {
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                    Common.getInstance().setShowLevel(false);
                } else if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                    Common.getInstance().setShowTimerPoint(false);
                } else {
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }
            } else if (adPos.equals(jsonObj.optString("OTHER_INFV"))) {
                if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                    Common.getInstance().setShowTimerPoint(false);
                } else {
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }
            }

        }

        @Override
        public void onFullScreenAdLoaded(String adPos) {
            super.onFullScreenAdLoaded(adPos);
            // Once the infv2 slot finishes loading it is shown at once at the splsh place, with
            // type 15 as registered by ToLoad.
            if (adPos.equals(SDKWrapperConfig.getInstance().getJsonObject().optString("infv2"))) {
                Common.getInstance().showAd("infv2", 15, 0, "splsh");
            }
        }

        @Override
        public void onFullScreenAdFailed(String adPos) {
            super.onFullScreenAdFailed(adPos);
        }

    };
    /**
     * Registered by ToLoad for infv2 only. Show and load behave as in fullListener, but close
     * differs.
     */
    static FullListener spFullListener = new FullListener() {
        @Override
        public void onError(int errorCode, String errorMsg, String adPos) {
            super.onError(errorCode, errorMsg, adPos);

        }

        @Override
        public void onFullScreenAdShow(String adPos) {
            super.onFullScreenAdShow(adPos);
            JSONObject jsonObj = SDKWrapperConfig.getInstance().getJsonObject();
            if (adPos.equals(jsonObj.optString("infv"))) {
                if (Common.getInstance().isShowLevel())
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                else if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                } else {
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }
            } else if (adPos.equals(jsonObj.optString("OTHER_INFV"))) {
                if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                } else {
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }
            }
        }

        @Override
        public void onFullScreenAdVideoBarClick(String adPos) {
            super.onFullScreenAdVideoBarClick(adPos);
        }

        @Override
        public void onFullScreenAdVideoComplete(String adPos) {
            super.onFullScreenAdVideoComplete(adPos);
        }

        @Override
        public void onFullScreenAdSkippedVideo(String adPos) {
            super.onFullScreenAdSkippedVideo(adPos);
        }

        @Override
        public void onFullScreenAdClose(String adPos) {
            // Close does not call super. It clears the showing flag, marks the slot as neither
            // ready nor showing, and stamps the last full-screen time.
            Common.getInstance().setShowingFv(false);

            ModifyData.modifyDataReadyStatu(adPos, false);
            ModifyData.modifyDataShowingStatu(adPos, false);
            Common.getInstance().setLastFvShowTime(System.currentTimeMillis());
            // Reports event 96 tagged with the ad place and position joined by an underscore, e.g.
            // place A and position P give "A_P".
            Common.onAdEventUpdate(WrapperApplicationManager.getInstance().getCurrentActivity(), Common.getAdPlace(adPos) + "_" + adPos, 96);
        }

        @Override
        public void onFullScreenAdLoaded(String adPos) {
            super.onFullScreenAdLoaded(adPos);
            if (adPos.equals(SDKWrapperConfig.getInstance().getJsonObject().optString("infv2"))) {
                Common.getInstance().showAd("infv2", 15, 0, "splsh");
            }
        }

        @Override
        public void onFullScreenAdFailed(String adPos) {
            super.onFullScreenAdFailed(adPos);
        }

    };


    /**
     * Registered by ToLoad for every nbn native position.
     */
    static NtdListener ntdListener = new NtdListener() {
        @Override
        public void onAdShow(String adPos) {
            super.onAdShow(adPos);
            // Native ads have no level branch: the timer time is stamped when the timer flag is
            // set, and the other time otherwise.
            if (Common.getInstance().isShowTimerPoint()) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
            } else
                Common.getInstance().setLastotherTime(System.currentTimeMillis());

        }

        @Override
        public void onAdClicked(String adPos) {
            super.onAdClicked(adPos);
            // Hides every overlapping native position that is still showing. Each overlap position
            // is checked against every ad data entry, so a position is hidden once for each
            // showing entry with that id.
            for (String pos : Common.getInstance().getOverlapNtdLists()) {
                for (AdData data : Common.getInstance().getDataLists()) {
                    if (pos.equals(data.getPosId()) && data.isShowing()) {
                        Manage.hideCenterNativeAd(pos);
                    }
                }
            }
            // A click also ends the timer-point state, the same as a dismiss below.
            if (Common.getInstance().isShowTimerPoint()) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                Common.getInstance().setShowTimerPoint(false);
            } else {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdDissmiss(String adPos) {
            super.onAdDissmiss(adPos);
            // Dismiss repeats the click handling: it hides overlapping natives, then stamps the
            // time and clears the timer state.
            for (String pos : Common.getInstance().getOverlapNtdLists()) {
                for (AdData data : Common.getInstance().getDataLists()) {
                    if (pos.equals(data.getPosId()) && data.isShowing()) {
                        Manage.hideCenterNativeAd(pos);
                    }
                }
            }
            if (Common.getInstance().isShowTimerPoint()) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                Common.getInstance().setShowTimerPoint(false);
            } else {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdFailed(String errorMsg,int errorCode, String adPos) {
            super.onAdFailed(errorMsg,errorCode, adPos);
        }

        @Override
        public void onError(int errorCode, String errorMsg, String adPos) {
            super.onError(errorCode, errorMsg, adPos);

        }

        @Override
        public void onAdLoaded(String adPos) {
            super.onAdLoaded(adPos);
        }
    };
}
