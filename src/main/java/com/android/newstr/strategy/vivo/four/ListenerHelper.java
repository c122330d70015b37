/*
 * Holds the shared ad callback objects for this strategy and chains further ad requests from their
 * events. A rewarded close can start a native ad through checkWuNtd. Full-screen and interstitial
 * callbacks clear the ToShow round flags once an ad shows, and while a flag is set they show an ad
 * as soon as it loads. Native failures walk the positions ntd, ntd2, ntd3, ntd4 and then switch to
 * full-screen video or interstitial at the step the round counter picks. Native show, click and
 * dismiss stamp times in Common and can arm a 10 s auto-close on the main thread. State lives in
 * static ToShow fields and the Common singleton, so a flag cleared by one show stops later load
 * and fail callbacks from showing more ads.
 */
package com.android.newstr.strategy.vivo.four;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.android.newstr.config.FullListener;
import com.android.newstr.config.InterstitialListener;
import com.android.newstr.config.NtdListener;
import com.android.newstr.config.RewardListener;
import com.android.newstr.manage.Manage;
import com.android.newstr.util.Logger;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every listener is a static field, so one instance of each serves all positions, and the ToShow
 * and Common state they read is shared across all of them.
 */
class ListenerHelper {

    /**
     * Only onAdClose adds behaviour; every other override just delegates to the base listener.
     */
    static RewardListener rewardListener = new RewardListener() {
        @Override
        public void onError(int code, String error, String posId) {
            super.onError(code, error, posId);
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
            // && binds tighter than ||, so each of the five choice getters is paired with its own
            // check that the current place is not reward. For example, getLvChoices() returning 16
            // while the place is level calls checkWuNtd; the same value while the place is reward
            // does not.
            if (VivoFour.getToshow().getTimerChoices() == 16 && !Common.getInstance().getGoPlace().equals(Common.GoPlace.reward) ||
                    VivoFour.getToshow().getLvChoices() == 16 && !Common.getInstance().getGoPlace().equals(Common.GoPlace.reward) ||
                    VivoFour.getToshow().getTimerChoices2() == 16 && !Common.getInstance().getGoPlace().equals(Common.GoPlace.reward) ||
                    VivoFour.getToshow().getOther0Choices() == 16 && !Common.getInstance().getGoPlace().equals(Common.GoPlace.reward)||
                    VivoFour.getToshow().getOther1Choices() == 16 && !Common.getInstance().getGoPlace().equals(Common.GoPlace.reward)) {
                checkWuNtd();
            }
            // The base close handler runs after checkWuNtd, so any native request it starts is
            // issued first.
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
     * Besides delegating to the base listener, this listener ends the six and eight rounds on
     * show, shows loaded ads while they run, and starts native ads on close.
     */
    static FullListener fullListener = new FullListener() {
        @Override
        public void onError(int code, String error, String posId) {
            super.onError(code, error, posId);
        }

        @Override
        public void onFullScreenAdShow(String posId) {
            super.onFullScreenAdShow(posId);
            // Clearing isSix and isEight here stops onFullScreenAdLoaded and the native failure
            // chain from issuing more shows for this round; isSeven is left untouched.
            if (ToShow.isSix) {
                ToShow.isSix = false;
            }
            if (ToShow.isEight) {
                ToShow.isEight = false;
            }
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
            // The config is read on every close; optString gives an empty string for a missing
            // key, so an absent REGION takes the else branch.
            JSONObject object = SDKWrapperConfig.getInstance().getJsonObject();
            String region = object.optString("REGION");
            // When REGION is set and PolySDK reports that position disabled, the Pin choice
            // getters decide; otherwise the plain getters decide, and only that branch also covers
            // timer2. In either branch a value of 4 on the matching place shows the "ntd" native
            // position with type 12.
            if (!TextUtils.isEmpty(region) && !PolySDK.instance().isPositionEnabled(region)) {
                if (VivoFour.getToshow().getPinLvChoices() == 4 && Common.getInstance().getGoPlace().equals(Common.GoPlace.level)
                        || VivoFour.getToshow().getPinTimerChoices() == 4 && Common.getInstance().getGoPlace().equals(Common.GoPlace.timer)
                        || VivoFour.getToshow().getPinOther0Choices() == 4 && Common.getInstance().getGoPlace().equals(Common.GoPlace.otherClick)
                        || VivoFour.getToshow().getPinOther1Choices() == 4 && Common.getInstance().getGoPlace().equals(Common.GoPlace.otherClick1)) {
                    // The ad place passed on comes from the closed full-screen posId, not from the
                    // "ntd" position being shown.
                    Common.getInstance().showAdByPos(object.optString("ntd"), 12, 0, Common.getAdPlace(posId));
                }
            } else {
                if (VivoFour.getToshow().getTimerChoices2() == 4 && Common.getInstance().getGoPlace().equals(Common.GoPlace.timer2) || VivoFour.getToshow().getLvChoices() == 4 && Common.getInstance().getGoPlace().equals(Common.GoPlace.level)
                        || VivoFour.getToshow().getTimerChoices() == 4 && Common.getInstance().getGoPlace().equals(Common.GoPlace.timer)
                        || VivoFour.getToshow().getOther0Choices() == 4 && Common.getInstance().getGoPlace().equals(Common.GoPlace.otherClick)
                        || VivoFour.getToshow().getOther1Choices() == 4 && Common.getInstance().getGoPlace().equals(Common.GoPlace.otherClick1)) {
                    Common.getInstance().showAdByPos(object.optString("ntd"), 12, 0, Common.getAdPlace(posId));
                }
            }
            // The base close handler runs only after any native request above.
            super.onFullScreenAdClose(posId);
        }

        @Override
        public void onFullScreenAdLoaded(String posId) {
            super.onFullScreenAdLoaded(posId);
            // While a six or eight round is pending, a loaded full-screen ad is shown at once with
            // type 5; once onFullScreenAdShow clears the flags, later loads are not shown here.
            if (ToShow.isSix || ToShow.isEight) {
                Common.getInstance().showAdByPos(posId, 5, 0, Common.getAdPlace(posId));
            }
        }

        @Override
        public void onFullScreenAdFailed(String posId) {
            super.onFullScreenAdFailed(posId);
            // Only the "in" key is needed here, so the config is read after the base failure
            // handling.
            JSONObject object = SDKWrapperConfig.getInstance().getJsonObject();
            // A failed full-screen ad in a six round falls back to the interstitial position "in"
            // with type 3; an eight round gets no fallback here.
            if (ToShow.isSix) {
                Common.getInstance().showAdByPos(object.optString("in"), 3, 0, Common.getAdPlace(posId));
            }

        }
    };

    /**
     * Only show and load add behaviour here; the other overrides just delegate to the base
     * listener.
     */
    static InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void onAdShow(String posId) {
            super.onAdShow(posId);
            // Unlike the full-screen listener, an interstitial show clears all three round flags,
            // ending six, seven and eight rounds alike.
            if (ToShow.isSix) {
                ToShow.isSix = false;
            }
            if (ToShow.isSeven) {
                ToShow.isSeven = false;
            }
            if (ToShow.isEight) {
                ToShow.isEight = false;
            }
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
        public void onAdFailed(String error, int errorCode, String posId) {
            super.onAdFailed(error, errorCode, posId);
        }

        @Override
        public void onError(int code, String error, String posId) {
            super.onError(code, error, posId);
        }

        @Override
        public void onAdLoaded(String posId) {
            super.onAdLoaded(posId);
            // Any pending round shows the loaded interstitial at once with type 3.
            if (ToShow.isSix || ToShow.isSeven || ToShow.isEight) {
                Common.getInstance().showAdByPos(posId, 3, 0, Common.getAdPlace(posId));
            }
        }
    };


    /**
     * Native callbacks carry most of the round logic: failover between positions, time stamps and
     * the auto-close timer.
     */
    static NtdListener ntdListener = new NtdListener() {
        @Override
        public void onAdShow(String posId) {
            super.onAdShow(posId);
            if (ToShow.isSix) {
                ToShow.isSix = false;
            }
            if (ToShow.isSeven) {
                ToShow.isSeven = false;
            }
            if (ToShow.isEight) {
                ToShow.isEight = false;
            }
            // The checks run in order, so a timer flag wins over timer2. For example, place timer2
            // with isShowTimerPoint still true stamps the timer time, not timer2. Level is not
            // checked on show, so a level show stamps the other time.
            if (Common.getInstance().isShowTimerPoint() || Common.getInstance().getGoPlace() == Common.GoPlace.timer) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
            } else if (Common.getInstance().isShowTimerPoint2() || Common.getInstance().getGoPlace() == Common.GoPlace.timer2) {
                Common.getInstance().setLastTimerTime2(System.currentTimeMillis());
            } else {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
            JSONObject object = SDKWrapperConfig.getInstance().getJsonObject();
            String ntdpos = object.optString("ntd");
            // posId must be the "ntd" position itself, so ntd2 to ntd4 never schedule the
            // auto-close. For otherClick1 the place alone is enough; no choice value is checked.
            // && binds tighter than ||, so each place is paired with its own choice getter.
            if (ntdpos.equals(posId) && ((Common.getInstance().getGoPlace() == Common.GoPlace.timer2 && VivoFour.getToshow().getTimerChoices2() == 10) ||
                    (Common.getInstance().getGoPlace() == Common.GoPlace.timer && VivoFour.getToshow().getTimerChoices() == 10)
                    || (Common.getInstance().getGoPlace() == Common.GoPlace.level && VivoFour.getToshow().getLvChoices() == 10)
                    || (Common.getInstance().getGoPlace() == Common.GoPlace.otherClick && VivoFour.getToshow().getOther0Choices() == 10)
                    || (Common.getInstance().getGoPlace() == Common.GoPlace.otherClick1))) {

                // Runs autoCloseNtdRunnable on the main thread 10 000 ms later. Show, click and
                // dismiss each replace a run still pending, so one run is pending at most.
                autoCloseNtdHandler.removeCallbacks(autoCloseNtdRunnable);
                autoCloseNtdHandler.postDelayed(autoCloseNtdRunnable, 10000);
            }
        }

        // A click repeats the stamping of onAdShow and also clears the matching pending flag.
        @Override
        public void onAdClicked(String posId) {
            super.onAdClicked(posId);
            // On click the level check comes first and its flag is cleared along with the stamp,
            // so the same pending point is not counted twice.
            if (Common.getInstance().isShowLevel() || Common.getInstance().getGoPlace() == Common.GoPlace.level) {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                Common.getInstance().setShowLevel(false);
            } else if (Common.getInstance().isShowTimerPoint() || Common.getInstance().getGoPlace() == Common.GoPlace.timer) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                Common.getInstance().setShowTimerPoint(false);
            } else if (Common.getInstance().isShowTimerPoint2() || Common.getInstance().getGoPlace() == Common.GoPlace.timer2) {
                Common.getInstance().setLastTimerTime2(System.currentTimeMillis());
                Common.getInstance().setShowTimerPoint2(false);
            } else {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
            JSONObject object = SDKWrapperConfig.getInstance().getJsonObject();
            String ntdpos = object.optString("ntd");
            // The condition matches onAdShow, so a click on the "ntd" position re-arms the timer
            // and the 10 s count starts over from the click.
            if (ntdpos.equals(posId) && ((Common.getInstance().getGoPlace() == Common.GoPlace.timer2 && VivoFour.getToshow().getTimerChoices2() == 10) ||
                    (Common.getInstance().getGoPlace() == Common.GoPlace.timer && VivoFour.getToshow().getTimerChoices() == 10)
                    || (Common.getInstance().getGoPlace() == Common.GoPlace.level && VivoFour.getToshow().getLvChoices() == 10)
                    || (Common.getInstance().getGoPlace() == Common.GoPlace.otherClick && VivoFour.getToshow().getOther0Choices() == 10)
                    || (Common.getInstance().getGoPlace() == Common.GoPlace.otherClick1))) {

                // Removing first keeps at most one auto-close pending.
                autoCloseNtdHandler.removeCallbacks(autoCloseNtdRunnable);
                autoCloseNtdHandler.postDelayed(autoCloseNtdRunnable, 10000);
            }
        }

        @Override
        public void onAdDissmiss(String posId) {
            super.onAdDissmiss(posId);
            // Dismiss stamps and clears flags in the same order as onAdClicked.
            if (Common.getInstance().isShowLevel() || Common.getInstance().getGoPlace() == Common.GoPlace.level) {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                Common.getInstance().setShowLevel(false);
            } else if (Common.getInstance().isShowTimerPoint() || Common.getInstance().getGoPlace() == Common.GoPlace.timer) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                Common.getInstance().setShowTimerPoint(false);
            } else if (Common.getInstance().isShowTimerPoint2() || Common.getInstance().getGoPlace() == Common.GoPlace.timer2) {
                Common.getInstance().setLastTimerTime2(System.currentTimeMillis());
                Common.getInstance().setShowTimerPoint2(false);
            } else {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }
            JSONObject object = SDKWrapperConfig.getInstance().getJsonObject();
            String ntdpos = object.optString("ntd");
            if (ntdpos.equals(posId) && ((Common.getInstance().getGoPlace() == Common.GoPlace.timer2 && VivoFour.getToshow().getTimerChoices2() == 10) ||
                    (Common.getInstance().getGoPlace() == Common.GoPlace.timer && VivoFour.getToshow().getTimerChoices() == 10)
                    || (Common.getInstance().getGoPlace() == Common.GoPlace.level && VivoFour.getToshow().getLvChoices() == 10)
                    || (Common.getInstance().getGoPlace() == Common.GoPlace.otherClick && VivoFour.getToshow().getOther0Choices() == 10)
                    || (Common.getInstance().getGoPlace() == Common.GoPlace.otherClick1))) {

                // A matching dismissal replaces the pending run with a new one 10 s later, so the
                // hide and reload of "ntd" still happen after the ad is gone.
                autoCloseNtdHandler.removeCallbacks(autoCloseNtdRunnable);
                autoCloseNtdHandler.postDelayed(autoCloseNtdRunnable, 10000);
            }
        }

        @Override
        public void onAdFailed(String error, int errorCode, String posId) {
            super.onAdFailed(error, errorCode, posId);
            // The config is read again on each failure, so the position keys match the current
            // config.
            JSONObject object = SDKWrapperConfig.getInstance().getJsonObject();
            String adPlace = Common.getAdPlace(posId);
            Logger.v("ToShow.isSix:" + ToShow.isSix + ",ToShow.isSeven:" + ToShow.isSeven + "Toshow.isEight:" + ToShow.isEight + ",pos:" + posId + ",ToShow.sixLun:" + ToShow.sixLun);
            // In a six round failures chain ntd, ntd2, ntd3, ntd4 and back to ntd. At the step
            // where sixLun is 1, 2, 3 or 0 respectively, the full-screen position "fv" with type 5
            // is shown instead. For example, with sixLun 2, a failed ntd requests ntd2, and a
            // failed ntd2 requests fv. A posId matching no key does nothing.
            if (ToShow.isSix) {
                if (posId.equals(object.optString("ntd"))) {
                    if (ToShow.sixLun == 1) {
                        Common.getInstance().showAdByPos(object.optString("fv"), 5, 0, adPlace);
                    } else {
                        Common.getInstance().showAdByPos(object.optString("ntd2"), 12, 0, adPlace);//原生2伪插屏
                    }
                } else if (posId.equals(object.optString("ntd2"))) {
                    if (ToShow.sixLun == 2) {
                        Common.getInstance().showAdByPos(object.optString("fv"), 5, 0, adPlace);//全屏视频
                    } else {
                        Common.getInstance().showAdByPos(object.optString("ntd3"), 12, 0, adPlace);
                    }
                } else if (posId.equals(object.optString("ntd3"))) {
                    if (ToShow.sixLun == 3) {
                        Common.getInstance().showAdByPos(object.optString("fv"), 5, 0, adPlace);//全屏视频
                    } else {
                        Common.getInstance().showAdByPos(object.optString("ntd4"), 12, 0, adPlace);
                    }
                } else if (posId.equals(object.optString("ntd4"))) {
                    if (ToShow.sixLun == 0) {
                        Common.getInstance().showAdByPos(object.optString("fv"), 5, 0, adPlace);
                    } else {
                        Common.getInstance().showAdByPos(object.optString("ntd"), 12, 0, adPlace);
                    }
                }
            } else if (ToShow.isSeven) {
                if (posId.equals(object.optString("ntd"))) {
                    if (ToShow.sevenLun == 1) {
                        Common.getInstance().showAdByPos(object.optString("in"), 3, 0, adPlace);
                    } else {
                        Common.getInstance().showAdByPos(object.optString("ntd2"), 12, 0, adPlace);
                    }

                } else if (posId.equals(object.optString("ntd2"))) {
                    if (ToShow.sevenLun == 2) {
                        Common.getInstance().showAdByPos(object.optString("in"), 3, 0, adPlace);
                    } else {
                        Common.getInstance().showAdByPos(object.optString("ntd3"), 12, 0, adPlace);
                    }

                } else if (posId.equals(object.optString("ntd3"))) {
                    if (ToShow.sevenLun == 3) {
                        Common.getInstance().showAdByPos(object.optString("in"), 3, 0, adPlace);
                    } else {
                        Common.getInstance().showAdByPos(object.optString("ntd4"), 12, 0, adPlace);
                    }

                } else if (posId.equals(object.optString("ntd4"))) {
                    if (ToShow.sevenLun == 0) {
                        Common.getInstance().showAdByPos(object.optString("in"), 3, 0, adPlace);
                    } else {
                        Common.getInstance().showAdByPos(object.optString("ntd"), 12, 0, adPlace);
                    }
                }
            } else if (ToShow.isEight) {
                if (posId.equals(object.optString("ntd"))) {
                    if (ToShow.eightLun == 1) {
                        Common.getInstance().showAdByPos(object.optString("in"), 3, 0, adPlace);
                    } else {
                        Common.getInstance().showAdByPos(object.optString("ntd2"), 12, 0, adPlace);
                    }
                } else if (posId.equals(object.optString("ntd2"))) {
                    if (ToShow.eightLun == 0) {
                        Common.getInstance().showAdByPos(object.optString("in"), 3, 0, adPlace);
                    } else {
                        Common.getInstance().showAdByPos(object.optString("ntd"), 12, 0, adPlace);
                    }
                }
            }
        }

        @Override
        public void onError(int code, String error, String posId) {
            super.onError(code, error, posId);
        }

        @Override
        public void onAdLoaded(String posId) {
            super.onAdLoaded(posId);
            // While any round is pending, a loaded native ad is shown at once with type 12, the
            // same type the failover chain uses.
            if (ToShow.isSix || ToShow.isSeven || ToShow.isEight) {
                Common.getInstance().showAdByPos(posId, 12, 0, Common.getAdPlace(posId));
            }
        }
    };

    /**
     * The handler is bound to the main looper, so the auto-close runs on the UI thread whichever
     * thread posted it.
     */
    public static Handler autoCloseNtdHandler = new Handler(Looper.getMainLooper());
    /**
     * The "ntd" position is read again when the runnable runs, so a config change during the 10 s
     * wait is picked up.
     */
    public static Runnable autoCloseNtdRunnable = new Runnable() {
        @Override
        public void run() {
            String pos = SDKWrapperConfig.getInstance().getJsonObject().optString("ntd");
            // Hiding comes before the reload request, so the shown ad is removed first and a fresh
            // one is requested with the 1000 argument.
            Manage.hideCenterNativeAd(pos);
            Manage.loadAdByPos(pos, 1000);
        }
    };

    /**
     * Called from the rewarded close. A region value of 0 only logs and skips; any other value
     * marks "ntdErr" false in the shared config JSON and then asks ToShow for the ntd2 native ad.
     */
    public static void checkWuNtd() {
        if (Manage.getRegion() == 0) {
            Logger.v("--屏蔽地区，略过--");
        } else {
            try {
                SDKWrapperConfig.getInstance().getJsonObject().putOpt("ntdErr", false);
                // The call sits after putOpt in the same try, so a JSONException from putOpt skips
                // it and only prints the trace.
                ToShow.onlyNtd2("关闭激励时返回的信息流");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
