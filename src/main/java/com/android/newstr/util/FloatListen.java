package com.android.newstr.util;

/**
 * A tap on a FloatMenu.
 */
public interface FloatListen {
    /**
     * This is called from the icon's click listener, on the UI thread.
     */
    void onclick();
}
