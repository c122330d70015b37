/*
 * Holds three shared static listeners that ToLoad attaches to the positions it registers. Each
 * listener forwards every callback to its base class. On show, close, click or dismiss, a listener
 * records the time in Common for whichever context flag is set, testing level first, then timer
 * point, then other. EssTwentyOne sets these flags before a show, and the close, click and dismiss
 * callbacks clear them when the ad ends. Because level is tested first, a level show with a
 * leftover timer flag still counts as level.
 */
package com.android.newstr.strategy.ess.twentyOne;

import com.android.newstr.config.Common;
import com.android.newstr.config.FullListener;
import com.android.newstr.config.NtdListener;
import com.android.newstr.config.RewardListener;
import com.android.newstr.entity.AdData;
import com.android.newstr.manage.Manage;

class ListenerHelper {

    /**
     * Only onAdClose adds behavior beyond the base class; the other overrides just forward.
     */
    static RewardListener rewardListener = new RewardListener() {

        @Override
        public void onError(int code, String message, String posId) {
            super.onError(code, message, posId);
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
            // This branch runs only while the rv callback flag is off, which showLevelAd ensures.
            // Its fallback records the timer time, whereas the full-screen and ntd listeners
            // record the other time in the same case.
            if (!Common.getInstance().isRvCallBack()) {
                if (Common.getInstance().isShowLevel()) {
                    Common.getInstance().setShowLevel(false);
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                } else if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setShowTimerPoint(false);
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                } else {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                }
                // Maps the position back to the caller's place before running afterLun.
                String place = Common.getAdPlace(posId);
                ToShow.afterLun(place);
                // Set only after afterLun has run for the mapped place.
                Common.getInstance().setCantoNoadDialog(true);
            }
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
     * Shared by the infv, OTHER_INFV and OTHER_INFV2 registrations, so all of them update the same
     * Common timestamps.
     */
    static FullListener fullListener = new FullListener() {
        @Override
        public void onError(int code, String message, String posId) {
            super.onError(code, message, posId);
        }

        @Override
        public void onFullScreenAdShow(String posId) {
            super.onFullScreenAdShow(posId);
            // The show only stamps; onFullScreenAdClose clears the level or timer flag.
            if (Common.getInstance().isShowLevel()) {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
            } else if (Common.getInstance().isShowTimerPoint()) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
            } else {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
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
            // Close both records the time and clears the flag it found. A later show with no new
            // flag then falls to the other branch.
            if (Common.getInstance().isShowLevel()) {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                Common.getInstance().setShowLevel(false);
            } else if (Common.getInstance().isShowTimerPoint()) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                Common.getInstance().setShowTimerPoint(false);
            } else {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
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
     * Shared by the ntd, ntd2 and every nbn position.
     */
    static NtdListener ntdListener = new NtdListener() {

        @Override
        public void onAdShow(String posId) {
            super.onAdShow(posId);
            // There is no level branch on show, so a level-context ntd show records the other time
            // until click or dismiss records the level time.
            if (Common.getInstance().isShowTimerPoint()) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
            } else {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdClicked(String posId) {
            super.onAdClicked(posId);
            // Hides each overlap position that matches the posId of a showing AdData in Common.
            // The nested loops call hide once per matching data entry, so duplicates in either
            // list can hide the same position more than once.
            for (String pos : Common.getInstance().getOverlapNtdLists()) {
                for (AdData data : Common.getInstance().getDataLists()) {
                    if (pos.equals(data.getPosId()) && data.isShowing()){
                        Manage.hideCenterNativeAd(pos);
                    }
                }
            }
            if (Common.getInstance().isShowLevel()) {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                Common.getInstance().setShowLevel(false);
            } else if (Common.getInstance().isShowTimerPoint()) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                Common.getInstance().setShowTimerPoint(false);
            } else {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdDissmiss(String posId) {
            super.onAdDissmiss(posId);
            // Repeats the hide sweep and flag handling of onAdClicked, so either a click or a
            // dismiss ends the level or timer context.
            for (String pos : Common.getInstance().getOverlapNtdLists()) {
                for (AdData data : Common.getInstance().getDataLists()) {
                    if (pos.equals(data.getPosId()) && data.isShowing()){
                        Manage.hideCenterNativeAd(pos);
                    }
                }
            }
            if (Common.getInstance().isShowLevel()) {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                Common.getInstance().setShowLevel(false);
            } else if (Common.getInstance().isShowTimerPoint()) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                Common.getInstance().setShowTimerPoint(false);
            } else {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdFailed(String msg, int code, String posId) {
            super.onAdFailed(msg, code, posId);
        }

        @Override
        public void onError(int statusCode, String description, String pos) {
            super.onError(statusCode, description, pos);
        }

        @Override
        public void onAdLoaded(String adPos) {
            super.onAdLoaded(adPos);
        }
    };
}
