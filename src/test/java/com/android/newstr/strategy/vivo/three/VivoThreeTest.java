/*
 * Drives the vivo.three ad strategy through Manage under Robolectric, counting displays per
 * position after the clock advances. start maps each config key to its own position, sets
 * control3's probability to 0.01 and gives ntd a 1000 s interval. It then starts the strategy,
 * backdates the game start and settles. A second of play loads the ads the level and reward tests
 * use; the other-click and icon tests wait 2 s.
 */
package com.android.newstr.strategy.vivo.three;

import static com.android.newstr.TestHost.advance;
import static com.android.newstr.TestHost.json;
import static com.android.newstr.TestHost.position;
import static com.android.newstr.TestHost.settle;
import static com.android.newstr.TestHost.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
public class VivoThreeTest {

    /** Starts vivo.three with every key on its own position; ntd has a 1000 s display interval. */
    private static void start() {
        JSONObject positions = json("p_rv", position(0, 4), "p_in", position(0, 3), "p_ntd", position(1000, 12),
                "p_ntd2", position(0, 12), "p_nbn", position(0, 12), "p_bn", position(0, 2),
                "p_icon", position(0, 12), "p_iconc", position(5, 12),
                "p_c3", position(0, 12));
        TestHost.put(positions.optJSONObject("p_c3"), "probability", 0.01);
        TestHost.start("vivo.three", json("rv", "p_rv", "in", "p_in", "ntd", "p_ntd", "ntd2", "p_ntd2",
                "nbn", "p_nbn", "bn", "p_bn", "control3", "p_c3", "iconControl", "p_iconc",
                "ntdicon", json("ntd", "p_icon")), positions);
        Common.getInstance().setGamestarttime(System.currentTimeMillis() - 100_000);
        settle();
    }

    @Test
    public void levelAdShowsNtdThenFallsBackToIn() {
        start();
        // Before any load the level call returns false; a second later ntd is loaded and shown.
        assertFalse(Manage.showLevelAd("lv"));
        advance(1000);
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals(1, shows("p_ntd"));
        // The level wait refuses this call. Once the last level time is backdated, ntd is still
        // inside its 1000 s interval, so the call shows in.
        assertFalse(Manage.showLevelAd("lv"));
        Common.getInstance().setLastLevelTime(System.currentTimeMillis() - 100_000);
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals(1, shows("p_ntd"));
        assertEquals(1, shows("p_in"));
    }

    @Test
    public void otherClickShowsTheNtd2LoadedAfterStartOutsideRegion0() {
        start();
        advance(2000);
        // Pointing REGION at p_off, which has no entry in the position table, makes the other
        // click refuse. Once the key is removed from the live config, the click shows ntd2.
        TestHost.put(SDKWrapperConfig.getInstance().getJsonObject(), "REGION", "p_off");
        assertFalse(Manage.showOtherClickAd("other"));
        SDKWrapperConfig.getInstance().getJsonObject().remove("REGION");
        assertTrue(Manage.showOtherClickAd("other"));
        settle();
        assertEquals(1, shows("p_ntd2"));
    }

    @Test
    public void rewardFailsUntilLoadedThenSucceeds() {
        start();
        // Nothing is loaded yet, so the player's callback records fail; after a second the rv pays
        // success.
        assertFalse(Manage.showReward("rv"));
        advance(1000);
        assertTrue(Manage.showReward("rv"));
        settle();
        assertEquals(Arrays.asList("fail", "success"), TestHost.rewards);
    }

    @Test
    public void bannerAndNativeBannerTakeTurnsUntilHidden() {
        start();
        // With control3 set the rotation steps once a second: in 3 s bn shows twice and nbn once.
        // After hiding, five more seconds add nothing.
        Manage.lunBnAndNbn();
        advance(3000);
        assertEquals(2, shows("p_bn"));
        assertEquals(1, shows("p_nbn"));
        Manage.hideNtdBannerAd();
        advance(5000);
        assertEquals(2, shows("p_bn"));
        assertEquals(1, shows("p_nbn"));
    }

    @Test
    public void bannerRotationWithoutControl3StepsEvery20s() {
        start();
        SDKWrapperConfig.getInstance().getJsonObject().remove("control3");
        Manage.lunBnAndNbn();
        // Right after the rotation starts, nothing is due on the main looper. The first step comes
        // at 20 s, and either bn or nbn is accepted.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle()); // no step is due at once
        advance(19_000);
        assertEquals(0, shows("p_bn") + shows("p_nbn"));
        advance(1000);
        assertEquals(1, shows("p_bn") + shows("p_nbn"));
    }

    @Test
    public void runnerLoadsThenShowsTheIcon() {
        start();
        // Within 2 s the icon position loads and shows once.
        advance(2000);
        assertEquals(1, shows("p_icon"));
    }
}
