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

/**
 * Shared ad callbacks that keep pacing times in Common. Level shows update the level time,
 * timer-point shows the timer time, and anything else the "other" time. The level flag wins over
 * the timer flag.
 */
class ListenerHelper {
    static RewardListener rewardListener = new RewardListener() {
        @Override
        public void onError(int errorCode, String errorMsg, String adplace) {
            super.onError(errorCode, errorMsg, adplace);
        }

        @Override
        public void onAdShow(String adplace) {
            super.onAdShow(adplace);
        }

        @Override
        public void onAdVideoClick(String adplace) {
            super.onAdVideoClick(adplace);
        }

        @Override
        public void onAdClose(String adplace) {
            super.onAdClose(adplace);
            // A reward shown on the player's request sets RvCallBack true in showRv, so its close
            // changes no pacing state. Only level or timer rewards get past here.
            if (!Common.getInstance().isRvCallBack()) {//false-插屏奖励    true-激励视频奖励回调
                if (Common.getInstance().isShowLevel()) {
                    Common.getInstance().setShowLevel(false);
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                } else if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setShowTimerPoint(false);
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                } else
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());

                // afterLun is an empty hook here, but the place is still resolved for it.
                String adPlace = Common.getAdPlace(adplace);
                ToShow.afterLun(adPlace);
                Common.getInstance().setCantoNoadDialog(true);
            }
        }

        @Override
        public void onVideoComplete(String adplace) {
            super.onVideoComplete(adplace);
        }

        @Override
        public void onVideoError(String adplace) {
            super.onVideoError(adplace);
        }

        @Override
        public void onSkippedVideo(String adplace) {
            super.onSkippedVideo(adplace);
        }

        @Override
        public void onAdFailed(String adplace) {
            super.onAdFailed(adplace);
        }

        @Override
        public void onRewardedVideoAdLoaded(String adplace) {
            super.onRewardedVideoAdLoaded(adplace);
        }
    };
    static FullListener fullListener = new FullListener() {
        @Override
        public void onError(int errorCode, String errorMsg, String adplace) {
            super.onError(errorCode, errorMsg, adplace);
        }

        @Override
        public void onFullScreenAdShow(String adplace) {
            super.onFullScreenAdShow(adplace);
            JSONObject jsonObj = SDKWrapperConfig.getInstance().getJsonObject();
            // Only the "infv" and "OTHER_INFV" placements update pacing, and any other id leaves
            // every time unchanged. The time is stamped at show and again at close.
            if (adplace.equals(jsonObj.optString("infv"))) {
                if (Common.getInstance().isShowLevel())
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                else if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                } else {
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }
            } else if (adplace.equals(jsonObj.optString("OTHER_INFV"))) {
                if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                } else {
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }
            }
        }

        @Override
        public void onFullScreenAdVideoBarClick(String adplace) {
            super.onFullScreenAdVideoBarClick(adplace);
        }

        @Override
        public void onFullScreenAdVideoComplete(String adplace) {
            super.onFullScreenAdVideoComplete(adplace);
        }

        @Override
        public void onFullScreenAdSkippedVideo(String adplace) {
            super.onFullScreenAdSkippedVideo(adplace);
        }

        @Override
        public void onFullScreenAdClose(String adplace) {
            super.onFullScreenAdClose(adplace);
            JSONObject jsonObj = SDKWrapperConfig.getInstance().getJsonObject();
            // Same routing as on show, but the flag is cleared here. A later close with no new
            // request then falls through to "other".
            if (adplace.equals(jsonObj.optString("infv"))) {
                if (Common.getInstance().isShowLevel()) {
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                    Common.getInstance().setShowLevel(false);
                } else if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                    Common.getInstance().setShowTimerPoint(false);
                } else {
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }
            } else if (adplace.equals(jsonObj.optString("OTHER_INFV"))) {
                if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                    Common.getInstance().setShowTimerPoint(false);
                } else {
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }
            }

        }

        @Override
        public void onFullScreenAdLoaded(String adplace) {
            super.onFullScreenAdLoaded(adplace);
            // Once infv2 finishes loading it is shown at once under the "splsh" place, so a load
            // acts as a show request.
            if (adplace.equals(SDKWrapperConfig.getInstance().getJsonObject().optString("infv2"))) {
                Common.getInstance().showAd("infv2", 15, 0, "splsh");
            }
        }

        @Override
        public void onFullScreenAdFailed(String adPlace) {
            super.onFullScreenAdFailed(adPlace);
        }

    };
    /**
     * Listener for infv2. Its close handler replaces the base close logic instead of extending it.
     */
    static FullListener spFullListener = new FullListener() {
        @Override
        public void onError(int errorCode, String errorMsg, String adplace) {
            super.onError(errorCode, errorMsg, adplace);

        }

        @Override
        public void onFullScreenAdShow(String adplace) {
            super.onFullScreenAdShow(adplace);
            JSONObject jsonObj = SDKWrapperConfig.getInstance().getJsonObject();
            if (adplace.equals(jsonObj.optString("infv"))) {
                if (Common.getInstance().isShowLevel())
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                else if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                } else {
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }
            } else if (adplace.equals(jsonObj.optString("OTHER_INFV"))) {
                if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                } else {
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }
            }
        }

        @Override
        public void onFullScreenAdVideoBarClick(String adplace) {
            super.onFullScreenAdVideoBarClick(adplace);
        }

        @Override
        public void onFullScreenAdVideoComplete(String adplace) {
            super.onFullScreenAdVideoComplete(adplace);
        }

        @Override
        public void onFullScreenAdSkippedVideo(String adplace) {
            super.onFullScreenAdSkippedVideo(adplace);
        }

        @Override
        public void onFullScreenAdClose(String adplace) {
            // super is not called here, so this block clears the showing and ready state itself
            // and must track the base close handling. Level and timer flags are left as they are.
            Common.getInstance().setShowingFv(false);

            ModifyData.modifyDataReadyStatu(adplace, false);
            ModifyData.modifyDataShowingStatu(adplace, false);
            Common.getInstance().setLastFvShowTime(System.currentTimeMillis());
            // The event key joins the place from Common.getAdPlace and the placement id; place "a"
            // and id "b" give "a_b".
            Common.onAdEventUpdate(WrapperApplicationManager.getInstance().getCurrentActivity(), Common.getAdPlace(adplace) + "_" + adplace, 96);
        }

        @Override
        public void onFullScreenAdLoaded(String adplace) {
            super.onFullScreenAdLoaded(adplace);
            if (adplace.equals(SDKWrapperConfig.getInstance().getJsonObject().optString("infv2"))) {
                Common.getInstance().showAd("infv2", 15, 0, "splsh");
            }
        }

        @Override
        public void onFullScreenAdFailed(String adplace) {
            super.onFullScreenAdFailed(adplace);
        }

    };


    static NtdListener ntdListener = new NtdListener() {
        @Override
        public void onAdShow(String adplace) {
            super.onAdShow(adplace);
            // Native shows never touch the level time, only the timer or "other" time.
            if (Common.getInstance().isShowTimerPoint()) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
            } else
                Common.getInstance().setLastotherTime(System.currentTimeMillis());

        }

        @Override
        public void onAdClicked(String adplace) {
            super.onAdClicked(adplace);
            JSONObject jsonObj = SDKWrapperConfig.getInstance().getJsonObject();
            // Every overlapping native position that is still showing is hidden first. A position
            // matching several showing entries is hidden once per entry.
            for (String pos : Common.getInstance().getOverlapNtdLists()) {
                for (AdData data : Common.getInstance().getDataLists()) {
                    if (pos.equals(data.getPosId()) && data.isShowing()) {
                        Manage.hideCenterNativeAd(pos);
                    }
                }
            }
            if (Common.getInstance().isShowTimerPoint()) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                // Clearing the flag means only the first click or dismiss after a timer point
                // counts as timer; later ones count as "other".
                Common.getInstance().setShowTimerPoint(false);
            } else {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdDissmiss(String adplace) {
            super.onAdDissmiss(adplace);
            // Same cleanup as onAdClicked, so the two handlers must change together.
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
        public void onAdFailed(String name,int errorCode, String adplace) {
            super.onAdFailed(name,errorCode, adplace);
        }

        @Override
        public void onError(int errorCode, String errorMsg, String adplace) {
            super.onError(errorCode, errorMsg, adplace);

        }

        @Override
        public void onAdLoaded(String adplace) {
            super.onAdLoaded(adplace);
        }
    };
}
