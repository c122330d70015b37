/*
 * Keeps one shared ad state: a static list of AdData entries, one added per addAdData call, plus
 * flags and timestamps that other classes read and set. Loading goes through checkToLoad, which
 * takes a config key, or checkToLoadByPos, which takes a position id. Both find the matching
 * entry, apply its retry gates, then route by numeric ad type to a private loader that calls
 * SDKWrapper and then ModifyData. Showing goes through the two showAd overloads or showAdByPos: a
 * ready entry whose display interval has passed records the caller's place with putAdPlace and
 * then calls the matching SDKWrapper show method, either at once or later through ThreadPoolUtils,
 * while an entry that is not ready asks Manage to load it again. The no-ads flag in
 * SDKWrapperConfig stops every load and show entry point early, and onActivityResume recomputes
 * that flag from two saved preference values.
 */
package com.android.newstr.config;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.android.newstr.entity.AdData;
import com.android.newstr.manage.Manage;
import com.android.newstr.util.Logger;
import com.android.newstr.util.SharePreferencesUtil;
import com.android.newstr.util.ThreadPoolUtils;
import com.changwansk.sdkwrapper.NativeAdParams;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.changwansk.sdkwrapper.WrapperApplicationManager;
import com.ydtx.ad.ydadlib.PolySDK;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reached through getInstance. Most flags and times are instance fields, while dataLists,
 * posFromPlaceMap, nbnStr, the reward handler and runnable, and the timer intervals are static and
 * so shared by any instance.
 */
public class Common {
    static Common common = null;

    /**
     * Left null until setGoPlace is called; getGoPlace turns null into GoPlace.none and stores it,
     * so callers never see null.
     */
    private GoPlace goPlace;
    private boolean isVideoSkip;
    private long lastWuNtdTime;

    Handler sHandler = new Handler(Looper.getMainLooper());

    public boolean isNoadRepetition() {
        return noadRepetition;
    }

    public void setNoadRepetition(boolean noadRepetition) {
        this.noadRepetition = noadRepetition;
    }

    private boolean noadRepetition;
    private boolean isShowTimerPoint;

    public boolean isShowTimerPoint() {
        return isShowTimerPoint;
    }

    public void setShowTimerPoint(boolean showTimerPoint) {
        isShowTimerPoint = showTimerPoint;
    }

    public boolean isShowTimerPoint2() {
        return isShowTimerPoint2;
    }

    public void setShowTimerPoint2(boolean showTimerPoint2) {
        isShowTimerPoint2 = showTimerPoint2;
    }

    private boolean isShowTimerPoint2;


    public boolean isCantoNoadDialog() {
        return isCantoNoadDialog;
    }

    public void setCantoNoadDialog(boolean cantoNoadDialog) {
        isCantoNoadDialog = cantoNoadDialog;
    }

    private boolean isCantoNoadDialog=false;


    public boolean isOpenTiming() {
        return isOpenTiming;
    }

    public boolean isOpenTiming2() {
        return isOpenTiming2;
    }

    public void setOpenTiming(boolean openTiming) {
        isOpenTiming = openTiming;
    }

    public void setOpenTiming2(boolean openTiming2) {
        isOpenTiming2 = openTiming2;
    }

    private boolean isOpenTiming;

    /**
     * Never returns null: a null list, for example after setOverlapNtdLists(null), is replaced by
     * a new empty list that is stored, so later callers all share that list.
     */
    public List<String> getOverlapNtdLists() {
        if (overlapNtdLists==null){
            overlapNtdLists=new ArrayList<>();
        }
        return overlapNtdLists;
    }

    public void setOverlapNtdLists(List<String> overlapNtdLists) {
        this.overlapNtdLists = overlapNtdLists;
    }

    private boolean isOpenTiming2;
    private List<String> overlapNtdLists=new ArrayList<>();

    public boolean isEssRewardShowing() {
        return isEssRewardShowing;
    }

    public void setEssRewardShowing(boolean essRewardShowing) {
        isEssRewardShowing = essRewardShowing;
    }

    /**
     * Read by eSSRvRunnable when it fires: true at that moment stops CallBack.RewardCallBackFail
     * from being called.
     */
    private boolean isEssRewardShowing;

    public boolean isRvCallBack() {
        return isRvCallBack;
    }

    public void setRvCallBack(boolean rvCallBack) {
        isRvCallBack = rvCallBack;
    }

    private boolean isRvCallBack;


    public long getLastLevelTime() {
        return lastLevelTime;
    }

    public void setLastLevelTime(long lastLevelTime) {
        this.lastLevelTime = lastLevelTime;
    }

    /**
     * One of the three inputs to getLastTimerOrLevelTime and getLastPlaceTime, so setting it later
     * than the other times raises what both of those getters return.
     */
    private long lastLevelTime;

    public boolean isShowLevel() {
        return isShowLevel;
    }

    public void setShowLevel(boolean showLevel) {
        Logger.v("setShowLevel:"+showLevel);
        isShowLevel = showLevel;
    }

    private boolean isShowLevel;

    public long getLastotherTime() {
        return lastotherTime;
    }

    public void setLastotherTime(long lastotherTime) {
        Logger.v("--setLastotherTime--");
        this.lastotherTime = lastotherTime;
    }

    private long lastotherTime;

    public boolean isShowingFv() {
        return isShowingFv;
    }

    public long getGamestarttime() {
        return gamestarttime;
    }

    public void setGamestarttime(long gamestarttime) {
        this.gamestarttime = gamestarttime;
    }

    private long  gamestarttime;
    public void setShowingFv(boolean showingFv) {
        isShowingFv = showingFv;
    }



    private boolean isShowingFv;

    public boolean isShowingRv() {
        return isShowingRv;
    }

    public void setShowingRv(boolean showingRv) {
        isShowingRv = showingRv;
    }

    private boolean isShowingRv;

    public boolean isVideoComplete() {
        return isVideoComplete;
    }

    public void setVideoComplete(boolean videoComplete) {
        isVideoComplete = videoComplete;
    }

    private boolean isVideoComplete;


    /**
     * Of these values only none is used in this class, as the default that getGoPlace returns when
     * nothing has been set.
     */
    public enum GoPlace {none,level,timer,otherClick,otherClick1,otherClick2,otherClick3,timer2,reward};

    /**
     * Creates the instance on the first call, without locking. The ad list lives in a static
     * field, so it is shared no matter which instance a caller holds.
     */
    public static Common getInstance() {
        if(common == null) {
            common = new Common();
        }
        return common;
    }

