/*
 * Robolectric tests for ess.twentyTwo, whose config is a list of stages. Each stage starts at a
 * number of played seconds and holds timer switches, a banner type and named regions; a region
 * gives a place its group, banner and timer actions, group interval, ad mode and ad list. start
 * maps every config key to a position "P_<key>", stage and region build the JSON, and show asks
 * Manage for a place and then lets a second pass so the closed ad reloads. playedFor backdates the
 * game start to pick a stage or pass an interval, and the asserts read TestHost's show counts and
 * reward log.
 */
package com.android.newstr.strategy.ess.twentyTwo;

import static com.android.newstr.TestHost.json;
import static com.android.newstr.TestHost.position;
import static com.android.newstr.TestHost.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.newstr.TestHost;
import com.android.newstr.config.Common;
import com.android.newstr.manage.Manage;
import com.changwansk.sdkwrapper.SDKWrapperConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EssTwentyTwoTest {

    @Before
    public void resetPackageState() {
        // Toshow keeps these maps in statics, so rotation turns, na1b turns and group stamps would
        // leak from one test into the next.
        Toshow.lunboCurrentNums.clear();
        Toshow.nA1BCurrentNums.clear();
        Toshow.lastGroupShowTime.clear();
    }

    /** Config keys -> positions "P_<key>", each with the vendor types its key needs. */
    private static void start(JSONArray stages) {
        JSONObject config = json("stages", stages, "rv", "P_rv", "RV_233", "P_RV_233", "ntd", "P_ntd",
                "bn", "P_bn", "nbn", "P_nbn", "LV_FV_233_4", "P_LV_FV_233_4", "infv3", "P_infv3");
        JSONObject positions = json("P_rv", position(0, 4), "P_RV_233", position(0, 4), "P_ntd", position(0, 12),
                "P_bn", position(0, 2), "P_nbn", position(0, 12), "P_LV_FV_233_4", position(0, 5),
                "P_infv3", position(0));
        // The six interstitial keys all map to P_<key> and share the same position(0, 15, 24).
        for (String key : Arrays.asList("infv", "infv2", "infv4", "infv5", "OTHER_INFV", "OTHER_INFV2")) {
            TestHost.put(config, key, "P_" + key);
            TestHost.put(positions, "P_" + key, position(0, 15, 24));
        }
        TestHost.start("ess.twentyTwo", config, positions);
    }

    /**
     * time is the played second at which the stage takes over. With stages at 0 and 1000,
     * playedFor(100) keeps the first stage and playedFor(2000) switches to the second. regions are
     * name/region pairs, joined into one object by json.
     */
    private static JSONObject stage(long time, boolean timer1, boolean timer2, int bnType, Object... regions) {
        return json("time", time, "timer1", json("on", timer1, "interval", 30), "timer2", json("on", timer2, "interval", 30),
                "bnType", bnType, "regions", json(regions));
    }

    /**
     * These are the codes as the tests below use them. actBn 1 shows the stage's banner; actTimer
     * 5 opens both timers, 6 opens timer 1 and closes timer 2, and 8 closes both. adType 1 falls
     * back along the ad list, 2 rotates, 3 shows both ads in turn, and 4 reads a count and then
     * two ads. interval counts seconds both from game start and from the group's last show.
     */
    private static JSONObject region(int group, int actBn, int actTimer, int interval, int adType, String ad) {
        return json("group", group, "actBn", actBn, "actTimer", actTimer, "interval", interval, "adType", adType, "ad", ad);
    }

    /** A show as the host asks for it, then the reload of what closed. */
    private static boolean show(String place) {
        boolean shown = Manage.showPosition(place);
        // One second lets the closed ad reload before the next show.
        TestHost.advance(1000);
        return shown;
    }

    private static void playedFor(long seconds) {
        // Backdating the start gives the stage lookup and the group intervals that many played
        // seconds.
        Common.getInstance().setGamestarttime(System.currentTimeMillis() - seconds * 1000);
    }

    @Test
    public void rewardSucceedsFromRvOrThe233PositionAndFailsWithNoneReady() {
        // This is one stage with no regions; only reward calls are made.
        start(new JSONArray().put(stage(0, false, false, 1)));

        Manage.showReward("r");
        TestHost.settle();
        Manage.showReward("r"); // rv is used up, and the 233 position is off while use233 is off
        TestHost.settle();
        // Only the fifth vendor flag is on, which lets the 233 position serve.
        SDKWrapperConfig.getInstance().setVendors(false, false, false, false, true);
        Manage.showReward("r");
        TestHost.settle();
        Manage.showReward("r"); // the 233 ad is used up too: its video error fails the reward
        TestHost.advance(10_000); // and no late failure check remains

        assertEquals(1, shows("P_rv"));
        assertEquals(1, shows("P_RV_233"));
        // rv serves the first reward and the 233 position serves the third; each used-up source
        // fails the call after it.
        assertEquals(Arrays.asList("success", "fail", "success", "fail"), TestHost.rewards);
    }

    @Test
    public void eachAdModeShowsItsAds() {
        start(new JSONArray().put(stage(0, false, false, 1,
                "fallback", region(1, 0, 0, 0, 1, "infv3,LV_FV_233_4"),
                "rotation", region(2, 0, 0, 0, 2, "infv,infv2"),
                "simultaneous", region(3, 0, 0, 0, 3, "OTHER_INFV,OTHER_INFV2"),
                "na1b", region(4, 0, 0, 0, 4, "2,infv4,infv5"),
                "mode6", region(5, 0, 0, 0, 6, "infv3,ntd"))));
        SDKWrapperConfig.getInstance().setVendors(false, false, false, false, true);

        assertTrue(show("fallback")); // infv3 has no fill: the 233 fullscreen takes its place
        assertEquals(0, shows("P_infv3"));
        assertEquals(1, shows("P_LV_FV_233_4"));

        // Three shows rotate infv, infv2, infv.
        show("rotation");
        show("rotation");
        show("rotation");
        assertEquals(2, shows("P_infv"));
        assertEquals(1, shows("P_infv2"));

        show("simultaneous"); // the second follows when the first closes
        assertEquals(1, shows("P_OTHER_INFV"));
        assertEquals(1, shows("P_OTHER_INFV2"));

        // With "2,infv4,infv5", four shows give infv4 three times and infv5 once.
        show("na1b");
        show("na1b");
        show("na1b");
        show("na1b");
        assertEquals(3, shows("P_infv4"));
        assertEquals(1, shows("P_infv5"));

        // Mode 6 with "infv3,ntd" ends on ntd.
        assertTrue(show("mode6"));
        assertEquals(1, shows("P_ntd"));
        // A place with no region in the stage shows nothing and returns false.
        assertFalse(show("unknown"));
    }

    @Test
    public void groupIntervalHoldsBackASecondShow() {
        start(new JSONArray().put(stage(0, false, false, 1,
                "a", region(1, 0, 0, 30, 1, "infv"),
                "b", region(1, 0, 0, 30, 1, "infv2"),
                "c", region(2, 0, 0, 30, 1, "OTHER_INFV"))));

        assertFalse(show("a")); // 30 s from game start have not passed
        playedFor(100);
        assertTrue(show("a"));
        assertFalse(show("b")); // same group, shown just now
        assertTrue(show("c"));
        // Backdating group 1's stamp by 31 s passes its 30 s interval.
        Toshow.lastGroupShowTime.put(1, System.currentTimeMillis() - 31_000);
        assertTrue(show("b"));

        assertEquals(1, shows("P_infv"));
        assertEquals(1, shows("P_infv2"));
        assertEquals(1, shows("P_OTHER_INFV"));
    }

    @Test
    public void regionActsOnBannerAndTimers() {
        start(new JSONArray().put(stage(0, false, false, 1,
                "bannerOn", region(1, 1, 0, 0, 1, ""),
                "bothOn", region(1, 0, 5, 0, 1, ""),
                "oneOnTwoOff", region(1, 0, 6, 0, 1, ""),
                "bothOff", region(1, 0, 8, 0, 1, ""))));

        show("bannerOn");
        assertEquals(1, shows("P_bn"));
        show("bothOn");
        assertTrue(Common.getInstance().isOpenTiming() && Common.getInstance().isOpenTiming2());
        // bothOff runs before oneOnTwoOff, so the last step is seen turning timer 1 on from off.
        show("bothOff");
        assertFalse(Common.getInstance().isOpenTiming() || Common.getInstance().isOpenTiming2());
        show("oneOnTwoOff");
        assertTrue(Common.getInstance().isOpenTiming() && !Common.getInstance().isOpenTiming2());
    }

    @Test
    public void stageChangeSwitchesRegionsBannerAndTimerPoints() {
        start(new JSONArray()
                .put(stage(0, true, false, 1,
                        "p", region(1, 0, 5, 0, 1, "OTHER_INFV"),
                        "1000", region(2, 0, 0, 0, 1, "infv")))
                .put(stage(1000, false, true, 2,
                        "p", region(1, 1, 5, 0, 1, "OTHER_INFV2"),
                        "2000", region(3, 0, 0, 0, 1, "ntd"))));

        show("p"); // opens both timers
        playedFor(100);
        TestHost.advance(1000); // timer 1 shows place 1000; timer 2 is off in this stage
        assertEquals(1, shows("P_OTHER_INFV"));
        assertEquals(1, shows("P_infv"));
        assertEquals(0, shows("P_ntd"));

        // Both timers stop here, so the second stage's timer state comes only from its own p.
        Manage.stopTimingTask();
        Manage.stopTimingTask2();
        playedFor(2000);
        TestHost.advance(1000); // the runner moves to the second stage
        // Backdating the timer stamp makes the next tick due at once.
        Common.getInstance().setLastTimerTime(System.currentTimeMillis() - 100_000);
        // Its p: another ad, the native banner, both timers on again; at the next tick timer 2
        // shows place 2000 and timer 1, off in this stage, shows nothing.
        show("p");
        // Stage two's p shows OTHER_INFV2 and, with bnType 2, the native banner rather than the
        // banner. The first stage's counts are unchanged.
        assertEquals(1, shows("P_OTHER_INFV2"));
        assertEquals(1, shows("P_nbn"));
        assertEquals(0, shows("P_bn"));
        assertEquals(1, shows("P_ntd"));
        assertEquals(1, shows("P_infv"));
        assertEquals(1, shows("P_OTHER_INFV"));
    }
}
