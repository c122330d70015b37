/*
 * Registers this variant's ad positions with Common from the SDKWrapperConfig JSON, using the keys
 * infv, OTHER_INFV, OTHER_INFV2, rv, the comma list nbn, ntd and rv2. Each key is registered under
 * its own name, a type code and the matching ListenerHelper listener. Only OTHER_INFV and ntd also
 * get an immediate checkToLoadByPos. All other keys are only registered and rely on later calls to
 * be loaded.
 */
package com.android.newstr.strategy.ess.twentyOne;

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
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        String PARA_INFV = jsonObject.optString("infv");
        if (!TextUtils.isEmpty(PARA_INFV)) {
            Common.getInstance().addAdData(PARA_INFV, 15, "infv", ListenerHelper.fullListener);
        }
        String PARA_OTHER_INFV = jsonObject.optString("OTHER_INFV");
        if (!TextUtils.isEmpty(PARA_OTHER_INFV)) {
            Common.getInstance().addAdData(PARA_OTHER_INFV, 24, "OTHER_INFV", ListenerHelper.fullListener);
            Common.getInstance().checkToLoadByPos(PARA_OTHER_INFV, 24, ListenerHelper.fullListener);
        }
        String PARA_OTHER_INFV2 = jsonObject.optString("OTHER_INFV2");
        if (!TextUtils.isEmpty(PARA_OTHER_INFV2)) {
            Common.getInstance().addAdData(PARA_OTHER_INFV2, 24, "OTHER_INFV2", ListenerHelper.fullListener);
        }

        String PARA_RV1 = jsonObject.optString("rv");
        if (!TextUtils.isEmpty(PARA_RV1)) {
            Common.getInstance().addAdData(PARA_RV1, 4, "rv", ListenerHelper.rewardListener);
        }

        // Unlike the other keys, nbn is split without an emptiness check. Every resulting entry is
        // registered. Entries that PolySDK reports disabled, or that have no type 12 vendor
        // position, are collected and removed from Common.nbnStr after the loop, so the list is
        // not modified while it is being iterated.
        String PARA_NBN = jsonObject.optString("nbn", "");
        Common.nbnStr = new ArrayList<>(Arrays.asList(PARA_NBN.split(",")));
        List<String> re_nbn = new ArrayList<>();
        if (Common.nbnStr != null) {
            for (String pos : Common.nbnStr) {
                Common.getInstance().addAdData(pos, 12, "nbn", ListenerHelper.ntdListener);
                if (!PolySDK.instance().isPositionEnabled(pos) ||
                        TextUtils.isEmpty(PolySDK.instance().
                                getVendorAdPosition(12, pos))) {
                    re_nbn.add(pos);
                }
            }
        }
        Common.nbnStr.removeAll(re_nbn);

        String PARA_NTD1 = jsonObject.optString("ntd");
        if (!TextUtils.isEmpty(PARA_NTD1)) {
            Common.getInstance().addAdData(PARA_NTD1, 12, "ntd", ListenerHelper.ntdListener);
            // Like OTHER_INFV, ntd is checked for loading right after it is registered, using the
            // same type code 12 and ntdListener.
            Common.getInstance().checkToLoadByPos(PARA_NTD1, 12, ListenerHelper.ntdListener);
        }

        String PARA_RV2 = jsonObject.optString("rv2");
        if (!TextUtils.isEmpty(PARA_RV2)) {
            Common.getInstance().addAdData(PARA_RV2, 4, "rv2", ListenerHelper.rewardListener);
        }
    }
}
