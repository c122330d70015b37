/*
 * Robolectric tests of ess.nineteen covering level, reward, other-click with native banner, timer
 * and pause-icon behaviour through Manage. Before each test, start maps the config keys to p_
 * placements with positions and backdates the game start. The tests move the clock with advance
 * and settle, then check show counts, posFromPlaceMap, Common flags and the TestHost.rewards list.
 */
package com.android.newstr.strategy.ess.nineteen;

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
public class EssNineteenTest {

    @Before
    public void start() {
        JSONObject config = TestHost.json("infv", "p_infv", "rv", "p_rv", "rv2", "p_rv2", "OTHER_INFV", "p_oi",
                "RV_233", "p_rv233", "LV_RV_233_3", "p_lv233", "fv_aotu", "p_timer", "control3", "p_c3",
                "nbn", "p_n1");
        TestHost.start("ess.nineteen", config, TestHost.json("p_infv", position(0, 15), "p_rv", position(0, 4),
                "p_rv2", position(0, 4), "p_oi", position(0, 24), "p_rv233", position(0, 4),
                "p_lv233", position(0, 4), "p_timer", position(1), "p_c3", position(0), "p_n1", position(0, 12)));
        Common.getInstance().setGamestarttime(System.currentTimeMillis() - 100_000);
    }

    @Test
    public void levelShowsRvElse233LevelRvWithoutReward() {
        // With 233 on and p_rv not loaded, the first level call still returns true and records
        // "lv" under p_lv233. After 1 s, p_rv shows for the level with no reward and isShowLevel
        // is cleared.
        SDKWrapperConfig.getInstance().setVendors(false, false, false, false, true);
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals("lv", Common.posFromPlaceMap.get("p_lv233"));
        advance(1000);
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals(1, shows("p_rv"));
        assertFalse(Common.getInstance().isShowLevel());
        assertTrue(TestHost.rewards.isEmpty());
    }

    @Test
    public void rewardFailsUntilRvLoadsThenSucceedsThenFallsBackTo233() {
        // Trace: the miss before loading reports "fail", and after 1 s p_rv gives "success". With
        // p_rv used and 233 on, the call returns true and a late "fail" is added after the 9 s
        // wait.
        assertFalse(Manage.showReward("rw"));
        advance(1000);
        assertTrue(Manage.showReward("rw"));
        settle();
        assertEquals(Arrays.asList("fail", "success"), TestHost.rewards);

        SDKWrapperConfig.getInstance().setVendors(false, false, false, false, true);
        assertTrue(Manage.showReward("rw"));
        advance(9000);
        assertEquals(Arrays.asList("fail", "success", "fail"), TestHost.rewards);
    }

    @Test
    public void firstEnterAndOtherClickShowOtherInfvAndNativeBannerShows() {
        // firstEnterAd(false) shows p_oi. With the other-click clock reset to 0, the click shows
        // p_oi a second time. The native banner then shows p_n1.
        Manage.firstEnterAd(false);
        settle();
        assertEquals(1, shows("p_oi"));
        advance(1000);
        Common.getInstance().setLastotherTime(0);
        assertTrue(Manage.showOtherClickAd("oc"));
        settle();
        assertEquals(2, shows("p_oi"));
        Manage.showNtdBannerAd();
        settle();
        assertEquals(1, shows("p_n1"));
    }

    @Test
    public void timerShowsInfvOnceLoaded() {
        Manage.showTimingTask();
        // The first tick shows nothing because p_infv is not loaded. After 1 s the second tick
        // shows it and clears the timer-point flag.
        timerTick();
        assertEquals(0, shows("p_infv"));
        advance(1000);
        timerTick();
        assertEquals(1, shows("p_infv"));
        assertFalse(Common.getInstance().isShowTimerPoint());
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
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, shows("p_rv2"));
    }

    private static void timerTick() {
        // The last timer time is moved 100 s back so the timer is due, and the 1 s advance runs
        // the scheduled tick.
        Common.getInstance().setLastTimerTime(System.currentTimeMillis() - 100_000);
        advance(1000);
    }
}
