package com.android.zeyizhuanka.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.android.zeyizhuanka.App;
import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.bean.ConstData;
import com.android.zeyizhuanka.bean.UserInfoModel;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * App-wide helpers: units, version, signing, weather icons, clipboard, files.
 */
public class AppUtils {

    /**
     * Level n (1 to 6) uses entry n − 1.
     */
    private static final String[] AIR_QUALITY_COLORS = {"#00E400", "#FFFF00", "#FF7E00", "#FF0000", "#99004C", "#7E0023"};

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // giving 5 instead of 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        // Same rounding: 5 px at density 1.5 is 3.33, giving 3.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * From Android 10 on, files go to the app's own external dir instead of shared storage.
     */
    public static boolean useAppSpecificStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static String getVersionName(Context context) {
        try {
            // Reads this app's own package. "" comes back only when the lookup throws.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Two lower-case hex digits per byte, leading zero kept (0x0a gives "0a"), so the
                // result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // An unchecked exception, so callers have no checked exception to handle.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lower-case hex MD5 of the items written one after another.
     */
    public static String md5OfList(List<String> items) {
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            // No separator: ["ab", "c"] and ["a", "bc"] give the same hash.
            sb.append(item);
        }
        return md5(sb.toString());
    }

    /**
     * Time stamp sent as "signdate" next to a sign, e.g. "20240501134501".
     */
    public static String getSignDate() {
        return DateUtils.formatCurrentDate(ConstData.TIME_FORMAT_YYYYMMDDHHMMSS);
    }

    /**
     * Request sign: MD5 of action type, reference number, sign date and the user's mid.
     */
    public static String generateSign(Context context, String actionType, String refSysNo, String signDate) {
        // Order and no separator are part of the sign. Anyone checking it must join the same four
        // values the same way.
        return md5(actionType + refSysNo + signDate + UserInfoModel.getMid(context));
    }

    /**
     * Id of the mipmap or drawable named like the file part of the text
     * ("/x/icon_tab_home_day.png" looks for icon_tab_home_day); null when there is none.
     */
    public static Integer getResourceId(String name) {
        // With no slash, lastIndexOf gives -1 and the whole text is kept.
        String resName = name.substring(name.lastIndexOf("/") + 1);
        if (resName.contains(".")) {
            // Cut at the first dot: "a.b.png" looks for a.
            resName = resName.substring(0, resName.indexOf("."));
        }
        Context context = App.getInstance();
        int id = context.getResources().getIdentifier(resName, "mipmap", context.getPackageName());
        if (id == 0) {
            // A mipmap wins over a drawable of the same name.
            id = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        }
        return id == 0 ? null : id;
    }

    /**
     * Mipmap for a weather code. kind 0: weather icon yfan_weather_icon_<code>; 1: page
     * background yfan_weather_bg_<code>; 2: life index icon yfan_life_icon_<code>; 3: air quality
     * icon yfan_aqi_icon_<code>. A "_<dailyType>" variant (day/night) is preferred when present.
     * Falls back to yfan_weather_bg_0 for backgrounds and 0 for the others.
     */
    public static int getWeatherResId(Context context, String code, String dailyType, int kind) {
        String[] prefixes = {"yfan_weather_icon_", "yfan_weather_bg_", "yfan_life_icon_", "yfan_aqi_icon_"};
        // kind must be 0 to 3. Any other value throws ArrayIndexOutOfBoundsException.
        String name = prefixes[kind] + code;
        int id = 0;
        if (!StringUtils.isNullOrBlank(dailyType)) {
            id = context.getResources().getIdentifier(name + "_" + dailyType, "mipmap", context.getPackageName());
        }
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        }
        // Only backgrounds fall back. Icons stay 0.
        if (id == 0 && kind == 1) {
            id = R.mipmap.yfan_weather_bg_0;
        }
        return id;
    }

