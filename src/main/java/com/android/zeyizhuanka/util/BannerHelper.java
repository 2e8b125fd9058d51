/*
 * Remembers which banner URLs were shown today in one preference string: the date in yyyy-MM-dd
 * form followed by 'url,' entries. It also formats counts in units of 万 (ten thousand).
 */
package com.android.zeyizhuanka.util;

import android.content.Context;

public class BannerHelper {

    public static boolean isBannerShown(Context context, String bannerUrl) {

        // A blank URL counts as already shown.
        if (StringUtils.isNullOrBlank(bannerUrl))
            return true;

        String flag = SharedPrefs.getString(context, "banner_flag_show", "");
        String today = DateUtils.formatCurrentDate("yyyy-MM-dd");

        return  !StringUtils.isNullOrBlank(flag) && flag.startsWith(today)
                && flag.contains(bannerUrl+",");
    }

    public static void markBannerShown(Context context,String bannerUrl) {
        if (StringUtils.isNullOrBlank(bannerUrl))
            return;

        String flag = SharedPrefs.getString(context, "banner_flag_show", "");
        String today = DateUtils.formatCurrentDate("yyyy-MM-dd");

        String result;
        if (StringUtils.isNullOrBlank(flag)) {
            result = today+","+bannerUrl+",";
        } else {
            result = flag;
            // A record from another day is discarded and restarted with this URL. A same-day
            // record only gets 'url,' appended when it is absent.
            if (!flag.startsWith(today)) {
                result = today+","+bannerUrl+",";
            }
            if (!result.contains(bannerUrl+",")) {
                result += bannerUrl+",";
            }
        }


        SharedPrefs.putString(context, "banner_flag_show", result);
    }


    public static String formatViewCount(String count) {

        return formatCount(count , true);
    }

    public static String formatCount(String count , boolean isViewCount) {

        try {
            int ic = Integer.parseInt(count);
            // Below 10000, negatives included, the input string is returned as given.
            if (ic < 10000) {
                return (isViewCount ? "浏览：" : "")+count;
            }

            float fc = ic;
            float afterc = fc / 10000;

            // Example: '123456' gives 12.3456, formatted '12.3', returned as '12.3万'. '20000'
            // gives '2.0', trimmed to '2万'. Unparseable input is returned unchanged.
            String tmp = !isViewCount?String.format("%.1f", afterc): String.format("浏览：%.1f", afterc);
            if (tmp.endsWith(".0")) {
                tmp = tmp.substring(0, tmp.length() - 2);
            }

            return tmp + "万";
        } catch (Exception e) {

        }
        return count;
    }

}
