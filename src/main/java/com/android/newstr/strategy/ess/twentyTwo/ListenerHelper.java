/*
 * Holds the ad callback listeners for the twentyTwo strategy and the bookkeeping they share. Every
 * listener passes each event to its base class. Show events, close events and some video events
 * also call updateLastGroupTime, which maps a position to a place through Common.posFromPlaceMap,
 * then to a Stage.Region through ToLoad.normalMaps, and records the time for that region's group
 * in Toshow.lastGroupShowTime. Close events also call closeCheck, which may show the next ad in
 * the region's list and stamps the timer places "1000" and "2000". Native shows for those timer
 * places arm autoCloseNtdRunnable.
 */
package com.android.newstr.strategy.ess.twentyTwo;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.android.newstr.config.EssFullListener;
import com.android.newstr.config.EssRewardListener;
import com.android.newstr.config.FullListener;
import com.android.newstr.config.NtdListener;
import com.android.newstr.config.RewardListener;
import com.android.newstr.entity.Stage;
import com.android.newstr.manage.Manage;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.SDKWrapperConfig;

import org.json.JSONObject;

class ListenerHelper {

    /**
     * Show, close and skip record the group time, and close also runs closeCheck.
     */
    static RewardListener rewardListener = new RewardListener() {

        @Override
        public void onError(int errorCode, String errorMessage, String positionId) {
            super.onError(errorCode, errorMessage, positionId);
        }

        @Override
        public void onAdShow(String position) {
            super.onAdShow(position);
            updateLastGroupTime(position);
        }

        @Override
        public void onAdVideoClick(String position) {
            super.onAdVideoClick(position);
        }


        @Override
        public void onAdClose(String position) {
            super.onAdClose(position);
            updateLastGroupTime(position);
            closeCheck(position);
        }

        @Override
        public void onVideoComplete(String position) {
            super.onVideoComplete(position);
        }

        @Override
        public void onVideoError(String position) {
            super.onVideoError(position);
        }

        @Override
        public void onSkippedVideo(String position) {
            super.onSkippedVideo(position);
            updateLastGroupTime(position);
        }

        @Override
        public void onAdFailed(String position) {
            super.onAdFailed(position);
        }

        @Override
        public void onRewardedVideoAdLoaded(String position) {
            super.onRewardedVideoAdLoaded(position);
        }
    };

    /**
     * Handles events like rewardListener, except that video completion records the group time
     * instead of skip.
     */
    static EssRewardListener essRewardListener = new EssRewardListener() {

        @Override
        public void onError(int errorCode, String errorMessage, String positionId) {
            super.onError(errorCode, errorMessage, positionId);
        }

        @Override
        public void onAdShow(String position) {
            super.onAdShow(position);
            updateLastGroupTime(position);
        }

        @Override
        public void onAdVideoClick(String position) {
            super.onAdVideoClick(position);
        }


        @Override
        public void onAdClose(String position) {
            super.onAdClose(position);
            updateLastGroupTime(position);
            closeCheck(position);
        }

        @Override
        public void onVideoComplete(String position) {
            super.onVideoComplete(position);
            updateLastGroupTime(position);
        }

        @Override
        public void onVideoError(String position) {
            super.onVideoError(position);
        }

        @Override
        public void onSkippedVideo(String position) {
            super.onSkippedVideo(position);
        }

        @Override
        public void onAdFailed(String position) {
            super.onAdFailed(position);
        }

        @Override
        public void onRewardedVideoAdLoaded(String position) {
            super.onRewardedVideoAdLoaded(position);
        }
    };


    /**
     * Show and close record the group time, and close also runs closeCheck.
     */
    static FullListener fullListener = new FullListener() {

        @Override
        public void onError(int errorCode, String errorMessage, String positionId) {
            super.onError(errorCode, errorMessage, positionId);
        }

        @Override
        public void onFullScreenAdShow(String position) {
            super.onFullScreenAdShow(position);
            updateLastGroupTime(position);
        }

        @Override
        public void onFullScreenAdVideoBarClick(String position) {
            super.onFullScreenAdVideoBarClick(position);
        }

        @Override
        public void onFullScreenAdVideoComplete(String position) {
            super.onFullScreenAdVideoComplete(position);
        }

        @Override
        public void onFullScreenAdSkippedVideo(String position) {
            super.onFullScreenAdSkippedVideo(position);
        }

        @Override
        public void onFullScreenAdClose(String position) {
            super.onFullScreenAdClose(position);
            updateLastGroupTime(position);
            closeCheck(position);
        }

        @Override
        public void onFullScreenAdLoaded(String position) {
            super.onFullScreenAdLoaded(position);
        }

        @Override
        public void onFullScreenAdFailed(String position) {
            super.onFullScreenAdFailed(position);
        }
    };

    /**
     * Handles events the same way as fullListener, on the EssFullListener base.
     */
    static EssFullListener essFullListener = new EssFullListener() {

        @Override
        public void onError(int errorCode, String errorMessage, String positionId) {
            super.onError(errorCode, errorMessage, positionId);
        }

        @Override
        public void onFullScreenAdShow(String position) {
            super.onFullScreenAdShow(position);
            updateLastGroupTime(position);
        }

        @Override
        public void onFullScreenAdVideoBarClick(String position) {
            super.onFullScreenAdVideoBarClick(position);
        }

        @Override
        public void onFullScreenAdVideoComplete(String position) {
            super.onFullScreenAdVideoComplete(position);
        }

        @Override
        public void onFullScreenAdSkippedVideo(String position) {
            super.onFullScreenAdSkippedVideo(position);
        }

        @Override
        public void onFullScreenAdClose(String position) {
            super.onFullScreenAdClose(position);
            updateLastGroupTime(position);
            closeCheck(position);
        }

        @Override
        public void onFullScreenAdLoaded(String position) {
            super.onFullScreenAdLoaded(position);
        }

        @Override
        public void onFullScreenAdFailed(String position) {
            super.onFullScreenAdFailed(position);
        }
    };


