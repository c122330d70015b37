/*
 * Holds static listeners for reward, native, interstitial and full-screen ads that drive the chain
 * flags kept in ToShow and the per-place timestamps kept in Common. While isOne or isFour is set,
 * load callbacks show the loaded ad at once and failures of the "ntd" or "ntd2" positions hop to
 * the next ad in the chain; show callbacks clear these flags, so a chain ends with the first ad
 * that appears. Reward and full-screen close callbacks show a queued native ad or interstitial.
 * Show, click and dismiss of the main "ntd" position can restart a 10-second main-looper timer
 * that hides and reloads it.
 */
package com.android.newstr.strategy.oppo.seven;

import android.os.Handler;
import android.os.Looper;

import com.android.newstr.config.Common;
import com.android.newstr.config.FullListener;
import com.android.newstr.config.InterstitialListener;
import com.android.newstr.config.NtdListener;
import com.android.newstr.config.RewardListener;
import com.android.newstr.manage.Manage;
import com.changwansk.sdkwrapper.SDKWrapperConfig;

import org.json.JSONObject;

public class ListenerHelper {
   /**
    * Only onAdClose adds behaviour; every other callback just forwards to the base class.
    */
   static RewardListener rewardListener = new RewardListener() {


        @Override
        public void onError(int code, String msg, String posId) {
            super.onError(code, msg, posId);
        }

        @Override
        public void onAdShow(String id) {
            super.onAdShow(id);
        }


        @Override
        public void onAdVideoClick(String id) {
            super.onAdVideoClick(id);
        }

        @Override
        public void onAdClose(String id) {
            JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();

            // needNtdBack is cleared and acted on only when the go-place is not reward; otherwise
            // it stays set and a later reward or full-screen close consumes it.
            if (ToShow.needNtdBack) {
                if (Common.getInstance().getGoPlace() != Common.GoPlace.reward) {
                    ToShow.needNtdBack = false;
                    Common.getInstance().showAdByPos(rootJson.optString("ntd"), 12, 0, Common.getAdPlace(id));
                }
            }
            // The native show is requested before the base close handling and the interstitial
            // after it.
            super.onAdClose(id);

            if (ToShow.needInBack) {
                ToShow.needInBack = false;
                // Unlike the native follow-up, this shows by the "in" key through showAd rather
                // than by a configured position id.
                Common.getInstance().showAd("in", 3, 0, Common.getAdPlace(id));
            }

        }

        @Override
        public void onVideoComplete(String id) {
            super.onVideoComplete(id);
        }

        @Override
        public void onVideoError(String id) {
            super.onVideoError(id);
        }

        @Override
        public void onSkippedVideo(String id) {
            super.onSkippedVideo(id);
        }

        @Override
        public void onAdFailed(String id) {
            super.onAdFailed(id);
        }

        @Override
        public void onRewardedVideoAdLoaded(String id) {
            super.onRewardedVideoAdLoaded(id);
        }

    };

