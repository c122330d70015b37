/*
 * Registers each ad position named in the SDK wrapper's JSON config with Common, pairing it with
 * an ad type number and one of the ListenerHelper callbacks, and starts the first loads.
 * EssEleven.load calls load. The native callbacks call loadNtdLists after a click or dismiss, and
 * it reloads at most once per 11000 ms. Native positions from ntdlists are loaded one after
 * another on growing delays rather than all at once.
 */
package com.android.newstr.strategy.ess.eleven;

import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.android.newstr.util.ThreadPoolUtils;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

class ToLoad {
    /**
     * Starts at 0, so the first loadNtdLists call always passes the throttle.
     */
    static long lastLoadTime = 0;//最后一次加载ntdlists的时间

    static void load() {
        JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
        String LV_INFV_GM_2 = rootJson.optString("LV_INFV_GM_2");
        Common common = Common.getInstance();
        if(common == null){
            return;
        }
        // Each position is registered only when its key is present and non-empty. The type number
        // and listener chosen here decide which callbacks the position gets and which loadAdByPos
        // branch it takes.
        if(!TextUtils.isEmpty(LV_INFV_GM_2)){
            common.addAdData(LV_INFV_GM_2,15,"LV_INFV_GM_2", ListenerHelper.fullListener);
        }
        String LV_RV_233_3 = rootJson.optString("LV_RV_233_3");
        if(!TextUtils.isEmpty(LV_RV_233_3)){
            common.addAdData(LV_RV_233_3,22,"LV_RV_233_3", ListenerHelper.essRewardListener);
        }
        String LV_FV_233_4 = rootJson.optString("LV_FV_233_4");
        if(!TextUtils.isEmpty(LV_FV_233_4)){
            common.addAdData(LV_FV_233_4,5,"LV_FV_233_4", ListenerHelper.essFullListener);
        }
        String RV_GM = rootJson.optString("RV_GM");
        if(!TextUtils.isEmpty(RV_GM)){
            common.addAdData(RV_GM,4,"RV_GM", ListenerHelper.rewardListener);
        }
        String RV_233 = rootJson.optString("RV_233");
        if(!TextUtils.isEmpty(RV_233)){
            common.addAdData(RV_233,4,"RV_233", ListenerHelper.essRewardListener);
        }

        String OTHER_INFV_Pos = rootJson.optString("OTHER_INFV");
        if(!TextUtils.isEmpty(OTHER_INFV_Pos)){
            common.addAdData(OTHER_INFV_Pos,24,"OTHER_INFV", ListenerHelper.fullListener);
            // OTHER_INFV is the only keyed position here that is both registered and loaded at
            // once.
            common.checkToLoadByPos(OTHER_INFV_Pos, 24,ListenerHelper.fullListener);
        }

        // When ntdlists is absent, splitting the empty default gives one empty id, which is still
        // registered and scheduled.
        List<String> natives = Arrays.asList(rootJson.optString("ntdlists", "").split(","));
        int i = 1;
        if(natives != null){
            for (String pos : natives) {
                common.addAdData(pos,12,"ntdlists", ListenerHelper.ntdListener);
                ThreadPoolUtils.submit(new Runnable() {
                    @Override
                    public void run() {
                        common.checkToLoadByPos(pos,12, ListenerHelper.ntdListener);
                    }
                },i * 6000);
                i++;
            }
        }
        String ntd2 = rootJson.optString("ntd2");
        if(!TextUtils.isEmpty(ntd2)){
            common.addAdData(ntd2,12,"ntd2", ListenerHelper.ntdListener);
        }

        String rv2 = rootJson.optString("rv2");
        if(!TextUtils.isEmpty(rv2)){
            common.addAdData(rv2,4,"rv2", ListenerHelper.rewardListener);
        }

        // These three are loaded directly through SDKWrapper with the ess listeners, without the
        // emptiness check used above.
        SDKWrapper.loadRewardedAd(LV_RV_233_3,ListenerHelper.essRewardListener);
        SDKWrapper.loadRewardedAd(RV_233,ListenerHelper.essRewardListener);
        SDKWrapper.loadFullscreenAd(LV_FV_233_4,ListenerHelper.essFullListener);

        String nbnStrs = rootJson.optString("nbn", "");
        // Common.nbnStr is replaced with a fresh mutable list, so a repeated load does not keep
        // old entries.
        Common.nbnStr = new ArrayList<>(Arrays.asList(nbnStrs.split(",")));
        List<String> re_nbn = new ArrayList<>();//存储为后台没有开启的坑位
        if(Common.nbnStr != null){
            for (String pos : Common.nbnStr) {
                common.addAdData(pos,12,"nbn", ListenerHelper.ntdListener);
                // Positions that are disabled or have no vendor position for type 12 are collected
                // and removed after the loop, because removing them while iterating nbnStr would
                // break the iteration; they stay registered through addAdData.
                if(!PolySDK.instance().isPositionEnabled(pos) || TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(12, pos))){
                    re_nbn.add(pos);//过滤后台没有添加的坑位
                }
            }
        }
        Common.nbnStr.removeAll(re_nbn);
    }

    static void loadNtdLists() {
        // Example: a click at time 0 reloads, and a dismiss 5000 ms later is skipped; the next
        // reload can happen from 11000 ms on.
        if (System.currentTimeMillis() - lastLoadTime < 11000) {//时间不够不加载
            return;
        }
        lastLoadTime = System.currentTimeMillis();

        List<String> natives = Arrays.asList(SDKWrapperConfig.getInstance().getJsonObject().optString("ntdlists", "").split(","));
        int i = 1;
        final Common common = Common.getInstance();
        if(common == null){
            return;
        }
        for (final String pos : natives) {
            ThreadPoolUtils.submit(new Runnable() {
                @Override
                public void run() {
                    common.checkToLoadByPos(pos,12,ListenerHelper.ntdListener);
                }
            },i * 6000);
            i++;
        }
    }

}
