package com.android.newstr.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A small floating icon, inflated from a layout, laid over the activity it was built with. A tap
 * calls the listener's onclick(). Call show on the UI thread.
 */
public class FloatMenu {
    private final Activity activity;
    private final View view;

    public FloatMenu(Activity activity, int layoutRes, FloatListen listen) {
        this.activity = activity;
        // Inflating against a throwaway FrameLayout, without attaching, gives the view FrameLayout
        // params built from the layout root's width and height. show reads those params.
        view = LayoutInflater.from(activity).inflate(layoutRes, new FrameLayout(activity), false);
        view.setOnClickListener(v -> listen.onclick());
    }

    /**
     * Places the icon at left, top (pixels) over the activity, adding it the first time. It keeps
     * the layout's own width and height.
     */
    public void show(int left, int top) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                view.getLayoutParams().width, view.getLayoutParams().height, Gravity.TOP | Gravity.START);
        params.leftMargin = left;
        params.topMargin = top;
        // The first show adds the icon to the decor view. Later shows only move it.
        if (view.getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view, params);
        } else {
            view.setLayoutParams(params);
        }
        // The icon is made visible again even if it was hidden elsewhere.
        view.setVisibility(View.VISIBLE);
    }
}
