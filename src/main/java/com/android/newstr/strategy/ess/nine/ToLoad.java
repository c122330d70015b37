/*
 * Registers each configured ad slot with Common when EssNine loads. It reads position ids from the
 * SDK wrapper's JSON config and adds an AdData entry, with type, group name and listener, for
 * every non-empty rv, level and half interstitial id. It then builds the native id list.
 */
package com.android.newstr.strategy.ess.nine;

import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 干活中心
 */
class ToLoad {

    static void load() {
        JSONObject json = SDKWrapperConfig.getInstance().getJsonObject();

        String rv = json.optString("rv");
        if (!TextUtils.isEmpty(rv)) {
            Common.getInstance().addAdData(rv, 4, "rv", ListenerHelper.rewardListener);
        }

        String infv = json.optString("infv");
        String infv2 = json.optString("infv2");
        String infv3 = json.optString("infv3");
        if (!TextUtils.isEmpty(infv)) {
            Common.getInstance().addAdData(infv, 15, "infv", ListenerHelper.fullListener);
        }
        if (!TextUtils.isEmpty(infv2)) {
            // All three level ids share the group name infv, and all three half ids share
            // OTHER_INFV.
            Common.getInstance().addAdData(infv2, 15, "infv", ListenerHelper.fullListener);
        }
        if (!TextUtils.isEmpty(infv3)) {
            Common.getInstance().addAdData(infv3, 15, "infv", ListenerHelper.fullListener);
        }
        // The three variables are reused for the half chain, so the two load calls below use the
        // OTHER_INFV2 and OTHER_INFV3 ids.
        infv = json.optString("OTHER_INFV");
        infv2 = json.optString("OTHER_INFV2");
        infv3 = json.optString("OTHER_INFV3");
        if (!TextUtils.isEmpty(infv)) {
            Common.getInstance().addAdData(infv, 24, "OTHER_INFV", ListenerHelper.fullListener);
        }
        if (!TextUtils.isEmpty(infv2)) {
            Common.getInstance().addAdData(infv2, 24, "OTHER_INFV", ListenerHelper.fullListener);
        }
        if (!TextUtils.isEmpty(infv3)) {
            Common.getInstance().addAdData(infv3, 24, "OTHER_INFV", ListenerHelper.fullListener);
        }
        Common.getInstance().checkToLoadByPos(infv, 24, ListenerHelper.fullListener);
        Common.getInstance().checkToLoadByPos(infv2, 24, ListenerHelper.fullListener);

        String nbnStrs = json.optString("nbn", "");
        // The comma-separated nbn ids are copied into an ArrayList so the list can be changed by
        // the removal below.
        Common.nbnStr = new ArrayList<>(Arrays.asList(nbnStrs.split(",")));
        List<String> re_nbn = new ArrayList<>();
        if (Common.nbnStr != null)
            for (String pos : Common.nbnStr) {
                Common.getInstance().addAdData(pos, 12, "nbn", ListenerHelper.ntdListener);
                // Every id is registered, but ids the SDK reports as disabled or as having no
                // vendor position for type 12 are removed afterwards. For example, "a,b" with b
                // disabled leaves nbnStr as [a], while both stay registered.
                if (PolySDK.instance().isPositionEnabled(pos) && !TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(12, pos)))
                    continue;
                else
                    re_nbn.add(pos);
            }
        Common.nbnStr.removeAll(re_nbn);

    }
}
