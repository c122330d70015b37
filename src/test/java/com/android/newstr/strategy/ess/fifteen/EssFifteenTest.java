package com.android.newstr.strategy.ess.fifteen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.newstr.TestHost;
import com.android.newstr.config.Common;
import com.android.newstr.manage.Manage;
import com.changwansk.sdkwrapper.SDKWrapperConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EssFifteenTest {

    /** Every position is named like its config key; the level checks have interval 0. */
    private static void start() {
        TestHost.start("ess.fifteen",
                TestHost.json("infv", "infv", "infv2", "infv2", "OTHER_INFV", "oi", "OTHER_INFV2", "oi2",
                        "rv", "rv", "RV_233", "rv233", "LV_INTERVAL", "lvi", "fvstrart", "fvs", "mutualTime", "mt"),
                TestHost.json("infv", TestHost.position(0, 15), "infv2", TestHost.position(0, 15),
                        "oi", TestHost.position(0, 24), "oi2", TestHost.position(0, 24),
                        "rv", TestHost.position(0, 4), "rv233", TestHost.position(0, 4),
                        "lvi", TestHost.position(0), "fvs", TestHost.position(0), "mt", TestHost.position(0)));
    }

    @Test
    public void levelAdShowsInfvElseInfv2AndTheCloseEndsTheLevelFlow() {
        start();
        // Nothing is preloaded for the level: the miss asks both to load.
        assertFalse(Manage.showLevelAd("lv"));
        TestHost.advance(1000);
        assertTrue(Manage.showLevelAd("lv"));
        TestHost.settle();
        assertEquals(1, TestHost.shows("infv"));
        // The close clears the level flag and sets the no-ad-dialog flag.
        assertFalse(Common.getInstance().isShowLevel());
        assertTrue(Common.getInstance().isCantoNoadDialog());
        // infv reloads 1 s after its close, so infv2 takes this one.
        assertTrue(Manage.showLevelAd("lv"));
        TestHost.settle();
        assertEquals(1, TestHost.shows("infv"));
        assertEquals(1, TestHost.shows("infv2"));
    }

    @Test
    public void rewardSucceedsFailsAtOnceOrFallsBackToRv233() {
        start();
        Manage.firstEnterAd(false);
        TestHost.settle();
        assertTrue(Manage.showReward("r"));
        TestHost.settle();
        assertEquals(Arrays.asList("success"), TestHost.rewards);
        // rv is used up and 233 is off.
        assertFalse(Manage.showReward("r"));
        // The fail is reported at once, without a settle.
        assertEquals(Arrays.asList("success", "fail"), TestHost.rewards);
        // With 233 on, RV_233 is handed the show; the failure waits 9 s for it to start.
        SDKWrapperConfig.getInstance().setVendors(false, false, false, false, true);
        assertTrue(Manage.showReward("r"));
        // At 8 s the fail is still pending, and it arrives at 9 s.
        TestHost.advance(8000);
        assertEquals(2, TestHost.rewards.size());
        TestHost.advance(1000);
        assertEquals(Arrays.asList("success", "fail", "fail"), TestHost.rewards);
    }

    @Test
    public void otherClickShowsOtherInfvElseOtherInfv2OutsideTheInterval() {
        start();
        // OTHER_INFV2 is preloaded at once, OTHER_INFV 4 s after the start.
        assertTrue(Manage.showOtherClickAd("o"));
        TestHost.settle();
        assertEquals(0, TestHost.shows("oi"));
        assertEquals(1, TestHost.shows("oi2"));
        // A second call inside the other-click interval is refused. Backdating and 4 s more let
        // OTHER_INFV load.
        assertFalse(Manage.showOtherClickAd("o"));
        Common.getInstance().setLastotherTime(System.currentTimeMillis() - 100_000);
        TestHost.advance(4000);
        assertTrue(Manage.showOtherClickAd("o"));
        TestHost.settle();
        assertEquals(1, TestHost.shows("oi"));
        assertEquals(1, TestHost.shows("oi2"));
    }
}
