/*
 * Decides whether to show an ad from the "ntdlists" group or fall back to the "fv" ad,
 * rate-limited by one shared timestamp. showNtdOrFv checks the interval taken from the "control4"
 * config value, tries showNtd, and calls OnlyFv only when that returns false; lastTouchTwoNtd is
 * stamped only when one of the two succeeds. showNtd picks a ready "ntdlists" entry from Common's
 * data list, using a plain loop below Android N and, from N on, hiding showing entries and sorting
 * by load time first.
 */
package com.android.newstr.strategy.mi.two;

import android.os.Build;
import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.android.newstr.entity.AdData;
import com.android.newstr.manage.Manage;
import com.android.newstr.util.ListUtilsMain;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.List;
import java.util.stream.Collectors;

class ToShow {
    /**
     * Time in ms of the last successful showNtdOrFv; at 0 the first call's elapsed time is huge,
     * so the interval gate never blocks it.
     */
    static long lastTouchTwoNtd = 0;

    static boolean OnlyFv(String place) {
        if (!Common.getInstance().showAd("fv", 5, 0, place)) {
            return false;
        }
        return true;
    }

    static boolean showNtdOrFv(String place) {
        String control4 = SDKWrapperConfig.getInstance().getJsonObject().optString("control4");
        int interval = 0;
        if (!TextUtils.isEmpty(control4)) {
            interval = PolySDK.instance().getInterval(control4);
        }
        // The gate applies only when the "ntdwuwuwu" flag is true. Example: interval 30 and last
        // success 20000 ms ago gives 20000 <= 30000, so the call is refused.
        if (System.currentTimeMillis() - lastTouchTwoNtd <= interval * 1000 && SDKWrapperConfig.getInstance().getJsonObject().optBoolean("ntdwuwuwu")) {
            Logger.v("触发间隔不够 "+interval);
            return false;
        }

        if (!showNtd(place)) {
            Logger.v("ntd 没成功 go fv");
            if (!OnlyFv(place))
                return false;
        }
        // Only reached after a show succeeded, so failed attempts never push back the next allowed
        // time.
        lastTouchTwoNtd = System.currentTimeMillis();
        return true;
    }

    public static boolean showNtd(String place) {
        boolean isshow = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            for (AdData adData : Common.getInstance().getDataLists()) {
                if (adData.isReady() && adData.getGroup().equals("ntdlists")) {
                    // Takes the first ready "ntdlists" entry in list order, with no type or
                    // enabled check, and returns its show result directly; with no match the
                    // method returns false.
                    return Common.getInstance().showAdByPos(adData.getPosId(), 12, 0, place);
                }
            }

        } else {
            Logger.v("showNtd android:" + Build.VERSION.SDK_INT);
            if (!Common.getInstance().getDataLists().isEmpty()) {
                // 隐藏所有正在展示的原生广告
                for (AdData adData : Common.getInstance().getDataLists()) {
                    if (adData.getGroup().equals("ntdlists") && adData.isShowing()) {
                        Manage.hideCenterNativeAd(adData.getPosId());
                    }
                }
                List<AdData> allList = Common.getInstance().getDataLists().stream().filter(
                        adData -> adData.isReady() && adData.getAdType() == 12 && adData.getGroup().equals("ntdlists")
                ).collect(Collectors.toList());

                String[] sortNameArr = new String[]{"lastSucLoadtime"};
                boolean[] isAscArr = new boolean[1];
                isAscArr[0] = true;
                ListUtilsMain.sort(allList, sortNameArr, isAscArr);

                // 展示最早加载成功且可用的原生广告
                if (!allList.isEmpty()) {
                    // This second filter also needs enabled and a non-empty vendor id; if it
                    // empties the list, false is returned without the reload that an empty first
                    // list triggers.
                    allList = allList.stream().filter(adData -> adData.isReady()
                            && adData.isEnable() && !adData.getVendorId().equals("")).collect(Collectors.toList());
                    if (!allList.isEmpty()) {
                        String positionId = allList.get(0).getPosId();
                        Logger.v("showNtd positionId:" + positionId);
                        return Common.getInstance().showAdByPos(positionId, 12, 0, place);
                    }
                } else {
                    // 没有已就绪的原生广告 重新加载
                    ToLoad.loadNtd();
                }

            } else {
                Logger.v("Common.getInstance().getDataLists() 为空");

            }
        }
        // Only reached when nothing was shown, so the result here is false.
        return isshow;

    }
}
