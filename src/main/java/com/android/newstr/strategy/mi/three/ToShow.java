/*
 * Picks and shows ads for a calling place: toChoice maps a numeric strategy to a routine that
 * tries one or more ad kinds in a set order, with fallbacks, and reports whether anything was
 * shown. The strategy numbers come from the getters below, which read the "CON2" entry of the
 * shared SDKWrapperConfig JSON through PolySDK and cache the result in static fields. Ad
 * candidates come from Common's shared data list, which is filtered by group, readiness and load
 * time. All state is static and shared across calls: cached choices, the last time an ntd was
 * shown through the throttled paths, and one rotation cursor per scene in lunChoiceMap.
 */
package com.android.newstr.strategy.mi.three;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.android.newstr.config.CallBack;
import com.android.newstr.config.Common;
import com.android.newstr.entity.AdData;
import com.android.newstr.manage.Manage;
import com.android.newstr.util.ListUtilsMain;
import com.android.newstr.util.Logger;
import com.android.newstr.util.NetUtil;
import com.changwansk.sdkwrapper.HotSplashActivity;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.changwansk.sdkwrapper.WrapperApplicationManager;
import com.ydtx.ad.ydadlib.NtdSplashActivity;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

public class ToShow {
    /**
     * -1 means not yet computed. getLvChoices also recomputes a cached 0, so a zero result is
     * fetched again on every call.
     */
    static int lvChoices=-1;
    static int timerChoices=-1;
    static int other4Choices=-1;
    static int otherChoices =-1;
    static int other2Choices = -1;
    static int other3Choices=-1;
    /**
     * Time in milliseconds of the last success in showNtdOrIn or showNtdOrFv. Both methods read
     * and write it, so they share one throttle window.
     */
    static long lastTouchTwoNtd = 0;
    static List<String> lunControlList=new ArrayList<>();
    static int lunTimes=0;
    /**
     * Per-scene rotation state, filled by parseLunControl and advanced by showLun. A scene enters
     * the map only after its schedule parses, so scenes that fail to parse are parsed again on
     * every call.
     */
    static Map<String, PlaceLunControlCell> lunChoiceMap=new HashMap<>();

    public static int getLvChoices()
    {
        // With no "CON2" entry the default is 9, which toChoice routes to showNtdOrIn. Otherwise
        // the probability is scaled to a whole number, so 0.1 becomes 10 and any fraction left
        // after scaling is truncated.
        if(lvChoices==-1||lvChoices==(0)) {
            String con2 = SDKWrapperConfig.getInstance().getJsonObject().optString("CON2");
            if(TextUtils.isEmpty(con2))
                lvChoices=9;
            else
                lvChoices=((int)(PolySDK.instance().getProbability(con2)*100));
        }

        Logger.i("过关埋点使用策略："+lvChoices);
        return lvChoices;
    }

    public static int getTimerChoices()
    {
        // Same caching rule as getLvChoices, but the value comes from getDcr. A scaled 0 is not
        // kept and is computed again next time.
        if(timerChoices==-1||timerChoices==(0)) {
            String con2 = SDKWrapperConfig.getInstance().getJsonObject().optString("CON2");
            if(TextUtils.isEmpty(con2))
                timerChoices=9;
            else
                timerChoices=((int)(PolySDK.instance().getDcr(con2)*100));
        }

        Logger.i("定时埋点使用策略："+timerChoices);
        return timerChoices;

    }

    public static int getOther0Choices()
    {
        // The interval from PolySDK is used as the choice as is, with no scaling. An empty "CON2"
        // gives 1, which toChoice maps to showOnlyIn.
        if(otherChoices ==-1||otherChoices ==(0))
        {
            String con2 = SDKWrapperConfig.getInstance().getJsonObject().optString("CON2");
            if(TextUtils.isEmpty(con2))
                otherChoices =1;
            else
                otherChoices =PolySDK.instance().getInterval(con2);
        }
        Logger.i("其他点击埋点使用策略："+otherChoices);
        return otherChoices;
    }

    public static int getOther2Choices()
    {
        // With no network the method returns -1 and caches nothing, so the value is computed on
        // the first call made while online.
        if(NetUtil.getNetWorkState()==NetUtil.NETWORK_NONE)
            return -1;

        // Unlike the other getters, only -1 triggers a fetch. A day limit of 0 is therefore cached
        // and returned from then on.
        if(other2Choices ==-1)
        {
            String con2 = SDKWrapperConfig.getInstance().getJsonObject().optString("CON2");
            if(TextUtils.isEmpty(con2))
                other2Choices =1;
            else
                other2Choices =PolySDK.instance().getDayLimits(con2);
        }

        Logger.i("特意性点击埋点使用策略："+other2Choices);
        return other2Choices;

    }

