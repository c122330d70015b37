/*
 * Exercises Manage's public entry points against hosts started with the ess.eight, ess.fourteen,
 * ess.nine and vivo.three strategies. Each host gets a JSON config mapping ad keys to position
 * names and a table of positions built with TestHost.position. TestHost.shows counts shows per
 * position, and places are read back from Common.posFromPlaceMap. Time moves only through
 * TestHost.advance, so the one-second runner, retries and reload delays fire on demand. The tick
 * and settleUntil helpers wait for work the ThreadPoolUtils pool runs off the test thread before a
 * test asserts on it.
 */
package com.android.newstr.manage;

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
import com.android.newstr.util.ThreadPoolUtils;
import com.changwansk.sdkwrapper.SDKWrapperConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** The host's jobs through Manage, each with a strategy that has that point. */
@RunWith(RobolectricTestRunner.class)
public class ManageTest {

    @Before
    public void setUp() {
        // Strategy.interval is static and the timer check writes it. Each test therefore starts
        // from 0, which lets the start test see a tick set it.
        Strategy.interval = 0;
    }

    /** ess.eight: rv, infv (15), OTHER_INFV (24) and ntd (12); it preloads infv and OTHER_INFV. */
    private static void startEight() {
        TestHost.start("ess.eight",
                json("rv", "p_rv", "infv", "p_infv", "OTHER_INFV", "p_oinfv", "ntd", "p_ntd"),
                json("p_rv", position(0, 4), "p_infv", position(0, 15), "p_oinfv", position(0, 24),
                        "p_ntd", position(0, 12)));
    }

    /** ess.fourteen runs the base timers; it preloads OTHER_INFV and ntd, and only registers infv and rv. */
    private static void startFourteen(Object... more) {
        // Pairs in more are written over the base config, so startFourteen("nbn",
        // "p_n1,p_n2,p_n3") replaces the nbn list. p_off in the base nbn has no entry in the
        // positions table, and the start test expects Common.nbnStr to hold only p_n1 and p_n2.
        JSONObject config = json("infv", "p_infv", "rv", "p_rv", "OTHER_INFV", "p_oinfv", "ntd", "p_ntd",
                "nbn", "p_n1,p_n2,p_off", "fv_aotu", "p_t1", "bn", "p_bn");
        for (int i = 0; i < more.length; i += 2) {
            TestHost.put(config, (String) more[i], more[i + 1]);
        }
        // p_t1, the fv_aotu position, gets interval 30 plus probability 0.2 and dcr 0.1. The timer
        // test's draw of 10 to 39 s rests on these three values.
        JSONObject timer = position(30);
        TestHost.put(timer, "probability", 0.2);
        TestHost.put(timer, "dcr", 0.1);
        TestHost.start("ess.fourteen", config, json("p_infv", position(0, 15), "p_rv", position(0, 4),
                "p_oinfv", position(0, 24), "p_ntd", position(0, 12), "p_n1", position(0, 12),
                "p_n2", position(0, 12), "p_n3", position(0, 12), "p_t1", timer, "p_bn", position(0, 2)));
    }

    /**
     * For example, ago(100) is the current time less 100 000 ms.
     */
    private static long ago(long seconds) {
        return System.currentTimeMillis() - seconds * 1000L;
    }

    private static void focusing(boolean on) {
        // Sets the focusing flag in the wrapper's config JSON, which the banner retries and the
        // runner's timer checks read in these tests.
        TestHost.put(SDKWrapperConfig.getInstance().getJsonObject(), "focusing", on);
    }

