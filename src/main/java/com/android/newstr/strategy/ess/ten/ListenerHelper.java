/*
 * Holds the static listener objects that ToLoad and EssTen pass to Common and SDKWrapper when
 * registering and loading positions. Each callback first runs its base class and then reads and
 * updates shared state in Common: the showLevel and rvCallBack flags and the last-level and
 * last-other timestamps. When a level ad closes or fails, the reward and full-screen listeners
 * show OTHER_INFV as type 24 as a follow-up, clear showLevel and usually stamp the level time and
 * enable the no-ad dialog. ntdListener maintains Common's overlap list of native positions. It
 * hides every still-showing overlapped native on click, on dismiss, or 8.3 seconds after a show,
 * and then reloads the natives through ToLoad.loadNtdLists.
 */
package com.android.newstr.strategy.ess.ten;

import android.os.Handler;

import com.android.newstr.config.Common;
import com.android.newstr.config.EssFullListener;
import com.android.newstr.config.EssRewardListener;
import com.android.newstr.config.FullListener;
import com.android.newstr.config.NtdListener;
import com.android.newstr.config.RewardListener;
import com.android.newstr.entity.AdData;
import com.android.newstr.manage.Manage;
import com.changwansk.sdkwrapper.SDKWrapperConfig;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * The fields are single shared instances, so every position registered with the same listener goes
 * through one object and is told apart only by the place id passed in.
 */
class ListenerHelper {

    /*-----------------------激励界面----------------------------*/
    static RewardListener rewardListener = new RewardListener() {
        @Override
        public void onError(int code, String msg, String placeid) {
            super.onError(code, msg, placeid);
        }

        @Override
        public void onAdShow(String placeid) {
            super.onAdShow(placeid);
            // The time is stamped at show only for a level ad (rvCallBack false and showLevel
            // true), so the timer in EssTen counts from when the ad appeared.
            if (!Common.getInstance().isRvCallBack()) {
                if (Common.getInstance().isShowLevel()) {
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                }
            }
        }

        @Override
        public void onAdVideoClick(String placeid) {
            super.onAdVideoClick(placeid);
        }

        @Override
        public void onAdClose(String place_id) {
            // Read before super, whose level branch clears showLevel.
            boolean showLevel = Common.getInstance().isShowLevel();
            super.onAdClose(place_id);
            if (!Common.getInstance().isRvCallBack()) {
                if (showLevel) {
                    // The follow-up is OTHER_INFV as a type 24 full-screen ad with no delay,
                    // placed according to the id that just closed.
                    Common.getInstance().showAd("OTHER_INFV", 24, 0L,Common.getAdPlace(place_id));
                    Common.getInstance().setShowLevel(false);
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                    // The close time is stamped again so the timer counts from the end of the ad,
                    // and the no-ad dialog is allowed again.
                    Common.getInstance().setCantoNoadDialog(true);
                }
            }

        }

        @Override
        public void onVideoComplete(String place_id) {
            super.onVideoComplete(place_id);
        }

        @Override
        public void onVideoError(String place_id) {
            super.onVideoError(place_id);
        }

        @Override
        public void onSkippedVideo(String place_id) {
            super.onSkippedVideo(place_id);
        }

        @Override
        public void onAdFailed(String placeid) {
            super.onAdFailed(placeid);
        }

        @Override
        public void onRewardedVideoAdLoaded(String place_id) {
            super.onRewardedVideoAdLoaded(place_id);
        }
    };

