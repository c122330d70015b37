/*
 * Routes ad requests from the game to ToLoad and ToShow, gating each one with remote config read
 * from SDKWrapperConfig and PolySDK. load hands off to ToLoad.load, and the show methods set the
 * shared flags in Common (showLevel, rvCallBack) before calling ToShow, so the listeners in
 * ListenerHelper know how to react when that ad closes. checkTimer draws a randomized interval
 * once into Common.timerInterval and shows a level ad only when enough time has passed since both
 * the last level ad and game start. showTimerPoint resets that interval to 0, so the next check
 * draws a new one.
 */
package com.android.newstr.strategy.ess.ten;

import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.android.newstr.config.ModifyData;
import com.android.newstr.entity.AdData;
import com.android.newstr.manage.Manage;
import com.android.newstr.manage.Strategy;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class EssTen extends Strategy {

    @Override
    public void load() {
        ToLoad.load();
    }

    @Override
    public boolean showReward(String place) {
        // The toast appears before ToShow is asked, so it shows even when no reward ad can be
        // displayed.
        Manage.showToast("正在加载中……");
        return ToShow.showRv(place);
    }

    @Override
    public boolean showLevelAd(String place) {
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        String pos = jsonObject.optString("control2");
        // An empty control2 key skips the random gate entirely, and the ad then depends only on
        // canToLevel.
        if(!TextUtils.isEmpty(pos)){
            float probability = PolySDK.instance().getProbability(pos);
            Random random = new Random();
            int roll = random.nextInt(100);
            // roll is 0..99 and the ad is skipped when roll exceeds 100 * probability. With 0.3 it
            // shows for roll 0..30, which is 31 of 100 calls. With 1.0 it always shows, and with 0
            // it shows only when roll is 0.
            if (roll > 100 * probability) {
                Logger.v("--not  showLevelAd--");
                return false;
            }
        }
            if(canToLevel()){
                // showLevel true marks the coming ad as a level ad, which makes the close handlers
                // chain an OTHER_INFV follow-up. rvCallBack false is the state those handlers
                // require before they stamp times.
                Common.getInstance().setShowLevel(true);
                Common.getInstance().setRvCallBack(false);
                ToShow.ntdThenLun(place);
                return true;
            }
                return false;
            }

    @Override
    public boolean showOtherClickAd(String place) {
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        String pos = jsonObject.optString("control2");
        if(!TextUtils.isEmpty(pos)){
            float dcr = PolySDK.instance().getDcr(pos);
            Random random = new Random();
            int roll = random.nextInt(100);
            // A dcr of 0 turns this gate off entirely. With 0.4 the ad is skipped for roll 41..99.
            if (roll > 100 * dcr && dcr != 0) {
                Logger.v("--not  showOtherClickAd--");
                return false;
            }
        }
            if(canToClickOther()){
                // showLevel is cleared so that closing this ad does not trigger the level
                // follow-up in the listeners.
                Common.getInstance().setShowLevel(false);
                return ToShow.InOrNtd (place);
            }
                return false;
          }

    @Override
    public void goRunner() {
        checkTimer();
    }

    @Override
    public void loadAdByPos(String pos) {
        // Every entry in Common's list is scanned, not just the first match.
        List<AdData> lists = Common.getInstance().getDataLists();
        for (AdData adData : lists) {
            if (pos.equals(adData.getPosId())) {
                int adType = adData.getAdType();
                // Types 15 and 24 go to the full-screen listener, 4 to the listener it was
                // registered with (RV_233 keeps essRewardListener) and 12 to native.
                // Any other type, including 22 and 5, is not loaded here. Every entry with a
                // matching id is loaded, so a duplicated id loads more than once.
                switch (adType) {
                    case 15:
                    case 24:
                        Common.getInstance().checkToLoadByPos(pos,adType, ListenerHelper.fullListener);
                        break;
                    case 4:
                        Common.getInstance().checkToLoadByPos(pos,adType, adData.getLinstener());
                        break;
                    case 12:
                        Common.getInstance().checkToLoadByPos(pos,adType, ListenerHelper.ntdListener);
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
    public void firstEnterAd(boolean show) {
        if (show) {
            ToShow.InOrNtd ("firstEnterAd");
        }
        // RV_GM is queued for loading as type 4 on every call, whether or not the entry ad was
        // shown.
        Common.getInstance().checkToLoad("RV_GM", 4, ListenerHelper.rewardListener);
    }

    @Override
    public void showTimingTask() {
        super.showTimingTask();
    }

    @Override
    public void stopTimingTask() {
        super.stopTimingTask();
    }

    @Override
    public void hideCenterNativeAd() {
        super.hideCenterNativeAd();
    }

    @Override
    public void hideCenterNativeAd(String id) {
        super.hideCenterNativeAd(id);
        // After hiding, the entry is marked as neither ready nor showing, so a later load or show
        // treats it as fresh.
        ModifyData.modifyDataReadyStatu(id,false);
        ModifyData.modifyDataShowingStatu(id,false);
    }

    @Override
    protected void checkTimer() {
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        // Nothing is scheduled while a full-screen or reward ad is on screen, so timer ads never
        // stack on top of one.
        if (Common.getInstance().isShowingFv() || Common.getInstance().isShowingRv()) {
           return;
        }
        if (Common.getInstance().isOpenTiming()) {
            // The fv_aotu position must be configured and enabled in PolySDK, and its interval
            // must be non-zero, before any timing is done.
            if (TextUtils.isEmpty(jsonObject.optString("fv_aotu"))) {
                return;
            } else if (!PolySDK.instance().isPositionEnabled(jsonObject.optString("fv_aotu"))) {
                return;
            }
            int interval = PolySDK.instance().getInterval(jsonObject.optString("fv_aotu"));

            if (interval == 0) {
              Logger.v("timer interval未设置，不启用:"+jsonObject.optString("fv_aotu"));
               return;
            }
            // bf is the probability in percent, truncated. 100 becomes 0, 30 to 99 becomes 10, and
            // anything below 30 is kept: 0.5 gives 10, 0.2 gives 20.
            int bf = (int) (PolySDK.instance().getProbability(jsonObject.optString("fv_aotu")) * 100);
            if (bf == 100) {
                bf = 0;
            } else if (bf >= 30) {
                bf = 10;
            }
            int af = (int) (PolySDK.instance().getDcr(jsonObject.optString("fv_aotu"))*100);
            // The interval is drawn only while timerInterval is 0, so it stays fixed across calls
            // until showTimerPoint clears it.
            if (Common.timerInterval == 0) {
                if (bf == 0 && af == 0) {
                    Common.timerInterval = interval;
                } else {
                    Random random = new Random();
                    int bn = random.nextInt(bf + af);

                    // The interval is shifted back by bf and then forward by a random 0 to
                    // bf+af-1. With interval 60, bf 10 and af 20, the result is 50 plus 0..29, so
                    // 50 to 79 seconds.
                    int con = interval - bf;
                    Common.timerInterval = con + bn;
                }
            }

            // Both gaps are compared in milliseconds. The 1000L keeps the product in long
            // arithmetic.
            if (System.currentTimeMillis() - Common.getInstance().getLastLevelTime() >= Common.timerInterval * 1000L
                    && System.currentTimeMillis() - Common.getInstance().getGamestarttime() >= Common.timerInterval * 1000L) {
                Logger.v("前:"+bf+",后:"+af+",后台设置："+"interval"+interval+",实际：timerInterval:"+Common.timerInterval);
                if(canToLevel()){
                    checkNoAdDialog(4,"timer");
                }
            }
        }
    }

    @Override
    public boolean showTimerPoint(String place) {
        // Stamping the time and zeroing timerInterval makes the next checkTimer wait a full, newly
        // drawn interval.
        Common.getInstance().setLastLevelTime(System.currentTimeMillis());
        Common.timerInterval = 0;
        Common.getInstance().setShowLevel(true);
        ToShow.ntdThenLun(place);
        return true;
    }

    @Override
    public void showPauseIcon(int x, int top) {
        // The pause icon reuses the exit icon at the same coordinates.
        showExitIcon(x,top);
    }

}
