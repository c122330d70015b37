/*
 * Drives the vivo.four ad strategy through Manage under Robolectric, counting displays per
 * position and reward callbacks after the clock advances. start clears the strategy's static
 * toShow and bnHandler, builds the config and position table, backdates the game start and
 * settles. Tests then wait 7.5 s for the ads to load before calling level, reward, other-click,
 * timer, banner and icon points. CON4's dcr sets the timer2 choice, so start(con4Dcr) lets a test
 * pick it. Calling start twice in one test replaces the strategy, and the final check in the
 * timer2 test shows it also clears TestHost.rewards.
 */
package com.android.newstr.strategy.vivo.four;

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
import com.changwansk.sdkwrapper.SDKWrapperConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VivoFourTest {

    /**
     * Starts vivo.four. CON2 picks the choices: level 1 (ntd or in), timer 10 (only ntd), other 4
     * (fv then ntd), other1 16 (rv then ntd2); CON4 picks timer2, 20 (only in) unless given. ntd
     * has a 1000 s display interval; timers run on 1 s intervals.
     */
    private static void start() {
        // 0.205 gives timer2 choice 20, with the dcr read in hundredths, as 0.115 gives 11 and
        // 0.215 gives 21.
        start(0.205);
    }

    private static void start(double con4Dcr) {
        TestHost.set(VivoFour.class, "toShow", null);
        TestHost.set(VivoFour.class, "bnHandler", null);
        JSONObject positions = json("p_rv", position(0, 4), "p_rv2", position(0, 4), "p_in", position(0, 3),
                "p_fv", position(0, 5), "p_ntd", position(1000, 12), "p_ntd2", position(0, 12),
                "p_nbn", position(0, 12), "p_bn", position(0, 2), "p_icon", position(0, 12), "p_iconc", position(5, 12),
                "p_con2", position(4), "p_con4", position(0), "p_c3", position(0), "p_o1", position(0),
                "p_t1", position(1), "p_t2", position(1));
        // CON2's numbers match the choices above: probability 0.015 with level 1, dcr 0.105 with
        // timer 10, the interval 4 with other 4, and dayLimits 16 with other1 16.
        TestHost.put(positions.optJSONObject("p_con2"), "probability", 0.015);
        TestHost.put(positions.optJSONObject("p_con2"), "dcr", 0.105);
        TestHost.put(positions.optJSONObject("p_con2"), "dayLimits", 16);
        TestHost.put(positions.optJSONObject("p_con4"), "dcr", con4Dcr);
        TestHost.put(positions.optJSONObject("p_c3"), "probability", 0.015);
        TestHost.put(positions.optJSONObject("p_o1"), "probability", 1.0);
        TestHost.put(positions.optJSONObject("p_t1"), "probability", 1.0);
        TestHost.put(positions.optJSONObject("p_t2"), "probability", 1.0);
        // ntdicon is a nested object mapping ntd to p_icon, the position the icon test counts.
        TestHost.start("vivo.four", json("rv", "p_rv", "rv2", "p_rv2", "in", "p_in", "fv", "p_fv", "ntd", "p_ntd",
                "ntd2", "p_ntd2", "nbn", "p_nbn", "bn", "p_bn", "iconControl", "p_iconc",
                "ntdicon", json("ntd", "p_icon"), "CON2", "p_con2", "CON4", "p_con4", "control3", "p_c3",
                "OTHER1_INTERVAL", "p_o1", "fv_aotu", "p_t1", "fv_aotu2", "p_t2"), positions);
        Common.getInstance().setGamestarttime(System.currentTimeMillis() - 100_000);
        settle();
    }

    @Test
    public void levelAdShowsNtdThenFallsBackToIn() {
        start();
        advance(7500);
        // Level choice 1 shows ntd. Once the level wait is backdated, ntd is still inside its 1000
        // s interval, so the next call falls back to in.
        Manage.showLevelAd("lv");
        settle();
        assertEquals(1, shows("p_ntd"));
        Common.getInstance().setLastLevelTime(System.currentTimeMillis() - 100_000);
        Manage.showLevelAd("lv");
        settle();
        assertEquals(1, shows("p_ntd"));
        assertEquals(1, shows("p_in"));
    }

    @Test
    public void rewardFailsUntilLoadedThenSucceedsAndALaterOtherClick1RvPaysNothingButShowsNtd2() {
        start();
        // Nothing is loaded yet, so this records fail. The call after 7.5 s records success, and
        // no ntd2 follows a player's reward.
        Manage.showReward("rv");
        settle();
        advance(7500);
        Manage.showReward("rv");
        settle();
        assertEquals(Arrays.asList("fail", "success"), TestHost.rewards);
        assertEquals(0, shows("p_ntd2"));
        // A second later rv is loaded again. Other1 choice 16 shows it without adding a reward,
        // then shows ntd2.
        advance(1000);
        Manage.showOtherClickAd1("other1");
        settle();
        assertEquals(2, shows("p_rv"));
        assertEquals(1, shows("p_ntd2"));
        assertEquals(Arrays.asList("fail", "success"), TestHost.rewards);
    }

    @Test
    public void otherClickShowsFvAndItsCloseShowsNtd() {
        start();
        advance(7500);
        // Other choice 4 shows fv, and ntd follows fv's close.
        Manage.showOtherClickAd("other");
        settle();
        assertEquals(1, shows("p_fv"));
        assertEquals(1, shows("p_ntd"));
    }

    @Test
    public void timer2RvChoicesPayNothingAfterAPlayersReward() {
        start(0.115); // timer2 11: a run of 0 fv, then rv
        advance(7500);
        Manage.showReward("rv");
        // This second lets rv load again, so the timer2 rv makes 2 shows without a second reward.
        advance(1000);
        Manage.goPoint(8, "timer");
        settle();
        assertEquals(2, shows("p_rv"));
        assertEquals(Collections.singletonList("success"), TestHost.rewards);

        // Starting again replaces the strategy with timer2 choice 21, and TestHost.rewards starts
        // over.
        start(0.215); // timer2 21: rv2, else fv
        advance(7500);
        Manage.showReward("rv");
        settle();
        // Two timer2 points a second apart show one fv and one rv2, and neither pays a reward.
        Manage.goPoint(8, "timer");
        advance(1000);
        Manage.goPoint(8, "timer");
        settle();
        assertEquals(1, shows("p_fv"));
        assertEquals(1, shows("p_rv2"));
        assertEquals(Collections.singletonList("success"), TestHost.rewards);
    }

    @Test
    public void timersShowTheirChoicesAndTheTimerNtdClosesAfter10s() {
        start();
        advance(7500);
        Manage.showTimingTask();
        // Backdating the last timer time after starting the task lets the first tick show timer
        // choice 10's ntd, which then stays showing.
        Common.getInstance().setLastTimerTime(System.currentTimeMillis() - 100_000);
        advance(1000);
        Manage.stopTimingTask();
        assertEquals(1, shows("p_ntd"));
        assertTrue(entry("p_ntd").isShowing());

        // Both last-timer times are backdated before the timer2 tick, which shows choice 20's in.
        Common.getInstance().setLastTimerTime(System.currentTimeMillis() - 100_000);
        Manage.showTimingTask2();
        Common.getInstance().setLastTimerTime2(System.currentTimeMillis() - 100_000);
        advance(1000);
        Manage.stopTimingTask2();
        assertEquals(1, shows("p_in"));

        // Ten more seconds close the timer's ntd without showing it again.
        advance(10_000);
        assertFalse(entry("p_ntd").isShowing());
        assertEquals(1, shows("p_ntd"));
        assertEquals(1, shows("p_in"));
    }

    @Test
    public void bannerAndNativeBannerTakeTurnsUntilHidden() {
        start();
        Manage.lunBnAndNbn();
        // With control3 set, one step a second: bn at once, nbn at 1 s; hiding stops any further
        // shows.
        advance(1000);
        assertEquals(1, shows("p_bn"));
        assertEquals(1, shows("p_nbn"));
        Manage.hideNtdBannerAd();
        advance(5000);
        assertEquals(1, shows("p_bn"));
        assertEquals(1, shows("p_nbn"));
    }

    @Test
    public void bannerRotationWithoutControl3StepsEvery20s() {
        start();
        // control3 is removed from the live config after start. bn shows at once, and the next
        // step, nbn, comes at 20 s.
        SDKWrapperConfig.getInstance().getJsonObject().remove("control3");
        Manage.lunBnAndNbn();
        assertTrue(TestHost.idleAfterDueTasks()); // the next step is not due at once
        advance(19_000);
        assertEquals(1, shows("p_bn"));
        assertEquals(0, shows("p_nbn"));
        advance(1000);
        assertEquals(1, shows("p_nbn"));
    }

    @Test
    public void rotationRestartedBeforeItsStepRunsOneChain() {
        start();
        Manage.lunBnAndNbn();
        Manage.hideNtdBannerAd();
        Manage.lunBnAndNbn(); // its step falls back to the banner: nbn is not loaded yet
        advance(3000); // then one step a second: bn, nbn, bn
        // bn shows four times: once from the first start, once from the restart's step, then twice
        // around the nbn.
        assertEquals(4, shows("p_bn"));
        assertEquals(1, shows("p_nbn"));
    }

    @Test
    public void runnerLoadsThenShowsTheIcon() {
        start();
        // Within 2 s the icon position loads and shows once.
        advance(2000);
        assertEquals(1, shows("p_icon"));
    }
}
