/*
 * Routes this strategy's ad requests through ToLoad and ToShow, gating each one on the remote JSON
 * from SDKWrapperConfig and on per-position values from PolySDK. Level and other-click ads first
 * pass a random roll against a per-position probability, then the base-class checks canToLevel or
 * canToClickOther. Flags set on Common before a show (showLevel, rvCallBack, showTimerPoint) are
 * read later by the ListenerHelper callbacks to decide what follows when that ad shows or closes.
 * checkTimer, run from goRunner, rolls a randomized interval once into the static
 * Common.timerInterval and raises the no-ad dialog once enough time has passed.
 */
package com.android.newstr.strategy.ess.twelve;

import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.android.newstr.entity.AdData;
import com.android.newstr.manage.Manage;
import com.android.newstr.manage.Strategy;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.Random;

import org.json.JSONObject;

public class EssTwelve extends Strategy {
    @Override
    public void load() {
        // Registers every configured position with its listener; only OTHER_INFV is loaded
        // immediately.
        ToLoad.load();
    }

    @Override
    public boolean showReward(String place) {
        Manage.showToast("正在加载中……");
        // ToShow.showRv sets rvCallBack to true, so closing this video never chains the follow-up
        // native ad.
        return ToShow.showRv(place);
    }

    @Override
    public boolean showLevelAd(String place) {
        // When "control2" is empty, probability stays 1 and no roll is made, so only canToLevel
        // decides.
        float probability = 1;
        int roll = 0;
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        String pos = jsonObject.optString("control2");
        if (!TextUtils.isEmpty(pos)) {
            probability = PolySDK.instance().getProbability(pos);
            roll = new Random().nextInt(100);
            // roll is 0..99, so a probability of 0.3 shows on roll 0..30 (31 of 100). At probability 0
            // only roll == 0 gets through.
            if (roll > probability * 100) {
                Logger.v("--not  showLevelAd--");
                return false;
            }
        }
        if (canToLevel()) {
            // Both flags must be set before the show: rewardListener.onAdClose chains afterLun
            // only when rvCallBack is false and showLevel is true, and the full-screen close
            // handlers also read showLevel.
            Common.getInstance().setShowLevel(true);
            Common.getInstance().setRvCallBack(false);
            return ToShow.showVideoThenNtd(place);
        } else
            return false;
    }


    @Override
    public boolean showOtherClickAd(String place) {
        float probability = 1;
        int roll = 0;
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        String pos = jsonObject.optString("control2");
        if (!TextUtils.isEmpty(pos)) {
            // Uses the same "control2" position as showLevelAd but reads getDcr instead of
            // getProbability.
            probability = PolySDK.instance().getDcr(pos);
            roll = new Random().nextInt(100);
            // Unlike showLevelAd, a value of 0 turns the gate off and every roll passes; with 0.2,
            // rolls 21..99 are blocked.
            if (roll > probability * 100 && probability != 0) {
                Logger.v("--not  showOtherClickAd--");
                return false;
            }
        }

        if (canToClickOther()) {
            // Clearing showLevel stops a close of this OTHER_INFV ad from chaining afterLun.
            Common.getInstance().setShowLevel(false);
            return ToShow.OnlyIn(place);
        } else {
            return false;
        }
    }

    @Override
    public void goRunner() {
        // Each call makes one timer check; the timing itself lives in checkTimer.
        checkTimer();
    }

    @Override
    public void showVivoIcon() {
        super.showVivoIcon();
    }

    @Override
    public void stopVivoIcon() {
        super.stopVivoIcon();
    }

    @Override
    public void showBannerAd(long delay, long hiderestart) {
        super.showBannerAd(delay, hiderestart);
    }

    @Override
    public void hideBannerAd(long hiderestart) {
        super.hideBannerAd(hiderestart);
    }

    @Override
    public void firstEnterAd(boolean show) {
        if (show) {
            // The result of OnlyIn is ignored, so a failed show here has no effect.
            ToShow.OnlyIn("firstEnterAd");
        }
    }

