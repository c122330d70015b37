/*
 * Routes ad requests to one shared ToShow, using the "Pin" variant when getRegion() is 0 and the
 * plain variant otherwise. Some shows are put off on a Handler, by a delay read from the control3
 * position through PolySDK. It also runs a banner rotation: lunBnAndNbn does the first step at
 * once, then LunBnRunnable repeats a step every luntime seconds through startLunBnTask. Each step
 * switches between the regular banner and the native-template banner. The rotation ends when
 * hideNativeBanner or hideNtdBannerAd clears isShowLunbn, which the next queued step checks; load
 * hands all preloading to a fresh ToLoad.
 */
package com.android.newstr.strategy.oppo.seven;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.android.newstr.manage.Strategy;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.changwansk.sdkwrapper.WrapperApplicationManager;
import com.ydtx.ad.ydadlib.PolySDK;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class OppoSeven extends Strategy {
    /**
     * Created lazily by getToShow and shared by every OppoSeven instance and by ToLoad.
     */
    private static ToShow toShow;
    /**
     * Static, so once built on the current activity's main looper, every instance posts its
     * rotation steps to this one handler.
     */
    private static Handler bnHandler = null;
    /**
     * Package-visible and not written in this class; hideNtdBannerAd passes it to
     * super.hideBannerAd when the regular banner is the one up.
     */
    static long hiderestart = 0;
    /**
     * Rotation period in seconds; 0 means not yet computed, and startLunBnTask fills it on first
     * use and keeps it after that.
     */
    private int luntime = 0;
    /**
     * True when the next rotation step shows the regular banner, false when it shows the
     * native-template banner; every step flips it.
     */
    private boolean isbn = true;
    /**
     * The rotation's on switch; a queued LunBnRunnable that finds it false returns without
     * rescheduling, which ends the cycle.
     */
    private boolean isShowLunbn = false;
    /**
     * Kept as one object per instance so removeCallbacks in startLunBnTask can find and drop a
     * pending step.
     */
    private Runnable mTimerRunnable = new LunBnRunnable();


    @Override
    public void load() {
        new ToLoad().load();
    }

    public static ToShow getToShow() {
        if (toShow == null) {
            toShow = new ToShow();
        }
        return toShow;
    }

    @Override
    public boolean showReward(final String place) {
        int delay = 0;
        // optString gives an empty string when control3 is absent, so delay stays 0 and the ad
        // shows at once.
        String control3 = SDKWrapperConfig.getInstance().getJsonObject().optString("control3");
        if (!TextUtils.isEmpty(control3)) {
            // The getInterval value is passed to postDelayed as milliseconds.
            delay = PolySDK.instance().getInterval(control3);
        }
        if (delay == 0) {
            return getToShow().showRv(place);
        } else {
            // Bound to the calling thread's looper; on a thread without one, myLooper returns null
            // and the handler cannot be built.
            final Handler handler = new Handler(Looper.myLooper());
            Runnable toShowRunnable = new Runnable() {
                public void run() {
                    getToShow().showRv(place);
                }
            };
            handler.postDelayed(toShowRunnable, delay);
            // A deferred show always reports false, and the later showRv result is dropped.
            return false;
        }
    }

    @Override
    public boolean showTimerPoint(String place) {
        Logger.i("--showTimerPoint--");
        Common.getInstance().setGoPlace(Common.GoPlace.timer);
        Common.getInstance().setLastTimerTime(System.currentTimeMillis());
        // The timer timestamp and the reset of Common.timerInterval happen before the show and
        // whatever it returns.
        Common.timerInterval = 0;

        if (getRegion() == 0) {
            return getToShow().showPinTimer(place);
        } else {
            return getToShow().showTimer(place);
        }
    }

    @Override
    public boolean showTimerPoint2(String place) {
        Logger.i("--showTimerPoint2--");
        Common.getInstance().setGoPlace(Common.GoPlace.timer2);
        Common.getInstance().setLastTimerTime2(System.currentTimeMillis());
        Common.timerInterval2 = 0;

        // Region 0 has no second timer ad, yet the place, timestamp and interval above are still
        // updated.
        if (getRegion() == 0) {
            return false;
        } else {
            return getToShow().showTimer2(place);
        }
    }

    @Override
    public void showTimingTask() {
        // Only region 1 turns on timing, whereas the show methods treat every nonzero region as
        // the non-pin case.
        if (getRegion() == 1) {
            Logger.v("showTimingTask-开启定时--oppo207");
            Common.getInstance().setOpenTiming(true);
            Common.getInstance().setLastTimerTime(System.currentTimeMillis());
        }
    }

    @Override
    public void showTimingTask2() {
        if (getRegion() == 1) {
            Logger.v("showTimingTask2-开启定时2--oppo207");
            Common.getInstance().setOpenTiming2(true);
            Common.getInstance().setLastTimerTime2(System.currentTimeMillis());
        }
    }

    @Override
    public boolean showLevelAd(final String place) {
        // When canToLevel is false nothing is recorded and no ad is requested.
        if (canToLevel()) {
            Common.getInstance().setGoPlace(Common.GoPlace.level);
            if (getRegion() == 0)
                return getToShow().showPinLevel(place);
            else {
                int delay = 0;
                String control3 = SDKWrapperConfig.getInstance().getJsonObject().optString("control3");
                if (!TextUtils.isEmpty(control3)) {
                    // Here the delay comes from getDayLimits and is used as milliseconds.
                    delay = PolySDK.instance().getDayLimits(control3);
                }
                if (delay == 0) {
                    return getToShow().showLevel(place);
                } else {
                    final Handler handler = new Handler(Looper.myLooper());
                    Runnable toShowRunnable = new Runnable() {
                        public void run() {
                            getToShow().showLevel(place);
                        }
                    };
                    handler.postDelayed(toShowRunnable, delay);
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean showOtherClickAd(final String place) {
        if (canToClickOther()) {
            Common.getInstance().setGoPlace(Common.GoPlace.otherClick);
            if (getRegion() == 0)
                return getToShow().showPinOther(place);
            else {
                int delay = 0;
                String control3 = SDKWrapperConfig.getInstance().getJsonObject().optString("control3");
                if (!TextUtils.isEmpty(control3)) {
                    // The rate is scaled twice: ×100 and truncated here, then ×100 again at
                    // postDelayed, so 0.25 becomes 25 and waits 2500 ms. Rates below 0.01 truncate
                    // to 0 and show at once.
                    delay = (int) (PolySDK.instance().getDcr(control3) * 100);
                }
                if (delay == 0) {
                    return getToShow().showOther(place);
                } else {
                    final Handler handler = new Handler(Looper.myLooper());
                    Runnable toShowRunnable = new Runnable() {
                        public void run() {
                            getToShow().showOther(place);
                        }
                    };
                    handler.postDelayed(toShowRunnable, delay * 100);
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public void firstEnterAd(boolean show) {


    }

    @Override
    public boolean showOtherClickAd1(String place) {
        if (canToClick1Other()) {
            Common.getInstance().setGoPlace(Common.GoPlace.otherClick1);
            if (getRegion() == 0)
                return getToShow().showPinOther1(place);
            else {
                // Unlike the level and other-click paths, this one never defers the show.
                return getToShow().showOther1(place);
            }
        } else {
            return false;
        }
    }

    @Override
    public void goRunner() {
        super.goRunner();

    }

    @Override
    public void lunBnAndNbn() {
        // Set before the first step so that LunBnRunnable steps posted afterwards keep running.
        isShowLunbn = true;
        Logger.v("--lunbanner-time");
        // Same body as LunBnRunnable.run except the isShowLunbn check, so the first step runs
        // straight away.
        if (isbn) {
            Logger.v("--lunbanner-showBannerAd time");
            isbn = false;

            JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
            String nbn = rootJson.optString("nbn","");
            // An empty nbn splits into one empty string, so hideCenterNativeAd is still called
            // once, with "".
            List<String> nbnStrs = Arrays.asList(nbn.split(","));
            for (String pos : nbnStrs) {
                hideCenterNativeAd(pos);
            }
            // The regular banner shows only when bn is set, enabled, and has a vendor position for
            // type 2.
            if (!TextUtils.isEmpty(rootJson.optString("bn"))
                    && PolySDK.instance().isPositionEnabled(rootJson.optString("bn"))
                    && !TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(2, rootJson.optString("bn")))) {
                showBannerAd(0,0);
            }
            if (getRegion() != 0) {
                // Asks Common to check the nbn positions as type 12 with the ntd listener; region
                // 0 skips this.
                Common.getInstance().checkToLoadByPos(nbn, 12, ListenerHelper.ntdListener);
            }

        } else {
            Logger.v("--lunbanner-showNtdBannerAd time");
            isbn = true;
            // The superclass banner flags are cleared before the banner is hidden and the
            // native-template banner is shown.
            bnCanShow = false;
            bnHasShow = false;

            SDKWrapper.hideBannerAd();
            showNtdBannerAd();
        }

        startLunBnTask();


    }

    /**
     * luntime is getProbability × 100 in seconds, so 0.3 gives 30 s, and 0 or no control3 falls
     * back to 20. A step still pending is dropped, so only one rotation runs.
     */
    private void startLunBnTask() {
        if (luntime == 0) {
            int pro = 0;
            String control3 = SDKWrapperConfig.getInstance().getJsonObject().optString("control3");
            if (!TextUtils.isEmpty(control3)) {
                pro = (int) (PolySDK.instance().getProbability(control3) * 100);
            }
            if (pro == 0) {
                pro = 20;
            }
            luntime = pro;
        }
        Logger.v("startLunBnTask--luntime:" + luntime);
        if (bnHandler == null) {
            // Built on first use from the current activity, so an activity must be current at that
            // point.
            bnHandler = new Handler(WrapperApplicationManager.getInstance().getCurrentActivity().getMainLooper());
        }
        bnHandler.removeCallbacks(mTimerRunnable);
        // Multiplying by 1000L keeps the millisecond value in long arithmetic.
        bnHandler.postDelayed(mTimerRunnable, luntime * 1000L);
    }

    /**
     * Non-static, so it reads and flips the same isbn and isShowLunbn as the instance that posted
     * it.
     */
    class LunBnRunnable implements Runnable {
        @Override
        public void run() {
            if (!isShowLunbn) {
                Logger.v("return in LunBnRunnable");
                return;
            }
            Logger.v("--lunbanner-time");
            if (isbn) {
                Logger.v("--lunbanner-showBannerAd time");
                isbn = false;

                JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
                String nbn = rootJson.optString("nbn","");
                List<String> nbnStrs = Arrays.asList(nbn.split(","));
                for (String pos : nbnStrs) {
                    hideCenterNativeAd(pos);
                }
                if (!TextUtils.isEmpty(rootJson.optString("bn"))
                        && PolySDK.instance().isPositionEnabled(rootJson.optString("bn"))
                        && !TextUtils.isEmpty(PolySDK.instance().getVendorAdPosition(2, rootJson.optString("bn")))) {
                    showBannerAd(0,0);
                }
                if (getRegion() != 0) {
                    Common.getInstance().checkToLoadByPos(nbn, 12, ListenerHelper.ntdListener);
                }

            } else {
                Logger.v("--lunbanner-showNtdBannerAd time");
                isbn = true;
                bnCanShow = false;
                bnHasShow = false;

                SDKWrapper.hideBannerAd();
                showNtdBannerAd();
            }

            // Each step schedules the next, so the cycle lasts until isShowLunbn is cleared.
            startLunBnTask();
        }
    }


    @Override
    public void hideCenterNativeAd(String pos) {
        // The PolySDK hide gets an empty position whatever pos is, so callers looping over nbn run
        // it once per entry.
        PolySDK.instance().hideNativeBannerAd(WrapperApplicationManager.getInstance().getCurrentActivity(), "");
        super.hideCenterNativeAd(pos);
    }

    public void hideNativeBanner() {
        isShowLunbn = false;
        List<String> nbnStrs = Arrays.asList(SDKWrapperConfig.getInstance().getJsonObject().optString("nbn","").split(","));
        for (String pos : nbnStrs) {
            hideCenterNativeAd(pos);
        }
    }


    @Override
    public void hideNtdBannerAd() {
        // isbn is true right after a native-template step, so that banner is the one hidden;
        // otherwise the regular banner is hidden through the superclass.
        if (isbn) {
            hideNativeBanner();
        } else {
            isShowLunbn = false;
            super.hideBannerAd(hiderestart);
        }
    }




}
