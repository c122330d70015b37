package com.android.newstr.strategy.ess.ten;

import static com.android.newstr.TestHost.advance;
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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EssTenTest {

    @Before
    public void resetRotation() {
        // lunFvTimes is a static turn count that carries between tests; resetting it starts each
        // test on the first turn.
        ToShow.lunFvTimes = 0;
    }

    /** Every ess.ten key on a position of its own; lvDcr sets the fullscreen turns per reward turn. */
    private static JSONObject positions(double lvDcr) {
        JSONObject lv = position(0, 15);
        TestHost.put(lv, "dcr", lvDcr);
        return json("lvgm", lv, "lv233rv", position(0, 4), "lv233fv", position(0, 5),
                "rvgm", position(0, 4), "rv233", position(0, 4), "oi", position(0, 24),
                "n1", position(0, 12), "n2", position(0, 12));
    }

    private static void start(JSONObject positions) {
        // ntdlists names two native positions, n1 and n2, comma separated and used in that order.
        TestHost.start("ess.ten", json("LV_INFV_GM_2", "lvgm", "LV_RV_233_3", "lv233rv",
                "LV_FV_233_4", "lv233fv", "RV_GM", "rvgm", "RV_233", "rv233", "OTHER_INFV", "oi",
                "ntdlists", "n1,n2"), positions);
        Common.getInstance().setGamestarttime(System.currentTimeMillis() - 100_000);
    }


    /** Lets the next level point through canToLevel. */
    private static void levelAgain() {
        Common.getInstance().setLastLevelTime(System.currentTimeMillis() - 100_000);
    }

    @Test
    public void levelAdShowsTheLevelFullscreenThenOtherInfv() {
        start(positions(0.01));
        // LV_INFV_GM_2 is not ready straight after start; loading it here readies it for the first
        // level point.
        Manage.loadAd("LV_INFV_GM_2", 0);
        settle();

        assertTrue(Manage.showLevelAd("level"));
        settle();

        assertEquals(1, shows("lvgm"));
        assertEquals(1, shows("oi"));
        // The level time is stamped when the level ad shows.
        assertTrue(System.currentTimeMillis() - Common.getInstance().getLastLevelTime() < 10_000);
    }

    @Test
    public void rewardSuccessAndFailureReachTheGame() {
        start(positions(0));
        Manage.firstEnterAd(false);
        settle();

        assertTrue(Manage.showReward("reward"));
        settle();
        assertEquals(Collections.singletonList("success"), TestHost.rewards);
        // A reward point is not followed by OTHER_INFV.
        assertEquals(0, shows("oi"));

        // RV_GM is used up and RV_233 is off without the 233 vendor: nothing is ready.
        assertFalse(Manage.showReward("reward"));
        settle();
        assertEquals(Arrays.asList("success", "fail"), TestHost.rewards);
    }

    @Test
    public void otherClickShowsOtherInfv() {
        start(positions(0));

        assertTrue(Manage.showOtherClickAd("other"));
        settle();

        assertEquals(1, shows("oi"));
    }

    @Test
    public void levelRotationTakesTurnsAndFallsBackTo233() {
        start(positions(0.01));
        Manage.loadAd("LV_INFV_GM_2", 0);
        Manage.firstEnterAd(false);
        settle();

        // One fullscreen turn, then the reward turn, which pays the game nothing; OTHER_INFV
        // follows its close.
        Manage.showLevelAd("level");
        settle();
        // OTHER_INFV is reloaded by hand and its show count taken, so the assertion below checks
        // exactly one more show.
        Manage.loadAd("OTHER_INFV", 0);
        settle();
        int otherInfv = shows("oi");
        levelAgain();
        Manage.showLevelAd("level");
        settle();
        assertEquals(1, shows("lvgm"));
        assertEquals(1, shows("rvgm"));
        assertEquals(otherInfv + 1, shows("oi"));
        assertTrue(TestHost.rewards.isEmpty());

        // GM ads used up: without the 233 vendor nothing more shows, with it the 233 level ads do.
        levelAgain();
        Manage.showLevelAd("level");
        settle();
        // Without the 233 vendor the third level point shows nothing.
        assertEquals(0, shows("lv233fv"));
        SDKWrapperConfig.getInstance().setVendors(false, false, false, false, true);
        levelAgain();
        // With 233 on, the fullscreen turn goes to LV_FV_233_4 and the reward turn after it to
        // LV_RV_233_3.
        Manage.showLevelAd("level");
        settle();
        levelAgain();
        Manage.showLevelAd("level");
        settle();
        assertEquals(1, shows("lvgm"));
        assertEquals(1, shows("lv233fv"));
        assertEquals(1, shows("lv233rv"));
        assertTrue(TestHost.rewards.isEmpty());
    }

    @Test
    public void timerRewardTurnAfterARewardPaysTheGameNothing() {
        start(positions(0));
        Manage.firstEnterAd(false);
        settle();
        Manage.showReward("reward");
        // One second lets RV_GM reload after its close.
        advance(1000);
        settle();

        // RV_GM reloaded; the timer point's reward turn must not report a second success.
        assertTrue(Manage.goPoint(4, "timer"));
        settle();

        assertEquals(2, shows("rvgm"));
        assertEquals(Collections.singletonList("success"), TestHost.rewards);
    }

    @Test
    public void nativesComeFirstAtLevelAndBackOtherClick() {
        JSONObject positions = positions(0.01);
        // Without an oi position OTHER_INFV cannot load, so other clicks fall to the natives.
        positions.remove("oi");
        start(positions);
        Manage.loadAd("LV_INFV_GM_2", 0);
        // Twelve seconds is long enough for both natives to load.
        advance(12_000);
        settle();

        // A level point shows a native and the fullscreen turn as well.
        Manage.showLevelAd("level");
        settle();
        assertEquals(1, shows("n1"));
        assertEquals(1, shows("lvgm"));

        // Without OTHER_INFV the other click shows the next native not yet showing.
        assertTrue(Manage.showOtherClickAd("other"));
        settle();
        assertEquals(1, shows("n2"));
        assertEquals(1, shows("n1"));
        // Both natives are showing, so a third click has nothing to show.
        assertFalse(Manage.showOtherClickAd("other2"));
    }

    @Test
    public void rewardFallsBackToRv233ReloadedWithEssRewardListener() {
        JSONObject positions = positions(0);
        // Without rvgm the reward goes to RV_233.
        positions.remove("rvgm");
        start(positions);
        SDKWrapperConfig.getInstance().setVendors(false, false, false, false, true);

        assertTrue(Manage.showReward("reward"));
        advance(1000);
        settle();
        // The close reloads RV_233 through loadAdByPos; with essRewardListener again the second
        // show clears Common.eSSRvRunnable, which would otherwise report a failure 9 s later.
        assertTrue(Manage.showReward("reward"));
        // Ten seconds passes the 9 s failure timer, so only the two successes are recorded.
        advance(10_000);

        assertEquals(2, shows("rv233"));
        assertEquals(Arrays.asList("success", "success"), TestHost.rewards);
    }
}
