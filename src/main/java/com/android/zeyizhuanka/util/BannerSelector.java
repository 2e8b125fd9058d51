package com.android.zeyizhuanka.util;

import android.content.Context;

import com.android.zeyizhuanka.bean.BannerModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Picks which banner of an ad slot to show: one not yet used today, so that after a click the
 * slot moves on to the next banner. When all were used, the whole list is offered again.
 */
public class BannerSelector {

    /**
     * Settings key of the DailyRecords list of banner ids used today.
     */
    private static final String SHOWN_KEY = "banner_selector_shown";

    /**
     * The first unused banner, or a random one of them when random is true; null for an empty
     * list.
     */
    public static BannerModel selectBanner(Context context, List<BannerModel> banners, boolean random) {
        if (banners == null || banners.isEmpty()) {
            return null;
        }
        List<BannerModel> fresh = new ArrayList<BannerModel>();
        for (BannerModel banner : banners) {
            // Banners with the same id (same article, or the same picture when there is no
            // article) count as one.
            if (!DailyRecords.hasDailyRecord(context, SHOWN_KEY, idOf(banner))) {
                fresh.add(banner);
            }
        }
        if (fresh.isEmpty()) {
            // Once all are used, a banner is still returned rather than none.
            fresh.addAll(banners);
        }
        return random ? fresh.get(new Random().nextInt(fresh.size())) : fresh.get(0);
    }

    public static void recordShown(Context context, BannerModel banner) {
        // Called from the banner tap in DialogUtils, so only opening a banner marks it. Showing or
        // closing it does not.
        DailyRecords.addDailyUnique(context, SHOWN_KEY, idOf(banner));
    }

    private static String idOf(BannerModel banner) {
        // Falls back to the picture URL when the banner has no article id.
        return StringUtils.isNullOrBlank(banner.getArticle_id()) ? banner.getBanner_pic() : banner.getArticle_id();
    }
}
