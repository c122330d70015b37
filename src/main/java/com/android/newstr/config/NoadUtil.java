package com.android.newstr.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.changwansk.sdkwrapper.WrapperApplicationManager;

/**
 * The system dialog of the no-ad offer, over the current activity: enter opens the no-ad page,
 * continue goes on with the game.
 */
public class NoadUtil {

    public static void showNoAdDialog(DialogInterface.OnClickListener enterListener, DialogInterface.OnClickListener continueListener) {
        // The dialog goes over whichever activity is current at the time of the call.
        // runOnUiThread lets this be called from any thread.
        Activity activity = WrapperApplicationManager.getInstance().getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Not cancelable, so back and outside taps do nothing; the user leaves only
                // through one of the two buttons, and one of the listeners always runs.
                new AlertDialog.Builder(activity)
                        .setTitle("免广告")
                        .setMessage("是否进入免广告页面？")
                        .setCancelable(false)
                        .setPositiveButton("进入", enterListener)
                        .setNegativeButton("继续游戏", continueListener)
                        .show();
            }
        });
    }
}
