/*
 * Holds the shared static listeners that ToLoad and EssTwelve.loadAdByPos pass to Common. Each
 * handler calls its super method first and then updates the timing state in Common: lastLevelTime
 * (read by checkTimer), lastotherTime, showLevel and cantoNoadDialog. When a level ad ends, the
 * handlers hand off to ToShow.afterLun, which shows a native ad after a delay. The native listener
 * records shown positions found in the "ntdlists" config and hides those still showing when any
 * native ad is clicked or dismissed.
 */
package com.android.newstr.strategy.ess.twelve;

import com.android.newstr.config.Common;
import com.android.newstr.config.EssFullListener;
import com.android.newstr.config.FullListener;
import com.android.newstr.config.NtdListener;
import com.android.newstr.config.RewardListener;
import com.android.newstr.entity.AdData;
import com.android.newstr.manage.Manage;
import com.changwansk.sdkwrapper.SDKWrapperConfig;

import org.json.JSONObject;

import java.util.Arrays;

class ListenerHelper {
    static RewardListener rewardListener = new RewardListener() {

        @Override
        public void onError(int code, String msg, String pos) {
            super.onError(code, msg, pos);
        }

        @Override
        public void onAdShow(String pos) {
            super.onAdShow(pos);
            // Only level or timer-point shows push back the timer; a reward video the player asks
            // for leaves lastLevelTime alone.
            if (Common.getInstance().isShowLevel() || Common.getInstance().isShowTimerPoint())
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
        }
        @Override
        public void onAdVideoClick(String pos) {
            super.onAdVideoClick(pos);

        }

        @Override
        public void onAdClose(String pos) {
            // showLevel is read before super.onAdClose, so the value used is the one from before
            // the base handler runs.
            boolean showLevel = Common.getInstance().isShowLevel();
            super.onAdClose(pos);
            // rvCallBack is true for a reward the player asked for through showRv, which never
            // chains a follow-up.
            if (!Common.getInstance().isRvCallBack()) {
                if (showLevel) {
                    ToShow.afterLun(Common.getAdPlace(pos));
                    Common.getInstance().setShowLevel(false);
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                    // This runs only for a level video that closed; lastLevelTime restarts the
                    // checkTimer countdown from the close.
                    Common.getInstance().setCantoNoadDialog(true);
                }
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
    static FullListener fullListener = new FullListener() {
        @Override
        public void onError(int code, String msg, String pos) {
            super.onError(code, msg, pos);
        }

        @Override
        public void onFullScreenAdShow(String pos) {
            super.onFullScreenAdShow(pos);
            JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
            // optString returns "" for missing keys, so an unset key matches only an empty pos.
            // LV_INFV_GM_2 and infv count as level positions, and the three OTHER_INFV keys count
            // as other-click positions.
            if (pos.equals(jsonObject.optString("LV_INFV_GM_2"))||pos.equals(jsonObject.optString("infv"))) {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
            }else if(pos.equals(jsonObject.optString("OTHER_INFV"))||pos.equals(jsonObject.optString("OTHER_INFV2"))||pos.equals(jsonObject.optString("OTHER_INFV3"))){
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
            JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
            if (pos.equals(jsonObject.optString("LV_INFV_GM_2"))||pos.equals(jsonObject.optString("infv"))) {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                // Only a level full-screen close re-enables the no-ad dialog; an other-click close
                // only stamps lastotherTime.
                Common.getInstance().setCantoNoadDialog(true);
            }else if(pos.equals(jsonObject.optString("OTHER_INFV"))||pos.equals(jsonObject.optString("OTHER_INFV2"))||pos.equals(jsonObject.optString("OTHER_INFV3"))){
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
            // The follow-up native ad is chained only for level positions shown while showLevel
            // was set.
            if (Common.getInstance().isShowLevel() && (pos.equals(jsonObject.optString("LV_INFV_GM_2"))||pos.equals(jsonObject.optString("infv")))) {
                ToShow.afterLun(Common.getAdPlace(pos));
            }
            // showLevel is cleared after every full-screen close, whatever the position, so a
            // stale flag can't carry over to the next ad.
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
     * Unlike fullListener, treats every position it serves as a level ad, with no check against
     * config keys.
     */
    static EssFullListener essFullListener = new EssFullListener() {
        @Override
        public void onError(int code, String msg, String pos) {
            super.onError(code, msg, pos);
        }

        @Override
        public void onFullScreenAdShow(String pos) {
            super.onFullScreenAdShow(pos);
            // Any show refreshes lastLevelTime here, whatever the position.
            Common.getInstance().setLastLevelTime(System.currentTimeMillis());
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
            // Runs afterLun before showLevel is cleared below, so the check still sees the flag
            // set by showLevelAd.
            if (Common.getInstance().isShowLevel()) {
                ToShow.afterLun(Common.getAdPlace(pos));
            }
            Common.getInstance().setLastLevelTime(System.currentTimeMillis());
            Common.getInstance().setShowLevel(false);
            Common.getInstance().setCantoNoadDialog(true);
        }

        @Override
        public void onFullScreenAdLoaded(String pos) {
            super.onFullScreenAdLoaded(pos);
        }

        @Override
        public void onFullScreenAdFailed(String pos) {
            super.onFullScreenAdFailed(pos);
            // A failed level ad still chains the native follow-up, but lastLevelTime is not
            // refreshed, so the timer is not pushed back.
            if (Common.getInstance().isShowLevel()) {
                ToShow.afterLun(Common.getAdPlace(pos));
            }
            Common.getInstance().setShowLevel(false);
        }
    };
    static NtdListener ntdListener = new NtdListener() {
        @Override
        public void onAdShow(String pos) {
            super.onAdShow(pos);
            JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
            // A lookup in the comma-separated "ntdlists" list.
            if (Arrays.asList(jsonObject.optString("ntdlists").split(",")).contains(pos)) {
                // The recorded positions are hidden by onAdClicked and onAdDissmiss below.
                Common.getInstance().getOverlapNtdLists().add(pos);
            }
        }

        @Override
        public void onAdClicked(String pos) {
            super.onAdClicked(pos);
            // Clicking any native ad hides every recorded overlap position whose AdData is still
            // showing, including the one clicked if it is recorded.
            for (String posId : Common.getInstance().getOverlapNtdLists()) {
                for (AdData adData : Common.getInstance().getDataLists()) {
                    if (posId.equals(adData.getPosId())&&adData.isShowing()){
                        Manage.hideCenterNativeAd(posId);
                    }
                }
            }
        }

        @Override
        public void onAdDissmiss(String pos) {
            super.onAdDissmiss(pos);
            // A dismiss applies the same hiding as a click.
            for (String posId : Common.getInstance().getOverlapNtdLists()) {
                for (AdData adData : Common.getInstance().getDataLists()) {
                    if (posId.equals(adData.getPosId())&&adData.isShowing()){
                        Manage.hideCenterNativeAd(posId);
                    }
                }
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
