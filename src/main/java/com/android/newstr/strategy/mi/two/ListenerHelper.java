/*
 * Holds one shared listener instance for each ad kind this strategy uses: rewarded video,
 * full-screen video, interstitial, and two native-ad listeners. ToLoad and MiTwo pass these static
 * instances into Common when they register, load or show positions. Every override only forwards
 * its arguments to the superclass, so the behaviour on each event is whatever the base listener
 * classes do. Because one instance serves many positions, the pos argument is the only way a
 * callback can tell which position fired.
 */
package com.android.newstr.strategy.mi.two;

import com.android.newstr.config.FullListener;
import com.android.newstr.config.InterstitialListener;
import com.android.newstr.config.NtdListener;
import com.android.newstr.config.RewardListener;

class ListenerHelper {
    /**
     * Registered by ToLoad.load with the "rv" position under type 4. Each override calls the
     * RewardListener implementation unchanged, so changing reward handling means editing one of
     * these bodies or the base class.
     */
    static RewardListener rewardListener = new RewardListener() {

        @Override
        public void onError(int code, String message, String pos) {
            // Error callbacks here take the numeric code first and the message second, which is
            // the reverse of onAdFailed on the interstitial and native listeners.
            super.onError(code, message, pos);
        }

        @Override
        public void onAdShow(String pos) {
            super.onAdShow(pos);
        }

        @Override
        public void onAdVideoClick(String pos) {
            super.onAdVideoClick(pos);
        }


        @Override
        public void onAdClose(String pos) {
            super.onAdClose(pos);
        }

        @Override
        public void onVideoComplete(String pos) {
            super.onVideoComplete(pos);
        }

        @Override
        public void onVideoError(String pos) {
            super.onVideoError(pos);
        }


        @Override
        public void onSkippedVideo(String pos) {
            super.onSkippedVideo(pos);
        }


        // onAdFailed receives only the position, unlike onError, which also carries a code and
        // message.
        @Override
        public void onAdFailed(String pos) {
            super.onAdFailed(pos);
        }

        @Override
        public void onRewardedVideoAdLoaded(String pos) {
            super.onRewardedVideoAdLoaded(pos);
        }

    };

    /**
     * Registered by ToLoad.load with the "fv" position under type 5, and passed again by
     * MiTwo.showPauseIcon when it asks Common to load that position. Every callback is forwarded
     * to FullListener without change.
     */
    static FullListener fullListener = new FullListener() {

        @Override
        public void onError(int code, String message, String pos) {
            super.onError(code, message, pos);
        }


        @Override
        public void onFullScreenAdShow(String pos) {
            super.onFullScreenAdShow(pos);
        }

        @Override
        public void onFullScreenAdVideoBarClick(String pos) {
            super.onFullScreenAdVideoBarClick(pos);
        }

        @Override
        public void onFullScreenAdVideoComplete(String pos) {
            super.onFullScreenAdVideoComplete(pos);
        }

        @Override
        public void onFullScreenAdSkippedVideo(String pos) {
            super.onFullScreenAdSkippedVideo(pos);
        }

        @Override
        public void onFullScreenAdClose(String pos) {
            super.onFullScreenAdClose(pos);
        }


        @Override
        public void onFullScreenAdLoaded(String pos) {
            super.onFullScreenAdLoaded(pos);
        }


        // The load-failure callback, onFullScreenAdFailed, carries only the position, while
        // onError also delivers a code and message.
        @Override
        public void onFullScreenAdFailed(String pos) {
            super.onFullScreenAdFailed(pos);
        }
    };

    /**
     * Interstitial callbacks forwarded to InterstitialListener. Its onAdFailed takes the message
     * before the error code, while onError takes the code first, so keep the order when adding
     * logic.
     */
    static InterstitialListener interstitialListener = new InterstitialListener() {

        @Override
        public void onAdShow(String pos) {
            super.onAdShow(pos);

        }

        @Override
        public void onAdClicked(String pos) {
            super.onAdClicked(pos);

        }

        @Override
        public void onAdDissmiss(String pos) {
            super.onAdDissmiss(pos);

        }

        // The argument order here is message, then code, then position. Swapping the first two
        // would still compile only if the types allowed it, so take care when reading them.
        @Override
        public void onAdFailed(String message, int error_code, String pos) {
            super.onAdFailed(message, error_code, pos);

        }

        @Override
        public void onError(int code, String message, String pos) {
            super.onError(code, message, pos);
        }

        @Override
        public void onAdLoaded(String pos) {
            super.onAdLoaded(pos);

        }


    };

    /**
     * A single instance is shared by every position in "ntdlists" and "nbn", all registered as
     * type 12. Any state added here would be shared across those positions unless it is keyed by
     * pos.
     */
    static NtdListener ntdListener = new NtdListener() {
        @Override
        public void onAdShow(String pos) {
            super.onAdShow(pos);
        }

        @Override
        public void onAdClicked(String pos) {
            super.onAdClicked(pos);
        }

        @Override
        public void onAdDissmiss(String pos) {
            super.onAdDissmiss(pos);
        }

        // The failure callback carries message, code and position. The same instance receives
        // failures for every list and nbn position.
        @Override
        public void onAdFailed(String message, int error_code, String pos) {
            super.onAdFailed(message, error_code, pos);
        }

        @Override
        public void onError(int code, String message, String pos) {
            super.onError(code, message, pos);
        }

        @Override
        public void onAdLoaded(String pos) {
            super.onAdLoaded(pos);
        }
    };

    /**
     * A separate native listener used only for the "ntd2banner" position, in ToLoad.load and
     * MiTwo.showNtdBanner2. This keeps that banner's callbacks apart from the shared ntdListener.
     */
    static NtdListener ntd2Listener = new NtdListener() {
        @Override
        public void onAdShow(String pos) {
            super.onAdShow(pos);
        }

        @Override
        public void onAdClicked(String pos) {
            super.onAdClicked(pos);
        }

        @Override
        public void onAdDissmiss(String pos) {
            super.onAdDissmiss(pos);
        }

        @Override
        public void onAdFailed(String message, int error_code, String pos) {
            // Failures of the ntd2banner position arrive here rather than in ntdListener, so
            // handling added here affects only that banner.
            super.onAdFailed(message, error_code, pos);
        }

        @Override
        public void onError(int code, String message, String pos) {
            super.onError(code, message, pos);
        }

        @Override
        public void onAdLoaded(String pos) {
            super.onAdLoaded(pos);
        }
    };
}
