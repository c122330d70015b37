/*
 * Robolectric tests of ess.fourteen that cover the level, reward, other-click, ntd-check, timer
 * and pause-icon paths of Manage. The start helper builds a config and optionally overrides it,
 * where a null value removes a key. It gives every placement a position, with p_n2 disabled,
 * starts the strategy, backdates the game start and resets the static clickTimes counter. The
 * tests then call Manage, move the clock and count shows for each placement.
 */
package com.android.newstr.strategy.ess.fourteen;

import static com.android.newstr.TestHost.advance;
import static com.android.newstr.TestHost.position;
import static com.android.newstr.TestHost.settle;
import static com.android.newstr.TestHost.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.newstr.TestHost;
import com.android.newstr.config.Common;
import com.android.newstr.manage.Manage;
import com.android.newstr.manage.Strategy;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.SDKWrapperConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EssFourteenTest {

    /** Starts ess.fourteen with its positions; extra config pairs are added or, with null, removed. */
    private static void start(Object... extra) {
        JSONObject config = TestHost.json("infv", "p_infv", "rv", "p_rv", "OTHER_INFV", "p_oi", "ntd", "p_ntd",
                "rv2", "p_rv2", "RV_233", "p_rv233", "nbn", "p_n1,p_n2");
        // extra is read as key/value pairs. An odd length throws ArrayIndexOutOfBoundsException at
        // extra[i + 1], and a key that is not a String throws ClassCastException.
        for (int i = 0; i < extra.length; i += 2) {
            if (extra[i + 1] == null) {
                config.remove((String) extra[i]);
            } else {
                TestHost.put(config, (String) extra[i], extra[i + 1]);
            }
        }
        JSONObject n2 = position(0, 12);
        // p_n2 is disabled, so of the nbn list "p_n1,p_n2" only p_n1 reaches Common.nbnStr, as the
        // ntd test asserts.
        TestHost.put(n2, "enabled", false);
        TestHost.start("ess.fourteen", config, TestHost.json("p_infv", position(0, 15), "p_rv", position(0, 4),
                "p_oi", position(0, 24), "p_ntd", position(0, 12), "p_rv2", position(0, 4),
                "p_rv233", position(0, 4), "p_n1", position(0, 12), "p_n2", n2,
                "p_timer", position(1), "p_c3", position(0)));
        Common.getInstance().setGamestarttime(System.currentTimeMillis() - 100_000);
        // clickTimes is static; it is reset so the every-third-call count in the otherClick1 test
        // starts from zero.
        EssFourteen.clickTimes = 0;
    }

    @Test
    public void levelShowsInfvElseRvWithoutReward() {
        start();
        // The first level call misses and starts the loads, and after 1 s p_infv shows. With the
        // level clock then backdated, p_infv is used up and p_rv takes the level, with no reward.
        assertFalse(Manage.showLevelAd("lv"));
        advance(1000);
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals(1, shows("p_infv"));
        // A successful level show stamps the level time and clears isShowLevel.
        assertTrue(Common.getInstance().getLastLevelTime() > 0);
        assertFalse(Common.getInstance().isShowLevel());

        Common.getInstance().setLastLevelTime(System.currentTimeMillis() - 100_000);
        assertTrue(Manage.showLevelAd("lv"));
        settle();
        assertEquals(1, shows("p_infv"));
        assertEquals(1, shows("p_rv"));
        assertTrue(TestHost.rewards.isEmpty());
    }

    @Test
    public void rewardSucceedsThenFailsThenFallsBackTo233() {
        start();
        Manage.firstEnterAd(false);
        settle();
        assertTrue(Manage.showReward("rw"));
        settle();
        assertEquals(Arrays.asList("success"), TestHost.rewards);

        // With rv used and 233 off, the call returns false and "fail" is reported at once.
        assertFalse(Manage.showReward("rw"));
        settle();
        assertEquals(Arrays.asList("success", "fail"), TestHost.rewards);

        SDKWrapperConfig.getInstance().setVendors(false, false, false, false, true);
        // With 233 on, the call returns true but no answer comes. The fail is held for 9 s, so the
        // list still has two entries after settle.
        assertTrue(Manage.showReward("rw"));
        settle();
        assertEquals(2, TestHost.rewards.size());
        advance(9000);
        assertEquals(Arrays.asList("success", "fail", "fail"), TestHost.rewards);
    }

    @Test
    public void otherClickShowsNtdAndCheckWuNtdFollowsWithOtherInfvOnceWithin15s() {
        start();
        assertEquals(Arrays.asList("p_n1"), Common.nbnStr);
        Manage.showNtdBannerAd();
        settle();
        assertEquals(1, shows("p_n1"));

        assertTrue(Manage.showOtherClickAd("oc"));
        settle();
        assertEquals(1, shows("p_ntd"));
        // Showing ntd on an other click sets the ntdwuwuwu flag in the JSON of SDKWrapperConfig.
        assertTrue(SDKWrapperConfig.getInstance().getJsonObject().optBoolean("ntdwuwuwu"));

        // Trace: when the last WuNtd time is 16 s ago, checkWuNtd shows nothing. When it is now,
        // p_oi shows and a SDKWrapper log line naming it is written. A third call shows nothing
        // more, so p_oi's count stays 1.
        Common.getInstance().setLastWuNtdTime(System.currentTimeMillis() - 16_000);
        Manage.checkWuNtd();
        settle();
        assertEquals(0, shows("p_oi"));

        Common.getInstance().setLastWuNtdTime(System.currentTimeMillis());
        ShadowLog.clear();
        Manage.checkWuNtd();
        settle();
        assertEquals(1, shows("p_oi"));
        assertTrue(ShadowLog.getLogsForTag("SDKWrapper").stream()
                .anyMatch(log -> log.msg.startsWith("tdUpdate 触发弹插全屏半屏有缓存p_oi")));
        Manage.checkWuNtd();
        settle();
        assertEquals(1, shows("p_oi"));
    }

    @Test
    public void otherClick1ShowsRvOnEveryThirdCall() {
        start();
        // Trace: the first two calls return true without showing p_rv, and by the second p_rv is
        // ready. The third call shows p_rv with no reward and resets clickTimes to 0.
        assertTrue(Manage.showOtherClickAd1("o1"));
        assertTrue(Manage.showOtherClickAd1("o1"));
        settle();
        assertTrue(SDKWrapper.isRewardedVideoAdReady("p_rv"));
        assertTrue(Manage.showOtherClickAd1("o1"));
        settle();
        assertEquals(1, shows("p_rv"));
        assertTrue(TestHost.rewards.isEmpty());
        assertEquals(0, EssFourteen.clickTimes);
    }

    @Test
    public void timerFallsBackToInfvWithoutNtd() {
        // With ntd removed and fv_aotu mapped to p_timer, firstEnterAd(true) shows no p_infv and
        // sets no ntd flag. The timer tick then shows p_infv, clears the timer point and stamps
        // the timer clock again.
        start("ntd", null, "fv_aotu", "p_timer");
        Manage.firstEnterAd(true);
        advance(1000);
        assertEquals(0, shows("p_infv"));
        assertFalse(SDKWrapperConfig.getInstance().getJsonObject().optBoolean("ntdwuwuwu"));

        Manage.showTimingTask();
        Common.getInstance().setLastTimerTime(System.currentTimeMillis() - 100_000);
        advance(1000);
        assertEquals(1, shows("p_infv"));
        assertFalse(Common.getInstance().isShowTimerPoint());
        assertTrue(System.currentTimeMillis() - Common.getInstance().getLastTimerTime() < 10_000);
    }

    @Test
    public void pauseIconPreloadsRv2AndItsTapShowsRv2WithTheExitDialog() throws Exception {
        // control3 is added only for this test. The pause icon preloads p_rv2, and the tap on the
        // exit float shows it together with a dialog and no reward.
        start("control3", "p_c3");
        Manage.showPauseIcon(10, 20);
        settle();
        assertTrue(SDKWrapper.isRewardedVideoAdReady("p_rv2"));
        Object exitFloat = TestHost.get(Strategy.class, "exitFloat");
        java.lang.reflect.Field view = exitFloat.getClass().getDeclaredField("view");
        view.setAccessible(true);
        ((View) view.get(exitFloat)).performClick();
        settle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, shows("p_rv2"));
        assertTrue(TestHost.rewards.isEmpty());
    }
}
