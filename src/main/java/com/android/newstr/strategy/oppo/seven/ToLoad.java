/*
 * Registers the configured ad positions with Common, then schedules staggered loads through
 * Manage. It can first swap ntd and ntd2 with the first two nbn entries at random, writing the
 * swap back into the shared config JSON and Common.nbnStr, so later readers such as OppoSeven see
 * the swapped lists. load then builds useChoicesList from ToShow's choice numbers and calls
 * checkUse. checkUse maps those numbers to group names, and checkToLoad schedules the loads.
 */
package com.android.newstr.strategy.oppo.seven;

import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.android.newstr.manage.Manage;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class ToLoad {
    /**
     * One choice number per ad slot: four in pin mode, five otherwise.
     */
    List<Integer> useChoicesList = new ArrayList<>();
    /**
     * Group names in first-added order, without duplicates; the position of each name sets its
     * load delay in checkToLoad.
     */
    List<String> useGroupList = new ArrayList();

    void load() {
        Common.getInstance().setGoPlace(Common.GoPlace.none);
        JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
        String ntd = rootJson.optString("ntd");
        String ntd2 = rootJson.optString("ntd2");

        // Truncated to an int percent, then widened to float, so a rate of 0.356 gives 35.0.
        float probabilityNtd = (int) (PolySDK.instance().getDcr(ntd) * 100);
        float probabilityNtd2 = (int) (PolySDK.instance().getDcr(ntd2) * 100);

        Random random = new Random();
        // Each value is in 0..99 and a swap happens when it is below the percent, so 0 never swaps
        // and 100 or more always swaps.
        int rollNtd = random.nextInt(100);
        int rollNtd2 = random.nextInt(100);
        Logger.v("ss1----" + rollNtd + "  probabilityInt:" + probabilityNtd);
        Logger.v("ss2----" + rollNtd2 + "  probabilityInt:" + probabilityNtd2);


        {
            String nbnStrs = rootJson.optString("nbn","");
            if (!TextUtils.isEmpty(nbnStrs)) {
                // A resizable copy is needed because the fixed-size list from Arrays.asList would
                // reject the removeAll below.
                Common.nbnStr = new ArrayList<>(Arrays.asList(nbnStrs.split(",")));
                Logger.v("Common.nbnStr is " + Common.nbnStr);
                List<String> re_nbn = new ArrayList<>();
                if (Common.nbnStr != null) {
                    try {
                        // ntd trades places with nbn slot 0: with ntd "A" and nbn "B,C", ntd
                        // becomes "B" and nbn "A,C".
                        if (rollNtd < probabilityNtd) {
                            Logger.v("Common.nbnStr.get(0)" + Common.nbnStr.get(0) + ",ntd:" + ntd);
                            rootJson.put("ntd", Common.nbnStr.get(0));
                            Common.nbnStr.set(0, ntd);
                            nbnStrs = String.join(",", Common.nbnStr);
                            rootJson.put("nbn", nbnStrs);
                        }
                        // Needs at least two nbn entries; with one, ntd2 is not swapped.
                        if (rollNtd2 < probabilityNtd2 && Common.nbnStr.size() > 1) {
                            rootJson.put("ntd2", Common.nbnStr.get(1));
                            Common.nbnStr.set(1, ntd2);
                            nbnStrs = String.join(",", Common.nbnStr);
                            rootJson.put("nbn", nbnStrs);
                        }

                        Logger.v("new Common.nbnStr is " + Common.nbnStr + ",换后nbn:" + rootJson.optString("nbn")
                                + ",换后ntd:" + rootJson.optString("ntd") + ",换后ntd2:" + rootJson.optString("ntd2"));
                        if (!TextUtils.isEmpty(rootJson.optString("ntd")))
                            Common.getInstance().addAdData(rootJson.optString("ntd"), 12, "ntd", ListenerHelper.ntdListener, 1);
                        if (!TextUtils.isEmpty(rootJson.optString("ntd2")))
                            Common.getInstance().addAdData(rootJson.optString("ntd2"), 12, "ntd2", ListenerHelper.ntdListener, 1);

                        // Every entry is registered, even disabled ones; those disabled or without
                        // a type 12 vendor position are removed from Common.nbnStr after the loop,
                        // while the JSON nbn keeps them.
                        for (String pos : Common.nbnStr) {
                            Common.getInstance().addAdData(pos, 12, "nbn", ListenerHelper.ntdListener, 1);
                            if (PolySDK.instance().isPositionEnabled(pos)
                                    && !TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(12, pos))) {

                            } else {
                                re_nbn.add(pos);
                            }
                        }
                        // Removing after the loop avoids changing the list while the for-each
                        // walks it.
                        Common.nbnStr.removeAll(re_nbn);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        // Type codes used here: 4 for rv and rv2, 3 for in, 5 for fv.
        String rv = rootJson.optString("rv");
        if (!TextUtils.isEmpty(rv))
            Common.getInstance().addAdData(rv, 4, "rv", ListenerHelper.rewardListener, 1);

        String rv2 = rootJson.optString("rv2");
        if (!TextUtils.isEmpty(rv2))
            Common.getInstance().addAdData(rv2, 4, "rv2", ListenerHelper.rewardListener, 1);

        String in = rootJson.optString("in");
        if (!TextUtils.isEmpty(in))
            Common.getInstance().addAdData(in, 3, "in", ListenerHelper.interstitialListener, 1);

        String fv = rootJson.optString("fv");
        if (!TextUtils.isEmpty(fv))
            Common.getInstance().addAdData(fv, 5, "fv", ListenerHelper.fullListener, 1);
        {
            String region = rootJson.optString("REGION");
            // Pin choices apply only when REGION is set and its position is disabled; an empty
            // REGION takes the five plain choices.
            if (!TextUtils.isEmpty(region)
                    && !PolySDK.instance().isPositionEnabled(region)) {
                useChoicesList.add(OppoSeven.getToShow().getPinLvChoices());
                useChoicesList.add(OppoSeven.getToShow().getPinTimerChoices());
                useChoicesList.add(OppoSeven.getToShow().getPinOther0Choices());
                useChoicesList.add(OppoSeven.getToShow().getPinOther1Choices());
            } else {
                useChoicesList.add(OppoSeven.getToShow().getLvChoices());
                useChoicesList.add(OppoSeven.getToShow().getTimerChoices());
                useChoicesList.add(OppoSeven.getToShow().getTimerChoices2());
                useChoicesList.add(OppoSeven.getToShow().getOther0Choices());
                useChoicesList.add(OppoSeven.getToShow().getOther1Choices());
            }

            Logger.i(useChoicesList.toString());
            checkUse(useChoicesList);
        }
    }

    /**
     * Each choice number adds its groups once; 8 and numbers above 16 add nothing, and rv is
     * always added last.
     */
    void checkUse(List<Integer> useChoicesList) {
        if (useChoicesList.contains(1)) {
            addGroup("ntd");
            addGroup("ntd2");
            addGroup("in");
        }
        if (useChoicesList.contains(2)) {
            addGroup("ntd");
            addGroup("fv");
        }
        if (useChoicesList.contains(3)) {
            addGroup("ntd");
            addGroup("fv");
            addGroup("in");
            addGroup("ntd2");
        }
        if (useChoicesList.contains(4)) {
            addGroup("ntd");
            addGroup("ntd2");
            addGroup("fv");
            addGroup("in");
        }
        if (useChoicesList.contains(5)) {
            addGroup("rv");
            addGroup("fv");
        }
        if (useChoicesList.contains(6)) {
            addGroup("fv");
            addGroup("in");
        }
        if (useChoicesList.contains(7)) {
            addGroup("ntd");
            addGroup("ntd2");
        }
        if (useChoicesList.contains(9)) {
            addGroup("fv");
            addGroup("rv");
        }
        if (useChoicesList.contains(10)) {
            addGroup("ntd2");
            addGroup("fv");
        }
        if (useChoicesList.contains(11)) {
            addGroup("in");
            addGroup("ntd");
        }
        if (useChoicesList.contains(12)) {
            addGroup("ntd2");
        }
        if (useChoicesList.contains(13)) {
            addGroup("rv2");
            addGroup("fv");
        }
        if (useChoicesList.contains(14)) {
            addGroup("rv2");
            addGroup("fv");
            addGroup("ntd");
        }
        if (useChoicesList.contains(15)) {
            addGroup("in");
            addGroup("rv2");
            addGroup("fv");
        }
        if (useChoicesList.contains(16)) {
            addGroup("ntd");
            addGroup("rv2");
            addGroup("fv");
            addGroup("in");
        }
        addGroup("rv");

        checkToLoad();

    }

    /**
     * Keeps first-seen order, which checkToLoad turns into delays.
     */
    void addGroup(String groupName) {
        if (!useGroupList.contains(groupName)) {
            useGroupList.add(groupName);
        }
    }

    /**
     * ntd and rv2 get early loads at 100 ms and 4000 ms. Each other group then loads at 1500 ms ×
     * its 1-based position, so the third loads at 4500 ms, and rv loads again at 2000 ms.
     */
    void checkToLoad() {
        Logger.i(useGroupList.toString());
        if (useGroupList.contains("ntd")) {
            Logger.i("包含ntd");
            Manage.loadAd("ntd", 100);
        }
        if (useGroupList.contains("rv2")) {
            Logger.i("包含rv2");
            Manage.loadAd("rv2", 4000);
        }
        int i = 0;
        for (String group : useGroupList) {
            i += 1;
            // OTHER_INFV never reaches this list, so in practice only ntd is skipped, though it
            // still counts toward i. With groups ntd, ntd2, in, rv: ntd2 loads at 3000 ms, in at
            // 4500 ms, and rv at 6000 ms and again at 2000 ms.
            if (group.equals("OTHER_INFV") || group.equals("ntd")) {
                continue;
            }
            Manage.loadAd(group, i * 1500);

        }
        Logger.i("加载激励广告");
        Manage.loadAd("rv", 2000);

    }
}
