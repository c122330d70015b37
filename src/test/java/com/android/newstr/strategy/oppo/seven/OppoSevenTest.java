/*
 * Drives the oppo.seven ad strategy through Manage's public calls under Robolectric. advance moves
 * the clock and settle runs posted work, then the tests count displays per position with shows and
 * reward callbacks in TestHost.rewards. Each test begins with start, which clears the static state
 * OppoSeven and ToShow keep between tests, builds the key-to-position config and a position table,
 * lets the test tweak both, and starts the strategy. Tests backdate Common's last-show times to
 * get past each point's wait. startWithRegion adds a REGION switch, so a test can move from the
 * CON2 choices to the CON3 choices partway through.
 */
package com.android.newstr.strategy.oppo.seven;

import static com.android.newstr.TestHost.advance;
import static com.android.newstr.TestHost.entry;
import static com.android.newstr.TestHost.json;
import static com.android.newstr.TestHost.position;
import static com.android.newstr.TestHost.settle;
import static com.android.newstr.TestHost.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.newstr.TestHost;
import com.android.newstr.config.Common;
import com.android.newstr.manage.Manage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.BiConsumer;

@RunWith(RobolectricTestRunner.class)
public class OppoSevenTest {

    /**
     * Starts oppo.seven. CON2 picks the choices: level 1 (ntd, then ntd2), timer 4 (ntd, ntd2, fv),
     * other 12 (only ntd2), other1 5 (rv or fv); CON4 picks timer2, 14 (rv2 or fv, then ntd) unless
     * given. ntd and ntd2 have a 1000 s display interval; a dcr of -1 on them keeps them from being
     * swapped with the nbn entries. Everything is loaded by 9 s.
     */
    private static void start() {
        // 0.145 is the CON4 dcr for timer2 choice 14. The test that calls start(0.095) gets choice
        // 9, so the dcr carries the choice in hundredths.
        start(0.145);
    }

    private static void start(double con4Dcr) {
        start(con4Dcr, (config, positions) -> { });
    }

    /** As start, with the config and the position table changed by tweak first. */
    private static void start(double con4Dcr, BiConsumer<JSONObject, JSONObject> tweak) {
        // OppoSeven keeps toShow and bnHandler in static fields, which outlive one test. Nulling
        // them means each start begins without objects left by an earlier test.
        TestHost.set(OppoSeven.class, "toShow", null);
        TestHost.set(OppoSeven.class, "bnHandler", null);
        // ToShow's flags, rotation counters and display times are static too. Resetting them keeps
        // values such as fourLun, asserted as 2 in the timer test, and the lastTime14 entry local
        // to the test that sets them.
        ToShow.isOne = false;
        ToShow.oneLun = 0;
        ToShow.isFour = false;
        ToShow.fourLun = 0;
        ToShow.threeLun = 0;
        ToShow.lastDisplayTime = new HashMap<>();
        ToShow.needNtdBack = false;
        ToShow.needInBack = false;
        // The first argument of position is the display interval in seconds, as with ntd and ntd2
        // at 1000; p_rv2's 30 s is the only other nonzero interval among the ad keys.
        JSONObject positions = json("p_rv", position(0, 4), "p_rv2", position(30, 4), "p_in", position(0, 3),
                "p_fv", position(0, 5), "p_ntd", position(1000, 12), "p_ntd2", position(1000, 12),
                "p_nbn", position(0, 12), "p_nbn2", position(0, 12), "p_bn", position(0, 2),
                "p_con2", position(12), "p_con4", position(0), "p_c3", position(0), "p_t1", position(1));
        // tweak runs after these puts, so a test can override them; the single-nbn test sets
        // ntd2's dcr to 1.0 to force the swap draw.
        TestHost.put(positions.optJSONObject("p_ntd"), "dcr", -1);
        TestHost.put(positions.optJSONObject("p_ntd2"), "dcr", -1);
        // CON2's numbers line up with the choices above: probability 0.015 with level 1, dcr 0.045
        // with timer 4, the interval 12 with other 12, and dayLimits 5 with other1 5.
        TestHost.put(positions.optJSONObject("p_con2"), "probability", 0.015);
        TestHost.put(positions.optJSONObject("p_con2"), "dcr", 0.045);
        TestHost.put(positions.optJSONObject("p_con2"), "dayLimits", 5);
        TestHost.put(positions.optJSONObject("p_con4"), "dcr", con4Dcr);
        TestHost.put(positions.optJSONObject("p_c3"), "probability", 0.015);
        TestHost.put(positions.optJSONObject("p_t1"), "probability", 1.0);
        JSONObject config = json("rv", "p_rv", "rv2", "p_rv2", "in", "p_in", "fv", "p_fv",
                "ntd", "p_ntd", "ntd2", "p_ntd2", "nbn", "p_nbn,p_nbn2", "bn", "p_bn", "CON2", "p_con2",
                "CON4", "p_con4", "control3", "p_c3", "fv_aotu", "p_t1");
        // The tweak edits the same objects TestHost.start receives next, so its changes are in
        // place before the strategy starts; startWithRegion uses it to add REGION and CON3.
        tweak.accept(config, positions);
        TestHost.start("oppo.seven", config, positions);
        Common.getInstance().setGamestarttime(System.currentTimeMillis() - 100_000);
        // settle runs the work that start posted. The ad loads come later as the tests advance the
        // clock: ntd within 100 ms, and all of them by 9 s.
        settle();
    }

