/*
 * Stand-in for the outside SDK wrapper's helper, not the real class: it hands on to SDKWrapper.
 */
package com.changwansk.sdkwrapper;

public class SDKHelper {
    public static boolean isRewardedVideoAdReady(String pos) {
        return SDKWrapper.isRewardedVideoAdReady(pos);
    }

    public static void loadInterstitialFullAd(String pos, SDKWrapper.OnFullScreenVideoAdListener listener) {
        SDKWrapper.loadInterstitialFullAd(pos, listener);
    }

    public static void showInterstitialFullAd(String pos) {
        SDKWrapper.showInterstitialFullAd(pos);
    }
}
