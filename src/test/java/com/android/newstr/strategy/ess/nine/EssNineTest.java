/*
 * Robolectric tests of ess.nine covering the level and other-click fallbacks across the infv and
 * OTHER_INFV chains, reward loading, the timer, and the icon, pause-icon and banner views. start
 * gives every placement a position, sets probability 1.0 on the timer position p_t1 and backdates
 * the game start. It settles before returning, so its own preloads are done before a test begins.
 * Each test then drives Manage and counts shows per placement.
 */
package com.android.newstr.strategy.ess.nine;

import static com.android.newstr.TestHost.advance;
import static com.android.newstr.TestHost.json;
import static com.android.newstr.TestHost.position;
import static com.android.newstr.TestHost.settle;
import static com.android.newstr.TestHost.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.newstr.TestHost;
import com.android.newstr.config.Common;
import com.android.newstr.manage.Manage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EssNineTest {

    /** Starts ess.nine; it preloads OTHER_INFV and OTHER_INFV2. The timer runs on a 1 s interval. */
    private static Activity start() {
        JSONObject positions = json("p_rv", position(0, 4), "p_i1", position(0, 15), "p_i2", position(0, 15),
                "p_i3", position(0, 15), "p_o1", position(0, 24), "p_o2", position(0, 24), "p_o3", position(0, 24),
                "p_nbn", position(0, 12), "p_bn", position(0, 2), "p_icon", position(0, 12), "p_c3", position(0),
                "p_t1", position(1));
        // Only the timer position p_t1 gets a probability, and it is set to 1.0.
        TestHost.put(positions.optJSONObject("p_t1"), "probability", 1.0);
        Activity activity = TestHost.start("ess.nine", json("rv", "p_rv", "infv", "p_i1", "infv2", "p_i2",
                "infv3", "p_i3", "OTHER_INFV", "p_o1", "OTHER_INFV2", "p_o2", "OTHER_INFV3", "p_o3",
                "nbn", "p_nbn", "bn", "p_bn", "ntdicon", json("ntd", "p_icon"), "control3", "p_c3",
                "fv_aotu", "p_t1"), positions);
        Common.getInstance().setGamestarttime(System.currentTimeMillis() - 100_000);
        settle();
        return activity;
    }

    @Test
    public void levelShowsTheFirstReadyInfvPreloadedByFirstEnter() {
        start();
        // The first level call shows p_i1. The next is refused while the level interval runs, and
        // once the clock is backdated p_i2 takes over because p_i1 is used.
        Manage.firstEnterAd(false);
        settle();
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals(1, shows("p_i1"));
        assertFalse(Manage.showLevelAd("lv"));
        Common.getInstance().setLastLevelTime(System.currentTimeMillis() - 100_000);
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals(1, shows("p_i1"));
        assertEquals(1, shows("p_i2"));
    }

    @Test
    public void firstEnterShowsOtherInfvAndOtherClicksFallBackToOtherInfv2() {
        start();
        // firstEnterAd(true) shows p_o1 right away, so an immediate other click returns false.
        // After backdating, the click falls back to p_o2.
        Manage.firstEnterAd(true);
        settle();
        assertEquals(1, shows("p_o1"));
        assertFalse(Manage.showOtherClickAd("other"));
        Common.getInstance().setLastotherTime(System.currentTimeMillis() - 100_000);
        assertTrue(Manage.showOtherClickAd("other"));
        settle();
        assertEquals(1, shows("p_o1"));
        assertEquals(1, shows("p_o2"));
    }

    @Test
    public void rewardOnlyToastsUntilLoadedThenSucceedsAndASecondTapFailsToCallBack() {
        start();
        // Before the load finishes, the call returns false, the toast shown is the loading
        // message, and no reward is recorded. Then two calls in a row both return true, but p_rv
        // shows only once: the first reports "success" and the second "fail".
        assertFalse(Manage.showReward("rv"));
        advance(1000);
        assertEquals("正在加载中，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), TestHost.rewards);
        assertTrue(Manage.showReward("rv"));
        assertTrue(Manage.showReward("rv"));
        settle();
        assertEquals(Arrays.asList("success", "fail"), TestHost.rewards);
        assertEquals(1, shows("p_rv"));
    }

    @Test
    public void timerShowsTheLevelInfv() {
        start();
        Manage.firstEnterAd(false);
        // With the timer clock backdated, one tick shows p_i1, which firstEnterAd had preloaded.
        // Stopping the task keeps later ticks from adding shows.
        Manage.showTimingTask();
        Common.getInstance().setLastTimerTime(System.currentTimeMillis() - 100_000);
        advance(1000);
        Manage.stopTimingTask();
        assertEquals(1, shows("p_i1"));
    }

    @Test
    public void iconPauseIconBannerAndNativeBanner() {
        Activity activity = start();
        // The first showVivoIcon call, even after settle, shows no icon; p_icon shows only after
        // the second call.
        Manage.showVivoIcon();
        settle();
        assertEquals(0, shows("p_icon"));
        Manage.showVivoIcon();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The child count is taken before the pause icon and the banners, and exactly one new
        // decor child must appear after them.
        int views = decor.getChildCount();
        Manage.showPauseIcon(0, 0);
        Manage.showBannerAd(0, 0);
        Manage.showNtdBannerAd();
        settle();
        assertEquals(1, shows("p_icon"));
        assertEquals(views + 1, decor.getChildCount());
        assertEquals(1, shows("p_bn"));
        assertEquals(1, shows("p_nbn"));
    }
}
