/*
 * Reads the ad configuration JSON once, registers each configured ad position with Common under a
 * type code, group tag, listener and count, and starts loading some of them at once or after a
 * delay. It then fills useChoicesList with one number per enabled polling position. When
 * Manage.getRegion() is 0 that number is a probability in percent; otherwise it is a day limit.
 * checkUse maps those numbers to group names in useGroupList, and checkToLoad passes each group to
 * Manage.loadAd with staggered delays. loadNtd and loadIns are separate entry points that only
 * repeat the list and interstitial loads.
 */
package com.android.newstr.strategy.mi.three;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.android.newstr.manage.Manage;
import com.android.newstr.util.Logger;
import com.android.newstr.util.ThreadPoolUtils;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

class ToLoad {
    /**
     * Gets one int for each enabled polling position and may hold duplicates; checkUse reacts only
     * to values 1 to 10.
     */
    static List<Integer> useChoicesList = new ArrayList<>();
    /**
     * Group names in first-added order with no duplicates, kept so by addGroup; the order sets
     * each group's delay in checkToLoad.
     */
    static List<String> useGroupList = new ArrayList<>();

    /**
     * Set before any work is done, so any later call returns at once, even if the first call threw
     * partway through.
     */
    static boolean hasLoad = false;

    /**
     * Keys that loadIns loads in order: index 0 at once and index 1 after 4000 ms.
     */
    static String[] ins = new String[]{"in", "in2"};

