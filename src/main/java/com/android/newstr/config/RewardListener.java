/*
 * Receives rewarded-video callbacks and decides whether the player gets the reward, using state
 * kept on the Common singleton: the go place, the rvCallBack flag and the videoComplete and
 * videoSkip flags. A show resets the complete and skip flags. Completion grants the reward through
 * CallBack when a reward was requested (rvCallBack set or go place reward). A skip or a video
 * error reports failure. A close applies the final rule and then returns the go place to none,
 * zeroes the load time and asks Manage to reload the position. Like the other listeners, it also
 * updates the shared AdData entry and reports events through Common.onAdEventUpdate.
 */
package com.android.newstr.config;

import com.android.newstr.manage.Manage;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.WrapperApplicationManager;

public class RewardListener implements SDKWrapper.OnRewardedVideoListener {

    /**
     * An error only clears ready; the code and message are logged.
     */
    @Override
    public void onError(int code, String message, String pos) {
        Logger.d("RewardListener onError:"+code+",s:"+message+",pos:"+pos);
        ModifyData.modifyDataReadyStatu(pos,false);
    }

    @Override
    public void onAdShow(String pos) {
        Logger.d(" RewardListener onAdShow ,pos:"+pos  );
        // Clearing videoComplete and videoSkip at each show means onAdClose judges only the
        // callbacks received since this show.
        Common.getInstance().setShowingRv(true);
        Common.getInstance().setVideoComplete(false);
        Common.getInstance().setVideoSkip(false);
        ModifyData.modifyDataLastShowtime(pos);
        // The first matching branch wins, and a set show flag is enough on its own, as in the
        // other listeners.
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

        // The rewarded show time is stamped on show, on completion and again on close.
        Common.getInstance().setLastRvShowTime(System.currentTimeMillis());
        Common.onAdEventUpdate(WrapperApplicationManager.getInstance().getCurrentActivity(),Common.getAdPlace(pos)+"_"+pos,4);
    }

    @Override
    public void onAdVideoClick(String pos) {
        Logger.d(" RewardListener onAdVideoClick ,pos:"+pos  );
        // A click is only reported, with event code 71.
        Common.onAdEventUpdate(WrapperApplicationManager.getInstance().getCurrentActivity(),Common.getAdPlace(pos)+"_"+pos,71);
    }