    @Test
    public void startLoadsNtdAt100msAndLeavesItOutOfTheGroupLoads() {
        start();
        advance(100);
        // ntd is loaded within the first 100 ms, before the group loads begin.
        assertTrue(entry("p_ntd").isReady());
        // As if its ad had gone unused: the group loads from 1.5 s on must not load ntd again.
        entry("p_ntd").setReady(false);
        // Zeroing the last load time rules out a recent-load check as the reason ntd stays
        // unloaded, so only its exclusion from the group loads can explain the result below.
        entry("p_ntd").setLastloadtime(0);
        advance(10_000);
        assertFalse(entry("p_ntd").isReady());
        // ntd2 has the same ad type and interval as ntd yet is loaded by the group loads, so the
        // exclusion is by key.
        assertTrue(entry("p_ntd2").isReady());
    }

    @Test
    public void levelAdsAlternateNtdAndNtd2() {
        start();
        advance(10_000);
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        // Level choice 1 shows ntd first.
        assertEquals(1, shows("p_ntd"));
        // An immediate second call is refused because the level wait, counted from Common's last
        // level time, has not passed.
        assertFalse(Manage.showLevelAd("lv"));
        // Backdating the last level time by 100 s lets the next call through; it shows ntd2, and
        // ntd's count stays at 1.
        Common.getInstance().setLastLevelTime(System.currentTimeMillis() - 100_000);
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals(1, shows("p_ntd"));
        assertEquals(1, shows("p_ntd2"));
    }

    @Test
    public void rewardFailsUntilLoadedThenSucceeds() {
        start();
        // Nothing is loaded before the clock moves, so the call returns false and the player's
        // callback records fail; after 10 s the rv is loaded and pays success.
        assertFalse(Manage.showReward("rv"));
        advance(10_000);
        assertTrue(Manage.showReward("rv"));
        settle();
        assertEquals(Arrays.asList("fail", "success"), TestHost.rewards);
    }

    @Test
    public void otherClickShowsNtd2AndOtherClick1ShowsRvElseFv() {
        start();
        advance(10_000);
        Manage.showOtherClickAd("other");
        settle();
        assertEquals(1, shows("p_ntd2"));
        // Other1 choice 5 shows rv first.
        Manage.showOtherClickAd1("other1");
        settle();
        assertEquals(1, shows("p_rv"));
        Common.getInstance().setLastother1Time(System.currentTimeMillis() - 100_000);
        Manage.showOtherClickAd1("other1");
        settle();
        assertEquals(1, shows("p_rv"));
        assertEquals(1, shows("p_fv"));
        // Neither other1 show reaches the player's reward callback: TestHost.rewards stays empty
        // even though rv was shown.
        assertEquals(Collections.emptyList(), TestHost.rewards);
    }

