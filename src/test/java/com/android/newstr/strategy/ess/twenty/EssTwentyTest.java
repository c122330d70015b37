/*
 * Tests ess.twenty through Manage under Robolectric, with a CON2 position choosing the codes each
 * point runs. When it is absent, the default codes apply. start resets the strategy's statics,
 * builds the config and positions, adds CON2 only when given, then moves the game start back.
 * Shows are counted per position, rewards are read from TestHost.rewards, and showing scans
 * Common's ad data for ads still open. Most tests advance 13.5 s after start so that the preloaded
 * groups have loaded.
 */
package com.android.newstr.strategy.ess.twenty;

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
import com.android.newstr.entity.AdData;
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
public class EssTwentyTest {
    /**
     * JUnit makes a new instance per test, so a test can put dcr on these positions before start
     * reads them.
     */
    private final JSONObject infv = position(0, 15);
    private final JSONObject rv = position(0, 4);

    /** Starts ess.twenty; con2, when given, is the CON2 position whose fields pick the points' codes. */
    private void start(JSONObject con2) {
        // toShow and lastTime are static, so they are reset before each test.
        EssTwenty.toShow = null;
        EssTwenty.lastTime = 0;
        JSONObject rv3 = position(0, 4);
        TestHost.put(rv3, "value", "vendor-rv3");
        JSONObject config = TestHost.json("infv", "p_infv", "infv2", "p_infv2", "rv", "p_rv", "rv2", "p_rv2",
                "rv3", "p_rv3", "OTHER_INFV", "p_oi", "ntd", "p_ntd", "ntd2", "p_ntd2", "RV_233", "p_rv233",
                "LV_RV_233_3", "p_lv233", "fv_aotu", "p_timer", "control3", "p_c3");
        JSONObject positions = TestHost.json("p_infv", infv, "p_infv2", position(0, 15), "p_rv", rv,
                "p_rv2", position(0, 4), "p_rv3", rv3, "p_oi", position(0, 24), "p_ntd", position(0, 12),
                "p_ntd2", position(0, 12), "p_rv233", position(0, 4), "p_lv233", position(0, 4),
                "p_timer", position(1), "p_c3", position(0));
        // Without con2, CON2 is left out of both objects and the points run their default codes.
        if (con2 != null) {
            TestHost.put(config, "CON2", "p_con2");
            TestHost.put(positions, "p_con2", con2);
        }
        TestHost.start("ess.twenty", config, positions);
        Common.getInstance().setGamestarttime(System.currentTimeMillis() - 100_000);
    }

    /**
     * Builds a position with one field that picks the code. As the tests use it, interval 14 gives
     * code 14, probability 0.17 code 17, dayLimits 16 code 16, and dcr 0.23 code 23.
     */
    private static JSONObject con2(String field, Object value) {
        JSONObject con2 = position(0);
        TestHost.put(con2, field, value);
        return con2;
    }

    @Test
    public void startShowsInfv2ForTheMissingSplashAndPreloadsTheDefaultCodesGroupsAndFirstEnterFallsBackToOtherInfv() {
        start(null);
        // At start, infv2 is shown at once. After 13.5 s, OTHER_INFV, infv and rv are ready while
        // ntd and rv2 are not, and firstEnterAd shows OTHER_INFV.
        assertEquals(1, shows("p_infv2"));
        advance(13_500);
        assertTrue(ready("p_oi") && ready("p_infv") && ready("p_rv"));
        assertFalse(ready("p_ntd") || ready("p_rv2"));
        Manage.firstEnterAd(true);
        settle();
        assertEquals(1, shows("p_oi"));
    }

    @Test
    public void levelDefaultCodeTurnsInfvThenRvByInfvDcr() {
        // dcr 0.01 on infv makes the first level point show infv and the next show rv, which pays
        // the game nothing.
        TestHost.put(infv, "dcr", 0.01);
        start(null);
        advance(13_500);
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals(1, shows("p_infv"));
        Common.getInstance().setLastLevelTime(System.currentTimeMillis() - 100_000);
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals(1, shows("p_rv"));
        assertTrue(TestHost.rewards.isEmpty());
    }

    @Test
    public void rewardTriesRv2ThenRvThen233() {
        start(null);
        advance(13_500);
        // The first reward shows rv and logs success, and the second is refused with a fail. With
        // 233 on, RV_233 shows within 10 s and logs success, then rv2 shows and logs success.
        assertTrue(Manage.showReward("rw"));
        settle();
        assertEquals(1, shows("p_rv"));
        assertFalse(Manage.showReward("rw"));
        settle();
        SDKWrapperConfig.getInstance().setVendors(false, false, false, false, true);
        assertTrue(Manage.showReward("rw"));
        advance(10_000);
        assertEquals(1, shows("p_rv233"));
        assertTrue(Manage.showReward("rw"));
        settle();
        assertEquals(1, shows("p_rv2"));
        assertEquals(Arrays.asList("success", "fail", "success", "success"), TestHost.rewards);
    }

