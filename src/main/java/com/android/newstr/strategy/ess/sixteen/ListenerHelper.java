/*
 * Holds three shared static listener instances that ToLoad and EssSixteen pass to Common when they
 * register or preload positions. The reward and full-screen listeners only forward each event to
 * their base classes. The native listener also records show times in Common, choosing between the
 * timer time and the other time by the timer-point flag that EssSixteen sets. On click or dismiss,
 * it also hides any overlapping center native ads that are currently showing.
 */
package com.android.newstr.strategy.ess.sixteen;

import com.android.newstr.config.Common;
import com.android.newstr.config.FullListener;
import com.android.newstr.config.NtdListener;
import com.android.newstr.config.RewardListener;
import com.android.newstr.entity.AdData;
import com.android.newstr.manage.Manage;

class ListenerHelper {

    /**
     * Shared by the rv and rv2 positions (type 4). Every override just calls super, so all
     * behavior comes from the base RewardListener.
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
     * Shared by the infv (type 15) and OTHER_INFV / OTHER_INFV2 (type 24) positions. Every
     * override only forwards to FullListener.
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
            super.onFullScreenAdClose(posId);
        }

        @Override
        public void onFullScreenAdLoaded(String posId) {
            super.onFullScreenAdLoaded(posId);
        }

        @Override
        public void onFullScreenAdFailed(String posId) {
            super.onFullScreenAdFailed(posId);
        }
    };


    /**
     * Used for every nbn position (type 12) registered in ToLoad.
     */
    static NtdListener ntdListener = new NtdListener() {
        @Override
        public void onAdShow(String posId) {
            super.onAdShow(posId);
            // The flag is not cleared here. A later click or dismiss in the same timer flow
            // therefore also updates the timer time and then clears the flag.
            if (Common.getInstance().isShowTimerPoint()) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
            } else {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }

        }

        @Override
        public void onAdClicked(String posId) {
            super.onAdClicked(posId);
            //隐藏原生广告后中心位置的广告消失
            for (String pos : Common.getInstance().getOverlapNtdLists()) {
                for (AdData adData : Common.getInstance().getDataLists()) {
                    if (pos.equals(adData.getPosId())) {
                        if (adData.isShowing()) {
                            Manage.hideCenterNativeAd(pos);
                        }
                    }
                }
            }
            if (Common.getInstance().isShowTimerPoint()) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                // Clearing the flag makes later native events count toward the other time until
                // showTimerPoint sets it again.
                Common.getInstance().setShowTimerPoint(false);
            } else {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdDissmiss(String posId) {
            super.onAdDissmiss(posId);
            // Uses the same hiding pass as onAdClicked, so a dismiss also removes overlapping
            // center ads that are still showing.
            for (String pos : Common.getInstance().getOverlapNtdLists()) {
                for (AdData adData : Common.getInstance().getDataLists()) {
                    if (pos.equals(adData.getPosId())) {
                        if (adData.isShowing()) {
                            Manage.hideCenterNativeAd(pos);
                        }
                    }
                }
            }
            if (Common.getInstance().isShowTimerPoint()) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                // Clears the flag just as onAdClicked does.
                Common.getInstance().setShowTimerPoint(false);
            } else {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdFailed(String message, int code, String posId) {
            // Failures only forward to the base class, so no timestamp changes and no center ad is
            // hidden.
            super.onAdFailed(message, code, posId);
        }

        @Override
        public void onError(int code, String message, String posId) {
            super.onError(code, message, posId);
        }

        @Override
        public void onAdLoaded(String posId) {
            super.onAdLoaded(posId);
        }
    };
}
