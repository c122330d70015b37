/*
 * Receives native ad callbacks from the SDK wrapper and reflects them in the shared AdData list
 * (through ModifyData) and in Common's per-place timestamps, in the same way as the interstitial
 * listener. Here a click ends the ad's use: ready and showing are cleared, the load time is
 * zeroed, Manage is asked to reload the position with 1000 and a timestamp is stamped. A dismissal
 * does the same resets without an event report and requests the reload only after stamping. Unlike
 * the interstitial listener, the timestamp chains here have no fallback branch. Failures and
 * errors clear both ready and showing.
 */
package com.android.newstr.config;

import com.android.newstr.manage.Manage;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.WrapperApplicationManager;

public class NtdListener implements SDKWrapper.OnNativeAdListener {

    /**
     * A finished load sets ready and the success time on the matching entry.
     */
    @Override
    public void onAdLoaded(String pos) {
        Logger.d(" ntd onAdLoaded ,pos:"+pos  );
        ModifyData.modifyDataLastloadSuctime(pos);
    }

    @Override
    public void onAdShow(String pos) {
        Logger.d(" ntd onAdShow ,pos:"+pos  );

        ModifyData.modifyDataLastShowtime(pos);
        // Branches are tried in order and the first match wins, with the show flags counting
        // alongside the go place. There is no final else, so go place none with no flag set leaves
        // every timestamp unchanged.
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
        }
        // A native show is reported with event code 3 under the key place + "_" + pos.
        Common.onAdEventUpdate(WrapperApplicationManager.getInstance().getCurrentActivity(),Common.getAdPlace(pos)+"_"+pos, 3);
    }

    /**
     * The click path resets the entry and requests the reload before the timestamp chain and the
     * event report, so the entry is already marked unavailable when code 73 is sent.
     */
    @Override
    public void onAdClicked(String pos) {
        Logger.d(" ntd onAdClicked ,pos:"+pos  );
        ModifyData.modifyDataReadyStatu(pos,false);
        ModifyData.modifyDataShowingStatu(pos,false);
        ModifyData.modifyDataLastloadtimeToZore(pos);
        Manage.loadAdByPos(pos, 1000);
        // This is the same chain as in onAdShow, so the chosen field moves from the show time to
        // the click time.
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
        }
        Common.onAdEventUpdate(WrapperApplicationManager.getInstance().getCurrentActivity(),Common.getAdPlace(pos)+"_"+pos, 73);
    }

    /**
     * Dismissal repeats the click's resets but sends no event report.
     */
    @Override
    public void onAdDissmiss(String pos) {
        Logger.d(" ntd onAdDissmiss ,pos:"+pos  );
        ModifyData.modifyDataReadyStatu(pos,false);
        ModifyData.modifyDataShowingStatu(pos,false);
        ModifyData.modifyDataLastloadtimeToZore(pos);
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
        }
        // Here the reload is requested after the timestamp is stamped, whereas on a click it comes
        // before.
        Manage.loadAdByPos(pos, 1000);
    }

    /**
     * Both flags are cleared, so an entry left showing when a load fails no longer reads as
     * showing. The message and code are logged.
     */
    @Override
    public void onAdFailed(String message, int code, String pos) {
        Logger.d(" ntd onAdFailed ,pos:"+pos  +",i:"+code+","+message );
        ModifyData.modifyDataReadyStatu(pos,false);
        ModifyData.modifyDataShowingStatu(pos,false);
    }

    /**
     * Handled like onAdFailed, including the logged code and message.
     */
    @Override
    public void onError(int code, String message, String pos) {
        Logger.d(" ntd onError ,pos:"+pos  +",i:"+code+","+message );
        ModifyData.modifyDataReadyStatu(pos,false);
        ModifyData.modifyDataShowingStatu(pos,false);
    }
}