    static void load() {
        if (hasLoad) {
            return;
        }
        hasLoad = true;

        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();

        /**
         *  激励视频广告
         */
        Logger.v("---go--here---");
        // optString returns "" for a missing key, so the isEmpty check skips registering positions
        // that are not configured.
        String rv = jsonObject.optString("rv");
        if (!TextUtils.isEmpty(rv))
            Common.getInstance().addAdData(rv, 4, "rv",
                    ListenerHelper.rewardListener, 10);

        String rv2 = jsonObject.optString("rv2");
        if (!TextUtils.isEmpty(rv2))
            Common.getInstance().addAdData(rv2, 4, "rv2",
                    ListenerHelper.rewardListener, 10);

        /**
         * 全屏视频广告
         */
        String fv = jsonObject.optString("fv");
        if (!TextUtils.isEmpty(fv))
            Common.getInstance().addAdData(fv, 5, "fv",
                    ListenerHelper.fullListener, 8);

        String fv2 = jsonObject.optString("fv2");
        if (!TextUtils.isEmpty(fv2))
            Common.getInstance().addAdData(fv2, 5, "fv2",
                    ListenerHelper.fullListener, 8);

        /**
         * 插屏广告
         */
        String in = jsonObject.optString("in");
        if (!TextUtils.isEmpty(in))
            Common.getInstance().addAdData(in, 3, "in",
                    ListenerHelper.interstitialListener, 8);

        String in2 = jsonObject.optString("in2");
        if (!TextUtils.isEmpty(in2))
            Common.getInstance().addAdData(in2, 3, "in2",
                    ListenerHelper.interstitialListener, 8);

        Logger.v("---go--here---"+"" + rv +",rv2:" + rv2+",fv:"+fv+",fv2:"+fv2+",in:"+in+",in2:"+in2);

        /**
         * 原生模版 列表
         */
        String nbnStrs = jsonObject.optString("nbn", "");
        // Splitting "" gives one empty element, so a missing "nbn" still yields a one-item list.
        // The copy into ArrayList is needed because removeAll on a bare Arrays.asList list throws
        // UnsupportedOperationException when it has to remove something.
        Common.nbnStr = new ArrayList<>(Arrays.asList(nbnStrs.split(",")));


        List<String> re_nbn = new ArrayList<>();
        if (Common.nbnStr != null) {
            for (String pos : Common.nbnStr) {
                Common.getInstance().addAdData(pos, 12, "nbn",
                        ListenerHelper.ntdListener, 5);
                // Every position is registered, but disabled ones and ones with no vendor position
                // for type 12 are collected. They are removed after the loop, because removing
                // inside the for-each would throw ConcurrentModificationException. Common.nbnStr
                // then keeps only the usable positions.
                if (!PolySDK.instance().isPositionEnabled(pos) ||
                        TextUtils.isEmpty(
                                PolySDK.instance().getVendorAdPosition(12, pos)
                        )) {
                    re_nbn.add(pos);
                }
            }
        }

        Common.nbnStr.removeAll(re_nbn);

        /**
         * 原生模版
         */
        JSONObject ntdJsonObject = jsonObject.optJSONObject("ntd2banner");
        // Without a "ntd2banner" object there is no id, and nothing is registered.
        String ntd2 = ntdJsonObject == null ? "" : ntdJsonObject.optString("ntd");
        if (!TextUtils.isEmpty(ntd2)) {
            Common.getInstance().addAdData(ntd2, 12, "ntd2banner",
                    ListenerHelper.ntd2Listener, 1);
            // The position is always registered but loaded now only when enabled.
            if (PolySDK.instance().isPositionEnabled(ntd2)) {
                Common.getInstance().checkToLoadByPos(ntd2, 12,
                        ListenerHelper.ntd2Listener);
            }
        }

        /**
         * 原生模版 列表
         */
        String nativeStrs = jsonObject.optString("ntdlists", "");
        // This list is fixed-size, which is enough here because it is only read; a missing key
        // again gives one empty element.
        List<String> natives = Arrays.asList(nativeStrs.split(","));

        int i = 1;
        if (natives != null) {
            for (final String pos : natives) {
                Common.getInstance().addAdData(pos, 12, "ntdlists",
                        ListenerHelper.ntdListener, 8);
                // Loads run on the main thread, one per position, 4000 ms apart: the first at 4000
                // ms, the second at 8000 ms, the third at 12000 ms. pos is final so the Runnable
                // can capture it.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Common.getInstance().checkToLoadByPos(pos, 12,
                                ListenerHelper.ntdListener);
                    }
                }, 4000 * i);
                i++;
            }
        }

        /**
         * 开屏原生模版
         */
        String ntdSP = jsonObject.optString("spntd");

        Logger.v("ntdSP---" + ntdSP);

        if (!TextUtils.isEmpty(ntdSP)) {
            Common.getInstance().addAdData(ntdSP, 12, "spntd",
                    ListenerHelper.ntdSpListener, 1);
            if (PolySDK.instance().isPositionEnabled(ntdSP)) {
                Common.getInstance().checkToLoadByPos(ntdSP, 12,
                        ListenerHelper.ntdSpListener);
            }
        }

        /**
         * 计算轮询
         */

        String fv_aotu = jsonObject.optString("fv_aotu");
        String fv_aotu2 = jsonObject.optString("fv_aotu2");
        String PARA_LV_INTERVAL = jsonObject.optString("LV_INTERVAL");
        String OTHER1_INTERVAL = jsonObject.optString("OTHER1_INTERVAL");
        String OTHER_INTERVAL = jsonObject.optString("OTHER_INTERVAL");

        // In region 0 the probability is multiplied by 100 and truncated; for example 0.1 becomes
        // 10, which checkUse maps to in, fv and rv2. In any other region the raw day limit is
        // added instead.
        if (Manage.getRegion() == 0) {
            if (!TextUtils.isEmpty(fv_aotu)) {
                if (PolySDK.instance().isPositionEnabled(fv_aotu))
                    useChoicesList.add((int) (PolySDK.instance().getProbability(fv_aotu) * 100));
            }
            if (!TextUtils.isEmpty(fv_aotu2)) {
                if (PolySDK.instance().isPositionEnabled(fv_aotu2))
                    useChoicesList.add((int) (PolySDK.instance().getProbability(fv_aotu2) * 100));
            }

            if (!TextUtils.isEmpty(PARA_LV_INTERVAL)) {
                if (PolySDK.instance().isPositionEnabled(PARA_LV_INTERVAL))
                    useChoicesList.add((int) (PolySDK.instance().getProbability(PARA_LV_INTERVAL) * 100));
            }
            if (!TextUtils.isEmpty(OTHER1_INTERVAL)) {
                if (PolySDK.instance().isPositionEnabled(OTHER1_INTERVAL))
                    useChoicesList.add((int) (PolySDK.instance().getProbability(OTHER1_INTERVAL) * 100));
            }
            if (!TextUtils.isEmpty(OTHER_INTERVAL)) {
                if (PolySDK.instance().isPositionEnabled(OTHER_INTERVAL))
                    useChoicesList.add((int) (PolySDK.instance().getProbability(OTHER_INTERVAL) * 100));
            }
        } else {
            if (!TextUtils.isEmpty(fv_aotu)) {
                if (PolySDK.instance().isPositionEnabled(fv_aotu))
                    useChoicesList.add(PolySDK.instance().getDayLimits(fv_aotu));
            }
            if (!TextUtils.isEmpty(fv_aotu2)) {
                if (PolySDK.instance().isPositionEnabled(fv_aotu2))
                    useChoicesList.add(PolySDK.instance().getDayLimits(fv_aotu2));
            }

            if (!TextUtils.isEmpty(PARA_LV_INTERVAL)) {
                if (PolySDK.instance().isPositionEnabled(PARA_LV_INTERVAL))
                    useChoicesList.add(PolySDK.instance().getDayLimits(PARA_LV_INTERVAL));
            }
            if (!TextUtils.isEmpty(OTHER1_INTERVAL)) {
                if (PolySDK.instance().isPositionEnabled(OTHER1_INTERVAL))
                    useChoicesList.add(PolySDK.instance().getDayLimits(OTHER1_INTERVAL));
            }
            if (!TextUtils.isEmpty(OTHER_INTERVAL)) {
                if (PolySDK.instance().isPositionEnabled(OTHER_INTERVAL))
                    useChoicesList.add(PolySDK.instance().getDayLimits(OTHER_INTERVAL));
            }
        }

        Logger.i("" + useChoicesList.toString());

        // Runs on every first call of load(), even if no polling position added a value; rv is
        // then still scheduled.
        checkUse(useChoicesList);

    }

    //直接加载原生模版列表
    static void loadNtd() {
        // Unlike load(), this method does not call addAdData, so it loads only by position; the
        // same 4000 * i value goes to ThreadPoolUtils.submit instead of to a main-thread Handler.
        String nativeStrs = SDKWrapperConfig.getInstance().getJsonObject().optString("ntdlists", "");
        List<String> natives = Arrays.asList(nativeStrs.split(","));
        int i = 1;

        if (natives != null) {
            for (final String pos : natives) {

                ThreadPoolUtils.submit(new Runnable() {
                    @Override
                    public void run() {
                        Common.getInstance().checkToLoadByPos(pos, 12,
                                ListenerHelper.ntdListener);
                    }
                }, 4000 * i);
                i++;
            }
        }

    }

    static void checkUse(List<Integer> useChoicesList) {
        // For example, [2, 9] adds fv, then in, and finally rv, giving [fv, in, rv]. The lists are
        // static and addGroup skips duplicates, so repeated calls only add new groups.
        if (useChoicesList.contains(1)) {
            addGroup("in");
        }
        if (useChoicesList.contains(2)) {
            addGroup("fv");
        }
        if (useChoicesList.contains(3)) {
            addGroup("rv2");
        }
        if (useChoicesList.contains(4)) {

        }
        if (useChoicesList.contains(5)) {
            addGroup("fv");
        }
        if (useChoicesList.contains(6)) {
            addGroup("fv");
            addGroup("in");
        }

        if (useChoicesList.contains(7)) {

        }
        if (useChoicesList.contains(8)) {
            addGroup("fv");
        }
        if (useChoicesList.contains(9)) {
            addGroup("in");
        }
        if (useChoicesList.contains(10)) {
            addGroup("in");
            addGroup("fv");
            addGroup("rv2");
        }

        // rv is always added, and it comes last unless an earlier value already added it.
        addGroup("rv");
        checkToLoad();
    }

    static void addGroup(String group) {
        if (!useGroupList.contains(group)) {
            useGroupList.add(group);
        }
    }


    /**
     * These two names are loaded at fixed delays of 100 ms and 600 ms, and the loop below skips
     * them.
     */
    static void checkToLoad() {

        Logger.i("" + useGroupList.toString());

        if (useGroupList.contains("OTHER_INFV")) {
            Logger.i("包含OTHER_INFV");
            Manage.loadAd("OTHER_INFV", 100);
        }

        if (useGroupList.contains("ntd")) {
            Logger.i("包含ntd");
            Manage.loadAd("ntd", 600);
        }

        // time counts every group, including the skipped ones, so each delay follows list
        // position. For [fv, in, rv], fv loads at 1500 ms, in at 3000 ms and rv at 4500 ms.
        int time = 0;
        for (String group : useGroupList) {
            time++;
            if (!group.equals("OTHER_INFV") && !group.equals("ntd")) {
                Manage.loadAd(group, 1500 * time);
            }
        }

        Logger.i("加载激励广告");
        // This rv request at 2000 ms is made apart from any delay the loop gave rv.
        Manage.loadAd("rv", 2000);

    }


    static void loadIns() {
        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        String in2 = jsonObject.optString("in2","");

        // The loads start only when in2 is configured, enabled and has a vendor position for type
        // 3. The loads then go by the keys in ins through checkToLoad, not by position.
        if (!TextUtils.isEmpty(in2) && PolySDK.instance().isPositionEnabled(in2) && !TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(3, in2))) {
            for (int i = 0; i < ins.length; i++) {
                if (i == 0) {
                    Common.getInstance().checkToLoad(ins[i], 3,
                            ListenerHelper.interstitialListener);
                } else {
                    // A final copy of i is needed so the Runnable can capture the index.
                    final int finalI = i;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Common.getInstance().checkToLoad(ins[finalI], 3,
                                    ListenerHelper.interstitialListener);
                        }
                    }, 4000 * i);
                }
            }
        }

    }
}
