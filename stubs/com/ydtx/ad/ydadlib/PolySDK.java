/*
 * Stand-in for the outside position switchboard (com.ydtx.ad.ydadlib.PolySDK), not the real service.
 * It holds the table of positions the host hands in with setPositions, and keeps each position's
 * show count and last display time in memory.
 * Table: {"pos": {"enabled": true, "interval": 30, "dayLimits": 0, "probability": 0.2, "dcr": 0.1,
 *                 "vendor": {"3": "id", "4": "id"}, "value": "one-argument vendor value"}}
 */
package com.ydtx.ad.ydadlib;

import android.app.Activity;

import android.util.Log;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PolySDK {
    private static final PolySDK INSTANCE = new PolySDK();

    private JSONObject positions = new JSONObject();
    private final Map<String, Integer> showCounts = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, Long> displayTimes = Collections.synchronizedMap(new HashMap<>());

    public static PolySDK instance() {
        return INSTANCE;
    }

    /** The host hands in its position table; counts and display times start again. */
    public void setPositions(JSONObject table) {
        positions = table;
        showCounts.clear();
        displayTimes.clear();
    }

    private JSONObject position(String pos) {
        JSONObject p = pos == null ? null : positions.optJSONObject(pos);
        return p == null ? new JSONObject() : p;
    }

    public boolean isPositionEnabled(String pos) {
        return position(pos).optBoolean("enabled");
    }

    public String getVendorAdPosition(int adType, String pos) {
        JSONObject vendor = position(pos).optJSONObject("vendor");
        return vendor == null ? "" : vendor.optString(String.valueOf(adType));
    }

    public String getVendorAdPosition(String pos) {
        return position(pos).optString("value");
    }

    public int getInterval(String pos) {
        return position(pos).optInt("interval");
    }

    public int getDayLimits(String pos) {
        return position(pos).optInt("dayLimits");
    }

    public float getProbability(String pos) {
        return (float) position(pos).optDouble("probability", 0);
    }

    public float getDcr(String pos) {
        return (float) position(pos).optDouble("dcr", 0);
    }

    public int getCurrentShowCount(String pos) {
        Integer count = showCounts.get(pos);
        return count == null ? 0 : count;
    }

    public void updateCurrentShowCount(String pos) {
        showCounts.put(pos, getCurrentShowCount(pos) + 1);
    }

    public long getLastDisplayTime(String pos) {
        Long time = displayTimes.get(pos);
        return time == null ? 0 : time;
    }

    public void updateLastDisplayTime(String pos) {
        displayTimes.put(pos, System.currentTimeMillis());
    }

    /** Enabled, under its day limit (0: none) and past its interval since the last display. */
    public boolean isDisplayAd(String pos) {
        int limit = getDayLimits(pos);
        return isPositionEnabled(pos) && (limit == 0 || getCurrentShowCount(pos) < limit)
                && System.currentTimeMillis() - getLastDisplayTime(pos) >= getInterval(pos) * 1000L;
    }

    /** An empty position hides every native banner. */
    public void hideNativeBannerAd(Activity activity, String pos) {
        Log.i("PolySDK", "hide native banner " + pos);
    }
}