    @Override
    public void onAdClose(String pos) {
        Logger.d(" RewardListener onAdClose ,pos:"+pos  );
        // Ready and showing are cleared first, so the entry reads as unavailable while the close
        // is handled.
        Common.getInstance().setShowingRv(false);
        ModifyData.modifyDataReadyStatu(pos,false);
        ModifyData.modifyDataShowingStatu(pos,false);
        // Unlike onAdShow, a show flag selects a branch here only when rvCallBack is false, so a
        // pending reward request falls through to the reward check. Each of these three branches
        // also clears its own show flag.
        if(Common.getInstance().getGoPlace().equals(Common.GoPlace.level)||(!Common.getInstance().isRvCallBack()&&Common.getInstance().isShowLevel())){
            Logger.d(" RewardListener onAdClose go level ,pos:"+pos  );
            Common.getInstance().setLastLevelTime(System.currentTimeMillis());
            Common.getInstance().setShowLevel(false);
            // Every go-place branch sets cantoNoadDialog; the two final branches do not.
            Common.getInstance().setCantoNoadDialog(true);
        }else
        if( Common.getInstance().getGoPlace().equals(Common.GoPlace.timer)||(!Common.getInstance().isRvCallBack()&& Common.getInstance().isShowTimerPoint())){
            Logger.d(" RewardListener onAdClose go timer ,pos:"+pos  );
            Common.getInstance().setLastTimerTime(System.currentTimeMillis());
            Common.getInstance().setShowTimerPoint(false);
            Common.getInstance().setCantoNoadDialog(true);
        }else
        if(Common.getInstance().getGoPlace().equals(Common.GoPlace.timer2)||(!Common.getInstance().isRvCallBack()&& Common.getInstance().isShowTimerPoint2())){
            Logger.d(" RewardListener onAdClose go timer2 ,pos:"+pos  );
            Common.getInstance().setLastTimerTime2(System.currentTimeMillis());
            Common.getInstance().setShowTimerPoint2(false);
            Common.getInstance().setCantoNoadDialog(true);
        }else
        if(Common.getInstance().getGoPlace().equals(Common.GoPlace.otherClick)){
            Logger.d(" RewardListener onAdClose go otherClick ,pos:"+pos  );
            Common.getInstance().setLastotherTime(System.currentTimeMillis());
            Common.getInstance().setCantoNoadDialog(true);
        }else
        if(Common.getInstance().getGoPlace().equals(Common.GoPlace.otherClick1)){
            Logger.d(" RewardListener onAdClose go otherClick1 ,pos:"+pos  );
            Common.getInstance().setLastother1Time(System.currentTimeMillis());
            Common.getInstance().setCantoNoadDialog(true);
        }else
        if(Common.getInstance().getGoPlace().equals(Common.GoPlace.otherClick2)){
            Logger.d(" RewardListener onAdClose go otherClick2 ,pos:"+pos  );
            Common.getInstance().setLastother2Time(System.currentTimeMillis());
            Common.getInstance().setCantoNoadDialog(true);
        }else
        if(Common.getInstance().getGoPlace().equals(Common.GoPlace.otherClick3)){
            Logger.d(" RewardListener onAdClose go otherClick3 ,pos:"+pos  );
            Common.getInstance().setLastother3Time(System.currentTimeMillis());
            Common.getInstance().setCantoNoadDialog(true);
        } else
        if(!Common.getInstance().getGoPlace().equals(Common.GoPlace.reward)&& !Common.getInstance().isRvCallBack()){
            Logger.d(" RewardListener onAdClose go 10 ,pos:"+pos  );
            Common.getInstance().setLastotherTime(System.currentTimeMillis());
        } else{
            Logger.d(" RewardListener onAdClose check go reward ,pos:"+pos  );
            // Failure is reported only if neither completion nor a skip arrived. After a skip the
            // failure was already sent in onSkippedVideo, so the else branch runs and no second
            // failure is sent.
            if(!Common.getInstance().isVideoComplete()&&!Common.getInstance().isVideoSkip()){
                Logger.d(" RewardListener onAdClose goto reward fail,pos:"+pos  );
                Logger.v("激励没看完，不发放");
                CallBack.RewardCallBackFail();
                // rvCallBack is cleared only on this failure path; the completion and skip path
                // leaves it as it is.
                Common.getInstance().setRvCallBack(false);}else{
                Logger.d(" RewardListener onAdClose go not real reward ,pos:"+pos  );
                // When the video completed or was skipped, both the timer time and the other time
                // are stamped.
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
        }
        // Every close returns the go place to none, then zeroes the load time (adding one to the
        // load count) and requests a reload with 1000.
        Common.getInstance().setGoPlace(Common.GoPlace.none);
        ModifyData.modifyDataLastloadtimeToZore(pos);
        Manage.loadAdByPos(pos, 1000);

        Common.getInstance().setLastRvShowTime(System.currentTimeMillis());
    }

    @Override
    public void onVideoComplete(String pos) {
        Logger.d(" RewardListener onVideoComplete ,pos:"+pos  );
        // videoComplete is set here before the close arrives, and onAdClose reads it to avoid
        // reporting a failure.
        Common.getInstance().setVideoComplete(true);
        Common.getInstance().setShowingRv(false);
        // The success callback fires only when a reward was requested. For example, go place
        // reward gives success here, and the later close takes the stamping branch.
        if(Common.getInstance().isRvCallBack()||Common.getInstance().getGoPlace().equals(Common.GoPlace.reward)){
        CallBack.RewardCallBackSeccess();}
            Common.getInstance().setLastRvShowTime(System.currentTimeMillis());
           // Completion is reported with event code 1.
           Common.onAdEventUpdate(WrapperApplicationManager.getInstance().getCurrentActivity(),Common.getAdPlace(pos)+"_"+pos,1);
    }

    @Override
    public void onVideoError(String pos) {
        Logger.d(" RewardListener onVideoError ,pos:"+pos  );
        // Showing is cleared, but ready stays as it is.
        Common.getInstance().setShowingRv(false);
        ModifyData.modifyDataShowingStatu(pos,false);

        // After a failure the go place is none and rvCallBack is false. A close that follows then
        // takes the go-place-none branch and only stamps the other time.
        if(Common.getInstance().isRvCallBack()||Common.getInstance().getGoPlace().equals(Common.GoPlace.reward)){
        CallBack.RewardCallBackFail();
        Common.getInstance().setGoPlace(Common.GoPlace.none);
        Common.getInstance().setRvCallBack(false);}
    }

    @Override
    public void onSkippedVideo(String pos) {
        Logger.d(" RewardListener onSkippedVideo ,pos:"+pos  );
        Common.getInstance().setShowingRv(false);
        ModifyData.modifyDataShowingStatu(pos,false);
        // videoSkip is set before the check, so a later onAdClose treats the video as finished and
        // does not report failure again.
        Common.getInstance().setVideoSkip(true);
        // Failure is sent only if completion has not already arrived and a reward was requested; a
        // skip after completion sends nothing.
        if(!Common.getInstance().isVideoComplete()&&(Common.getInstance().isRvCallBack()||Common.getInstance().getGoPlace().equals(Common.GoPlace.reward))){
        Logger.v("激励没看完，点击跳过，不发放");
        CallBack.RewardCallBackFail();}
    }

    @Override
    public void onAdFailed(String pos) {
        Logger.d(" RewardListener onAdFailed ,pos:"+pos  );
        ModifyData.modifyDataReadyStatu(pos,false);
    }

    @Override
    public void onRewardedVideoAdLoaded(String pos) {
        Logger.d(" RewardListener onRewardedVideoAdLoaded ,pos:"+pos  );
        ModifyData.modifyDataLastloadSuctime(pos);
    }
}
