package com.android.newstr.strategy.ess.twentyTwo;

import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.android.newstr.entity.Stage;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers and preloads rv, rv2, ntd, the 233 positions and every config key the stages' regions
 * name, and reads the stages from the config key "stages" (a JSON array, in the order they apply).
 */
class ToLoad {

    /**
     * These statics are rebuilt by each load().
     */
    static List<Stage> stages = new ArrayList<>();
    static Stage currentStage = null;
    // 当前阶段的点位 place id -> Region
    static Map<String, Stage.Region> normalMaps = new HashMap<>();

    static void load() {
        JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
        // Clearing first stops a second load from adding the stages a second time.
        stages.clear();
        currentStage = null;
        normalMaps.clear();

        // A LinkedHashSet registers each key once, keeping its first order: rv, rv2, ntd, then
        // region order. A key named by several regions is still registered once.
        Set<String> keys = new LinkedHashSet<>(Arrays.asList("rv", "rv2", "ntd"));
        JSONArray stageJson = rootJson.optJSONArray("stages");
        if (stageJson != null) {
            for (int i = 0; i < stageJson.length(); i++) {
                Stage stage = new Stage(stageJson.optJSONObject(i));
                stages.add(stage);
                for (Stage.Region region : stage.getRegions().values()) {
                    // A region's ad is a comma-separated key list. For example, "infv,ntd" adds
                    // two keys.
                    keys.addAll(Arrays.asList(region.getAd().split(",")));
                }
            }
        }
        // The 233 keys are shown by Toshow's own checks and registered below with the ess listeners.
        // An NA1B count such as "2" names no config value and is skipped.
        keys.removeAll(Arrays.asList("LV_RV_233_3", "LV_FV_233_4", "RV_233"));
        for (String key : keys) {
            String pos = rootJson.optString(key);
            if (!TextUtils.isEmpty(pos)) {
                // The ad type follows the key's name: rv.. rewarded, ntd.. native, OTHER_INFV..
                // half-screen, the rest (infv..) interstitial-fullscreen.
                if (key.startsWith("rv")) {
                    Common.getInstance().addAdData(pos, 4, key, ListenerHelper.rewardListener);
                    Common.getInstance().checkToLoadByPos(pos, 4, ListenerHelper.rewardListener);
                } else if (key.startsWith("ntd")) {
                    Common.getInstance().addAdData(pos, 12, key, ListenerHelper.ntdListener);
                    Common.getInstance().checkToLoadByPos(pos, 12, ListenerHelper.ntdListener);
                } else {
                    // A key starting with OTHER_INFV loads as type 24. Any other key loads as type
                    // 15.
                    int adType = key.startsWith("OTHER_INFV") ? 24 : 15;
                    Common.getInstance().addAdData(pos, adType, key, ListenerHelper.fullListener);
                    Common.getInstance().checkToLoadByPos(pos, adType, ListenerHelper.fullListener);
                }
            }
        }

        // The 233 positions use the ess listeners. LV_FV_233_4 is type 5, not the 15 of the
        // config's fullscreen keys.
        String RV_233 = rootJson.optString("RV_233");
        if (!TextUtils.isEmpty(RV_233)) {
            Common.getInstance().addAdData(RV_233, 4, "RV_233", ListenerHelper.essRewardListener);
            Common.getInstance().checkToLoadByPos(RV_233, 4, ListenerHelper.essRewardListener);
        }
        String LV_RV_233_3 = rootJson.optString("LV_RV_233_3");
        if (!TextUtils.isEmpty(LV_RV_233_3)) {
            Common.getInstance().addAdData(LV_RV_233_3, 4, "LV_RV_233_3", ListenerHelper.essRewardListener);
            Common.getInstance().checkToLoadByPos(LV_RV_233_3, 4, ListenerHelper.essRewardListener);
        }
        String LV_FV_233_4 = rootJson.optString("LV_FV_233_4");
        if (!TextUtils.isEmpty(LV_FV_233_4)) {
            Common.getInstance().addAdData(LV_FV_233_4, 5, "LV_FV_233_4", ListenerHelper.essFullListener);
            Common.getInstance().checkToLoadByPos(LV_FV_233_4, 5, ListenerHelper.essFullListener);
        }

        // The native banner rotation that a region's banner action opens (bnType 2 and 3).
        String nbnStrs = rootJson.optString("nbn", "");
        // Every nbn position is registered. Positions that are disabled or have no type-12 vendor
        // position are then removed from the rotation, but their entries stay registered.
        Common.nbnStr = new ArrayList<>(Arrays.asList(nbnStrs.split(",")));
        List<String> re_nbn = new ArrayList<>();
        for (String pos : Common.nbnStr) {
            Common.getInstance().addAdData(pos, 12, "nbn", ListenerHelper.ntdListener);
            if (!PolySDK.instance().isPositionEnabled(pos) || TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(12, pos))) {
                re_nbn.add(pos);
            }
        }
        Common.nbnStr.removeAll(re_nbn);

        // The stage whose time has passed applies at once, before the first runner tick.
        checkChangeStage();
    }

    static Stage getCurrentStage() {
        return currentStage;
    }

    /**
     * Moves to the last stage whose time (seconds since game start) has passed. Before the first
     * stage's time there is no stage and no region.
     */
    static void checkChangeStage() {
        // Whole seconds since game start. For example, 90,500 ms gives 90.
        long playTime = (System.currentTimeMillis() - Common.getInstance().getGamestarttime()) / 1000;
        // If no stage's time has passed, the current stage stays, which is null before the first
        // stage.
        Stage stage = currentStage;
        // The last stage in list order whose time has passed wins. With times 0, 60 and 30 at 70
        // s, the stage at 30 applies.
        for (Stage s : stages) {
            if (playTime >= s.getTime()) {
                stage = s;
            }
        }
        // Here stage cannot be null, because it differs from currentStage and is only ever
        // replaced by a listed stage.
        if (stage != currentStage) {
            Logger.v("切换阶段 time:" + stage.getTime() + ",regions:" + stage.getRegions().keySet());
            currentStage = stage;
            normalMaps.clear();
            normalMaps.putAll(stage.getRegions());
        }
    }
}
