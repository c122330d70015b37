/*
 * Shared ad callbacks that ToLoad attaches to each configured position; they keep the timing state
 * in the Common singleton, which EssEleven's timer and gates read. Reward and full-screen
 * callbacks stamp lastLevelTime, and for some positions lastotherTime or lastTimerTime, when an ad
 * shows or closes. For the reward callbacks this happens only in level, timer-point or other-click
 * flows, judged by Common's showLevel and showTimerPoint flags and EssEleven.isGoOther2. When a
 * level-flow ad closes or fails, the callbacks pass the place from Common.getAdPlace to
 * ToShow.afterLun and clear showLevel. The native callback tracks ntdlists ads and, on click or
 * dismiss, hides the tracked ones still showing and asks ToLoad to reload the list.
 */
package com.android.newstr.strategy.ess.eleven;

import com.android.newstr.config.Common;
import com.android.newstr.config.EssFullListener;
import com.android.newstr.config.EssRewardListener;
import com.android.newstr.config.FullListener;
import com.android.newstr.config.NtdListener;
import com.android.newstr.config.RewardListener;
import com.android.newstr.entity.AdData;
import com.android.newstr.manage.Manage;
import com.changwansk.sdkwrapper.SDKWrapperConfig;

import org.json.JSONObject;

import java.util.Arrays;

class ListenerHelper {