    public static void setWeatherIcon(Context context, ImageView view, String code, String dailyType, int kind) {
        int id = getWeatherResId(context, code, dailyType, kind);
        if (id == 0) {
            // Cleared, so the view does not keep an earlier icon.
            view.setImageDrawable(null);
        } else {
            view.setImageResource(id);
        }
    }

    /**
     * AQI level colour for quality type "1" (优) to "6" (严重); grey for anything else.
     */
    public static int getAirQualityColor(String qualityType) {
        try {
            // null, non-numbers and out-of-range levels all throw here and end as grey.
            return Color.parseColor(AIR_QUALITY_COLORS[Integer.parseInt(qualityType.trim()) - 1]);
        } catch (Exception e) {
            return Color.GRAY;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The path when the file is there, else null.
     */
    public static String getExistingFilePath(String path) {
        return new File(path).exists() ? path : null;
    }

    /**
     * Saves the URL's body to the path; false when the download fails.
     */
    public static boolean downloadFile(String url, String path) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // Any status other than 200 returns false before the file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File file = new File(path);
            // Creates missing folders. FileOutputStream replaces an existing file.
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Fetches and decodes an image URL; null on failure. Call off the main thread.
     */
    public static Bitmap loadBitmap(String url) {
        try {
            InputStream in = new URL(url).openStream();
            // decodeStream also gives null for data that is not an image.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Creates the folders the app saves logs and pictures into.
     */
    public static void setupAppEnv(Context context) {
        String[] dirs = {ConstData.getLogLocation(context), ConstData.getFirstRefreshLocation(context),
                ConstData.getAppBottomPic(context), ConstData.getFirstBottomLocation(context),
                ConstData.getDetailImagesLocation(context)};
        for (String dir : dirs) {
            // mkdirs does nothing for existing folders, so this can run at every start.
            new File(dir).mkdirs();
        }
    }

    /**
     * The channel written in the manifest's meta-data under key; "" when absent.
     */
    public static String getUmengChannel(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data at all. Number values come back
            // as their digits.
            Object channel = info.metaData == null ? null : info.metaData.get(key);
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static String getClipboardText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        // Only the first clip item is read. A clip without text gives "", never null.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    /**
     * Puts the text on the clipboard and shows tipMsg as a toast when it is not blank.
     */
    public static void copyToClipboard(Context context, String text, String tipMsg) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        if (!StringUtils.isNullOrBlank(tipMsg)) {
            Toast.makeText(context, tipMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cuts the list into pages of size items; the last page may be shorter.
     */
    public static <T> List<List<T>> splitList(List<T> list, int size) {
        List<List<T>> pages = new ArrayList<List<T>>();
        // size must be positive. For example, 5 items in pages of 2 give pages of 2, 2 and 1.
        for (int i = 0; i < list.size(); i += size) {
            // Each page is a copy, not a view, so later changes to list do not reach the pages.
            pages.add(new ArrayList<T>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return pages;
    }

    /**
     * Shows the text and shrinks the font so that it fits in maxWidth pixels.
     */
    public static void bindBadgeText(TextView badge, int maxWidth, String text) {
        badge.setText(text);
        float width = badge.getPaint().measureText(text);
        // The font only shrinks: 120 px of text in 90 px scales the size by 0.75. It never grows
        // back, so a later, shorter text keeps the smaller size.
        if (width > maxWidth) {
            badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, badge.getTextSize() * maxWidth / width);
        }
    }

    /**
     * After a change of user, drops the replies cached for the previous one.
     */
    public static void syncUserState(Context context) {
        // Only the default cache file is cleared. Helpers opened under other names keep their
        // entries.
        ActivityHelper.getInstance(context).clear();
    }

    public static void hideSoftInput(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Empties the cache folders and Glide's disk cache. Call off the main thread.
     */
    public static void clearAppCache(Context context) {
        FileUtils.clearCache(context);
        FileUtils.clearExternalCache(context);
        // Glide requires clearDiskCache to run on a background thread.
        Glide.get(context).clearDiskCache();
    }
}
