package com.android.newstr.strategy.ess.thirteen;

import com.android.newstr.config.Common;
import com.android.newstr.config.FullListener;
import com.android.newstr.config.NtdListener;
import com.android.newstr.config.RewardListener;
import com.changwansk.sdkwrapper.SDKWrapperConfig;

import org.json.JSONObject;

/**
 * 监听回调
 * Besides the place times, the full-screen listener keeps ToShow's tier flags: qp1 (全屏1, infv)
 * and qp2 (全屏2, infv2) are set while that tier has no fill, so the level waterfall passes on to
 * the next tier, and cleared once it loads again.
 */
class ListenerHelper {

    /**
     * This listener serves the rv slot that firstEnterAd preloads.
     */
    static RewardListener rewardListener = new RewardListener() {
        @Override
        public void onAdClose(String pos) {
            // RewardListener clears the level flag on close, so the level turn is read first.
            boolean level = !Common.getInstance().isRvCallBack() && Common.getInstance().isShowLevel();
            super.onAdClose(pos);
            if (level) {
                // The place recorded for pos is passed on, so afterLun continues the same place's
                // flow.
                ToShow.afterLun(Common.getAdPlace(pos));
            }
        }
    };

    static FullListener fullListener = new FullListener() {
        @Override
        public void onFullScreenAdClose(String pos) {
            super.onFullScreenAdClose(pos);
            // A level ad (infv, infv2 or infv3) ends the level flow on close, and the no-ad offer
            // is allowed from now on.
            if (Common.getInstance().isShowLevel()) {
                // The flag is cleared before afterLun, so a second close callback does not repeat
                // it.
                Common.getInstance().setShowLevel(false);
                Common.getInstance().setCantoNoadDialog(true);
                ToShow.afterLun(Common.getAdPlace(pos));
            }
        }

        @Override
        public void onFullScreenAdLoaded(String pos) {
            super.onFullScreenAdLoaded(pos);
            // A load marks the tier as filled again. A failure marks it as having no fill.
            setTier(pos, false);
        }

        @Override
        public void onFullScreenAdFailed(String pos) {
            super.onFullScreenAdFailed(pos);
            setTier(pos, true);
        }
    };

    /**
     * Only infv and infv2 have flags. infv3 and every other position leave both unchanged. infv is
     * compared first.
     */
    private static void setTier(String pos, boolean noFill) {
        JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
        if (pos.equals(rootJson.optString("infv"))) {
            ToShow.qp1 = noFill;
        } else if (pos.equals(rootJson.optString("infv2"))) {
            ToShow.qp2 = noFill;
        }
    }

    /**
     * For ntd (InOrNtd) and the nbn positions. NtdListener stamps no time for an other-click show,
     * so the other-click interval is started here, on show and again when the ad goes away.
     */
    static NtdListener ntdListener = new NtdListener() {
        @Override
        public void onAdShow(String pos) {
            super.onAdShow(pos);
            // The show time is stamped here, on a click and on dismiss, so the other-click
            // interval counts from whichever came last.
            Common.getInstance().setLastotherTime(System.currentTimeMillis());
        }

        @Override
        public void onAdClicked(String pos) {
            super.onAdClicked(pos);
            Common.getInstance().setLastotherTime(System.currentTimeMillis());
        }

        @Override
        public void onAdDissmiss(String pos) {
            super.onAdDissmiss(pos);
            Common.getInstance().setLastotherTime(System.currentTimeMillis());
        }
    };
}
