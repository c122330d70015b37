/*
 * Reads the ad configuration JSON from SDKWrapperConfig and registers each configured position
 * with the shared Common instance under a group key, a type code and a ListenerHelper listener. It
 * then asks Manage to load the groups it has selected, one call per group with rising second
 * arguments. load() is the entry point. It resets the go-place and may load and show the infv2
 * interstitial at once when no splash position is usable. It then prunes the nbn list against
 * PolySDK, registers the other keys and starts three direct SDKWrapper loads. Last, it collects
 * four choice codes from EssTwenty's ToShow and passes them through checkUse, which turns them
 * into group names, and then checkToLoad. Both list fields live on the instance, so a second
 * load() call appends four more codes to useChoicesList.
 */
package com.android.newstr.strategy.ess.twenty;

import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.android.newstr.config.NtdListener;
import com.android.newstr.manage.Manage;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

class ToLoad {

    /**
     * Holds four codes per load() call, in the order lv, timer, other0, other2. checkUse only
     * tests membership, so neither order nor repeats change which groups are chosen.
     */
    List<Integer> useChoicesList = new ArrayList<>();
    /**
     * Group keys in the order they were first added; addGroup keeps them unique. checkToLoad
     * derives each group's second Manage.loadAd argument from its position in this list.
     */
    List<String> useGroupList = new ArrayList<>();

