package com.android.newstr.strategy.ess.twentyOne;

import com.android.newstr.config.Common;
import com.android.newstr.config.FullListener;
import com.android.newstr.config.NtdListener;
import com.android.newstr.config.RewardListener;
import com.android.newstr.entity.AdData;
import com.android.newstr.manage.Manage;
import com.changwansk.sdkwrapper.SDKWrapperConfig;

/**
 * Shared listeners passed to addAdData. Each one records show and close times in Common, depending
 * on whether a level or timer ad was pending.
 */
class ListenerHelper {

    static RewardListener rewardListener = new RewardListener() {

        @Override
        public void onError(int code, String message, String tag) {
            super.onError(code, message, tag);
        }

        @Override
        public void onAdShow(String tag) {
            super.onAdShow(tag);
        }

        @Override
        public void onAdVideoClick(String tag) {
            super.onAdVideoClick(tag);
        }

        @Override
        public void onAdClose(String tag) {
            super.onAdClose(tag);
            // When the rv-callback flag is set, all close bookkeeping is skipped, including
            // afterLun. Level takes priority over timer, and unlike the other listeners, the
            // fallback branch stamps the timer time.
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
                // Maps the SDK tag back to the caller's place before running afterLun.
                String place = Common.getAdPlace(tag);
                ToShow.afterLun(place);
                Common.getInstance().setCantoNoadDialog(true);
            }
        }

        @Override
        public void onVideoComplete(String tag) {
            super.onVideoComplete(tag);
        }

        @Override
        public void onVideoError(String tag) {
            super.onVideoError(tag);
        }

        @Override
        public void onSkippedVideo(String tag) {
            super.onSkippedVideo(tag);
        }

        @Override
        public void onAdFailed(String tag) {
            super.onAdFailed(tag);
        }

        @Override
        public void onRewardedVideoAdLoaded(String tag) {
            super.onRewardedVideoAdLoaded(tag);
        }
    };

    static FullListener fullListener = new FullListener() {
        @Override
        public void onError(int code, String message, String tag) {
            super.onError(code, message, tag);
        }

        @Override
        public void onFullScreenAdShow(String tag) {
            super.onFullScreenAdShow(tag);
            SDKWrapperConfig.getInstance().getJsonObject();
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
        public void onFullScreenAdVideoBarClick(String tag) {
            super.onFullScreenAdVideoBarClick(tag);
        }

        @Override
        public void onFullScreenAdVideoComplete(String tag) {
            super.onFullScreenAdVideoComplete(tag);
        }

        @Override
        public void onFullScreenAdSkippedVideo(String tag) {
            super.onFullScreenAdSkippedVideo(tag);
        }

        @Override
        public void onFullScreenAdClose(String tag) {
            super.onFullScreenAdClose(tag);
            SDKWrapperConfig.getInstance().getJsonObject();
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
        public void onFullScreenAdLoaded(String tag) {
            super.onFullScreenAdLoaded(tag);
        }

        @Override
        public void onFullScreenAdFailed(String tag) {
            super.onFullScreenAdFailed(tag);
        }
    };

    static NtdListener ntdListener = new NtdListener() {

        @Override
        public void onAdShow(String type) {
            super.onAdShow(type);
            // Only stamps a time and never clears flags, so a later click or dismiss still sees a
            // pending level or timer show.
            if (Common.getInstance().isShowTimerPoint()) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
            } else {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdClicked(String adType) {
            super.onAdClicked(adType);
            SDKWrapperConfig.getInstance().getJsonObject();
            // Hides every overlap position that matches a data entry currently showing. Several
            // entries with the same posId hide it more than once.
            for (String nl : Common.getInstance().getOverlapNtdLists()) {
                for (AdData data : Common.getInstance().getDataLists()) {
                    if (nl.equals(data.getPosId()) && data.isShowing()){
                        Manage.hideCenterNativeAd(nl);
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
        public void onAdDissmiss(String adType) {
            super.onAdDissmiss(adType);
            // Same overlap hiding as onAdClicked, followed by the same timestamp update.
            for (String nl : Common.getInstance().getOverlapNtdLists()) {
                for (AdData data : Common.getInstance().getDataLists()) {
                    if (nl.equals(data.getPosId()) && data.isShowing()){
                        Manage.hideCenterNativeAd(nl);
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
        public void onAdFailed(String msg, int code, String type) {
            super.onAdFailed(msg, code, type);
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