    static NtdListener ntdListener = new NtdListener() {
        @Override
        public void onAdShow(String id) {
            super.onAdShow(id);
            // Any native show ends both chains, so later onAdLoaded calls stop auto-showing.
            if (ToShow.isOne) {
                ToShow.isOne = false;
            }
            if (ToShow.isFour) {
                ToShow.isFour = false;
            }
            // This has no level branch, so a show at the level place stamps the "other" time;
            // timer is checked before timer2.
            if (Common.getInstance().isShowTimerPoint() || Common.getInstance().getGoPlace() == Common.GoPlace.timer) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
            } else if (Common.getInstance().isShowTimerPoint2()
                    || Common.getInstance().getGoPlace() == Common.GoPlace.timer2) {
                Common.getInstance().setLastTimerTime2(System.currentTimeMillis());
            } else {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }

            // optString gives an empty string for a missing key, so then only an empty id matches
            // the check below.
            String ntdpos = SDKWrapperConfig.getInstance().getJsonObject().optString("ntd");
            // The auto-close runs only for the main "ntd" position, when the choice for the
            // current place (the blocked-mode one in region 0) is 8. It fires 10000 ms after the
            // last matching event: each one drops the runnable still pending.
            boolean pin = Manage.getRegion() == 0;
            if (ntdpos.equals(id) &&
                    (((Common.getInstance().getGoPlace() == Common.GoPlace.timer2) && OppoSeven.getToShow().getTimerChoices2() == 8)
                            || ((Common.getInstance().getGoPlace() == Common.GoPlace.timer) && (pin ? OppoSeven.getToShow().getPinTimerChoices() : OppoSeven.getToShow().getTimerChoices()) == 8)
                            || ((Common.getInstance().getGoPlace() == Common.GoPlace.level) && (pin ? OppoSeven.getToShow().getPinLvChoices() : OppoSeven.getToShow().getLvChoices()) == 8)
                            || ((Common.getInstance().getGoPlace() == Common.GoPlace.otherClick) && (pin ? OppoSeven.getToShow().getPinOther0Choices() : OppoSeven.getToShow().getOther0Choices()) == 8)
                            || ((Common.getInstance().getGoPlace() == Common.GoPlace.otherClick1) && (pin ? OppoSeven.getToShow().getPinOther1Choices() : OppoSeven.getToShow().getOther1Choices()) == 8)
                    )) {
                // Removing before posting keeps one pending close. Example: show at 0 s, click at
                // 4 s, so the hide runs at 14 s.
                autoCloseNtdHandler.removeCallbacks(autoCloseNtdRunnable);
                autoCloseNtdHandler.postDelayed(autoCloseNtdRunnable, 10000);
            }


        }

        @Override
        public void onAdClicked(String id) {
            super.onAdClicked(id);
            // Order is level, timer, timer2, then other; the first match is stamped and its show
            // flag cleared, so later branches are skipped.
            if (Common.getInstance().isShowLevel() || Common.getInstance().getGoPlace() == Common.GoPlace.level) {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                Common.getInstance().setShowLevel(false);
            } else if (Common.getInstance().isShowTimerPoint() || Common.getInstance().getGoPlace() == Common.GoPlace.timer) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                Common.getInstance().setShowTimerPoint(false);
            } else if (Common.getInstance().isShowTimerPoint2()
                    || Common.getInstance().getGoPlace() == Common.GoPlace.timer2) {
                Common.getInstance().setLastTimerTime2(System.currentTimeMillis());
                Common.getInstance().setShowTimerPoint2(false);
            } else {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }


            String ntdpos = SDKWrapperConfig.getInstance().getJsonObject().optString("ntd");
            boolean pin = Manage.getRegion() == 0;
            // Same condition as in onAdShow, so a click restarts the 10-second close.
            if (ntdpos.equals(id) &&
                    (((Common.getInstance().getGoPlace() == Common.GoPlace.timer2) && OppoSeven.getToShow().getTimerChoices2() == 8 )
                            || ((Common.getInstance().getGoPlace() == Common.GoPlace.timer) && (pin ? OppoSeven.getToShow().getPinTimerChoices() : OppoSeven.getToShow().getTimerChoices()) == 8 )
                            || ((Common.getInstance().getGoPlace() == Common.GoPlace.level) && (pin ? OppoSeven.getToShow().getPinLvChoices() : OppoSeven.getToShow().getLvChoices()) == 8 )
                            || ((Common.getInstance().getGoPlace() == Common.GoPlace.otherClick) && (pin ? OppoSeven.getToShow().getPinOther0Choices() : OppoSeven.getToShow().getOther0Choices()) == 8 )
                            || ((Common.getInstance().getGoPlace() == Common.GoPlace.otherClick1) && (pin ? OppoSeven.getToShow().getPinOther1Choices() : OppoSeven.getToShow().getOther1Choices()) == 8 )
                    )) {
                autoCloseNtdHandler.removeCallbacks(autoCloseNtdRunnable);
                autoCloseNtdHandler.postDelayed(autoCloseNtdRunnable, 10000);
            }
        }

        @Override
        public void onAdDissmiss(String id) {
            super.onAdDissmiss(id);
            // Same bookkeeping as onAdClicked, with level checked before either timer.
            if (Common.getInstance().isShowLevel() || Common.getInstance().getGoPlace() == Common.GoPlace.level) {
                Common.getInstance().setLastLevelTime(System.currentTimeMillis());
                Common.getInstance().setShowLevel(false);
            } else if (Common.getInstance().isShowTimerPoint() || Common.getInstance().getGoPlace() == Common.GoPlace.timer) {
                Common.getInstance().setLastTimerTime(System.currentTimeMillis());
                Common.getInstance().setShowTimerPoint(false);
            }  else if (Common.getInstance().isShowTimerPoint2()
                    || Common.getInstance().getGoPlace() == Common.GoPlace.timer2) {
                Common.getInstance().setLastTimerTime2(System.currentTimeMillis());
                Common.getInstance().setShowTimerPoint2(false);
            } else {
                Common.getInstance().setLastotherTime(System.currentTimeMillis());
            }

            String ntdpos = SDKWrapperConfig.getInstance().getJsonObject().optString("ntd");
            // This condition has no timer2 branch.
            boolean pin = Manage.getRegion() == 0;
            // Because timer2 is absent, a dismiss there leaves any close already scheduled by
            // onAdShow or onAdClicked running unchanged.
            if (ntdpos.equals(id) &&
                    (((Common.getInstance().getGoPlace() == Common.GoPlace.timer) && (pin ? OppoSeven.getToShow().getPinTimerChoices() : OppoSeven.getToShow().getTimerChoices()) == 8)
                            || ((Common.getInstance().getGoPlace() == Common.GoPlace.level) && (pin ? OppoSeven.getToShow().getPinLvChoices() : OppoSeven.getToShow().getLvChoices()) == 8)
                            || ((Common.getInstance().getGoPlace() == Common.GoPlace.otherClick) && (pin ? OppoSeven.getToShow().getPinOther0Choices() : OppoSeven.getToShow().getOther0Choices()) == 8)
                            || ((Common.getInstance().getGoPlace() == Common.GoPlace.otherClick1) && (pin ? OppoSeven.getToShow().getPinOther1Choices() : OppoSeven.getToShow().getOther1Choices()) == 8)
                    )) {
                autoCloseNtdHandler.removeCallbacks(autoCloseNtdRunnable);
                autoCloseNtdHandler.postDelayed(autoCloseNtdRunnable, 10000);
            }
        }

        @Override
        public void onAdFailed(String text, int code, String id) {
            super.onAdFailed(text, code, id);
            JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();
            // The place is looked up once from the failed id and reused by every follow-up show
            // below.
            String adPlace = Common.getAdPlace(id);
            if (ToShow.isOne) {


                //玩家在线起 两个原生 一个交插 如果是其中的一个原生
                if (id.equals(rootJson.optString("ntd"))) {
                    // While isOne holds, a failed "ntd" goes to the interstitial when oneLun is 1,
                    // otherwise to "ntd2"; a failed "ntd2" goes to the interstitial when oneLun is
                    // 0, otherwise back to "ntd". Example: oneLun 2 makes each position retry the
                    // other while isOne stays set.
                    if (ToShow.oneLun == 1) {
                        Common.getInstance().showAdByPos(rootJson.optString("in"), 3, 0, adPlace);
                    } else {

                        Common.getInstance().showAdByPos(rootJson.optString("ntd2"), 12, 0, adPlace);
                    }
                } else if (id.equals(rootJson.optString("ntd2"))) {
                    if (ToShow.oneLun == 0) {
                        Common.getInstance().showAdByPos(rootJson.optString("in"), 3, 0, adPlace);
                    } else {

                        Common.getInstance().showAdByPos(rootJson.optString("ntd"), 12, 0, adPlace);
                    }
                }
            }

            // While isFour holds: a failed "ntd" goes to the interstitial when fourLun is 1,
            // otherwise to "ntd2". A failed "ntd2" goes to the interstitial when fourLun is 2,
            // otherwise to fv. If isOne and isFour are both set, both blocks run.
            if (ToShow.isFour) {
                //玩家在线起 两个原生 一个视频 如果是其中的一个原生
                if (id.equals(rootJson.optString("ntd"))) {
                    if (ToShow.fourLun == 1) {
                        Common.getInstance().showAdByPos(rootJson.optString("in"), 3, 0, adPlace);
                    } else {
                        Common.getInstance().showAdByPos(rootJson.optString("ntd2"), 12, 0, adPlace);
                    }
                } else if (id.equals(rootJson.optString("ntd2"))) {
                    if (ToShow.fourLun == 2) {
                        Common.getInstance().showAdByPos(rootJson.optString("in"), 3, 0, adPlace);
                    } else {
                        Common.getInstance().showAdByPos(rootJson.optString("fv"), 5, 0, adPlace);
                    }
                }
            }

        }

        @Override
        public void onError(int code, String msg, String posId) {
            super.onError(code, msg, posId);
        }

        @Override
        public void onAdLoaded(String id) {
            super.onAdLoaded(id);
            // While a chain is active, the position that just loaded is shown at once as type 12
            // at its own place.
            if (ToShow.isOne || ToShow.isFour) {
                Common.getInstance().showAdByPos(id, 12, 0, Common.getAdPlace(id));
            }
        }

    };

    static InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void onAdShow(String id) {
            super.onAdShow(id);
            // An interstitial show also ends both chains, as a native show does.
            if (ToShow.isOne) {
                ToShow.isOne = false;
            }
            if (ToShow.isFour) {
                ToShow.isFour = false;
            }
        }

        @Override
        public void onAdClicked(String id) {
            super.onAdClicked(id);
        }

        @Override
        public void onAdDissmiss(String id) {
            super.onAdDissmiss(id);
        }

        @Override
        public void onAdFailed(String text, int code, String id) {
            super.onAdFailed(text, code, id);
        }

        @Override
        public void onError(int code, String msg, String posId) {
            super.onError(code, msg, posId);
        }

        @Override
        public void onAdLoaded(String id) {
            super.onAdLoaded(id);

            // Same auto-show as the native listener, but as type 3.
            if (ToShow.isOne || ToShow.isFour) {
                Common.getInstance().showAdByPos(id, 3, 0, Common.getAdPlace(id));
            }
        }


    };

    static FullListener fullListener = new FullListener() {
        @Override
        public void onError(int code, String msg, String posId) {
            super.onError(code, msg, posId);
        }

        @Override
        public void onFullScreenAdShow(String id) {
            super.onFullScreenAdShow(id);
            // Only isFour is cleared here; a full-screen show leaves isOne set.
            if (ToShow.isFour) {
                ToShow.isFour = false;
            }
        }

        @Override
        public void onFullScreenAdVideoBarClick(String id) {
            super.onFullScreenAdVideoBarClick(id);
        }

        @Override
        public void onFullScreenAdVideoComplete(String id) {
            super.onFullScreenAdVideoComplete(id);
        }

        @Override
        public void onFullScreenAdSkippedVideo(String id) {
            super.onFullScreenAdSkippedVideo(id);
        }

        @Override
        public void onFullScreenAdClose(String id) {
            // Unlike the reward close, needNtdBack is consumed regardless of the go-place; the
            // native request is sent before the interstitial.
            super.onFullScreenAdClose(id);
            JSONObject rootJson = SDKWrapperConfig.getInstance().getJsonObject();

            if (ToShow.needNtdBack) {
                ToShow.needNtdBack = false;
                Common.getInstance().showAdByPos(rootJson.optString("ntd"), 12, 0, Common.getAdPlace(id));
            }
            if (ToShow.needInBack) {
                ToShow.needInBack = false;
                Common.getInstance().showAd("in", 3, 0, Common.getAdPlace(id));
            }
        }

        @Override
        public void onFullScreenAdLoaded(String id) {
            super.onFullScreenAdLoaded(id);
            // Auto-show happens only under isFour, as type 5, since this listener never reads
            // isOne.
            if (ToShow.isFour) {
                Common.getInstance().showAdByPos(id, 5, 0, Common.getAdPlace(id));
            }
        }

        @Override
        public void onFullScreenAdFailed(String id) {
            super.onFullScreenAdFailed(id);
        }
    };

    /**
     * Bound to the main looper, so the runnable runs on the UI thread whatever thread posted it.
     */
    public static Handler autoCloseNtdHandler = new Handler(Looper.getMainLooper());
    public static Runnable autoCloseNtdRunnable = new Runnable() {
        @Override
        public void run() {
            // The "ntd" position is read when the runnable runs, not when it was posted, so a
            // config change in between takes effect; the ad is hidden before the reload is
            // requested.
            String pos = SDKWrapperConfig.getInstance().getJsonObject().optString("ntd");
            Manage.hideCenterNativeAd(pos);
            Manage.loadAdByPos(pos, 1000);
        }
    };
}