    static boolean showRv(String place){
        // The reward callback flag and the reward go-place are set before any show attempt, so
        // Common sees them even if both attempts fail.
        Common.getInstance().setRvCallBack(true);
        Common.getInstance().setGoPlace(Common.GoPlace.reward);
        boolean isShow=true;
        // The && short-circuits, so "rv2" is tried only when "rv" fails. The failure callback
        // fires only when both fail.
        if(!Common.getInstance().showAd("rv",4,0,place)
                &&!Common.getInstance().showAd("rv2",4,0,place))
        {
            CallBack.RewardCallBackFail();
            isShow=false;
        }
        return isShow;
    }

    static boolean showRv2(String place){
        boolean isShow=true;
        // Clears the reward callback flag that showRv sets, so a rewarded ad shown through this
        // path does not use that callback.
        Common.getInstance().setRvCallBack(false);
        if(!Common.getInstance().showAd("rv2",4,0,place))
        {
            isShow=false;
        }
        return isShow;
    }

    static boolean showOnlyIn( String place) {
        boolean isShow=true;
        // Delegates to showIns, so the interstitial is picked by readiness and load time rather
        // than by a fixed group.
        if(!showIns(place))
        {
            isShow=false;
        }
        return isShow;
    }
    static boolean showOnlyIn2( String place) {
        boolean isShow=true;
        if(!Common.getInstance().showAd("in2",3,0,place))
        {
            isShow=false;
        }
        return isShow;
    }

    static boolean showOnlyFv(String place) {
        boolean isShow=true;
        if(!Common.getInstance().showAd("fv",5,0,place))
        {
            isShow=false;
        }
        return isShow;
    }
    static boolean showOnlyFv2(String place) {
        boolean isShow=true;
        if(!Common.getInstance().showAd("fv2",5,0,place))
        {
            isShow=false;
        }
        return isShow;
    }

    static boolean showNtdOrIn(String place){

        // The interval comes from the "control4" entry and is treated as seconds. Example:
        // interval 30, last success 10 s ago and "ntdwuwuwu" true gives 10000 <= 30000, so the
        // call is refused.
        JSONObject rootJson=SDKWrapperConfig.getInstance().getJsonObject();
        int ntdInInterval = 0;
        String control4 = SDKWrapperConfig.getInstance().getJsonObject().optString("control4");
        if (!TextUtils.isEmpty(control4))
            ntdInInterval = PolySDK.instance().getInterval(control4);
        boolean ntdwuwuwu=rootJson.optBoolean("ntdwuwuwu");
        // The throttle applies only while "ntdwuwuwu" is true. ntdAndFv sets it to false, and the
        // ntd steps in showLun and toChoice case 7 set it to true.
        if (System.currentTimeMillis() - lastTouchTwoNtd <= ntdInInterval*1000&&ntdwuwuwu) {
            Logger.v("触发间隔不够 "+ntdInInterval);
            return false;
        }
        if (!ToShow.showNtd(place)) {
            Logger.v("ntd 没成功 go In");
            if (!ToShow.showOnlyIn( place))
                return false;
        }
        // The timestamp moves only when the ntd or the interstitial fallback succeeds, so failed
        // attempts do not restart the window.
        lastTouchTwoNtd = System.currentTimeMillis();
        return true;
    }

    static boolean showNtdOrFv(String place){

        JSONObject rootJson=SDKWrapperConfig.getInstance().getJsonObject();
        int ntdInInterval = 0;
        String control4 = SDKWrapperConfig.getInstance().getJsonObject().optString("control4");
        if (!TextUtils.isEmpty(control4))
            ntdInInterval = PolySDK.instance().getInterval(control4);
        boolean ntdwuwuwu=rootJson.optBoolean("ntdwuwuwu");
        // Same throttle as showNtdOrIn, on the same lastTouchTwoNtd, so a success in either method
        // blocks both for the interval.
        if (System.currentTimeMillis() - lastTouchTwoNtd <= ntdInInterval*1000&&ntdwuwuwu) {
            Logger.v("触发间隔不够 "+ntdInInterval);
            return false;
        }
        if (!showNtd(place)) {
            Logger.v("ntd 没成功 go fv");
            // Falls back to the fv group instead of an interstitial when no ntd could be shown.
            if (!showOnlyFv( place))
                return false;
        }
        lastTouchTwoNtd = System.currentTimeMillis();
        return true;
    }


