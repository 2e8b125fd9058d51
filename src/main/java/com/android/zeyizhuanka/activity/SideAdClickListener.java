/*
 * Handles taps on a side ad placed by showSideAd and holds that ad's index, animation flag,
 * tracking keys, banner and list. An animated ad (needAnim "1") opens only when tapped during its
 * rotation phase; other taps replay the animation. Opening logs the click under adKey, records the
 * article id under listKey, runs the banner without a bundle and refreshes that side a second
 * later.
 */
package com.android.zeyizhuanka.activity;

import android.view.View;

import com.android.zeyizhuanka.bean.BannerModel;
import com.android.zeyizhuanka.util.BannerSelector;
import com.android.zeyizhuanka.util.DailyRecords;

import java.util.List;

class SideAdClickListener implements View.OnClickListener {
    final BaseActivity baseActivity;
    final int index;
    final String needAnim;
    final String adKey;
    final BannerModel model;
    final String listKey;
    final List list;
    final int anchorIndex;

    SideAdClickListener(BaseActivity baseActivity, int index, String needAnim, String adKey, BannerModel model, String listKey, List<BannerModel> list, int anchorIndex) {
        this.baseActivity = baseActivity;
        this.index = index;
        this.needAnim = needAnim;
        this.adKey = adKey;
        this.model = model;
        this.listKey = listKey;
        this.list = list;
        this.anchorIndex = anchorIndex;
    }

    @Override
    public void onClick(View v) {
        // adAnimating is true only while the ad rotates, so tapping an animated ad before or after
        // that phase restarts the slide and rotation instead of opening it.
        if (!baseActivity.adAnimating[index] && "1".equals(needAnim)) {
            baseActivity.animateAdButton(baseActivity.sideAdViews[this.index], this.index, this.anchorIndex);
        } else {
            baseActivity.trackPageEvent(baseActivity, "page_ad", "页面广告", this.adKey, this.model.getBanner_title());
            DailyRecords.addDailyUnique(baseActivity, this.listKey, this.model.getArticle_id());
            baseActivity.handleBannerClick(this.model);
            BannerSelector.recordShown(baseActivity, this.model);
            // reload ads after 1sec
            baseActivity.sideAdViews[this.index].postDelayed(new SideAdRefreshTask(this), 1000);
        }
    }
}
