/*
 * Ad strategy that sends each game trigger (reward request, timer point, level end, other clicks,
 * first entry, pause icon) to the show helpers in ToShow. Before each request it sets shared flags
 * in Common, and the listeners in ListenerHelper read those flags later to decide which last-shown
 * time to update. load hands off to ToLoad, which registers the ad positions with Common and must
 * run before any show call can find them. showPauseIcon builds one floating icon and reuses it;
 * tapping the icon opens an exit dialog and requests the rv2 reward ad at the same time.
 */
package com.android.newstr.strategy.ess.seventeen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.android.newstr.config.Common;
import com.android.newstr.manage.Manage;
import com.android.newstr.manage.Strategy;
import com.android.newstr.util.FloatListen;
import com.android.newstr.util.FloatMenu;
import com.android.nstrategysdk.R;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.changwansk.sdkwrapper.WrapperApplicationManager;
import com.ydtx.ad.ydadlib.PolySDK;

public class EssSeventeen extends Strategy {

    @Override
    public void load() {
        ToLoad.load();
    }

    @Override
    public boolean showReward(final String place) {
        // showRv sets the rvCallBack flag to true, so the reward close handler in ListenerHelper
        // skips its timestamp bookkeeping for this user-requested reward.
        Manage.showToast("正在加载中……");
        return ToShow.showRv(place);
    }

    @Override
    public boolean showTimerPoint(String place) {
        // The timer is reset before the ad is tried, so lastTimerTime becomes now and the interval
        // drops to zero even when no ad can be shown.
        Common.getInstance().setLastTimerTime(System.currentTimeMillis());
        Common.timerInterval = 0;
        // Timer true and level false make the full-screen show and close handlers record the infv
        // ad against the timer time rather than the level time.
        Common.getInstance().setShowTimerPoint(true);
        Common.getInstance().setShowLevel(false);
        return ToShow.onlyInfv(place);
    }

    @Override
    public boolean showLevelAd(String place) {
        // Nothing is flagged or shown unless the inherited canToLevel check passes.
        if (canToLevel()) {
            Common.getInstance().setShowLevel(true);
            Common.getInstance().setShowTimerPoint(false);
            // rvCallBack false lets the reward close handler run its level branch, which clears
            // showLevel and stamps lastLevelTime.
            Common.getInstance().setRvCallBack(false);
            return ToShow.rvOrInfv(place);
        }
        return false;
    }

    @Override
    public boolean showOtherClickAd(String place) {
        if (canToClickOther()) {
            Common.getInstance().setShowLevel(false);
            Common.getInstance().setShowTimerPoint(false);
            // Clears both flags, so the full-screen handlers record this OTHER_INFV ad under the
            // "other" time.
            return ToShow.onlyIn(place);
        }
        return false;
    }

    @Override
    public void firstEnterAd(boolean show) {
        // The show argument is ignored: OTHER_INFV is always tried first, then Common is asked to
        // load the infv position as type 15 for later timer and level ads.
        ToShow.onlyIn("firstEnterAd");
        String posId = SDKWrapperConfig.getInstance().getJsonObject().optString("infv");
        Common.getInstance().checkToLoadByPos(posId, 15, ListenerHelper.fullListener);
    }

    @Override
    public void showPauseIcon(int x, int y) {
        String control3 = SDKWrapperConfig.getInstance().getJsonObject().optString("control3");
        // The icon only appears when control3 is configured and PolySDK enables it; otherwise the
        // call does nothing.
        if (!TextUtils.isEmpty(control3)) {
            if (PolySDK.instance().isPositionEnabled(control3)) {
                // exitFloat is static and is built once with the activity current at that moment;
                // later calls reuse it and only move it to the new x and y.
                if (exitFloat == null) {
                    exitFloat = new FloatMenu(WrapperApplicationManager.getInstance().getCurrentActivity(), R.layout.floating_exit, new FloatListen() {
                        @Override
                        public void onclick() {
                            // The dialog and the ad request are posted to the activity's UI
                            // thread, which building an AlertDialog needs.
                            WrapperApplicationManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showExitDialog(new DialogInterface.OnClickListener() {
                                                       @Override
                                                       public void onClick(DialogInterface dialog, int which) {
                                                           SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getCurrentActivity(), "点击假233浮标-退出游戏", null);
                                                           // The exit button logs its event and then ends the
                                                           // whole process with System.exit(0).
                                                           System.exit(0);
                                                       }
                                                   },
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getCurrentActivity(), "点击假233浮标-继续游戏", null);
                                                }
                                            });
                                    SDKWrapper.tdUpdate(WrapperApplicationManager.getInstance().getCurrentActivity(), "点击假233浮标", null);
                                    // The rv2 reward request follows right after the dialog opens,
                                    // and its boolean result is discarded.
                                    ToShow.showLevelRv2("showPauseIcon");
                                }
                            });
                        }
                    });
                }
                exitFloat.show(x, y);
            }
        }
    }

    /**
     * Shared by every instance so that only one floating icon exists.
     */
    static FloatMenu exitFloat = null;

    /**
     * Positive "继续玩" runs onContinue and negative "退出" runs onExit. Back press and outside touches
     * are disabled, so the user has to pick one of the two buttons.
     */
    static void showExitDialog(DialogInterface.OnClickListener onExit, DialogInterface.OnClickListener onContinue) {
        Activity mContext = WrapperApplicationManager.getInstance().getCurrentActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle("退出游戏")
                .setMessage("请问您是要退出游戏吗？").setCancelable(false)
                .setPositiveButton("继续玩", onContinue)
                .setNegativeButton("退出", onExit);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
