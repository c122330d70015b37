/*
 * Registers the fourteen strategy's positions from the JSON config with Common and preloads some
 * of them at once. Each non-empty key gets a type and a listener: infv (15) and OTHER_INFV (24)
 * use the full-screen listener, rv and rv2 (4) use the reward listener, and ntd and each nbn entry
 * (12) use the native listener. Only OTHER_INFV and ntd are preloaded here; EssFourteen loads rv
 * later. Common.nbnStr is then reset to the nbn entries that PolySDK enables and maps to a type-12
 * vendor position.
 */
package com.android.newstr.strategy.ess.fourteen;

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

        String rv = jsonObjectConfig.optString("rv");
        if (!TextUtils.isEmpty(rv))
            Common.getInstance().addAdData(rv, 4, "rv", ListenerHelper.rewardListener);//激励

        String OTHER_INFV = jsonObjectConfig.optString("OTHER_INFV");
        if (!TextUtils.isEmpty(OTHER_INFV)) {
            Common.getInstance().addAdData(OTHER_INFV, 24, "OTHER_INFV", ListenerHelper.fullListener);
            Common.getInstance().checkToLoadByPos(OTHER_INFV, 24, ListenerHelper.fullListener);
        }

        String ntd = jsonObjectConfig.optString("ntd");
        if (!TextUtils.isEmpty(ntd)) {
            Common.getInstance().addAdData(ntd, 12, "ntd", ListenerHelper.ntdListener);
            Common.getInstance().checkToLoadByPos(ntd, 12, ListenerHelper.ntdListener);
        }

        String rv2 = jsonObjectConfig.optString("rv2");
        if (!TextUtils.isEmpty(rv2))
            Common.getInstance().addAdData(rv2, 4, "rv2", ListenerHelper.rewardListener);//激励

        // An absent nbn key becomes an empty string, which split turns into one empty element, so
        // the loop below still registers one entry.
        String nbnStrs = jsonObjectConfig.optString("nbn", "");
        Common.nbnStr = new ArrayList<String>(Arrays.asList(nbnStrs.split(",")));
        List<String> re_nbn = new ArrayList<>();
        if (Common.nbnStr != null) {
            for (String pos : Common.nbnStr) {
                Common.getInstance().addAdData(pos, 12, "nbn", ListenerHelper.ntdListener);
                // Disabled or unmapped positions stay registered above but are queued for removal
                // from nbnStr. Removal waits until after the loop so the list is not changed while
                // it is being iterated.
                if (!PolySDK.instance().isPositionEnabled(pos)||TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(12,pos))){//不显示的方框 删除
                    re_nbn.add(pos);
                }
            }
        }
        Common.nbnStr.removeAll(re_nbn);
    }
}
