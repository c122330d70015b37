/*
 * Routes the framework's ad requests for this strategy to ToLoad and ToShow. load registers the ad
 * slots, a reward request shows a reward video, a level request shows a level reward video, and
 * the timer point runs the interstitial/reward rotation. Before delegating, the show methods set
 * the shared Common flags that ListenerHelper reads on close to decide which timestamp to stamp.
 */
package com.android.newstr.strategy.ess.eighteen;

import com.android.newstr.config.Common;
import com.android.newstr.manage.Manage;
import com.android.newstr.manage.Strategy;

public class EssEighteen extends Strategy {
    @Override
    public void load() {
        ToLoad.load();
    }

    @Override
    public boolean showReward(String adPlace) {
        Manage.showToast("正在加载中……");
        return ToShow.showRv(adPlace);
    }


    @Override
    public boolean showTimerPoint(String adPlace) {
        // Timer bookkeeping is reset and only the timer-point flag is left set, so the close
        // callbacks credit this ad to the timer and not to the level.
        Common.getInstance().setLastTimerTime(System.currentTimeMillis());
        Common.timerInterval = 0;
        Common.getInstance().setShowTimerPoint(true);
        Common.getInstance().setShowLevel(false);
        return ToShow.showGun4(adPlace);
    }

    @Override
    public void showPauseIcon(int x, int y) {
        showExitIcon(x, y);
    }

    @Override
    public void firstEnterAd(boolean show) {
    }

    @Override
    public boolean showLevelAd(String adPlace) {
        // canToLevel is inherited; when it refuses, no flag changes, nothing is shown and false is
        // returned.
        if (canToLevel()) {
            Common.getInstance().setShowLevel(true);
            Common.getInstance().setShowTimerPoint(false);
            // False marks the video as a level ad, so RewardListener.onAdClose runs its level
            // branch.
            Common.getInstance().setRvCallBack(false);
            return ToShow.showLevelRv(adPlace);
        }
        return false;
    }

    @Override
    public boolean showOtherClickAd(String adPlace) {
        return false;
    }
}
