/*
 * Drives the shared reward, full-screen and ess reward listeners directly with position names. It
 * then checks the flags they leave in the Common singleton, the AdData entries that TestHost.entry
 * returns, and the results that TestHost.rewards collects for the game. Each test starts from a
 * fresh ess.eight host, calls listener methods in the order an ad would report them, and reads the
 * state after each step.
 */
package com.android.newstr.config;

import static com.android.newstr.TestHost.advance;
import static com.android.newstr.TestHost.entry;
import static com.android.newstr.TestHost.json;
import static com.android.newstr.TestHost.position;
import static com.android.newstr.config.CommonTest.settleUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.newstr.TestHost;
import com.android.newstr.entity.AdData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The state the shared listeners keep in Common and the AdData list. */
@RunWith(RobolectricTestRunner.class)
public class ListenersTest {

    /** ess.eight preloads infv and registers rv. */
    @Before
    public void setUp() {
        TestHost.start("ess.eight", json("rv", "p_rv", "infv", "p_infv"),
                json("p_rv", position(0, 4), "p_infv", position(0, 15)));
    }

    /**
     * Four rounds run on one listener. A show then close with no completion, a skip before the
     * close, and an error while the game waits at the reward place each add one "fail". A
     * level-point video adds nothing.
     */
    @Test
    public void rewardListenerFailsAnEarlyCloseASkipOrAnErrorAndCreditsAnUnrequestedVideoToItsPlace() {
        Common common = Common.getInstance();
        RewardListener listener = new RewardListener();
        // With the callback flag on, a close that no onVideoComplete came before counts as a
        // failure and clears the flag.
        common.setRvCallBack(true);
        listener.onAdShow("p_rv");
        assertTrue(common.isShowingRv());
        listener.onAdClose("p_rv");
        assertFalse(common.isShowingRv());
        assertFalse(common.isRvCallBack());
        assertEquals(asList("fail"), TestHost.rewards);

        common.setRvCallBack(true);
        listener.onAdShow("p_rv");
        listener.onSkippedVideo("p_rv");
        listener.onAdClose("p_rv");
        assertEquals(asList("fail", "fail"), TestHost.rewards);

        // The callback flag is off here, so the failure below comes from goPlace being reward. The
        // error also resets goPlace to none.
        common.setRvCallBack(false);
        common.setGoPlace(Common.GoPlace.reward);
        listener.onVideoError("p_rv");
        assertEquals(asList("fail", "fail", "fail"), TestHost.rewards);
        assertEquals(Common.GoPlace.none, common.getGoPlace());

        // A video the level point showed reports nothing to the game.
        TestHost.rewards.clear();
        common.setShowLevel(true);
        // It starts from false, so the last assertion shows that the close turned the dialog flag
        // back on.
        common.setCantoNoadDialog(false);
        listener.onAdShow("p_rv");
        listener.onVideoComplete("p_rv");
        listener.onAdClose("p_rv");
        assertEquals(Collections.emptyList(), TestHost.rewards);
        assertFalse(common.isShowLevel());
        assertTrue(common.getLastLevelTime() > 0);
        assertTrue(common.isCantoNoadDialog());
    }

    /**
     * Show marks the fullscreen flag, the last fullscreen and level times, and the entry. Close
     * clears the entry's ready and showing flags and its load time, and the entry is ready again
     * about a second later.
     */
    @Test
    public void fullListenerKeepsShowingFvTheLastFullscreenTimeAndTheEntry() {
        Common common = Common.getInstance();
        FullListener listener = new FullListener();
        common.setShowLevel(true);
        listener.onFullScreenAdShow("p_infv");
        assertTrue(common.isShowingFv());
        long shown = common.getLastFvShowTime();
        // Allows up to 10 s between the show and this read, for slow machines.
        assertTrue(System.currentTimeMillis() - shown < 10_000);
        assertTrue(common.getLastLevelTime() > 0);
        assertTrue(entry("p_infv").isShowing());

        listener.onFullScreenAdClose("p_infv");
        assertFalse(common.isShowingFv());
        assertTrue(common.getLastFvShowTime() >= shown);
        AdData infv = entry("p_infv");
        assertFalse(infv.isReady());
        assertFalse(infv.isShowing());
        assertEquals(0, infv.getLastloadtime());
        // Moves the clock past the one-second delay, then polls until the reload finishes.
        advance(1000);
        settleUntil(infv::isReady);
        assertTrue(infv.isReady());
    }

    /**
     * Show and close each cancel the pending failure check. An unanswered check adds a "fail" once
     * its 9 s pass.
     */
    @Test
    public void essRewardListenerHoldsThenDropsThePendingFailureCheck() {
        Common common = Common.getInstance();
        EssRewardListener listener = new EssRewardListener();
        Common.eSSRvHandler.postDelayed(Common.eSSRvRunnable, 9000);
        listener.onAdShow("p_rv");
        assertTrue(common.isEssRewardShowing());
        // Advancing exactly 9000 ms reaches the moment the posted check would run.
        advance(9000);
        assertEquals(Collections.emptyList(), TestHost.rewards);

        Common.eSSRvHandler.postDelayed(Common.eSSRvRunnable, 9000);
        listener.onAdClose("p_rv");
        assertFalse(common.isEssRewardShowing());
        advance(9000);
        assertEquals(Collections.emptyList(), TestHost.rewards);

        // Unanswered, the check reports a failure after 9 s.
        Common.eSSRvHandler.postDelayed(Common.eSSRvRunnable, 9000);
        advance(9000);
        assertEquals(asList("fail"), TestHost.rewards);
    }
}
