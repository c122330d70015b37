/*
 * Runs the ess.eight strategy through Manage: a level point, the reward, the first-enter and
 * other-click points, the pause icon and both banners. Each test starts a host with every ad key
 * mapped to a position, moves the game start 100 s back and settles the preloads. It then drives
 * the clock with advance and counts shows per position.
 */
package com.android.newstr.strategy.ess.eight;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

/**
 * TestHost.shows counts shows per position, and TestHost.rewards collects the results reported to
 * the game.
 */
@RunWith(RobolectricTestRunner.class)
public class EssEightTest {

    /** Starts ess.eight; it preloads OTHER_INFV, ntd2 and infv. */
    private static Activity start() {
        Activity activity = TestHost.start("ess.eight", json("rv", "p_rv", "infv", "p_infv", "OTHER_INFV", "p_oinfv",
                "ntd", "p_ntd", "ntd2", "p_ntd2", "nbn", "p_nbn", "bn", "p_bn", "control3", "p_c3"),
                json("p_rv", position(0, 4), "p_infv", position(0, 15), "p_oinfv", position(0, 24),
                        "p_ntd", position(0, 12), "p_ntd2", position(0, 12), "p_nbn", position(0, 12),
                        "p_bn", position(0, 2), "p_c3", position(0)));
        Common.getInstance().setGamestarttime(System.currentTimeMillis() - 100_000);
        // Lets the preloads of OTHER_INFV, ntd2 and infv finish before a test runs.
        settle();
        return activity;
    }

    @Test
    public void levelShowsInfvAndItsCloseShowsNtdOnceNtdIsLoaded() {
        start();
        assertTrue(Manage.showLevelAd("lv"));
        // ntd is not loaded yet, so no ntd follows this infv.
        advance(1000);
        assertEquals(1, shows("p_infv"));
        assertEquals(0, shows("p_ntd"));
        // A second level ad right away is refused. Moving the last level time 100 s back lets the
        // next one through.
        assertFalse(Manage.showLevelAd("lv"));
        Common.getInstance().setLastLevelTime(System.currentTimeMillis() - 100_000);
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals(2, shows("p_infv"));
        assertEquals(0, shows("p_ntd"));
        // By now ntd has loaded, so a second later it follows the second infv.
        advance(1000);
        assertEquals(1, shows("p_ntd"));
    }

    @Test
    public void rewardFailsUntilLoadedThenSucceeds() {
        start();
        // ess.eight does not preload rv, so the first call fails; after a second of clock the rv
        // is loaded and the next call succeeds.
        assertFalse(Manage.showReward("rv"));
        advance(1000);
        assertTrue(Manage.showReward("rv"));
        settle();
        assertEquals(Arrays.asList("fail", "success"), TestHost.rewards);
    }

    @Test
    public void firstEnterShowsOtherInfvWhichHoldsOtherClicksBackAndOtherClick1ShowsNtd2() {
        start();
        Manage.firstEnterAd(true);
        settle();
        assertEquals(1, shows("p_oinfv"));
        // The OTHER_INFV shown on first enter stamps the last other time, so an immediate other
        // click is refused. It succeeds once that time is moved back and a second passes for the
        // reload.
        assertFalse(Manage.showOtherClickAd("other"));
        Common.getInstance().setLastotherTime(System.currentTimeMillis() - 100_000);
        advance(1000);
        assertTrue(Manage.showOtherClickAd("other"));
        // In ess.eight the second other-click point shows ntd2.
        assertTrue(Manage.showOtherClickAd1("other1"));
        settle();
        assertEquals(2, shows("p_oinfv"));
        assertEquals(1, shows("p_ntd2"));
    }

    @Test
    public void pauseIconShowsTheExitFloatWhoseTapOpensTheExitDialogWithTheRewardedAd() {
        Activity activity = start();
        Manage.loadAd("rv", 0);
        settle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int views = decor.getChildCount();
        Manage.showPauseIcon(0, 0);
        // In ess.eight the pause icon is the exit float, added as one more child of the decor
        // view.
        assertEquals(views + 1, decor.getChildCount());
        decor.getChildAt(views).performClick();
        settle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Opening the exit dialog also shows the loaded rv, and nothing is reported to the game's
        // reward results.
        assertEquals(1, shows("p_rv"));
        assertEquals(Collections.emptyList(), TestHost.rewards);
    }

    @Test
    public void bannerAndNativeBanner() {
        start();
        Manage.showBannerAd(0, 0);
        Manage.showNtdBannerAd();
        settle();
        assertEquals(1, shows("p_bn"));
        assertEquals(1, shows("p_nbn"));
    }
}
