/*
 * Reads ad slot ids from the wrapper's JSON config and registers each non-empty one with Common,
 * together with its ad type, slot name and listener. Type 15 is used for the interstitials, 4 for
 * rewarded videos and 12 for native ads. Only infv2 is loaded at once; the others load later
 * through ToShow or Common. The nbn list is then pruned to the positions the SDK reports as
 * usable.
 */
package com.android.newstr.strategy.ess.eighteen;

import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

class ToLoad {
    static void load() {
        JSONObject jsonObj = SDKWrapperConfig.getInstance().getJsonObject();
        String infv2 = jsonObj.optString("infv2");
        if (!TextUtils.isEmpty(infv2)) {
            Common.getInstance().addAdData(infv2, 15, "infv2", ListenerHelper.spFullListener, 1);
            Logger.v("infv2:" + infv2);
            // Loading right after registration leads to spFullListener.onFullScreenAdLoaded, which
            // shows the ad at splsh.
            Common.getInstance().checkToLoadByPos(infv2, 15, ListenerHelper.spFullListener);
        }
        String infv = jsonObj.optString("infv");
        if (!TextUtils.isEmpty(infv))
            Common.getInstance().addAdData(infv, 15, "infv", ListenerHelper.fullListener);

        String rv = jsonObj.optString("rv");
        if (!TextUtils.isEmpty(rv))
            Common.getInstance().addAdData(rv, 4, "rv", ListenerHelper.rewardListener);
        String rv2 = jsonObj.optString("rv2");
        if (!TextUtils.isEmpty(rv2))
            Common.getInstance().addAdData(rv2, 4, "rv2", ListenerHelper.rewardListener);

        String nbnStrs = jsonObj.optString("nbn", "");
        // A missing or empty nbn key still yields one empty-string entry, because splitting ""
        // returns [""]; that entry is then handled like any other position.
        Common.nbnStr = new ArrayList(Arrays.asList(nbnStrs.split(",")));
        List<String> re_nbn = new ArrayList<String>();
        if (Common.nbnStr != null) {
            for (String posId : Common.nbnStr) {
                Common.getInstance().addAdData(posId, 12, "nbn", ListenerHelper.ntdListener);
                // Every position is registered, but any position that is disabled or has no vendor
                // position for type 12 is collected. For example, "a,b" with b disabled leaves
                // nbnStr as [a], while b stays registered.
                if (PolySDK.instance().isPositionEnabled(posId) && !TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(12, posId))) {
                } else
                    re_nbn.add(posId);
            }
        }
        // Removal waits until after the loop because removing from nbnStr while iterating over it
        // would throw a ConcurrentModificationException.
        Common.nbnStr.removeAll(re_nbn);
    }
}
