/*
 * Registers the ad positions named in the shared JSON config with Common, pairing each config key
 * with a numeric type and a listener from ListenerHelper, and preloads some of them. Interstitial
 * keys use type 15 (infv, infv2) or 24 (OTHER_INFV, OTHER_INFV2), reward keys use type 4, and the
 * comma-separated nbn list uses type 12. Empty config values are skipped, except in the nbn list.
 * It also rebuilds the static Common.nbnStr list, keeping only the nbn positions that PolySDK
 * reports enabled and that have a type-12 vendor position.
 */
package com.android.newstr.strategy.ess.fifteen;

import android.os.Handler;
import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 策略
 */
class ToLoad {


    static void load() {
        JSONObject jsonObjectConfig = SDKWrapperConfig.getInstance().getJsonObject();

        String PARA_INFV = jsonObjectConfig.optString("infv");
        if (!TextUtils.isEmpty(PARA_INFV))
            Common.getInstance().addAdData(PARA_INFV, 15, "infv", ListenerHelper.fullListener);
        String PARA_INFV2 = jsonObjectConfig.optString("infv2");
        if (!TextUtils.isEmpty(PARA_INFV2))
            Common.getInstance().addAdData(PARA_INFV2, 15, "infv2", ListenerHelper.fullListener);

        String PARA_OTHER_INFV = jsonObjectConfig.optString("OTHER_INFV");
        if (!TextUtils.isEmpty(PARA_OTHER_INFV)) {
            Common.getInstance().addAdData(PARA_OTHER_INFV, 24, "OTHER_INFV", ListenerHelper.fullListener);
            // The no-argument Handler binds to the calling thread's Looper, so load must run on a
            // thread that has one. The OTHER_INFV preload waits 4000 ms, while OTHER_INFV2 below
            // is loaded at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Common.getInstance().checkToLoadByPos(PARA_OTHER_INFV, 24, ListenerHelper.fullListener);
                }
            }, 4000);
        }
        String PARA_OTHER_INFV2 = jsonObjectConfig.optString("OTHER_INFV2");
        if (!TextUtils.isEmpty(PARA_OTHER_INFV2)) {
            Common.getInstance().addAdData(PARA_OTHER_INFV2, 24, "OTHER_INFV2", ListenerHelper.fullListener);
            Common.getInstance().checkToLoadByPos(PARA_OTHER_INFV2, 24, ListenerHelper.fullListener);
        }

        String rv = jsonObjectConfig.optString("rv");
        if (!TextUtils.isEmpty(rv))
            Common.getInstance().addAdData(rv, 4, "rv", ListenerHelper.rewardListener);//激励

        String rv2 = jsonObjectConfig.optString("rv2");
        if (!TextUtils.isEmpty(rv2))
            Common.getInstance().addAdData(rv2, 4, "rv2", ListenerHelper.rewardListener);//激励

        // An absent nbn key becomes an empty string, which split turns into a one-element list
        // holding an empty string, so the loop below still runs once.
        String nbnStrs = jsonObjectConfig.optString("nbn", "");
        Common.nbnStr = new ArrayList<String>(Arrays.asList(nbnStrs.split(",")));
        List<String> re_nbn = new ArrayList<>();
        if (Common.nbnStr != null) {
            for (String pos : Common.nbnStr) {
                Common.getInstance().addAdData(pos, 12, "nbn", ListenerHelper.ntdListener);
                // A position is queued for removal when PolySDK disables it or has no type-12
                // vendor position for it. It stays registered through addAdData above.
                if (!PolySDK.instance().isPositionEnabled(pos)|| TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(12,pos))){//不显示的方框 删除
                    re_nbn.add(pos);
                }
            }
        }
        // Removal happens after the loop so nbnStr is not changed while it is being iterated.
        // removeAll drops every occurrence, so duplicated entries go together.
        Common.nbnStr.removeAll(re_nbn);
    }


}
