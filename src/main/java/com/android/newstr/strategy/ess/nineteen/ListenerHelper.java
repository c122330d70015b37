/*
 * Holds the three static callback objects that ToLoad registers with each placement:
 * rewardListener for rewarded video, fullListener for interstitials and ntdListener for native
 * ads. Every override first calls its base class. The ones that add work keep Common's last-shown
 * timestamps per kind (level, timer, other) and clear the showLevel or showTimerPoint flag set by
 * EssNineteen once its ad finishes. For interstitials and native ads, timestamps are stamped on
 * show and again on close, so the later time is the one that remains.
 */
package com.android.newstr.strategy.ess.nineteen;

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
     * Shared by both the "rv" and "rv2" placements; only onAdClose adds behaviour beyond the base
     * class.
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
            // Bookkeeping runs only when rvCallBack is false. ToShow.showRv sets it true for
            // player-requested rewards, while EssNineteen.showLevelAd and showLevelRv set it
            // false, so level rewards update timers here and requested rewards do not.
            if (!Common.getInstance().isRvCallBack()) {
                // showLevel is checked before showTimerPoint, so if both were left true the level
                // timestamp wins; with neither set, the close still counts against the timer
                // timestamp.
                if (Common.getInstance().isShowLevel()) {
                    Common.getInstance().setShowLevel(false);
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                } else if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setShowTimerPoint(false);
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                } else {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                }

                // Recovers the ad place that was stored with Common.putAdPlace for this posId
                // before the show.
                String adPlace = Common.getAdPlace(posId);
                ToShow.afterLun(adPlace);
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
     * Shared by the "infv" and "OTHER_INFV" placements, so show and close tell them apart by
     * comparing posId with the ids in the wrapper's JSON config.
     */
    static FullListener fullListener = new FullListener() {
        @Override
        public void onError(int code, String message, String posId) {
            super.onError(code, message, posId);
        }

        @Override
        public void onFullScreenAdShow(String posId) {
            super.onFullScreenAdShow(posId);
            JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
            // optString yields an empty string for a missing key, so a placement that is not
            // configured never matches here.
            if (posId.equals(jsonObject.optString("infv"))) {
                if (Common.getInstance().isShowLevel()) {
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                } else if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                } else {
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }
            } else if (posId.equals(jsonObject.optString("OTHER_INFV"))) {
                // OTHER_INFV ignores showLevel, so a show made while the level flag is set is
                // stamped as an other show instead.
                if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                } else {
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }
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
            JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
            // Uses the same branching as onFullScreenAdShow, but also clears the flag it consumed,
            // so a later unrelated interstitial falls through to the other timestamp.
            if (posId.equals(jsonObject.optString("infv"))) {
                if (Common.getInstance().isShowLevel()) {
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                    Common.getInstance().setShowLevel(false);
                } else if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                    Common.getInstance().setShowTimerPoint(false);
                } else {
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }
            } else if (posId.equals(jsonObject.optString("OTHER_INFV"))) {
                if (Common.getInstance().isShowTimerPoint()) {
                    Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                    Common.getInstance().setShowTimerPoint(false);
                } else {
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }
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
     * Used for every id in the "nbn" list; show, click and dismiss each update either the timer
     * timestamp or the other timestamp.
     */
    static NtdListener ntdListener = new NtdListener() {

        @Override
        public void onAdShow(String posId) {
            super.onAdShow(posId);
            // On show the timer flag is left set, so the click or dismiss that follows still
            // stamps the timer timestamp and then clears the flag.
            if (Common.getInstance().isShowTimerPoint()) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
            } else {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdClicked(String posId) {
            super.onAdClicked(posId);
            // Checks every overlap native id against every stored AdData and hides the ones still
            // showing, so clicking one native ad also takes down any overlapping ones. The cost is
            // the product of the two list sizes.
            for (String ntdPosId : Common.getInstance().getOverlapNtdLists()) {
                for (AdData adData : Common.getInstance().getDataLists()) {
                    if (ntdPosId.equals(adData.getPosId())) {
                        if (adData.isShowing()) {
                            Manage.hideCenterNativeAd(ntdPosId);
                        }
                    }
                }
            }

            // Clears showTimerPoint after stamping, so the next native event is counted as an
            // other show.
            if (Common.getInstance().isShowTimerPoint()) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                Common.getInstance().setShowTimerPoint(false);
            } else {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdDissmiss(String posId) {
            super.onAdDissmiss(posId);
            // A dismissal hides overlapping native ads in the same way as a click.
            for (String ntdPosId : Common.getInstance().getOverlapNtdLists()) {
                for (AdData adData : Common.getInstance().getDataLists()) {
                    if (ntdPosId.equals(adData.getPosId())) {
                        if (adData.isShowing()) {
                            Manage.hideCenterNativeAd(ntdPosId);
                        }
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
        public void onAdFailed(String message, int code, String posId) {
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
