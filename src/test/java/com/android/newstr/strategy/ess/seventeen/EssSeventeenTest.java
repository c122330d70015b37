/*
 * Drives the ess.seventeen strategy under Robolectric through Manage's entry points, then checks
 * which configured positions were shown (TestHost.shows) and what the game was told
 * (TestHost.rewards). The setup maps each config key to a position of its own, moves the game
 * start time back and runs the first-enter ad. Because of that, every test begins after one
 * OTHER_INFV show. TestHost.advance moves time forward between a call and its checks, so reloads
 * and delayed outcomes can happen before the counts are read.
 */
package com.android.newstr.strategy.ess.seventeen;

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
public class EssSeventeenTest {

    @Before
    public void start() {
        // exitFloat is static, so it is cleared here; the pause test then reads the one its own
        // showPauseIcon creates.
        EssSeventeen.exitFloat = null;
        JSONObject config = TestHost.json("infv", "p_infv", "rv", "p_rv", "rv2", "p_rv2", "OTHER_INFV", "p_oi",
                "RV_233", "p_rv233", "LV_RV_233_3", "p_lv233", "fv_aotu", "p_timer", "control3", "p_c3");
        // Every position has interval 0 except the timer's, which is 1.
        TestHost.start("ess.seventeen", config, TestHost.json("p_infv", position(0, 15), "p_rv", position(0, 4),
                "p_rv2", position(0, 4), "p_oi", position(0, 24), "p_rv233", position(0, 4),
                "p_lv233", position(0, 4), "p_timer", position(1), "p_c3", position(0)));
        // With the start 100 s back, the level point is not held back by the time since the game
        // began.
        Common.getInstance().setGamestarttime(System.currentTimeMillis() - 100_000);
        Manage.firstEnterAd(false);
        settle();
    }

    @Test
    public void levelShowsRvFirstElseInfvWithoutReward() {
        // The first level point shows infv.
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals(1, shows("p_infv"));
        // The level gap is moved back 100 s, and 1 s is allowed to pass, so the second level point
        // shows rv. The infv count stays 1, the level flag ends false, and no reward reaches the
        // game.
        Common.getInstance().setLastLevelTime(System.currentTimeMillis() - 100_000);
        advance(1000);
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals(1, shows("p_rv"));
        assertEquals(1, shows("p_infv"));
        assertFalse(Common.getInstance().isShowLevel());
        assertTrue(TestHost.rewards.isEmpty());
    }

    @Test
    public void rewardTriesRvThenRv2Then233() {
        // The first reward shows rv2 and logs success; the second is refused and logs fail right
        // away.
        assertTrue(Manage.showReward("rw"));
        settle();
        assertEquals(1, shows("p_rv2"));
        assertFalse(Manage.showReward("rw"));
        settle();
        assertEquals(Arrays.asList("success", "fail"), TestHost.rewards);

        // The fifth vendor flag turns on the 233 vendor. The reward call is accepted, but when
        // nothing starts, a fail is logged once 9 s have passed.
        SDKWrapperConfig.getInstance().setVendors(false, false, false, false, true);
        assertTrue(Manage.showReward("rw"));
        advance(9000);
        assertEquals(Arrays.asList("success", "fail", "fail"), TestHost.rewards);
        // With rv loaded by now, this reward shows rv and logs success.
        assertTrue(Manage.showReward("rw"));
        settle();
        assertEquals(1, shows("p_rv"));
        assertEquals(Arrays.asList("success", "fail", "fail", "success"), TestHost.rewards);
    }

    @Test
    public void firstEnterAndOtherClickShowOtherInfvAtTheOtherGap() {
        // This show is the one firstEnterAd made in start.
        assertEquals(1, shows("p_oi"));
        advance(1000);
        // 1 s after that show, the other gap still refuses the click; moving lastotherTime back 10
        // s is enough to pass it.
        assertFalse(Manage.showOtherClickAd("oc"));
        Common.getInstance().setLastotherTime(System.currentTimeMillis() - 10_000);
        assertTrue(Manage.showOtherClickAd("oc"));
        settle();
        assertEquals(2, shows("p_oi"));
    }

    @Test
    public void timerShowsInfv() {
        // The timer fires once its last time is 100 s back and 1 s passes. It shows infv, clears
        // the timer flag and sets lastTimerTime again.
        Manage.showTimingTask();
        Common.getInstance().setLastTimerTime(System.currentTimeMillis() - 100_000);
        advance(1000);
        assertEquals(1, shows("p_infv"));
        assertFalse(Common.getInstance().isShowTimerPoint());
        assertTrue(System.currentTimeMillis() - Common.getInstance().getLastTimerTime() < 10_000);
    }

    @Test
    public void pauseIconTapShowsRv2Else233LevelRvWithTheExitDialog() throws Exception {
        // With the 233 vendor on, the second tap can fall back to LV_RV_233_3.
        SDKWrapperConfig.getInstance().setVendors(false, false, false, false, true);
        Manage.showPauseIcon(10, 20);
        settle();
        // The tappable view is a private field of the float, so it is read by reflection.
        Field view = EssSeventeen.exitFloat.getClass().getDeclaredField("view");
        view.setAccessible(true);
        ((View) view.get(EssSeventeen.exitFloat)).performClick();
        // The first tap opens the exit dialog and shows rv2.
        settle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, shows("p_rv2"));
        ((View) view.get(EssSeventeen.exitFloat)).performClick();
        settle();
        // The second tap does not show rv2 again. LV_RV_233_3 is asked to show, with the place
        // "showPauseIcon", and no reward is logged.
        assertEquals(1, shows("p_rv2"));
        assertEquals("showPauseIcon", Common.posFromPlaceMap.get("p_lv233"));
        assertTrue(TestHost.rewards.isEmpty());
    }
}
