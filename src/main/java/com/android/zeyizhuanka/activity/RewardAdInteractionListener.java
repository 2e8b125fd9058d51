/*
 * Passes the outcome of a reward video that has been shown back to the activity held by the load
 * listener. A close after a verified reward counts as success. A playback error, or a close with
 * no verified reward, counts as failure.
 */
package com.android.zeyizhuanka.activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

class RewardAdInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    final RewardVideoLoadListener loadListener;
    /**
     * Stays false unless onRewardVerify passes true, so a close without that callback is reported
     * as an error.
     */
    private boolean rewardVerified = false;

    RewardAdInteractionListener(RewardVideoLoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdVideoBarClick() {
    }

    @Override
    public void onAdClose() {
        loadListener.activity.onRewardResult(!rewardVerified, loadListener.startScratch);
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError() {
        loadListener.activity.onRewardResult(true, loadListener.startScratch);
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        rewardVerified = rewardVerify;
    }

    @Override
    public void onSkippedVideo() {
    }
}
