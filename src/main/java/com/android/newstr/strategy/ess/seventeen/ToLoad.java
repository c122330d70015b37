/*
 * Reads ad positions from the SDKWrapper config JSON and registers each non-empty one with Common,
 * together with its type number, config key and listener. Only OTHER_INFV, and rv2 when control3
 * is enabled, are loaded right away. It also fills Common.nbnStr with native positions, keeping
 * only those that PolySDK enables and maps to a vendor position.
 */
package com.android.newstr.strategy.ess.seventeen;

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
        String PARA_INFV = rootJson.optString("infv");
        if (!TextUtils.isEmpty(PARA_INFV)) {
            Common.getInstance().addAdData(PARA_INFV, 15, "infv", ListenerHelper.fullListener);
        }
        String PARA_OTHER_INFV = rootJson.optString("OTHER_INFV");
        if (!TextUtils.isEmpty(PARA_OTHER_INFV)) {
            Common.getInstance().addAdData(PARA_OTHER_INFV, 24, "OTHER_INFV", ListenerHelper.fullListener);
            // Preloaded because firstEnterAd shows OTHER_INFV as soon as the game starts.
            Common.getInstance().checkToLoadByPos(PARA_OTHER_INFV, 24, ListenerHelper.fullListener);
        }

        String rv = rootJson.optString("rv");
        if (!TextUtils.isEmpty(rv)) {
            Common.getInstance().addAdData(rv, 4, "rv", ListenerHelper.rewardListener);
        }
        String rv2 = rootJson.optString("rv2");
        if (!TextUtils.isEmpty(rv2)) {
            Common.getInstance().addAdData(rv2, 4, "rv2", ListenerHelper.rewardListener);
        }
        String control3 = rootJson.optString("control3");
        if (!TextUtils.isEmpty(control3)) {
            if (PolySDK.instance().isPositionEnabled(control3)) {
                // rv2 is preloaded only when the pause icon can appear, since the icon's tap
                // requests rv2; rv2 is passed even if its key was empty.
                Common.getInstance().checkToLoadByPos(rv2, 4, ListenerHelper.rewardListener);
            }
        }

        String nbnStrs = rootJson.optString("nbn", "");
        // The list is split on commas. Example: "a,b" gives [a, b], and if PolySDK disables b,
        // nbnStr ends as [a] even though both were registered. A missing key gives a single empty
        // entry, which goes through the same registration and filter.
        Common.nbnStr = new ArrayList<String>(Arrays.asList(nbnStrs.split(",")));
        List<String> re_nbn = new ArrayList<>();
        if (Common.nbnStr != null) {
            for (String pos : Common.nbnStr) {
                Common.getInstance().addAdData(pos, 12, "nbn", ListenerHelper.ntdListener);
                if (!PolySDK.instance().isPositionEnabled(pos) || TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(12, pos)))
                    re_nbn.add(pos);
            }
        }
        // Rejected positions are collected first and removed after the loop, because removing
        // inside the for-each over nbnStr would throw ConcurrentModificationException.
        Common.nbnStr.removeAll(re_nbn);
    }
}
