/*
 * Implements one ad strategy on top of Strategy, deciding per placement whether to show rewarded,
 * level, click or banner ads from keys in the SDKWrapperConfig JSON and Common's shared flags and
 * ad list. Actual showing is handed to a ToShow created on first use. A region of 0 suppresses the
 * native-ad paths. lunBnAndNbn starts a banner rotation: LunBnRunnable runs on a main-looper
 * Handler and alternates a regular banner with a native "nbn" banner, rescheduling itself after
 * each pass. hideNtdBannerAd and hideBannerAd clear isShowLunbn, so the next pending tick returns
 * without rescheduling and the rotation ends.
 */
package com.android.newstr.strategy.vivo.three;

import android.os.Handler;
import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.android.newstr.entity.AdData;
import com.android.newstr.manage.Strategy;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.changwansk.sdkwrapper.WrapperApplicationManager;
import com.ydtx.ad.ydadlib.PolySDK;

import org.json.JSONObject;

import java.util.List;

public class VivoThree extends Strategy {
    /**
     * Read this only through getToshow, which creates it on first use.
     */
    private ToShow toShow;
    private Handler bnHandler = null;
    /**
     * Rotation interval in seconds; 0 means not yet computed, and once set by startLunBnTask it is
     * kept for the object's life.
     */
    private int luntime = 0;
    /**
     * Chooses what the next tick does: false switches to the native banner and sets this true,
     * true goes back to the regular banner and sets it false.
     */
    private boolean bnToggle = false;
    /**
     * Gate checked at the start of each tick; clearing it does not remove the posted callback but
     * stops the next tick from acting or rescheduling.
     */
    private boolean isShowLunbn = false;
    private Runnable mTimerRunnable = new LunBnRunnable();

    public void load() {
        new ToLoad().load();
    }

