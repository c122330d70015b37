/*
 * Holds the three static listeners that ToLoad passes when registering and preloading positions,
 * and that EssEight.loadAdByPos passes when reloading one. Most overrides only forward to the base
 * listener; the added behavior lives in the full-screen close handler and the ntd click and
 * dismiss handlers. These read Common's showLevel flag (set by EssEight.showLevelAd, cleared by
 * showOtherClickAd) and the position ids in the wrapper config JSON. From these they decide
 * whether to stamp the last-level or last-other time that EssEight later compares with its
 * intervals. The full-screen close handler also chains an ntd ad after a level interstitial.
 */
package com.android.newstr.strategy.ess.eight;

import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.android.newstr.config.FullListener;
import com.android.newstr.config.NtdListener;
import com.android.newstr.config.RewardListener;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import org.json.JSONObject;

public class ListenerHelper
{
    /**
     * Shared by the rv registration and by loadAdByPos for type 4; every override only forwards to
     * RewardListener, so reward behavior is the base class's.
     */
    static RewardListener rewardListener=new RewardListener()
    {
        @Override
        public void onError(int errCode, String errMsg, String adPosition)
        {
            super.onError(errCode, errMsg, adPosition);
        }

        @Override
        public void onAdShow(String adPosition)
        {
            super.onAdShow(adPosition);
        }

        @Override
        public void onAdVideoClick(String adPosition)
        {
            super.onAdVideoClick(adPosition);
        }

        @Override
        public void onAdClose(String adPosition)
        {
            super.onAdClose(adPosition);
        }

        @Override
        public void onVideoComplete(String adPosition)
        {
            super.onVideoComplete(adPosition);
        }

        @Override
        public void onVideoError(String adPosition)
        {
            super.onVideoError(adPosition);
        }

        @Override
        public void onSkippedVideo(String adPosition)
        {
            super.onSkippedVideo(adPosition);
        }

        @Override
        public void onAdFailed(String adPosition)
        {
            super.onAdFailed(adPosition);
        }

        @Override
        public void onRewardedVideoAdLoaded(String adPosition)
        {
            super.onRewardedVideoAdLoaded(adPosition);
        }
    };

    /**
     * Shared by the infv (type 15) and OTHER_INFV (type 24) positions, so onFullScreenAdClose
     * tells them apart by comparing adPosition with the configured infv id.
     */
    static FullListener fullListener=new FullListener()
    {
        @Override
        public void onError(int errCode, String errMsg, String adPosition)
        {
            super.onError(errCode, errMsg, adPosition);
        }

        @Override
        public void onFullScreenAdShow(String adPosition)
        {
            super.onFullScreenAdShow(adPosition);
        }

        @Override
        public void onFullScreenAdVideoBarClick(String adPosition)
        {
            super.onFullScreenAdVideoBarClick(adPosition);
        }

        @Override
        public void onFullScreenAdVideoComplete(String adPosition)
        {
            super.onFullScreenAdVideoComplete(adPosition);
        }

        @Override
        public void onFullScreenAdSkippedVideo(String adPosition)
        {
            super.onFullScreenAdSkippedVideo(adPosition);
        }

        @Override
        public void onFullScreenAdClose(String adPosition)
        {
            // The base handling runs first, then the timestamps are updated.
            super.onFullScreenAdClose(adPosition);
            JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();

            // The level branch needs both the showLevel flag and the infv position id; an infv
            // closed after showLevel was cleared falls to the else branch and counts as an
            // other-click.
            if (Common.getInstance().isShowLevel() && adPosition.equals(rootJson.optString("infv")))
            {
                // Stamping at close means the level interval counts from when the ad was
                // dismissed, not only from when it was shown.
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                // CON2 defaults to 1000 and is replaced by the interval of the position id stored
                // under CON2 whenever that key is non-empty, with no enabled check, unlike
                // LV_INTERVAL; the value becomes showAd's third argument.
                long CON2 = 1000;
                if (!TextUtils.isEmpty(rootJson.optString("CON2")))
                {
                    CON2=PolySDK.instance().getInterval(rootJson.optString("CON2"));
                }
                // Chains an ntd ad after the level interstitial, labelled with the place
                // Common.getAdPlace derives from adPosition, then sets Common's no-ad-dialog flag.
                Common.getInstance().showAd("ntd",12,CON2 , Common.getAdPlace(adPosition));
                Common.getInstance().setCantoNoadDialog(true);
            }
            else
            {
                // Any other close, including OTHER_INFV, restarts the other-click interval.
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
            // Cleared after every close, so a later close is treated as a level close only if
            // showLevelAd sets the flag again.
            Common.getInstance().setShowLevel(false);

        }

        @Override
        public void onFullScreenAdLoaded(String adPosition)
        {
            super.onFullScreenAdLoaded(adPosition);
        }

        @Override
        public void onFullScreenAdFailed(String adPosition)
        {
            super.onFullScreenAdFailed(adPosition);
        }
    };

    /**
     * Shared by ntd, ntd2 and every nbn position; click and dismiss update timestamps the same
     * way, so either event restarts the matching interval.
     */
    static NtdListener ntdListener=new NtdListener()
    {
        @Override
        public void onAdShow(String adPosition)
        {
            super.onAdShow(adPosition);
        }

        @Override
        public void onAdClicked(String adPosition)
        {
            super.onAdClicked(adPosition);
            JSONObject rootJson=SDKWrapperConfig.getInstance().getJsonObject();
            // The ntd id counts as a level ad only while showLevel is set; otherwise the check
            // falls through to the ntd2 comparison, and ids matching neither leave both times
            // untouched.
            if (adPosition.equals(rootJson.optString("ntd")) && Common.getInstance().isShowLevel())
            {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
            }
            else if (adPosition.equals(rootJson.optString("ntd2")) )
            {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdDissmiss(String adPosition)
        {
            super.onAdDissmiss(adPosition);
            JSONObject rootJson=SDKWrapperConfig.getInstance().getJsonObject();
            if (adPosition.equals(rootJson.optString("ntd")) && Common.getInstance().isShowLevel())
            {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
            }
            else if (adPosition.equals(rootJson.optString("ntd2")) )
            {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
        }

        @Override
        public void onAdFailed(String errMsg, int errCode, String adPosition)
        {
            super.onAdFailed(errMsg, errCode, adPosition);
        }

        @Override
        public void onError(int errCode, String errMsg, String adPosition)
        {
            super.onError(errCode, errMsg, adPosition);
        }

        @Override
        public void onAdLoaded(String adPosition)
        {
            super.onAdLoaded(adPosition);
        }
    };
}
