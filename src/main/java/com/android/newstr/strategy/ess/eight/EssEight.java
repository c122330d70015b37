/*
 * Chooses which ad to show, and when, for each game trigger in this strategy: rewards, level
 * transitions, other clicks, first entry and the pause icon. Every decision goes through the
 * shared Common singleton, whose showAd takes a config key, a type number and the caller's
 * position label. Common's last-level and last-other timestamps limit how often interstitial-style
 * ads appear. The level and other-click paths read a throttle interval from the wrapper config
 * JSON. showLevelAd sets Common's showLevel flag so that ListenerHelper can tell a level-flow
 * close or click from an other-click one, while registration and loading are handed to ToLoad and
 * ListenerHelper.
 */
package com.android.newstr.strategy.ess.eight;

import android.text.TextUtils;

import com.android.newstr.config.CallBack;
import com.android.newstr.config.Common;
import com.android.newstr.entity.AdData;
import com.android.newstr.manage.Strategy;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import org.json.JSONObject;

import java.util.List;

/*
切换关卡逻辑，每个关卡独有的逻辑都写在这里，如果是调用Common的方法来进行广告展示
 */
public class EssEight extends Strategy
{

    //初始化广告
    @Override
    public void load()
    {
        // Delegates to ToLoad, which registers the configured positions with Common and preloads
        // some of them.
        ToLoad.load();
    }

    @Override
    public void goRunner(){

    }

    //激励按钮点击，可以在这里做逻辑
    @Override
    public boolean showReward(String pos)
    {
        // Flags the reward flow in Common before the show attempt; the flag is set even when the
        // show then fails.
        Common.getInstance().setRvCallBack(true);
        boolean isShowed=Common.getInstance().showAd("rv",4,0,pos);
        if (!isShowed)
        {
            // When no ad could be shown, the reward-failure callback fires as well as the false
            // return, so callers driven by callbacks also learn of it.
            CallBack.RewardCallBackFail();
            return false;
        }
        return true;
    }


    @Override
    public void showBannerAd(long delayTime,long hideAfter)
    {
        super.showBannerAd(delayTime,hideAfter);
    }

    @Override
    public void hideBannerAd(long hiderestart)
    {
        super.hideBannerAd(hiderestart);
    }


    @Override
    public boolean showOtherClickAd1(String pos)
    {
        boolean isShow = false;
        // Tries ntd2 first and falls back to infv; unlike showOtherClickAd there is no interval
        // check, but a success still stamps the other-click time, which delays the next
        // showOtherClickAd.
        if (Common.getInstance().showAd("ntd2", 12, 0,pos ))
        {
            isShow = true;
            Common.getInstance().setLastotherTime(System.currentTimeMillis());
        }
        else if (Common.getInstance().showAd("infv", 15, 0,pos ))
        {
            isShow = true;
            Common.getInstance().setLastotherTime(System.currentTimeMillis());
        }
        return isShow;
    }

    //下一关的时候点击，开头逻辑
    @Override
    public boolean showLevelAd( String pos)
    {
        boolean isShow = false;
        // The default of 2 is compared below as seconds against milliseconds (2 * 1000 = 2000 ms);
        // the config value under LV_INTERVAL is a position id whose interval replaces the default
        // only when that position is enabled.
        long LV_INTERVAL = 2;
        JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();

            if (!TextUtils.isEmpty(rootJson.optString("LV_INTERVAL")) && PolySDK.instance().isPositionEnabled(rootJson.optString("LV_INTERVAL") ) )
            {
                LV_INTERVAL = PolySDK.instance().getInterval(rootJson.optString("LV_INTERVAL"));
            }

        // Example: with the default of 2 and the last level ad stamped 1500 ms ago, 1500 < 2000,
        // so nothing is shown and false is returned.
        if ((System.currentTimeMillis() - Common.getInstance().getLastLevelTime() >= LV_INTERVAL * 1000))
        {
            // Marks the level flow before showing, so the full-screen close handler can chain an
            // ntd ad and the ntd handlers refresh the level time.
            Common.getInstance().setShowLevel(true);
            Logger.v("showLevelAd：infvand then ntd");
            // infv is tried before ntd; the level time is stamped only on a successful show.
            if (Common.getInstance().showAd("infv",15,0,pos))
            {
                isShow = true;
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
            }
            else if (Common.getInstance().showAd("ntd",12,0,pos))
            {
                isShow = true;
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
            }
            else
                isShow=false;
        }
        else
        {
            Logger.v("未达到过关间隔：" + LV_INTERVAL);
            isShow = false;
        }
        return isShow;
    }

