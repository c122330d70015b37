/*
 * Checks how the ess.thirteen strategy picks level, reward, other-click and splash ads when called
 * through Manage. The level point steps through the infv, infv2 and infv3 tiers, then gives a
 * rewarded turn. Tiers the SDK reports as unfilled are skipped, and when nothing is loaded a level
 * point starts the hot splash activity. Turn counters live in static fields on ToShow, so they are
 * reset before each test, and start returns the positions object so a test can change a position
 * later.
 */
package com.android.newstr.strategy.ess.thirteen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.newstr.TestHost;
import com.android.newstr.config.Common;
import com.android.newstr.manage.Manage;
import com.changwansk.sdkwrapper.HotSplashActivity;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EssThirteenTest {

    /**
     * These statics would otherwise carry turn counts from one test into the next.
     */
    @Before
    public void resetTurns() {
        ToShow.lunFvTimes = 0;
        ToShow.fvTimes = 0;
        ToShow.qp1 = false;
        ToShow.qp2 = false;
    }

    /**
     * Every position is named like its config key; the level checks have interval 0. infv's dcr
     * gives 5 interstitial turns per rewarded turn; control3 gives infv 2 turns (probability),
     * infv2 the next 2 (dcr), infv3 the rest.
     */
    private static JSONObject start() {
        JSONObject positions = TestHost.json("infv", with(TestHost.position(0, 15), "dcr", 0.05),
                "infv2", TestHost.position(0, 15), "infv3", TestHost.position(0, 15),
                "rv", TestHost.position(0, 4), "rv233", TestHost.position(0, 4),
                "oi", TestHost.position(0, 24), "ntd", TestHost.position(0, 12),
                "c3", with(TestHost.position(0), "probability", 0.02, "dcr", 0.02),
                "sp", TestHost.position(0),
                "lvi", TestHost.position(0), "fvs", TestHost.position(0), "mt", TestHost.position(0));
        // sp_dd maps to sp, the position the hot splash is started with and whose day limit the
        // splash test sets.
        TestHost.start("ess.thirteen",
                TestHost.json("infv", "infv", "infv2", "infv2", "infv3", "infv3", "rv", "rv", "RV_233", "rv233",
                        "OTHER_INFV", "oi", "ntd", "ntd", "control3", "c3", "sp_dd", "sp",
                        "LV_INTERVAL", "lvi", "fvstrart", "fvs", "mutualTime", "mt"),
                positions);
        return positions;
    }

    /**
     * Writes alternating key and value pairs into the position and returns it, so the call can sit
     * inside json(...). Each key must be a String, and an odd count fails on keyValues[i + 1].
     */
    private static JSONObject with(JSONObject position, Object... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            TestHost.put(position, (String) keyValues[i], keyValues[i + 1]);
        }
        return position;
    }

    /**
     * lvi has interval 0, so back-to-back level points are accepted and each is asserted.
     */
    private static void level() {
        assertTrue(Manage.showLevelAd("lv"));
        TestHost.settle();
    }

    @Test
    public void levelAdRunsTheInfvTiersThenTheRewardedTurn() {
        // With infv's dcr 0.05 there are 5 interstitial turns. control3 splits them into 2 for
        // infv, 2 for infv2 and 1 for infv3, and the sixth point gives rv. That rewarded turn
        // reports nothing to the game, and the level flag ends false.
        start();
        Manage.loadAd("infv", 0);
        TestHost.settle();
        level();
        // Each interstitial reloads 1 s after its close.
        TestHost.advance(1000);
        level();
        assertEquals(2, TestHost.shows("infv"));
        level();
        TestHost.advance(1000);
        level();
        assertEquals(2, TestHost.shows("infv2"));
        // infv3 was preloaded on infv2's last turn, rv on the turn before the last interstitial.
        level();
        assertEquals(1, TestHost.shows("infv3"));
        level();
        assertEquals(1, TestHost.shows("rv"));
        assertTrue(TestHost.rewards.isEmpty());
        assertFalse(Common.getInstance().isShowLevel());
    }

    @Test
    public void aTierWithoutFillIsSkippedUntilItLoads() {
        start();
        // The SDK answers no fill for infv and infv2.
        ListenerHelper.fullListener.onFullScreenAdFailed("infv");
        ListenerHelper.fullListener.onFullScreenAdFailed("infv2");
        Manage.loadAd("infv3", 0);
        TestHost.settle();
        level();
        assertEquals(1, TestHost.shows("infv3"));
        // Once infv loads it takes the next level point, while infv2, still unfilled, shows 0
        // times.
        Manage.loadAd("infv", 0);
        TestHost.settle();
        level();
        assertEquals(1, TestHost.shows("infv"));
        assertEquals(0, TestHost.shows("infv2"));
    }

    @Test
    public void rewardSucceedsFailsAtOnceOrFallsBackToRv233() {
        // Since start does not load rv, firstEnterAd is run first so the first reward can show and
        // log success.
        start();
        Manage.firstEnterAd(false);
        TestHost.settle();
        assertTrue(Manage.showReward("r"));
        TestHost.settle();
        assertEquals(Arrays.asList("success"), TestHost.rewards);
        // rv is used up and 233 is off.
        assertFalse(Manage.showReward("r"));
        assertEquals(Arrays.asList("success", "fail"), TestHost.rewards);
        // With 233 on, RV_233 is handed the show; the failure waits 9 s for it to start.
        SDKWrapperConfig.getInstance().setVendors(false, false, false, false, true);
        assertTrue(Manage.showReward("r"));
        // After 8 s the log still has two entries; the third, a fail, appears at 9 s.
        TestHost.advance(8000);
        assertEquals(2, TestHost.rewards.size());
        TestHost.advance(1000);
        assertEquals(Arrays.asList("success", "fail", "fail"), TestHost.rewards);
    }

    @Test
    public void otherClickShowsOtherInfvElseNtdAndTheNtdStartsTheInterval() {
        start();
        // The first other click shows OTHER_INFV. The gap is then moved back 100 s, so the second
        // click is not refused by time.
        assertTrue(Manage.showOtherClickAd("o"));
        TestHost.settle();
        assertEquals(1, TestHost.shows("oi"));
        Common.getInstance().setLastotherTime(System.currentTimeMillis() - 100_000);
        // OTHER_INFV reloads 1 s after its close, so ntd takes this one.
        assertTrue(Manage.showOtherClickAd("o"));
        TestHost.settle();
        assertEquals(1, TestHost.shows("ntd"));
        // ntd restarts the other-click interval, so 1 s later the click is refused, even though
        // OTHER_INFV has reloaded, and its count stays 1.
        TestHost.advance(1000);
        assertFalse(Manage.showOtherClickAd("o"));
        TestHost.settle();
        assertEquals(1, TestHost.shows("oi"));
    }

    @Test
    public void aLevelAdWithNothingToShowFallsBackToTheHotSplash() {
        // With nothing loaded, the level point returns false and starts HotSplashActivity. The
        // intent carries adPos "sp" and FLAG_ACTIVITY_NEW_TASK.
        JSONObject positions = start();
        // infv is not loaded yet.
        assertFalse(Manage.showLevelAd("lv"));
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HotSplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("sp", splash.getStringExtra("adPos"));
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The pushed splash goes the same way, and none once sp_dd's day limit is used up.
        Manage.pushSplashShow("sp");
        assertEquals(HotSplashActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The day limit is set to 1 on sp and one show is counted on it, so the next level point
        // starts no activity.
        with(positions.optJSONObject("sp"), "dayLimits", 1);
        PolySDK.instance().updateCurrentShowCount("sp");
        assertFalse(Manage.showLevelAd("lv"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
