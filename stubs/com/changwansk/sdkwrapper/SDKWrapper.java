/*
 * Stand-in for the outside ad SDK wrapper (com.changwansk.sdkwrapper.SDKWrapper), not the real
 * service: no network and no ad views. A load answers "loaded" on the main thread when the position
 * has a vendor id for that ad type in PolySDK's table, else "failed". A show answers on the main
 * thread and records the display time and count in PolySDK: interstitials, fullscreen and rewarded
 * ads show and close at once (rewarded: shown, completed, closed); native ads and banners stay shown
 * until hidden.
 */
package com.changwansk.sdkwrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ydtx.ad.ydadlib.PolySDK;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public class SDKWrapper {

    public interface OnRewardedVideoListener {
        void onError(int code, String message, String positionId);
        void onAdShow(String positionId);
        void onAdVideoClick(String positionId);
        void onAdClose(String positionId);
        void onVideoComplete(String positionId);
        void onVideoError(String positionId);
        void onSkippedVideo(String positionId);
        void onAdFailed(String positionId);
        void onRewardedVideoAdLoaded(String positionId);
    }

    public interface OnInterstitialAdListener {
        void onAdLoaded(String positionId);
        void onAdShow(String positionId);
        void onAdClicked(String positionId);
        void onAdDissmiss(String positionId);
        void onAdFailed(String message, int code, String positionId);
        void onError(int code, String message, String positionId);
    }

    public interface OnFullScreenVideoAdListener {
        void onError(int code, String message, String positionId);
        void onFullScreenAdShow(String positionId);
        void onFullScreenAdVideoBarClick(String positionId);
        void onFullScreenAdVideoComplete(String positionId);
        void onFullScreenAdSkippedVideo(String positionId);
        void onFullScreenAdClose(String positionId);
        void onFullScreenAdLoaded(String positionId);
        void onFullScreenAdFailed(String positionId);
    }

    public interface OnNativeAdListener {
        void onAdLoaded(String positionId);
        void onAdShow(String positionId);
        void onAdClicked(String positionId);
        void onAdDissmiss(String positionId);
        void onAdFailed(String message, int code, String positionId);
        void onError(int code, String message, String positionId);
    }

    public interface OnBannerAdListener {
        void onError(int code, String message, String positionId);
        void onAdLoaded(String positionId);
        void onAdShow(String positionId);
        void onAdClicked(String positionId);
        void onAdDissmiss(String positionId);
    }

    private static final String TAG = "SDKWrapper";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The listener of each position's last load, and the positions whose ad is loaded and unused.
     * Loads and shows come from any thread.
     */
    private static final Map<String, Object> listeners = Collections.synchronizedMap(new HashMap<>());
    private static final Set<String> loaded = Collections.synchronizedSet(new HashSet<>());

    private static boolean hasVendor(String pos, int... adTypes) {
        for (int adType : adTypes) {
            String id = PolySDK.instance().getVendorAdPosition(adType, pos);
            if (id != null && !id.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static void shown(String pos) {
        PolySDK.instance().updateLastDisplayTime(pos);
        PolySDK.instance().updateCurrentShowCount(pos);
        Log.i(TAG, "show " + pos);
    }

    /** Keeps the listener for pos and answers on the main thread: loaded or failed. */
    private static void load(String pos, Object listener, Runnable onLoaded, Runnable onFailed, int... adTypes) {
        listeners.put(pos, listener);
        MAIN.post(() -> {
            if (hasVendor(pos, adTypes)) {
                loaded.add(pos);
                onLoaded.run();
            } else {
                onFailed.run();
            }
        });
    }

    public static void loadRewardedAd(String pos, OnRewardedVideoListener listener) {
        load(pos, listener, () -> listener.onRewardedVideoAdLoaded(pos), () -> listener.onAdFailed(pos), 4);
    }

    public static void loadInterstitialAd(String pos, OnInterstitialAdListener listener) {
        load(pos, listener, () -> listener.onAdLoaded(pos), () -> listener.onAdFailed("no fill", -1, pos), 3);
    }

    public static void loadFullscreenAd(String pos, OnFullScreenVideoAdListener listener) {
        load(pos, listener, () -> listener.onFullScreenAdLoaded(pos), () -> listener.onFullScreenAdFailed(pos), 5);
    }

    public static void loadInterstitialFullAd(String pos, OnFullScreenVideoAdListener listener) {
        load(pos, listener, () -> listener.onFullScreenAdLoaded(pos), () -> listener.onFullScreenAdFailed(pos), 15, 24);
    }

    public static void loadNativeAd(NativeAdParams params, OnNativeAdListener listener) {
        String pos = params.getPositionId();
        load(pos, listener, () -> listener.onAdLoaded(pos), () -> listener.onAdFailed("no fill", -1, pos), 12);
    }

    public static void loadNativeAd(String pos, boolean buttonVisible, int gravity, int width, int height,
                                    int left, int top, int right, int bottom, OnNativeAdListener listener) {
        loadNativeAd(new NativeAdParams.Builder().setPositionId(pos).build(), listener);
    }

    public static boolean isRewardedVideoAdReady(String pos) {
        return loaded.contains(pos);
    }

    /**
     * Takes the loaded ad of pos and answers the listener (of the given type) on the main thread:
     * shown, or not loaded.
     */
    private static <L> void show(String pos, Object listener, Class<L> type, Consumer<L> notLoaded, Consumer<L> onShown) {
        boolean ready = loaded.remove(pos);
        MAIN.post(() -> {
            if (!type.isInstance(listener)) {
                return;
            }
            if (!ready) {
                notLoaded.accept(type.cast(listener));
                return;
            }
            shown(pos);
            onShown.accept(type.cast(listener));
        });
    }

    public static void showRewardedAd(String pos) {
        show(pos, listeners.get(pos), OnRewardedVideoListener.class, l -> l.onVideoError(pos), l -> {
            l.onAdShow(pos);
            l.onVideoComplete(pos);
            l.onAdClose(pos);
        });
    }

    public static void showInterstitialAd(String pos) {
        show(pos, listeners.get(pos), OnInterstitialAdListener.class, l -> l.onError(-1, "not loaded", pos), l -> {
            l.onAdShow(pos);
            l.onAdDissmiss(pos);
        });
    }

    public static void showFullscreenAd(String pos) {
        showInterstitialFullAd(pos);
    }

    public static void showInterstitialFullAd(String pos) {
        show(pos, listeners.get(pos), OnFullScreenVideoAdListener.class, l -> l.onError(-1, "not loaded", pos), l -> {
            l.onFullScreenAdShow(pos);
            l.onFullScreenAdVideoComplete(pos);
            l.onFullScreenAdClose(pos);
        });
    }

    /** A null listener answers to the one the position was loaded with. */
    public static void showNativeAd(String pos, int gravity, int width, int height, int left, int top,
                                    int right, int bottom, boolean visible, OnNativeAdListener listener) {
        show(pos, listener != null ? listener : listeners.get(pos), OnNativeAdListener.class,
                l -> l.onError(-1, "not loaded", pos), l -> l.onAdShow(pos));
    }

    public static void hideNativeAd(String pos) {
        Log.i(TAG, "hide native " + pos);
    }

    public static void hideNativeAd() {
        Log.i(TAG, "hide native");
    }

    public static void showBannerAd(String pos, OnBannerAdListener listener) {
        showBanner(pos, listener, 2);
    }

    /** A banner loads and shows in one call, on the main thread. */
    private static void showBanner(String pos, OnBannerAdListener listener, int adType) {
        MAIN.post(() -> {
            if (!hasVendor(pos, adType)) {
                listener.onError(-1, "no fill", pos);
                return;
            }
            listener.onAdLoaded(pos);
            shown(pos);
            listener.onAdShow(pos);
        });
    }

    public static void hideBannerAd() {
        Log.i(TAG, "hide banner");
    }

    public static void showNativeBannerAd(String pos, OnBannerAdListener listener) {
        showBanner(pos, listener, 12);
    }

    public static long getLastDisplayTime(String pos) {
        return PolySDK.instance().getLastDisplayTime(pos);
    }

    /** Analytics: the event is only logged. */
    public static void tdUpdate(Context context, String event, Map<String, Object> values) {
        Log.i(TAG, "tdUpdate " + event + " " + values);
    }
}
