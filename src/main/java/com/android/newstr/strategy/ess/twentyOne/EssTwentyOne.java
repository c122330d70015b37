/*
 * Handles the show requests for this variant by setting the level, timer and rv-callback flags on
 * the shared Common instance and then calling static ToShow methods. The ListenerHelper callbacks
 * later read those flags to decide which timestamp to record and which flag to clear. load() hands
 * registration to ToLoad.load(). The level and click entries return false without touching any
 * flag when their canTo check fails. showTimerPoint records the timer time and zeroes
 * timerInterval before showing, and returns false whatever the show does.
 */
package com.android.newstr.strategy.ess.twentyOne;

import com.android.newstr.config.Common;
import com.android.newstr.manage.Manage;
import com.android.newstr.manage.Strategy;

public class EssTwentyOne extends Strategy {

    /**
     * Created lazily by getToShow; the other methods here call ToShow statically instead.
     */
    ToShow toShow = null;

    @Override
    public void load() {
        ToLoad.load();
    }

    @Override
    public boolean showReward(String place) {
        Manage.showToast("正在加载中……");
        return ToShow.showRv(place);
    }

    @Override
    public boolean showTimerPoint(String place) {
        Common.getInstance().setLastTimerTime(System.currentTimeMillis());
        Common.timerInterval = 0;
        Common.getInstance().setShowTimerPoint(true);
        Common.getInstance().setShowLevel(false);
        ToShow.showGun(place);
        return false;
    }

    @Override
    public boolean showLevelAd(String place) {
        if (canToLevel()) {
            Common.getInstance().setShowLevel(true);
            Common.getInstance().setShowTimerPoint(false);
            // Clearing the rv callback flag lets rewardListener.onAdClose record the level time
            // and run afterLun when a reward ad shown for this level closes.
            Common.getInstance().setRvCallBack(false);
            return ToShow.in2OrNtd(place);
        }
        return false;
    }

    @Override
    public boolean showOtherClickAd(String place) {
        if (canToClickOther()) {
            Common.getInstance().setShowLevel(false);
            Common.getInstance().setShowTimerPoint(false);
            return ToShow.inOrNtd(place);
        }
        return false;
    }

    @Override
    public boolean showOtherClickAd1(String place) {
        if (canToClick1Other()) {
            Common.getInstance().setShowLevel(false);
            Common.getInstance().setShowTimerPoint(false);
            return ToShow.in2OrNtd(place);
        }
        return false;
    }


    @Override
    public void firstEnterAd(boolean isShow) {
        if (isShow)
            ToShow.inOrNtd("firstEnterAd");
    }

    public ToShow getToShow() {
        if (toShow == null)
            toShow = new ToShow();
        return toShow;
    }

    @Override
    public void showPauseIcon(int left, int top) {
        showExitIcon(left, top);
    }
}
