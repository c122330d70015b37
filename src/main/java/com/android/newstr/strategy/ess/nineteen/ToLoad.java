/*
 * Reads placement ids from the wrapper's JSON config and registers each non-empty one with Common
 * under a type code and a listener. The type codes must match the ones ToShow passes to showAd for
 * the same key.
 */
package com.android.newstr.strategy.ess.nineteen;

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
            // OTHER_INFV is the only placement also passed to checkToLoadByPos right after it is
            // registered.
            Common.getInstance().checkToLoadByPos(PARA_OTHER_INFV, 24, ListenerHelper.fullListener);
        }

        String rv2 = rootJson.optString("rv2");
        if (!TextUtils.isEmpty(rv2)) {
            Common.getInstance().addAdData(rv2, 4, "rv2", ListenerHelper.rewardListener);
        }

        String rv = rootJson.optString("rv");
        if (!TextUtils.isEmpty(rv)) {
            Common.getInstance().addAdData(rv, 4, "rv", ListenerHelper.rewardListener);
        }

        String nbnStrs = rootJson.optString("nbn", "");
        // nbn holds a comma-separated id list; for example "a,b" becomes [a, b]. Each id is
        // registered before it is filtered.
        Common.nbnStr = new ArrayList<>(Arrays.asList(nbnStrs.split(",")));
        List<String> re_nbn = new ArrayList<>();
        if (Common.nbnStr != null) {
            for (String id : Common.nbnStr) {
                Common.getInstance().addAdData(id, 12, "nbn", ListenerHelper.ntdListener);
                // An id is kept only if PolySDK reports it enabled and gives a vendor position for
                // type 12. The rest are collected and removed afterwards, which avoids changing
                // Common.nbnStr while iterating over it.
                if (!(PolySDK.instance().isPositionEnabled(id) && !TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(12, id)))) {
                    re_nbn.add(id);
                }
            }
        }
        //去除不能用的
        Common.nbnStr.removeAll(re_nbn);
    }
}
