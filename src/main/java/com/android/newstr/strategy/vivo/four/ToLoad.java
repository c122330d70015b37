/*
 * Registers ad positions from the SDK wrapper's JSON config with Common, picks four strategy
 * option numbers from VivoFour's Toshow, and schedules loads for the ad groups those options need.
 * Control runs in one chain: load fills useChoicesList and calls checkUse, which maps option
 * numbers to group names in useGroupList through addGroup, then calls checkToLoad, which walks
 * that list and calls Manage.loadAd with staggered delay values. Both lists are instance state,
 * and load appends to them without clearing them first.
 */
package com.android.newstr.strategy.vivo.four;

import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.android.newstr.manage.Manage;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.BannerParams;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ToLoad {
    /**
     * Holds exactly four option numbers per load call, in the order level, timer, other0, other1.
     */
    List<Integer> useChoicesList = new ArrayList<>();//当前使用的策略选项
    /**
     * Group names in first-added order with no duplicates; the position of each name sets its load
     * delay in checkToLoad.
     */
    List<String> useGroupList = new ArrayList<>();//所有在使用的Group列表
    //Strategy策略加载每个广告

    void load() {

        // The reset happens before anything else, so a failure later in load still leaves GoPlace
        // at none.
        Common.getInstance().setGoPlace(Common.GoPlace.none);//每次都重置为None

        JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();

        //设置nbn
        String nbnStrs = rootJson.optString("nbn", "");
        // Only region 0 copies bn2 over bn and builds banner layout from the bn2 settings; other
        // regions leave bn and the banner params untouched.
        if (Manage.getRegion() == 0){
            try {
                rootJson.putOpt("bn",rootJson.optString("bn2"));
                BannerParams bp = new BannerParams();
                String bn2Control = rootJson.optString("bn2Control", "");
                // The dynamic position takes priority over the static bnp2 object, but only when
                // it is enabled and has a non-empty vendor string.
                if (!TextUtils.isEmpty(bn2Control) && PolySDK.instance().isPositionEnabled(bn2Control) && !TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(bn2Control))){//动态配置
                    String bannerParamText = PolySDK.instance().getVendorAdPosition(bn2Control);
                    String[] bannerParamFields = bannerParamText.split("\\|");
                    // Any field count other than seven is silently ignored, and the bnp2 branch is
                    // not tried as a fallback.
                    if (bannerParamFields.length == 7) {
                        bp.setBannerGravity(Integer.parseInt(bannerParamFields[0]));
                        bp.setPaddingLeft(Integer.parseInt(bannerParamFields[1]));
                        bp.setPaddingRight(Integer.parseInt(bannerParamFields[2]));
                        bp.setViewWidth(Integer.parseInt(bannerParamFields[3]));
                        bp.setViewHeight(Integer.parseInt(bannerParamFields[4]));
                        bp.setAdHeight(Integer.parseInt(bannerParamFields[5]));
                        bp.setAdWidth(Integer.parseInt(bannerParamFields[6]));
                        // Unlike the bnp2 branch, the dynamic string has no fields for slide and
                        // auto-show, so these values are fixed here.
                        bp.setAutoSlide(true);
                        bp.setAutoShowAfterClose(true);
                        bp.setAutoShowBannerTime(20);
                        SDKWrapperConfig.getInstance().setBannerParams(bp);
                    }
                }else if(rootJson.has("bnp2")) {
                    // Keys missing inside bnp2 fall back to 0 or false through optInt and
                    // optBoolean.
                    bp.setBannerGravity(rootJson.optJSONObject("bnp2").optInt("bnpg"));
                    bp.setPaddingLeft(rootJson.optJSONObject("bnp2").optInt("bnpl"));
                    bp.setPaddingRight(rootJson.optJSONObject("bnp2").optInt("bnpr"));
                    bp.setViewWidth(rootJson.optJSONObject("bnp2").optInt("bnvw"));
                    bp.setViewHeight(rootJson.optJSONObject("bnp2").optInt("bnvh"));
                    bp.setAdHeight(rootJson.optJSONObject("bnp2").optInt("bnah"));
                    bp.setAdWidth(rootJson.optJSONObject("bnp2").optInt("bnaw"));
                    bp.setAutoSlide(rootJson.optJSONObject("bnp2").optBoolean("bnas"));
                    bp.setAutoShowAfterClose(rootJson.optJSONObject("bnp2").optBoolean("bnasc"));
                    bp.setAutoShowBannerTime(rootJson.optJSONObject("bnp2").optInt("bnasbt"));
                    SDKWrapperConfig.getInstance().setBannerParams(bp);
                }
            }catch (JSONException e){}
        }
        if (!TextUtils.isEmpty(nbnStrs)) {
            // Example: "a,b,c" gives [a, b, c]; every entry is registered below, even the ones
            // later removed from nbnStr.
            Common.nbnStr = new ArrayList<>(Arrays.asList(nbnStrs.split(",")));
            List<String> re_nbn = new ArrayList<>();
            if (Common.nbnStr != null) {
                for (String pos : Common.nbnStr) {
                    Common.getInstance().addAdData(pos, 12, "nbn", ListenerHelper.ntdListener, 1);
                    // A position is kept only if it is enabled and has a type-12 vendor position;
                    // the empty if-body means "keep".
                    if (PolySDK.instance().isPositionEnabled(pos) && !TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(12, pos))){
                    }else {
                        re_nbn.add(pos);
                    }
                }
            }
            // removeAll deletes every occurrence, so a duplicated position like "a,a" disappears
            // entirely if it fails the check.
            Common.nbnStr.removeAll(re_nbn);//删除不可用的Str
        }

        //设置激励广告
        String rv = rootJson.optString("rv");
        if (!TextUtils.isEmpty(rv)) {
            // rv and rv2 share one listener and type 4; an empty value skips registration.
            Common.getInstance().addAdData(rv, 4, "rv", ListenerHelper.rewardListener, 1);
        }
        String rv2 = rootJson.optString("rv2");
        if (!TextUtils.isEmpty(rv2)) {
            Common.getInstance().addAdData(rv2, 4, "rv2", ListenerHelper.rewardListener, 1);
        }
        String ntd = rootJson.optString("ntd");
        if (!TextUtils.isEmpty(ntd)){
            // ntd through ntd4 all register with type 12 and the same listener as nbn.
            Common.getInstance().addAdData(ntd, 12, "ntd", ListenerHelper.ntdListener, 1);
        }

        String ntd2 = rootJson.optString("ntd2");
        if (!TextUtils.isEmpty(ntd2)){
            Common.getInstance().addAdData(ntd2, 12, "ntd2", ListenerHelper.ntdListener, 1);
        }

        String ntd3 = rootJson.optString("ntd3");
        if (!TextUtils.isEmpty(ntd3)){
            Common.getInstance().addAdData(ntd3, 12, "ntd3", ListenerHelper.ntdListener, 1);
        }

        String ntd4 = rootJson.optString("ntd4");
        if (!TextUtils.isEmpty(ntd4)){
            Common.getInstance().addAdData(ntd4, 12, "ntd4", ListenerHelper.ntdListener, 1);
        }

        String in = rootJson.optString("in");
        if (!TextUtils.isEmpty(in)){
            Common.getInstance().addAdData(in, 3, "in", ListenerHelper.interstitialListener, 1);
        }

        String fv = rootJson.optString("fv");
        if (!TextUtils.isEmpty(fv)){
            Common.getInstance().addAdData(fv, 5, "fv", ListenerHelper.fullListener, 1);
        }

        // The REGION value is used as a position name: when it exists but is disabled, the Pin
        // variants of the four choices are used instead.
        String region = rootJson.optString("REGION");

        if (!TextUtils.isEmpty(region) && !PolySDK.instance().isPositionEnabled(region)){
            useChoicesList.add(VivoFour.getToshow().getPinLvChoices());
            useChoicesList.add(VivoFour.getToshow().getPinTimerChoices());
            useChoicesList.add(VivoFour.getToshow().getPinOther0Choices());
            useChoicesList.add(VivoFour.getToshow().getPinOther1Choices());
        }else {
            useChoicesList.add(VivoFour.getToshow().getLvChoices());
            useChoicesList.add(VivoFour.getToshow().getTimerChoices());
            useChoicesList.add(VivoFour.getToshow().getOther0Choices());
            useChoicesList.add(VivoFour.getToshow().getOther1Choices());
        }


        Logger.i(useChoicesList.toString());

        // checkUse then checkToLoad run synchronously, so loads are scheduled before load returns.
        checkUse(useChoicesList);
    }

    //根据策略选项收集需要加载的广告组
    void checkUse(List<Integer> list){
        // Each option adds its groups in the order shown; because addGroup keeps only the first
        // occurrence, earlier options decide a group's position. Option 10 and numbers above 21
        // add nothing.
        if(list.contains(1)){
            addGroup("ntd");
            addGroup("in");
        }
        if(list.contains(2)){
            addGroup("ntd");
            addGroup("fv");
        }
        if(list.contains(3)){
            addGroup("ntd2");
            addGroup("in");
        }
        if(list.contains(4)){
            addGroup("ntd");
            addGroup("fv");
        }
        if(list.contains(5)){
            addGroup("ntd");
            addGroup("fv");
        }
        if(list.contains(6)){
            addGroup("ntd");
            addGroup("ntd2");
            addGroup("ntd3");
            addGroup("ntd4");
            addGroup("fv");
            addGroup("in");
        }
        if(list.contains(7)){
            addGroup("ntd");
            addGroup("ntd2");
            addGroup("ntd3");
            addGroup("ntd4");
            addGroup("in");
        }
        if(list.contains(8)){
            addGroup("ntd");
            addGroup("ntd2");
            addGroup("in");
            addGroup("fv");
        }
        if(list.contains(9)){
            addGroup("ntd");
            addGroup("ntd2");
        }
        if(list.contains(11)){
            addGroup("fv");
            addGroup("rv");
        }
        if(list.contains(12)){
            addGroup("ntd2");
            addGroup("fv");
        }
        if(list.contains(13)){
            addGroup("rv");
        }
        if(list.contains(14)){
            addGroup("rv");
            addGroup("fv");
        }
        if(list.contains(15)){
            addGroup("fv");
            addGroup("ntd2");
        }
        if(list.contains(16)){
            addGroup("ntd2");
            addGroup("rv");
        }
        if(list.contains(17)){
            addGroup("fv");
        }
        if(list.contains(18)){
            addGroup("ntd");
        }
        if(list.contains(19)){
            addGroup("ntd2");
        }
        if(list.contains(20)){
            addGroup("in");
        }
        if(list.contains(21)){
            addGroup("rv2");
            addGroup("fv");
        }
        // Runs even when no option matched, in which case only the rv load below is issued.
        checkToLoad();
    }

    void addGroup(String group){
        // A linear contains check keeps insertion order and drops repeats; the list stays small,
        // at most six distinct names.
        if (!useGroupList.contains(group)) {
            useGroupList.add(group);
        }
    }

    void checkToLoad(){
        Logger.i(useGroupList.toString());
        // ntd, when present, is always loaded with delay 1000 regardless of its position in the
        // list.
        if(useGroupList.contains("ntd")) {
            Logger.i("包含ntd");
            Manage.loadAd("ntd", 1000L);
        }
        int i = 0;
        for (String group : useGroupList) {
            // The counter increments before the skip check, so skipped entries still use up a
            // slot. Example: [ntd, in, fv] gives in 2*1500=3000 and fv 3*1500=4500.
            i++;
            if (!group.equals("OTHER_INFV") && !group.equals("ntd")) {
                Manage.loadAd(group, i * 1500);
            }
        }
        Logger.i("加载激励广告");
        // Issued whether or not rv is in useGroupList; if it is, rv also gets a positional load
        // from the loop above.
        Manage.loadAd("rv",2000L);
    }


}
