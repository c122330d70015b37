package com.android.newstr.manage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.android.newstr.activity.WebViewActivity2;
import com.android.newstr.config.Common;
import com.android.newstr.config.ModifyData;
import com.android.newstr.config.NoadUtil;
import com.android.newstr.entity.AdData;
import com.android.newstr.entity.Stage;
import com.android.newstr.util.FloatListen;
import com.android.newstr.util.FloatMenu;
import com.android.newstr.util.Logger;
import com.android.newstr.util.NoAdMenu;
import com.android.newstr.util.SharePreferencesUtil;
import com.android.newstr.util.ThreadPoolUtils;
import com.android.nstrategysdk.R;
import com.changwansk.sdkwrapper.NativeAdParams;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.changwansk.sdkwrapper.WrapperApplicationManager;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for the ad strategies. Subclasses supply the per-placement show methods, and this
 * class holds the shared banner, native banner, icon, timer, exit-float and no-ad dialog logic.
 * All of it is driven by the JSON from SDKWrapperConfig and by the PolySDK position switches and
 * intervals.
 */
public abstract class Strategy {

    /**
     * Static, so one exit float is shared by every Strategy instance and is built only once. Its
     * click listener keeps the rv2 check from that first build.
     */
    static FloatMenu exitFloat = null;
    /**
     * Static round-robin index into Common.nbnStr. It outlives any change to that list, which is
     * why showNtdBannerAd checks the bound before get().
     */
    static int turnNbnNum = 0;
    /**
     * Static, and written by every checkTimer run. Inside that method it is shadowed once the
     * local "interval" below is declared.
     */
    static int interval = 0;
    static int interval2 = 0;
    NoAdMenu noAdMenu = null;
    boolean iconReady = false;
    boolean ntd_icon = true;
    long lastIconCloseTime = 0;
    long lastIconShowTime = 0;
    boolean isNtd_icon_showing = false;
    protected boolean bnHasShow = false;//banner正在展示中
    protected boolean bnCanShow = true;//允许展示banner

    public abstract void load();

    public abstract void firstEnterAd(boolean isshow);

    /**
     * The timers run only while "focusing" is true. The no-ad dialog sets it false while it is up,
     * which pauses both timers until a button sets it back.
     */
    public void goRunner() {
        if (SDKWrapperConfig.getInstance().getJsonObject().optBoolean("focusing")) {
            checkTimer();
            checkTimer2();
        }
    }

    public abstract boolean showLevelAd(String place);

    public abstract boolean showTimerPoint(String place);

    public boolean showTimerPoint2(String place) {
        return false;
    }

    public abstract boolean showReward(String place);

    public abstract boolean showOtherClickAd(String place);

    public boolean showOnlyFv(String place) {
        return false;
    }

    public boolean showOtherClickAd1(String place) {
        Logger.d("---showOtherClickAd1---");
        return false;
    }

    public boolean showOtherClickAd2(String place) {
        Logger.d("---showOtherClickAd2---");
        return false;
    }

    public boolean showOtherClickAd3(String place) {
        Logger.d("---showOtherClickAd3---");
        return false;
    }

    public boolean showPosition(String pos) {
        Logger.d("---showPosition---"+pos);
        return false;
    }

    //==============START===============nativebanner start===================================================

