package com.android.newstr.strategy.ess.thirteen;

import com.android.newstr.config.Common;
import com.android.newstr.manage.Manage;
import com.android.newstr.manage.Strategy;
import com.changwansk.sdkwrapper.SDKWrapperConfig;

/**
 * 第十三套方案
 * infv , infv2 , infv3 , rv , OTHER_INFV , ntd , sp_dd
 */
public class EssThirteen extends Strategy {

    @Override
    public void load() {
        // Registration and preloading are left to ToLoad.
        ToLoad.load();
    }

    @Override
    public boolean showReward(String place) {
        // The toast appears on every reward request, even when showRv finds no ad and returns
        // false.
        Manage.showToast("正在加载中……");
        return ToShow.showRv(place);
    }

    /**
     * This set has no timer ad.
     */
    @Override
    public boolean showTimerPoint(String place) {
        return false;
    }

    @Override
    public boolean showLevelAd(String place) {
        // When canToLevel refuses, nothing is shown and none of the flags change.
        if (canToLevel()) {
            // showLunRwOrFv's rewarded turn falls back to the splash only while the level flag is
            // set, and the listeners credit the close to the level from it.
            Common.getInstance().setShowLevel(true);
            Common.getInstance().setShowTimerPoint(false);
            Common.getInstance().setRvCallBack(false);
            return ToShow.showLunRwOrFv(place);
        }
        return false;
    }

    @Override
    public boolean showOtherClickAd(String place) {
        if (canToClickOther()) {
            // Both flags are cleared so that a close here is not counted as a level or timer ad.
            Common.getInstance().setShowLevel(false);
            Common.getInstance().setShowTimerPoint(false);
            return ToShow.InOrNtd(place);
        }
        return false;
    }

    @Override
    public void firstEnterAd(boolean show) {
        // The rv preload below runs even when show is false.
        if (show)
            ToShow.InOrNtd("firstEnterAd");
        // ToLoad only registers rv, so it is preloaded here for the first showReward.
        Common.getInstance().checkToLoadByPos(SDKWrapperConfig.getInstance().getJsonObject().optString("rv"), 4, ListenerHelper.rewardListener);
    }

    @Override
    public void pushSplashShow(String place) {
        ToShow.showDdSplash(place);
    }

    @Override
    public void showPauseIcon(int x, int y) {
        showExitIcon(x, y);
    }
}