    /**
     * Show, click and dismiss record the group time, and dismiss also runs closeCheck.
     */
    static NtdListener ntdListener = new NtdListener() {
        @Override
        public void onAdShow(String position) {
            super.onAdShow(position);
            updateLastGroupTime(position);
            // A position with no recorded place gets no auto-close.
            if (Common.posFromPlaceMap.containsKey(position)) {

                String place = Common.posFromPlaceMap.get(position);

                // Only the timer places "1000" and "2000" schedule an auto-close, 10000 ms after
                // the show. A newer show replaces an earlier pending one.
                if(place.equals("1000")){
                    Logger.v("定时一 showntd ：" + position);
                    autoCloseNtdHandler.removeCallbacks(autoCloseNtdRunnable);
                    autoCloseNtdHandler.postDelayed(autoCloseNtdRunnable,10000);
                }else if(place.equals("2000")){
                    Logger.v("定时2 showntd："+position);
                    autoCloseNtdHandler.removeCallbacks(autoCloseNtdRunnable);
                    autoCloseNtdHandler.postDelayed(autoCloseNtdRunnable,10000);
                }
            }
        }

        @Override
        public void onAdClicked(String position) {
            super.onAdClicked(position);
            updateLastGroupTime(position);
        }

        @Override
        public void onAdDissmiss(String position) {
            super.onAdDissmiss(position);
            updateLastGroupTime(position);
            closeCheck(position);
        }

        @Override
        public void onAdFailed(String errorMessage, int errorCode, String position) {
            super.onAdFailed(errorMessage, errorCode, position);
        }

        @Override
        public void onError(int errorCode, String errorMessage, String position) {
            super.onError(errorCode, errorMessage, position);
        }

        @Override
        public void onAdLoaded(String position) {
            super.onAdLoaded(position);
        }

    };

    /**
     * Bound to the main Looper, so the auto-close runs on the UI thread whichever thread delivered
     * onAdShow.
     */
    public static Handler autoCloseNtdHandler = new Handler(Looper.getMainLooper());

    /**
     * Hides whatever position the "ntd" key names when it runs, not necessarily the one that was
     * shown. It then asks Manage to load that position again with 2000.
     */
    public static Runnable autoCloseNtdRunnable = new Runnable() {

        @Override
        public void run() {
            JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
            String pos = rootJson.optString("ntd");
            Logger.v("----autoCloseNtdRunnable----"+pos);
            Manage.hideCenterNativeAd(pos);
            Manage.loadAdByPos(pos, 2000);
        }
    };

    /**
     * Does nothing for a position without a recorded place or a place without a region. The time
     * is stored by group, so every region in one group shares a single last-show time.
     */
    static void updateLastGroupTime(String position) {
        if (Common.posFromPlaceMap.containsKey(position)) {
            Logger.v("posFromPlaceMap 包含 " + position);
            String place = Common.posFromPlaceMap.get(position);
            if (ToLoad.normalMaps.containsKey(place)) {
                Stage.Region region = ToLoad.normalMaps.get(place);
                int group = region.getGroup();
                Toshow.lastGroupShowTime.put(group, System.currentTimeMillis());
                Logger.v("当前pos：" + position + "，更新组：" + group + "最后展示时间");
            }
        }else{
            Logger.v("posFromPlaceMap 不包含 " + position);
        }
    }

    /**
     * First shows the next ad in the region's chain, if there is one, then stamps the timer time
     * when the place is a timer place.
     */
    static void closeCheck(String positionId) {

        JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
        if (Common.posFromPlaceMap.containsKey(positionId)) {
            String place = Common.posFromPlaceMap.get(positionId);
            if (ToLoad.normalMaps.containsKey(place)) {
                Stage.Region region = ToLoad.normalMaps.get(place);
                final int adType = region.getAdType();
                String ad = region.getAd();
                if (!TextUtils.isEmpty(ad)) {
                    String[] ads = ad.split(",");
                    //同时模式
                    if (adType == 3) {
                        // ads holds config keys, and the loop stops one short so the last key has
                        // no successor. With the ad "a,b,c", closing the position named by a shows
                        // b, closing b's shows c, and closing c's shows nothing. The first match
                        // returns at once, which also skips the timer stamp below.
                        for (int i = 0; i < ads.length - 1; i++) {
                            Logger.v("同时模式:" + rootJson.optString(ads[i]) + "," + positionId);
                            if (rootJson.optString(ads[i]).equals(positionId)) {
                                Common.getInstance().showAd(ads[i + 1], 0L, place);
                                return;
                            }
                        }
                    } else if (adType == 5) {
                        // Type 5 needs exactly three keys: closing the position of the first or
                        // second key shows the third, and any other length does nothing. Unlike
                        // type 3, it falls through to the timer stamp.
                        if (ads.length == 3) {
                            if (rootJson.optString(ads[0]).equals(positionId) || rootJson.optString(ads[1]).equals(positionId)) {
                                Common.getInstance().showAd(ads[2], 0L, place);
                            }
                        }
                    }
                }
            }

            // Runs whenever the place is recorded, even with no region in normalMaps, so the timer
            // time is stamped again at close after the stamp EssTwentyTwo set at show time.
            if(place.equals("1000")){
                Logger.v("定时一 close：");
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
            }else if(place.equals("2000")){
                Logger.v("定时2 close：");
                Common.getInstance().setLastTimerTime2(System.currentTimeMillis());
            }

        }

    }
}