    static boolean  openLandscapeNtdSplash(){
        JSONObject rootJson=SDKWrapperConfig.getInstance().getJsonObject();
        // In landscape the hot splash activity is started, but the method still returns false.
        // Callers such as showLun therefore do not count it as shown.
        if (WrapperApplicationManager.getInstance().getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //如果是横向
            Intent it = new Intent(WrapperApplicationManager.getInstance().getApplication(), HotSplashActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // Application context, not from an Activity.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WrapperApplicationManager.getInstance().getApplication().startActivity(it);
        }else {
            // In portrait the ntd splash opens only when the "spntd" position is configured and
            // enabled. Only this branch returns true.
            if (!TextUtils.isEmpty(rootJson.optString("spntd"))&&PolySDK.instance().isPositionEnabled(rootJson.optString("spntd"))) {
                Intent it = new Intent(WrapperApplicationManager.getInstance().getApplication(), NtdSplashActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                WrapperApplicationManager.getInstance().getApplication().startActivity(it);
                Logger.log("openLandscapeNtdSplash---" + Common.getInstance().getGoPlace());
                return true;
            }else {
                // If the splash cannot open now, a load for that position is requested with the
                // ntd splash listener, so a later call can succeed.
                Common.getInstance().checkToLoadByPos(rootJson.optString("spntd"), 12, ListenerHelper.ntdSpListener);
                return false;
            }
        }
        return false;
    }




    public static boolean showNtd(String place) {
        boolean isshow = false;
        // Streams are only available from API 24 (N). Older devices instead show the first ready
        // "ntdlists" entry in list order, with no sorting or hiding.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            for (AdData adData: Common.getInstance().getDataLists()) {
                if (adData.isReady() && adData.getGroup().equals("ntdlists")) {
                    return Common.getInstance().showAdByPos(adData.getPosId(), 12, 0, place);
                }
            }
        } else{
            Logger.v("showNtd android:"+Build.VERSION.SDK_INT);
            if(!Common.getInstance().getDataLists().isEmpty()){
                //将之前的广告强制停止
                for (AdData adData: Common.getInstance().getDataLists()) {
                    // Any ntd from this group that is still showing is hidden first, so only one
                    // is on screen at a time.
                    if (adData.getGroup().equals("ntdlists")&&adData.isShowing()) {
                        Manage.hideCenterNativeAd(adData.getPosId());
                    }
                }
                // Candidates must be ready, have ad type 12 and belong to "ntdlists". Ad type 12
                // is also the type passed to showAdByPos.
                List<AdData> allList = Common.getInstance().getDataLists().stream().filter(adData -> adData.isReady() && adData.getAdType() == 12 && adData.getGroup().equals("ntdlists")).collect(Collectors.toList());

                String[] sortNameArr = new String[]{"lastSucLoadtime"};
                boolean[] isAscArr = new boolean[]{true};
                // Sorted ascending by the field named lastSucLoadtime, so the earliest-loaded
                // ready ad is tried first.
                ListUtilsMain.sort(allList, sortNameArr, isAscArr);
                if(!allList.isEmpty()) {
                    // A second filter keeps only enabled entries with a non-empty vendor id. If
                    // none remain, the method returns false without asking for a load.
                    List<AdData> adDataList= allList.stream().filter(adData -> adData.isReady() && adData.isEnable() && !adData.getVendorId().equals("")).collect(Collectors.toList());
                    if(!adDataList.isEmpty()){
                        String positionId = adDataList.get(0).getPosId();
                        Logger.v("showNtd positionId:" + positionId);
                        return Common.getInstance().showAdByPos(positionId, 12, 0, place);
                    }
                }else {
                    // A load is requested only when no ready ntd exists at all. The method still
                    // returns false for this call.
                    ToLoad.loadNtd();
                }
            }else {
                Logger.v("Common.getInstance().getDataLists() 为空");
            }
        }
        // isshow is never set, so every path that does not return showAdByPos ends here with
        // false.
        return isshow;
    }

    static boolean InAndFv(String place){
        // Both calls run before the check, so fv is attempted even when the interstitial
        // succeeded, and two ads may be shown.
        boolean inShown=showOnlyIn(place);
        boolean fvShown=showOnlyFv(place);
        if(inShown||fvShown)
        {
            return true;
        }
        return false;
    }

