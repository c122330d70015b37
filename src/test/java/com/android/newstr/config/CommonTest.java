package com.android.newstr.config;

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
import com.android.newstr.entity.AdData;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.PolySDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** The load and show rules in Common and ModifyData that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    /** vivo.three registers in (interval 30) and rv without preloading them. */
    @Before
    public void setUp() {
        TestHost.start("vivo.three", json("in", "p_in", "rv", "p_rv", "x", "p_x"),
                json("p_in", position(30, 3), "p_rv", position(0, 4), "p_x", position(0, 3)));
    }

    /**
     * A wall-clock timestamp this many seconds back; ago(11) is 11 000 ms before now.
     */
    static long ago(long seconds) {
        return System.currentTimeMillis() - seconds * 1000L;
    }

    /** Settles until the condition holds: on a busy machine the pool may take a task up late. */
    static void settleUntil(BooleanSupplier condition) {
        // Gives up silently after 50 rounds, leaving the failure to the assertion that follows.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            settle();
        }
    }

    @Test
    public void loadThrottleWaitsTheLoadIntervalAndAMinuteAfterFourOrFiveLoads() {
        Common common = Common.getInstance();
        InterstitialListener listener = new InterstitialListener();
        common.addAdData("p_x", 3, "x", listener);
        AdData x = entry("p_x");
        assertTrue(common.checkToLoad("x", 3, listener));
        assertEquals(1, x.getLoadTimes());
        // Straight after a load both paths refuse; moving the last load 11 s back lets the next
        // one through.
        assertFalse(common.checkToLoad("x", 3, listener));
        assertFalse(common.checkToLoadByPos("p_x", 3, listener));
        x.setLastloadtime(ago(11));
        assertTrue(common.checkToLoadByPos("p_x", 3, listener));
        assertEquals(2, x.getLoadTimes());

        // From the 4th load checkToLoad waits a minute, checkToLoadByPos from the 5th.
        x.setLoadTimes(4);
        x.setLastloadtime(ago(30));
        assertFalse(common.checkToLoad("x", 3, listener));
        // With loadTimes 4, checkToLoadByPos still loads after 30 s and counts it as the 5th load.
        // So 30 s later it refuses too, and 61 s clears the minute.
        assertTrue(common.checkToLoadByPos("p_x", 3, listener));
        x.setLastloadtime(ago(30));
        assertFalse(common.checkToLoadByPos("p_x", 3, listener));
        x.setLastloadtime(ago(61));
        assertTrue(common.checkToLoad("x", 3, listener));

        settle();
        assertTrue(x.isReady());
        x.setLastloadtime(ago(100));
        // A ready ad is never reloaded, however long ago its last load was.
        assertFalse(common.checkToLoad("x", 3, listener));
        assertFalse(common.checkToLoadByPos("p_x", 3, listener));

        // A disabled US_CONTROL position holds back the loads by position only.
        x.setReady(false);
        TestHost.put(SDKWrapperConfig.getInstance().getJsonObject(), "US_CONTROL", "p_off");
        assertFalse(common.checkToLoadByPos("p_x", 3, listener));
        assertTrue(common.checkToLoad("x", 3, listener));
    }

    @Test
    public void nativesLoadWithoutAnNtdChaObjectInTheConfig() {
        Common common = Common.getInstance();
        SDKWrapperConfig.getInstance().getJsonObject().remove("ntdCha");
        TestHost.put(SDKWrapperConfig.getInstance().getJsonObject(), "n", "p_n");
        // This replaces the whole table, so only the two natives exist; p_m's key m is not in the
        // config and is loaded by position.
        PolySDK.instance().setPositions(json("p_n", position(0, 12), "p_m", position(0, 12)));
        NtdListener listener = new NtdListener();
        common.addAdData("p_n", 12, "n", listener);
        common.addAdData("p_m", 12, "m", listener);
        assertTrue(common.checkToLoad("n", 12, listener));
        assertTrue(common.checkToLoadByPos("p_m", 12, listener));
        settle();
        assertTrue(entry("p_n").isReady());
        assertTrue(entry("p_m").isReady());
    }

    @Test
    public void showAdNeedsTheIntervalAndAReadyAdAndAsksForALoadWhenNotReady() {
        Common common = Common.getInstance();
        // p_in was registered without a preload, so the first show fails and only requests the
        // load, which advance then lets finish.
        assertFalse(common.showAd("in", 3, 0, "a"));
        advance(1000);
        settleUntil(() -> entry("p_in").isReady());
        assertTrue(entry("p_in").isReady());
        // Never shown: its 30 s interval counts as passed.
        assertTrue(common.showAd("in", 3, 0, "a"));
        settle();
        assertEquals(1, shows("p_in"));
        ModifyData.modifyDataReadyStatu("p_in", true);
        // Ready again, but the 30 s interval now counts from the show just made.
        assertFalse(common.showAd("in", 3, 0, "a"));

        // For a rewarded ad the SDK's own readiness decides; a stale ready flag is cleared.
        ModifyData.modifyDataReadyStatu("p_rv", true);
        assertTrue(common.showAd("rv", 0, "b"));
        assertFalse(entry("p_rv").isReady());
        settle();
        assertEquals(0, shows("p_rv"));
    }

    @Test
    public void isReachIntervalTimeAlsoHoldsANeverShownPositionForItsIntervalAfterStart() {
        Common.getInstance().setGamestarttime(System.currentTimeMillis());
        assertTrue(Common.isReachIntervalTime2("p_in"));
        // Started now, so a never-shown position waits out its 30 s from the start;
        // isReachIntervalTime2 does not.
        assertFalse(Common.isReachIntervalTime("p_in"));
        Common.getInstance().setGamestarttime(ago(31));
        assertTrue(Common.isReachIntervalTime("p_in"));
        PolySDK.instance().updateLastDisplayTime("p_in");
        // After a recorded display both checks count from it.
        assertFalse(Common.isReachIntervalTime("p_in"));
        assertFalse(Common.isReachIntervalTime2("p_in"));
    }
}
