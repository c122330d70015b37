package com.android.newstr.strategy.ess.nine;

import com.android.newstr.config.Common;
import com.android.newstr.config.FullListener;
import com.android.newstr.config.NtdListener;
import com.android.newstr.config.RewardListener;
import com.changwansk.sdkwrapper.SDKWrapperConfig;

import org.json.JSONObject;

/**
 * Shared listeners that record the time of the last level ad and of the last "other" ad, which the
 * strategy's timing checks read.
 */
class ListenerHelper {


    static RewardListener rewardListener = new RewardListener() {
        @Override
        public void onError(int code, String msg, String buz) {
            super.onError(code, msg, buz);
        }

        @Override
        public void onAdShow(String buz) {
            // Reward ads count as level ads only while the level flag is set and the ad was not
            // opened through showReward.
            super.onAdShow(buz);
            if (Common.getInstance().isShowLevel() && !Common.getInstance().isRvCallBack())
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
        }

        @Override
        public void onAdVideoClick(String buz) {
            super.onAdVideoClick(buz);
        }

        @Override
        public void onAdClose(String buz) {
            super.onAdClose(buz);
            // Closing such an ad also allows the no-ad dialog again.
            if (Common.getInstance().isShowLevel() && !Common.getInstance().isRvCallBack()) {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                Common.getInstance().setCantoNoadDialog(true);
            }
        }

        @Override
        public void onVideoComplete(String buz) {
            super.onVideoComplete(buz);
        }

        @Override
        public void onVideoError(String buz) {
            super.onVideoError(buz);
        }

        @Override
        public void onSkippedVideo(String buz) {
            super.onSkippedVideo(buz);
        }

        @Override
        public void onAdFailed(String buz) {
            super.onAdFailed(buz);
        }

        @Override
        public void onRewardedVideoAdLoaded(String buz) {
            super.onRewardedVideoAdLoaded(buz);
        }
    };

    static FullListener fullListener = new FullListener() {
        @Override
        public void onError(int code, String msg, String buz) {
            super.onError(code, msg, buz);
        }

        @Override
        public void onFullScreenAdShow(String buz) {
            super.onFullScreenAdShow(buz);
            // buz is matched against the configured position ids; a buz that matches none leaves
            // both timestamps unchanged. buz must be non-null.
            JSONObject json = SDKWrapperConfig.getInstance().getJsonObject();
            if (buz.equals(json.optString("infv")) || buz.equals(json.optString("infv2")) || buz.equals(json.optString("infv3"))) {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
            } else if (buz.equals(json.optString("OTHER_INFV")) || buz.equals(json.optString("OTHER_INFV2")) || buz.equals(json.optString("OTHER_INFV3"))) {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onFullScreenAdVideoBarClick(String buz) {
            super.onFullScreenAdVideoBarClick(buz);
        }

        @Override
        public void onFullScreenAdVideoComplete(String buz) {
            super.onFullScreenAdVideoComplete(buz);
        }

        @Override
        public void onFullScreenAdSkippedVideo(String buz) {
            super.onFullScreenAdSkippedVideo(buz);
        }

        @Override
        public void onFullScreenAdClose(String buz) {
            super.onFullScreenAdClose(buz);

            JSONObject json = SDKWrapperConfig.getInstance().getJsonObject();
            // Only level slots re-enable the no-ad dialog; other slots just refresh their own
            // timestamp.
            if (buz.equals(json.optString("infv")) || buz.equals(json.optString("infv2")) || buz.equals(json.optString("infv3"))) {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                Common.getInstance().setCantoNoadDialog(true);
            } else if (buz.equals(json.optString("OTHER_INFV")) || buz.equals(json.optString("OTHER_INFV2")) || buz.equals(json.optString("OTHER_INFV3"))) {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
            // Cleared on every full-screen close, whichever slot it came from.
            Common.getInstance().setShowLevel(false);
        }

        @Override
        public void onFullScreenAdLoaded(String buz) {
            super.onFullScreenAdLoaded(buz);
        }

        @Override
        public void onFullScreenAdFailed(String buz) {
            super.onFullScreenAdFailed(buz);
        }
    };

    static NtdListener ntdListener = new NtdListener() {
        @Override
        public void onAdShow(String buz) {
            super.onAdShow(buz);
        }

        @Override
        public void onAdClicked(String buz) {
            super.onAdClicked(buz);
            JSONObject json = SDKWrapperConfig.getInstance().getJsonObject();
            // "ntd" counts as a level ad only while the level flag is set, and "ntd2" always
            // counts as an other ad. Click and dismiss both set the time, so the later event wins.
            if (buz.equals(json.optString("ntd")) && Common.getInstance().isShowLevel()) {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
            } else if (buz.equals(json.optString("ntd2"))) {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdDissmiss(String buz) {
            super.onAdDissmiss(buz);
            JSONObject json = SDKWrapperConfig.getInstance().getJsonObject();
            if (buz.equals(json.optString("ntd")) && Common.getInstance().isShowLevel()) {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
            } else if (buz.equals(json.optString("ntd2"))) {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdFailed(String code, int apptype, String buz) {
            super.onAdFailed(code, apptype, buz);
        }

        @Override
        public void onError(int code, String msg, String buz) {
            super.onError(code, msg, buz);
        }

        @Override
        public void onAdLoaded(String buz) {
            super.onAdLoaded(buz);
        }
    };
}