    @Test
    public void timerRotatesNtdNtd2FvAndAFailedNtd2ThenGoesToIn() {
        start();
        advance(10_000);
        Manage.showTimingTask();
        // The first tick waits for the timer interval since the last timer time. Backdating it
        // after starting the task lets the tick within the next second show ntd, the first step of
        // timer choice 4.
        Common.getInstance().setLastTimerTime(System.currentTimeMillis() - 100_000);
        advance(1000);
        Manage.stopTimingTask();
        assertEquals(1, shows("p_ntd"));
        // goPoint(4, "timer") steps the same rotation by hand, showing ntd2 and then fv.
        Manage.goPoint(4, "timer");
        settle();
        Manage.goPoint(4, "timer");
        settle();
        assertEquals(1, shows("p_ntd2"));
        assertEquals(1, shows("p_fv"));
        // ntd and ntd2 are inside their display interval now: the rotation passes them by.
        Manage.goPoint(4, "timer");
        Manage.goPoint(4, "timer");
        settle();
        assertEquals(2, ToShow.fourLun);
        // ntdListener also handles p_ntd2's failure. After it, the timer point falls back to in,
        // and fv stays at one show.
        ListenerHelper.ntdListener.onAdFailed("no fill", -1, "p_ntd2");
        settle();
        assertEquals(1, shows("p_in"));
        assertEquals(1, shows("p_fv"));
    }

    @Test
    public void timer2QueuesNtdForAfterItsVideoButNotAfterAPlayerReward() {
        start();
        // Nothing is loaded yet: the timer2 point shows nothing but queues the ntd.
        Manage.goPoint(8, "timer");
        advance(10_000);
        // A player's reward does not trigger the queued ntd, so ntd's count stays 0.
        assertTrue(Manage.showReward("rv"));
        settle();
        assertEquals(Collections.singletonList("success"), TestHost.rewards);
        assertEquals(0, shows("p_ntd"));
        // Choice 14 takes fv this time, and ntd follows fv's close.
        Manage.goPoint(8, "timer");
        settle();
        assertEquals(1, shows("p_fv"));
        assertEquals(1, shows("p_ntd"));
        // lastTime14 is the time ToShow keeps for choice 14. Backdating it 100 s lets the next
        // point take rv2 instead of fv.
        ToShow.lastDisplayTime.put("lastTime14", System.currentTimeMillis() - 100_000);
        Manage.goPoint(8, "timer");
        settle();
        assertEquals(1, shows("p_rv2"));
        assertEquals(1, shows("p_fv"));
        // rv2 shown from a timer pays nothing; the single success is still the player's reward.
        assertEquals(Collections.singletonList("success"), TestHost.rewards);
    }

    @Test
    public void timer2Choice9ShowsRvAsAnAdThatPaysNothingAfterAPlayersReward() {
        start(0.095); // timer2 9: a run of 0 fv, then rv
        advance(10_000);
        assertTrue(Manage.showReward("rv"));
        // The second that passes lets rv load again before timer2 shows it. The count of 2 is the
        // player's rv plus this one.
        advance(1000);
        Manage.goPoint(8, "timer");
        settle();
        assertEquals(2, shows("p_rv"));
        assertEquals(Collections.singletonList("success"), TestHost.rewards);
    }

    @Test
    public void bannerAndNativeBannersTakeTurnsUntilHidden() {
        start();
        Manage.lunBnAndNbn();
        // With control3 set the rotation steps once a second. In 3 s, bn shows twice and p_nbn and
        // p_nbn2 once each, taking turns with bn.
        advance(3000);
        assertEquals(2, shows("p_bn"));
        assertEquals(1, shows("p_nbn"));
        assertEquals(1, shows("p_nbn2"));
        // Hiding stops the rotation: five more seconds add no shows.
        Manage.hideNtdBannerAd();
        advance(5000);
        assertEquals(2, shows("p_bn"));
        assertEquals(1, shows("p_nbn"));
        assertEquals(1, shows("p_nbn2"));
    }

    @Test
    public void aSingleNbnEntryIsNotSwappedWithNtd2AndEveryPositionIsRegistered() {
        start(0.145, (config, positions) -> {
            TestHost.put(config, "nbn", "p_nbn");
            TestHost.put(positions.optJSONObject("p_ntd2"), "dcr", 1.0); // ntd2 always drawn to swap
        });
        advance(10_000);
        // With one nbn entry there is nothing to swap ntd2 with, even at dcr 1.0. ntd and ntd2
        // still load under their own keys, and p_nbn stays in group nbn.
        assertTrue(entry("p_ntd").isReady());
        assertTrue(entry("p_ntd2").isReady());
        assertEquals("nbn", entry("p_nbn").getGroup());
    }

