package com.android.newstr.strategy.ess.fifteen;

import com.android.newstr.config.Common;
import com.android.newstr.config.FullListener;
import com.android.newstr.config.NtdListener;
import com.android.newstr.config.RewardListener;

//监听回调
class ListenerHelper {

    /**
     * Only showRv and the exit float show rv here, so RewardListener's own bookkeeping (the reward
     * result through CallBack, the reload) is all the flow needs.
     */
    static RewardListener rewardListener = new RewardListener();

    /**
     * Shared by infv, infv2, OTHER_INFV and OTHER_INFV2. FullListener stamps the level or other
     * time on show and close from the flags the show point set.
     */
    static FullListener fullListener = new FullListener() {
        @Override
        public void onFullScreenAdClose(String adName) {
            // super runs first, so AdData, the cooldowns and the queued reload are updated before
            // afterLun tries the natives.
            super.onFullScreenAdClose(adName);
            // A level ad (infvOrInfv2) ends the level flow on close: the flag is cleared so a later
            // ad is not credited to the level, and the no-ad offer is allowed from now on.
            if (Common.getInstance().isShowLevel()) {
                Common.getInstance().setShowLevel(false);
                Common.getInstance().setCantoNoadDialog(true);
                // The native is shown for the place that asked for the closed ad.
                ToShow.afterLun(Common.getAdPlace(adName));
            }
        }
    };

    /**
     * Registered for the nbn positions, whose rotation (Strategy.showNtdBannerAd) keeps its own
     * state.
     */
    static NtdListener ntdListener = new NtdListener();

}