    void load() {
        Common common = Common.getInstance();
        // Without a Common instance nothing is registered or loaded, not even the SDKWrapper
        // direct loads below.
        if (common == null) return;
        common.setGoPlace(Common.GoPlace.none);

        JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
        // "sp" takes priority; "sp1" is read only when "sp" is missing or empty.
        String PARA_SP1 = jsonObject.optString("sp", "");
        if (TextUtils.isEmpty(PARA_SP1)) {
            PARA_SP1 = jsonObject.optString("sp1", "");
        }

        // No usable splash position: show infv2 instead
        if (TextUtils.isEmpty(PARA_SP1) ||
                (!TextUtils.isEmpty(PARA_SP1)
                        && (!PolySDK.instance().isPositionEnabled(PARA_SP1)
                        || TextUtils.isEmpty(PolySDK.instance().
                        getVendorAdPosition(1, PARA_SP1))))) {
            // The fallback shows infv2 only if PolySDK reports it enabled; otherwise nothing is
            // shown in place of the splash.
            String PARA_INFV2 = jsonObject.optString("infv2");
            if (!TextUtils.isEmpty(PARA_INFV2) && PolySDK.instance().isPositionEnabled(PARA_INFV2)) {
                showInfv2(PARA_INFV2);
            }
        }

        String PARA_NBN = jsonObject.optString("nbn", "");
        if (!TextUtils.isEmpty(PARA_NBN)) {
            // Splitting into a mutable ArrayList lets removeAll prune it below; "a,b" becomes [a,
            // b]. Every entry is registered with Common, even one that is later pruned.
            Common.nbnStr = new ArrayList<>(Arrays.asList(PARA_NBN.split(",")));
            List<String> re_nbn = new ArrayList<>();
            if (Common.nbnStr != null) {
                for (String pos : Common.nbnStr) {
                    common.addAdData(pos, 12, "nbn", ListenerHelper.ntdListener);
                    if (!PolySDK.instance().isPositionEnabled(pos) ||
                            TextUtils.isEmpty(PolySDK.instance().
                                    getVendorAdPosition(12, pos))) {
                        // Entries that are disabled or have no type 12 vendor position are
                        // collected and removed after the loop. Removing from Common.nbnStr inside
                        // the for-each would throw ConcurrentModificationException.
                        re_nbn.add(pos);
                    }
                }
            }
            Common.nbnStr.removeAll(re_nbn);
        }

        //其它弹窗广告预加载一次
        String OTHER_INFV1 = jsonObject.optString("OTHER_INFV");
        if (!TextUtils.isEmpty(OTHER_INFV1)) {
            // Only OTHER_INFV gets checkToLoadByPos right after it is registered; OTHER_INFV2 and
            // the keys below are only registered here.
            common.addAdData(OTHER_INFV1, 24, "OTHER_INFV", ListenerHelper.fullListener);
            common.checkToLoadByPos(OTHER_INFV1, 24, ListenerHelper.fullListener);
        }
        String OTHER_INFV2 = jsonObject.optString("OTHER_INFV2");
        if (!TextUtils.isEmpty(OTHER_INFV2)) {
            common.addAdData(OTHER_INFV2, 24, "OTHER_INFV2", ListenerHelper.fullListener);
        }

        // The rv, infv and ntd keys are only registered here. Loading them later depends on
        // checkUse selecting their group and on checkToLoad calling Manage.loadAd.
        String PARA_RV1 = jsonObject.optString("rv");
        if (!TextUtils.isEmpty(PARA_RV1)) {
            common.addAdData(PARA_RV1, 4, "rv", ListenerHelper.rewardListener);
        }
        String PARA_RV2 = jsonObject.optString("rv2");
        if (!TextUtils.isEmpty(PARA_RV2)) {
            common.addAdData(PARA_RV2, 4, "rv2", ListenerHelper.rewardListener);
        }
        String PARA_RV3 = jsonObject.optString("rv3");
        if (!TextUtils.isEmpty(PARA_RV3)) {
            common.addAdData(PARA_RV3, 4, "rv3", ListenerHelper.rewardListener);
        }
        String PARA_INFV1 = jsonObject.optString("infv");
        if (!TextUtils.isEmpty(PARA_INFV1)) {
            common.addAdData(PARA_INFV1, 15, "infv", ListenerHelper.fullListener);
        }
        String PARA_INFV2 = jsonObject.optString("infv2");
        if (!TextUtils.isEmpty(PARA_INFV2)) {
            common.addAdData(PARA_INFV2, 15, "infv2", ListenerHelper.fullListener);
        }
        String PARA_INFV3 = jsonObject.optString("infv3");
        if (!TextUtils.isEmpty(PARA_INFV3)) {
            common.addAdData(PARA_INFV3, 15, "infv3", ListenerHelper.fullListener);
        }
        String PARA_NTD1 = jsonObject.optString("ntd");
        if (!TextUtils.isEmpty(PARA_NTD1)) {
            common.addAdData(PARA_NTD1, 12, "ntd", ListenerHelper.ntdListener);
        }
        String PARA_NTD2 = jsonObject.optString("ntd2");
        if (!TextUtils.isEmpty(PARA_NTD2)) {
            common.addAdData(PARA_NTD2, 12, "ntd2", ListenerHelper.ntdListener);
        }

        // These three keys are tested with has() rather than for emptiness, so a key present with
        // an empty value is still passed to SDKWrapper. PARA_RV1 and PARA_RV2 are reused, but the
        // Common registrations made above keep their earlier values.
        if (jsonObject.has("LV_RV_233_3")) {
            PARA_RV1 = jsonObject.optString("LV_RV_233_3");
            SDKWrapper.loadRewardedAd(PARA_RV1, ListenerHelper.essRewardListener);
        }
        if (jsonObject.has("RV_233")) {
            PARA_RV2 = jsonObject.optString("RV_233");
            SDKWrapper.loadRewardedAd(PARA_RV2, ListenerHelper.essRewardListener);
        }
        if (jsonObject.has("LV_FV_233_4")) {
            String PARA_FV = jsonObject.optString("LV_FV_233_4");
            SDKWrapper.loadFullscreenAd(PARA_FV, ListenerHelper.essFullListener);
        }

        useChoicesList.add(EssTwenty.getToShow().getLvChoices());
        useChoicesList.add(EssTwenty.getToShow().getTimerChoices());
        useChoicesList.add(EssTwenty.getToShow().getOther0Choices());
        useChoicesList.add(EssTwenty.getToShow().getOther2Choices());
        Logger.i(useChoicesList.toString());
        checkUse(useChoicesList);
    }

