/*
 * Receives interstitial ad callbacks from the SDK wrapper and mirrors each one into the shared
 * per-position AdData records (through ModifyData) and into timestamps held by the Common
 * singleton. A load marks the entry ready. A show marks it showing and stamps one "last time"
 * field, chosen from Common's current go place and show flags. A dismissal clears ready and
 * showing, zeroes the load time, requests a reload from Manage and stamps the same field again.
 * Shows, clicks and dismissals are also reported through Common.onAdEventUpdate with a numeric
 * event code. Failures and errors only clear the ready flag.
 */
package com.android.newstr.config;

import com.android.newstr.manage.Manage;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.WrapperApplicationManager;

public class InterstitialListener implements SDKWrapper.OnInterstitialAdListener {
    /**
     * A finished load sets ready and the success time on the matching AdData; the load count and
     * last load time are left as they are.
     */
    @Override
    public void onAdLoaded(String pos) {
        Logger.d(" InterstitialListener onAdLoaded ,pos:"+pos  );
        ModifyData.modifyDataLastloadSuctime(pos);
    }

    @Override
    public void onAdShow(String pos) {
        Logger.d(" InterstitialListener onAdShow ,pos:"+pos  );
        ModifyData.modifyDataLastShowtime(pos);
        // Branches are tried in order and the first match wins, and the show flags count even when
        // the go place differs. For example, go place timer with isShowLevel true stamps the level
        // time, not the timer time.
        if(Common.getInstance().getGoPlace().equals(Common.GoPlace.level)||Common.getInstance().isShowLevel()){
            Common.getInstance().setLastLevelTime(System.currentTimeMillis());
        }else
        if( Common.getInstance().getGoPlace().equals(Common.GoPlace.timer)||Common.getInstance().isShowTimerPoint()){
            Common.getInstance().setLastTimerTime(System.currentTimeMillis());
        }else
        if(Common.getInstance().getGoPlace().equals(Common.GoPlace.timer2)||Common.getInstance().isShowTimerPoint2()){

            Common.getInstance().setLastTimerTime2(System.currentTimeMillis());
        }else
        if(Common.getInstance().getGoPlace().equals(Common.GoPlace.otherClick)){
            Common.getInstance().setLastotherTime(System.currentTimeMillis());
        }else
        if(Common.getInstance().getGoPlace().equals(Common.GoPlace.otherClick1)){
            Common.getInstance().setLastother1Time(System.currentTimeMillis());
        }else
        if(Common.getInstance().getGoPlace().equals(Common.GoPlace.otherClick2)){
            Common.getInstance().setLastother2Time(System.currentTimeMillis());
        }else
        if(Common.getInstance().getGoPlace().equals(Common.GoPlace.otherClick3)){
            Common.getInstance().setLastother3Time(System.currentTimeMillis());
        } else
        {Common.getInstance().setLastotherTime(System.currentTimeMillis());}
        // The event key joins the place looked up for this position, an underscore and the
        // position: place X and pos "p1" give "X_p1". A show is reported with code 2.
        Common.onAdEventUpdate(WrapperApplicationManager.getInstance().getCurrentActivity(),Common.getAdPlace(pos)+"_"+pos, 2);
    }

    /**
     * A click changes no AdData field; it is only logged and reported with code 72.
     */
    @Override
    public void onAdClicked(String pos) {
        Logger.d(" InterstitialListener onAdClicked ,pos:"+pos  );
        Common.onAdEventUpdate(WrapperApplicationManager.getInstance().getCurrentActivity(),Common.getAdPlace(pos)+"_"+pos, 72);

    }

    @Override
    public void onAdDissmiss(String pos) {
        Logger.d(" InterstitialListener onAdDissmiss ,pos:"+pos  );
        // Ready, showing and load time are reset before the reload request, so the entry reads as
        // unavailable until a later onAdLoaded sets ready again. The zeroing call also adds one to
        // the entry's load count.
        ModifyData.modifyDataReadyStatu(pos,false);
        ModifyData.modifyDataShowingStatu(pos,false);
        ModifyData.modifyDataLastloadtimeToZore(pos);
        Manage.loadAdByPos(pos, 1000);
        // The same branch order as in onAdShow runs again, so the chosen field ends up holding the
        // dismissal time rather than the show time.
        if(Common.getInstance().getGoPlace().equals(Common.GoPlace.level)||Common.getInstance().isShowLevel()){
            Common.getInstance().setLastLevelTime(System.currentTimeMillis());
        }else
        if( Common.getInstance().getGoPlace().equals(Common.GoPlace.timer)||Common.getInstance().isShowTimerPoint()){
            Common.getInstance().setLastTimerTime(System.currentTimeMillis());
        }else
        if(Common.getInstance().getGoPlace().equals(Common.GoPlace.timer2)||Common.getInstance().isShowTimerPoint2()){
            Common.getInstance().setLastTimerTime2(System.currentTimeMillis());
        }else
        if(Common.getInstance().getGoPlace().equals(Common.GoPlace.otherClick)){
            Common.getInstance().setLastotherTime(System.currentTimeMillis());
        }else
        if(Common.getInstance().getGoPlace().equals(Common.GoPlace.otherClick1)){
            Common.getInstance().setLastother1Time(System.currentTimeMillis());
        }else
        if(Common.getInstance().getGoPlace().equals(Common.GoPlace.otherClick2)){
            Common.getInstance().setLastother2Time(System.currentTimeMillis());
        }else
        if(Common.getInstance().getGoPlace().equals(Common.GoPlace.otherClick3)){
            Common.getInstance().setLastother3Time(System.currentTimeMillis());
        } else
        {Common.getInstance().setLastotherTime(System.currentTimeMillis());}
        Common.onAdEventUpdate(WrapperApplicationManager.getInstance().getCurrentActivity(),Common.getAdPlace(pos)+"_"+pos, 92);

    }

    /**
     * A failed load clears only ready; showing, the load time and the load count keep their
     * values, and no reload is requested here.
     */
    @Override


    public void onAdFailed(String message, int code, String pos) {
        Logger.d(" InterstitialListener onAdFailed ,pos:"+pos  );
        ModifyData.modifyDataReadyStatu(pos,false);

    }

    /**
     * Handled like onAdFailed; the code and message are not logged or used.
     */
    @Override
    public void onError(int code, String message, String pos) {
        Logger.d(" InterstitialListener onError ,pos:"+pos  );
        ModifyData.modifyDataReadyStatu(pos,false);
    }
}
