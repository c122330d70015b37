/*
 * Decides whether an ad should be shown at timer, level-end and click points, and drives banner
 * and native ("ntd") banner display on top of the Strategy base class. Each show method reads a
 * position id from the shared SDKWrapperConfig JSON and checks that PolySDK has the position
 * enabled. It then passes ToShow.toChoice either a probability percent (region 0) or a day limit
 * (other regions). Shared state lives in Common (go place, last timer and level times,
 * reward-callback flag) and in the config flag "ntdwuwuwu", which several methods clear and
 * checkWuNtd reads. goRunner reloads native and interstitial ads at most once per 10 s. checkTimer
 * and checkTimer2 call checkNoAdDialog after a randomized interval.
 */
package com.android.newstr.strategy.mi.three;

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

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MiThree extends Strategy {

    /**
     * Time of the last ToLoad.loadNtd/loadIns call in goRunner. It is static, so all instances
     * share the 10 s throttle, and its start value of 0 lets the first goRunner call load at once.
     */
    static long lastLoadAllNtd = 0;
    /**
     * Time a banner from showBannerAd was last clicked or dismissed. showNtdBannerAd shows nothing
     * until 30 s have passed since then.
     */
    static long lastActiveClosure = 0;

    @Override
    public void load() {
        ToLoad.load();
    }

    @Override
    public boolean showReward(String place) {
        // The reward-callback flag is set true only here. Every other show path in this class sets
        // it false before deciding.
        Common.getInstance().setRvCallBack(true);
        Manage.showToast("正在加载中……");
        // When Common.showAd refuses the "rv" request, the failure callback fires immediately, so
        // the caller is notified even though no ad appeared.
        if (!Common.getInstance().showAd("rv", 4, 0, place)) {
            CallBack.RewardCallBackFail();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean showTimerPoint(String place) {
        Logger.i("--showTimerPoint--:");
        // Resetting timerInterval to 0 makes checkTimer draw a fresh randomized interval. The new
        // lastTimerTime restarts that countdown from this show.
        Common.getInstance().setGoPlace(Common.GoPlace.timer);
        Common.getInstance().setLastTimerTime(System.currentTimeMillis());
        Common.timerInterval = 0;
        Common.getInstance().setRvCallBack(false);
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();

        String fv_aotu = jsonObject.optString("fv_aotu");
        boolean showYDAd = false;

        // An empty or disabled fv_aotu position returns false without calling toChoice. In region
        // 0 the probability is scaled to a truncated percent, e.g. 0.357 becomes 35. In other
        // regions the day limit is passed instead.
        if (!TextUtils.isEmpty(fv_aotu) && PolySDK.instance().isPositionEnabled(fv_aotu)) {
            if (getRegion() == 0) {
                int value = (int) (PolySDK.instance().getProbability(fv_aotu) * 100);
                showYDAd = ToShow.toChoice(value, place, "fv_aotu");
            } else {
                int day = PolySDK.instance().getDayLimits(fv_aotu);
                showYDAd = ToShow.toChoice(day, place, "fv_aotu");
            }
        }

        return showYDAd;
    }

    @Override
    public boolean showLevelAd(String place) {
        // canToLevel applies the mutual-exclusion, interval and startup-silence checks. If it
        // fails, nothing in Common is changed.
        boolean can = canToLevel();
        if (can) {
            Common.getInstance().setRvCallBack(false);
            Common.getInstance().setGoPlace(Common.GoPlace.level);

            JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();

            String intervalPosId = jsonObject.optString("LV_INTERVAL");
            boolean isYD = false;
            if (!TextUtils.isEmpty(intervalPosId) && PolySDK.instance().isPositionEnabled(intervalPosId)){
                if (getRegion() == 0) {
                    // Region 0 adds a fixed 35 s gap since the last level show on top of
                    // canToLevel's configured interval. Inside that gap the method returns false
                    // before touching the flag.
                    if (System.currentTimeMillis() - Common.getInstance().getLastLevelTime() <= 35 * 1000) {
                        Logger.log("瓶----间隔时间未到35s,略过");
                        return false;
                    } else {
                        try {
                            // The "ntdwuwuwu" flag is cleared before the choice is made, so
                            // checkWuNtd will not act on a stale value. A JSON failure is rethrown
                            // unchecked.
                            SDKWrapperConfig.getInstance().getJsonObject().putOpt("ntdwuwuwu", false);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        int value = (int) (PolySDK.instance().getProbability(intervalPosId) * 100);
                        isYD = ToShow.toChoice(value, place, "LV_INTERVAL");
                    }
                } else{
                    // In non-zero regions the toChoice result is returned directly and the flag is
                    // left unchanged.
                    int day = PolySDK.instance().getDayLimits(intervalPosId);
                    return ToShow.toChoice(day, place, "LV_INTERVAL");
                }
            }
            // This stays false when LV_INTERVAL is empty or disabled, even though canToLevel
            // passed.
            return isYD;
        }

        return false;
    }

    @Override
    public boolean showOtherClickAd(String place) {
        // This follows the same pattern as showLevelAd with OTHER_INTERVAL, but without the 35 s
        // gap or the flag reset.
        boolean can = canToClickOther();
        if (can) {
            Common.getInstance().setRvCallBack(false);
            Common.getInstance().setGoPlace(Common.GoPlace.otherClick);


            JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();

            String intervalPosId = jsonObject.optString("OTHER_INTERVAL");
            boolean isYD = false;
            if (!TextUtils.isEmpty(intervalPosId) && PolySDK.instance().isPositionEnabled(intervalPosId)){
                if (getRegion() == 0) {
                    int value = (int) (PolySDK.instance().getProbability(intervalPosId) * 100);
                    isYD = ToShow.toChoice(value, place, "OTHER_INTERVAL");
                } else{
                    int day = PolySDK.instance().getDayLimits(intervalPosId);
                    return ToShow.toChoice(day, place, "OTHER_INTERVAL");
                }
            }

            return isYD;
        } else {
            return false;
        }
    }

    @Override
    public void goRunner() {
        super.goRunner();
        // With the throttle, a goRunner called every second still reloads ntd and ins only about
        // every 10 s.
        if (System.currentTimeMillis() - lastLoadAllNtd > 10 * 1000) {
            lastLoadAllNtd = System.currentTimeMillis();
            ToLoad.loadNtd();
            ToLoad.loadIns();
        }
    }

    @Override
    public boolean showTimerPoint2(String place) {
        Logger.i("--showTimerPoint2--:");
        // This mirrors showTimerPoint for the second timer, using the timer2 go place and
        // lastTimerTime2.
        Common.getInstance().setGoPlace(Common.GoPlace.timer2);
        Common.getInstance().setLastTimerTime2(System.currentTimeMillis());

        // Zeroing timerInterval2 makes checkTimer2 draw a new randomized interval on its next run.
        Common.timerInterval2 = 0;
        Common.getInstance().setRvCallBack(false);
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        String fv_aotu2 = jsonObject.optString("fv_aotu2");

        boolean showYDAd = false;

        if (!TextUtils.isEmpty(fv_aotu2) && PolySDK.instance().isPositionEnabled(fv_aotu2)) {
            if (getRegion() == 0) {
                int value = (int) (PolySDK.instance().getProbability(fv_aotu2) * 100);
                showYDAd = ToShow.toChoice(value, place, "fv_aotu2");
            } else{
                int day = PolySDK.instance().getDayLimits(fv_aotu2);
                showYDAd = ToShow.toChoice(day, place, "fv_aotu2");
            }
        }

        return showYDAd;
    }

    @Override
    public boolean showOtherClickAd1(String place) {
        // This is the same gate-then-choose pattern as showOtherClickAd, keyed on OTHER1_INTERVAL
        // and canToClick1Other.
        boolean can = canToClick1Other();
        if (can) {
            Common.getInstance().setRvCallBack(false);
            Common.getInstance().setGoPlace(Common.GoPlace.otherClick1);

            JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
            String intervalPosId = jsonObject.optString("OTHER1_INTERVAL");
            boolean isYD = false;
            if (!TextUtils.isEmpty(intervalPosId) && PolySDK.instance().isPositionEnabled(intervalPosId)){
                if (getRegion() == 0) {
                    int value = (int) (PolySDK.instance().getProbability(intervalPosId) * 100);
                    isYD = ToShow.toChoice(value, place, "OTHER1_INTERVAL");
                } else{
                    int day = PolySDK.instance().getDayLimits(intervalPosId);
                    return ToShow.toChoice(day, place, "OTHER1_INTERVAL");
                }
            }

            return isYD;
        } else {
            return false;
        }
    }

    @Override
    public boolean showOtherClickAd2(String place) {
        // This is the same pattern keyed on OTHER2_INTERVAL and canToClick2Other.
        boolean can = canToClick2Other();
        if (can) {
            Common.getInstance().setRvCallBack(false);
            Common.getInstance().setGoPlace(Common.GoPlace.otherClick2);

            JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
            String intervalPosId = jsonObject.optString("OTHER2_INTERVAL");
            boolean isYD = false;
            if (!TextUtils.isEmpty(intervalPosId) && PolySDK.instance().isPositionEnabled(intervalPosId)){
                if (getRegion() == 0) {
                    int value = (int) (PolySDK.instance().getProbability(intervalPosId) * 100);
                    isYD = ToShow.toChoice(value, place, "OTHER2_INTERVAL");
                } else{
                    int day = PolySDK.instance().getDayLimits(intervalPosId);
                    return ToShow.toChoice(day, place, "OTHER2_INTERVAL");
                }
            }
            return isYD;
        } else {
            return false;
        }
    }

    @Override
    public boolean showOtherClickAd3(String place) {
        // This is the same pattern keyed on OTHER3_INTERVAL and canToClick3Other.
        boolean can = canToClick3Other();
        if (can) {
            Common.getInstance().setRvCallBack(false);
            Common.getInstance().setGoPlace(Common.GoPlace.otherClick3);

            JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
            String intervalPosId = jsonObject.optString("OTHER3_INTERVAL");
            boolean isYD = false;
            if (!TextUtils.isEmpty(intervalPosId) && PolySDK.instance().isPositionEnabled(intervalPosId)){
                if (getRegion() == 0) {
                    int value = (int) (PolySDK.instance().getProbability(intervalPosId) * 100);
                    isYD = ToShow.toChoice(value, place, "OTHER3_INTERVAL");
                } else{
                    int day = PolySDK.instance().getDayLimits(intervalPosId);
                    return ToShow.toChoice(day, place, "OTHER3_INTERVAL");
                }
            }
            return isYD;
        } else {
            return false;
        }
    }

    @Override
    public void checkWuNtd() {
        // Region 0 never refreshes here.
        if (getRegion() == 0){
            Logger.v("---瓶--略过");
            return;
        }

        //出去回来刷新第二次信息流
        if (System.currentTimeMillis() - Common.getInstance().getLastWuNtdTime() <= 15 * 1000
                && SDKWrapperConfig.getInstance().getJsonObject().optBoolean("ntdwuwuwu")) {
            // This is reached only within 15 s of getLastWuNtdTime while the flag is true. The
            // control4 check blocks only when control4 is set and disabled; an empty control4 lets
            // the refresh run.
            JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
            String controlPos = jsonObject.optString("control4");
            if (!TextUtils.isEmpty(controlPos) && !PolySDK.instance().isPositionEnabled(controlPos)){
                Logger.v("---出去回来刷新第二次信息流--略过");
                return;
            }

            try {
                // Clearing the flag first means a second return within the same 15 s window does
                // not refresh again. A JSON failure is only printed, and the show is skipped.
                SDKWrapperConfig.getInstance().getJsonObject().putOpt("ntdwuwuwu", false);
                ToShow.showNtdOrFv("出去回来刷新第二次信息流");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void firstEnterAd(boolean isShowPlash) {
        // When isShowPlash is false nothing happens, and the flag keeps its previous value.
        if (isShowPlash){
            try {
                SDKWrapperConfig.getInstance().getJsonObject().putOpt("ntdwuwuwu", false);
                ToShow.showOnlyIn("firstEnterAd");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void showPauseIcon(int left, int top) {
        super.showPauseIcon(left, top);
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();

        // After the base pause icon, the "fv" position is checked for loading with type 5 and the
        // full-screen listener.
        Common.getInstance().checkToLoadByPos(jsonObject.optString("fv"), 5, ListenerHelper.fullListener);
    }

    @Override
    public void showNtdBannerAd() {
        Logger.v("--showNtdBannerAd--lastActiveClosure:" + lastActiveClosure + "," + (System.currentTimeMillis() - lastActiveClosure)/1000);
        // For example, when a banner was dismissed 20 s ago, the method returns here and no banner
        // of either kind is shown.
        if (System.currentTimeMillis() - lastActiveClosure < 30 * 1000) {
            Logger.v("--showNtdBannerAd-- time not touch");
            return;
        }

        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        if (getRegion() == 0) {
            String pos = jsonObject.optString("bnChoice");
            //pos如果为空，则展示自己的banner
            if (TextUtils.isEmpty(pos)) {
                showBannerAd(0, 0); //显示我方banner
            } else {
                int interval = PolySDK.instance().getInterval(jsonObject.optString("bnChoice"));
                // Only the values 0 and 1 are handled, so any other interval value shows no
                // banner. Outside region 0, an empty bnChoice picks the opposite default.
                if (interval == 0) {
                    showBannerAd(0, 0); //显示我方banner
                } else if (interval == 1) {
                    super.showNtdBannerAd(); //显示联盟banner
                }
            }
        } else{
            String pos = jsonObject.optString("bnChoice");

            //pos如果为空，则显示联盟banner
            if (TextUtils.isEmpty(pos)) {
                super.showNtdBannerAd(); //显示联盟banner
            } else {
                int day = PolySDK.instance().getDayLimits(jsonObject.optString("bnChoice"));

                // As in region 0, day-limit values other than 0 or 1 show nothing.
                if (day == 0) {
                    showBannerAd(0, 0); //显示我方banner
                } else if (day == 1) {
                    super.showNtdBannerAd(); //显示联盟banner
                }
            }
        }
    }



    @Override
    public void hideNtdBannerAd() {
        super.hideNtdBannerAd();
    }

    @Override
    public void showNtdBanner2(String place) {
        // In region 0 this returns before reading any config.
        if (getRegion() == 0){
            Logger.v("---瓶--略过");
            return;
        }
        // Without a ntd2banner object there is no id, and nothing is shown.
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject().optJSONObject("ntd2banner");
        String ntdId = jsonObject == null ? "" : jsonObject.optString("ntd");
        if (!TextUtils.isEmpty(ntdId)) {
            // Every data entry whose position id matches is handled, so duplicate entries would
            // each trigger a show or a load. A ready entry records the place and is shown.
            // Otherwise a load with type 12 is requested.
            for (AdData adData : Common.getInstance().getDataLists()) {
                if (adData.getPosId().equals(ntdId)) {
                    if (adData.isReady()) {
                        Common.putAdPlace(ntdId, place);
                        // Layout values come from the ntd2banner object. Missing int keys fall
                        // back to 0 and a missing ntdbv falls back to false, per
                        // optInt/optBoolean.
                        SDKWrapper.showNativeAd(jsonObject.optString("ntd"),
                                jsonObject.optInt("ntdg"),
                                jsonObject.optInt("ntdw"),
                                jsonObject.optInt("ntdh"),
                                jsonObject.optInt("ntdl"),
                                jsonObject.optInt("ntdt"),
                                jsonObject.optInt("ntdr"),
                                jsonObject.optInt("ntdb"),
                                jsonObject.optBoolean("ntdbv"),
                                ListenerHelper.ntd2Listener);
                    } else {
                        Common.getInstance().checkToLoadByPos(ntdId, 12, ListenerHelper.ntd2Listener);
                    }
                }
            }
        }
    }

    @Override
    public void showNtdBanner2(int ntdg, int ntdw, int ntdh, int ntdl, int ntdt, int ntdr, int ntdb, boolean ntdbv,
                               String place) {
        // This overload takes the layout from the caller, and only the ntd id is read from config.
        if (getRegion() == 0){
            Logger.v("---瓶--略过");
            return;
        }
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject().optJSONObject("ntd2banner");
        String ntdId = jsonObject == null ? "" : jsonObject.optString("ntd");
        if (!TextUtils.isEmpty(ntdId)) {
            for (AdData adData : Common.getInstance().getDataLists()) {
                if (adData.getPosId().equals(ntdId)) {
                    if (adData.isReady()) {
                        Common.putAdPlace(ntdId, place);
                        SDKWrapper.showNativeAd(jsonObject.optString("ntd"),
                                ntdg,
                                ntdw,
                                ntdh,
                                ntdl,
                                ntdt,
                                ntdr,
                                ntdb,
                                ntdbv,
                                ListenerHelper.ntd2Listener);
                    } else {
                        Common.getInstance().checkToLoadByPos(ntdId, 12, ListenerHelper.ntd2Listener);
                    }
                }
            }
        }

    }

    @Override
    public void hideNtdBanner2() {
        Logger.v("--hideNtdBanner2--");
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject().optJSONObject("ntd2banner");
        String pos = jsonObject == null ? "" : jsonObject.optString("ntd");
        // Hides by the configured ntd id. A missing object or key passes an empty id.
        hideNtdBannerAd(pos);
    }

    @Override
    public void showBannerAd(long delay, long hiderestart) {
        // With no-ads set, bnCanShow and bnHasShow are left untouched.
        if (SDKWrapperConfig.getInstance().isNoAds()){
            return;
        }
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();


        // This only logs. The show below still proceeds when a banner is already showing.
        if (bnHasShow) {
            Logger.v("banner 正在展示中，掠过");
        }
        if (!TextUtils.isEmpty(jsonObject.optString("bn")) && PolySDK.instance().isPositionEnabled(jsonObject.optString("bn"))) {
            String bnID = jsonObject.optString("bn");
            Logger.d("-Strategy--showBannerAd---" + bnID);

            // bnCanShow is set before the SDK request, so it is true even if loading later fails.
            bnCanShow = true;
            SDKWrapper.showBannerAd(bnID, new SDKWrapper.OnBannerAdListener() {
                @Override
                public void onError(int code, String errMsg, String posId) {
                    Logger.v(posId + "----showBannerAd----onError" + errMsg);
                }

                @Override
                public void onAdLoaded(String posId) {
                    Logger.v(posId + "----showBannerAd----onAdLoaded");
                }

                @Override
                public void onAdShow(String posId) {
                    Logger.v(posId + "----showBannerAd----onAdShow");
                    bnHasShow = true;
                }

                @Override
                public void onAdClicked(String posId) {
                    Logger.v(posId + "----showBannerAd----onAdClicked");
                    // A click starts showNtdBannerAd's 30 s wait and hides the banner, passing
                    // hiderestart through.
                    lastActiveClosure = System.currentTimeMillis();
                    bnHasShow = false;
                    hideBannerAd(hiderestart);
                }

                @Override
                public void onAdDissmiss(String posId) {
                    Logger.v(posId + "----showBannerAd----onAdDissmiss");
                    // A dismiss also starts the 30 s wait but does not call hideBannerAd.
                    lastActiveClosure = System.currentTimeMillis();
                    bnHasShow = false;
                }
            });
        }

    }

    @Override
    public boolean canToLevel() {
        // These defaults (3 s interval, 5 s startup silence, 2 s mutual time) apply whenever the
        // matching position is empty or disabled.
        long interval = 3l;
        long fvstrart = 5l;
        long mutualTime = 2l;

        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        if (!TextUtils.isEmpty(jsonObject.optString("LV_INTERVAL")) && PolySDK.instance().isPositionEnabled(jsonObject.optString("LV_INTERVAL"))) {
            interval = PolySDK.instance().getInterval(jsonObject.optString("LV_INTERVAL"));
        }
        if (!TextUtils.isEmpty(jsonObject.optString("fvstrart")) && PolySDK.instance().isPositionEnabled(jsonObject.optString("fvstrart"))) {
            fvstrart = PolySDK.instance().getInterval(jsonObject.optString("fvstrart"));
        }
        if (!TextUtils.isEmpty(jsonObject.optString("mutualTime")) && PolySDK.instance().isPositionEnabled(jsonObject.optString("mutualTime"))) {
            mutualTime = PolySDK.instance().getInterval(jsonObject.optString("mutualTime"));
        }


        long lastDisplayTime = Common.getInstance().getLastLevelTime();
        // When no level ad has shown yet (lastDisplayTime 0), durtime is the full epoch in
        // seconds, so the interval check passes.
        long durtime = Math.abs(System.currentTimeMillis() - lastDisplayTime)/1000;
        long sec = (System.currentTimeMillis() - Common.getInstance().getLastPlaceTime())/1000;

        Logger.v("距离开始时间:"+(System.currentTimeMillis() - Common.getInstance().getGamestarttime())/1000+"\n" +
                "啓動開屏靜默時間："+fvstrart+"\n" +
                "上次展示时间:"+lastDisplayTime+"\n" +
                "距離上次展示时间:"+durtime+"\n" +
                "后台设置互斥时间："+mutualTime+",当前距离互斥时间："+sec);
        // With the defaults and no earlier level show, the call passes once 5 s have passed since
        // game start and 2 s since the last place. After the first show, lastDisplayTime != 0
        // skips the startup-silence check.
        if (sec >= mutualTime && durtime >= interval && (System.currentTimeMillis() - Common.getInstance().getGamestarttime() >= 1000 * fvstrart || lastDisplayTime != 0)) {
            Logger.v("canToLevel:true");
            return true;
        }
        Logger.v("canToLevel:false");
        return false;
    }

    @Override
    protected void checkTimer() {
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();

        // While a full-screen or rewarded ad is on screen, the timer does not advance toward a
        // show.
        if (Common.getInstance().isShowingFv() || Common.getInstance().isShowingRv()) {
            return;
        }

        getCurrentStage();

        boolean time1on = false;
        int interval = 0;
        // time1on needs the position enabled, but the interval is read whenever the id is
        // non-empty.
        if (!TextUtils.isEmpty(jsonObject.optString("fv_aotu")) && PolySDK.instance().isPositionEnabled(jsonObject.optString("fv_aotu"))) {
            time1on = true;
        }
        if (!TextUtils.isEmpty(jsonObject.optString("fv_aotu"))) {
            interval = PolySDK.instance().getInterval(jsonObject.optString("fv_aotu"));
        }

        if (Common.getInstance().isOpenTiming() && time1on) {

            int bf = 5;
            int af = 5;

            // An interval of 0 disables the timer, so no random draw happens.
            if (interval == 0) {
                Logger.v("timer interval未设置，不启用:" + jsonObject.optString("fv_aotu"));
                return;
            }

            // The interval is drawn once and kept until showTimerPoint resets it to 0.
            // nextInt(10)+(interval-5) yields interval-5 to interval+4, e.g. 60 gives 55–64 s.
            if (Common.timerInterval == 0) {
                if (bf == 0 && af == 0) {
                    Common.timerInterval = interval;
                } else {
                    Random r = new Random();
                    Common.timerInterval = r.nextInt(bf + af) + (interval - bf);
                }
            }


            Logger.v("mi903 定时和过关不互斥:" + Common.getInstance().getLastTimerTime() + "间隔:" + (System.currentTimeMillis() - Common.getInstance().getLastTimerTime()) / 1000);

            // Both the time since the last timer show and the time since game start must reach the
            // drawn interval. For example, with 58 s drawn, nothing fires in the first 58 s of
            // play.
            if (System.currentTimeMillis() - Common.getInstance().getLastTimerTime() >= Common.timerInterval * 1000L && System.currentTimeMillis() - Common.getInstance().getGamestarttime() >= Common.timerInterval * 1000L) {
                checkNoAdDialog(4, "timer");
            }
        }

    }

    /**
     * This does the same as checkTimer for the second timer, using fv_aotu2, isOpenTiming2,
     * timerInterval2, lastTimerTime2 and checkNoAdDialog type 8.
     */
    protected void checkTimer2() {
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();

        if (Common.getInstance().isShowingFv() || Common.getInstance().isShowingRv()) {
            return;
        }

        getCurrentStage();

        boolean time2on = false;
        int interval2 = 0;
        if (!TextUtils.isEmpty(jsonObject.optString("fv_aotu2")) && PolySDK.instance().isPositionEnabled(jsonObject.optString("fv_aotu2"))) {
            time2on = true;
        }
        if (!TextUtils.isEmpty(jsonObject.optString("fv_aotu2"))) {
            interval2 = PolySDK.instance().getInterval(jsonObject.optString("fv_aotu2"));
        }

        if (Common.getInstance().isOpenTiming2() && time2on) {

            int bf = 5;
            int af = 5;

            if (interval2 == 0) {
                Logger.v("timer2 interval未设置，不启用:" + jsonObject.optString("fv_aotu2"));
                return;
            }

            if (Common.timerInterval2 == 0) {
                if (bf == 0 && af == 0) {
                    Common.timerInterval2 = interval2;
                } else {
                    Random r = new Random();
                    // With interval2 = 30 this picks a value from 25 to 34 s.
                    Common.timerInterval2 = r.nextInt(bf + af) + (interval2 - bf);
                }
            }

            if (System.currentTimeMillis() - Common.getInstance().getLastTimerTime2() >= Common.timerInterval2 * 1000L && System.currentTimeMillis() - Common.getInstance().getGamestarttime() >= Common.timerInterval2 * 1000L) {
                checkNoAdDialog(8, "timer");
            }
        }

    }

}
