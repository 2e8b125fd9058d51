/*
 * Handles a tap on the head ad: it logs the click, runs the banner's action with the activity's
 * extraBundle, and records the article id for the day and the banner with BannerSelector. A second
 * later it has the activity rebuild the head ad from the container and list that showFloatAd gave
 * it.
 */
package com.android.zeyizhuanka.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.android.zeyizhuanka.bean.BannerModel;
import com.android.zeyizhuanka.util.BannerSelector;
import com.android.zeyizhuanka.util.DailyRecords;

import java.util.List;

class HeadAdClickListener implements View.OnClickListener {

    final BaseActivity baseActivity;
    final BannerModel model;
    final FrameLayout layout;
    final List list;

    HeadAdClickListener(BaseActivity act, BannerModel model, FrameLayout layout, List list) {
        this.baseActivity = act;
        this.model = model;
        this.layout = layout;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        baseActivity.trackPageEvent(baseActivity, "page_ad", "页面广告", "headad", model.getBanner_title());
        baseActivity.handleBannerAction(this.model, this.baseActivity.extraBundle);
        DailyRecords.addDailyUnique(baseActivity, "base_head_ad_list", model.getArticle_id());
        BannerSelector.recordShown(baseActivity, model);
        // reload ads after 1sec
        baseActivity.floatAdView.postDelayed(new HeadAdRefreshTask(this), 1000);
    }
}
