/*
 * Decides when and which ads to show, based on a region value from getRegion() (0 versus any
 * other), JSON config from SDKWrapperConfig, intervals from PolySDK, and timestamps kept in
 * Common. Loading goes through ToLoad and showing through ToShow, with the shared listeners from
 * ListenerHelper. The config key "ntdwuwuwu", together with Common's last-WuNtd time, is set by
 * timer, level and first-enter shows and is consumed by checkWuNtd within 15 seconds. Static
 * fields hold the level-ad alternation and the throttles for native reloads and the native banner.
 */
package com.android.newstr.strategy.mi.two;

import android.os.Handler;
import android.text.TextUtils;

import com.android.newstr.config.CallBack;
import com.android.newstr.config.Common;
import com.android.newstr.entity.AdData;
import com.android.newstr.manage.Manage;
import com.android.newstr.manage.Strategy;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MiTwo extends Strategy {
    /**
     * Alternation flag for region-0 level ads: when true the next show uses showNtdOrFv, when
     * false it uses OnlyFv. It flips before the show is tried, so a failed show still advances the
     * alternation.
     */
    static boolean turn = true;
    static int turnNbnNum = 0;
    /**
     * Time of the last ToLoad.loadNtd call from goRunner, used to limit those reloads to one every
     * 10 seconds.
     */
    static long lastLoadAllNtd = 0;
    /**
     * Set when the banner is clicked or dismissed. showNtdBannerAd refuses to run for 30 seconds
     * after this time.
     */
    static long lastActiveClosure = 0;

    @Override
    public void load() {
        ToLoad.load();
    }

    @Override
    public boolean showReward(String place) {
        // The go-place and the callback flag are set before showAd, so they are already in place
        // when the reward callbacks fire. If showAd fails for type 4, the failure callback fires
        // at once and false is returned.
        Common.getInstance().setGoPlace(Common.GoPlace.reward);
        Common.getInstance().setRvCallBack(true);
        Manage.showToast("正在加载中……");
        if (!Common.getInstance().showAd("rv", 4, 0, place)) {
            CallBack.RewardCallBackFail();
            return false;
        }
        return true;
    }

    @Override
    public boolean showTimerPoint(String place) {
//        地区 瓶0其他1
        if (getRegion() == 0) {
            Logger.v("--瓶---本接口Timer不做响应");
            return false;
        }

        // The default gap is 10 seconds. A nonzero PolySDK interval for the "around" config value
        // replaces it, counted in seconds; for example, an interval of 20 gives 20000 ms.
        long delay = 10 * 1000;
        int podelay = PolySDK.instance().getInterval(SDKWrapperConfig.getInstance().getJsonObject().optString("around"));
        if (podelay != 0) {
            delay = podelay * 1000;
        }


        // Inside the gap the method returns true without showing anything, so callers treat the
        // call as handled.
        if (System.currentTimeMillis() - Common.getInstance().getLastRvShowTime() < delay
                || System.currentTimeMillis() - Common.getInstance().getLastWuNtdTime() < delay
                || System.currentTimeMillis() - Common.getInstance().getLastRvShowTime() < delay) {
            return true;
        }


        // The timer time and flags are recorded before anything is hidden or shown, so they are
        // set even if the show below fails.
        Common.getInstance().setLastTimerTime(System.currentTimeMillis());
        Common.getInstance().setShowTimerPoint(true);
        Common.getInstance().setShowLevel(false);
        try {
            // "ntdlists" is a comma-separated list of positions, and each one is hidden before the
            // new show. An empty value splits into a single empty string.
            List<String> natives = Arrays.asList(SDKWrapperConfig.getInstance().getJsonObject().optString("ntdlists", "").split(","));
            for (String pos :
                    natives) {
                hideCenterNativeAd(pos);
            }
            // Setting "ntdwuwuwu" together with the WuNtd time arms checkWuNtd for the next 15
            // seconds.
            SDKWrapperConfig.getInstance().getJsonObject().putOpt("ntdwuwuwu",true);
            Common.getInstance().setLastWuNtdTime(System.currentTimeMillis());
            return ToShow.showNtdOrFv(place);

        } catch (JSONException e) {
            e.printStackTrace();
            return true;
        }

    }

    @Override
    public boolean showLevelAd(String place) {
        try {
            //        地区 瓶0其他1
            if (getRegion() == 0) {
                // Region 0 allows at most one level ad every 35 seconds. For example, a call 30000
                // ms after the last one is skipped, and a call 36000 ms after it proceeds.
                long controlTime = 35000;
                if (System.currentTimeMillis() - Common.getInstance().getLastLevelTime() <= controlTime) {
                    Logger.log("瓶----间隔时间未到35s,略过");
                    return false ;
                }
                SDKWrapperConfig.getInstance().getJsonObject().putOpt("ntdwuwuwu",false);
                if (canToLevel())
                {
                    if(turn)
                    {
                        turn = false;
                        if( ToShow.showNtdOrFv(place))
                        {
                            Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                            return true;
                        }
                    }
                    else
                    {
                        turn = true;
                        if (ToShow.OnlyFv( place))
                        {
                            Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                            return true;
                        }
                    }
                }
            } else {
                final JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
                if (canToLevel()) {

                    // Outside region 0, a nonzero "around" interval sets a minimum gap after the
                    // last level ad. For example, an interval of 30 skips any call made within
                    // 30000 ms of it.
                    String around = jsonObject.optString("around");
                    if(TextUtils.isEmpty(around) == false)
                    {
                        // The interval is in seconds, and zero turns this gap off.
                        long podelay = PolySDK.instance().getInterval(around) * 1000;
                        if (podelay != 0)
                        {
                            if(System.currentTimeMillis() - Common.getInstance().getLastLevelTime() <= podelay)
                            {
                                Logger.log("非瓶----定后时间未达"+podelay+",略过-"+ (System.currentTimeMillis() - Common.getInstance().getLastLevelTime()));
                                return false ;
                            }
                        }
                    }

                    // A nonzero "controlstr" interval defers the show by that many milliseconds.
                    // With zero, the show happens immediately.
                    long delay = 0;
                    String controlstr = jsonObject.optString("controlstr");
                    if (!TextUtils.isEmpty(controlstr))
                    {
                        long podelay2 = PolySDK.instance().getInterval(controlstr) * 1000;
                        if (podelay2 != 0)
                        {
                            delay = podelay2;
                        }
                    }

                    if (delay == 0)
                    {
                        SDKWrapperConfig.getInstance().getJsonObject().put("ntdwuwuwu",true);
                        Common.getInstance().setLastWuNtdTime(System.currentTimeMillis());
                        if (ToShow.showNtdOrFv(place))
                        {
                            Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                            return true;
                        }
                    }
                    else
                    {
                        // The Handler binds to the calling thread's Looper, so this path must run
                        // on a thread that has one. The method returns false right away even if
                        // the deferred show later succeeds.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    SDKWrapperConfig.getInstance().getJsonObject().put("ntdwuwuwu", true);
                                    Common.getInstance().setLastWuNtdTime(System.currentTimeMillis());
                                if (ToShow.showNtdOrFv(place)) {
                                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                                }
                               } catch (JSONException e) {
                        // Inside the posted Runnable, a JSON failure is rethrown as a
                        // RuntimeException on the handler's thread.
                        throw new RuntimeException(e);
                            }

                        }
                        }, delay);
                    }


                }
            }
            // False is returned when canToLevel refuses, when the show fails, or when the show was
            // deferred.
            return false;
        } catch (JSONException e) {
        throw new RuntimeException(e);
    }

    }

    @Override
    public boolean showOtherClickAd(String place) {
//        地区 瓶0其他1
        if (getRegion() == 0) {
            Logger.v("--瓶---本接口不做响应");
            return false;
        }
        // Outside region 0, these clicks share showLevelAd's gaps and last-level timestamp.
        return showLevelAd(place);
    }

    @Override
    public void goRunner() {
        super.goRunner();
        // ToLoad.loadNtd schedules its loads 4 seconds apart per position, so with more than two
        // positions its scheduled loads can overlap with those from the next call 10 seconds
        // later.
        if (System.currentTimeMillis() - lastLoadAllNtd > 10 * 1000) {
            lastLoadAllNtd = System.currentTimeMillis();
            ToLoad.loadNtd();
        }
    }

    @Override
    public void loadAdByPos(String pos) {
        super.loadAdByPos(pos);
    }


    @Override
    public void showBannerAd(final long delay, final long hiderestart) {
        if (SDKWrapperConfig.getInstance().isNoAds()) {
            return;
        }

        final JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();

        if(bnHasShow) {
            Logger.v("banner 正在展示中，掠过");
        }

        // The banner shows only when "bn" is configured and PolySDK enables it. bnCanShow is set
        // before the show request is made.
        if (!TextUtils.isEmpty(jsonObject.optString("bn")) && PolySDK.instance().isPositionEnabled((jsonObject.optString("bn"))))
        {
            String pos = jsonObject.optString("bn");
            Logger.d("-Strategy--showBannerAd---" + pos);
            bnCanShow = true;
            SDKWrapper.showBannerAd(pos, new SDKWrapper.OnBannerAdListener() {
                @Override
                public void onError(int errorCode, String msg, String pos) {
                    Logger.v(pos + "----showBannerAd----onError" + msg);
                }

                @Override
                public void onAdLoaded(String pos) {
                    Logger.v(pos + "----showBannerAd----onAdLoaded");
                }

                @Override
                public void onAdShow(String pos) {
                    Logger.v(pos + "----showBannerAd----onAdShow");
                    bnHasShow = true;
                }

                @Override
                public void onAdClicked(String pos) {
                    Logger.v(pos + "----showBannerAd----onAdClicked");
                    // A click hides the banner using hiderestart and starts the 30-second block on
                    // showNtdBannerAd.
                    hideBannerAd(hiderestart);
                    lastActiveClosure = System.currentTimeMillis();
                    bnHasShow = false;
                }

                @Override
                public void onAdDissmiss(String pos) {
                    Logger.v(pos + "----showBannerAd----onAdDissmiss");
                    lastActiveClosure = System.currentTimeMillis();
                    bnHasShow = false;
                }
            });
        }
    }

    @Override
    public void hideBannerAd(final long hiderestart) {
        super.hideBannerAd(hiderestart);
    }

    @Override
    public void firstEnterAd(boolean isFirstEnter) {
        if (isFirstEnter) {
            try {
                // Runs only on the first entry. The flag is cleared so that this show does not arm
                // checkWuNtd, and a JSON failure is ignored.
                SDKWrapperConfig.getInstance().getJsonObject().putOpt("ntdwuwuwu",false);
                ToShow.showNtdOrFv("firstEnterAd");
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void showPauseIcon(int left, int top) {
        super.showPauseIcon(left, top);
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        // After the pause icon is shown, Common is asked to load the "fv" full-screen position as
        // type 5 if needed.
        Common.getInstance().checkToLoadByPos(jsonObject.optString("fv"),5,ListenerHelper.fullListener);

    }


    @Override
    public void showTimingTask() {
    super.showTimingTask();
    }


    @Override
    public void stopTimingTask() {
    super.stopTimingTask();
    }

    /**--Ntd方面--**/

    //    隐藏全部的Ntd
    @Override
    public void hideCenterNativeAd() {
        super.hideCenterNativeAd();
    }

    //  隐藏指定 的Ntd
    @Override
    public void hideCenterNativeAd(String pos) {
        super.hideCenterNativeAd(pos);
    }

    @Override
    public boolean canToLevel() {
        return super.canToLevel();
    }

    @Override
    public boolean canToClickOther() {
        return super.canToClickOther();
    }

    @Override
    public void checkWuNtd() {
        if (getRegion() == 0) {
            Logger.v("---瓶--略过");
            return;
        }
        Logger.v("--checkMiNtd--time:"+(System.currentTimeMillis() - Common.getInstance().getLastWuNtdTime())+"ntdwuwuwu"+SDKWrapperConfig.getInstance().getJsonObject().optBoolean("ntdwuwuwu"));
        // Proceeds only when the flag is set and the last WuNtd time is within 15 seconds. For
        // example, a call 10 s after arming proceeds, while one after 16 s, or with the flag
        // cleared, returns.
        if(System.currentTimeMillis() - Common.getInstance().getLastWuNtdTime() > 15 * 1000 ||  SDKWrapperConfig.getInstance().getJsonObject().optBoolean("ntdwuwuwu") == false)
        {
                return;
        }

        String control4 = SDKWrapperConfig.getInstance().getJsonObject().optString("control4");
        // If "control4" is configured, that position must be enabled in PolySDK, or the refresh is
        // skipped.
        if (!TextUtils.isEmpty(control4)) {
            if(!PolySDK.instance().isPositionEnabled(control4) )
            {
                Logger.v("---出去回来刷新第二次信息流--略过");
                return;
            }
        }

        try {
            // The flag is cleared before showing, so one arming yields at most one refresh.
            SDKWrapperConfig.getInstance().getJsonObject().putOpt("ntdwuwuwu",false);
            ToShow.showNtdOrFv( "出去回来刷新第二次信息流");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showNtdBannerAd() {

        Logger.v("--showNtdBannerAd--");

        if (System.currentTimeMillis() - lastActiveClosure < 30 * 1000) {
            Logger.v("--showNtdBannerAd-- time not touch");
            return;
        }

        // Region 0 falls back to the normal banner with zero delay and zero restart. Other regions
        // use the base class's native banner.
        if (getRegion() == 0) {
            Manage.showBannerAd(0, 0);
        } else {
            super.showNtdBannerAd();
        }
    }

    @Override
    public void hideNtdBannerAd() {
        super.hideNtdBannerAd();
    }

    @Override
    public void showNtdBanner2(final String place) {
        //        地区 瓶0其他1
        if (getRegion() == 0) {
            Logger.v("---瓶--略过");
            return;
        }

        // A missing "ntd2banner" object gives an empty position, and nothing happens. When the
        // position is non-empty, the object is known to be non-null.
        final  JSONObject object =
                 SDKWrapperConfig.getInstance().getJsonObject().optJSONObject("ntd2banner");
        final String ntd2 = object == null ? "" : object.optString("ntd");

        if (!TextUtils.isEmpty(ntd2)) {
            // Each registered AdData with a matching position id either shows at once when ready,
            // after recording the place and using layout values from the config, or asks Common to
            // load it as type 12.
            for (AdData entity :
                    Common.getInstance().getDataLists()) {
                if (entity.getPosId().equals(ntd2)) {
                    if ( entity.isReady()) {
                      Common.putAdPlace(ntd2,place);
                        SDKWrapper.showNativeAd(object.optString("ntd"), object.optInt("ntdg"), object.optInt("ntdw"), object.optInt("ntdh"), object.optInt("ntdl"), object.optInt("ntdt"), object.optInt("ntdr"), object.optInt("ntdb"), object.optBoolean("ntdbv"), ListenerHelper.ntd2Listener);
                    } else {
                        Common.getInstance().checkToLoadByPos(ntd2, 12, ListenerHelper.ntd2Listener);
                    }
                }
            }
        }
    }

    /**
     * Same flow as the single-argument overload, but the layout values come from the arguments,
     * and only the position is read from config.
     */
    @Override
    public void showNtdBanner2(int ntdg, int ntdw, int ntdh, int ntdl, int ntdt, int ntdr, int ntdb, boolean ntdbv, final String place) {
        //        地区 瓶0其他1
        if (getRegion() == 0) {
            Logger.v("---瓶--略过");
            return;
        }

        final  JSONObject object =
                 SDKWrapperConfig.getInstance().getJsonObject().optJSONObject("ntd2banner");
        final String ntd2 = object == null ? "" : object.optString("ntd");

        if (!TextUtils.isEmpty(ntd2)) {
            for (AdData entity :
                    Common.getInstance().getDataLists()) {
                if (entity.getPosId().equals(ntd2)) {
                    if ( entity.isReady()) {
                        Common.putAdPlace(ntd2,place);
                        SDKWrapper.showNativeAd(object.optString("ntd"),  ntdg, ntdw, ntdh, ntdl, ntdt, ntdr, ntdb, ntdbv, ListenerHelper.ntd2Listener);
                    } else {
                        Common.getInstance().checkToLoadByPos(ntd2, 12, ListenerHelper.ntd2Listener);
                    }
                }
            }
        }
    }

    @Override
    public void hideNtdBanner2() {
        Logger.v("--hideNtdBanner2--");
        // When "ntd2banner" is not configured, an empty position string is passed on to
        // hideNtdBannerAd.
        final JSONObject object = SDKWrapperConfig.getInstance().getJsonObject().optJSONObject("ntd2banner");
         String ntd2 = object == null ? "" : object.optString("ntd");
        hideNtdBannerAd(ntd2);
    }
}
