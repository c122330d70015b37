/*
 * Picks which ads a game session shows and when, using the shared Common singleton for slot data,
 * flags and timestamps. It handles rewarded video on request, a level interstitial chain (infv,
 * infv2, infv3, type 15), a half interstitial chain (OTHER_INFV slots, type 24) and a periodic
 * timer check. Slot registration is handed to ToLoad, and each load request passes one of
 * ListenerHelper's static listeners, whose callbacks stamp the last level time that checkTimer
 * compares against its interval. Each show helper tries its slots in order and, after one
 * succeeds, asks Common to load another slot of the same chain.
 */
package com.android.newstr.strategy.ess.nine;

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

public class EssNine extends Strategy {


    @Override
    public void load() {
        ToLoad.load();
    }

    @Override
    public boolean showReward(String place) {
        boolean isShow = true;
        // The rv callback flag is set before showing, so ListenerHelper's reward callbacks leave
        // the level timestamps alone while it stays true. When Common cannot show the rv slot, a
        // toast is shown and false is returned.
        Common.getInstance().setRvCallBack(true);
        if (!Common.getInstance().showAd("rv", 4, 0L, place)) {
            Manage.showToast("正在加载中，请稍后再试");
            isShow = false;
        }
        return isShow;
    }

    @Override
    public boolean showLevelAd(String place) {
        boolean isShow = false;
        if (canToLevel()) {
            // Marks the level context before showing; the full-screen close callback clears it
            // again.
            Common.getInstance().setShowLevel(true);
            Common.getInstance().setShowTimerPoint(false);
            isShow = toShowInfv(0, place);
        }
        return isShow;
    }

    @Override
    public boolean showOtherClickAd(String place) {
        boolean isShow = false;
        if (canToClickOther())
            isShow = toShowInfvHalf(0, place);
        return isShow;
    }


    @Override
    public void goRunner() {
        checkTimer();
    }

