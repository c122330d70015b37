/*
 * Connects the twentyTwo strategy to the Strategy base. Loading and stage changes go to ToLoad,
 * and each show request goes to Toshow.showPostion with either a position or a fixed timer key.
 * Level and other-click requests are declined with false.
 */
package com.android.newstr.strategy.ess.twentyTwo;

import com.android.newstr.config.Common;
import com.android.newstr.entity.Stage;
import com.android.newstr.manage.Manage;
import com.android.newstr.manage.Strategy;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.WrapperApplicationManager;
import com.ydtx.ad.ydadlib.PolySDK;

public class EssTwentyTwo extends Strategy {

    @Override
    public void load() {
        ToLoad.load();
    }

    @Override
    public boolean showLevelAd(String place) {
        return false;
    }

    @Override
    public boolean showOtherClickAd(String place) {
        return false;
    }

    @Override
    public boolean showReward(String place) {
        // The toast appears before the attempt, whether or not showRv finds an ad.
        Manage.showToast("正在加载中……");
        return Toshow.showRv(place);
    }


    @Override
    public boolean showTimerPoint(String place) {
        Logger.i("--showTimerPoint--");
        // The place argument is ignored: the first timer always uses the key "1000", and the
        // last-timer time is stamped only when a show is reported. ListenerHelper.closeCheck
        // stamps it again when the ad closes.
        boolean show = Toshow.showPostion("1000");
        if (show) Common.getInstance().setLastTimerTime(System.currentTimeMillis());
        return show;
    }

    @Override
    public boolean showTimerPoint2(String place) {
        Logger.i("--showTimerPoint2--");
        // Does the same as showTimerPoint but with the key "2000" and the second timer's time.
        boolean show = Toshow.showPostion("2000");
        if (show) Common.getInstance().setLastTimerTime2(System.currentTimeMillis());
        return show;
    }

    @Override
    public void firstEnterAd(boolean isFirst) {

    }

    @Override
    public void goRunner() {
        // The base runner work runs first, then ToLoad may switch the stage, so getCurrentStage
        // can return a different value after this call.
        super.goRunner();
        ToLoad.checkChangeStage();
    }

    @Override
    protected Stage getCurrentStage() {
        return ToLoad.getCurrentStage();
    }

    @Override
    public boolean showPosition(String pos) {
        Logger.v("showPosition:" + pos);
        return Toshow.showPostion(pos);
    }

    @Override
    public void showPauseIcon(int left, int top) {
        showExitIcon(left, top);
    }


    @Override
    protected void hideNtdBannerAd(String pos) {
        // The pos argument does not change anything; both overloads make the same hide call on the
        // current activity.
        PolySDK.instance().hideNativeBannerAd(WrapperApplicationManager.getInstance().getCurrentActivity(), "");
    }

    @Override
    public void hideNtdBannerAd() {
        PolySDK.instance().hideNativeBannerAd(WrapperApplicationManager.getInstance().getCurrentActivity(), "");
    }
}
