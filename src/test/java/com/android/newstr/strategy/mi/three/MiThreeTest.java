/*
 * Robolectric tests for mi.three route level, other-click, reward, timer-2, native-banner and
 * splash calls through Manage. The asserts read TestHost's show counts and reward log, the stamps
 * Common keeps, and the activities the application started. Each test steps the clock with advance
 * or settle between calls, so listeners can stamp times and reload what closed.
 */
package com.android.newstr.strategy.mi.three;

import static com.android.newstr.TestHost.advance;
import static com.android.newstr.TestHost.json;
import static com.android.newstr.TestHost.position;
import static com.android.newstr.TestHost.put;
import static com.android.newstr.TestHost.rewards;
import static com.android.newstr.TestHost.settle;
import static com.android.newstr.TestHost.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.newstr.TestHost;
import com.android.newstr.config.Common;
import com.android.newstr.manage.Manage;
import com.changwansk.sdkwrapper.HotSplashActivity;
import com.changwansk.sdkwrapper.SDKWrapper;
import com.changwansk.sdkwrapper.SDKWrapperConfig;
import com.ydtx.ad.ydadlib.NtdSplashActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MiThreeTest {

    @Before
    public void resetPackageStatics() {
        // Each static here would keep its value from the previous test, so they go back to empty
        // lists, empty maps and zero stamps.
        ToLoad.hasLoad = false;
        ToLoad.useChoicesList.clear();
        ToLoad.useGroupList.clear();
        ToShow.lastTouchTwoNtd = 0;
        ToShow.lunChoiceMap.clear();
        MiThree.lastLoadAllNtd = 0;
        MiThree.lastActiveClosure = 0;
    }

    /** A placement position whose day limit is the choice ToShow.toChoice plays outside region 0. */
    private static JSONObject choice(int interval, int choice) {
        JSONObject p = position(interval);
        put(p, "dayLimits", choice);
        return p;
    }

    /** Starts mi.three with the game running for 100 s already (past fvstrart and the timers). */
    private static void start(JSONObject config, JSONObject positions) {
        // Every start maps ntd2banner's ntd to nb2. The test without a second native banner calls
        // TestHost.start directly instead.
        put(config, "ntd2banner", json("ntd", "nb2"));
        TestHost.start("mi.three", config, positions);
        Common.getInstance().setGamestarttime(ago(100_000));
    }

    private static long ago(long ms) {
        return System.currentTimeMillis() - ms;
    }


    @Test
    public void levelAdShowsItsChoiceAndWaitsOnTheLevelTimeItsListenerStamps() {
        // choice(0, 2) has no interval, and choice 2 shows the fv position f1, as the counts below
        // show.
        JSONObject lv = choice(0, 2);
        start(json("LV_INTERVAL", "lv", "fv", "f1"), json("lv", lv, "f1", position(0, 5)));
        // 1.5 s lets f1 load before the first show.
        advance(1500);

        assertTrue(Manage.showLevelAd("l"));
        settle();
        assertEquals(1, shows("f1"));
        advance(1000);
        // fullListener stamped the level time at the show: the 2 s mutual gap holds the next back
        assertFalse(Manage.showLevelAd("l"));
        // Backdating the level stamp by 100 s passes the gap.
        Common.getInstance().setLastLevelTime(ago(100_000));
        assertTrue(Manage.showLevelAd("l"));
        settle();
        assertEquals(2, shows("f1"));

        // region 0 (REGION disabled): the probability chooses, and a level ad waits 35 s
        put(SDKWrapperConfig.getInstance().getJsonObject(), "REGION", "off");
        put(lv, "probability", 0.02);
        advance(1000);
        // 20 s is short of the 35 s wait, and 40 s is past it.
        Common.getInstance().setLastLevelTime(ago(20_000));
        assertFalse(Manage.showLevelAd("l"));
        Common.getInstance().setLastLevelTime(ago(40_000));
        assertTrue(Manage.showLevelAd("l"));
        settle();
        assertEquals(3, shows("f1"));
    }

    @Test
    public void rewardSucceedsAndFailsUntilTheClosedVideoIsReloaded() {
        start(json("rv", "r1"), json("r1", position(0, 4)));
        advance(2000);

        assertTrue(Manage.showReward("r"));
        settle();
        assertEquals(Arrays.asList("success"), rewards);
        // The used-up video fails at once: the fail is logged before any settle.
        assertFalse(Manage.showReward("r"));
        assertEquals(Arrays.asList("success", "fail"), rewards);
        // One second reloads r1. After that the reward succeeds again, and r1 has two shows.
        advance(1000);
        assertTrue(Manage.showReward("r"));
        settle();
        assertEquals(Arrays.asList("success", "fail", "success"), rewards);
        assertEquals(2, shows("r1"));
    }

    @Test
    public void otherClickShowsTheInterstitialThenWaitsItsInterval() {
        // choice(30, 1) gives a 30 s interval, and choice 1 shows the in position i1.
        start(json("OTHER_INTERVAL", "oc", "in", "i1"), json("oc", choice(30, 1), "i1", position(0, 3)));
        advance(1500);

        assertTrue(Manage.showOtherClickAd("o"));
        settle();
        assertEquals(1, shows("i1"));
        advance(1000);
        // interstitialListener stamped the other-click time, which OTHER_INTERVAL's 30 s reads
        assertFalse(Manage.showOtherClickAd("o"));
        // Backdating the other-click stamp by 100 s passes the interval.
        Common.getInstance().setLastotherTime(ago(100_000));
        assertTrue(Manage.showOtherClickAd("o"));
        settle();
        assertEquals(2, shows("i1"));
    }

    @Test
    public void timer2RunsMiThreesOwnCheck() {
        // choice(10, 2) gives timer 2 a 10 s interval and the fv position f1.
        start(json("fv_aotu2", "t2", "fv", "f1"), json("t2", choice(10, 2), "f1", position(0, 5)));
        advance(1500);
        Manage.showTimingTask2();
        // Backdating timer 2's stamp makes its next tick due.
        Common.getInstance().setLastTimerTime2(ago(100_000));
        // a level ad just now: Strategy's own check would wait its 2 s mutual gap, MiThree's doesn't
        Common.getInstance().setLastLevelTime(System.currentTimeMillis());

        advance(1000);
        assertEquals(1, shows("f1"));
        // The tick restamped timer 2 within the last 10 s.
        assertTrue(Common.getInstance().getLastTimerTime2() > ago(10_000));
    }

    @Test
    public void nativeAdsReloadThroughTheirOwnListenersAfterAClickOrDismiss() {
        // choice 7 shows the first listed native, and 4 s lets the natives load.
        start(json("LV_INTERVAL", "lv", "ntdlists", "n1"),
                json("lv", choice(0, 7), "n1", position(0, 12), "nb2", position(0, 12)));
        advance(4000);

        assertTrue(Manage.showLevelAd("l"));
        settle();
        assertEquals(1, shows("n1"));
        // The native show stamps the level time as well.
        assertTrue(Common.getInstance().getLastLevelTime() > ago(10_000));
        // Calling the registered listener's onAdClicked, followed by a second of clock, reloads
        // n1, so the next level show finds it ready.
        ListenerHelper.ntdListener.onAdClicked("n1");
        advance(1000);
        Common.getInstance().setLastLevelTime(ago(100_000));
        assertTrue(Manage.showLevelAd("l"));
        settle();
        assertEquals(2, shows("n1"));

        // native banner 2: registered, shown and reloaded with ntd2Listener
        Manage.showNtdBanner2("b");
        settle();
        assertEquals(1, shows("nb2"));
        // A dismiss through ntd2Listener reloads nb2. The reload keeps the same listener under nb2
        // in SDKWrapper's private listeners map.
        ListenerHelper.ntd2Listener.onAdDissmiss("nb2");
        advance(1000);
        assertSame(ListenerHelper.ntd2Listener, ((Map<?, ?>) TestHost.get(SDKWrapper.class, "listeners")).get("nb2"));
        Manage.showNtdBanner2("b");
        settle();
        assertEquals(2, shows("nb2"));
    }

    @Test
    public void withoutASecondNativeBannerTheStartLoadsTheRestAndItsShowsAndHideDoNothing() {
        // Called directly, without start's ntd2banner, so no second native banner exists; the rest
        // still loads within 4 s.
        TestHost.start("mi.three", json("rv", "r1", "ntdlists", "n1"), json("r1", position(0, 4), "n1", position(0, 12)));
        advance(4000);
        assertTrue(TestHost.ready("n1"));
        assertTrue(TestHost.ready("r1"));
        Manage.showNtdBanner2("b");
        Manage.showNtdBanner2(80, 300, 100, 0, 0, 0, 0, true, "b");
        Manage.hideNtdBanner2();
        // None of the three banner-2 calls shows the native.
        assertEquals(0, shows("n1"));
    }

    @Test
    public void nativeSplashOpensBySpntdAndOrientation() {
        JSONObject sp = position(0, 12);
        // choice 4 opens the native splash given by spntd.
        start(json("LV_INTERVAL", "lv", "spntd", "sp"), json("lv", choice(0, 4), "sp", sp));
        // Right after start, sp is already ready and bound to ntdSpListener.
        assertTrue(Common.getInstance().getDataLists().stream()
                .anyMatch(a -> a.getPosId().equals("sp") && a.isReady() && a.getLinstener() == ListenerHelper.ntdSpListener));

        assertTrue(Manage.showLevelAd("l"));
        assertEquals(NtdSplashActivity.class.getName(), started().getComponent().getClassName());

        // In landscape, the same call starts HotSplashActivity instead.
        RuntimeEnvironment.setQualifiers("+land");
        assertTrue(Manage.showLevelAd("l"));
        assertEquals(HotSplashActivity.class.getName(), started().getComponent().getClassName());

        RuntimeEnvironment.setQualifiers("+port");
        // A disabled sp position starts no activity.
        put(sp, "enabled", false);
        Manage.showLevelAd("l");
        assertNull(started());
    }

    private static Intent started() {
        // Each call takes the next started intent off the queue. Each check therefore sees only
        // what started since the previous one, and null when nothing did.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
