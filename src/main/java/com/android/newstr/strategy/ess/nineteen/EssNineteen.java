/*
 * Adapts the shared Strategy hooks to this variant: loading goes to ToLoad, and each show hook
 * goes to ToShow after setting the Common flags showLevel, showTimerPoint and rvCallBack.
 * ListenerHelper's callbacks read those flags when an ad shows or closes, to decide which
 * last-shown timestamp to update, so the flags must be set before the show call.
 */
package com.android.newstr.strategy.ess.nineteen;

import com.android.newstr.config.Common;
import com.android.newstr.manage.Manage;
import com.android.newstr.manage.Strategy;

public class EssNineteen extends Strategy {

    @Override
    public void load() {
        ToLoad.load();
    }

    @Override
    public boolean showReward(String adPlace) {
        // The toast appears before the attempt, so it shows even when showRv ends in the failure
        // callback.
        Manage.showToast("正在加载中……");
        return ToShow.showRv(adPlace);
    }

    @Override
    public boolean showTimerPoint(String adPlace) {
        // The timer timestamp is stamped before the show, so the timer restarts even if no
        // interstitial is available.
        Common.getInstance().setLastTimerTime(System.currentTimeMillis());
        Common.timerInterval = 0;
        Common.getInstance().setShowTimerPoint(true);
        Common.getInstance().setShowLevel(false);
        return ToShow.onlyInfv(adPlace);
    }

    @Override
    public boolean showLevelAd(String adPlace) {
        if (this.canToLevel()) {
            Common.getInstance().setShowLevel(true);
            Common.getInstance().setShowTimerPoint(false);
            Common.getInstance().setRvCallBack(false);
            return ToShow.showLevelRv(adPlace);
        }
        return false;
    }

    @Override
    public boolean showOtherClickAd(String adPlace) {
        if (this.canToClickOther()) {
            Common.getInstance().setShowLevel(false);
            Common.getInstance().setShowTimerPoint(false);
            return ToShow.onlyIn(adPlace);
        }
        return false;
    }

    @Override
    public void firstEnterAd(boolean show) {
        // show is ignored; this always tries the OTHER_INFV interstitial.
        ToShow.onlyIn("firstEnterAd");
    }

    @Override
    public void showNtdBannerAd() {
        super.showNtdBannerAd();
    }

    @Override
    public void hideNtdBannerAd() {
        super.hideNtdBannerAd();
    }

    @Override
    public void showPauseIcon(int posX, int posY) {
        super.showExitIcon(posX, posY);
    }
}