    @Override
    public boolean showOnlyFv(String place) {
        return super.showOnlyFv(place);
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
    public void loadAdByPos(String pos) {
        // Every registered AdData whose position id equals pos is loaded, with the listener picked
        // by ad type: 4 gets the reward listener, 15 and 24 the full-screen one, and 12 the native
        // one. Other types are ignored, a pos matching several entries is loaded once per match,
        // and pos must be non-null.
        for (AdData d : Common.getInstance().getDataLists()) {
            if (pos.equals(d.getPosId())) {
                int adType = d.getAdType();
                switch (adType) {
                    case 4:
                        Common.getInstance().checkToLoadByPos(pos, adType, ListenerHelper.rewardListener);
                        break;
                    case 15:
                    case 24:
                        Common.getInstance().checkToLoadByPos(pos, adType, ListenerHelper.fullListener);
                        break;
                    case 12:
                        Common.getInstance().checkToLoadByPos(pos, adType, ListenerHelper.ntdListener);
                        break;
                }
            }
        }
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
    public void firstEnterAd(boolean canshow) {
        // The half interstitial is shown only when canshow is true, but the first two level slots
        // are preloaded either way.
        if (canshow)
            toShowInfvHalf(0, "firstEnterAd");

        Common.getInstance().checkToLoad("infv", 15, ListenerHelper.fullListener);
        Common.getInstance().checkToLoad("infv2", 15, ListenerHelper.fullListener);
    }

    /**
     * Returns true on the first of infv, infv2, infv3 that shows, then preloads the next slot in a
     * ring (infv to infv2, infv2 to infv3, infv3 to infv). It returns false, with no preload, only
     * when all three fail.
     */
    boolean toShowInfv(long delay, String place) {
        if (!Common.getInstance().showAd("infv", 15, delay, place)) {
            if (!Common.getInstance().showAd("infv2", 15, delay, place)) {
                if (!Common.getInstance().showAd("infv3", 15, delay, place)) {
                    return false;
                } else {
                    Common.getInstance().checkToLoad("infv", 15, ListenerHelper.fullListener);
                }
            } else {
                Common.getInstance().checkToLoad("infv3", 15, ListenerHelper.fullListener);
            }
        } else {
            Common.getInstance().checkToLoad("infv2", 15, ListenerHelper.fullListener);
        }
        return true;
    }

    boolean toShowInfvHalf(long delay, String place) {
        // Same ring as toShowInfv over the OTHER_INFV slots: showing the first preloads the
        // second, the second preloads the third, and the third preloads the first.
        if (!Common.getInstance().showAd("OTHER_INFV", 24, delay, place)) {
            if (!Common.getInstance().showAd("OTHER_INFV2", 24, delay, place)) {
                if (!Common.getInstance().showAd("OTHER_INFV3", 24, delay, place)) {
                    return false;
                } else {
                    Common.getInstance().checkToLoad("OTHER_INFV", 24, ListenerHelper.fullListener);
                    return true;
                }
            } else {
                Common.getInstance().checkToLoad("OTHER_INFV3", 24, ListenerHelper.fullListener);
                return true;
            }
        }
        Common.getInstance().checkToLoad("OTHER_INFV2", 24, ListenerHelper.fullListener);
        return true;
    }

    @Override
    protected void checkTimer() {
        JSONObject json = SDKWrapperConfig.getInstance().getJsonObject();
        // The timer does nothing while a full-screen or reward ad is showing, when timing is off,
        // or when no fv_aotu position is configured.
        if (Common.getInstance().isShowingFv() || Common.getInstance().isShowingRv() || !Common.getInstance().isOpenTiming() || TextUtils.isEmpty(json.optString("fv_aotu"))) {
            return;
        }
        if (!PolySDK.instance().isPositionEnabled(json.optString("fv_aotu")))
            return;
        int interval = PolySDK.instance().getInterval(json.optString("fv_aotu"));
        if (interval == 0) {
            Logger.v("timer interval未设置，不启用:" + json.optString("fv_aotu"));
            return;
        }
        // The probability becomes a percent and is then mapped: exactly 100 gives 0, 30 to 99
        // gives 10, and anything below 30 is kept. For example, 0.5 gives 50 and then 10.
        int bf = (int) (PolySDK.instance().getProbability(json.optString("fv_aotu")) * 100);//float类型注意乘以100
        if (bf == 100)
            bf = 0;
        else if (bf >= 30)
            bf = 10;

        int af = (int) (PolySDK.instance().getDcr(json.optString("fv_aotu")) * 100);//float类型注意乘以100

        // timerInterval is drawn only while it is zero, so one random value lasts until
        // showTimerPoint resets it. With interval 60, bf 10 and af 20, the result is 50 plus
        // nextInt(30), which is 50 to 79 seconds; with both zero it is exactly 60.
        if (Common.timerInterval == 0) {
            if (bf == 0 && af == 0) {
                Common.timerInterval = interval;
            } else if (bf != 0 || af != 0) {
                Random r = new Random();
                Common.timerInterval = (interval - bf) + r.nextInt(bf + af);
            }
        }
        // Both the last level ad time and the game start time must lie at least timerInterval
        // seconds in the past before the timer ad is offered.
        if (System.currentTimeMillis() - Common.getInstance().getLastLevelTime() < Common.timerInterval * 1000L || System.currentTimeMillis() - Common.getInstance().getGamestarttime() < Common.timerInterval * 1000L) {
            return;
        }
        Logger.v("前:" + bf + ",后:" + af + ",后台设置：interval" + interval + ",实际：timerInterval:" + Common.timerInterval);
        if (canToLevel()) {
            checkNoAdDialog(4, "timer");
        }
    }


    @Override
    public boolean showTimerPoint(String place) {
        //将上次关卡广告时间顺延25秒
        Common.getInstance().setLastLevelTime(Common.getInstance().getLastLevelTime() + 25 * 1000);
        // Zeroing the interval makes the next checkTimer draw a fresh random value.
        Common.timerInterval = 0;
        return toShowInfv(0, place);
    }

    @Override
    public void showPauseIcon(int x, int y) {
        showExitIcon(x, y);
    }
}
