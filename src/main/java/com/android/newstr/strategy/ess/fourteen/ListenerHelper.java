/*
 * Holds the three static listeners that the fourteen strategy passes to Common when registering
 * reward, full-screen and native positions. Each callback first calls the superclass. It then uses
 * the showLevel, showTimerPoint and rvCallBack flags set by EssFourteen and ToShow to choose which
 * Common timestamp to stamp (level, timer or other) and which flag to clear. Full-screen callbacks
 * tell infv from OTHER_INFV by matching the ad name against those config values. Native callbacks
 * also hide any overlapping native positions that are still showing when one is clicked or
 * dismissed.
 */
package com.android.newstr.strategy.ess.fourteen;

import com.android.newstr.config.Common;
import com.android.newstr.config.FullListener;
import com.android.newstr.config.NtdListener;
import com.android.newstr.config.RewardListener;
import com.android.newstr.entity.AdData;
import com.android.newstr.manage.Manage;
import com.changwansk.sdkwrapper.SDKWrapperConfig;

import java.util.List;

import org.json.JSONObject;

//监听回调
class ListenerHelper {

    /**
     * The rvCallBack flag separates a reward requested through showRv (true) from an rv shown in
     * place of a level or click ad (false). Only the latter stamps pacing times.
     */
    static RewardListener rewardListener = new RewardListener() {
        @Override
        public void onError(int code, String msg, String adName) {
            super.onError(code, msg, adName);
        }


        @Override
        public void onAdShow(String adName) {
            super.onAdShow(adName);
            // Stamps the time the ad appeared. The close handler stamps again, so the value taken
            // at close is the one that remains.
            if (!Common.getInstance().isRvCallBack()) {
                if (Common.getInstance().isShowLevel()) {
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                } else {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                }
            }
        }

        @Override
        public void onAdVideoClick(String adName) {
            super.onAdVideoClick(adName);
        }

        @Override
        public void onAdClose(String adName) {//RV关闭监听
            super.onAdClose(adName);
            //正常回调
            if (!Common.getInstance().isRvCallBack()) {
                // Clears whichever flag chose the timestamp, so a later ad is not mistaken for a
                // level or timer ad. With neither flag set, the close counts as a timer show.
                if (Common.getInstance().isShowLevel()) {
                    Common.getInstance().setShowLevel(false);
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                } else if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setShowTimerPoint(false);
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                } else {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                }

                // Looks up the place stored for this ad name and passes it to afterLun, which is
                // empty in this package, then sets the cantoNoadDialog flag in Common.
                String place = Common.getAdPlace(adName);
                ToShow.afterLun(place);
                Common.getInstance().setCantoNoadDialog(true);
            }
        }

        @Override
        public void onVideoComplete(String adName) {
            super.onVideoComplete(adName);
        }

        @Override
        public void onVideoError(String adName) {
            super.onVideoError(adName);
        }

        @Override
        public void onSkippedVideo(String adName) {
            super.onSkippedVideo(adName);

        }

        @Override
        public void onAdFailed(String adName) {
            super.onAdFailed(adName);
        }

        @Override
        public void onRewardedVideoAdLoaded(String adName) {
            super.onRewardedVideoAdLoaded(adName);
        }
    };

    /**
     * Shared by the infv and OTHER_INFV positions. A name that matches neither config value stamps
     * nothing.
     */
    static FullListener fullListener = new FullListener() {
        @Override
        public void onError(int code, String msg, String adName) {
            super.onError(code, msg, adName);
        }

        @Override
        public void onFullScreenAdShow(String adName) {
            super.onFullScreenAdShow(adName);
            JSONObject jsonObjectConfig = SDKWrapperConfig.getInstance().getJsonObject();
            // For infv, the level flag takes precedence over the timer point. An ad shown with
            // neither flag set counts toward the other time.
            if (adName.equals(jsonObjectConfig.optString("infv"))) {
                if (Common.getInstance().isShowLevel()) {
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                } else if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                } else {
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }
            } else if (adName.equals(jsonObjectConfig.optString("OTHER_INFV"))) {
                // OTHER_INFV ignores the level flag. It stamps the timer time only during a timer
                // point and the other time in every other case.
                if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                } else {
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }
            }
        }

        @Override
        public void onFullScreenAdVideoBarClick(String adName) {
            super.onFullScreenAdVideoBarClick(adName);
        }

        @Override
        public void onFullScreenAdVideoComplete(String adName) {
            super.onFullScreenAdVideoComplete(adName);
        }

        @Override
        public void onFullScreenAdSkippedVideo(String adName) {
            super.onFullScreenAdSkippedVideo(adName);
        }

        @Override
        public void onFullScreenAdClose(String adName) {
            super.onFullScreenAdClose(adName);
            JSONObject jsonObjectConfig = SDKWrapperConfig.getInstance().getJsonObject();
            // Mirrors onFullScreenAdShow, but also clears the flag that chose the branch so the
            // next ad starts without it.
            if (adName.equals(jsonObjectConfig.optString("infv"))) {
                if (Common.getInstance().isShowLevel()) {
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                    Common.getInstance().setShowLevel(false);
                } else if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                    Common.getInstance().setShowTimerPoint(false);
                } else {
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }
            } else if (adName.equals(jsonObjectConfig.optString("OTHER_INFV"))) {
                if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                    Common.getInstance().setShowTimerPoint(false);
                } else {
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }
            }
        }

        @Override
        public void onFullScreenAdLoaded(String adName) {
            super.onFullScreenAdLoaded(adName);
        }

        @Override
        public void onFullScreenAdFailed(String adName) {
            super.onFullScreenAdFailed(adName);
        }
    };

    /**
     * Used for ntd and for every nbn position.
     */
    static NtdListener ntdListener = new NtdListener() {
        @Override
        public void onAdShow(String adName) {
            super.onAdShow(adName);
            if (Common.getInstance().isShowTimerPoint()) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
            } else {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdClicked(String adName) {
            super.onAdClicked(adName);
            // For each overlapping native position, hides it when a registered AdData with that id
            // is currently showing. hideCenterNativeAd can run more than once for an id if several
            // AdData entries share it.
            for (String posId : Common.getInstance().getOverlapNtdLists()) {
                List<AdData> dataLists = Common.getInstance().getDataLists();
                for (AdData dat : dataLists) {
                    if (posId.equals(dat.getPosId()) && dat.isShowing()) {
                        Manage.hideCenterNativeAd(posId);
                    }
                }
            }


            // Click and dismiss both end a timer-point native ad: they stamp the timer time and
            // clear the flag. In every other case the other time is stamped.
            if (Common.getInstance().isShowTimerPoint()) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                Common.getInstance().setShowTimerPoint(false);
            } else {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }

        }

        @Override
        public void onAdDissmiss(String adName) {
            super.onAdDissmiss(adName);

            // Runs the same overlap cleanup as onAdClicked, so dismissing a native ad also hides
            // any overlapping ones that are still showing.
            for (String posId : Common.getInstance().getOverlapNtdLists()) {
                List<AdData> dataLists = Common.getInstance().getDataLists();
                for (AdData dat : dataLists) {
                    if (posId.equals(dat.getPosId()) && dat.isShowing()) {
                        Manage.hideCenterNativeAd(posId);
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
        public void onAdFailed(String msg, int code, String adName) {
            super.onAdFailed(msg, code, adName);
        }

        @Override
        public void onError(int code, String msg, String adName) {
            super.onError(code, msg, adName);
        }

        @Override
        public void onAdLoaded(String adName) {
            super.onAdLoaded(adName);
        }
    };

}
