/*
 * Holds one static Strategy that init creates by reflection. Every method but showToast reads it,
 * so init must run first; until then strategy is null and the forwards fail with a
 * NullPointerException. init also records the game start time, builds the exit float, calls the
 * strategy's load, and starts a runner on the main looper that calls goRunner and
 * printAllThreadInfo once a second. Show points pass a point code to checkNoAdDialog, loads run on
 * the pool after a delay, and the rest are forwarded unchanged.
 */
package com.android.newstr.manage;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.newstr.config.Common;
import com.android.newstr.util.FloatMenu;
import com.android.newstr.util.ThreadPoolUtils;
import com.android.nstrategysdk.R;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.changwansk.sdkwrapper.WrapperApplicationManager;

/**
 * The facade the game calls. init starts the strategy named by the config key "strategy" (its
 * package below com.android.newstr.strategy, e.g. "ess.eight" runs strategy.ess.eight.EssEight);
 * the show points go through the strategy's no-ad check with goPoint's point codes, and the rest is
 * handed on to the strategy.
 */
public class Manage {
    static Strategy strategy;
    /** The pause icon: the exit float, whose tap opens the exit dialog. */
    public static FloatMenu pauseFloat;

    /**
     * Bound to the main looper, so the runner and the toasts run on the UI thread whatever thread
     * calls in.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable runner = new Runnable() {
        @Override
        public void run() {
            strategy.goRunner();
            strategy.printAllThreadInfo();
            // Each tick reposts itself 1000 ms on, so the chain runs until removeCallbacks takes
            // it off the queue.
            handler.postDelayed(this, 1000);
        }
    };

    /** Call once the SDKs are set up, from the game's activity, on the UI thread. */
    public static void init(Activity activity) {
        String name = SDKWrapperConfig.getInstance().getJsonObject().optString("strategy");
        // The class name joins the first and last dotted parts. ess.fourteen gives
        // strategy.ess.fourteen.EssFourteen, and eight gives strategy.eight.EightEight. An empty
        // name gives a class name that cannot be found, which is reported as an
        // IllegalArgumentException.
        String[] parts = name.split("\\.");
        try {
            strategy = (Strategy) Class.forName("com.android.newstr.strategy." + name + "."
                    + capitalized(parts[0]) + capitalized(parts[parts.length - 1])).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("unknown strategy: " + name, e);
        }
        Common.getInstance().setGamestarttime(System.currentTimeMillis());
        // The exit dialog's first button ends the process with System.exit(0); the second only
        // dismisses the dialog.
        pauseFloat = new FloatMenu(activity, R.layout.floating_exit, () -> Strategy.showExitDialog(
                (dialog, which) -> System.exit(0), (dialog, which) -> dialog.dismiss()));
        strategy.load();
        // Removing the runner before posting keeps a second init from starting a second
        // once-a-second chain.
        handler.removeCallbacks(runner);
        handler.postDelayed(runner, 1000);
    }

    private static String capitalized(String word) {
        return word.isEmpty() ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1);
    }

    //==============show points, through the no-ad check================
    public static boolean showOtherClickAd(String place) {
        // The point codes are 0 for other click, 1 for level, 2 for fullscreen only, 3 for reward,
        // and 5 to 7 for other clicks 1 to 3. goPoint receives the same code back, as when
        // WebViewActivity2 passes GO_FROM.
        return strategy.checkNoAdDialog(0, place);
    }

    public static boolean showLevelAd(String place) {
        return strategy.checkNoAdDialog(1, place);
    }

    public static boolean showOnlyFv(String place) {
        return strategy.checkNoAdDialog(2, place);
    }

    public static boolean showReward(String place) {
        return strategy.checkNoAdDialog(3, place);
    }

    public static boolean showOtherClickAd1(String place) {
        return strategy.checkNoAdDialog(5, place);
    }

    public static boolean showOtherClickAd2(String place) {
        return strategy.checkNoAdDialog(6, place);
    }

    public static boolean showOtherClickAd3(String place) {
        return strategy.checkNoAdDialog(7, place);
    }

    /** Plays a point deferred by the no-ad offer. */
    public static boolean goPoint(int point, String place) {
        return strategy.goPoint(point, place);
    }

    //==============loads================
    public static void loadAd(String key, long delay) {
        // The lambda reads strategy when the pool runs it after delay ms, not when loadAd is
        // called.
        ThreadPoolUtils.submit(() -> strategy.loadAd(key), delay);
    }

    public static void loadAdByPos(String pos, long delay) {
        ThreadPoolUtils.submit(() -> strategy.loadAdByPos(pos), delay);
    }

    public static void showToast(String msg) {
        // Posted to the main handler so that pool threads can call it; the toast uses the
        // application context, not an activity.
        handler.post(() -> Toast.makeText(WrapperApplicationManager.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show());
    }

    //==============forwards to the strategy================
    public static void firstEnterAd(boolean show) {
        strategy.firstEnterAd(show);
    }

    public static boolean showPosition(String pos) {
        return strategy.showPosition(pos);
    }

    public static void showBannerAd(long delay, long hiderestart) {
        strategy.showBannerAd(delay, hiderestart);
    }

    public static void hideBannerAd(long hiderestart) {
        strategy.hideBannerAd(hiderestart);
    }

    public static void showNtdBannerAd() {
        strategy.showNtdBannerAd();
    }

    public static void hideNtdBannerAd() {
        strategy.hideNtdBannerAd();
    }

    public static void showNtdBanner2(String place) {
        strategy.showNtdBanner2(place);
    }

    public static void showNtdBanner2(int gravity, int wl, int hl, int ll, int tl, int rl, int bl, boolean visible, String place) {
        strategy.showNtdBanner2(gravity, wl, hl, ll, tl, rl, bl, visible, place);
    }

    public static void hideNtdBanner2() {
        strategy.hideNtdBanner2();
    }

    public static void lunBnAndNbn() {
        strategy.lunBnAndNbn();
    }

    public static void hideCenterNativeAd() {
        strategy.hideCenterNativeAd();
    }

    public static void hideCenterNativeAd(String pos) {
        strategy.hideCenterNativeAd(pos);
    }

    public static void showVivoIcon() {
        strategy.showVivoIcon();
    }

    public static void stopVivoIcon() {
        strategy.stopVivoIcon();
    }

    public static void showPauseIcon(int left, int top) {
        strategy.showPauseIcon(left, top);
    }

    public static void showExitIcon(int left, int top) {
        strategy.showExitIcon(left, top);
    }

    public static void hideNoadIconFloatingView() {
        // Only a strategy that has created its no-ad menu has one to dismiss; otherwise this does
        // nothing.
        if (strategy.noAdMenu != null) {
            strategy.noAdMenu.dismiss();
        }
    }

    public static void showTimingTask() {
        strategy.showTimingTask();
    }

    public static void showTimingTask2() {
        strategy.showTimingTask2();
    }

    public static void continueTimingTask() {
        strategy.continueTimingTask();
    }

    public static void continueTimingTask2() {
        strategy.continueTimingTask2();
    }

    public static void stopTimingTask() {
        strategy.stopTimingTask();
    }

    public static void stopTimingTask2() {
        strategy.stopTimingTask2();
    }

    public static int getRegion() {
        return strategy.getRegion();
    }

    public static void checkWuNtd() {
        strategy.checkWuNtd();
    }

    public static void pushSplashShow(String pos) {
        strategy.pushSplashShow(pos);
    }
}