    @Override
    public boolean showTimerPoint(String place) {
        // Stamping lastLevelTime and zeroing timerInterval restarts the timer, and the next
        // checkTimer rolls a fresh interval.
        Common.getInstance().setLastLevelTime(System.currentTimeMillis());
        Common.timerInterval = 0;
        // With showTimerPoint set, rewardListener.onAdShow also refreshes lastLevelTime for this
        // video.
        Common.getInstance().setShowTimerPoint(true);
        Common.getInstance().setShowLevel(false);
        Common.getInstance().setRvCallBack(false);
        return ToShow.showGmRvOrInfv(place);
    }

    @Override
    protected void checkTimer() {
        int interval=0,bf,af;
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        // The timer pauses while a full-screen or reward video is showing, and whenever timing is
        // switched off.
        if (!Common.getInstance().isShowingFv() && !Common.getInstance().isShowingRv() && Common.getInstance().isOpenTiming()) {
            if (!TextUtils.isEmpty(jsonObject.optString("fv_aotu")) && PolySDK.instance().isPositionEnabled(jsonObject.optString("fv_aotu"))) {
                interval=PolySDK.instance().getInterval(jsonObject.optString("fv_aotu"));
                // A position with an interval of 0 disables the timer without changing
                // timerInterval.
                if (interval==0){
                    Logger.v("timer interval未设置，不启用:"+jsonObject.optString("fv_aotu"));
                    return;
                }
                // The probability is turned into a percent and truncated: 100 gives 0, 30..99
                // gives 10, and anything below 30 is kept as is.
                bf= (int) (PolySDK.instance().getProbability(jsonObject.optString("fv_aotu"))*100);
                if(bf==100)
                    bf=0;
                else if (bf>=30)
                    bf=10;
                af= (int) (PolySDK.instance().getDcr(jsonObject.optString("fv_aotu"))*100);
                // The interval is rolled only while timerInterval is 0, which means on the first
                // check or after showTimerPoint resets it.
                if (Common.timerInterval==0){
                    if (bf==0&&af==0){
                        Common.timerInterval=interval;
                    }else {
                        Random r=new Random();
                        // The result runs from interval-bf to interval+af-1; for example, interval
                        // 60, probability 0.5 (bf 10) and dcr 0.2 (af 20) give nextInt(30)+50,
                        // which is 50..79 seconds.
                        Common.timerInterval = r.nextInt(bf+af)+(interval-bf);
                    }
                }
                // both the time since the last level ad and the time since game start must exceed timerInterval
                if(System.currentTimeMillis()-Common.getInstance().getLastLevelTime()>=Common.timerInterval*1000L && System.currentTimeMillis()-Common.getInstance().getGamestarttime()>=Common.timerInterval*1000L) {
                    Logger.v("前:" + bf+",后:"+af+",后台设置："+"interval"+interval+",实际：timerInterval:" +Common.timerInterval);
                    // Even after the time has elapsed, canToLevel must allow it before the dialog
                    // is raised with type 4.
                    if (canToLevel()){
                        checkNoAdDialog(4, "timer");
                    }
                }
            }
        }
    }


    @Override
    public void loadAdByPos(String pos) {
        // Every registered AdData whose posId matches is loaded with the listener for its type: 12
        // gets the native listener, 4 the reward listener, and 15 or 24 the full-screen listener.
        // Other types are skipped.
        for (AdData adData : Common.getInstance().getDataLists()) {
            if (pos.equals(adData.getPosId())) {
                int adType = adData.getAdType();
                switch (adType) {
                    case 12:
                        Common.getInstance().checkToLoadByPos(pos, adType, ListenerHelper.ntdListener);
                        break;
                    case 4:
                        Common.getInstance().checkToLoadByPos(pos, adType, ListenerHelper.rewardListener);
                        break;
                    case 15:
                    case 24:
                        Common.getInstance().checkToLoadByPos(pos, adType, ListenerHelper.fullListener);
                        break;
                }
            }
        }
    }

    @Override
    public void showPauseIcon(int x,int top) {
        // The pause icon reuses the exit icon at the given position.
        showExitIcon(x,top);
    }

}