    @Override
    public boolean showOtherClickAd(String pos)
    {
            boolean isShow = false;

            // Same throttle scheme as showLevelAd, but keyed by OTHER_INTERVAL and measured
            // against the last other-click time.
            long OTHER_INTERVAL = 2;
            JSONObject rootJson= SDKWrapperConfig.getInstance().getJsonObject();
            if (!TextUtils.isEmpty(rootJson.optString("OTHER_INTERVAL")) && PolySDK.instance().isPositionEnabled(rootJson.optString("OTHER_INTERVAL") ) )
            {
                OTHER_INTERVAL = PolySDK.instance().getInterval(rootJson.optString("OTHER_INTERVAL"));
            }
            if (System.currentTimeMillis() - Common.getInstance().getLastotherTime() >= OTHER_INTERVAL * 1000)
            {
                Logger.v((System.currentTimeMillis() - Common.getInstance().getLastotherTime()) / 1000 + "达到点击间隔：" + OTHER_INTERVAL);
                // Clears the level flag so that closing this ad is booked as an other-click, not
                // as a level transition.
                Common.getInstance().setShowLevel(false);
                Logger.v("showOtherClickAd：OTHER_INFV半屏");
                // Only OTHER_INFV is tried here; with no fallback, a failed show returns false
                // without stamping the time.
                if (Common.getInstance().showAd("OTHER_INFV",24 ,0,pos ))
                {
                    isShow = true;
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }
            }
            else
            {
                Logger.v("未达到点击间隔：" + OTHER_INTERVAL);
                 isShow = false;
            }
            return isShow;
    }


    @Override
    public void firstEnterAd(boolean bDisplay)
    {
        Logger.v("firstEnterAd：");
        if(bDisplay){
            // Routes through showOtherClickAd so the first-entry ad obeys the other-click
            // interval; the result is ignored, and nothing is shown when bDisplay is false.
            showOtherClickAd("firstEnterAd");
        }
    }


    //显示定时展示点的时候，需要插屏广告，这里根据情况添加
    @Override
    public boolean showTimerPoint(String pos)
    {
        // Timer points never show an ad in this strategy.
        return false;
    }

    //展示暂停页金刚位图标，根据情况添加插屏
    @Override
    public void showPauseIcon(int left, int top)
    {
        // The pause screen reuses the exit-icon display from Strategy at the same coordinates.
        showExitIcon(left, top);
    }


    @Override
    public void loadAdByPos(String pos)
    {
        // Scans every registered AdData; each entry whose position id equals pos triggers a load,
        // so duplicate entries for one id each trigger one load, and unlisted types are skipped.
        List<AdData> tempList = Common.getInstance().getDataLists();
        for (AdData ad : tempList)
        {
            if (pos.equals(ad.getPosId()))
            {
               int posType = ad.getAdType();
               // The type picks the listener with the same pairing ToLoad uses when registering: 4
               // gets the reward listener, 12 gets the ntd listener, and 15 and 24 share the
               // full-screen listener.
               switch (posType)
               {
                   case 4:
                       Common.getInstance().checkToLoadByPos(pos,posType, ListenerHelper.rewardListener);
                       break;
                   case 12:
                       Common.getInstance().checkToLoadByPos(pos,posType, ListenerHelper.ntdListener);
                       break;
                   case 15:
                       Common.getInstance().checkToLoadByPos(pos,posType, ListenerHelper.fullListener);
                       break;
                   case 24:
                       Common.getInstance().checkToLoadByPos(pos,posType, ListenerHelper.fullListener);
                       break;
                   default:
                       break;
               }
            }
        }
    }
}
