/*
 * Parses one stage object once, in the constructor, into final fields: two timer settings, a
 * banner type and a map from place id to Region. Missing keys fall back to org.json's defaults (0,
 * false or an empty string). A missing timer or regions object gives an off timer or an empty map.
 */
package com.android.newstr.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One stage of play from the config key "stages": from "time" seconds after game start it sets
 * both timers, the banner type and the regions (place id -> Region).
 */
public class Stage {
    private final long time;
    private final Timer timer1;
    private final Timer timer2;
    private final BnAndNbn bnAndNbn;
    private final Map<String, Region> regions = new HashMap<>();

    public Stage(JSONObject json) {
        // A missing time gives 0, so the stage applies from game start.
        time = json.optLong("time");
        timer1 = new Timer(json.optJSONObject("timer1"));
        // A missing timer object gives on false and interval 0, while {"interval":30} without "on"
        // gives an off timer with interval 30.
        timer2 = new Timer(json.optJSONObject("timer2"));
        bnAndNbn = new BnAndNbn(json.optInt("bnType"));
        JSONObject regionJson = json.optJSONObject("regions");
        if (regionJson != null) {
            for (Iterator<String> it = regionJson.keys(); it.hasNext(); ) {
                String place = it.next();
                // A place whose value is not a JSON object yields null here, and the Region
                // constructor then throws a NullPointerException, so every value under regions
                // must be an object.
                regions.put(place, new Region(regionJson.optJSONObject(place)));
            }
        }
    }

    public long getTime() {
        return time;
    }

    public Timer getTimer1() {
        return timer1;
    }

    public Timer getTimer2() {
        return timer2;
    }

    public BnAndNbn getBnAndNbn() {
        return bnAndNbn;
    }

    public Map<String, Region> getRegions() {
        // Returns the map itself, not a copy, so a change made through it is seen by every holder
        // of this Stage.
        return regions;
    }

    public static class Timer {
        private final boolean on;
        private final int interval;

        Timer(JSONObject json) {
            on = json != null && json.optBoolean("on");
            interval = json == null ? 0 : json.optInt("interval");
        }

        public boolean isOn() {
            return on;
        }

        public int getInterval() {
            return interval;
        }
    }

    public static class BnAndNbn {
        private final int bnType;

        BnAndNbn(int bnType) {
            this.bnType = bnType;
        }

        public int getBnType() {
            return bnType;
        }
    }

    /** A place's group (shared show interval), banner and timer actions, ad mode and config keys. */
    public static class Region {
        private final int group;
        private final int actBn;
        private final int actTimer;
        private final int interval;
        private final int adType;
        private final String ad;

        Region(JSONObject json) {
            group = json.optInt("group");
            actBn = json.optInt("actBn");
            actTimer = json.optInt("actTimer");
            interval = json.optInt("interval");
            adType = json.optInt("adType");
            // A missing "ad" key gives an empty string, not null.
            ad = json.optString("ad");
        }

        public int getGroup() {
            return group;
        }

        public int getActBn() {
            return actBn;
        }

        public int getActTimer() {
            return actTimer;
        }

        public int getInterval() {
            return interval;
        }

        public int getAdType() {
            return adType;
        }

        public String getAd() {
            return ad;
        }
    }
}