    /**
     * Rebuilds an empty list only if the static field has been set to null; otherwise it returns
     * the same list that addAdData appends to and that the check and show loops iterate.
     */
    public List<AdData> getDataLists() {
        if (dataLists==null){
            dataLists=new ArrayList<>();
        }
        return dataLists;
    }

    /**
     * Writes the static field, so every instance sees the new list and all later loads and shows
     * use it. The reference is stored as given, so later changes the caller makes to its list are
     * visible here.
     */
    public void setDataLists(List<AdData> dataLists) {
        Common.dataLists = dataLists;
    }

    /**
     * Central registry of AdData entries. There is no duplicate check on the position id, so
     * registering the same pos twice gives two entries that every loop here visits in turn.
     */
    private static  List<AdData> dataLists=new ArrayList<>();







    /**
     * Written by putAdPlace on each show, keyed by position id, so the last place recorded for a
     * pos overwrites any earlier one. getAdPlace does not read this map.
     */
    public   static Map<String,String> posFromPlaceMap=new HashMap<>();
    public   static List<String> nbnStr=new ArrayList<>();
    public GoPlace getGoPlace() {
        if (goPlace==null){
            goPlace=GoPlace.none;
        }
        return goPlace;
    }

    public void setGoPlace(GoPlace goPlace) {
        this.goPlace = goPlace;
    }

    public boolean isVideoSkip() {
        return isVideoSkip;
    }

    public void setVideoSkip(boolean videoSkip) {
        isVideoSkip = videoSkip;
    }

    public long getLastWuNtdTime() {
        return lastWuNtdTime;
    }

    public void setLastWuNtdTime(long lastWuNtdTime) {
        this.lastWuNtdTime = lastWuNtdTime;
    }

    /**
     * Registers a position with fresh state: not ready, not showing, all timestamps and the load
     * count set to zero. The enabled flag comes from PolySDK at registration time and the vendor
     * id from PolySDK for this ad type.
     */
    public void addAdData(String pos,int adType, String group, Object listener ){
        Logger.log("addAdData "+pos+",adType:"+adType+","+listener);
        String vendorId= PolySDK.instance().getVendorAdPosition(adType,pos);
        AdData adData=new AdData();
        adData.setPosId(pos);
        adData.setVendorId(vendorId);
        adData.setReady(false);
        adData.setEnable( PolySDK.instance().isPositionEnabled(pos));
        adData.setLastSucLoadtime(0);
        adData.setLastloadtime(0);
        adData.setLastShowtime(0);
        adData.setLoadTimes(0);
        adData.setAdType(adType);
        adData.setShowing(false);
        adData.setGroup(group);
        adData.setLinstener(listener);
        // Minimum reload gap, in seconds, by type; checkToLoad multiplies it by 1000. For example,
        // type 12 gets 11, so it cannot reload within 11000 ms of its last load. Types 15 and 24
        // share 15, and any unlisted type gets 10.
        switch (adType){
            case 3:
                adData.setLoadMinInterval(10);
                break;
            case 5:
                adData.setLoadMinInterval(15);
                break;
            case 12:
                adData.setLoadMinInterval(11);
                break;
            case 15:
            case 24:
                adData.setLoadMinInterval(15);
                break;
            case 4:
                adData.setLoadMinInterval(20);
                break;
            default:
                adData.setLoadMinInterval(10);
                break;
        }

        dataLists.add(adData);
    }

    /**
     * Same registration as the overload above, except that the caller sets the minimum reload gap
     * in seconds and the per-type table is skipped. This overload logs the resolved vendor id
     * instead of the listener.
     */
    public void addAdData(String pos,int adType, String group, Object listener,int loadinterval ){
        String vendorId= PolySDK.instance().getVendorAdPosition(adType,pos);
        Logger.v("pos:"+pos+",adType:"+adType+",vendorId:"+vendorId);
        AdData adData=new AdData();
        adData.setPosId(pos);
        adData.setVendorId(vendorId);
        adData.setReady(false);
        adData.setEnable( PolySDK.instance().isPositionEnabled(pos));
        adData.setLastSucLoadtime(0);
        adData.setLastloadtime(0);
        adData.setLastShowtime(0);
        adData.setLoadTimes(0);
        adData.setAdType(adType);
        adData.setShowing(false);
        adData.setGroup(group);
        adData.setLinstener(listener);
        adData.setLoadMinInterval(loadinterval);
        dataLists.add(adData);
    }