    /** Settles until the condition holds: on a busy machine the pool may take a task up late. */
    private static void settleUntil(BooleanSupplier condition) {
        // Gives up after 50 rounds without failing, which leaves the caller's assertion to report
        // a condition that never came true.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            settle();
        }
    }

    /** One tick of the runner, and the timer checks it hands the pool (two while focused) done. */
    private static void tick(int poolTasks) {
        // POOL is read reflectively through TestHost.get. The completed count is taken before the
        // advance, so the wait is for poolTasks tasks finished after it; tick(0) waits for none.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) TestHost.get(ThreadPoolUtils.class, "POOL");
        long done = pool.getCompletedTaskCount();
        advance(1000);
        settleUntil(() -> pool.getCompletedTaskCount() >= done + poolTasks);
    }

    @Test
    public void startRegistersAndPreloadsTheStrategysPositionsAndTheRunnerTicks() {
        startFourteen();
        assertTrue(Manage.strategy instanceof com.android.newstr.strategy.ess.fourteen.EssFourteen);
        assertTrue(System.currentTimeMillis() - Common.getInstance().getGamestarttime() < 10_000);
        // OTHER_INFV and ntd come loaded from start, while infv and rv are only registered.
        assertTrue(entry("p_oinfv").isReady());
        assertTrue(entry("p_ntd").isReady());
        assertFalse(entry("p_infv").isReady());
        assertFalse(entry("p_rv").isReady());
        assertEquals(Arrays.asList("p_n1", "p_n2"), Common.nbnStr);
        // goRunner's timer check reads fv_aotu's interval on every tick of the one-second runner.
        assertEquals(0, Strategy.interval);
        tick(2);
        assertEquals(30, Strategy.interval);
        // Clearing it shows that the next tick writes 30 again rather than leaving the old value.
        Strategy.interval = 0;
        tick(2);
        assertEquals(30, Strategy.interval);
    }

    @Test
    public void levelPointShowsTheLevelAdAndStampsTheLevelTime() {
        startEight();
        // true means the show was accepted; the show itself runs on settle.
        assertTrue(Manage.showLevelAd("level_2"));
        settle();
        assertEquals(1, shows("p_infv"));
        assertEquals("level_2", Common.posFromPlaceMap.get("p_infv"));
        assertTrue(Common.getInstance().getLastLevelTime() > 0);
    }

    @Test
    public void rewardSuccessAndFailureReachCallBack() {
        startEight();
        // ess.eight does not preload rv, so it is loaded here and polled until ready.
        Manage.loadAd("rv", 0);
        settleUntil(() -> entry("p_rv").isReady());
        assertTrue(Manage.showReward("coins"));
        settle();
        // The close asks for the next rv a second later; until then there is nothing to show.
        assertFalse(Manage.showReward("coins"));
        advance(1000);
        settleUntil(() -> entry("p_rv").isReady());
        assertTrue(Manage.showReward("coins"));
        settle();
        // The middle "fail" is from the call made while no rv was loaded.
        assertEquals(Arrays.asList("success", "fail", "success"), TestHost.rewards);
        assertEquals(2, shows("p_rv"));
    }

    @Test
    public void otherClickPointsShowThroughTheirOwnPositions() {
        startEight();
        assertTrue(Manage.showOtherClickAd("shop"));
        settle();
        assertEquals(1, shows("p_oinfv"));
        assertTrue(Common.getInstance().getLastotherTime() > 0);
        // In ess.eight the second other-click point uses the infv position.
        assertTrue(Manage.showOtherClickAd1("shop1"));
        settle();
        assertEquals(1, shows("p_infv"));
        // ess.eight has no points 6 and 7.
        assertFalse(Manage.showOtherClickAd2("shop2"));
        assertFalse(Manage.showOtherClickAd3("shop3"));
    }

    @Test
    public void fullscreenOnlyPointShowsNothingWhereTheStrategyKeepsTheBaseOne() {
        TestHost.start("ess.nine", json("OTHER_INFV", "p_oinfv"), json("p_oinfv", position(0, 24)));
        assertTrue(entry("p_oinfv").isReady());
        // OTHER_INFV is ready, yet the call returns false and the settle adds no show.
        assertFalse(Manage.showOnlyFv("pause"));
        settle();
        assertEquals(0, shows("p_oinfv"));
    }

    /**
     * Runs the timer point through the runner. The interval is drawn once, stop and continue keep
     * the last timer stamp, and nothing fires while unfocused. A fire shows ntd at place timer and
     * clears timerInterval, and goPoint 8 clears timerInterval2.
     */
    @Test
    public void timerFiresFromTheRunnerOnItsOnceDrawnIntervalWhileOpenAndFocused() {
        startFourteen();
        Common common = Common.getInstance();
        common.setGamestarttime(ago(100));
        Manage.showTimingTask();
        tick(2);
        // probability 0.2 and dcr 0.1 on an interval of 30 draw 10..39 s, counted from showTimingTask.
        int drawn = Common.timerInterval;
        assertTrue("drawn " + drawn, drawn >= 10 && drawn < 40);
        // Forcing 25 checks for a redraw. The next tick keeps 25, and fewer than 25 s have passed,
        // so no ntd shows.
        Common.timerInterval = 25;
        tick(2);
        assertEquals(25, Common.timerInterval);
        assertEquals(0, shows("p_ntd"));

        Manage.stopTimingTask();
        // Makes the last fire 100 s old, well past 25 s, so only the stop and then the lost focus
        // keep ntd from showing.
        common.setLastTimerTime(ago(100));
        tick(2);
        focusing(false);
        Manage.continueTimingTask();
        // continueTimingTask kept the stamp from 100 s ago instead of restarting the count at now.
        assertTrue(common.getLastTimerTime() <= ago(99));
        // Unfocused, the runner hands the pool no checks, so tick waits for none.
        tick(0);
        assertEquals(0, shows("p_ntd"));

        focusing(true);
        // Focused again, 100 s since the last fire exceeds 25 s, so this tick shows ntd.
        tick(2);
        assertEquals(1, shows("p_ntd"));
        assertEquals("timer", Common.posFromPlaceMap.get("p_ntd"));
        assertEquals(0, Common.timerInterval);
        Common.timerInterval2 = 25;
        Manage.goPoint(8, "timer");
        assertEquals(0, Common.timerInterval2);
    }

    @Test
    public void firstEnterShowsTheOpeningAdAndPreloadsTheReward() {
        startFourteen();
        Manage.firstEnterAd(true);
        settle();
        assertEquals(1, shows("p_ntd"));
        assertEquals("firstEnterAd", Common.posFromPlaceMap.get("p_ntd"));
        // firstEnterAd also loads rv, which was only registered at start.
        assertTrue(entry("p_rv").isReady());
    }

    @Test
    public void bannerShowsAndRetriesEveryFiveSecondsUnfocusedUntilHidden() {
        startFourteen();
        Manage.showBannerAd(0, 0);
        settle();
        assertEquals(1, shows("p_bn"));

        // Unfocused, the request is held and retried every 5 s; the first retry still finds focus
        // off.
        focusing(false);
        Manage.showBannerAd(0, 0);
        advance(5000);
        assertEquals(1, shows("p_bn"));
        focusing(true);
        // With focus back, the next retry shows the banner.
        advance(5000);
        assertEquals(2, shows("p_bn"));

        focusing(false);
        Manage.showBannerAd(0, 0);
        // hideBannerAd cancels the held request, so the retry after focus returns shows nothing.
        Manage.hideBannerAd(0);
        focusing(true);
        advance(5000);
        assertEquals(2, shows("p_bn"));
    }

    @Test
    public void aBannerAskedForWhileUnfocusedAfterAHideComesWhenFocusIsBack() {
        startFourteen();
        Manage.showBannerAd(0, 0);
        // A hide before an unfocused request does not cancel that request; its retry shows once
        // focus returns.
        Manage.hideBannerAd(0);
        focusing(false);
        Manage.showBannerAd(0, 0);
        focusing(true);
        advance(5000);
        assertEquals(2, shows("p_bn"));
    }

    @Test
    public void nativeBannerRotatesAndRestartsWhenTheListGotShorter() {
        startFourteen("nbn", "p_n1,p_n2,p_n3");
        for (int i = 0; i < 4; i++) {
            // Four calls over three positions rotate p_n1, p_n2, p_n3 and back to p_n1.
            Manage.showNtdBannerAd();
        }
        settle();
        assertEquals(2, shows("p_n1"));
        assertEquals(1, shows("p_n2"));
        assertEquals(1, shows("p_n3"));

        // The list is cut to one entry while the rotation stands after p_n1. The two calls
        // together add one show of p_n3, taken from the head of the new list.
        Common.nbnStr = new ArrayList<>(Arrays.asList("p_n3"));
        Manage.showNtdBannerAd();
        Manage.showNtdBannerAd();
        settle();
        assertEquals(2, shows("p_n3"));
    }

    @Test
    public void nativeIconShowsFromTheRunnerAndWaits181SecondsAfterAClose() {
        JSONObject icon = json("ntd", "p_icon");
        TestHost.start("vivo.three", json("iconControl", "p_ic", "ntdicon", icon),
                json("p_ic", position(0), "p_icon", position(0, 12)));
        // The strategy's icon fields are read and set directly to place the last show and close in
        // time.
        Strategy strategy = Manage.strategy;
        // The first runner tick loads the icon, and the second shows it.
        advance(1000);
        assertTrue(strategy.iconReady);
        advance(1000);
        assertEquals(1, shows("p_icon"));
        // iconControl's interval 0 means 41 s between shows.
        advance(1000);
        assertEquals(1, shows("p_icon"));

        // The dismiss stamps a close time. 60 s since the show exceeds 41 s, yet no show follows,
        // because the close is under 181 s old.
        strategy.iconAdListener.onAdDissmiss("p_icon");
        strategy.lastIconShowTime = ago(60);
        advance(1000);
        assertTrue(strategy.iconReady);
        assertEquals(1, shows("p_icon"));
        // 182 s since the close passes the 181 s wait, so the next tick shows the icon again.
        strategy.lastIconCloseTime = ago(182);
        advance(1000);
        assertEquals(2, shows("p_icon"));
    }

    @Test
    public void stoppingTheIconLoadsTheNextOneForTheNextShow() {
        TestHost.start("vivo.three", json("ntdicon", json("ntd", "p_icon")), json("p_icon", position(0, 12)));
        Manage.showVivoIcon();
        settle();
        // The second call adds no show while the first icon is still up.
        Manage.showVivoIcon();
        settle();
        assertEquals(1, shows("p_icon"));
        // Stopping loads a fresh icon, which the next call shows.
        Manage.stopVivoIcon();
        settle();
        Manage.showVivoIcon();
        settle();
        assertEquals(2, shows("p_icon"));
    }
}
