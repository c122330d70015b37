/*
 * Three shared ad listeners (reward, full-screen and native) that ToLoad and EssSeventeen hand to
 * Common when they register or load positions. Each handler first calls its superclass and then
 * updates the last-shown timestamps in Common. The timestamp chosen depends on the showLevel and
 * showTimerPoint flags set by EssSeventeen before the request, checked in that order, with the
 * "other" time as the fallback. Close and dismiss handlers also clear the flag they used, so the
 * next unflagged ad is recorded under "other".
 */
package com.android.newstr.strategy.ess.seventeen;

import com.android.newstr.config.Common;
import com.android.newstr.config.FullListener;
import com.android.newstr.config.NtdListener;
import com.android.newstr.config.RewardListener;
import com.android.newstr.entity.AdData;
import com.android.newstr.manage.Manage;
import com.changwansk.sdkwrapper.SDKWrapperConfig;

import org.json.JSONObject;

class ListenerHelper {
    /**
     * Used for both the rv and rv2 positions registered in ToLoad.
     */
    static RewardListener rewardListener = new RewardListener() {
        @Override
        public void onError(int errorCode, String errMsg, String adPos) {
            super.onError(errorCode, errMsg, adPos);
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
            // When rvCallBack is true (set by showRv for rewards the player asked for), nothing
            // runs after super. Only level or pause rewards, which set the flag to false, update
            // times here.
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
                // Looks up the game place stored with putAdPlace for this position and passes it
                // to afterLun.
                String place = Common.getAdPlace(adPos);
                ToShow.afterLun(place);

                // Set after every close that reaches this point, which means every close except
                // those of player-requested rewards.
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
     * Used for the infv (type 15) and OTHER_INFV (type 24) positions.
     */
    static FullListener fullListener = new FullListener() {
        @Override
        public void onError(int errorCode, String errMsg, String adPos) {
            super.onError(errorCode, errMsg, adPos);
        }

        @Override
        public void onFullScreenAdShow(String adPos) {
            super.onFullScreenAdShow(adPos);
            JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
            // Only the two configured positions are handled, and both branches are identical; any
            // other position leaves the timestamps alone. On show the flag is kept, so the later
            // close can see it.
            if (adPos.equals(rootJson.optString("infv"))) {
                if (Common.getInstance().isShowLevel())
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                else if (Common.getInstance().isShowTimerPoint())
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                else
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
            } else if (adPos.equals(rootJson.optString("OTHER_INFV"))) {
                if (Common.getInstance().isShowLevel())
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                else if (Common.getInstance().isShowTimerPoint())
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                else
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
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

            JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
            // Close stamps the time again and clears the flag. Example: a level infv is shown at
            // t=1000 and closed at t=31000, so lastLevelTime ends at 31000 and showLevel is false.
            if (adPos.equals(rootJson.optString("infv"))) {
                if (Common.getInstance().isShowLevel()) {
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                    Common.getInstance().setShowLevel(false);
                } else if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                    Common.getInstance().setShowTimerPoint(false);
                } else
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
            } else if (adPos.equals(rootJson.optString("OTHER_INFV"))) {
                if (Common.getInstance().isShowLevel()) {
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                    Common.getInstance().setShowLevel(false);
                } else if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                    Common.getInstance().setShowTimerPoint(false);
                } else
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onFullScreenAdLoaded(String adPos) {
            super.onFullScreenAdLoaded(adPos);
        }


        @Override
        public void onFullScreenAdFailed(String adPos) {
            super.onFullScreenAdFailed(adPos);
        }
    };
    /**
     * Registered for every nbn native position in ToLoad. Only the timer flag is checked here; a
     * set showLevel flag has no effect.
     */
    static NtdListener ntdListener = new NtdListener() {
        @Override
        public void onError(int errorCode, String errMsg, String adPos) {
            super.onError(errorCode, errMsg, adPos);
        }


        @Override
        public void onAdShow(String adPos) {
            super.onAdShow(adPos);
            if (Common.getInstance().isShowTimerPoint())
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
            else
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
        }

        @Override
        public void onAdLoaded(String adPos) {
            super.onAdLoaded(adPos);
        }

        @Override
        public void onAdClicked(String adPos) {
            super.onAdClicked(adPos);
            // 隐藏正在显示的重叠原生广告
            for (String pos : Common.getInstance().getOverlapNtdLists()) {
                for (AdData adData : Common.getInstance().getDataLists()) {
                    if (pos.equals(adData.getPosId()) && adData.isShowing())
                        Manage.hideCenterNativeAd(pos);
                }
            }
            // A click ends the timer episode in the same way a dismiss does: it stamps the timer
            // time and clears the flag.
            if (Common.getInstance().isShowTimerPoint()) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                Common.getInstance().setShowTimerPoint(false);
            } else
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
        }

        @Override
        public void onAdDissmiss(String adPos) {
            super.onAdDissmiss(adPos);
            // On dismiss, the same overlap hiding and timestamp handling as on click.
            for (String pos : Common.getInstance().getOverlapNtdLists()) {
                for (AdData adData : Common.getInstance().getDataLists()) {
                    if (pos.equals(adData.getPosId()) && adData.isShowing())
                        Manage.hideCenterNativeAd(pos);
                }
            }
            if (Common.getInstance().isShowTimerPoint()) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                Common.getInstance().setShowTimerPoint(false);
            } else
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
        }

        @Override
        public void onAdFailed(String errMsg, int errCode, String adPos) {
            super.onAdFailed(errMsg, errCode, adPos);
        }
    };
}