    /**
     * With no control3 key, interval stays 0 and the ad is shown at once with ToShow's result
     * returned. Otherwise the show is posted that many milliseconds later on a Handler bound to
     * the calling thread's Looper, and false is returned whatever the later outcome.
     */
    public boolean showReward(final String place) {
        int interval = 0;
        String control3 = SDKWrapperConfig.getInstance().getJsonObject().optString("control3");
        if (!TextUtils.isEmpty(control3)) {
            interval = PolySDK.instance().getInterval(control3);
        }
        if (interval == 0) {
            return getToshow().showRv(place);
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    getToshow().showRv(place);
                }
            }, interval);
            return false;
        }
    }

    public boolean showTimerPoint(String place) {
        return false;
    }

    /**
     * In a nonzero region the ntd2 position is preloaded first. The three Common flags are set
     * before showNtdOrIn so level mode is recorded for that show.
     */
    public boolean showLevelAd(String place) {
        if (getRegion() != 0) {
            String ntd2 = SDKWrapperConfig.getInstance().getJsonObject().optString("ntd2");
            if (!TextUtils.isEmpty(ntd2)) {
                Common.getInstance().checkToLoadByPos(ntd2, 12, ListenerHelper.ntdListener);
            }
        }
        if (canToLevel()) {
            Common.getInstance().setShowLevel(true);
            Common.getInstance().setShowTimerPoint(false);
            Common.getInstance().setRvCallBack(false);
            return getToshow().showNtdOrIn(place);
        }
        return false;
    }

    public boolean showOtherClickAd(String place) {
        // Unlike showLevelAd, this preload runs even in region 0, before the region check returns
        // false.
        String ntd = SDKWrapperConfig.getInstance().getJsonObject().optString("ntd");
        if (!TextUtils.isEmpty(ntd)) {
            Common.getInstance().checkToLoadByPos(ntd, 12, ListenerHelper.ntdListener);
        }
        if (getRegion() == 0) {
            return false;
        }
        if (canToClickOther()) {
            Common.getInstance().setShowLevel(false);
            Common.getInstance().setShowTimerPoint(false);
            return getToshow().showNtd2OrIn(place);
        }
        return false;
    }

    public void firstEnterAd(boolean show) {
    }


    /**
     * The base runner runs before checkToGoIcon.
     */
    public void goRunner() {
        super.goRunner();
        checkToGoIcon();
    }

    /**
     * Region 0 gets a plain banner with no rotation, so isShowLunbn is set but no tick is posted.
     */
    public void lunBnAndNbn() {
        isShowLunbn = true;
        if (getRegion() == 0) {
            showBannerAd(0, 0);
        } else {
            startLunBnTask();
        }
    }

    private void startLunBnTask() {
        // The interval is read from config only on the first start; later control3 changes do not
        // affect a running rotation.
        if (luntime == 0) {
            int pro = 20;
            String control3 = SDKWrapperConfig.getInstance().getJsonObject().optString("control3");
            if (!TextUtils.isEmpty(control3)) {
                // The probability is scaled to whole seconds and truncated, so 0.3 gives 30 and
                // 0.005 gives 0. A result of 0 is replaced by 20, the interval with no control3.
                pro = (int) (PolySDK.instance().getProbability(control3) * 100);
                if (pro == 0) {
                    pro = 20;
                }
            }
            luntime = pro;
        }

        if (bnHandler == null) {
            // Built once on the current activity's main looper, so the first start needs a current
            // activity.
            bnHandler = new Handler(WrapperApplicationManager.getInstance().getCurrentActivity().getMainLooper());

        }
        // luntime is in seconds and the long literal makes the product a long, so 20 gives a 20000
        // ms delay. A tick still pending is dropped, so a second start runs one rotation.
        bnHandler.removeCallbacks(mTimerRunnable);
        bnHandler.postDelayed(mTimerRunnable, luntime * 1000l);
    }

    class LunBnRunnable implements Runnable {
        @Override
        public void run() {
            if (!isShowLunbn) {
                return;
            }
            // Going back to the regular banner also requests a reload of the nbn position in a
            // nonzero region, so the next native pass may find it ready.
            if (bnToggle) {
                bnToggle = false;
                JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
                String nbn = jsonObject.optString("nbn");
                hideCenterNativeAd(nbn);
                showBannerAd(0, 0);
                if (getRegion() != 0) {
                    Common.getInstance().checkToLoadByPos(nbn, 12, ListenerHelper.ntdListener);
                }
            } else {
                bnToggle = true;
                JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
                String nbn = jsonObject.optString("nbn");
                hideCenterNativeAd(nbn);
                // bnCanShow is cleared before the regular banner is hidden and the native one is
                // shown.
                bnCanShow = false;
                SDKWrapper.hideBannerAd();
                showNtdBannerAd();
            }
            // Each tick that passes the gate posts the next one, keeping the rotation going until
            // isShowLunbn is cleared.
            startLunBnTask();
        }
    }

    private ToShow getToshow() {
        if (toShow == null) {
            toShow = new ToShow();
        }
        return toShow;
    }

    public void hideNtdBannerAd() {
        // Clearing the flag first stops the rotation; the native banner is then hidden by its nbn
        // key.
        isShowLunbn = false;
        String nbn = SDKWrapperConfig.getInstance().getJsonObject().optString("nbn");
        hideCenterNativeAd(nbn);
    }

    public void hideBannerAd(long hiderestart) {
        super.hideBannerAd(hiderestart);
        isShowLunbn = false;
    }

    /**
     * Walks Common's list for entries in group "nbn". The first ready one is shown and the method
     * returns. Each not-ready one before it gets a load request and a regular banner, so with [nbn
     * not ready, nbn ready] the banner is shown and then the native ad. With no nbn entries
     * nothing is shown.
     */
    public void showNtdBannerAd() {
        if (getRegion() == 0) {
            return;
        }
        List<AdData> dataLists = Common.getInstance().getDataLists();
        for (AdData adData : dataLists) {
            if (adData.getGroup().equals("nbn")) {
                if (adData.isReady()) {
                    JSONObject jsonObject = SDKWrapperConfig.getInstance().getJsonObject();
                    // Values come from the nbnbanner object, with optInt giving 0 for absent keys.
                    // Without that key the fixed 6, 360, 120 and zero margins are used. If the key
                    // holds something other than an object, nothing is shown but the method still
                    // returns.
                    if (jsonObject.has("nbnbanner")) {
                        JSONObject nbnbannerObj = jsonObject.optJSONObject("nbnbanner");
                        if (nbnbannerObj != null) {
                            SDKWrapper.showNativeAd(adData.getPosId(),
                                    nbnbannerObj.optInt("ntdg"),
                                    nbnbannerObj.optInt("ntdw"),
                                    nbnbannerObj.optInt("ntdh"),
                                    nbnbannerObj.optInt("ntdl"),
                                    nbnbannerObj.optInt("ntdt"),
                                    nbnbannerObj.optInt("ntdr"),
                                    nbnbannerObj.optInt("ntdb"),
                                    true, ListenerHelper.ntdListener);
                        }
                    } else {
                        SDKWrapper.showNativeAd(adData.getPosId(), 6, 360, 120, 0, 0, 0, 0, true,
                                ListenerHelper.ntdListener);
                    }
                    return;
                } else {
                    Common.getInstance().checkToLoadByPos(adData.getPosId(), 12, ListenerHelper.ntdListener);
                    showBannerAd(0, 0);
                }
            }
        }
    }
}
