/*
 * Reads ad position ids from the wrapper config JSON and registers each with Common under a type
 * code, a key name and one of the ListenerHelper listeners. Of the positions registered here, only
 * the OTHER_INFV pair is preloaded at once; infv is preloaded later in EssSixteen.firstEnterAd.
 * The nbn positions are kept in Common.nbnStr, minus those that PolySDK disables or that have no
 * vendor position.
 */
package com.android.newstr.strategy.ess.sixteen;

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
        String infv = jsonObject.optString("infv");
        // optString returns an empty string for a missing key, so an absent key skips
        // registration.
        if (!TextUtils.isEmpty(infv)) {
            Common.getInstance().addAdData(infv, 15, "infv", ListenerHelper.fullListener);
        }
        String rv = jsonObject.optString("rv");
        if (!TextUtils.isEmpty(rv)) {
            // rv and rv2 share one listener and type 4. ToShow only ever shows through the "rv"
            // key.
            Common.getInstance().addAdData(rv, 4, "rv", ListenerHelper.rewardListener);
        }

        String rv2 = jsonObject.optString("rv2");
        if (!TextUtils.isEmpty(rv2)) {
            Common.getInstance().addAdData(rv2, 4, "rv2", ListenerHelper.rewardListener);
        }

        String otherInfvId = jsonObject.optString("OTHER_INFV");
        if (!TextUtils.isEmpty(otherInfvId)) {
            Common.getInstance().addAdData(otherInfvId, 24, "OTHER_INFV", ListenerHelper.fullListener);
            // Preloaded immediately so the first click-other interstitial can show without waiting
            // for a load.
            Common.getInstance().checkToLoadByPos(otherInfvId, 24, ListenerHelper.fullListener);
        }
        String otherInfv2Id = jsonObject.optString("OTHER_INFV2");
        if (!TextUtils.isEmpty(otherInfv2Id)) {
            Common.getInstance().addAdData(otherInfv2Id, 24, "OTHER_INFV2", ListenerHelper.fullListener);
            Common.getInstance().checkToLoadByPos(otherInfv2Id, 24, ListenerHelper.fullListener);
        }


        String nbnStrs = jsonObject.optString("nbn", "");
        // Splitting an empty string gives one empty element, so an empty config still registers ""
        // as an nbn position, and "" stays in nbnStr unless the checks below remove it.
        Common.nbnStr = new ArrayList<>(Arrays.asList(nbnStrs.split(",")));
        List<String> re_nbn = new ArrayList<>();
        if (Common.nbnStr != null) {
            for (String pos : Common.nbnStr) {
                // Every position is registered with Common, including those later dropped from
                // nbnStr, so Common can hold nbn data that nbnStr does not list.
                Common.getInstance().addAdData(pos, 12, "nbn", ListenerHelper.ntdListener);
                // Looks up the vendor position with type 12, the same code used in the
                // registration above.
                if (!PolySDK.instance().isPositionEnabled(pos) || TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(12, pos))) {
                    re_nbn.add(pos);
                }
            }
        }
        // drop positions that are disabled or have no vendor position
        Common.nbnStr.removeAll(re_nbn);

    }
}
