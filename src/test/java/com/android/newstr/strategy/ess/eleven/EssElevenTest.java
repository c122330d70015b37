/*
 * Robolectric tests of the ess.eleven strategy, covering level, reward, other-click and
 * timer-point calls on Manage. The @Before method clears package statics. Each test then builds
 * the config and positions through helpers and starts the strategy with the game start backdated.
 * The natives listed in ntdlists follow each level close in order, n1 to n4, and the tests track
 * this through per-placement show counts. Rewards are checked by the order of "success" and "fail"
 * in TestHost.rewards.
 */
package com.android.newstr.strategy.ess.eleven;

import static com.android.newstr.TestHost.position;
import static com.android.newstr.TestHost.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.newstr.TestHost;
import com.android.newstr.config.Common;
import com.android.newstr.manage.Manage;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.SDKWrapperConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EssElevenTest {

    @Before
    public void resetPackageStatics() {
        // These three fields are static, so without this reset a previous test's rotation count,
        // load time or other-click flag would change the next test's outcome.
        ToShow.lunFvTimes = 0;
        ToLoad.lastLoadTime = 0;
        EssEleven.isGoOther2 = false;
    }

    private static JSONObject config() {
        // Each ad key maps to a short placement name. ntdlists is one comma-separated string
        // naming the four native placements.
        return TestHost.json("LV_INFV_GM_2", "gm2", "LV_RV_233_3", "rv233l", "LV_FV_233_4", "fv233",
                "RV_GM", "rvgm", "RV_233", "rv233", "OTHER_INFV", "oin", "ntdlists", "n1,n2,n3,n4");
    }

    /** Every position at interval 0 but the natives, which a long interval shows once each. */
    private static JSONObject positions(double gm2Dcr) {
        JSONObject gm2 = position(0, 15);
        // Only gm2 takes the dcr argument. The tests pass either 0.015 or 0, which decides whether
        // a level turn can be the fullscreen one.
        TestHost.put(gm2, "dcr", gm2Dcr);
        JSONObject p = TestHost.json("gm2", gm2, "rv233l", position(0, 4), "fv233", position(0, 5),
                "rvgm", position(0, 4), "rv233", position(0, 4), "oin", position(0, 24));
        for (String n : new String[]{"n1", "n2", "n3", "n4"}) {
            TestHost.put(p, n, position(1000, 12));
        }
        return p;
    }

    private static void start(JSONObject config, JSONObject positions) {
        TestHost.start("ess.eleven", config, positions);
        Common.getInstance().setGamestarttime(System.currentTimeMillis() - 100_000);
    }

    /** A level once its interval has passed. */
    private static boolean level() {
        // Both the level clock and the timer clock are moved 100 s back, so neither interval
        // blocks the call. settle then lets the show and its close run before the result is
        // returned.
        Common.getInstance().setLastLevelTime(System.currentTimeMillis() - 100_000);
        Common.getInstance().setLastTimerTime(System.currentTimeMillis() - 100_000);
        boolean shown = Manage.showLevelAd("level");
        TestHost.settle();
        return shown;
    }

    @Test
    public void levelAdShowsTheFullscreenThenTheNative() {
        start(config(), positions(0.015));
        TestHost.advance(24_000); // the ntdlists loads, 6 s apart
        // gm2 is loaded by hand so the level finds a fullscreen ready. Its close is what brings up
        // n1.
        Manage.loadAdByPos("gm2", 0);
        TestHost.settle();
        assertTrue(level());
        assertEquals(1, shows("gm2"));
        assertEquals(1, shows("n1"));
        assertFalse(Common.getInstance().isShowLevel());
    }

    @Test
    public void rewardReachesTheGameAsSuccessOrFailure() {
        start(config(), positions(0));
        Manage.firstEnterAd(false); // preloads RV_GM
        TestHost.settle();
        // RV_GM, preloaded by firstEnterAd, shows and sends "success" to the game.
        assertTrue(Manage.showReward("reward"));
        TestHost.settle();
        assertEquals(1, shows("rvgm"));
        assertEquals(Arrays.asList("success"), TestHost.rewards);
        // RV_GM is used up and 233 is off: nothing is ready.
        assertFalse(Manage.showReward("reward"));
        TestHost.settle();
        // The miss reaches the game as "fail", after the first "success".
        assertEquals(Arrays.asList("success", "fail"), TestHost.rewards);
    }

    @Test
    public void otherClickShowsTheInterstitialElseTheNative() {
        start(config(), positions(0));
        TestHost.advance(24_000);
        // After 24 s the natives are loaded, and the first other click shows oin.
        assertTrue(Manage.showOtherClickAd("other"));
        TestHost.settle();
        assertEquals(1, shows("oin"));
        Common.getInstance().setLastotherTime(System.currentTimeMillis() - 100_000);
        // With the other-click clock backdated, showOtherClickAd3 finds oin already used (its
        // count stays 1) and shows n1 instead.
        assertTrue(Manage.showOtherClickAd3("other3"));
        TestHost.settle();
        assertEquals(1, shows("oin"));
        assertEquals(1, shows("n1"));
    }

    @Test
    public void otherClickRewardShowsOnlyRvGmAndRestartsTheClocks() {
        start(config(), positions(0));
        Manage.firstEnterAd(false);
        TestHost.settle();
        Common.getInstance().setRvCallBack(true); // left over from a reward
        // showOtherClickAd2 shows rvgm, but nothing reaches TestHost.rewards even though the
        // reward-callback flag was left set.
        assertTrue(Manage.showOtherClickAd2("other2"));
        TestHost.settle();
        assertEquals(1, shows("rvgm"));
        assertTrue(TestHost.rewards.isEmpty());
        // All three clocks must have been stamped within the last 10 s, that is, by this show, and
        // isGoOther2 must be back to false.
        long before = System.currentTimeMillis() - 10_000;
        assertTrue(Common.getInstance().getLastLevelTime() > before);
        assertTrue(Common.getInstance().getLastTimerTime() > before);
        assertTrue(Common.getInstance().getLastotherTime() > before);
        assertFalse(EssEleven.isGoOther2);
        // Used up: no 233 fallback and nothing to the game.
        SDKWrapperConfig.getInstance().setVendors(false, false, false, false, true);
        assertFalse(Manage.showOtherClickAd2("other2"));
        TestHost.settle();
        // Even with 233 turned on, the call returns false and rv233 is never shown.
        assertEquals(0, shows("rv233"));
        assertTrue(TestHost.rewards.isEmpty());
    }

    @Test
    public void rewardFallsBackToRv233AndFailsLateWhenItNeverAnswers() {
        JSONObject config = config();
        // With RV_GM removed from the config, the only reward path left is rv233.
        config.remove("RV_GM");
        start(config, positions(0));
        SDKWrapperConfig.getInstance().setVendors(false, false, false, false, true);
        assertTrue(Manage.showReward("reward"));
        TestHost.settle();
        assertEquals(1, shows("rv233"));
        TestHost.advance(9_000); // its close dropped the late check
        assertEquals(Arrays.asList("success"), TestHost.rewards);
        // The 233 SDK gives no answer at all.
        ((Map<?, ?>) TestHost.get(SDKWrapper.class, "listeners")).remove("rv233");
        assertTrue(Manage.showReward("reward"));
        TestHost.settle();
        assertEquals(Arrays.asList("success"), TestHost.rewards);
        TestHost.advance(9_000);
        assertEquals(Arrays.asList("success", "fail"), TestHost.rewards);
    }

    @Test
    public void levelRotationFallsBackTo233AndANativeFollowsEveryClose() {
        start(config(), positions(0.015)); // one fullscreen turn, then the reward turn
        TestHost.advance(24_000);
        SDKWrapperConfig.getInstance().setVendors(false, false, false, false, true);
        level(); // LV_INFV_GM_2 not loaded yet: the 233 fullscreen
        assertEquals(1, shows("fv233"));
        assertEquals(1, shows("n1"));
        level(); // RV_GM not loaded yet: the 233 level reward
        assertEquals(1, shows("rv233l"));
        assertEquals(1, shows("n2"));
        TestHost.advance(1_000); // the misses' loads of LV_INFV_GM_2 and RV_GM
        // Now both are loaded, and the rotation continues with gm2 and then rvgm. Each is followed
        // by the next native, n3 and then n4.
        level();
        assertEquals(1, shows("gm2"));
        assertEquals(1, shows("n3"));
        level();
        assertEquals(1, shows("rvgm"));
        assertEquals(1, shows("n4"));
        // None of the four level shows, rewarded ones included, passes a result to the game.
        assertTrue(TestHost.rewards.isEmpty());
    }

    @Test
    public void withNothingReadyALevelGoesStraightToTheNativeButATimerPointDoesNot() {
        start(config(), positions(0)); // dcr 0: every turn is the reward turn, and RV_GM isn't loaded
        TestHost.advance(24_000);
        assertTrue(level());
        assertEquals(1, shows("n1"));
        // goPoint with the "timer" place returns true, but it does not fall through to a native
        // the way a level does.
        assertTrue(Manage.goPoint(4, "timer"));
        TestHost.settle();
        assertEquals(0, shows("n2"));
    }
}
