/*
 * Wraps Common.showAd for each group with its ad type and no delay, and returns whether a show
 * started. The combined methods try the native group first and fall back to the interstitial only
 * when that fails.
 */
package com.android.newstr.strategy.vivo.three;

import com.android.newstr.config.CallBack;
import com.android.newstr.config.Common;

class ToShow {

    boolean showNtd(String adZone) {

        return Common.getInstance().showAd("ntd", 12, 0L,adZone);
    }

    boolean showNtd2(String adZone) {

        return Common.getInstance().showAd("ntd2", 12, 0L,adZone);
    }

    boolean showIn(String adZone){

        return Common.getInstance().showAd("in",3, 0L,adZone);
    }


    /**
     * The reward callback and the place are set before the attempt; if showAd fails,
     * CallBack.RewardCallBackFail is called at once and false is returned.
     */
    boolean showRv(String adZone) {

        Common.getInstance().setRvCallBack(true);
        Common.getInstance().setGoPlace(Common.GoPlace.reward);
        if (!Common.getInstance().showAd("rv", 4, 0L,adZone)){
            CallBack.RewardCallBackFail();
            return false;
        }else {
            return true;
        }
    }

    boolean showNtdOrIn(String adZone) {
        // Short-circuit: showIn runs only when showNtd returns false.
        return showNtd(adZone) || showIn(adZone);
    }

    boolean showNtd2OrIn(String adZone) {
        return showNtd2(adZone) || showIn(adZone);
    }

}
