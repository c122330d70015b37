package com.android.newstr.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.android.nstrategysdk.R;

/**
 * The custom no-ad offer: a small window with a continue button and an enter button. The window is
 * built on the first show, so the menu itself may be made off the UI thread; show and dismiss run on
 * it.
 */
public class NoAdMenu {
    private final Activity activity;
    private final View.OnClickListener continueListener;
    private final View.OnClickListener enterListener;
    private Dialog dialog;

    public NoAdMenu(Activity activity, View.OnClickListener continueListener, View.OnClickListener enterListener) {
        this.activity = activity;
        this.continueListener = continueListener;
        this.enterListener = enterListener;
    }

    public void show() {
        // The window is built once and reused, so both listeners are bound only on the first show.
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setContentView(R.layout.noad_menu);
            // The back key and outside taps do not close the window. Only the button listeners can
            // end it, through dismiss.
            dialog.setCancelable(false);
            dialog.findViewById(R.id.noad_continue).setOnClickListener(continueListener);
            dialog.findViewById(R.id.noad_enter).setOnClickListener(enterListener);
        }
        dialog.show();
    }

    public void dismiss() {
        // Calling dismiss before any show does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
