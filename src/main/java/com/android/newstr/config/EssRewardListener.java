package com.android.newstr.config;

/**
 * The rewarded listener of the ess strategies' 233 positions. Besides RewardListener's state it
 * keeps Common's essRewardShowing, which Common.eSSRvRunnable reads before it reports a failure.
 * Once the video has closed or failed, RewardListener has reported its result, so the pending
 * failure check is dropped.
 */
public class EssRewardListener extends RewardListener {

    @Override
    public void onAdShow(String pos) {
        // Set before the base callback, so eSSRvRunnable sees the video as showing from here on.
        Common.getInstance().setEssRewardShowing(true);
        super.onAdShow(pos);
    }

    @Override
    public void onAdClose(String pos) {
        ended();
        super.onAdClose(pos);
    }

    @Override
    public void onVideoError(String pos) {
        ended();
        super.onVideoError(pos);
    }

    /**
     * Clearing the flag and removing the runnable together means no failure is reported after
     * RewardListener has reported the result.
     */
    private static void ended() {
        Common.getInstance().setEssRewardShowing(false);
        Common.eSSRvHandler.removeCallbacks(Common.eSSRvRunnable);
    }
}