    /*-----------------------Ess激励界面----------------------------*/
    static EssRewardListener essRewardListener = new EssRewardListener() {
        @Override
        public void onError(int code, String msg, String place_id) {
            super.onError(code, msg, place_id);
        }

        @Override
        public void onAdShow(String place_id) {
            super.onAdShow(place_id);
            if (!Common.getInstance().isRvCallBack()) {
                if (Common.getInstance().isShowLevel()) {
                    Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                }
            }
        }

        @Override
        public void onAdVideoClick(String place_id) {
            super.onAdVideoClick(place_id);
        }

        @Override
        public void onAdClose(String place_id) {
            // RV_233 and LV_RV_233_3 share this listener, so the flag alone cannot tell which one
            // closed; the id check below does that.
            boolean showLevel = Common.getInstance().isShowLevel();
            super.onAdClose(place_id);
            JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
            if (!Common.getInstance().isRvCallBack()) {
                if (showLevel) {
                    // Only the LV_RV_233_3 position chains the follow-up. Closing the plain RV_233
                    // reward leaves showLevel and the timestamps as they are.
                    if(place_id.equals(jsonObject.optString("LV_RV_233_3"))){
                        Common.getInstance().showAd("OTHER_INFV", 24, 0L,Common.getAdPlace(place_id));
                        Common.getInstance().setShowLevel(false);
                        Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                        Common.getInstance().setCantoNoadDialog(true);
                    }

                }
            }
        }

        @Override
        public void onVideoComplete(String place_id) {
            super.onVideoComplete(place_id);
        }

        @Override
        public void onVideoError(String place_id) {
            // On a video error the same follow-up is shown and showLevel cleared, but neither the
            // level time nor the dialog flag is touched.
            super.onVideoError(place_id);
            JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
            if (!Common.getInstance().isRvCallBack()) {
                if (Common.getInstance().isShowLevel()) {
                   if(place_id.equals(jsonObject.optString("LV_RV_233_3"))){
                       Common.getInstance().showAd("OTHER_INFV", 24, 0L,Common.getAdPlace(place_id));
                       Common.getInstance().setShowLevel(false);
                   }
                }
            }
        }

        @Override
        public void onSkippedVideo(String place_id) {
            super.onSkippedVideo(place_id);
        }

        @Override
        public void onAdFailed(String place_id) {
            super.onAdFailed(place_id);
        }

        @Override
        public void onRewardedVideoAdLoaded(String place_id) {
            super.onRewardedVideoAdLoaded(place_id);
        }
    };

    /*-----------------------全屏界面----------------------------*/
    static FullListener fullListener = new FullListener() {
        @Override
        public void onError(int code, String msg, String place_id) {
            super.onError(code, msg, place_id);
        }

        @Override
        public void onFullScreenAdShow(String place_id) {
            super.onFullScreenAdShow(place_id);
            JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
            // Showing LV_INFV_GM_2 stamps the level time, and showing any of the three OTHER_INFV
            // keys stamps the other time. Any other id stamps nothing.
            if(place_id.equals(jsonObject.optString("LV_INFV_GM_2"))){
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
            }else{
                if(place_id.equals(jsonObject.optString("OTHER_INFV"))
                        ||place_id.equals(jsonObject.optString("OTHER_INFV2"))
                        ||place_id.equals(jsonObject.optString("OTHER_INFV3"))){
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }
            }
        }

        @Override
        public void onFullScreenAdVideoBarClick(String place_id) {
            super.onFullScreenAdVideoBarClick(place_id);
        }

        @Override
        public void onFullScreenAdVideoComplete(String place_id) {
            super.onFullScreenAdVideoComplete(place_id);
        }

        @Override
        public void onFullScreenAdSkippedVideo(String place_id) {
            super.onFullScreenAdSkippedVideo(place_id);
        }

        @Override
        public void onFullScreenAdClose(String place_id) {
            super.onFullScreenAdClose(place_id);
            JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
            if(place_id.equals(jsonObject.optString("LV_INFV_GM_2"))){
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                Common.getInstance().setCantoNoadDialog(true);
            }else{
                if(place_id.equals(jsonObject.optString("OTHER_INFV"))
                        ||place_id.equals(jsonObject.optString("OTHER_INFV2"))
                        ||place_id.equals(jsonObject.optString("OTHER_INFV3"))){
                    Common.getInstance().setLastotherTime(System.currentTimeMillis());
                }
            }

            // Only a closed LV_INFV_GM_2 can chain the follow-up. When that follow-up, OTHER_INFV,
            // later closes here, it does not match, so the chain stops after one ad.
            if (Common.getInstance().isShowLevel()) {
                if( place_id.equals(jsonObject.optString("LV_INFV_GM_2"))){
                    Common.getInstance().showAd("OTHER_INFV", 24, 0L,Common.getAdPlace(place_id));
                }
            }
            // showLevel is cleared after every close through this listener, whichever position it
            // was.
            Common.getInstance().setShowLevel(false);
        }

        @Override
        public void onFullScreenAdLoaded(String place_id) {
            super.onFullScreenAdLoaded(place_id);
        }

        @Override
        public void onFullScreenAdFailed(String place_id) {
            super.onFullScreenAdFailed(place_id);
        }
    };

