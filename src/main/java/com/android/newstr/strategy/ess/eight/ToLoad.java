/*
 * Registers this strategy's ad positions with Common and starts their first loads, using position
 * ids read from the wrapper config JSON. Each position is added with a type number, a label and
 * one of ListenerHelper's listeners, the same pairing EssEight.loadAdByPos uses when reloading.
 * The two helper methods load by label instead of by position id.
 */
package com.android.newstr.strategy.ess.eight;

import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class ToLoad
{
    static void load()
    {
        JSONObject rootJson=SDKWrapperConfig.getInstance().getJsonObject();

        // Each key is registered only when the config holds a non-empty id for it.
        String POS_REWARD=rootJson.optString("rv");
        if (!TextUtils.isEmpty(POS_REWARD))
            Common.getInstance().addAdData(POS_REWARD, 4,"rv",ListenerHelper.rewardListener);

        String POS_LEVEL=rootJson.optString("infv");
        if (!TextUtils.isEmpty(POS_LEVEL))
            Common.getInstance().addAdData(POS_LEVEL, 15,"infv",ListenerHelper.fullListener);

        String POS_OTHER=rootJson.optString("OTHER_INFV");
        if (!TextUtils.isEmpty(POS_OTHER))
            Common.getInstance().addAdData(POS_OTHER, 24,"OTHER_INFV",ListenerHelper.fullListener);

        String POS_NTD=rootJson.optString("ntd");
        if (!TextUtils.isEmpty(POS_NTD))
            Common.getInstance().addAdData(POS_NTD, 12,"ntd",ListenerHelper.ntdListener);

        String POS_NTD2=rootJson.optString("ntd2");
        // ntd2 is registered with the same type 12, label "ntd" and listener as ntd.
        if (!TextUtils.isEmpty(POS_NTD2))
            Common.getInstance().addAdData(POS_NTD2, 12,"ntd",ListenerHelper.ntdListener);

        // Preloads the other-click, ntd2 and level positions; these calls are not guarded by the
        // emptiness checks above, and rv and ntd are not preloaded here.
        Common.getInstance().checkToLoadByPos(POS_OTHER, 24, ListenerHelper.fullListener);
        Common.getInstance().checkToLoadByPos(POS_NTD2, 12, ListenerHelper.ntdListener);
        Common.getInstance().checkToLoadByPos(POS_LEVEL, 15, ListenerHelper.fullListener);


        // nbn holds comma-separated position ids, for example "a,b" gives [a, b]; each one is
        // registered as type 12 with the ntd listener.
        String nbnStr = rootJson.optString("nbn", "");
        Common.nbnStr = new ArrayList<String>(Arrays.asList(nbnStr.split(",")));
        List<String> re_nbn=new ArrayList<>();
        if (Common.nbnStr!=null)
        {
            for (String nbn:Common.nbnStr)
            {
                Common.getInstance().addAdData(nbn, 12,"nbn",ListenerHelper.ntdListener);
                // Ids that are disabled or have no type-12 vendor position are collected instead
                // of being removed inside the loop, which would throw
                // ConcurrentModificationException; they stay registered but are dropped from
                // Common.nbnStr.
                if (!PolySDK.instance().isPositionEnabled(nbn) || TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(12, nbn)))
                    re_nbn.add(nbn);
            }
        }
        Common.nbnStr.removeAll(re_nbn);
    }

    /**
     * Loads by label through checkToLoad rather than by position id.
     */
    static void loadNtd2AndInfv(){
        Common.getInstance().checkToLoad("ntd2", 12, ListenerHelper.ntdListener);
        Common.getInstance().checkToLoad("infv", 15, ListenerHelper.fullListener);
    }

    static void loadNtd1AndInfv(){
        Common.getInstance().checkToLoad("ntd", 12, ListenerHelper.ntdListener);
        Common.getInstance().checkToLoad("infv", 15, ListenerHelper.fullListener);
    }



}
