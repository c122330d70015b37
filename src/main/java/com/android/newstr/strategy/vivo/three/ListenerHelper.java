/*
 * Holds one static listener of each kind, shared by the loaders and strategies of this package.
 * Every override only forwards to its superclass, so the behaviour is that of the base listeners.
 * Code added to one of these overrides therefore runs for every position registered with that
 * listener.
 */
package com.android.newstr.strategy.vivo.three;

import com.android.newstr.config.FullListener;
import com.android.newstr.config.InterstitialListener;
import com.android.newstr.config.NtdListener;
import com.android.newstr.config.RewardListener;

class ListenerHelper {

    /**
     * Registered by ToLoad for the "rv" reward position.
     */
    static RewardListener rewardListener = new RewardListener(){
        @Override
        public void onError(int code, String message, String posId) {
            super.onError(code, message, posId);
        }

        @Override
        public void onAdShow(String posId) {
            super.onAdShow(posId);
        }

        @Override
        public void onAdVideoClick(String posId) {
            super.onAdVideoClick(posId);

        }

        @Override
        public void onAdClose(String posId) {
            super.onAdClose(posId);
        }

        @Override
        public void onVideoComplete(String posId) {
            super.onVideoComplete(posId);
        }

        @Override
        public void onVideoError(String posId) {
            super.onVideoError(posId);
        }

        @Override
        public void onSkippedVideo(String posId) {
            super.onSkippedVideo(posId);
        }

        @Override
        public void onAdFailed(String posId) {
            super.onAdFailed(posId);
        }

        @Override
        public void onRewardedVideoAdLoaded(String posId) {
            super.onRewardedVideoAdLoaded(posId);
        }
    };

    /**
     * Full-screen callbacks; the loaders shown here register no position with it.
     */
    static FullListener fullListener = new FullListener(){
        @Override
        public void onError(int code, String message, String posId) {
            super.onError(code, message, posId);
        }

        @Override
        public void onFullScreenAdShow(String posId) {
            super.onFullScreenAdShow(posId);
        }

        @Override
        public void onFullScreenAdVideoBarClick(String posId) {
            super.onFullScreenAdVideoBarClick(posId);
        }

        @Override
        public void onFullScreenAdVideoComplete(String posId) {
            super.onFullScreenAdVideoComplete(posId);
        }

        @Override
        public void onFullScreenAdSkippedVideo(String posId) {
            super.onFullScreenAdSkippedVideo(posId);
        }

        @Override
        public void onFullScreenAdClose(String posId) {
            super.onFullScreenAdClose(posId);
        }

        @Override
        public void onFullScreenAdLoaded(String posId) {
            super.onFullScreenAdLoaded(posId);
        }

        @Override
        public void onFullScreenAdFailed(String posId) {
            super.onFullScreenAdFailed(posId);
        }
    };

    /**
     * Registered by ToLoad for the "in" interstitial position.
     */
    static InterstitialListener interstitialListener = new InterstitialListener(){
        @Override
        public void onAdShow(String posId) {
            super.onAdShow(posId);
        }

        @Override
        public void onAdClicked(String posId) {
            super.onAdClicked(posId);
        }

        @Override
        public void onAdDissmiss(String posId) {
            super.onAdDissmiss(posId);
        }

        // Note the argument order here, message before code, which is the reverse of onError.
        @Override
        public void onAdFailed(String message, int code, String posId) {
            super.onAdFailed(message, code, posId);
        }

        @Override
        public void onError(int code, String message, String posId) {
            super.onError(code, message, posId);
        }

        @Override
        public void onAdLoaded(String posId) {
            super.onAdLoaded(posId);
        }
    };

    /**
     * Shared by all the "nbn", "ntd" and "ntd2" positions and by the native-banner shows and loads
     * in VivoFour, so code added here must use posId to tell them apart.
     */
    static NtdListener ntdListener = new NtdListener(){
        @Override
        public void onAdShow(String posId) {
            super.onAdShow(posId);

        }

        @Override
        public void onAdClicked(String posId) {
            super.onAdClicked(posId);

        }

        @Override
        public void onAdDissmiss(String posId) {
            super.onAdDissmiss(posId);

        }

        // As in the interstitial listener, onAdFailed takes the message first, while onError takes
        // the code first.
        @Override
        public void onAdFailed(String message, int code, String posId) {
            super.onAdFailed(message, code, posId);

        }

        @Override
        public void onError(int code, String message, String posId) {
            super.onError(code, message, posId);
        }

        @Override
        public void onAdLoaded(String posId) {
            super.onAdLoaded(posId);
        }
    };

    /**
     * A second native listener with the same pass-through overrides; ToLoad registers "ntd2" with
     * ntdListener, not this one.
     */
    static NtdListener ntd2Listener = new NtdListener(){
        @Override
        public void onAdShow(String posId) {
            super.onAdShow(posId);

        }

        @Override
        public void onAdClicked(String posId) {
            super.onAdClicked(posId);
        }

        @Override
        public void onAdDissmiss(String posId) {
            super.onAdDissmiss(posId);

        }

        @Override
        public void onAdFailed(String message, int code, String posId) {
            super.onAdFailed(message, code, posId);

        }

        @Override
        public void onError(int code, String message, String posId) {
            super.onError(code, message, posId);
        }

        @Override
        public void onAdLoaded(String posId) {
            super.onAdLoaded(posId);
        }

    };

}