    /*-----------------------Ess全屏界面----------------------------*/
    static EssFullListener essFullListener = new EssFullListener() {
        @Override
        public void onError(int code, String msg, String place_id) {
            super.onError(code, msg, place_id);
        }

        @Override
        public void onFullScreenAdShow(String place_id) {
            super.onFullScreenAdShow(place_id);
            // The show time is stamped only for a level ad, unlike the close handler below.
            if(Common.getInstance().isShowLevel()){
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
            }

        }

        @Override
        public void onFullScreenAdVideoBarClick(String place_id) {
            super.onFullScreenAdVideoBarClick(place_id);
        }

        @Override
        public void onFullScreenAdVideoComplete(String place_id) {
            super.onFullScreenAdVideoComplete(place_id);
        }

        @Override
        public void onFullScreenAdSkippedVideo(String place_id) {
            super.onFullScreenAdSkippedVideo(place_id);
        }

        @Override
        public void onFullScreenAdClose(String place_id) {
            super.onFullScreenAdClose(place_id);
            if (Common.getInstance().isShowLevel()) {
                Common.getInstance().showAd("OTHER_INFV", 24, 0L,Common.getAdPlace(place_id));
            }
            // On close the level time and the dialog flag are set even when showLevel was false.
            Common.getInstance().setLastLevelTime(System.currentTimeMillis());
            Common.getInstance().setShowLevel(false);
            Common.getInstance().setCantoNoadDialog(true);
        }

        @Override
        public void onFullScreenAdLoaded(String place_id) {
            super.onFullScreenAdLoaded(place_id);
        }

        @Override
        public void onFullScreenAdFailed(String place_id) {
            super.onFullScreenAdFailed(place_id);
            // A failed level full-screen ad is replaced by the OTHER_INFV follow-up, so the level
            // slot still shows something.
            if (Common.getInstance().isShowLevel()) {
                Common.getInstance().showAd("OTHER_INFV", 24, 0L,Common.getAdPlace(place_id));
            }
            Common.getInstance().setShowLevel(false);
        }
    };
    static NtdListener ntdListener = new NtdListener() {
        @Override
        public void onAdShow(final String place_id) {
            super.onAdShow(place_id);
            // Only ids listed in the comma-separated config string are tracked as overlapping.
            if(Arrays.asList(SDKWrapperConfig.getInstance().getJsonObject().optString("ntdlists").split(",")).contains(place_id)){
                Common.getInstance().getOverlapNtdLists().add(place_id);
            }
            // new Handler() binds to the looper of the thread delivering the callback, so the
            // delayed check runs on that thread.
            Handler handler = new Handler();
            // 8300 ms after the show, if this native is still on screen, every showing native in
            // the overlap list is hidden and the list is reloaded. Nothing is removed from the
            // overlap list here.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<AdData> list = Common.getInstance().getDataLists();
                        for (AdData ad : list)
                            if (place_id.equals(ad.getPosId()) && ad.isShowing()) {
                                List<String> lists = Common.getInstance().getOverlapNtdLists();
                                for (String posId : lists) {
                                    List<AdData> listData = Common.getInstance().getDataLists();
                                    for (AdData ad1 : listData) {
                                        if (posId.equals(ad1.getPosId()) && ad1.isShowing()) {
                                            Manage.hideCenterNativeAd(posId);
                                        }
                                    }
                                }
                                ToLoad.loadNtdLists();
                            }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000 + 6300);
        }

        @Override
        public void onAdClicked(String place_id) {
            super.onAdClicked(place_id);
            // A click on any native hides every showing native in the overlap list, not only the
            // clicked one, and then reloads them all.
            List<String> lists = Common.getInstance().getOverlapNtdLists();
            for (String posId : lists) {
                List<AdData> list = Common.getInstance().getDataLists();
                for (AdData ad : list) {
                    if (posId.equals(ad.getPosId()) && ad.isShowing()) {
                        Manage.hideCenterNativeAd(posId);
                    }
                }
            }
            ToLoad.loadNtdLists();
        }

        @Override
        public void onAdDissmiss(String place_id) {
            super.onAdDissmiss(place_id);
            // Dismissal runs the same hide-and-reload sweep as a click.
            List<String> lists = Common.getInstance().getOverlapNtdLists();
            for (String posId : lists) {
                List<AdData> list = Common.getInstance().getDataLists();
                for (AdData ad : list) {
                    if (posId.equals(ad.getPosId()) && ad.isShowing()) {
                        Manage.hideCenterNativeAd(posId);
                    }
                }
            }
            ToLoad.loadNtdLists();
        }

        @Override
        public void onAdFailed(String msg, int code, String place_id) {
            super.onAdFailed(msg, code, place_id);
        }

        @Override
        public void onError(int code, String msg, String place_id) {
            super.onError(code, msg, place_id);
        }

        @Override
        public void onAdLoaded(String place_id) {
            super.onAdLoaded(place_id);

        }


    };

}
