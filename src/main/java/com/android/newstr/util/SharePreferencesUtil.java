/*
 * Stores long values in one private preferences file, which is fetched from the given context on
 * every call.
 */
package com.android.newstr.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's own preferences (the no-ads window V_STR/V_LAST, noadRepetition), stored as longs.
 */
public class SharePreferencesUtil {
    private static final String NAME = "nstrategysdk";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean sharePreHased(Context context, String key) {
        return preferences(context).contains(key);
    }

    public static long getSharePreferInfo(Context context, String key) {
        // A key never saved reads as 0, so sharePreHased is needed to tell a stored 0 from a
        // missing key.
        return preferences(context).getLong(key, 0);
    }

    public static void saveSharePreferInfo(Context context, String key, long value) {
        // apply saves the value asynchronously.
        preferences(context).edit().putLong(key, value).apply();
    }
}