    /**
     * Starts a load for the position that key maps to in the SDKWrapper config JSON and reports
     * whether it did. It returns false before scanning when ads are off, when the key maps to
     * nothing, when PolySDK has the position disabled or when PolySDK gives no vendor id for this
     * type. Only a position already registered through addAdData can load, because the scan needs
     * a matching entry.
     */
    public boolean checkToLoad(String key,int adType,Object listener){
        if(SDKWrapperConfig.getInstance().isNoAds()){
            return false;
        }
        boolean isLoad=false;
        JSONObject userJsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        String pos = userJsonObject.optString(key, "");
        if (TextUtils.isEmpty(pos)|| !PolySDK.instance().isPositionEnabled(pos)
        || TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(adType,pos))){
            return isLoad;
        }
        for (AdData adData:dataLists){
            if (pos.equals(adData.getPosId())){
                // An entry loads only if it is not ready and at least loadMinInterval seconds have
                // passed since its last load; from 4 recorded loads on, it also needs 60 s.
                // Example: interval 10, last load 12 s ago, loadTimes 5 gives 12000 >= 10000 but
                // 12000 < 60000, so no load. With loadTimes 2 the same entry would load.
                if (!adData.isReady()&& System.currentTimeMillis()-adData.getLastloadtime()>=adData.getLoadMinInterval()*1000
                &&(adData.getLoadTimes()<4||(adData.getLoadTimes()>=4&&(System.currentTimeMillis()-adData.getLastloadtime()>=60*1000)))){
                    isLoad=true;
                    // the load methods look the position up again from the key
                    switch (adType){
                        // The listener is cast to the type this case expects, so a listener of
                        // another type throws ClassCastException here, and checkToLoad does not
                        // catch it.
                        case 3: {
                            loadIn(key, (InterstitialListener) listener);

                            break;
                        }
                        case 5: {
                            loadfv(key, (FullListener) listener);
                            break;
                        }
                        case 12: {
                            loadNtd(key, (NtdListener) listener);
                            break;
                        }
                        case 15:
                        case 24:{
                            loadInfv(key, (FullListener) listener);
                            break;
                        }
                        case 4: {
                            loadRv(key, (RewardListener) listener);

                            break;
                        }
                        default: {
                            break;

                        }
                    }
                    // Returns on the first entry that passes the gate, so one call starts at most
                    // one load. An entry that fails the gate is skipped and the scan goes on to
                    // any later entry with the same pos.
                    return isLoad;
                }
            }

        }
        return isLoad;
    }

    /**
     * Takes a position id directly instead of a config key, adds a US_CONTROL gate, and wraps all
     * its work in a catch-all that logs the error and returns.
     */
    public boolean checkToLoadByPos(String pos,int adType,Object listener){
        if(SDKWrapperConfig.getInstance().isNoAds()){
            return false;
        }
        boolean isLoad=false;
        try{
            JSONObject userJsonObject = SDKWrapperConfig.getInstance().getJsonObject();
            String us_control = userJsonObject.optString("US_CONTROL", "");
            // When the config names a US_CONTROL position that PolySDK reports disabled, no pos
            // loads at all. If US_CONTROL is missing or empty, this gate is skipped.
            if (!TextUtils.isEmpty(us_control)){
                if (!PolySDK.instance().isPositionEnabled(us_control)){
                    Logger.v("--us 忽略"+" not load ");
                    return isLoad;
                }
            }
            if (TextUtils.isEmpty(pos)|| !PolySDK.instance().isPositionEnabled(pos)
                    || TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(adType,pos))){
                Logger.v("pos :"+pos+" is isEmpty or don't active");
                return isLoad;
            }
            for (AdData adData:dataLists){
                if (pos.equals(adData.getPosId())){
                    if (!adData.isReady()){
                        // Same gate as checkToLoad, but the 60-second wait starts at 5 recorded
                        // loads rather than 4. Example: loadTimes 4, interval 10, last load 15 s
                        // ago loads here, where checkToLoad would refuse.
                        if (System.currentTimeMillis()-adData.getLastloadtime()>=adData.getLoadMinInterval()*1000
                                &&(adData.getLoadTimes()<5||(adData.getLoadTimes()>=5&&(System.currentTimeMillis()-adData.getLastloadtime()>=60*1000)))){
                            isLoad=true;
                            switch (adType){
                                case 3: {
                                    loadInByPos(pos, (InterstitialListener) listener);

                                    break;
                                }
                                case 5: {
                                    loadfvByPos(pos, (FullListener) listener);

                                    break;
                                }
                                case 12: {
                                    loadNtdByPos(pos, (NtdListener) listener);
                                    break;
                                }
                                case 15:
                                case 24:{
                                    loadInfvByPos(pos, (FullListener) listener);
                                    break;
                                }
                                case 4: {
                                    loadRvByPos(pos, (RewardListener) listener);

                                    break;
                                }
                                default: {
                                    break;
                                }
                            }

                            // Leaves the scan after the first load, so a second entry with the
                            // same pos cannot start another load in the same call.
                            break;
                        }
                    }else {
                        // Ready entries are never reloaded here; the scan just logs and moves on.
                        Logger.v("aha :"+pos);
                    }
                }

            }
        }catch (Exception e){
            // Any exception, such as a ClassCastException from a listener of the wrong type, is
            // logged by message only, and isLoad is returned as it stood when the exception was
            // thrown.
            Logger.log(e.getMessage());
        }

        return isLoad;
    }

    /**
     * Requests a rewarded ad from SDKWrapper for the resolved position with the caller's listener.
     * Only after that does it pass the same position to ModifyData.modifyDataLastloadtime, the
     * order every loader here follows.
     */
    private void loadRv(String pos, RewardListener rewardedVideoListener) {
        JSONObject userJsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        pos = userJsonObject.optString(pos, "");
        Logger.v("start to loadRv pos:"+pos);

        SDKWrapper.loadRewardedAd(pos, rewardedVideoListener);
        ModifyData.modifyDataLastloadtime(pos);
    }

    /**
     * Twin of loadRv for a position id: there is no JSON lookup, so pos reaches SDKWrapper and
     * ModifyData unchanged.
     */
    private void loadRvByPos(String pos, RewardListener rewardedVideoListener) {
        Logger.v("start to loadRv pos:"+pos);
        SDKWrapper.loadRewardedAd(pos, rewardedVideoListener);
        ModifyData.modifyDataLastloadtime(pos);
    }

    /**
     * Serves both type 15 and type 24: checkToLoad sends either one here and both reach
     * SDKWrapper.loadInterstitialFullAd.
     */
    private static void loadInfv(String pos, FullListener fullScreenVideoAdListener) {
        JSONObject userJsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        pos = userJsonObject.optString(pos, "");
        Logger.v("start to loadInfv pos:"+pos);
        SDKWrapper.loadInterstitialFullAd(pos, fullScreenVideoAdListener);
        ModifyData.modifyDataLastloadtime(pos);
    }

    /**
     * Position-id twin of loadInfv, used by checkToLoadByPos for types 15 and 24.
     */
    private static void loadInfvByPos(String pos, FullListener fullScreenVideoAdListener) {
        Logger.v("start to loadInfv pos:"+pos);
        SDKWrapper.loadInterstitialFullAd(pos, fullScreenVideoAdListener);
        ModifyData.modifyDataLastloadtime(pos);
    }


    /**
     * Type 5 loader: resolves the key and calls SDKWrapper.loadFullscreenAd with the caller's
     * listener.
     */
    private static void loadfv(String pos, FullListener fullScreenVideoAdListener) {
        JSONObject userJsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        pos = userJsonObject.optString(pos, "");
        Logger.v("start to loadfv pos:"+pos);
        SDKWrapper.loadFullscreenAd(pos, fullScreenVideoAdListener);
        ModifyData.modifyDataLastloadtime(pos);
    }

    /**
     * Position-id twin of loadfv, used by checkToLoadByPos for type 5.
     */
    private static void loadfvByPos(String pos, FullListener fullScreenVideoAdListener) {
        Logger.v("start to loadfv pos:"+pos);
        SDKWrapper.loadFullscreenAd(pos, fullScreenVideoAdListener);
        ModifyData.modifyDataLastloadtime(pos);
    }


    /**
     * Type 3 loader: resolves the key and calls SDKWrapper.loadInterstitialAd.
     */
    private static void loadIn(String pos, InterstitialListener interstitialListener) {
        JSONObject userJsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        pos = userJsonObject.optString(pos, "");
        Logger.v("start to loadIn pos:"+pos);

        SDKWrapper.loadInterstitialAd(pos, interstitialListener);
        ModifyData.modifyDataLastloadtime(pos);
    }

    /**
     * Position-id twin of loadIn, used by checkToLoadByPos for type 3.
     */
    private static void loadInByPos(String pos, InterstitialListener interstitialListener) {
        Logger.v("start to loadIn pos:"+pos);
        SDKWrapper.loadInterstitialAd(pos, interstitialListener);
        ModifyData.modifyDataLastloadtime(pos);
    }

    /**
     * Unlike the other loaders, it checks the no-ads flag itself and returns before touching the
     * SDK or ModifyData. It picks one of two SDKWrapper.loadNativeAd overloads based on the ntdCha
     * config object.
     */
    private static void loadNtd(String pos,NtdListener nativeAdListener) {
        if (SDKWrapperConfig.getInstance().isNoAds()) {
            return;
        }
        JSONObject userJsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        pos = userJsonObject.optString(pos, "");
        // Without an ntdCha object the load takes empty layout values; the show picks its own.
        JSONObject ntd = userJsonObject.optJSONObject("ntdCha");
        if (ntd == null) {
            ntd = new JSONObject();
        }
        Logger.v("start to loadNtd pos:"+pos);
        // The builder path is taken only when ntdCha has an ntdtype other than -1, and it adds
        // that native type to the layout values. Example: ntdtype 2 with ntdw 300 builds params
        // with width 300 and type 2. ntdtype -1, or no ntdtype at all, falls to the positional
        // overload, still with width 300.
        if (ntd.has("ntdtype") && ntd.optInt("ntdtype") != -1) {
            NativeAdParams parms = new NativeAdParams.Builder()
                    .setPositionId(pos)
                    .setButtonVisible(ntd.optBoolean("ntdbv"))
                    .setGravity(ntd.optInt("ntdg"))
                    .setWidth(ntd.optInt("ntdw"))
                    .setHeight(ntd.optInt("ntdh"))
                    .setLeftMargin(ntd.optInt("ntdl"))
                    .setTopMargin(ntd.optInt("ntdt"))
                    .setRightMargin(ntd.optInt("ntdr"))
                    .setBottomMargin(ntd.optInt("ntdb"))
                    .setNativeAdType(ntd.optInt("ntdtype"))
                    .build();
            SDKWrapper.loadNativeAd(parms, nativeAdListener);
        } else {
            // This overload takes the same button, gravity, size and margin fields in the
            // builder's order, but no native type.
            SDKWrapper.loadNativeAd(pos, ntd.optBoolean("ntdbv"), ntd.optInt("ntdg"),
                    ntd.optInt("ntdw"), ntd.optInt("ntdh"), ntd.optInt("ntdl"),
                    ntd.optInt("ntdt"), ntd.optInt("ntdr"),
                    ntd.optInt("ntdb"), nativeAdListener);
        }

        ModifyData.modifyDataLastloadtime(pos);
    }

    /**
     * Same layout choice as loadNtd, but pos is used as given. A missing ntdCha becomes an empty
     * object, so each optInt gives 0 and ntdbv gives false.
     */
    private static void loadNtdByPos(String pos,NtdListener nativeAdListener) {
        if (SDKWrapperConfig.getInstance().isNoAds()) {
            return;
        }
        JSONObject userJsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        JSONObject ntd = userJsonObject.optJSONObject("ntdCha");
        if (ntd == null) {
            ntd = new JSONObject();
        }
        Logger.v("start to loadNtd pos:"+pos);
        if (ntd.has("ntdtype") && ntd.optInt("ntdtype") != -1) {
            NativeAdParams parms = new NativeAdParams.Builder()
                    .setPositionId(pos)
                    .setButtonVisible(ntd.optBoolean("ntdbv"))
                    .setGravity(ntd.optInt("ntdg"))
                    .setWidth(ntd.optInt("ntdw"))
                    .setHeight(ntd.optInt("ntdh"))
                    .setLeftMargin(ntd.optInt("ntdl"))
                    .setTopMargin(ntd.optInt("ntdt"))
                    .setRightMargin(ntd.optInt("ntdr"))
                    .setBottomMargin(ntd.optInt("ntdb"))
                    .setNativeAdType(ntd.optInt("ntdtype"))
                    .build();
            SDKWrapper.loadNativeAd(parms, nativeAdListener);
        } else {
            SDKWrapper.loadNativeAd(pos, ntd.optBoolean("ntdbv"), ntd.optInt("ntdg"),
                    ntd.optInt("ntdw"), ntd.optInt("ntdh"), ntd.optInt("ntdl"),
                    ntd.optInt("ntdt"), ntd.optInt("ntdr"),
                    ntd.optInt("ntdb"), nativeAdListener);
        }

        ModifyData.modifyDataLastloadtime(pos);
    }

    /**
     * Shows the ad for the config key when its entry is ready and the display interval has passed,
     * returning true only in that case. Along the way it sends analytics events through
     * SDKWrapper.tdUpdate, and for an entry that is not ready it asks Manage to reload by key.
     */
    public boolean showAd(String key ,int adType, long delayed,String place) {

        if(SDKWrapperConfig.getInstance().isNoAds()){
            return false;
        }
        boolean isShowAd=false;
        JSONObject userJsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        // Uses has rather than an emptiness test. A key that is present but holds an empty value
        // gives pos "", which can match only an entry registered with an empty id.
        if (!userJsonObject.has(key)){
            return isShowAd;
        }
        String pos = userJsonObject.optString(key);

        for (AdData adData :getInstance().getDataLists()){
            if (pos.equals(adData.getPosId())){
                // The interval is checked before any analytics, so a call that comes too soon
                // sends no event and skips the entry. The result stays false unless another entry
                // for the same pos succeeds.
                if (!isReachIntervalTime2(pos)){
                    continue;
                }
                // The pos, OS release and device model go into one map that both the trigger event
                // and the later cached or not-filled event of this pass reuse.
                Map<String, Object> map=new HashMap<>();
                map.put("pos",pos);
                map.put("os", Build.VERSION.RELEASE);
                map.put("model", Build.MODEL);
                // The trigger event is sent whether or not the ad is ready. Types 15 and 24 report
                // under different event names even though both show through
                // showInterstitialFullAd.
                switch (adType){
                    case 3: {
                        SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹插屏"+pos,map);

                        break;
                    }
                    case 5: {
                        SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹全屏"+pos,map);
                        break;
                    }
                    case 12: {
                        SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹信息流插屏"+pos,map);
                        break;
                    }
                    case 15: {
                        SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹插全屏"+pos,map);
                        break;
                    }
                    case 24: {
                        SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹插全屏半屏"+pos,map);
                        break;
                    }
                    case 4: {
                         SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹激励"+pos,map);

                         break;
                     }
                    default: {
                        break;

                    }
                }


                // isShowAd turns true once a ready entry has passed the interval, before the show
                // is called or scheduled.
                if ( adData.isReady()){
                    isShowAd=true;
                    // A delay of 0 shows on the calling thread and sends an extra event noting
                    // that the ad was cached. Any other value hands the show to ThreadPoolUtils,
                    // whose task sends no such event.
                    if (delayed==0){
                        switch (adType){
                            case 3: {
                                Logger.log("go to showIn:" + pos);
                                putAdPlace(pos,place);
                                SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹插屏有缓存"+pos,map);
                                SDKWrapper.showInterstitialAd(pos);
                                break;
                            }
                            case 5: {

                                Logger.log("go to showfv:" + pos);
                                putAdPlace(pos,place);
                                SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹全屏有缓存"+pos,map);

                                SDKWrapper.showFullscreenAd(pos);
                                break;
                            }
                            case 12: {
                                putAdPlace(pos,place);
                                Logger.log("go to show ntd:" + pos);
                                SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹信息流插屏有缓存"+pos,map);
                                // Type 12 has no direct SDK show call; toShowNativeCha posts the
                                // show to the UI thread and supplies the layout there.
                                toShowNativeCha(pos);
                                break;
                            }
                            case 15: {
                                Logger.log("go to showInfv:" + pos);
                                putAdPlace(pos,place);
                                SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹插全屏有缓存"+pos,map);

                                SDKWrapper.showInterstitialFullAd(pos);

                                break;
                            }
                            case 24: {
                                Logger.log("go to showInfv:" + pos);
                                putAdPlace(pos,place);
                                SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹插全屏半屏有缓存"+pos,map);

                                SDKWrapper.showInterstitialFullAd(pos);

                                break;
                            }
                            case 4: {
                                Logger.log("go to showRv:" + pos);
                                putAdPlace(pos,place);
                                SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹激励有缓存"+pos,map);

                                SDKWrapper.showRewardedAd(pos);
                                break;
                            }
                            default: {
                                break;

                            }
                        }


                    }else {

                   // Only the show is deferred; the ready and interval checks ran before
                   // scheduling and are not repeated when the task fires.
                   ThreadPoolUtils.submit(new Runnable() {

                       @Override
                       public void run() {
                           switch (adType){
                               case 3: {

                                   Logger.log("go to showIn:" + pos);
                                   putAdPlace(pos,place);
                                   SDKWrapper.showInterstitialAd(pos);
                                   break;
                               }
                               case 5: {
                                   Logger.log("go to showfv:" + pos);
                                   putAdPlace(pos,place);
                                   SDKWrapper.showFullscreenAd(pos);

                                   break;
                               }
                               case 12: {
                                   putAdPlace(pos,place);
                                   Logger.log("go to show ntd:" + pos);
                                   toShowNativeCha(pos);
                                   break;
                               }
                               case 15:
                               case 24:{
                                   Logger.log("go to showInfv:" + pos);
                                   putAdPlace(pos,place);
                                   SDKWrapper.showInterstitialFullAd(pos);

                                   break;
                               }
                               case 4: {
                                   Logger.log("go to showRv:" + pos);
                                   putAdPlace(pos,place);
                                   SDKWrapper.showRewardedAd(pos);
                                   break;
                               }
                               default: {
                                   break;

                               }
                           }
                       }
                   },delayed);
                    }
                }else {
                    // A not-ready entry asks Manage to load by the config key, with 1000 as the
                    // second argument, and then reports a not-filled-or-loading event for its
                    // type.
                    Manage.loadAd(key,1000);
                    switch (adType){
                        case 3: {
                            SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹插屏但没填充或在加载中"+pos,map);
                            break;
                        }
                        case 5: {
                            SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹全屏但没填充或在加载中"+pos,map);
                            break;
                        }
                        case 12: {
                            SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹信息流插屏但没填充或在加载中"+pos,map);
                            break;
                        }
                        case 15: {
                            SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹插全屏但没填充或在加载中"+pos,map);

                            break;
                        }
                        case 24: {
                            SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹插全屏半屏但没填充或在加载中"+pos,map);

                            break;
                        }
                        case 4: {
                            SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹激励但没填充或在加载中"+pos,map);
                            break;
                        }
                        default: {
                            break;

                        }
                    }
                }

            }
        }

        return isShowAd;
    }

    /**
     * Same flow as the typed overload, but each entry supplies its own type, so callers need not
     * know it. It sends no cached event, and for type 4 it asks SDKWrapper whether the rewarded ad
     * is ready before showing it.
     */
    public boolean showAd(String key , long delayed,String place){
        if(SDKWrapperConfig.getInstance().isNoAds()){
            return false;
        }
        boolean isShowAd=false;
        JSONObject userJsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        if (!userJsonObject.has(key)){
            return isShowAd;
        }
        String pos = userJsonObject.optString(key);

        for (AdData adData :getInstance().getDataLists()){
            if (pos.equals(adData.getPosId())){
                // The type is read per entry, so two entries sharing a pos but registered with
                // different types each take their own branch.
                int adType = adData.getAdType();
                if (!isReachIntervalTime2(pos)){
                    continue;
                }
                Map<String, Object> map=new HashMap<>();
                map.put("pos",pos);
                map.put("os", Build.VERSION.RELEASE);
                map.put("model", Build.MODEL);
                switch (adType){
                    case 3: {
                        SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹插屏"+pos,map);

                        break;
                    }
                    case 5: {

                        SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹全屏"+pos,map);


                        break;
                    }
                    case 12: {
                        SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹信息流插屏"+pos,map);

                        break;
                    }
                    case 15: {
                        SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹插全屏"+pos,map);

                        break;
                    }
                    case 24: {
                        SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹插全屏半屏"+pos,map);

                        break;
                    }
                    case 4: {
                        SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹激励"+pos,map);
                        break;
                    }
                    default: {
                        break;

                    }
                }

                if ( adData.isReady()){
                    isShowAd=true;
                    if (delayed==0){
                        switch (adType){
                            case 3: {
                                Logger.log("go to showIn:" + pos);
                                putAdPlace(pos,place);
                                SDKWrapper.showInterstitialAd(pos);
                                break;
                            }
                            case 5: {
                                Logger.log("go to showfv:" + pos);
                                putAdPlace(pos,place);
                                SDKWrapper.showFullscreenAd(pos);
                                break;
                            }
                            case 12: {
                                putAdPlace(pos,place);
                                Logger.log("go to show ntd:" + pos);
                                toShowNativeCha(pos);
                                break;
                            }
                            case 15:
                            case 24:{
                                Logger.log("go to showInfv:" + pos);
                                putAdPlace(pos,place);
                                SDKWrapper.showInterstitialFullAd(pos);
                                break;
                            }
                            case 4: {
                                Logger.log("go to showRv:" + pos);
                                // For type 4 the entry's ready flag is confirmed with
                                // SDKWrapper.isRewardedVideoAdReady. When the SDK says no, no show
                                // happens and false is passed to ModifyData.modifyDataReadyStatu
                                // for this pos.
                                if (SDKWrapper.isRewardedVideoAdReady(pos)){
                                    putAdPlace(pos,place);
                                    SDKWrapper.showRewardedAd(pos);
                                }else {
                                    ModifyData.modifyDataReadyStatu(pos, false);
                                }

                                break;
                            }
                            default: {
                                break;

                            }
                        }
                    }else {
                        ThreadPoolUtils.submit(new Runnable() {
                            @Override
                            public void run() {
                                switch (adType) {
                                    case 3: {
                                        Logger.log("go to showIn:" + pos);
                                        putAdPlace(pos,place);
                                        SDKWrapper.showInterstitialAd(pos);
                                        break;
                                    }
                                    case 5: {
                                        Logger.log("go to showfv:" + pos);
                                        putAdPlace(pos,place);
                                        SDKWrapper.showFullscreenAd(pos);

                                        break;
                                    }
                                    case 12: {
                                        putAdPlace(pos,place);
                                        Logger.log("go to show ntd:" + pos);
                                        toShowNativeCha(pos);
                                        break;
                                    }
                                    case 15:
                                    case 24: {
                                        Logger.log("go to showInfv:" + pos);
                                        putAdPlace(pos,place);
                                        SDKWrapper.showInterstitialFullAd(pos);

                                        break;
                                    }
                                    case 4: {
                                        Logger.log("go to showRv:" + pos);
                                        // In the deferred task the SDK readiness check runs when
                                        // the task fires, after the delay, not when it is
                                        // scheduled.
                                        if (SDKWrapper.isRewardedVideoAdReady(pos)) {
                                            putAdPlace(pos,place);
                                            SDKWrapper.showRewardedAd(pos);
                                        } else {
                                            ModifyData.modifyDataReadyStatu(pos, false);
                                        }

                                        break;
                                    }
                                    default: {
                                        break;

                                    }
                                }
                            }
                        }, delayed);
                    }
                }else {
                    // Same reload request and not-filled-or-loading event as in the typed
                    // overload.
                    Manage.loadAd(key,1000);
                    switch (adType){
                        case 3: {
                            SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹插屏但没填充或在加载中"+pos,map);
                            break;
                        }
                        case 5: {
                            SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹全屏但没填充或在加载中"+pos,map);
                            break;
                        }
                        case 12: {
                            SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹信息流插屏但没填充或在加载中"+pos,map);
                            break;
                        }
                        case 15: {
                            SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹插全屏但没填充或在加载中"+pos,map);

                            break;
                        }
                        case 24: {
                            SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹插全屏半屏但没填充或在加载中"+pos,map);

                            break;
                        }
                        case 4: {
                            SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getApplication(),"触发弹激励但没填充或在加载中"+pos,map);
                            break;
                        }
                        default: {
                            break;

                        }
                    }
                }

            }
        }

        return isShowAd;
    }

    /**
     * Position-id variant: it does not need the position in the config JSON, so any registered
     * entry with this id can show. It sends no analytics events and reloads a not-ready entry
     * through Manage.loadAdByPos instead of Manage.loadAd.
     */
    public boolean showAdByPos(String pos ,int adType, long delayed,String place){
        if(SDKWrapperConfig.getInstance().isNoAds()){
            return false;
        }
        boolean isShowAd=false;
        for (AdData adData :getInstance().getDataLists()){
            if (pos.equals(adData.getPosId())){
                if ( adData.isReady()){
                    // Readiness is tested before the interval here. An entry that is ready but too
                    // soon is skipped without a reload, while one that is not ready reloads even
                    // if its interval has not passed.
                    if (!isReachIntervalTime2(pos)){
                        continue;
                    }
                    isShowAd=true;
                    if (delayed==0){
                        putAdPlace(pos,place);
                        switch (adType){
                            case 3: {
                                Logger.log("go to showIn:" + pos);
                                putAdPlace(pos,place);
                                SDKWrapper.showInterstitialAd(pos);
                                break;
                            }
                            case 5: {
                                Logger.log("go to showfv:" + pos);
                                putAdPlace(pos,place);
                                SDKWrapper.showFullscreenAd(pos);
                                break;
                            }
                            case 12: {
                                putAdPlace(pos,place);
                                Logger.log("go to show ntd:" + pos);
                                toShowNativeCha(pos);
                                break;
                            }
                            case 15:
                            case 24:{
                                putAdPlace(pos,place);
                                Logger.log("go to showInfv:" + pos);
                                SDKWrapper.showInterstitialFullAd(pos);
                                break;
                            }
                            case 4: {
                                putAdPlace(pos,place);
                                Logger.log("go to showRv:" + pos);
                                SDKWrapper.showRewardedAd(pos);
                                break;
                            }
                            default: {
                                break;

                            }
                        }


                    }else {
                        ThreadPoolUtils.submit(new Runnable() {
                            @Override
                            public void run() {
                                putAdPlace(pos,place);
                                switch (adType) {
                                    case 3: {

                                        Logger.log("go to showIn:" + pos);
                                        putAdPlace(pos,place);
                                        SDKWrapper.showInterstitialAd(pos);
                                        break;
                                    }
                                    case 5: {
                                        Logger.log("go to showfv:" + pos);
                                        putAdPlace(pos,place);
                                        SDKWrapper.showFullscreenAd(pos);

                                        break;
                                    }
                                    case 12: {
                                        Logger.log("go to show ntd:" + pos);
                                        putAdPlace(pos,place);
                                        toShowNativeCha(pos);
                                        break;
                                    }
                                    case 15:
                                    case 24: {
                                        Logger.log("go to showInfv:" + pos);
                                        putAdPlace(pos,place);
                                        SDKWrapper.showInterstitialFullAd(pos);
                                        break;
                                    }
                                    case 4: {
                                        Logger.log("go to showRv:" + pos);
                                        putAdPlace(pos,place);
                                        SDKWrapper.showRewardedAd(pos);
                                        break;
                                    }
                                    default: {
                                        break;

                                    }
                                }
                            }
                        }, delayed);
                    }
                }else {
                   Manage.loadAdByPos(pos,1000);
                }

            }
        }
        return isShowAd;
    }

    /**
     * Display gate in seconds: the time since the SDK's last display of pos must reach PolySDK's
     * interval, and either that much time must have passed since gamestarttime or the position
     * must have a nonzero last display time. Example: interval 30, never displayed (last time 0)
     * and game start 10 s ago: the first test passes, since now/1000 is huge, but 10000 < 30000
     * with a zero last time fails. At 31 s it passes.
     */
    public  static  boolean isReachIntervalTime(String pos){

        long shortInterval = PolySDK.instance().getInterval(pos);
        long lastDisplayTime = SDKWrapper.getLastDisplayTime(pos);
        long secondsSinceShow = Math.abs(System.currentTimeMillis() - lastDisplayTime)/1000;//与上次插屏的间隔
        Logger.v("距离开始时间:"+((System.currentTimeMillis()-Common.getInstance().getGamestarttime())/1000)
                +"\n上次展示时间:"+ lastDisplayTime );
        // Math.abs above keeps secondsSinceShow non-negative even if the recorded display time is
        // later than the current clock. If gamestarttime was never set it is 0, so the game-start
        // test always passes.
        if(secondsSinceShow >= shortInterval && (System.currentTimeMillis()-Common.getInstance().getGamestarttime()>=shortInterval*1000||lastDisplayTime!=0)){
            Logger.v("isToshow:position " + pos + "："+secondsSinceShow);
            return true;
        }else {
            Logger.v("isToshow:position " + pos + " time interval too short："+ Math.abs(System.currentTimeMillis() - lastDisplayTime)/1000);
            return false;
        }

    }

    /**
     * Looser gate used by every show method here: only the time since the last display counts,
     * with no game-start rule. Example: interval 30 with the last display 20 s ago gives 20 < 30,
     * so false; a position with a last display time of 0 passes at once.
     */
    public static  boolean isReachIntervalTime2(String pos){

        long shortInterval = PolySDK.instance().getInterval(pos);
        long lastDisplayTime = SDKWrapper.getLastDisplayTime(pos);
        long secondsSinceShow = Math.abs(System.currentTimeMillis() - lastDisplayTime)/1000;//与上次插屏的间隔
        Logger.v("距离开始时间:"+((System.currentTimeMillis()-Common.getInstance().getGamestarttime())/1000)
                +",上次展示时间:"+ lastDisplayTime );
        if(secondsSinceShow>= shortInterval){
            Logger.v("isToshow:position " + pos + "："+secondsSinceShow);
            return true;
        }else {
            Logger.v("position " + pos + " time interval too short："+ Math.abs(System.currentTimeMillis() - lastDisplayTime)/1000);
            return false;
        }

    }


    /**
     * Runs the native show on the current activity's UI thread. With ntdCha, its layout values go
     * to SDKWrapper.showNativeAd; without it, fixed values chosen by the application's orientation
     * are used. The final argument is always true and the listener argument is always null.
     */
    private static void toShowNativeCha(String ntdid){

        WrapperApplicationManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
                int screenHeight = dm.heightPixels;
                JSONObject ntd = SDKWrapperConfig.getInstance().getJsonObject().optJSONObject("ntdCha");
                if (ntd == null) {

                    // These defaults fill the same slots that the ntdCha branch fills with ntdg,
                    // ntdw, ntdh, ntdl, ntdt, ntdr and ntdb. Portrait passes gravity 3, width 360,
                    // height 400 and top margin 180; landscape passes gravity 3, width 500, height
                    // 360 and all margins 0.
                    if (WrapperApplicationManager.getInstance().getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        SDKWrapper.showNativeAd(ntdid, 3, 360, 400, 0, 180, 0, 0, true,null);

                    } else {
                        SDKWrapper.showNativeAd(ntdid, 3, 500, 360, 0, 0, 0, 0, true,null);
                    }
                } else {
                    // Any key missing from ntdCha arrives as 0 through optInt, so a partial object
                    // gives zero sizes or margins rather than the orientation defaults.
                    SDKWrapper.showNativeAd(ntdid, ntd.optInt("ntdg")
                            , ntd.optInt("ntdw"), ntd.optInt("ntdh")
                            , ntd.optInt("ntdl"), ntd.optInt("ntdt")
                            , ntd.optInt("ntdr"), ntd.optInt("ntdb"), true,null);
                }

            }
        });

    }



    /**
     * Static pass-through so callers can reach Manage.pushSplashShow through Common.
     */
    public static void pushSplashShow(String pos) {
        Manage.pushSplashShow(pos);
    }


    /**
     * Recomputes the no-ads flag only when the V_STR preference exists; otherwise the flag keeps
     * its current value. It then either hides the ad surfaces and stops the timing task, or calls
     * Manage.checkWuNtd.
     */
    public  static void onActivityResume(Activity activity){
        Logger.v("--onActivityResume--");
        Context context = WrapperApplicationManager.getInstance().getApplication();
        if (SharePreferencesUtil.sharePreHased(context,"V_STR")){

            // Ads come back once more than V_STR milliseconds have passed since V_LAST. Example:
            // V_LAST set one minute ago and V_STR 3600000 gives 60000 > 3600000, which is false,
            // so no-ads stays on for about 59 more minutes.
            if (System.currentTimeMillis() - SharePreferencesUtil.getSharePreferInfo(context, "V_LAST") >
                    SharePreferencesUtil.getSharePreferInfo(context, "V_STR")) {
                SDKWrapperConfig.getInstance().setNoAds(false);
            }else {
                SDKWrapperConfig.getInstance().setNoAds(true);
            }
        }

        // With no-ads on, Manage hides the center native ad, the banner (argument 0) and the
        // floating no-ad icon, then stops its timing task. With ads on, only checkWuNtd runs.
        if(SDKWrapperConfig.getInstance().isNoAds()){
            Manage.hideCenterNativeAd();
            Manage.hideBannerAd(0);
           Manage.hideNoadIconFloatingView();
            Manage. stopTimingTask();

        }else {
            Manage.checkWuNtd();
        }

    }







    /**
     * Only logs; the activity argument is not read.
     */
    public  static void onActivityPause(Activity activity){
        Logger.v("--onActivityPause--");

    }


    /**
     * Hands a listener's ad event (adPlace is place_pos, adType the event code) on to analytics.
     */
    public static void onAdEventUpdate(Context context, String adPlace, int adType) {
        // The event code goes in as the map's single type entry, and adPlace becomes the event
        // name passed to SDKWrapper.tdUpdate.
        Map<String, Object> map = new HashMap<>();
        map.put("type", adType);
        SDKWrapper.tdUpdate(context, adPlace, map);
    }


    /**
     * Records the place in posFromPlaceMap first, so that entry is kept even when the reflective
     * step fails. It then loads a logging class by name, calls its static getAdPlace (invoked with
     * a null target), and puts the same pair into the map it returns. Any exception, including a
     * missing class or a null map, is ignored.
     */
    public static void putAdPlace(String pos,String place) {
        try {
            posFromPlaceMap.put(pos,place);
            Class<?> clazz = Class.forName("com.iweisesz.android.nebula.NebulaLogApi");
            Method getAdPlace = clazz.getDeclaredMethod("getAdPlace");
            Map<String, String> adPlaceMap = (Map<String, String>) getAdPlace.invoke(null);
            adPlaceMap.put(pos, place);
        } catch (Exception e){}
    }

    /**
     * Reads only the map obtained by reflection, not posFromPlaceMap. It returns "" when the class
     * or method cannot be reached or the map is null, and returns Map.get's result, which may be
     * null, when the map has no entry for pos.
     */
    public static String getAdPlace(String pos){
        String place="";
        try {
            Class<?> clazz = Class.forName("com.iweisesz.android.nebula.NebulaLogApi");
            Method getAdPlace = clazz.getDeclaredMethod("getAdPlace");
            Map<String, String> adPlaceMap = (Map<String, String>) getAdPlace.invoke(null);
            if (adPlaceMap!=null) {
                place=adPlaceMap.get(pos);

            }
        } catch (Exception e) {
        }
        return place;
    }




    /**
     * Both max-based getters below compare lastTimerTime with lastLevelTime; lastTimerTime2 has
     * only a getter and a setter and plays no part in them.
     */
    private  long lastTimerTime;
    private  long lastTimerTime2;

    public long getLastTimerTime() {
        return lastTimerTime;
    }

    public long getLastTimerTime2() {
        return lastTimerTime2;
    }

    //最后一次从定时开关开始展示时间
    public void setLastTimerTime(long lastTimerTime) {
        this.lastTimerTime = lastTimerTime;
    }

    //最后一次从定时开关开始展示时间
    public void setLastTimerTime2(long lastTimerTime2) {
        this.lastTimerTime2 = lastTimerTime2;
    }

    private  long lastTimerOrLevelTime;


    /**
     * Returns the largest of lastLevelTime, lastTimerTime and the stored value. Example: level
     * 100, timer 200, stored 150 gives 200. On a tie the stored value is returned, which is the
     * same number, so a setter call cannot push the result below the other two times.
     */
    public long getLastTimerOrLevelTime() {
        long time;
        if (getLastLevelTime()>getLastTimerTime()){
            time=getLastLevelTime();
        }else {
            time= getLastTimerTime();
        }
        if (time>lastTimerOrLevelTime){
            return time;
        }else {
            return lastTimerOrLevelTime;

        }


    }

    //最后一次从定时开关或者游戏等级提交开始展示时间
    public void setLastTimerOrLevelTime(  long lastTimerOrLevelTime) {
        this.lastTimerOrLevelTime = lastTimerOrLevelTime;
    }



    /**
     * Same largest-of-three rule as getLastTimerOrLevelTime, with lastPlaceTime as the third
     * value, so level and timer times also raise this result.
     */
    public long getLastPlaceTime() {
        long time;
        if (getLastLevelTime()>getLastTimerTime()){
            time=getLastLevelTime();
        }else {

            time= getLastTimerTime();
        }
        if (time>lastPlaceTime){
            return time;
        }else {
            return lastPlaceTime;

        }
    }

    //从任意placecode开始展示时间
    public void setLastPlaceTime(long lastPlaceTime) {
        this.lastPlaceTime = lastPlaceTime;
    }

    private  long lastPlaceTime;


    public long getLastRvShowTime() {
        return lastRvShowTime;
    }

    public void setLastRvShowTime(long lastRvShowTime) {
        this.lastRvShowTime = lastRvShowTime;
    }

    private  long lastRvShowTime;

    public long getLastFvShowTime() {
        return lastFvShowTime;
    }

    //任意全开始展示时间
    public void setLastFvShowTime(long lastFvShowTime) {
        this.lastFvShowTime = lastFvShowTime;
    }

    private  long lastFvShowTime;

    public long getLastNbnActiveClosure() {
        return lastNbnActiveClosure;
    }

    public void setLastNbnActiveClosure(long lastNbnActiveClosure) {
        this.lastNbnActiveClosure = lastNbnActiveClosure;
    }

    private   long lastNbnActiveClosure;

    public long getLastother1Time() {
        return lastother1Time;
    }

    public void setLastother1Time(long lastother1Time) {
        this.lastother1Time = lastother1Time;
    }

    private  long lastother1Time;

    public long getLastother2Time() {
        return lastother2Time;
    }

    public void setLastother2Time(long lastother2Time) {
        this.lastother2Time = lastother2Time;
    }

    private  long lastother2Time;

    public long getLastother3Time() {
        return lastother3Time;
    }

    public void setLastother3Time(long lastother3Time) {
        this.lastother3Time = lastother3Time;
    }

    private  long lastother3Time;


    /**
     * Handler bound to the main looper, so eSSRvRunnable runs on the main thread when posted
     * through it.
     */
    public static Handler eSSRvHandler = new Handler(Looper.getMainLooper());
    /**
     * When it fires, the reward failure callback runs unless isEssRewardShowing is true at that
     * moment, so setting the flag before then suppresses the failure.
     */
    public static Runnable eSSRvRunnable = new Runnable() {
        @Override
        public void run() {
            if (!Common.getInstance().isEssRewardShowing()) {
                CallBack.RewardCallBackFail();
            }
        }
    };


    public static int  timerInterval=0;
    public static int timerInterval2=0;

}
