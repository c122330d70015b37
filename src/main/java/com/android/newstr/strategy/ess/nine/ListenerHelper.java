/*
 * Holds the three static listeners that EssNine and ToLoad hand to Common for reward, full-screen
 * and native slots. Each callback first runs the base listener behaviour, and a few also record
 * times on Common: level slots update the last level time and other slots update the last other
 * time. EssNine's timer check compares the last level time against its interval. The full-screen
 * close callback also ends the level context by clearing showLevel.
 */
package com.android.newstr.strategy.ess.nine;

import com.android.newstr.config.Common;
import com.android.newstr.config.FullListener;
import com.android.newstr.config.NtdListener;
import com.android.newstr.config.RewardListener;
import com.changwansk.sdkwrapper.SDKWrapperConfig;

import org.json.JSONObject;

class ListenerHelper {


    /**
     * Rewarded video counts as a level ad only while the level flag is set and the rv callback
     * flag is false. While showReward's flag stays true, these callbacks change nothing.
     */
    static RewardListener rewardListener = new RewardListener() {
        @Override
        public void onError(int code, String msg, String pos) {
            super.onError(code, msg, pos);
        }

        @Override
        public void onAdShow(String pos) {
            super.onAdShow(pos);
            if (Common.getInstance().isShowLevel() && !Common.getInstance().isRvCallBack())
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
        }

        @Override
        public void onAdVideoClick(String pos) {
            super.onAdVideoClick(pos);
        }

        @Override
        public void onAdClose(String pos) {
            super.onAdClose(pos);
            // Besides restamping the level time on close, this also sets the no-ad dialog flag on
            // Common.
            if (Common.getInstance().isShowLevel() && !Common.getInstance().isRvCallBack()) {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                Common.getInstance().setCantoNoadDialog(true);
            }
        }

        @Override
        public void onVideoComplete(String pos) {
            super.onVideoComplete(pos);
        }

        @Override
        public void onVideoError(String pos) {
            super.onVideoError(pos);
        }

        @Override
        public void onSkippedVideo(String pos) {
            super.onSkippedVideo(pos);
        }

        @Override
        public void onAdFailed(String pos) {
            super.onAdFailed(pos);
        }

        @Override
        public void onRewardedVideoAdLoaded(String pos) {
            super.onRewardedVideoAdLoaded(pos);
        }
    };

    /**
     * Both interstitial chains share this listener, so its callbacks tell them apart by comparing
     * pos with the configured ids.
     */
    static FullListener fullListener = new FullListener() {
        @Override
        public void onError(int code, String msg, String pos) {
            super.onError(code, msg, pos);
        }

        @Override
        public void onFullScreenAdShow(String pos) {
            super.onFullScreenAdShow(pos);
            // pos is matched against the configured position ids; a pos that matches none leaves
            // both timestamps unchanged. pos must be non-null.
            JSONObject json = SDKWrapperConfig.getInstance().getJsonObject();
            if (pos.equals(json.optString("infv")) || pos.equals(json.optString("infv2")) || pos.equals(json.optString("infv3"))) {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
            } else if (pos.equals(json.optString("OTHER_INFV")) || pos.equals(json.optString("OTHER_INFV2")) || pos.equals(json.optString("OTHER_INFV3"))) {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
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

            JSONObject json = SDKWrapperConfig.getInstance().getJsonObject();
            // Close repeats the split used on show, so the stored time marks when the ad ended.
            // Only level slots set the no-ad dialog flag.
            if (pos.equals(json.optString("infv")) || pos.equals(json.optString("infv2")) || pos.equals(json.optString("infv3"))) {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                Common.getInstance().setCantoNoadDialog(true);
            } else if (pos.equals(json.optString("OTHER_INFV")) || pos.equals(json.optString("OTHER_INFV2")) || pos.equals(json.optString("OTHER_INFV3"))) {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
            // showLevel is cleared on every close, whichever slot it came from, including a pos
            // that matches no configured id.
            Common.getInstance().setShowLevel(false);
        }

        @Override
        public void onFullScreenAdLoaded(String pos) {
            super.onFullScreenAdLoaded(pos);
        }

        @Override
        public void onFullScreenAdFailed(String pos) {
            super.onFullScreenAdFailed(pos);
        }
    };

    /**
     * For native slots, a click or dismiss on the ntd position stamps the level time only while
     * the level flag is set, while ntd2 always stamps the other time. If ntd and ntd2 hold the
     * same id and the level flag is clear, the ntd2 branch runs.
     */
    static NtdListener ntdListener = new NtdListener() {
        @Override
        public void onAdShow(String pos) {
            super.onAdShow(pos);
        }

        @Override
        public void onAdClicked(String pos) {
            super.onAdClicked(pos);
            JSONObject json = SDKWrapperConfig.getInstance().getJsonObject();
            if (pos.equals(json.optString("ntd")) && Common.getInstance().isShowLevel()) {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
            } else if (pos.equals(json.optString("ntd2"))) {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdDissmiss(String pos) {
            super.onAdDissmiss(pos);
            JSONObject json = SDKWrapperConfig.getInstance().getJsonObject();
            // This uses the same split as onAdClicked, so a dismiss overwrites any time a click
            // stored.
            if (pos.equals(json.optString("ntd")) && Common.getInstance().isShowLevel()) {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
            } else if (pos.equals(json.optString("ntd2"))) {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdFailed(String msg, int code, String pos) {
            super.onAdFailed(msg, code, pos);
        }

        @Override
        public void onError(int code, String msg, String pos) {
            super.onError(code, msg, pos);
        }

        @Override
        public void onAdLoaded(String pos) {
            super.onAdLoaded(pos);
        }
    };
}
