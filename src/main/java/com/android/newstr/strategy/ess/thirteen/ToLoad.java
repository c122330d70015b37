/*
 * Reads ad position ids from the SDKWrapperConfig root JSON and registers each non-empty one with
 * Common under a type code and a listener from ListenerHelper. OTHER_INFV and ntd are also loaded
 * at once, while ToShow loads infv2, infv3 and rv later, as its rotations reach them. The
 * comma-separated nbn list is stored in Common.nbnStr and then cut down to the positions the
 * PolySDK instance reports as usable.
 */
package com.android.newstr.strategy.ess.thirteen;

import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 策略load
 *
 */
class ToLoad {
    static long lastLoadTime = 0;

    static void load() {
        JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
        // 加载插屏
        String PARA_INFV = rootJson.optString("infv");
        if (!TextUtils.isEmpty(PARA_INFV)) {
            // All three infv tiers share type 15 and fullListener, the same type and listener
            // ToShow passes when it shows or preloads them.
            Common.getInstance().addAdData(PARA_INFV, 15, "infv", ListenerHelper.fullListener);
        }
        String PARA_INFV2 = rootJson.optString("infv2");
        if (!TextUtils.isEmpty(PARA_INFV2)) {
            Common.getInstance().addAdData(PARA_INFV2, 15, "infv2", ListenerHelper.fullListener);
        }

        String PARA_INFV3 = rootJson.optString("infv3");
        if (!TextUtils.isEmpty(PARA_INFV3)) {
            Common.getInstance().addAdData(PARA_INFV3, 15, "infv3", ListenerHelper.fullListener);
        }

        // 加载激励视频
        String rv = rootJson.optString("rv");
        if (!TextUtils.isEmpty(rv)) {
            Common.getInstance().addAdData(rv, 4, "rv", ListenerHelper.rewardListener);
        }

        // 加载其他插屏广告
        String OTHER_INFV = rootJson.optString("OTHER_INFV");
        if (!TextUtils.isEmpty(OTHER_INFV)) {
            // OTHER_INFV and ntd are loaded here as well as registered, because ToShow.InOrNtd
            // shows them directly and does not preload them.
            Common.getInstance().addAdData(OTHER_INFV, 24, "OTHER_INFV", ListenerHelper.fullListener);
            Common.getInstance().checkToLoadByPos(OTHER_INFV, 24, ListenerHelper.fullListener);
        }

        String ntd = rootJson.optString("ntd");
        if (!TextUtils.isEmpty(ntd)) {
            Common.getInstance().addAdData(ntd, 12, "ntd", ListenerHelper.ntdListener);
            Common.getInstance().checkToLoadByPos(ntd, 12, ListenerHelper.ntdListener);
        }
        String nbnStrs = rootJson.optString("nbn", "");
        // A missing nbn key gives the default "", which splits into one empty entry, so the list
        // is never empty and that entry goes through the same filter below.
        Common.nbnStr = new ArrayList(Arrays.asList(nbnStrs.split(",")));
        // 加载NBN广告
        List<String> re_nbn = new ArrayList<>();
        if (Common.nbnStr != null) {
            for (String pos : Common.nbnStr) {
                Common.getInstance().addAdData(pos, 12, "nbn", ListenerHelper.ntdListener);

                // A position is kept only if it is enabled and has a non-empty vendor position for
                // type 12. Every entry is still passed to addAdData first, even one that is then
                // dropped.
                if (!(PolySDK.instance().isPositionEnabled(pos) && !TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(12, pos)))) {
                    re_nbn.add(pos);
                }
            }
        }
        // Rejected positions are gathered in re_nbn and removed after the loop, since removing
        // them from Common.nbnStr inside its own for-each would throw
        // ConcurrentModificationException.
        Common.nbnStr.removeAll(re_nbn);
    }
}
