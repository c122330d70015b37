package com.android.newstr.strategy.ess.fifteen;

import com.android.newstr.config.Common;
import com.android.newstr.manage.Manage;
import com.android.newstr.manage.Strategy;
import com.changwansk.sdkwrapper.SDKWrapperConfig;

/**
 * 第十五套方案
 * infv , infv2 , rv , OTHER_INFV , OTHER_INFV2
 */
public class EssFifteen extends Strategy {

    @Override
    public void load() {
        ToLoad.load();
    }

    @Override
    public boolean showReward(String adPlace) {
        // The toast appears on every call, even when no video turns out to be ready.
        Manage.showToast("正在加载中……");
        return ToShow.showRv(adPlace);
    }

    /**
     * This set has no timer ad.
     */
    @Override
    public boolean showTimerPoint(String adPlace) {
        return false;
    }

    @Override
    public boolean showLevelAd(String adPlace) {
        // When canToLevel refuses, the flags are left as they were and nothing shows.
        if (canToLevel()) {
            // Set before the show, so FullListener stamps the level time and fullListener chains
            // afterLun on close.
            Common.getInstance().setShowLevel(true);
            Common.getInstance().setShowTimerPoint(false);
            // Cleared so an rv shown later outside showRv is not taken for a player reward.
            Common.getInstance().setRvCallBack(false);
            return ToShow.infvOrInfv2(adPlace);
        }
        return false;
    }

    @Override
    public boolean showOtherClickAd(String adPlace) {
        if (canToClickOther()) {
            Common.getInstance().setShowLevel(false);
            Common.getInstance().setShowTimerPoint(false);
            return ToShow.inOrIn2(adPlace);
        }
        return false;
    }

    @Override
    public void firstEnterAd(boolean show) {
        // With show false, this call only preloads rv.
        if (show)
            ToShow.inOrIn2("firstEnterAd");
        // ToLoad only registers rv, so it is preloaded here for the first showReward.
        Common.getInstance().checkToLoadByPos(SDKWrapperConfig.getInstance().getJsonObject().optString("rv"), 4, ListenerHelper.rewardListener);//加载RV
    }

    @Override
    public void showPauseIcon(int x, int y) {
        // Here the pause icon is the exit icon.
        showExitIcon(x, y);
    }
}
