/*
 * Stand-in for the outside SDK wrapper's log helper, not the real class.
 */
package com.changwansk.sdkwrapper;

import android.util.Log;

public class LogUtils {
    public static void i(String message) {
        Log.i("SDKWrapper", message);
    }
}
