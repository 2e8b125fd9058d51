/*
 * Reacts to the loading of a reward video for ScratchCardResultActivity. A load error reports
 * failure straight away. A loaded ad gets a RewardAdInteractionListener that reports back after
 * playback, and is then shown over the activity. startScratch is passed through so onRewardResult
 * can tell the video that unlocks scratching from the bonus video offered after the result.
 */
package com.android.zeyizhuanka.activity;

import com.android.zeyizhuanka.util.ToastUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

class RewardVideoLoadListener implements TTAdNative.RewardVideoAdListener {
    final ScratchCardResultActivity activity;
    final boolean startScratch;

    RewardVideoLoadListener(ScratchCardResultActivity activity, boolean startScratch) {
        this.activity = activity;
        this.startScratch = startScratch;
    }

    @Override
    public void onError(int code, String message) {
        activity.onRewardResult(true, startScratch);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        if (ttRewardVideoAd != null) {
            ttRewardVideoAd.setRewardAdInteractionListener(new RewardAdInteractionListener(this));
            ttRewardVideoAd.showRewardVideoAd(activity);
            // The hint toast appears only for the video that unlocks scratching.
            if (startScratch) {
                ToastUtils.showToast(activity, "视频结束后可继续刮卡");
            }
        }
    }

    @Override
    public void onRewardVideoCached() {
    }
}
