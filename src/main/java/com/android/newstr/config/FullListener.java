/*
 * Turns fullscreen ad callbacks for a position into updates of Common's shared state and of that
 * position's AdData through ModifyData. A show marks showingFv, stamps the fullscreen and place
 * times and reports event 5. A close clears showingFv and the ready and showing status, zeroes the
 * last load time, stamps both times again and asks Manage to reload the same position 1000 ms
 * later. Errors clear showingFv and ready, failed loads clear ready, and the complete and skip
 * callbacks only log.
 */
package com.android.newstr.config;

import com.android.newstr.manage.Manage;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.WrapperApplicationManager;

/**
 * Fullscreen and interstitial-fullscreen callbacks (ad types 5, 15 and 24). Like
 * InterstitialListener they keep the AdData entry and the Common cooldown times in line, and they
 * also keep Common's showingFv and lastFvShowTime, which the timers read.
 */
public class FullListener implements SDKWrapper.OnFullScreenVideoAdListener {

    @Override
    public void onError(int code, String message, String pos) {
        Logger.d(" FullListener onError ,pos:" + pos + "," + code + "," + message);
        // Clearing showingFv here as well as on close keeps it from staying set when a show ends
        // in an error.
        Common.getInstance().setShowingFv(false);
        ModifyData.modifyDataReadyStatu(pos, false);
    }

    @Override
    public void onFullScreenAdShow(String pos) {
        Logger.d(" FullListener onFullScreenAdShow ,pos:" + pos);
        Common.getInstance().setShowingFv(true);
        // The fullscreen time is stamped on show and again on close, so once an ad has closed the
        // time counts from the close: an ad shown at 0 s and closed at 30 s leaves it at 30 s.
        Common.getInstance().setLastFvShowTime(System.currentTimeMillis());
        ModifyData.modifyDataLastShowtime(pos);
        stampPlaceTime();
        // The label joins the place stored for the position with the position itself, so place
        // shop on p_infv gives shop_p_infv. Code 5 marks a show here, and 75 marks a bar click
        // below.
        Common.onAdEventUpdate(WrapperApplicationManager.getInstance().getCurrentActivity(), Common.getAdPlace(pos) + "_" + pos, 5);
    }

    @Override
    public void onFullScreenAdVideoBarClick(String pos) {
        Logger.d(" FullListener onFullScreenAdVideoBarClick ,pos:" + pos);
        Common.onAdEventUpdate(WrapperApplicationManager.getInstance().getCurrentActivity(), Common.getAdPlace(pos) + "_" + pos, 75);
    }

    @Override
    public void onFullScreenAdVideoComplete(String pos) {
        Logger.d(" FullListener onFullScreenAdVideoComplete ,pos:" + pos);
    }

    @Override
    public void onFullScreenAdSkippedVideo(String pos) {
        Logger.d(" FullListener onFullScreenAdSkippedVideo ,pos:" + pos);
    }

    @Override
    public void onFullScreenAdClose(String pos) {
        Logger.d(" FullListener onFullScreenAdClose ,pos:" + pos);
        Common.getInstance().setShowingFv(false);
        Common.getInstance().setLastFvShowTime(System.currentTimeMillis());
        ModifyData.modifyDataReadyStatu(pos, false);
        ModifyData.modifyDataShowingStatu(pos, false);
        // The last load time is zeroed before the reload of this same position is queued on the
        // pool for 1000 ms later.
        ModifyData.modifyDataLastloadtimeToZore(pos);
        Manage.loadAdByPos(pos, 1000);
        stampPlaceTime();
    }

    @Override
    public void onFullScreenAdLoaded(String pos) {
        Logger.d(" FullListener onFullScreenAdLoaded ,pos:" + pos);
        ModifyData.modifyDataLastloadSuctime(pos);
    }

    @Override
    public void onFullScreenAdFailed(String pos) {
        Logger.d(" FullListener onFullScreenAdFailed ,pos:" + pos);
        ModifyData.modifyDataReadyStatu(pos, false);
    }

    /**
     * Stamps the cooldown of the place that asked for the show, in InterstitialListener's order: a
     * level or timer flag wins over goPlace, and no match stamps the other-click time.
     */
    private static void stampPlaceTime() {
        Common common = Common.getInstance();
        long now = System.currentTimeMillis();
        Common.GoPlace place = common.getGoPlace();
        // Each flag shares a branch with its goPlace value, so a set showLevel flag stamps the
        // level time even when goPlace is otherClick1. With goPlace null and no flag set, the last
        // branch stamps the other-click time.
        if (place == Common.GoPlace.level || common.isShowLevel()) {
            common.setLastLevelTime(now);
        } else if (place == Common.GoPlace.timer || common.isShowTimerPoint()) {
            common.setLastTimerTime(now);
        } else if (place == Common.GoPlace.timer2 || common.isShowTimerPoint2()) {
            common.setLastTimerTime2(now);
        } else if (place == Common.GoPlace.otherClick1) {
            common.setLastother1Time(now);
        } else if (place == Common.GoPlace.otherClick2) {
            common.setLastother2Time(now);
        } else if (place == Common.GoPlace.otherClick3) {
            common.setLastother3Time(now);
        } else {
            common.setLastotherTime(now);
        }
    }
}
