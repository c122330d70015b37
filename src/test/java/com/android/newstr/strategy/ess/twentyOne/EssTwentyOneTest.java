/*
 * Robolectric tests drive the ess.twentyOne strategy only through Manage's public calls and judge
 * each call by TestHost's per-position show counts and reward log. Every test calls start first,
 * which clears state kept in statics, maps each strategy key to its own position and starts the
 * strategy. The tests then interleave Manage calls with advance or settle, so loads, shows and
 * closes run before the asserts read their results.
 */
package com.android.newstr.strategy.ess.twentyOne;

import static com.android.newstr.TestHost.advance;
import static com.android.newstr.TestHost.position;
import static com.android.newstr.TestHost.ready;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EssTwentyOneTest {
    /**
     * This object is static and outlives each test, so start puts its dcr back to 0. The timer
     * test raises dcr to 0.01 after start, which moves the timer's turn from rv to infv.
     */
    private static final JSONObject infv = position(0, 15);

    /** Starts ess.twentyOne with its positions; extra config pairs are added or, with null, removed. */
    private static void start(Object... extra) {
        // A static counter of ToShow that would otherwise carry its value into the next test.
        ToShow.lunFvTimes = 0;
        TestHost.put(infv, "dcr", 0);
        JSONObject config = TestHost.json("infv", "p_infv", "rv", "p_rv", "rv2", "p_rv2", "OTHER_INFV", "p_oi",
                "OTHER_INFV2", "p_oi2", "ntd", "p_ntd", "RV_233", "p_rv233", "fv_aotu", "p_timer", "control3", "p_c3");
        // Extra arguments are read as key then value, so an odd count throws on the last key. For
        // example, start("ntd", null) drops ntd from the config.
        for (int i = 0; i < extra.length; i += 2) {
            if (extra[i + 1] == null) {
                config.remove((String) extra[i]);
            } else {
                TestHost.put(config, (String) extra[i], extra[i + 1]);
            }
        }
        TestHost.start("ess.twentyOne", config, TestHost.json("p_infv", infv, "p_rv", position(0, 4),
                "p_rv2", position(0, 4), "p_oi", position(0, 24), "p_oi2", position(0, 24), "p_ntd", position(0, 12),
                "p_rv233", position(0, 4), "p_timer", position(1), "p_c3", position(0)));
        // Backdating the start by 100 s puts the game well past its start. The first calls can
        // still fail, because nothing has loaded until the first advance.
        Common.getInstance().setGamestarttime(System.currentTimeMillis() - 100_000);
    }

    @Test
    public void levelShowsOtherInfv2AndItsCloseStampsTheLevelNotTheOtherClickTime() {
        start("ntd", null);
        // Nothing has loaded yet, so the level show fails; one second of simulated time lets it
        // succeed.
        assertFalse(Manage.showLevelAd("lv"));
        advance(1000);
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals(1, shows("p_oi2"));
        // After the close, the level flag is clear and the level time is stamped, while the
        // other-click time stays 0. The next other-click is therefore not held back, and it shows
        // OTHER_INFV.
        assertFalse(Common.getInstance().isShowLevel());
        assertTrue(Common.getInstance().getLastLevelTime() > 0);
        assertEquals(0, Common.getInstance().getLastotherTime());
        assertTrue(Manage.showOtherClickAd("oc"));
        settle();
        assertEquals(1, shows("p_oi"));
    }

    @Test
    public void rewardFailsUntilRvLoadsThenSucceedsThenFallsBackTo233() {
        start();
        assertFalse(Manage.showReward("rw"));
        advance(1000);
        assertTrue(Manage.showReward("rw"));
        settle();
        assertEquals(Arrays.asList("fail", "success"), TestHost.rewards);

        // Now only the fifth vendor flag is on. The call still returns true, yet the third
        // outcome, logged within the next 9 s, is a fail.
        SDKWrapperConfig.getInstance().setVendors(false, false, false, false, true);
        assertTrue(Manage.showReward("rw"));
        advance(9000);
        assertEquals(Arrays.asList("fail", "success", "fail"), TestHost.rewards);
    }

    @Test
    public void otherClicksShowOtherInfvOrOtherInfv2ElseNtd() {
        start();
        // With ntd configured, the first showOtherClickAd1 shows ntd.
        assertTrue(Manage.showOtherClickAd1("o1"));
        settle();
        assertEquals(1, shows("p_ntd"));
        // Clearing the other-click stamp lets showOtherClickAd through its interval. After that,
        // showOtherClickAd1 moves on to OTHER_INFV2.
        Common.getInstance().setLastotherTime(0);
        assertTrue(Manage.showOtherClickAd("oc"));
        advance(1000);
        assertEquals(1, shows("p_oi"));
        assertTrue(Manage.showOtherClickAd1("o1"));
        settle();
        assertEquals(1, shows("p_oi2"));
    }

    @Test
    public void timerRvTurnReloadsInfvAfter6sAndTurnsRotateByInfvDcr() {
        start();
        Manage.showTimingTask();
        // The first tick shows no rv. After 6 s infv is ready again, and the next tick shows rv
        // without adding to the reward log.
        timerTick();
        assertEquals(0, shows("p_rv"));
        advance(6000);
        assertTrue(ready("p_infv"));
        timerTick();
        assertEquals(1, shows("p_rv"));
        assertTrue(TestHost.rewards.isEmpty());
        // With dcr above 0, the next tick shows infv instead, and the timer-point flag is clear
        // afterwards.
        TestHost.put(infv, "dcr", 0.01);
        timerTick();
        assertEquals(1, shows("p_infv"));
        assertFalse(Common.getInstance().isShowTimerPoint());
    }

    @Test
    public void pauseIconPreloadsRv2AndItsTapShowsRv2WithTheExitDialog() throws Exception {
        start();
        Manage.showPauseIcon(10, 20);
        settle();
        // exitFloat is a private field of Strategy, and its own private view is the icon. Clicking
        // that view opens an alert dialog along with rv2.
        Object exitFloat = TestHost.get(Strategy.class, "exitFloat");
        Field view = exitFloat.getClass().getDeclaredField("view");
        view.setAccessible(true);
        ((View) view.get(exitFloat)).performClick();
        settle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, shows("p_rv2"));
    }

    private static void timerTick() {
        // Backdating the last timer time by 100 s makes the tick that runs in the following second
        // due.
        Common.getInstance().setLastTimerTime(System.currentTimeMillis() - 100_000);
        advance(1000);
    }
}