    /**
     * The interstitial is shown from onFullScreenAdLoaded, so showing waits for a successful load.
     * The other callbacks are empty, so this show sets no flag or timestamp in Common.
     */
    void showInfv2(String pos) {
        SDKWrapper.loadInterstitialFullAd(pos, new SDKWrapper.OnFullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message, String positionId) {

            }

            @Override
            public void onFullScreenAdShow(String positionId) {

            }

            @Override
            public void onFullScreenAdVideoBarClick(String positionId) {

            }

            @Override
            public void onFullScreenAdVideoComplete(String positionId) {

            }

            @Override
            public void onFullScreenAdSkippedVideo(String positionId) {

            }

            @Override
            public void onFullScreenAdClose(String positionId) {

            }

            @Override
            public void onFullScreenAdLoaded(String positionId) {
                SDKWrapper.showInterstitialFullAd(positionId);
            }

            @Override
            public void onFullScreenAdFailed(String positionId) {

            }
        });
    }


    /**
     * Each code from 1 to 29 except 23 adds one to three groups, and addGroup drops repeats. Codes
     * are tested in ascending order, not list order. Example: [2, 9, 0, 16] adds infv for 2, rv
     * for 9 and ntd and ntd2 for 16, giving [infv, rv, ntd, ntd2].
     */
    void checkUse(List<Integer> list) {
        if (list.contains(1))
            addGroup("OTHER_INFV");
        if (list.contains(2))
            addGroup("infv");
        if (list.contains(3))
            addGroup("infv2");
        if (list.contains(4))
            addGroup("rv");
        if (list.contains(5))
            addGroup("rv2");
        if (list.contains(6))
            addGroup("ntd");
        if (list.contains(7))
            addGroup("ntd2");
        if (list.contains(8)) {
            addGroup("infv");
            addGroup("infv2");
        }
        if (list.contains(9)) {
            addGroup("infv");
            addGroup("rv");
        }
        if (list.contains(10)) {
            addGroup("infv");
            addGroup("rv");
            addGroup("ntd");
        }
        if (list.contains(11) || list.contains(12) || list.contains(13) || list.contains(22)) {
            addGroup("infv");
            addGroup("rv");
        }
        if (list.contains(14) || list.contains(15) || list.contains(17) || list.contains(18)) {
            addGroup("OTHER_INFV");
            addGroup("ntd");
        }
        if (list.contains(16)) {
            addGroup("ntd");
            addGroup("ntd2");
        }
        if (list.contains(19)) {
            addGroup("ntd");
            addGroup("OTHER_INFV2");
        }
        if (list.contains(20)) {
            addGroup("ntd2");
            addGroup("OTHER_INFV2");
        }
        if (list.contains(21)) {
            addGroup("ntd2");
            addGroup("OTHER_INFV");
        }

        if (list.contains(24)) {
            addGroup("infv");
            addGroup("OTHER_INFV");
        }

        if (list.contains(25)) {
            addGroup("infv");
            addGroup("ntd2");
        }
        if (list.contains(26) || list.contains(27)) {
            addGroup("infv");
            addGroup("rv");
            addGroup("ntd");
        }

        if (list.contains(28)) {
            addGroup("infv");
            addGroup("ntd");
        }

        if (list.contains(29)) {
            addGroup("rv");
            addGroup("ntd");
        }

        // rv is always added, so a list that matches no code still yields [rv].
        addGroup("rv");
        checkToLoad();
    }

    void addGroup(String group) {
        if (!useGroupList.contains(group))
            useGroupList.add(group);
    }

    /**
     * OTHER_INFV is loaded with 1500 and ntd with 3000 before the loop. Every other group gets its
     * 1-based index times 4500, and the counter still advances past the two skipped groups.
     * Example: [infv, rv, ntd, ntd2] gives ntd 3000, infv 4500, rv 9000 and ntd2 18000.
     */
    void checkToLoad() {
        Logger.i(useGroupList.toString());
        if (useGroupList.contains("OTHER_INFV")) {
            Logger.i("包含OTHER_INFV");
            Manage.loadAd("OTHER_INFV", 1500);
        }
        if (useGroupList.contains("ntd")) {
            Logger.i("包含ntd");
            Manage.loadAd("ntd", 3000);
        }
        int i = 0;
        if (!useGroupList.contains("rv"))
            useGroupList.add("rv");
        for (String group : useGroupList) {
            i++;
            if (!group.equals("OTHER_INFV"))
                if (!group.equals("ntd")) {
                    Manage.loadAd(group, i * 4500);
                }
        }
    }


    NtdListener ntdListener2 = new NtdListener() {
    };
}
