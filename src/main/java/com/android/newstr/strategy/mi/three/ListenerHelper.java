package com.android.newstr.strategy.mi.three;

import com.android.newstr.config.FullListener;
import com.android.newstr.config.InterstitialListener;
import com.android.newstr.config.NtdListener;
import com.android.newstr.config.RewardListener;

/**
 * Shared listener instances for this strategy, handed to Common when a slot is registered or
 * loaded. MiThree, ToLoad and ToShow read only what the base listeners keep: the AdData ready and
 * showing state, the reload after a close or click, showingFv/showingRv, the place times stamped by
 * goPlace and the reward result. So none of them adds to its base class.
 */
class ListenerHelper {
    /**
     * Bound to the "rv" and "rv2" slots, type 4.
     */
    static RewardListener rewardListener = new RewardListener();

    /**
     * Bound to the "fv" and "fv2" slots, type 5, and to the "fv" reload that showPauseIcon asks for.
     */
    static FullListener fullListener = new FullListener();

    /**
     * Bound to the "in" and "in2" slots, type 3.
     */
    static InterstitialListener interstitialListener = new InterstitialListener();

    /**
     * One instance serves every "ntdlists" and "nbn" position.
     */
    static NtdListener ntdListener = new NtdListener();

    /**
     * Kept apart from ntdListener for the "ntd2banner" slot, which is registered, loaded and shown
     * with it.
     */
    static NtdListener ntd2Listener = new NtdListener();

    /**
     * Bound to the native splash position "spntd", which ToLoad preloads and
     * ToShow.openLandscapeNtdSplash loads and opens.
     */
    static NtdListener ntdSpListener = new NtdListener();
}
