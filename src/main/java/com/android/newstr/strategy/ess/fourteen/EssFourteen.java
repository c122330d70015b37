/*
 * Strategy subclass that maps each game trigger to the fourteen package's load and show helpers.
 * Before showing, the timer, level and click entry points set the shared Common flags
 * (showTimerPoint, showLevel, rvCallBack). ListenerHelper later reads these flags to decide which
 * last-show time to update when the ad shows or closes. A static click counter schedules a reward
 * video every so many calls to showOtherClickAd1 and preloads it one call early. checkWuNtd shows
 * an OTHER_INFV interstitial when ntdOrInfv showed a native ad within the last 15000 ms and the
 * flag it set is still true.
 */
package com.android.newstr.strategy.ess.fourteen;

import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.android.newstr.manage.Manage;
import com.android.newstr.manage.Strategy;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第十四套方案
 * infv , rv , ntd , OTHER_INFV
 */
public class EssFourteen extends Strategy {

    /**
     * Static, so it is shared by all instances. It counts calls to showOtherClickAd1 between
     * reward shows.
     */
    static int clickTimes = 0;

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
        // Records now as the last timer time and zeroes Common.timerInterval before the show
        // attempt, whether or not an ad is then shown.
        Common.getInstance().setLastTimerTime(System.currentTimeMillis());
        Common.timerInterval = 0;
        Common.getInstance().setShowTimerPoint(true);
        Common.getInstance().setShowLevel(false);

        return ToShow.ntdOrInfv(adPlace);
    }

    @Override
    public boolean showLevelAd(String adPlace) {
        // Runs only when canToLevel allows it. The flags set here make rewardListener treat an rv
        // shown by infvOrRv as a level ad rather than a reward callback.
        if (canToLevel()) {
            Common.getInstance().setShowLevel(true);
            Common.getInstance().setShowTimerPoint(false);
            Common.getInstance().setRvCallBack(false);
            return ToShow.infvOrRv(adPlace);
        }
        return false;
    }

    @Override
    public boolean showOtherClickAd(String adPlace) {
        if (canToClickOther()) {
            Common.getInstance().setShowLevel(false);
            Common.getInstance().setShowTimerPoint(false);
            return ToShow.ntdOrInfv(adPlace);
        }
        return false;
    }

    @Override
    public boolean showOtherClickAd1(String adPlace) {//计数到 control3 概率值时展示 RV，前一次预加载
        boolean isShow = true;
        JSONObject jsonObjectConfig = SDKWrapperConfig.getInstance().getJsonObject();
        String pos = jsonObjectConfig.optString("control3");
        int pro = 2;
        if (!TextUtils.isEmpty(pos)) {
            // The control3 probability becomes a click count: 0.25 gives 25, so the reward shows
            // on the 26th call (clickTimes runs 0 to 25). Without control3 the count defaults to
            // 2, so the reward shows on the third call.
            pro = (int) (PolySDK.instance().getProbability(pos) * 100);
        }
        if (clickTimes == pro) {
            // Setting -1 makes the clickTimes++ below restart the count at 0.
            clickTimes = -1;
            isShow = ToShow.showOtherRv(adPlace);
        } else {
            // With pro equal to 0 this branch never fires, because clickTimes is never -1 at this
            // check.
            if (clickTimes == pro - 1) {
                Common.getInstance().checkToLoadByPos(jsonObjectConfig.optString("rv"), 4, ListenerHelper.rewardListener);//加载RV
            }
        }
        clickTimes++;
        // isShow stays true on calls that only count, so callers see false only when a due reward
        // fails to show.
        return isShow;
    }

    @Override
    public void firstEnterAd(boolean showPopDialog) {
        if (showPopDialog)
            ToShow.ntdOrInfv("firstEnterAd");
        Common.getInstance().checkToLoadByPos(SDKWrapperConfig.getInstance().getJsonObject().optString("rv"), 4, ListenerHelper.rewardListener);//加载RV

    }

    @Override
    public void checkWuNtd() {//是否需要 展示插入
        Logger.v("--checkWuNtd--");
        // Returns when more than 15000 ms have passed since ntdOrInfv last recorded its attempt
        // time.
        if (System.currentTimeMillis() - Common.getInstance().getLastWuNtdTime() > 15000) {
            return;
        }
        if(!SDKWrapperConfig.getInstance().getJsonObject().optBoolean("ntdwuwuwu")){//是否无没有展示或者触摸方框广告
            return ;
        }

        try {
            // Clears the flag before showing, so a second checkWuNtd call does not show the
            // interstitial again until the flag is set anew.
            SDKWrapperConfig.getInstance().getJsonObject().putOpt("ntdwuwuwu", false);
            Common.getInstance().showAd("OTHER_INFV", 24, 0, "chaWhenNtdBack");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPauseIcon(int x, int y) {
        showExitIcon(x, y);
    }


}