    @Test
    public void rewardGrantsDirectlyAtRvDcrAndShowsRvAtMostEvery3s() {
        // With rv's dcr 1.0, the first reward shows rv. One second later the call is refused and
        // logs nothing.
        TestHost.put(rv, "dcr", 1.0);
        start(null);
        advance(13_500);
        assertTrue(Manage.showReward("rw"));
        settle();
        assertEquals(1, shows("p_rv"));
        advance(1000);
        assertFalse(Manage.showReward("rw"));
        settle();
        assertEquals(1, shows("p_rv"));
        // With lastTime exactly 3000 ms back, the next reward is accepted and shows rv a second
        // time.
        EssTwenty.lastTime = System.currentTimeMillis() - 3000;
        assertTrue(Manage.showReward("rw"));
        settle();
        assertEquals(2, shows("p_rv"));
        assertEquals(Arrays.asList("success", "success"), TestHost.rewards);
    }

    @Test
    public void otherClickCode14ShowsOtherInfvThenNtdAndOtherClick2ShowsRvElse233() {
        start(con2("interval", 14));
        SDKWrapperConfig.getInstance().setVendors(false, false, false, false, true);
        advance(13_500);
        // Code 14 shows OTHER_INFV and then ntd within 100 ms. showOtherClickAd2 then shows rv and
        // leaves rv3 ready. A second call, with rv used, goes to LV_RV_233_3, and no reward is
        // logged.
        assertTrue(Manage.showOtherClickAd("oc"));
        advance(100);
        assertEquals(1, shows("p_oi"));
        assertEquals(1, shows("p_ntd"));

        assertTrue(Manage.showOtherClickAd2("o2"));
        advance(100);
        assertEquals(1, shows("p_rv"));
        assertTrue(ready("p_rv3"));
        assertTrue(Manage.showOtherClickAd2("o2"));
        settle();
        assertEquals(1, shows("p_lv233"));
        assertTrue(TestHost.rewards.isEmpty());
    }

    @Test
    public void levelCode17ShowsNtdAndCheckWuNtdFollowsWithOtherInfvOnceWithin15s() {
        start(con2("probability", 0.17));
        advance(3000);
        // Code 17 shows ntd and sets lastWuNtdTime. checkWuNtd does nothing when that time is 16 s
        // back. Once it is restored, the call shows OTHER_INFV once, and a repeat shows nothing
        // more.
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals(1, shows("p_ntd"));
        long stamped = Common.getInstance().getLastWuNtdTime();
        Common.getInstance().setLastWuNtdTime(System.currentTimeMillis() - 16_000);
        Manage.checkWuNtd();
        settle();
        assertEquals(0, shows("p_oi"));
        Common.getInstance().setLastWuNtdTime(stamped);
        Manage.checkWuNtd();
        settle();
        assertEquals(1, shows("p_oi"));
        Manage.checkWuNtd();
        settle();
        assertEquals(1, shows("p_oi"));
    }

    @Test
    public void otherClick1Code16ShowsNtdAndCheckWuNtdFollowsWithNtd2() {
        start(con2("dayLimits", 16));
        advance(9000);
        // Code 16 shows ntd on showOtherClickAd1, and checkWuNtd then shows ntd2.
        assertTrue(Manage.showOtherClickAd1("o1"));
        settle();
        assertEquals(1, shows("p_ntd"));
        Manage.checkWuNtd();
        settle();
        assertEquals(1, shows("p_ntd2"));
    }

    @Test
    public void timerCode23ShowsNtdAndClosesItAfter10s() {
        start(con2("dcr", 0.23));
        // Under code 23, two timer ticks show ntd; 10 s later it is no longer showing.
        Manage.showTimingTask();
        timerTick();
        advance(1000);
        timerTick();
        assertEquals(1, shows("p_ntd"));
        assertTrue(showing("p_ntd"));
        advance(10_000);
        assertFalse(showing("p_ntd"));
    }

    @Test
    public void pauseIconPreloadsRv2AndItsTapShowsRv2WithTheExitDialog() throws Exception {
        start(null);
        Manage.showPauseIcon(10, 20);
        settle();
        Object exitFloat = TestHost.get(Strategy.class, "exitFloat");
        Field view = exitFloat.getClass().getDeclaredField("view");
        view.setAccessible(true);
        ((View) view.get(exitFloat)).performClick();
        settle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, shows("p_rv2"));
    }

    /**
     * Moves lastTimerTime 100 s back and lets 1 s pass, so the running timer reaches its next
     * point.
     */
    private static void timerTick() {
        Common.getInstance().setLastTimerTime(System.currentTimeMillis() - 100_000);
        advance(1000);
    }

    /**
     * Returns true if any ad data entry with this position id is showing, and false if none
     * matches.
     */
    private static boolean showing(String pos) {
        for (AdData adData : Common.getInstance().getDataLists()) {
            if (pos.equals(adData.getPosId()) && adData.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
