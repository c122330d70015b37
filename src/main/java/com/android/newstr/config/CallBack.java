package com.android.newstr.config;

/**
 * Hands the result of a rewarded video on to the game, through the one listener the host sets.
 */
public class CallBack {

    public interface RewardResultListener {
        void onRewardSuccess();

        void onRewardFail();
    }

    /**
     * One listener at a time: a later setListener replaces it, and null drops all results.
     */
    private static RewardResultListener listener;

    public static void setListener(RewardResultListener rewardResultListener) {
        listener = rewardResultListener;
    }

    /**
     * Without a listener the result is dropped.
     */
    public static void RewardCallBackSeccess() {
        if (listener != null) {
            listener.onRewardSuccess();
        }
    }

    public static void RewardCallBackFail() {
        if (listener != null) {
            listener.onRewardFail();
        }
    }
}
