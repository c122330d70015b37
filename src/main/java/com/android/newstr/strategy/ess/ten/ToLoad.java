/*
 * Registers each position named in SDKWrapperConfig's JSON with Common under a type code and
 * listener from ListenerHelper, and starts its first loads. load adds entries only for keys that
 * are non-empty, staggers native loads six seconds apart, loads OTHER_INFV, both 233 reward
 * positions and LV_FV_233_4 immediately, then builds Common.nbnStr from the nbn list. loadNtdLists
 * repeats only the staggered native loading and is called by ntdListener after it hides overlapped
 * natives.
 */
package com.android.newstr.strategy.ess.ten;

import android.os.Handler;
import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

class ToLoad {
    static void load() {
        JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();

        String LV_INFV_GM_2 = rootJson.optString("LV_INFV_GM_2");
        if (!TextUtils.isEmpty(LV_INFV_GM_2)) {
            // The type codes set here (15, 22, 5, 4 and 24) are what EssTen.loadAdByPos switches
            // on later. It reloads 15, 24 and 4 but not 22 or 5.
            Common.getInstance().addAdData(LV_INFV_GM_2, 15, "LV_INFV_GM_2", ListenerHelper.fullListener);
        }
        String LV_RV_233_3 = rootJson.optString("LV_RV_233_3");
        if (!TextUtils.isEmpty(LV_RV_233_3)) {
            Common.getInstance().addAdData(LV_RV_233_3, 22, "LV_RV_233_3", ListenerHelper.essRewardListener);
        }
        String LV_FV_233_4 = rootJson.optString("LV_FV_233_4");
        if (!TextUtils.isEmpty(LV_FV_233_4)) {
            Common.getInstance().addAdData(LV_FV_233_4, 5, "LV_FV_233_4", ListenerHelper.essFullListener);
        }
        String RV_GM = rootJson.optString("RV_GM");
        if (!TextUtils.isEmpty(RV_GM)) {
            Common.getInstance().addAdData(RV_GM, 4, "RV_GM", ListenerHelper.rewardListener);
        }
        String RV_233 = rootJson.optString("RV_233");
        if (!TextUtils.isEmpty(RV_233)) {
            Common.getInstance().addAdData(RV_233, 4, "RV_233", ListenerHelper.essRewardListener);
        }
        String OTHER_INFV = rootJson.optString("OTHER_INFV");
        if (!TextUtils.isEmpty(OTHER_INFV)) {
            Common.getInstance().addAdData(OTHER_INFV, 24, "OTHER_INFV", ListenerHelper.fullListener);
        }

        String ntd = rootJson.optString("ntdlists", "");
        List<String> natives = Arrays.asList(ntd.split(","));
        int k = 1;
        for (String pos : natives) {
            // Each native is registered at once, but its load is delayed k × 6000 ms, so the first
            // loads at 6 s, the second at 12 s, and so on.
            Common.getInstance().addAdData(pos, 12, "ntdlists", ListenerHelper.ntdListener);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Common.getInstance().checkToLoadByPos(pos, 12, ListenerHelper.ntdListener);
                }
            }, k * 6000);
            k++;

        }

        // OTHER_INFV goes through Common now instead of waiting in the staggered queue.
        Common.getInstance().checkToLoadByPos(OTHER_INFV,24, ListenerHelper.fullListener);
        //一上来加载激励和全屏
        SDKWrapper.loadRewardedAd(LV_RV_233_3, ListenerHelper.essRewardListener);
        SDKWrapper.loadRewardedAd(RV_233, ListenerHelper.essRewardListener);
        SDKWrapper.loadFullscreenAd(LV_FV_233_4, ListenerHelper.essFullListener);

        String nbnStrs = rootJson.optString("nbn", "");
        Common.nbnStr = new ArrayList<>(Arrays.asList(nbnStrs.split(",")));
        List<String> re_nbn = new ArrayList<>();
        if (Common.nbnStr != null) {
            for (String pos : Common.nbnStr) {
                // Every nbn position is registered, even one that is then dropped from nbnStr.
                Common.getInstance().addAdData(pos, 12, "nbn", ListenerHelper.ntdListener);
                // A position is dropped if PolySDK has it disabled or has no vendor position for
                // type 12. Drops are collected and removed after the loop, so nbnStr is not
                // changed while being iterated.
                if(!PolySDK.instance().isPositionEnabled(pos)||TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(12,pos))){
                    re_nbn.add(pos);
                }
            }
        }
        Common.nbnStr.removeAll(re_nbn);
    }

    /**
     * Nothing is registered here, only scheduled, so it relies on the entries that load added.
     * Each call queues a fresh batch, so quick repeated calls overlap their batches.
     */
    static void loadNtdLists() {//用于原生
        JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
        String ntd = rootJson.optString("ntdlists", "");
        List<String> natives = Arrays.asList(ntd.split(","));
        int k = 1;
        for (String pos : natives) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Common.getInstance().checkToLoadByPos(pos, 12, ListenerHelper.ntdListener);
                }
            }, k * 6000);
            k++;

        }
    }
}
