/*
 * Routes this strategy's ad requests to ToLoad and ToShow. load registers positions from the
 * wrapper config. Each show method first sets flags on the shared Common singleton, such as the
 * timer-point, level and reward-callback flags, and then delegates to ToShow.
 * ListenerHelper.ntdListener later reads the timer-point flag to decide which timestamp to update.
 * canToLevel limits level interstitials using intervals read from PolySDK, and firstEnterAd
 * preloads the infv position.
 */
package com.android.newstr.strategy.ess.sixteen;

import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.android.newstr.manage.Manage;
import com.android.newstr.manage.Strategy;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import org.json.JSONObject;

public class EssSixteen extends Strategy {

    @Override
    public void load() {
        ToLoad.load();
    }

    @Override
    public boolean showReward(String place) {
        // The toast appears on every call, even when nothing ends up showing.
        Manage.showToast("正在加载中……");
        return ToShow.showRv(place);
    }

    @Override
    public boolean showTimerPoint(String place) {
        // The timer time is recorded and timerInterval is reset before the attempt, so the timer
        // counts from the request whether or not an ad appears.
        Common.getInstance().setLastTimerTime(System.currentTimeMillis());
        Common.timerInterval = 0;
        // Marks this as the timer-point flow; ntdListener then updates the timer time rather than
        // the other time.
        Common.getInstance().setShowTimerPoint(true);
        Common.getInstance().setShowLevel(false);
        // showLevelRv clears the reward-callback flag, so this rewarded ad does not go through the
        // reward callback path that showReward enables.
        return ToShow.showLevelRv(place);
    }

    @Override
    public boolean showLevelAd(String place) {
        // When the gate fails, it returns false without touching any Common flags.
        if (canToLevel()) {
            Common.getInstance().setShowLevel(true);
            Common.getInstance().setShowTimerPoint(false);
            // Clears the reward-callback flag that showRv sets, so a later interstitial is not
            // treated as a reward.
            Common.getInstance().setRvCallBack(false);
            return ToShow.inFv(place);
        }
        return false;
    }

    @Override
    public boolean canToLevel() {
        // Both defaults are in seconds. Each is replaced only when its config key names a
        // non-empty position that PolySDK reports as enabled; getInterval is then also read as
        // seconds.
        long levelInterval = 3;
        long startSilence = 5;
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        if (!TextUtils.isEmpty(jsonObject.optString("LV_INTERVAL"))) {
            if (PolySDK.instance().isPositionEnabled(jsonObject.optString("LV_INTERVAL"))) {
                levelInterval = PolySDK.instance().getInterval(jsonObject.optString("LV_INTERVAL"));
            }
        }
        // The config key is spelled "fvstrart" and must match the config exactly.
        if (!TextUtils.isEmpty(jsonObject.optString("fvstrart"))) {
            if (PolySDK.instance().isPositionEnabled(jsonObject.optString("fvstrart"))) {
                startSilence = PolySDK.instance().getInterval(jsonObject.optString("fvstrart"));
            }
        }
        long time = Common.getInstance().getLastLevelTime();
        // Seconds since the last level ad. When no level ad has been shown yet (time 0), this is
        // seconds since the epoch, so the interval part of the check always passes.
        long intervalTime = Math.abs(System.currentTimeMillis() - time) / 1000;
        Logger.v("距离开始时间:" + ((System.currentTimeMillis() - Common.getInstance().getGamestarttime()) / 1000) + "\n" +
                "啟動開屏靜默時間：" + startSilence + "\n" + "上次展示时间:" + time + "\n距離上次展示时间:" + intervalTime);
        // Shows only when levelInterval seconds have passed since the last level ad, and either
        // startSilence seconds have passed since game start or a level ad was shown before (time != 0). With
        // defaults 3 and 5, the first check at 4 s after start returns false.
        if (intervalTime >= levelInterval && (System.currentTimeMillis() - Common.getInstance().getGamestarttime() >= 1000 * startSilence || time != 0)) {
            Logger.v("canToLevel:true");
            return true;
        }
        Logger.v("canToLevel:false");
        return false;
    }

    @Override
    public boolean showOtherClickAd(String place) {
        if (canToClickOther()) {
            Common.getInstance().setShowLevel(false);
            Common.getInstance().setShowTimerPoint(false);
            // Tries OTHER_INFV first and falls back to OTHER_INFV2 only if the first does not
            // show.
            return ToShow.inOrIn2(place);
        }
        return false;
    }

    @Override
    public void goRunner() {
        super.goRunner();
    }

    @Override
    public void firstEnterAd(boolean show) {
        if (show) {
            // The show result is ignored, and infv is preloaded whether or not show is true.
            ToShow.inOrIn2("firstEnterAd");
        }
        String infv = SDKWrapperConfig.getInstance().getJsonObject().optString("infv");
        // Preloads infv with type code 15 and the shared fullListener, the same code and listener
        // ToLoad uses to register it.
        Common.getInstance().checkToLoadByPos(infv, 15, ListenerHelper.fullListener);
    }

    @Override
    public void showPauseIcon(int left, int top) {
        // Places the pause icon by reusing the exit-icon placement.
        showExitIcon(left, top);
    }
}