    public void showNtdBannerAd() {
        // 25 s cooldown. The click and dismiss callbacks below store that time, so a banner the
        // user just closed is not brought back at once.
        if (System.currentTimeMillis() - Common.getInstance().getLastNbnActiveClosure() < 25 * 1000) {
            Logger.v("--showNtdBannerAd-- time not touch");
            return;
        }
        // When US_CONTROL names a position and that position is switched off, no native banner is
        // shown at all.
        String us_control = SDKWrapperConfig.getInstance().getJsonObject().optString("US_CONTROL", "");
        if (!TextUtils.isEmpty(us_control)) {
            if (!PolySDK.instance().isPositionEnabled(us_control)) {

                Logger.v("--us 忽略 not load ");
                return;
            }
        }
        if (Common.nbnStr != null && Common.nbnStr.size() > 0) {
            Logger.v("--check to showNtdBannerAd-- " + Common.nbnStr.size() + "," + turnNbnNum);


            // Handles an index left past the end by a shorter list: the rotation starts again at 0
            // on the next call.
            if (turnNbnNum > Common.nbnStr.size() - 1) {
                turnNbnNum = 0;
                return;
            }


            String nbn = Common.nbnStr.get(turnNbnNum);
            Logger.v("--check to showNtdBannerAd-- " + nbn);
            // Empty, disabled, or lacking a vendor id for type 12 means skip to the next entry.
            // Recursion depth is bounded by the list size. If the last entry is skipped, the index
            // wraps to 0 and nothing is shown this call.
            if (TextUtils.isEmpty(nbn) ||
                    !PolySDK.instance().isPositionEnabled(nbn) ||
                    TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(12, nbn))
            ) {

                if (turnNbnNum < Common.nbnStr.size() - 1) {
                    turnNbnNum++;
                    showNtdBannerAd();
                } else {
                    turnNbnNum = 0;
                }
                return;
            }
            // Exceptions from the SDK call are swallowed, so the index below still advances and
            // the next call tries the next entry.
            try {
                SDKWrapper.showNativeBannerAd(nbn, new SDKWrapper.OnBannerAdListener() {
                    @Override
                    public void onError(int code, String message, String positionId) {
                        Logger.v("onError nbn:" + positionId+",code:" + code + ","+message);
                    }

                    @Override
                    public void onAdLoaded(String positionId) {
                        Logger.v("onAdLoaded nbn:" + positionId);
                        ModifyData.modifyDataReadyStatu(positionId,true);
                    }

                    @Override
                    public void onAdShow(String positionId) {
                        Logger.v("onAdShow nbn:" + positionId);
                        ModifyData.modifyDataShowingStatu(positionId,true);
                    }

                    @Override
                    public void onAdClicked(String positionId) {
                        Logger.v("onAdClicked nbn:" + positionId);
                        Common.getInstance().setLastNbnActiveClosure(System.currentTimeMillis());
                        ModifyData.modifyDataShowingStatu(positionId,false);

                    }

                    @Override
                    public void onAdDissmiss(String positionId) {
                        Logger.v("onAdDissmiss nbn:" + positionId);
                        Common.getInstance().setLastNbnActiveClosure(System.currentTimeMillis());
                        ModifyData.modifyDataShowingStatu(positionId,false);
                    }
                });
            } catch (Exception e) {
            }

            // Advances after every show attempt. With 3 entries the order is 0, 1, 2, 0, …
            if (turnNbnNum < Common.nbnStr.size() - 1) {
                turnNbnNum++;
            } else {
                turnNbnNum = 0;
            }
        } else {
            Logger.v("nbnStr null");
        }
    }

    /**
     * Hides on whatever activity is current, with an empty position id.
     */
    public void hideNtdBannerAd() {
        PolySDK.instance().hideNativeBannerAd(WrapperApplicationManager.getInstance().getCurrentActivity(), "");
    }

    protected void hideNtdBannerAd(String pos) {
        hideCenterNativeAd(pos);
    }
    //==============END===============nativebanner end================================================


    //==============START===============ntd banner start===================================================
    public void showNtdBanner2(String place) {
    }

    public void hideNtdBanner2() {
    }

    public void showNtdBanner2(int gravity, int wl, int hl, int ll, int tl, int rl, int bl, boolean visible, String place) {

    }

    public void pushSplashShow(String place) {

    }
    //==============END===============ntd banner end================================================

    //==============Start===============icon start===================================================
    public void showVivoIcon() {


        JSONObject jsonObjectAll = SDKWrapperConfig.getInstance().getJsonObject();
        if (jsonObjectAll.has("ntdicon")) {
            JSONObject jsonObject = jsonObjectAll.optJSONObject("ntdicon");
            if (!TextUtils.isEmpty(jsonObject.optString("ntd"))) {
                if (iconReady) {
                    String pos = jsonObject.optString("ntd");
                    try {
                        Logger.v("-------showVivoIcon");
                        SDKWrapper.showNativeAd(pos, jsonObject.optInt("ntdg"), jsonObject.optInt("ntdw"), jsonObject.optInt("ntdh"), jsonObject.optInt("ntdl"), jsonObject.optInt("ntdt"), jsonObject.optInt("ntdr"), jsonObject.optInt("ntdb"), true, iconAdListener);

                    } catch (Exception e) {
                        Logger.log(e.getMessage());
                    }
                } else {
                    loadIcon();
                }
            }
        }


    }

    /**
     * Clearing ntd_icon stops checkToGoIcon until the icon's onAdDissmiss sets it back. The next
     * icon is preloaded right after hiding.
     */
    public void stopVivoIcon() {
        ntd_icon = false;
        JSONObject jsonObjectAll = SDKWrapperConfig.getInstance().getJsonObject();
        if (jsonObjectAll.has("ntdicon")) {
            JSONObject jsonObject = jsonObjectAll.optJSONObject("ntdicon");
            if (!TextUtils.isEmpty(jsonObject.optString("ntd"))) {
                String pos = jsonObject.optString("ntd");
                SDKWrapper.hideNativeAd(pos);
                isNtd_icon_showing = false;
                iconReady = false;
                loadIcon();
            }
        }
    }

    /**
     * Re-shows the icon at most every "inter" seconds, and not within 181 s (181000 ms) of
     * lastIconCloseTime. A zero interval from PolySDK falls back to 41 s.
     */
    protected void checkToGoIcon() {

        if (!ntd_icon) {
            return;
        }

        JSONObject jsonObjectAll = SDKWrapperConfig.getInstance().getJsonObject();
        if (!jsonObjectAll.has("iconControl")) {
            return;
        }
        if (TextUtils.isEmpty(jsonObjectAll.optString("iconControl"))) {
            return;
        }
        String pos = jsonObjectAll.optString("iconControl");
        int inter = PolySDK.instance().getInterval(pos);
        if (inter == 0) {
            inter = 41;
        }


        if (System.currentTimeMillis() - lastIconCloseTime > 181000 && System.currentTimeMillis() - lastIconShowTime > inter * 1000) {

            Logger.v("----checkToGoIcon----isNtd_icon_showing：" + isNtd_icon_showing);
            // A showing icon is hidden first and marked not ready. showVivoIcon then loads a fresh
            // one rather than reshowing the old one.
            if (isNtd_icon_showing) {
                //先关闭，再展示
                Logger.v("----checkToGoIcon----hideVivoIcon");
                JSONObject jsonObject = jsonObjectAll.optJSONObject("ntdicon");
                if (!TextUtils.isEmpty(jsonObject.optString("ntd"))) {
                    SDKWrapper.hideNativeAd(jsonObject.optString("ntd"));
                    isNtd_icon_showing = false;
                    iconReady = false;
                }

            }

            showVivoIcon();
        }

    }

    /**
     * Shared by loadIcon and showVivoIcon. iconReady gates which of the two runs, and
     * lastIconShowTime feeds the re-show interval in checkToGoIcon.
     */
    SDKWrapper.OnNativeAdListener iconAdListener = new SDKWrapper.OnNativeAdListener() {
        @Override
        public void onAdShow(String posId) {
            Logger.v("-iconAd--onAdShow---" + posId);
            isNtd_icon_showing = true;
            lastIconShowTime = System.currentTimeMillis();

        }

        // A click or dismiss consumes the icon, so the next one is loaded straight away.
        @Override
        public void onAdClicked(String posId) {
            Logger.v("-iconAd--onAdClicked---" + posId);
            iconReady = false;
            loadIcon();
        }

        @Override
        public void onAdDissmiss(String posId) {
            Logger.v("-iconAd--onAdDissmiss---" + posId);
            lastIconCloseTime = System.currentTimeMillis();
            iconReady = false;
            loadIcon();
            ntd_icon = true;
            isNtd_icon_showing = false;
        }

        // Failures only clear readiness. No reload is started here, so the next showVivoIcon call
        // starts one.
        @Override
        public void onAdFailed(String message, int code, String posId) {
            Logger.v("-iconAd--onAdFailed---" + message);
            iconReady = false;

        }

        @Override
        public void onError(int code, String message, String posId) {
            Logger.v("-iconAd--onError---" + message);
            iconReady = false;

        }

        @Override
        public void onAdLoaded(String posId) {
            Logger.v("-iconAd--onAdLoaded---" + posId);
            iconReady = true;
        }
    };

    /**
     * Loads the icon only when its position is enabled, has a type-12 vendor id, and no icon is
     * already ready. The layout values come from the "ntdicon" object, and missing keys become 0
     * or false.
     */
    void loadIcon() {

        JSONObject jsonObjectAll = SDKWrapperConfig.getInstance().getJsonObject();
        if (jsonObjectAll.has("ntdicon")) {
            JSONObject jsonObject = jsonObjectAll.optJSONObject("ntdicon");
            if (!TextUtils.isEmpty(jsonObject.optString("ntd"))) {
                String pos = jsonObject.optString("ntd");
                Logger.log("loadIcon pos:" + pos);
                String vendorId = PolySDK.instance().getVendorAdPosition(12, pos);
                if (PolySDK.instance().isPositionEnabled(pos) && !TextUtils.isEmpty(vendorId)) {

                    if (!iconReady) {
                        NativeAdParams parms = new NativeAdParams.Builder()
                                .setPositionId(pos)
                                .setButtonVisible(jsonObject.optBoolean("ntdbv"))
                                .setGravity(jsonObject.optInt("ntdg"))
                                .setWidth(jsonObject.optInt("ntdw"))
                                .setHeight(jsonObject.optInt("ntdh"))
                                .setLeftMargin(jsonObject.optInt("ntdl"))
                                .setRightMargin(jsonObject.optInt("ntdr"))
                                .setTopMargin(jsonObject.optInt("ntdt"))
                                .setBottomMargin(jsonObject.optInt("ntdb"))
                                .setNativeAdType(jsonObject.optInt("ntdtype"))
                                .build();

                        SDKWrapper.loadNativeAd(parms, iconAdListener);
                    }

                }
            }
        }
    }
    //==============End===============icon end===================================================

    public void loadAdByPos(String pos) {
        List<AdData> list = Common.getInstance().getDataLists();
        for (AdData adData : list) {
            if (pos.equals(adData.getPosId())) {
                int adtype = adData.getAdType();
                Common.getInstance().checkToLoadByPos(pos, adtype, adData.getLinstener());
            }
        }

    }

    /**
     * delay and hiderestart are only passed on to the retries.
     */
    public void showBannerAd(long delay, long hiderestart) {
        // A show request re-arms the retries below; hideBannerAd is the only place that clears it.
        bnCanShow = true;
        if (SDKWrapperConfig.getInstance().isNoAds()) {
            return;
        }
        String us_control = SDKWrapperConfig.getInstance().getJsonObject().optString("US_CONTROL", "");
        if (!TextUtils.isEmpty(us_control)) {
            if (!PolySDK.instance().isPositionEnabled(us_control)) {

                Logger.v("--us 忽略 not load ");
                return;
            }
        }


        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        // A banner already on screen is hidden before a new one is requested.
        if(bnHasShow){
            Logger.v("banner 正在展示中，掠过");
            SDKWrapper.hideBannerAd();

        }
        // While "focusing" is false, this retries every 5 s until hideBannerAd clears bnCanShow.
        if (!SDKWrapperConfig.getInstance().getJsonObject().optBoolean("focusing")) {
            Logger.v("banner 后台 掠过");

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(bnCanShow) {

                        showBannerAd(delay, hiderestart);
                    }
                }
            }, 5000);
            return;
        }
        // Banner needs the "bn" position to be set, enabled, and to have a type-2 vendor id.
        // Otherwise the method ends without scheduling a retry.
        if(!TextUtils.isEmpty(jsonObject.optString("bn"))&&
                PolySDK.instance().isPositionEnabled(jsonObject.optString("bn"))&&
                !TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(2, jsonObject.optString("bn")))){

            String pos = jsonObject.optString("bn");
            Logger.d("-Strategy--showBannerAd---" + pos);
            SDKWrapper.showBannerAd(pos, new SDKWrapper.OnBannerAdListener() {
                @Override
                public void onError(int code, String message, String positionId) {
                    Logger.v(positionId + "----showBannerAd----onError" + code + "," + message);
                    message.equals("广告请求成功，但可能无广告填充，建议多刷几次");
                }

                @Override
                public void onAdLoaded(String positionId) {
                    Logger.v(positionId + "----showBannerAd----onAdLoaded");

                }

                @Override
                public void onAdShow(String positionId) {
                    Logger.v(positionId + "----showBannerAd----onAdShow");
                    bnHasShow = true;

                }

                // After a click or a dismiss, the banner comes back after the position's interval
                // in seconds. A zero interval gives 30 s (30 * 1000 ms).
                @Override
                public void onAdClicked(String positionId) {
                    Logger.v(positionId + "----showBannerAd----onAdClicked");
                    SDKWrapper.hideBannerAd();
                    int timeinterval = PolySDK.instance().getInterval(positionId);
                    if (timeinterval == 0) {
                        timeinterval = 30;
                    }
                    bnHasShow = false;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (bnCanShow) {
                                showBannerAd(delay, hiderestart);
                            }
                        }
                    }, timeinterval * 1000);
                }

                @Override
                public void onAdDissmiss(String positionId) {
                    Logger.v(positionId + "----showBannerAd----onAdDissmiss");

                    int timeinterval = PolySDK.instance().getInterval(positionId);
                    if (timeinterval == 0) {
                        timeinterval = 30;
                    }
                    bnHasShow = false;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (bnCanShow) {
                                showBannerAd(delay, hiderestart);

                            }
                        }
                    }, timeinterval * 1000);
                }
            });
        }

    }

    /**
     * Clears bnCanShow first so every pending 5 s or interval retry does nothing when it fires.
     */
    public void hideBannerAd(long hiderestart) {
        bnCanShow = false;
        SDKWrapper.hideBannerAd();
    }

    /**
     * Shows only when getRegion() is 0. Any exception is rethrown unchecked.
     */
    public void showPauseIcon(int left, int top) {
        try {
            if (Strategy.this.getRegion() == 1) {
                return;
            }
            if (Manage.pauseFloat != null) {
                WrapperApplicationManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Manage.pauseFloat.show(left, top);
                    }
                });

            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Requires "control3" to be set and enabled. On the first call only, rv2 is preloaded if
     * enabled and the float is built. Later calls just move and show it.
     */
    public void showExitIcon(int left, int top) {
        Logger.v("showExitIcon " + left + "," + top);
        JSONObject jsonData = SDKWrapperConfig.getInstance().getJsonObject();

        String con3 = jsonData.optString("control3");
        String rv2 = jsonData.optString("rv2");

        if (!TextUtils.isEmpty(con3)) {
            if (!PolySDK.instance().isPositionEnabled(con3)) {

                return;
            }
        } else {
            return;
        }

        if (exitFloat == null) {
            if (!TextUtils.isEmpty(rv2) && PolySDK.instance().isPositionEnabled(rv2)) {

                loadAd("rv2");
            }


            exitFloat = new FloatMenu(WrapperApplicationManager.getInstance().getCurrentActivity(), R.layout.floating_exit, new FloatListen() {
                @Override
                public void onclick() {
                    WrapperApplicationManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // showExitDialog wires its first argument to the "退出" button, which
                            // calls System.exit(0), and its second to "继续玩", which only dismisses.
                            showExitDialog(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getCurrentActivity(), "点击假233浮标-退出游戏", null);

                                    System.exit(0);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getCurrentActivity(), "点击假233浮标-继续游戏", null);
                                }
                            });
                            SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getCurrentActivity(), "点击假233浮标", null);


                            // A rewarded ad (type 4) is shown together with the dialog. It uses
                            // rv2 when that position is enabled, else rv.
                            if (!TextUtils.isEmpty(rv2) && PolySDK.instance().isPositionEnabled(rv2)) {
                                Common.getInstance().showAd("rv2", 4, 0L, "showPauseIcon");
                            } else {

                                Common.getInstance().showAd("rv", 4, 0L, "showPauseIcon");
                            }
                        }
                    });

                }
            });
        }

        exitFloat.show(left, top);


    }

    /**
     * Starts timer 1 and restarts its countdown from now. continueTimingTask turns it on without
     * touching the stored time. Both act only when getRegion() is 1.
     */
    public void showTimingTask() {
        if (this.getRegion() == 1) {
            Logger.v("showTimingTask-开启定时");
            Common.getInstance().setOpenTiming(true);
            Common.getInstance().setLastTimerTime(System.currentTimeMillis());

        }
    }

    public void showTimingTask2() {
        if (this.getRegion() == 1) {
            Logger.v("showTiming2Task-开启定时2");
            Common.getInstance().setOpenTiming2(true);
            Common.getInstance().setLastTimerTime2(System.currentTimeMillis());

        }
    }

    public void continueTimingTask() {
        if (this.getRegion() == 1) {
            Logger.v("showTimingTask-继续定时，不更新时间");
            Common.getInstance().setOpenTiming(true);

        }
    }

    public void continueTimingTask2() {
        if (this.getRegion() == 1) {
            Logger.v("showTiming2Task-继续定时，不更新时间");
            Common.getInstance().setOpenTiming2(true);

        }
    }

    public void stopTimingTask() {
        Common.getInstance().setOpenTiming(false);
        Logger.v("showTimingTask-关闭定时");

    }

    public void stopTimingTask2() {
        Logger.v("showTiming2Task-关闭定时");
        Common.getInstance().setOpenTiming2(false);

    }

    public void lunBnAndNbn() {

    }

    //centerNative
    public void hideCenterNativeAd() {
        SDKWrapper.hideNativeAd();
    }

    /**
     * Acts only on entries that are both showing and ready. Flags are cleared before the type-12
     * reload so the new load starts from a not-ready state.
     */
    public void hideCenterNativeAd(String posId) {

        if (!TextUtils.isEmpty(posId)) {
            List<AdData> list = Common.getInstance().getDataLists();
            for (AdData adData : list) {
                if (adData.getPosId().equals(posId) && adData.isShowing()&&adData.isReady()) {
                    Logger.v("hideNativeAd:" + posId);
                    SDKWrapper.hideNativeAd(posId);

                    ModifyData.modifyDataShowingStatu(posId,false);
                    ModifyData.modifyDataReadyStatu(posId,false);
                    Common.getInstance().checkToLoadByPos(posId, 12,adData.getLinstener());
                }
            }

        }
    }

    //==============================START========noad===================
    public boolean checkNoAdDialog(int showpoint, String place) {

        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();


        if (!Common.getInstance().isCantoNoadDialog()) {
            return goPoint(showpoint, place);
        }
        Context context = WrapperApplicationManager.getInstance().getApplication();
        // V_STR is a length and V_LAST a start time, both compared in milliseconds against
        // currentTimeMillis. While inside that window, ads are switched off and nothing is shown.
        if (SharePreferencesUtil.sharePreHased(context, "V_STR") && System.currentTimeMillis() - SharePreferencesUtil.getSharePreferInfo(context, "V_LAST") <= SharePreferencesUtil.getSharePreferInfo(context, "V_STR")) {
            SDKWrapperConfig.getInstance().setNoAds(true);
            return false;
        }
        String noadTime = jsonObject.optString("NOAD_SHOW");
        if (!TextUtils.isEmpty(noadTime)) {
            Logger.v("noadShowPos :" + noadTime);
            int times = PolySDK.instance().getDayLimits(noadTime);
            int currentCount = PolySDK.instance().getCurrentShowCount(noadTime);

            long lastplay = PolySDK.instance().getLastDisplayTime(noadTime);
            int inter = PolySDK.instance().getInterval(noadTime);
            // A day limit of 0 means no cap. Example: limit 3 with 3 shows so far blocks the
            // dialog, and an interval of 60 requires more than 60000 ms since the last display.
            boolean canShow = PolySDK.instance().isPositionEnabled(noadTime) && (times == 0 || times > currentCount) && (System.currentTimeMillis() - lastplay) > inter * 1000;
            Logger.v("noadShowPos daylimit:" + times + ",showCount:" + currentCount + ",canShow:" + canShow);
            if (canShow) {
                // Count and time are recorded before the dialog appears, so an ignored dialog
                // still uses up a show.
                PolySDK.instance().updateCurrentShowCount(noadTime);
                PolySDK.instance().updateLastDisplayTime(noadTime);
                try {
                    // Pauses the timers and banner retries while the dialog is up. The "close"
                    // paths set it back to true.
                    jsonObject.put("focusing", false);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                Map<String, Object> mapKey = new HashMap<>();
                mapKey.put("times", "" + currentCount);
                SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getCurrentActivity(), "掉起dialog", mapKey);
                String choise = jsonObject.optString("CHOICES");
                // System dialog only when CHOICES is set and disabled. When CHOICES is unset or
                // enabled, the custom floating menu is used.
                if (!TextUtils.isEmpty(choise) && !PolySDK.instance().isPositionEnabled(choise)) {
                    showAdDialog(currentCount, showpoint, place);

                    return false;

                } else {
                    showFolatImg(currentCount, showpoint, place);
                    return false;
                }


            } else {
                return goPoint(showpoint, place);
            }
        } else {
            return goPoint(showpoint, place);
        }
    }


    /**
     * Point codes: 0 other-click, 1 level, 2 fv-only, 3 reward, 4 timer 1, 5–7 other-click 1–3, 8
     * timer 2. Any other value shows nothing and returns false.
     */
    public boolean goPoint(int point, String place) {
        boolean isnow = false;
        switch (point) {
            case 0:
                isnow = showOtherClickAd(place);
                break;
            case 1:
                isnow = showLevelAd(place);
                break;
            case 2:
                isnow = showOnlyFv(place);
                break;
            case 3:
                isnow = showReward(place);
                break;
            case 4:
                // Zeroing the stored timer interval makes the next checkTimer run draw a new
                // random interval.
                Common.timerInterval = 0;
                isnow = showTimerPoint(place);
                break;
            case 5:
                isnow = showOtherClickAd1(place);
                break;
            case 6:
                isnow = showOtherClickAd2(place);
                break;
            case 7:
                isnow = showOtherClickAd3(place);
                break;
            case 8:
                Common.timerInterval2 = 0;
                isnow = showTimerPoint2(place);
                break;
        }
        return isnow;

    }


    /**
     * The point code and place travel to WebViewActivity2 as the extras GO_FROM and place.
     */
    protected static void openUrl(Context context, String url, int placeint, String place) {
        Intent intent = new Intent(context, WebViewActivity2.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("GO_FROM", placeint);
        intent.putExtra("place", place);
        context.startActivity(intent);
    }

    /**
     * Positive button opens the H5 page. Negative button restores "focusing" and shows the ad that
     * was deferred.
     */
    void showAdDialog(int showCount, int point, String place) {
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        NoadUtil.showNoAdDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, Object> mapKey = new HashMap<>();
                mapKey.put("times", "" + showCount);
                SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getCurrentActivity(), "在弹窗时进入", mapKey);
                // noadRepetition is written only the first time, so the dedup event fires once per
                // install.
                if (!SharePreferencesUtil.sharePreHased(WrapperApplicationManager.getInstance().getCurrentActivity(), "noadRepetition")) {
                    Map<String, Object> mapKey2 = new HashMap<>();
                    mapKey2.put("排重进入", "dialog");
                    SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getCurrentActivity(), "排重进入H5", mapKey2);


                    SharePreferencesUtil.saveSharePreferInfo(WrapperApplicationManager.getInstance().getCurrentActivity(), "noadRepetition", System.currentTimeMillis());
                }
                WrapperApplicationManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        String url;
                        url = "http://m.noad.example/coin/exchange.html?a=null";
                        // A NOADURL position with a vendor value replaces the default URL.
                        if (!TextUtils.isEmpty(jsonObject.optString("NOADURL")) && !TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(jsonObject.optString("NOADURL")))) {
                            url = PolySDK.instance().getVendorAdPosition(jsonObject.optString("NOADURL"));
                        }
                        Logger.v("url:" + url);
                        openUrl(WrapperApplicationManager.getInstance().getCurrentActivity(), url, point, place);
                    }
                });
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    jsonObject.put("focusing", true);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                goPoint(point, place);
            }
        });
    }

    /**
     * Each call builds the menu anew, so its buttons act on this call's showCount, point and place.
     */
    void showFolatImg(int showCount, int point, String place) {

        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();

        Activity act = WrapperApplicationManager.getInstance().getCurrentActivity();
        noAdMenu = new NoAdMenu(act, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (noAdMenu != null) {
                        noAdMenu.dismiss();
                    }
                    jsonObject.put("focusing", true);

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                goPoint(point, place);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noAdMenu != null) {
                    noAdMenu.dismiss();
                }

                Map<String, Object> mapKey = new HashMap<>();
                mapKey.put("times", "" + showCount);
                SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getCurrentActivity(), "在自定义弹窗进入H5", mapKey);
                if (!SharePreferencesUtil.sharePreHased(WrapperApplicationManager.getInstance().getCurrentActivity(), "noadRepetition")) {
                    Map<String, Object> mapKey2 = new HashMap<>();
                    mapKey2.put("排重进入", "dialog");
                    SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getCurrentActivity(), "排重进入H5", mapKey2);


                    SharePreferencesUtil.saveSharePreferInfo(WrapperApplicationManager.getInstance().getCurrentActivity(), "noadRepetition", System.currentTimeMillis());
                }
                WrapperApplicationManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String url;
                        url = "http://m.noad.example/coin/exchange.html?a=null";
                        if (!TextUtils.isEmpty(jsonObject.optString("NOADURL")) && !TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(jsonObject.optString("NOADURL")))) {
                            url = PolySDK.instance().getVendorAdPosition(jsonObject.optString("NOADURL"));
                        }
                        Logger.v("url:" + url);
                        openUrl(WrapperApplicationManager.getInstance().getCurrentActivity(), url, point, place);
                    }
                });

            }
        });
        // Showing happens on the UI thread because checkNoAdDialog can be reached from the
        // thread-pool timers.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (noAdMenu != null) {
                    noAdMenu.show();
                }

            }
        });
    }
    //==============================END========noad===================

    public boolean canToLevel() {
        long level_interval = 3;
        long fvstart = 5;

        long mutualTime = 2;
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();

        if (!TextUtils.isEmpty(jsonObject.optString("LV_INTERVAL")) && PolySDK.instance().isPositionEnabled(jsonObject.optString("LV_INTERVAL"))) {
            level_interval = PolySDK.instance().getInterval(jsonObject.optString("LV_INTERVAL"));

        }

        if (!TextUtils.isEmpty(jsonObject.optString("fvstrart")) && PolySDK.instance().isPositionEnabled(jsonObject.optString("fvstrart"))) {
            fvstart = PolySDK.instance().getInterval(jsonObject.optString("fvstrart"));

        }


        if (!TextUtils.isEmpty(jsonObject.optString("mutualTime")) && PolySDK.instance().isPositionEnabled(jsonObject.optString("mutualTime"))) {
            mutualTime = PolySDK.instance().getInterval(jsonObject.optString("mutualTime"));
        }


        long lastLevelTime = Common.getInstance().getLastLevelTime();
        // abs keeps a stored time later than now from blocking the check.
        long inter = Math.abs(System.currentTimeMillis() - lastLevelTime) / 1000;
        long interval = (System.currentTimeMillis() - Common.getInstance().getLastPlaceTime()) / 1000;
        Logger.v("距离开始时间:" + ((System.currentTimeMillis() - Common.getInstance().getGamestarttime()) / 1000)
                + "\n啓動開屏靜默時間：" + fvstart
                + "\n上次展示时间:" + lastLevelTime
                + "\n距離上次展示时间:" + inter
                + "\n后台设置互斥时间：" + mutualTime + ",当前距离互斥时间：" + interval);
        // The start-up quiet time is skipped once any level ad time has been recorded
        // (lastLevelTime != 0).
        if (interval >= mutualTime && inter >= level_interval && ((System.currentTimeMillis() - Common.getInstance().getGamestarttime()) >= fvstart * 1000 || lastLevelTime != 0)) {
            Logger.v("canToLevel:true");
            return true;
        }
        Logger.v("canToLevel:false");
        return false;
    }

    /**
     * Only the per-type gap decides the result, 10 s by default or OTHER_INTERVAL's interval. The
     * mutual time read here does not affect it.
     */
    public boolean canToClickOther() {
        long other_interval = 10;
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        if (!TextUtils.isEmpty(jsonObject.optString("OTHER_INTERVAL")) && PolySDK.instance().isPositionEnabled(jsonObject.optString("OTHER_INTERVAL"))) {
            other_interval = PolySDK.instance().getInterval(jsonObject.optString("OTHER_INTERVAL"));
        }
        long mutualTime = 2;
        if (!TextUtils.isEmpty(jsonObject.optString("mutualTime")) && PolySDK.instance().isPositionEnabled(jsonObject.optString("mutualTime"))) {
            mutualTime = PolySDK.instance().getInterval(jsonObject.optString("mutualTime"));
        }

        long lastOtherTime = Common.getInstance().getLastotherTime();
        long inter = Math.abs(System.currentTimeMillis() - lastOtherTime) / 1000;
        long interval = (System.currentTimeMillis() - Common.getInstance().getLastPlaceTime()) / 1000;
        Logger.v("canToClickOther:间隔时间：" + other_interval + ",实际间隔：" + inter);
        if (inter < other_interval) {
            Logger.v("canToClickOther:false");
            return false;
        }
        Logger.v("canToClickOther:true");

        return true;
    }

    protected boolean canToClick1Other() {
        long other_interval = 10;
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        if (!TextUtils.isEmpty(jsonObject.optString("OTHER1_INTERVAL")) && PolySDK.instance().isPositionEnabled(jsonObject.optString("OTHER1_INTERVAL"))) {
            other_interval = PolySDK.instance().getInterval(jsonObject.optString("OTHER1_INTERVAL"));
        }
        long mutualTime = 2;
        if (!TextUtils.isEmpty(jsonObject.optString("mutualTime")) && PolySDK.instance().isPositionEnabled(jsonObject.optString("mutualTime"))) {
            mutualTime = PolySDK.instance().getInterval(jsonObject.optString("mutualTime"));
        }

        long lastOtherTime = Common.getInstance().getLastother1Time();
        long inter = Math.abs(System.currentTimeMillis() - lastOtherTime) / 1000;
        long interval = (System.currentTimeMillis() - Common.getInstance().getLastPlaceTime()) / 1000;
        if (inter < other_interval) {
            Logger.v("canToClick1Other:false");
            return false;
        }
        Logger.v("canToClick1Other:true" + ",delta:" + inter + ",interval:" + other_interval);
        return true;
    }

    protected boolean canToClick2Other() {
        long other_interval = 10;
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        if (!TextUtils.isEmpty(jsonObject.optString("OTHER2_INTERVAL")) && PolySDK.instance().isPositionEnabled(jsonObject.optString("OTHER2_INTERVAL"))) {
            other_interval = PolySDK.instance().getInterval(jsonObject.optString("OTHER2_INTERVAL"));
        }
        long mutualTime = 2;
        if (!TextUtils.isEmpty(jsonObject.optString("mutualTime")) && PolySDK.instance().isPositionEnabled(jsonObject.optString("mutualTime"))) {
            mutualTime = PolySDK.instance().getInterval(jsonObject.optString("mutualTime"));
        }

        long lastOtherTime = Common.getInstance().getLastother2Time();
        long inter = Math.abs(System.currentTimeMillis() - lastOtherTime) / 1000;
        long interval = (System.currentTimeMillis() - Common.getInstance().getLastPlaceTime()) / 1000;
        if (inter < other_interval) {
            Logger.v("canToClick2Other:false");
            return false;
        }
        Logger.v("canToClick2Other:true" + ",delta:" + inter + ",interval:" + other_interval);
        return true;
    }

    protected boolean canToClick3Other() {
        long other_interval = 10;
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        if (!TextUtils.isEmpty(jsonObject.optString("OTHER3_INTERVAL")) && PolySDK.instance().isPositionEnabled(jsonObject.optString("OTHER3_INTERVAL"))) {
            other_interval = PolySDK.instance().getInterval(jsonObject.optString("OTHER3_INTERVAL"));
        }
        long mutualTime = 2;
        if (!TextUtils.isEmpty(jsonObject.optString("mutualTime")) && PolySDK.instance().isPositionEnabled(jsonObject.optString("mutualTime"))) {
            mutualTime = PolySDK.instance().getInterval(jsonObject.optString("mutualTime"));
        }

        long lastOtherTime = Common.getInstance().getLastother3Time();
        long inter = Math.abs(System.currentTimeMillis() - lastOtherTime) / 1000;
        long interval = (System.currentTimeMillis() - Common.getInstance().getLastPlaceTime()) / 1000;
        if (inter < other_interval) {
            Logger.v("canToClick3Other:false");
            return false;
        }
        Logger.v("canToClick3Other:true" + ",delta:" + inter + ",interval:" + other_interval);
        return true;
    }

    /**
     * Returns 0 only when REGION is set and its position is disabled. Unset or enabled gives 1,
     * which enables the timing tasks and suppresses the pause icon.
     */
    public int getRegion() {
        String region = SDKWrapperConfig.getInstance().getJsonObject().optString("REGION");
        if (!TextUtils.isEmpty(region)) {
            if (!PolySDK.instance().isPositionEnabled(region)) {
                Logger.v("----瓶----" + region);
                return 0;
            } else {
                Logger.v("--非--瓶----" + region);
                return 1;

            }
        } else {
            Logger.v("--非--瓶----" + region);
            return 1;
        }

    }

    public void checkWuNtd() {

    }

    /**
     * Null means no stage override. Subclasses may return a Stage whose timer settings replace the
     * fv_aotu values.
     */
    protected Stage getCurrentStage() {
        return null;
    }

    /**
     * Runs on the thread pool, so it must not touch views. It does nothing while a fullscreen or
     * rewarded ad is showing.
     */
    protected void checkTimer() {
        ThreadPoolUtils.submit(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
                if (Common.getInstance().isShowingFv() || Common.getInstance().isShowingRv()) {

                    return;
                }
                Stage stage = Strategy.this.getCurrentStage();
                boolean timer1 = false;
                if (!TextUtils.isEmpty(jsonObject.optString("fv_aotu")) && PolySDK.instance().isPositionEnabled(jsonObject.optString("fv_aotu"))) {
                    timer1 = true;
                }


                if (!TextUtils.isEmpty(jsonObject.optString("fv_aotu"))) {
                    interval = PolySDK.instance().getInterval(jsonObject.optString("fv_aotu"));
                }
                int posibility = (int) (PolySDK.instance().getProbability(jsonObject.optString("fv_aotu")) * 100);
                int diltatime = (int) (PolySDK.instance().getDcr(jsonObject.optString("fv_aotu")) * 100);

                // A stage replaces the on/off state and interval, and fixes both spread values at
                // 8. For example, an interval of 60 gives 52..67 s.
                if (stage != null) {
                    timer1 = stage.getTimer1().isOn();
                    interval = stage.getTimer1().getInterval();
                    posibility = 8;
                    diltatime = 8;
                }


                if (Common.getInstance().isOpenTiming() && timer1) {
                    if (interval == 0) {
                        Logger.v("timer interval未设置，不启用:" + jsonObject.optString("fv_aotu"));
                        return;
                    }
                    // Normalises the spread: 100% gives no early offset, 30% or more is capped at
                    // 10, and 1–29 is kept as is.
                    if (posibility == 100) {
                        posibility = 0;
                    } else if (posibility >= 30) {
                        posibility = 10;
                    }
                    // The interval is drawn once and kept until goPoint(4) zeroes it. Example:
                    // interval 60, probability 0.2 → 20, dcr 0.1 → 10, so nextInt(30) + 40 gives
                    // 40..69 s.
                    if (Common.timerInterval == 0) {
                        if (posibility == 0 && diltatime == 0) {
                            Common.timerInterval = interval;
                        } else {
                            Random random = new Random();
                            Common.timerInterval = random.nextInt(posibility + diltatime) + (interval - posibility);
                        }

                    }


                    long mutualTime = 2;
                    if (!TextUtils.isEmpty(jsonObject.optString("mutualTime")) && PolySDK.instance().isPositionEnabled(jsonObject.optString("mutualTime"))) {
                        mutualTime = PolySDK.instance().getInterval(jsonObject.optString("mutualTime"));
                    }

                    // This local shadows the static interval field for the rest of the block.
                    long interval = (System.currentTimeMillis() - Common.getInstance().getLastPlaceTime()) / 1000;
                    long inter = (System.currentTimeMillis() - Common.getInstance().getLastTimerOrLevelTime()) / 1000;
                    Logger.v(",实际：timerInterval:" + Common.timerInterval + "间隔：" + inter + "\n后台设置互斥时间：" + mutualTime + ",当前距离互斥时间：" + interval);

                    // Fires only when the mutual gap has passed and timerInterval seconds have
                    // elapsed both since the last timer ad and since game start.
                    if (interval >= mutualTime && System.currentTimeMillis() - Common.getInstance().getLastTimerTime() >= Common.timerInterval * 1000L &&
                            System.currentTimeMillis() - Common.getInstance().getGamestarttime() >= Common.timerInterval * 1000L) {

                        checkNoAdDialog(4, "timer");

                    }
                }
            }
        });
    }

    /**
     * Same scheme as checkTimer for the second timer, using fv_aotu2, interval2, timerInterval2
     * and getLastTimerTime2. It feeds point 8.
     */
    protected void checkTimer2() {
        ThreadPoolUtils.submit(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
                if (Common.getInstance().isShowingFv() || Common.getInstance().isShowingRv()) {

                    return;
                }
                Stage stage = Strategy.this.getCurrentStage();
                boolean timer2 = false;
                if (!TextUtils.isEmpty(jsonObject.optString("fv_aotu2")) && PolySDK.instance().isPositionEnabled(jsonObject.optString("fv_aotu2"))) {
                    timer2 = true;
                }


                if (!TextUtils.isEmpty(jsonObject.optString("fv_aotu2"))) {
                    interval2 = PolySDK.instance().getInterval(jsonObject.optString("fv_aotu2"));
                }
                int posibility = (int) (PolySDK.instance().getProbability(jsonObject.optString("fv_aotu2")) * 100);
                int diltatime = (int) (PolySDK.instance().getDcr(jsonObject.optString("fv_aotu2")) * 100);
                if (stage != null) {
                    timer2 = stage.getTimer2().isOn();
                    interval2 = stage.getTimer2().getInterval();
                    posibility = 8;
                    diltatime = 8;
                }


                if (Common.getInstance().isOpenTiming2() && timer2) {
                    if (interval2 == 0) {
                        Logger.v("timer2 interval未设置，不启用:" + jsonObject.optString("fv_aotu2"));
                        return;
                    }
                    if (posibility == 100) {
                        posibility = 0;
                    } else if (posibility >= 30) {
                        posibility = 10;
                    }
                    if (Common.timerInterval2 == 0) {
                        if (posibility == 0 && diltatime == 0) {
                            Common.timerInterval2 = interval2;
                        } else {
                            Random random = new Random();
                            Common.timerInterval2 = random.nextInt(posibility + diltatime) + (interval2 - posibility);
                        }

                    }


                    long mutualTime = 2;
                    if (!TextUtils.isEmpty(jsonObject.optString("mutualTime")) && PolySDK.instance().isPositionEnabled(jsonObject.optString("mutualTime"))) {
                        mutualTime = PolySDK.instance().getInterval(jsonObject.optString("mutualTime"));
                    }

                    long interval = (System.currentTimeMillis() - Common.getInstance().getLastPlaceTime()) / 1000;//与上次互斥的时间间隔

                    if (interval >= mutualTime && (System.currentTimeMillis() - Common.getInstance().getLastTimerTime2() >= Common.timerInterval2 * 1000L &&
                            (System.currentTimeMillis() - Common.getInstance().getGamestarttime() >= Common.timerInterval2 * 1000L))) {
                        checkNoAdDialog(8, "timer");
                    }

                }
            }
        });
    }

    /**
     * "key" is a config key, not a position. The position is read from the config first, and an
     * empty value loads nothing.
     */
    void loadAd(String key) {

        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        String pos = jsonObject.optString(key);
        Logger.v("str:" + key + ",pos:" + pos);
        if (!TextUtils.isEmpty(pos)) {
            loadAdByPos(pos);
        }
    }


    /**
     * The first argument goes to the negative "退出" button and the second to the positive "继续玩"
     * button. The dialog cannot be cancelled by back or an outside touch.
     */
    static void showExitDialog(DialogInterface.OnClickListener exitListener, DialogInterface.OnClickListener continueListener) {
        Activity activity = WrapperApplicationManager.getInstance().getCurrentActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("退出游戏")
                .setMessage("请问您是要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("继续玩", continueListener)
                .setNegativeButton("退出", exitListener);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    long lastThreadInfoTime = 0;

    /**
     * Debug only. Runs only when logging is on and at most once per 10 s, counting all threads by
     * state.
     */
    public void printAllThreadInfo() {

        if (SDKWrapperConfig.getInstance().isLoggable()) {
            if (System.currentTimeMillis() - lastThreadInfoTime >= 10 * 1000) {
                lastThreadInfoTime = System.currentTimeMillis();
                Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();

                int NEW = 0;
                int BLOCKED = 0;
                int RUNNABLE = 0;
                int WAITING = 0;
                int TIMED_WAITING = 0;
                int TERMINATED = 0;

                Logger.d("线程总数 = " + allStackTraces.size());
                for (Map.Entry<Thread, StackTraceElement[]> entry : allStackTraces.entrySet()) {
                    Thread thread = entry.getKey();

                    if (thread.getState() == Thread.State.NEW) {
                        NEW++;
                    } else if (thread.getState() == Thread.State.BLOCKED) {
                        BLOCKED++;

                    } else if (thread.getState() == Thread.State.RUNNABLE) {
                        RUNNABLE++;

                    } else if (thread.getState() == Thread.State.WAITING) {
                        WAITING++;

                    } else if (thread.getState() == Thread.State.TIMED_WAITING) {
                        TIMED_WAITING++;

                    } else if (thread.getState() == Thread.State.TERMINATED) {
                        TERMINATED++;
                    }

                }
                Logger.d("线程：" + "NEW:" + NEW + "\nBLOCKED:" + BLOCKED + "\nRUNNABLE:" + RUNNABLE + "\nWAITING:" + WAITING + "\nTIMED_WAITING:" + TIMED_WAITING + "\nTERMINATED:" + TERMINATED);
            }
        }
    }


}
