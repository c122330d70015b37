/*
 * Reads the position ids from the SDKWrapperConfig JSON and registers each one with Common under a
 * group name, an ad type and the listener from ListenerHelper. The "nbn" value is a
 * comma-separated list: every id in it is registered, and Common.nbnStr keeps only the ids that
 * PolySDK reports as enabled and that have a type-12 vendor position. The "ntd2" load is delayed
 * by two seconds.
 */
package com.android.newstr.strategy.vivo.three;

import android.os.Handler;
import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

class ToLoad {

    void load() {
        JSONObject jsonRoot = SDKWrapperConfig.getInstance().getJsonObject();
        String rv = jsonRoot.optString("rv");
        if (!TextUtils.isEmpty(rv)) {
            Common.getInstance().addAdData(rv, 4, "rv", ListenerHelper.rewardListener,1);
        }

        String nbn =jsonRoot.optString("nbn","");
        // "a,b" gives two entries, and an empty value gives one empty entry, which is registered
        // and then filtered like any other.
        Common.nbnStr = new ArrayList<>(Arrays.asList(nbn.split(",")));
        List<String> re_nbn = new ArrayList<>();//false的数组
        if (Common.nbnStr!=null){
            for (String nPos :Common.nbnStr){//循环开始
                // Each id is registered before the check, so disabled ids are still in Common's
                // data list; they are only removed from nbnStr.
                Common.getInstance().addAdData(nPos,12,"nbn",ListenerHelper.ntdListener,1);
                if(PolySDK.instance().isPositionEnabled(nPos) && !TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(12,nPos))){
                    //true
                }else {
                    //false
                    re_nbn.add(nPos);//把false的数据添加到数组中
                }
            }//for循环结束
        }
        Common.nbnStr.removeAll(re_nbn);//remove数组的数据

        String in = jsonRoot.optString("in");
        if (!TextUtils.isEmpty(in)) {
            Common.getInstance().addAdData(in, 3, "in", ListenerHelper.interstitialListener,5);
        }

        final String ntd = jsonRoot.optString("ntd");
        if (!TextUtils.isEmpty(ntd)) {
            Common.getInstance().addAdData(ntd, 12, "ntd",ListenerHelper.ntdListener,1);
        }

        final String ntd2 = jsonRoot.optString("ntd2");
        if (!TextUtils.isEmpty(ntd2)) {
            Common.getInstance().addAdData(ntd2, 12, "ntd2",ListenerHelper.ntdListener,1);
            //在加载广告信息列表（addAdData）两秒之后再加载ntd2
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Common.getInstance().checkToLoadByPos(ntd2, 12, ListenerHelper.ntdListener);
                }
            }, 2000);
        }
    }
}