    static boolean showIns( String place) {

        Logger.v("go to check showins");
        AdData inAd = null;
        AdData in2Ad = null;
        if (!Common.getInstance().getDataLists().isEmpty()) {
            // Each enabled "in" and "in2" entry overwrites the one before, so the last match of
            // each group in list order is used.
            for (AdData adData : Common.getInstance().getDataLists()) {
                if (adData.getGroup().equals("in") && adData.isEnable())
                    inAd = adData;
                else if (adData.getGroup().equals("in2") && adData.isEnable())
                    in2Ad = adData;
            }
        }
        if (inAd != null && in2Ad != null) { // 都不为空
            if(inAd.isReady() && in2Ad.isReady()) {
                // When both are ready, the one with the earlier successful load is shown. If the
                // times are equal, in2 wins.
                if(inAd.getLastSucLoadtime() < in2Ad.getLastSucLoadtime()) {
                    Logger.v("inAd show in "+inAd.getPosId());
                    return Common.getInstance().showAdByPos(inAd.getPosId(), 3, 0, place);
                } else {
                    Logger.v("in2Ad show in"+in2Ad.getPosId());
                    return Common.getInstance().showAdByPos(in2Ad.getPosId(), 3, 0, place);
                }
            } else if(inAd.isReady() && !in2Ad.isReady()) {
                Logger.v("inAd show in ."+inAd.getPosId());
                return Common.getInstance().showAdByPos(inAd.getPosId(),3,0,place);
            } else if(!inAd.isReady() && in2Ad.isReady()) {
                Logger.v("inAd show in2."+in2Ad.getPosId());
                return Common.getInstance().showAdByPos(in2Ad.getPosId(), 3,0,place);
            } else {
                Logger.v("ins all load fail ");
            }
        } else if (inAd != null) {
            Logger.v("inAd show in.."+inAd.getPosId());
            return Common.getInstance().showAdByPos(inAd.getPosId(), 3,0,place);
        }
        return false;
    }

    static boolean ntdAndFv(String place) {
        boolean isShow = false;
        try {
            // Clears the "ntdwuwuwu" flag in the shared config, which switches off the throttle in
            // showNtdOrIn and showNtdOrFv until it is set again. A JSONException is ignored.
            SDKWrapperConfig.getInstance().getJsonObject().putOpt("ntdwuwuwu", false);
        } catch (JSONException e) {
        }
        // Both attempts always run, as in InAndFv, and the result is true if either one showed.
        boolean ntdShown = ToShow.showNtd(place);
        boolean fvShown = ToShow.showOnlyFv(place);
        if (ntdShown || fvShown)
            return true;
        return isShow;
    }
    // 格式：000|000|000|000|000|00000，前五段为次数，最后一段5位依次为对应段的广告类型(q j c x k)
    static void parseLunControl(String scene) {
        String lunControl = SDKWrapperConfig.getInstance().getJsonObject().optString(scene);
        Logger.v("parseLunControl:scene,"+scene+",lunControl:"+lunControl);
        // A scene that already has a parsed schedule is never parsed again, so config changes for
        // it are not picked up.
        if (lunChoiceMap.containsKey(scene)) {
            return;
        } else {
            if (!TextUtils.isEmpty(lunControl)) {
                String schedule = PolySDK.instance().getVendorAdPosition(lunControl);
                Logger.v("scene:"+scene+",lunControl:"+lunControl+","+schedule);
                if (!TextUtils.isEmpty(schedule)) {
                    List<String> lunControlList = new ArrayList<>();
                    String[] segments = schedule.split("\\|");
                    Logger.v("strs:"+segments.length);
                    // Schedules without exactly six segments and a five-letter type segment are
                    // ignored and cached nothing. A count that is not a number makes
                    // Integer.parseInt throw NumberFormatException to the caller.
                    if (segments.length == 6 && segments[5].length() == 5) {
                        for (int i = 0; i < 5; i++) {
                            String ad = segments[5].substring(i, i + 1);
                            // A letter outside q, j, c, x and k leaves the type empty, and those
                            // empty entries go to Common.showAd in the final branch of showLun.
                            String adType = "";
                            if (ad.toLowerCase().equals("q")) {//fv
                                adType = "fv";
                            } else if(ad.toLowerCase().equals("j")) {//rv
                                adType="rv2";
                            }else if(ad.toLowerCase().equals("c")) {//in
                                adType="in";

                            }else if(ad.toLowerCase().equals("x")) {//ntd
                                adType="ntd";

                            }else if(ad.toLowerCase().equals("k")) {//sp
                                adType="sp";
                            }
                            int times = Integer.parseInt(segments[i]);
                            for (int j = 0; j < times; j++) {
                                lunControlList.add(adType);
                            }

                        }
                        // The cursor starts at 0 and owns the list built here. The local list
                        // hides the static field of the same name.
                        PlaceLunControlCell placeLunControlCell=new PlaceLunControlCell();
                        placeLunControlCell.setNum(0);
                        placeLunControlCell.setLunControlList(lunControlList);
                        Logger.v("placeLunControlCell:"+placeLunControlCell.toString());
                        lunChoiceMap.put(scene,placeLunControlCell);
                    }
                }
            }
        }
    }

