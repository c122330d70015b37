/*
 * Registers the ad positions named in the JSON config with Common and starts their loading.
 * Rewarded ("rv") and full-screen ("fv") positions are registered as types 4 and 5. Native
 * positions are registered as type 12, and their loads are spread out on the main thread, 4
 * seconds apart per position. load() is the full setup called from MiTwo.load. loadNtd() only
 * re-queues the "ntdlists" loads without registering again, and MiTwo.goRunner calls it.
 */
package com.android.newstr.strategy.mi.two;

import android.os.Handler;
import android.os.Looper;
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
        /**--加载普通广告--**/
        JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();

        // Each position is registered only when its config value is non-empty.
        String rv = rootJson.optString("rv");
        if (!TextUtils.isEmpty(rv)) {
            Common.getInstance().addAdData(rv, 4, "rv", ListenerHelper.rewardListener);
        }

        String fv = rootJson.optString("fv");
        if (!TextUtils.isEmpty(fv)) {
            Common.getInstance().addAdData(fv, 5, "fv", ListenerHelper.fullListener);
        }

        /**--循环插入ntd广告--**/
        List<String> natives = Arrays.asList(rootJson.optString("ntdlists", "").split(","));
        // index staggers the loads: the first list position loads after 4 s, the second after 8 s,
        // and so on. Each is registered with an extra argument of 2.
        int index = 1;
        if (natives!=null) {
            for (final String pos :
                    natives) {
            Common.getInstance().addAdData(pos, 12, "ntdlists", ListenerHelper.ntdListener,2);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                      Common.getInstance().checkToLoadByPos(pos, 12, ListenerHelper.ntdListener);
                }
            }, (index) * 4 * 1000);
                index++;
            }
        }

        String nbnStrs = rootJson.optString("nbn", "");
        // The "nbn" positions are stored in Common.nbnStr and all registered with ntdListener.
        Common.nbnStr = new ArrayList<>(Arrays.asList(nbnStrs.split(",")));
        List<String> re_nbn = new ArrayList<>();

          if (Common.nbnStr!=null) {
            for (String pos :
                    Common.nbnStr) {
                Common.getInstance().addAdData(pos, 12, "nbn", ListenerHelper.ntdListener);

                // Positions that PolySDK disables, or that have no vendor position for type 12,
                // stay registered but are collected for removal from Common.nbnStr. Removing them
                // after the loop avoids changing the list while it is being iterated.
                if (PolySDK.instance().isPositionEnabled(pos)==false || TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(12,pos)))
                {
                    re_nbn.add(pos);
                }
            }
        }
          Common.nbnStr.removeAll(re_nbn);

        final JSONObject object = rootJson.optJSONObject("ntd2banner");
        final String ntd2 = object == null ? "" : object.optString("ntd");
        if (!TextUtils.isEmpty(ntd2)) {
            // The ntd2banner position is registered with an extra argument of 5. It is loaded at
            // once only when PolySDK enables it; otherwise loading is left to showNtdBanner2.
            Common.getInstance().addAdData(ntd2, 12, "ntd2banner", ListenerHelper.ntd2Listener,5);
            if(PolySDK.instance().isPositionEnabled(ntd2)) {
                Common.getInstance().checkToLoadByPos(ntd2, 12, ListenerHelper.ntd2Listener);
            }
        }

    }

    static void loadNtd() {
        // Uses the same split and the same 4-second-per-position stagger as load(), running on the
        // main Looper, so it relies on the positions having been registered by load() first.
        List<String> natives = Arrays.asList(SDKWrapperConfig.getInstance().getJsonObject().optString("ntdlists", "").split(","));
        int index = 1;
        if (natives!=null) {
            for (final String pos :
                    natives) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Common.getInstance().checkToLoadByPos(pos, 12, ListenerHelper.ntdListener);
                    }
                }, (index) * 4 * 1000);
                index++;
            }
        }
    }
}