    /**
     * Attached to the RV_GM and rv2 positions, and used for the RV_GM preload in
     * EssEleven.firstEnterAd.
     */
    static RewardListener rewardListener = new RewardListener() {
        @Override
        public void onError(int code, String message, String placeId) {
            super.onError(code, message, placeId);

        }

        @Override
        public void onAdShow(String placeId) {
            super.onAdShow(placeId);
            // Unlike essRewardListener, this check includes isGoOther2, so other-click rewards
            // also restart the level timer.
            if (Common.getInstance().isShowLevel() || Common.getInstance().isShowTimerPoint() || EssEleven.isGoOther2) {//是自主的点，才更新这个时间
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdVideoClick(String placeId) {
            super.onAdVideoClick(placeId);

        }

        @Override
        public void onAdClose(String placeId) {
            // Read before super, whose level branch clears showLevel.
            boolean showLevel = Common.getInstance().isShowLevel();
            super.onAdClose(placeId);
            // EssEleven.showLevelAd clears rvCallBack; while it is set, none of the timestamps or
            // the level follow-up below run, but isGoOther2 is still reset.
            if (!Common.getInstance().isRvCallBack()) {
                // A level reward hands its place to ToShow.afterLun, ends the level flow, restarts
                // the timer countdown and sets the no-ad-dialog flag.
                if (showLevel) {
                    String ncPlace = Common.getAdPlace(placeId);
                    ToShow.afterLun(ncPlace);
                    Common.getInstance().setShowLevel(false);
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                    Common.getInstance().setCantoNoadDialog(true);
                }else if (EssEleven.isGoOther2) {
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }

            }
            // Cleared on every close, so a later reward from another entry point is not treated as
            // other-click.
            EssEleven.isGoOther2 = false;
        }

        @Override
        public void onVideoComplete(String placeId) {
            super.onVideoComplete(placeId);

        }

        @Override
        public void onVideoError(String placeId) {
            super.onVideoError(placeId);
            // Clearing here also covers rewards that end through a video error or a failure rather
            // than a close.
            EssEleven.isGoOther2 = false;
        }

        @Override
        public void onSkippedVideo(String placeId) {
            super.onSkippedVideo(placeId);

        }

        @Override
        public void onAdFailed(String placeId) {
            super.onAdFailed(placeId);
            EssEleven.isGoOther2 = false;
        }

        @Override
        public void onRewardedVideoAdLoaded(String placeId) {
            super.onRewardedVideoAdLoaded(placeId);

        }
    };
    /**
     * Attached to LV_RV_233_3 and RV_233; only the LV_RV_233_3 position drives the level
     * follow-up.
     */
    static EssRewardListener essRewardListener = new EssRewardListener() {
        @Override
        public void onError(int code, String message, String placeId) {
            super.onError(code, message, placeId);

        }

        @Override
        public void onAdShow(String placeId) {
            super.onAdShow(placeId);
            // Same rule as rewardListener's onAdShow, but without the other-click case.
            if (Common.getInstance().isShowLevel() || Common.getInstance().isShowTimerPoint()) {//是自主的点，才更新这个时间
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdVideoClick(String placeId) {
            super.onAdVideoClick(placeId);

        }

        @Override
        public void onAdClose(String placeId) {
            // Read before super for the same reason as in rewardListener.
            boolean showLevel = Common.getInstance().isShowLevel();
            super.onAdClose(placeId);
            JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
            if (!Common.getInstance().isRvCallBack()) {
                // placeId must equal the configured LV_RV_233_3 id, so an RV_233 close leaves
                // showLevel set even during a level flow.
                if (showLevel && placeId.equals(jsonObject.optString("LV_RV_233_3"))) {
                    String ncPlace = Common.getAdPlace(placeId);
                    ToShow.afterLun(ncPlace);
                    Common.getInstance().setShowLevel(false);
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                    Common.getInstance().setCantoNoadDialog(true);

                }
            }
        }

        @Override
        public void onVideoComplete(String placeId) {
            super.onVideoComplete(placeId);

        }

        @Override
        public void onVideoError(String placeId) {
            super.onVideoError(placeId);
            JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
            if (!Common.getInstance().isRvCallBack()) {
                // On a video error the level flow is passed to afterLun and ended, but no
                // timestamp or no-ad-dialog flag is set, and showLevel is read after super here.
                if (Common.getInstance().isShowLevel() && placeId.equals(jsonObject.optString("LV_RV_233_3"))) {
                    String ncPlace = Common.getAdPlace(placeId);
                    ToShow.afterLun(ncPlace);
                    Common.getInstance().setShowLevel(false);
                }
            }
        }

        @Override
        public void onSkippedVideo(String placeId) {
            super.onSkippedVideo(placeId);

        }

        @Override
        public void onAdFailed(String placeId) {
            super.onAdFailed(placeId);

        }

        @Override
        public void onRewardedVideoAdLoaded(String placeId) {
            super.onRewardedVideoAdLoaded(placeId);

        }
    };

    /**
     * Attached to LV_INFV_GM_2 and OTHER_INFV. The callbacks split by position id: the level id
     * stamps lastLevelTime, and the OTHER_INFV, OTHER_INFV2 and OTHER_INFV3 ids stamp
     * lastotherTime.
     */
    static FullListener fullListener = new FullListener() {
        @Override
        public void onError(int code, String message, String placeId) {
            super.onError(code, message, placeId);

        }

        @Override
        public void onFullScreenAdShow(String placeId) {
            super.onFullScreenAdShow(placeId);
            JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
            if (placeId.equals(jsonObject.optString("LV_INFV_GM_2"))) {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
            }else if (placeId.equals(jsonObject.optString("OTHER_INFV")) || placeId.equals(jsonObject.optString("OTHER_INFV2"))|| placeId.equals(jsonObject.optString("OTHER_INFV3"))){
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onFullScreenAdVideoBarClick(String placeId) {
            super.onFullScreenAdVideoBarClick(placeId);

        }

        @Override
        public void onFullScreenAdVideoComplete(String placeId) {
            super.onFullScreenAdVideoComplete(placeId);

        }

        @Override
        public void onFullScreenAdSkippedVideo(String placeId) {
            super.onFullScreenAdSkippedVideo(placeId);

        }

        @Override
        public void onFullScreenAdClose(String placeId) {
            super.onFullScreenAdClose(placeId);
            JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
            // Closing the level interstitial also sets the no-ad-dialog flag; the other
            // interstitials only stamp lastotherTime.
            if (placeId.equals(jsonObject.optString("LV_INFV_GM_2"))) {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                Common.getInstance().setCantoNoadDialog(true);
            }else if (placeId.equals(jsonObject.optString("OTHER_INFV")) || placeId.equals(jsonObject.optString("OTHER_INFV2"))|| placeId.equals(jsonObject.optString("OTHER_INFV3"))){
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
            // afterLun runs only for the level position while showLevel is still set, which is why
            // this check comes before the clear below.
            if (Common.getInstance().isShowLevel() && placeId.equals(jsonObject.optString("LV_INFV_GM_2"))) {
                String ncPlace = Common.getAdPlace(placeId);
                ToShow.afterLun(ncPlace);
            }
            // showLevel is cleared on each full-screen close, whichever position closed.
            Common.getInstance().setShowLevel(false);
        }

        @Override
        public void onFullScreenAdLoaded(String placeId) {
            super.onFullScreenAdLoaded(placeId);

        }

        @Override
        public void onFullScreenAdFailed(String placeId) {
            super.onFullScreenAdFailed(placeId);

        }

    };

    /**
     * Attached to LV_FV_233_4; unlike fullListener it does not check the position id and stamps
     * lastLevelTime on each show and close.
     */
    static EssFullListener essFullListener = new EssFullListener() {

        @Override
        public void onError(int code, String message, String placeId) {
            super.onError(code, message, placeId);

        }

        @Override
        public void onFullScreenAdShow(String placeId) {
            super.onFullScreenAdShow(placeId);
            Common.getInstance().setLastLevelTime(System.currentTimeMillis());

        }

        @Override
        public void onFullScreenAdVideoBarClick(String placeId) {
            super.onFullScreenAdVideoBarClick(placeId);

        }

        @Override
        public void onFullScreenAdVideoComplete(String placeId) {
            super.onFullScreenAdVideoComplete(placeId);

        }

        @Override
        public void onFullScreenAdSkippedVideo(String placeId) {
            super.onFullScreenAdSkippedVideo(placeId);

        }

        @Override
        public void onFullScreenAdClose(String placeId) {
            super.onFullScreenAdClose(placeId);
            if (Common.getInstance().isShowLevel()) {
                String ncPlace = Common.getAdPlace(placeId);
                ToShow.afterLun(ncPlace);
            }
            Common.getInstance().setLastLevelTime(System.currentTimeMillis());
            Common.getInstance().setShowLevel(false);
            Common.getInstance().setCantoNoadDialog(true);
        }

        @Override
        public void onFullScreenAdLoaded(String placeId) {
            super.onFullScreenAdLoaded(placeId);

        }

        @Override
        public void onFullScreenAdFailed(String placeId) {
            super.onFullScreenAdFailed(placeId);
            // On failure the level flow is still passed to afterLun and ended, so showLevel is not
            // left set; no timestamp is stamped.
            if (Common.getInstance().isShowLevel()) {
                String ncPlace = Common.getAdPlace(placeId);
                ToShow.afterLun(ncPlace);
            }
            Common.getInstance().setShowLevel(false);
        }

    };

    /**
     * Attached to the ntdlists, ntd2 and nbn positions.
     */
    static NtdListener ntdListener = new NtdListener() {
        @Override
        public void onAdShow(String placeId) {
            super.onAdShow(placeId);
            String position = SDKWrapperConfig.getInstance().getJsonObject().optString("ntdlists");
            // Only an id listed in the comma-separated ntdlists is tracked as overlapping.
            if (Arrays.asList(position.split(",")).contains(placeId)) {
                Common.getInstance().getOverlapNtdLists().add(placeId);
            }
        }

        @Override
        public void onAdClicked(String placeId) {
            super.onAdClicked(placeId);

            // Each tracked overlap id whose AdData entry is showing is hidden through Manage, once
            // per matching showing entry.
            for (String pos : Common.getInstance().getOverlapNtdLists()) {
                for (AdData adData: Common.getInstance().getDataLists()) {
                    if (pos.equals(adData.getPosId()) && adData.isShowing()) {
                        Manage.hideCenterNativeAd(pos);
                    }
                }
            }

            // The reload is throttled in ToLoad.loadNtdLists, so clicks within 11000 ms of the
            // last reload do not trigger another one.
            ToLoad.loadNtdLists();
        }

        @Override
        public void onAdDissmiss(String placeId) {
            super.onAdDissmiss(placeId);

            // A dismissal gets the same hide-and-reload as a click.
            for (String pos : Common.getInstance().getOverlapNtdLists()) {
                for (AdData adData: Common.getInstance().getDataLists()) {
                    if (pos.equals(adData.getPosId()) && adData.isShowing()) {
                        Manage.hideCenterNativeAd(pos);
                    }
                }
            }

            ToLoad.loadNtdLists();
        }

        @Override
        public void onAdFailed(String message, int code, String placeId) {
            super.onAdFailed(message, code, placeId);

        }

        @Override
        public void onError(int code, String message, String placeId) {
            super.onError(code, message, placeId);

        }

        @Override
        public void onAdLoaded(String placeId) {
            super.onAdLoaded(placeId);

        }
    };
}