    static boolean showLun(String scene,String place) {
        if(TextUtils.isEmpty(scene))
            return false;
        // The schedule is parsed lazily on first use. The map is checked again afterwards because
        // parsing may store nothing.
        if(!lunChoiceMap.containsKey(scene))
        {
            parseLunControl(scene);
        }
        Logger.v("check to showLun "+scene+" "+place);
        if(!lunChoiceMap.containsKey(scene))
        {
            Logger.v("check to showLun lunChoiceMap:"+lunChoiceMap);
            return false;
        }
        PlaceLunControlCell placeLunControlCell=lunChoiceMap.get(scene);
        if(placeLunControlCell==null)
            return false;
        List<String> lunControlList=placeLunControlCell.getLunControlList();
        if(lunControlList==null||lunControlList.size()<=0)
            return false;

        int num=placeLunControlCell.getNum();
        // A cursor at or past the end wraps to 0, so the rotation starts over after a full pass.
        if(num>=lunControlList.size())
        {
            num=0;
        }
        // Entries are tried from the cursor onward, and failed entries are skipped. The first
        // success moves the cursor past itself. Example: [ntd, ntd, in] with cursor 1 and a
        // failing ntd shows "in" and sets the cursor to 3, which wraps to 0 on the next call.
        for (int i=num;i<lunControlList.size();i++) {
            if (lunControlList.get(i).equals("ntd")) {
                try {
                    // The ntd time and the "ntdwuwuwu" flag are set before the attempt, so they
                    // stay set even if the ntd fails. A JSONException is rethrown as unchecked.
                    Common.getInstance().setLastWuNtdTime(System.currentTimeMillis());
                    SDKWrapperConfig.getInstance().getJsonObject().putOpt("ntdwuwuwu", true);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                if (ToShow.showNtd(place)) {
                    placeLunControlCell.setNum(i+1);
                    lunChoiceMap.put(scene,placeLunControlCell);
                    Logger.v("scene:" + scene + ",showLun:" + i + "," + lunControlList.get(i));
                    return true;
                }
            } else if (lunControlList.get(i).equals("in")) {
                if (ToShow.showIns(place)) {
                    placeLunControlCell.setNum(i+1);
                    lunChoiceMap.put(scene,placeLunControlCell);
                    Logger.v("scene :" + scene + ",showLun:" + i + "," + lunControlList.get(i));
                    return true;
                }
            } else if(lunControlList.get(i).equals("sp")){
                // A splash entry behaves differently by orientation. In landscape it uses the hot
                // splash or Common.showAd, and in portrait it uses openLandscapeNtdSplash, which
                // succeeds only through the ntd splash.
                if (WrapperApplicationManager.getInstance().getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //如果是横向
                    if (PolySDK.instance().isDisplayAd(SDKWrapperConfig.getInstance().getJsonObject().optString("sp"))) {
                        //开屏
                        Intent it = new Intent(WrapperApplicationManager.getInstance().getApplication(), HotSplashActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        WrapperApplicationManager.getInstance().getApplication().startActivity(it);
                        placeLunControlCell.setNum(i+1);
                        lunChoiceMap.put(scene,placeLunControlCell);
                        Logger.v("scene:" + scene + ",showLun:" + i + "," + lunControlList.get(i));
                        // Stamps a single timer after the activity starts. A level go-place or
                        // level flag wins first, then the timer, then timer2, then the matching
                        // other-click variant. If none match, nothing is stamped.
                        if (!Common.getInstance().getGoPlace().equals(Common.GoPlace.level) && !Common.getInstance().isShowLevel()) {
                            if (!Common.getInstance().getGoPlace().equals(Common.GoPlace.timer) && !Common.getInstance().isShowTimerPoint()) {
                                if (!Common.getInstance().getGoPlace().equals(Common.GoPlace.timer2) && !Common.getInstance().isShowTimerPoint2()) {
                                    if (Common.getInstance().getGoPlace().equals(Common.GoPlace.otherClick)) {
                                        Common.getInstance().setLastotherTime(System.currentTimeMillis());
                                    } else if (Common.getInstance().getGoPlace().equals(Common.GoPlace.otherClick1)) {
                                        Common.getInstance().setLastother1Time(System.currentTimeMillis());
                                    } else if (Common.getInstance().getGoPlace().equals(Common.GoPlace.otherClick2)) {
                                        Common.getInstance().setLastother2Time(System.currentTimeMillis());
                                    }else if (Common.getInstance().getGoPlace().equals(Common.GoPlace.otherClick3)) {
                                        Common.getInstance().setLastother3Time(System.currentTimeMillis());
                                    }
                                } else {
                                    Common.getInstance().setLastTimerTime2(System.currentTimeMillis());
                                }
                            } else {
                                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                            }

                        } else {
                            Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                        }
                        return true;
                    } else {
                        // When the "sp" position is not cleared for display, the generic showAd
                        // overload is tried for "sp", and the cursor advances only if it succeeds.
                        if (!Common.getInstance().showAd(lunControlList.get(i),0, place)) {
                        }else {
                            placeLunControlCell.setNum(i+1);
                            lunChoiceMap.put(scene,placeLunControlCell);
                            Logger.v("scene:" + scene + ",showLun:" + i + "," + lunControlList.get(i));
                            return true;
                        }
                    }
                }else {
                    // In portrait this succeeds only when the ntd splash can open. When the splash
                    // is not ready, a load is requested and the loop goes on to later entries.
                    if (openLandscapeNtdSplash()){
                        placeLunControlCell.setNum(i+1);
                        lunChoiceMap.put(scene,placeLunControlCell);
                        Logger.v("scene:" + scene + ",showLun:" + i + "," + lunControlList.get(i));
                        return true;
                    }

                }
            }else {
                // Handles fv, rv2 and empty-type entries through Common's generic show, keyed by
                // the type string.
                if (Common.getInstance().showAd(lunControlList.get(i), 0,place)) {
                    placeLunControlCell.setNum(i+1);
                    lunChoiceMap.put(scene,placeLunControlCell);
                    Logger.v("scene::" + scene + ",showLun:" + i + "," + lunControlList.get(i));
                    return true;
                }
            }
        }
        // When no entry from the cursor to the end succeeded, the cursor resets to 0 and earlier
        // entries are not retried in this call.
        placeLunControlCell.setNum(0);
        lunChoiceMap.put(scene,placeLunControlCell);
        return false;

    }

    static boolean toChoice(int choice, String adPlace, String scene) {
        // An unknown choice falls through the switch with no case, and case 4 ignores its result.
        // In both situations true is returned even though nothing may have been shown.
        boolean isShow=true;
        Logger.v("choice:"+choice+",adPlace:"+adPlace+",scene:"+scene);
        switch (choice) {

            case 1:
                isShow=ToShow.showOnlyIn(adPlace);
                break;
            case 2:
                isShow=ToShow.showOnlyFv(adPlace);
                break;
            case 3:
                isShow=ToShow.showRv2(adPlace);
                break;
            case 4:
                // Returns true to the caller even when the splash did not open, or when the
                // landscape branch inside returned false.
                openLandscapeNtdSplash();
                break;
            case 5:
                isShow=ntdAndFv(adPlace);
                break;
            case 6:
                isShow=InAndFv(adPlace);
                break;
            case 7:
                try {
                    // Marks the ntd time and sets the throttle flag before a direct ntd show, the
                    // same steps as the ntd entries in showLun.
                    Common.getInstance().setLastWuNtdTime(System.currentTimeMillis());
                    SDKWrapperConfig.getInstance().getJsonObject().putOpt("ntdwuwuwu", true);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                isShow=ToShow.showNtd(adPlace);
                break;
            case 8:
                isShow=showNtdOrFv(adPlace);
                break;
            case 9:
                isShow=showNtdOrIn(adPlace);
                break;
            case 10:
                // Rotation needs a scene name, because showLun returns false at once for an empty
                // scene.
                isShow=ToShow.showLun(scene,adPlace);
                break;
        }
        return isShow;
    }


}
