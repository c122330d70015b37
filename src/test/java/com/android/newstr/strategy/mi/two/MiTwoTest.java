/*
 * Robolectric tests for mi.two cover level, other-click, around, reward, timer, first-enter and
 * banner calls made through Manage. start resets the package statics, maps each config key to its
 * own position, optionally selects region 0 and backdates the game start. The tests then step the
 * clock and read TestHost's show counts, the reward log and Common's stamps.
 */
package com.android.newstr.strategy.mi.two;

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
import com.changwansk.sdkwrapper.SDKWrapperConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MiTwoTest {

    /** Starts mi.two; its listed natives load at 4 s and 8 s, REGION set to a disabled position gives region 0. */
    private static Activity start(boolean region0) {
        // These statics would keep values from an earlier test; turn starts out true.
        MiTwo.turn = true;
        MiTwo.lastLoadAllNtd = 0;
        MiTwo.lastActiveClosure = 0;
        ToShow.lastTouchTwoNtd = 0;
        JSONObject positions = json("p_rv", position(0, 4), "p_fv", position(0, 5), "p_n1", position(0, 12),
                "p_n2", position(0, 12), "p_nbn", position(0, 12), "p_nb2", position(0, 12),
                "p_bn", position(0, 2), "p_t1", position(1), "p_ar", position(30));
        // The timer position p_t1 gets a probability of 1.0.
        TestHost.put(positions.optJSONObject("p_t1"), "probability", 1.0);
        JSONObject config = json("rv", "p_rv", "fv", "p_fv", "ntdlists", "p_n1,p_n2", "nbn", "p_nbn",
                "ntd2banner", json("ntd", "p_nb2"), "bn", "p_bn", "fv_aotu", "p_t1");
        if (region0) {
            TestHost.put(config, "REGION", "p_off");
        }
        // TestHost.start returns the host activity, whose decor view the region-0 test counts.
        Activity activity = TestHost.start("mi.two", config, positions);
        Common.getInstance().setGamestarttime(System.currentTimeMillis() - 100_000);
        settle();
        return activity;
    }

    private static void levelTimeBack() {
        Common.getInstance().setLastLevelTime(System.currentTimeMillis() - 100_000);
    }

    @Test
    public void levelAndOtherClickShowFvUntilNativesLoadThenTheEarliestLoadedNative() {
        start(false);
        // Nothing has loaded before the first second, so the level show fails.
        assertFalse(Manage.showLevelAd("lv"));
        advance(1000);
        // The other-click shows fv once fv has loaded; the level show right after it fails.
        assertTrue(Manage.showOtherClickAd("other"));
        settle();
        assertEquals(1, shows("p_fv"));
        assertFalse(Manage.showLevelAd("lv"));
        // After 8 s both listed natives have loaded, and backdating the level stamp clears its
        // wait.
        advance(8000);
        levelTimeBack();
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals(1, shows("p_n1"));
        levelTimeBack();
        // The next level show moves on to p_n2, leaving each native and fv with one show.
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals(1, shows("p_n1"));
        assertEquals(1, shows("p_n2"));
        assertEquals(1, shows("p_fv"));
    }

    @Test
    public void region0IgnoresOtherClicksAndAlternatesLevelNativeAndFvPreloadedByThePauseIcon() {
        Activity activity = start(true);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int views = decor.getChildCount();
        Manage.showPauseIcon(0, 0);
        advance(8000);
        // Within 8 s the pause icon adds exactly one view to the decor.
        assertEquals(views + 1, decor.getChildCount());
        // In region 0, other-clicks show nothing.
        assertFalse(Manage.showOtherClickAd("other"));
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals(1, shows("p_n1"));
        // A second show right after the first is held back. 36 s passes the wait, and that show
        // goes to fv rather than p_n2.
        assertFalse(Manage.showLevelAd("lv"));
        Common.getInstance().setLastLevelTime(System.currentTimeMillis() - 36_000);
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals(1, shows("p_n1"));
        assertEquals(0, shows("p_n2"));
        assertEquals(1, shows("p_fv"));
    }

    @Test
    public void aroundSpacesLevelAdsByItsInterval() {
        start(false);
        advance(8000);
        // around points at p_ar, whose interval is 30 s. A level stamp 10 s old holds the show
        // back, and one 31 s old lets it through.
        TestHost.put(SDKWrapperConfig.getInstance().getJsonObject(), "around", "p_ar");
        Common.getInstance().setLastLevelTime(System.currentTimeMillis() - 10_000);
        assertFalse(Manage.showLevelAd("lv"));
        Common.getInstance().setLastLevelTime(System.currentTimeMillis() - 31_000);
        assertTrue(Manage.showLevelAd("lv"));
    }

    @Test
    public void rewardFailsUntilLoadedThenSucceeds() {
        start(false);
        // Before loading, the reward fails; after one second it succeeds.
        assertFalse(Manage.showReward("rv"));
        advance(1000);
        assertTrue(Manage.showReward("rv"));
        settle();
        assertEquals(Arrays.asList("fail", "success"), TestHost.rewards);
    }

    @Test
    public void timerShowsANativeThatComingBackRefreshesOnceThenHoldsTheTimerBack() {
        start(false);
        advance(8000);
        // One due tick shows p_n1, and stopping the timer keeps later ticks out of the counts.
        Manage.showTimingTask();
        Common.getInstance().setLastTimerTime(System.currentTimeMillis() - 100_000);
        advance(1000);
        Manage.stopTimingTask();
        assertEquals(1, shows("p_n1"));
        // The first checkWuNtd shows p_n2; the second shows nothing.
        Manage.checkWuNtd();
        settle();
        assertEquals(1, shows("p_n2"));
        Manage.checkWuNtd();
        // goPoint(4, "timer") returns true but shows no further native.
        assertTrue(Manage.goPoint(4, "timer"));
        settle();
        assertEquals(1, shows("p_n1"));
        assertEquals(1, shows("p_n2"));
    }

    @Test
    public void firstEnterBannerAndNativeBanners() {
        start(false);
        advance(8000);
        // By 8 s every banner position has loaded, and each of these four calls shows one ad.
        Manage.firstEnterAd(true);
        Manage.showNtdBannerAd();
        Manage.showNtdBanner2("b2");
        Manage.showBannerAd(0, 0);
        settle();
        assertEquals(1, shows("p_n1"));
        assertEquals(1, shows("p_nbn"));
        assertEquals(1, shows("p_nb2"));
        assertEquals(1, shows("p_bn"));
        // After hiding, another showNtdBanner2 does not raise nb2's count.
        Manage.hideNtdBanner2();
        Manage.showNtdBanner2("b2");
        settle();
        assertEquals(1, shows("p_nb2"));
    }

    @Test
    public void theLaidOutSecondNativeBannerShowsThroughManage() {
        start(false);
        advance(8000);
        Manage.showNtdBanner2(80, 300, 100, 0, 0, 0, 0, true, "b2");
        settle();
        assertEquals(1, shows("p_nb2"));
        // The laid-out call records place b2 for p_nb2 in Common.posFromPlaceMap.
        assertEquals("b2", Common.posFromPlaceMap.get("p_nb2"));
    }

    @Test
    public void withoutASecondNativeBannerTheStartLoadsAndItsShowsAndHideDoNothing() {
        // The config has no ntd2banner, so there is no second native banner.
        TestHost.start("mi.two", json("ntdlists", "p_n1"), json("p_n1", position(0, 12)));
        advance(4000);
        assertTrue(TestHost.ready("p_n1"));
        Manage.showNtdBanner2("b2");
        Manage.showNtdBanner2(80, 300, 100, 0, 0, 0, 0, true, "b2");
        Manage.hideNtdBanner2();
        // None of these calls shows p_n1.
        assertEquals(0, shows("p_n1"));
    }
}