    @Test
    public void startingTheRotationAgainBeforeItsStepKeepsOneRotation() {
        start();
        Manage.lunBnAndNbn();
        Manage.hideNtdBannerAd();
        Manage.lunBnAndNbn();
        advance(4000);
        // One rotation, a step a second: the banner at 0 s, then at 1 s and 3 s.
        assertEquals(3, shows("p_bn"));
    }

    @Test
    public void withoutControl3TheRotationStepsEvery20s() {
        // An empty control3 counts as absent here.
        start(0.145, (config, positions) -> TestHost.put(config, "control3", ""));
        Manage.lunBnAndNbn();
        // Only what is due now: steps posted with no delay would never end.
        assertTrue(TestHost.idleAfterDueTasks());
        assertEquals(0, shows("p_nbn"));
        advance(19_000);
        assertEquals(0, shows("p_nbn"));
        advance(1000);
        // The first step comes 20 s after the start and shows nbn.
        assertEquals(1, shows("p_nbn"));
    }

    /**
     * start() with REGION set, its position enabled (normal mode) until the caller turns it off,
     * and CON3's blocked-mode choices: level 11 (in, else ntd), timer 6 (fv, else in), other 7
     * (ntd, else ntd2), other1 12 (only ntd2). Returns REGION's position.
     */
    private static JSONObject startWithRegion() {
        // region is returned as the same object the strategy reads. Setting enabled false on it
        // switches to blocked mode at once.
        JSONObject region = position(0);
        JSONObject con3 = position(7);
        // CON3's numbers follow CON2's pattern: 0.115 with level 11, 0.065 with timer 6, the
        // interval 7 with other 7, and dayLimits 12 with other1 12.
        TestHost.put(con3, "probability", 0.115);
        TestHost.put(con3, "dcr", 0.065);
        TestHost.put(con3, "dayLimits", 12);
        start(0.145, (config, positions) -> {
            TestHost.put(config, "REGION", "p_region");
            TestHost.put(config, "CON3", "p_con3");
            TestHost.put(positions, "p_region", region);
            TestHost.put(positions, "p_con3", con3);
        });
        // Advances past the 9 s by which every ad is loaded.
        advance(10_000);
        return region;
    }

    @Test
    public void aBlockedLevelShowAfterANormalOneUsesCon3() {
        JSONObject region = startWithRegion();
        // REGION is on, so CON2's level choice 1 shows ntd.
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals(1, shows("p_ntd"));
        // With REGION off, the next level call uses CON3's choice 11 and shows in.
        TestHost.put(region, "enabled", false);
        Common.getInstance().setLastLevelTime(System.currentTimeMillis() - 100_000);
        Manage.showLevelAd("lv");
        settle();
        assertEquals(1, shows("p_in"));
    }

    @Test
    public void aBlockedTimerShowAfterANormalOneUsesCon3() {
        JSONObject region = startWithRegion();
        Manage.goPoint(4, "timer");
        settle();
        assertEquals(1, shows("p_ntd"));
        // Blocked timer choice 6 shows fv. As in the timer test, goPoint needs no backdated timer
        // time.
        TestHost.put(region, "enabled", false);
        Manage.goPoint(4, "timer");
        settle();
        assertEquals(1, shows("p_fv"));
    }

    @Test
    public void aBlockedOtherClickShowAfterANormalOneUsesCon3() {
        JSONObject region = startWithRegion();
        Manage.showOtherClickAd("other");
        settle();
        assertEquals(1, shows("p_ntd2"));
        // Blocked other choice 7 shows ntd first; the other wait is backdated as for levels.
        TestHost.put(region, "enabled", false);
        Common.getInstance().setLastotherTime(System.currentTimeMillis() - 100_000);
        Manage.showOtherClickAd("other");
        settle();
        assertEquals(1, shows("p_ntd"));
    }

    @Test
    public void aBlockedOtherClick1ShowAfterANormalOneUsesCon3() {
        JSONObject region = startWithRegion();
        Manage.showOtherClickAd1("other1");
        settle();
        assertEquals(1, shows("p_rv"));
        // Blocked other1 choice 12 shows only ntd2.
        TestHost.put(region, "enabled", false);
        Common.getInstance().setLastother1Time(System.currentTimeMillis() - 100_000);
        Manage.showOtherClickAd1("other1");
        settle();
        assertEquals(1, shows("p_ntd2"));
    }
}
