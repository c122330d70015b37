/*
 * Robolectric tests that run the ess.eighteen strategy through the static entry points of Manage.
 * They check which placement is shown and what reward result reaches the game. Before each test,
 * start maps each config key to a p_ placement, gives each placement a position, and resets the
 * static rotation counter. It also backdates the game start. Each test then moves the simulated
 * clock with advance and settle, and reads shows counts, the TestHost.rewards list and Common
 * flags.
 */
package com.android.newstr.strategy.ess.eighteen;

import static com.android.newstr.TestHost.advance;
import static com.android.newstr.TestHost.position;
import static com.android.newstr.TestHost.settle;
import static com.android.newstr.TestHost.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.newstr.TestHost;
import com.android.newstr.config.Common;
import com.android.newstr.manage.Manage;
import com.android.newstr.manage.Strategy;
import com.changwansk.sdkwrapper.SDKWrapperConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EssEighteenTest {

    @Before
    public void start() {
        // lunFvTimes is static and would carry over from an earlier test in the same JVM, so it is
        // zeroed before the strategy starts; the timer test reads it as the rotation state.
        ToShow.lunFvTimes = 0;
        JSONObject infv = position(0, 15);
        // Only the p_infv position gets a dcr value; p_infv2 and the rest use the bare position.
        TestHost.put(infv, "dcr", 0.01);
        JSONObject config = TestHost.json("infv", "p_infv", "infv2", "p_infv2", "rv", "p_rv", "rv2", "p_rv2",
                "RV_233", "p_rv233", "fv_aotu", "p_timer", "control3", "p_c3");
        TestHost.start("ess.eighteen", config, TestHost.json("p_infv", infv, "p_infv2", position(0, 15),
                "p_rv", position(0, 4), "p_rv2", position(0, 4), "p_rv233", position(0, 4),
                "p_timer", position(1), "p_c3", position(0)));
        // The game start is set 100 s in the past, so any time counted from the game start has
        // already run out.
        Common.getInstance().setGamestarttime(System.currentTimeMillis() - 100_000);
    }

    @Test
    public void startShowsInfv2AtOnceAndThereIsNoOtherClickAd() {
        // The start alone shows p_infv2 once and records it under the place "splsh", before any
        // Manage call.
        assertEquals(1, shows("p_infv2"));
        assertEquals("splsh", Common.posFromPlaceMap.get("p_infv2"));
        assertFalse(Manage.showOtherClickAd("oc"));
    }

    @Test
    public void levelShowsRvOnceLoadedWithoutReward() {
        assertFalse(Manage.showLevelAd("lv"));
        // The first level call fails because nothing is loaded yet. One second later the loads
        // have finished, and the second call shows p_rv, not p_infv.
        advance(1000);
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals(1, shows("p_rv"));
        assertEquals(0, shows("p_infv"));
        assertTrue(TestHost.rewards.isEmpty());
    }

    @Test
    public void rewardTriesRvThenRv2Then233() {
        // Trace: with nothing loaded, the first call returns false and "fail" is reported. After 1
        // s, p_rv shows and reports "success". The next call finds p_rv used, so p_rv2 shows with
        // "success".
        assertFalse(Manage.showReward("rw"));
        advance(1000);
        assertTrue(Manage.showReward("rw"));
        settle();
        assertTrue(Manage.showReward("rw"));
        settle();
        assertEquals(1, shows("p_rv"));
        assertEquals(1, shows("p_rv2"));
        assertEquals(Arrays.asList("fail", "success", "success"), TestHost.rewards);

        // Only the last vendor flag is turned on, which enables the 233 path. The call returns
        // true, but with no answer the "fail" is added only after the 9 s wait.
        SDKWrapperConfig.getInstance().setVendors(false, false, false, false, true);
        assertTrue(Manage.showReward("rw"));
        advance(9000);
        assertEquals(Arrays.asList("fail", "success", "success", "fail"), TestHost.rewards);
    }

    @Test
    public void timerRotatesInfvTurnsWithAnRvTurn() {
        Manage.showTimingTask();
        // Trace: the first tick only raises lunFvTimes to 1. After 1 s of loading, the next tick
        // shows p_rv and resets the counter to 0. The third tick shows p_infv and clears the
        // timer-point flag, with no reward.
        timerTick();
        assertEquals(1, ToShow.lunFvTimes);
        advance(1000);
        timerTick();
        assertEquals(1, shows("p_rv"));
        assertEquals(0, ToShow.lunFvTimes);
        timerTick();
        assertEquals(1, shows("p_infv"));
        assertFalse(Common.getInstance().isShowTimerPoint());
        assertTrue(TestHost.rewards.isEmpty());
    }

    @Test
    public void pauseIconPreloadsRv2AndItsTapShowsRv2WithTheExitDialog() throws Exception {
        Manage.showPauseIcon(10, 20);
        settle();
        // exitFloat is taken from Strategy by reflection, and its private view is clicked as a tap
        // would be.
        Object exitFloat = TestHost.get(Strategy.class, "exitFloat");
        Field view = exitFloat.getClass().getDeclaredField("view");
        view.setAccessible(true);
        ((View) view.get(exitFloat)).performClick();
        settle();
        // The one tap both opens an alert dialog and shows p_rv2, which the pause icon had
        // preloaded.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, shows("p_rv2"));
    }

    private static void timerTick() {
        // Moving the last timer time 100 s back makes the timer due; the 1 s advance lets the
        // scheduled tick run.
        Common.getInstance().setLastTimerTime(System.currentTimeMillis() - 100_000);
        advance(1000);
    }
}
