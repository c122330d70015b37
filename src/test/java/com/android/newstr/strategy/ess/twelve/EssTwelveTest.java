/*
 * Runs the ess.twelve strategy through Manage under Robolectric and checks its level, other-click,
 * reward, timer, icon and banner behaviour. start configures the positions, moves the game start
 * back, settles and returns the activity. The level point first shows RV_GM and then ntd 1 s
 * later. While RV_GM's 1000 s interval blocks it, infv is shown instead. placeTimesBack clears the
 * level and timer gaps so a later point is not refused by time.
 */
package com.android.newstr.strategy.ess.twelve;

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

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EssTwelveTest {

    /** Starts ess.twelve; it preloads OTHER_INFV. RV_GM has a 1000 s display interval; the timer runs on 1 s. */
    private static Activity start() {
        // p_gm's interval of 1000 keeps RV_GM to one show per test; p_t1's interval of 1 makes the
        // timer run each second.
        JSONObject positions = json("p_rv", position(0, 4), "p_gm", position(1000, 4), "p_infv", position(0, 15),
                "p_oinfv", position(0, 24), "p_ntd", position(0, 12), "p_nbn", position(0, 12),
                "p_bn", position(0, 2), "p_icon", position(0, 12), "p_c3", position(0), "p_t1", position(1));
        // Probability 1.0 on the timer position.
        TestHost.put(positions.optJSONObject("p_t1"), "probability", 1.0);
        // ntdicon is given as a nested object rather than a single position name.
        Activity activity = TestHost.start("ess.twelve", json("rv", "p_rv", "RV_GM", "p_gm", "infv", "p_infv",
                "OTHER_INFV", "p_oinfv", "ntd", "p_ntd", "nbn", "p_nbn", "bn", "p_bn",
                "ntdicon", json("ntd", "p_icon"), "control3", "p_c3", "fv_aotu", "p_t1"), positions);
        Common.getInstance().setGamestarttime(System.currentTimeMillis() - 100_000);
        settle();
        return activity;
    }

    /**
     * Both last times go 100 s back, so the level gap and the timer gap both pass.
     */
    private static void placeTimesBack() {
        Common.getInstance().setLastLevelTime(System.currentTimeMillis() - 100_000);
        Common.getInstance().setLastTimerTime(System.currentTimeMillis() - 100_000);
    }

    @Test
    public void levelShowsRvGmThenNtdElseInfv() {
        start();
        // Right after start the level point is refused; 1 s later it shows RV_GM, and ntd follows
        // after a further 1 s, with no reward logged.
        assertFalse(Manage.showLevelAd("lv"));
        advance(1000);
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals(1, shows("p_gm"));
        assertEquals(0, shows("p_ntd"));
        advance(1000);
        assertEquals(1, shows("p_ntd"));
        assertEquals(Collections.emptyList(), TestHost.rewards);
        // The next level point is refused by the level gap. After placeTimesBack it is accepted,
        // but RV_GM's interval sends it to infv.
        assertFalse(Manage.showLevelAd("lv"));
        placeTimesBack();
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals(1, shows("p_gm"));
        assertEquals(1, shows("p_infv"));
    }

    @Test
    public void firstEnterShowsOtherInfvWhichHoldsOtherClicksBack() {
        start();
        // The first-enter OTHER_INFV holds back the next other click until the gap is moved back
        // and 1 s lets the ad reload.
        Manage.firstEnterAd(true);
        settle();
        assertEquals(1, shows("p_oinfv"));
        assertFalse(Manage.showOtherClickAd("other"));
        Common.getInstance().setLastotherTime(System.currentTimeMillis() - 100_000);
        advance(1000);
        assertTrue(Manage.showOtherClickAd("other"));
        settle();
        assertEquals(2, shows("p_oinfv"));
    }

    @Test
    public void rewardFailsUntilLoadedThenSucceedsAndALaterTimerRvGmPaysNothingNorShowsTheLevelNtd() {
        start();
        // Before rv loads the reward logs fail, and 1 s later it logs success.
        assertFalse(Manage.showReward("rv"));
        advance(1000);
        assertTrue(Manage.showReward("rv"));
        settle();
        assertEquals(Arrays.asList("fail", "success"), TestHost.rewards);
        // The timer runs for two gaps and is then stopped. RV_GM shows once, ntd never follows it,
        // and the reward log stays as it was.
        Manage.showTimingTask();
        placeTimesBack();
        advance(2000);
        placeTimesBack();
        advance(1000);
        Manage.stopTimingTask();
        assertEquals(1, shows("p_gm"));
        advance(1000);
        assertEquals(0, shows("p_ntd"));
        assertEquals(Arrays.asList("fail", "success"), TestHost.rewards);
    }

    @Test
    public void iconPauseIconBannerAndNativeBanner() {
        Activity activity = start();
        // The first showVivoIcon call shows no icon; the second does.
        Manage.showVivoIcon();
        settle();
        assertEquals(0, shows("p_icon"));
        Manage.showVivoIcon();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Children of the decor view are counted before the pause icon, so the check after settle
        // finds exactly one more view.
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
