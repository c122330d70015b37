/*
 * Reads ad position ids from the remote JSON and registers each non-empty one with Common, giving
 * a type code (15 or 24 full-screen, 4 reward, 12 native), its config key name and the listener
 * that matches that type. Only OTHER_INFV is loaded straight away. The comma-separated "nbn" list
 * is also stored in Common.nbnStr, with disabled positions filtered out.
 */
package com.android.newstr.strategy.ess.twelve;

import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

class ToLoad {
    static void load() {
        JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
        String infv = rootJson.optString("infv");
        if (!TextUtils.isEmpty(infv)) {
            // The same fullListener serves both infv (type 15) and OTHER_INFV (type 24); it tells
            // them apart by comparing pos with these config values.
            Common.getInstance().addAdData(infv, 15, "infv", ListenerHelper.fullListener);
        }
        String rv_gm = rootJson.optString("RV_GM");
        if (!TextUtils.isEmpty(rv_gm)) {
            Common.getInstance().addAdData(rv_gm, 4, "RV_GM", ListenerHelper.rewardListener);
        }
        String rv = rootJson.optString("rv");//reward
        if (!TextUtils.isEmpty(rv)) {
            Common.getInstance().addAdData(rv, 4, "rv", ListenerHelper.rewardListener);
        }
        String other_infv = rootJson.optString("OTHER_INFV");//other infv
        if (!TextUtils.isEmpty(other_infv)) {
            Common.getInstance().addAdData(other_infv, 24, "OTHER_INFV", ListenerHelper.fullListener);
            // Preloading OTHER_INFV here lets OnlyIn, which firstEnterAd calls, use it early.
            Common.getInstance().checkToLoadByPos(other_infv, 24, ListenerHelper.fullListener);
        }
        String ntd = rootJson.optString("ntd");
        if (!TextUtils.isEmpty(ntd)) {
            Common.getInstance().addAdData(ntd, 12, "ntd", ListenerHelper.ntdListener);
        }

        String rv2 = rootJson.optString("rv2");//reward
        if (!TextUtils.isEmpty(rv2)) {
            Common.getInstance().addAdData(rv2, 4, "rv2", ListenerHelper.rewardListener);
        }
        String nbnStrs = rootJson.optString("nbn", "");
        // A missing or empty "nbn" still splits into a one-element list, since String.split keeps
        // a lone empty token.
        Common.nbnStr = new ArrayList<String>(Arrays.asList(nbnStrs.split(",")));
        List<String> re_nbn = new ArrayList<>();
        if (Common.nbnStr != null)
            for (String pos : Common.nbnStr) {
                // Every listed position is registered before the filter runs, including ones that
                // are removed from nbnStr afterwards.
                Common.getInstance().addAdData(pos, 12, "nbn", ListenerHelper.ntdListener);
                // Positions are dropped if PolySDK has them disabled or has no vendor position of
                // type 12 for them.
                if (!PolySDK.instance().isPositionEnabled(pos) || TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(12, pos))) {
                    re_nbn.add(pos);
                }
            }
        // Removal waits until after the loop, because removing from the list while iterating over
        // it would throw ConcurrentModificationException.
        Common.nbnStr.removeAll(re_nbn);

    }
}
