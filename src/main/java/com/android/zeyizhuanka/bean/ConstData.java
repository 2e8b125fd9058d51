/*
 * Central holder of string keys, numeric codes, user-facing messages, ad slot identifiers and
 * storage paths used across the app, plus static helpers that pick a storage directory. Each path
 * getter makes the same choice in order. When AppUtils.useAppSpecificStorage() is false and
 * PermissionUtils reports storage permission, it returns a shared-storage constant built from
 * Environment.getExternalStorageDirectory(). Otherwise it asks the context for its app-specific
 * external files directory under YFAN_WEATHER, and if that throws, it builds a literal
 * /sdcard/Android/data/<package>/files path by hand. The class has no instance state; its few
 * non-final static fields are process-wide switches that any caller may change.
 */
package com.android.zeyizhuanka.bean;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;

import com.android.zeyizhuanka.App;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.PermissionUtils;

public class ConstData {

    /**
     * Keys naming page advertising slots: PAGE_AD for the group and one key for each slot
     * position. Lookups match the string value, not the field name, so the values must stay
     * exactly as written.
     */
    public static final String PAGE_AD = "page_ad";
    public static final String PAGE_AD_HEAD = "headad";
    public static final String PAGE_AD_LEFT_TOP_AD = "left_top_ad";
    public static final String PAGE_AD_CHAPING = "chaping";
    public static final String PAGE_AD_RIGHT_TOP_AD = "right_top_ad";
    public static final String PAGE_AD_LEFT_BOTTOM_AD = "left_bottom_ad";
    public static final String PAGE_AD_XIAOHONGBAO = "xiaohongbao";

    //控制是否显示分享界面
    public static final String APP_SHARE_UI_SHOW_FLAG = "app_share_ui_show_flag";

    //ip地址
    public static final String QMM_I_HOST = "qmm_i_host";
    //端口
    public static final String QMM_I_PORT = "qmm_i_port";
    /**
     * Further keys in the same group as QMM_I_HOST and QMM_I_PORT; like those, they hold key names
     * rather than the settings themselves.
     */
    public static final String QMM_I_IS_TEST = "qmm_i_is_test";
    public static final String QMM_I_SHOW_TRACK = "qmm_i_show_track";

    /**
     * Key for a flag about the permission tips dialog; it is the lookup name, not the stored flag.
     */
    public static final String PERMISSION_TIPS_DIALOG_FLAG = "permission_tips_dialog_flag";

    /**
     * Ad platform identifiers; NativeExpressPosID holds the same text as TODAYAD, TONGYIAD and
     * AIRAD further down.
     */
    public static final String APPID = "YOUR_GDT_APP_ID";
    public static final String NativeExpressPosID = "YOUR_NATIVE_EXPRESS_POS_ID";
    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";
    public static final String ListNativeID = "YOUR_LIST_NATIVE_ID";
    public static final String VideoAdID = "YOUR_VIDEO_AD_ID";
    public static final String TAG_MIN_APP = "openMinApp";
    public static final String APP_BOTTOM_NO_DATA = "app_bottom_no_data";
    /**
     * NET_DEFAULT_ERROR_MSG, NET_LINKED_ERROR_MSG, URL_ERROR_MSG and URL_NULL_ERROR_MSG all carry
     * identical text, so changing the message means editing each of them.
     */
    public static final String NET_DEFAULT_ERROR_MSG = "亲，网络好像走丢了(T＿T)";
    public static final String NET_LINKED_ERROR_MSG = "亲，网络好像走丢了(T＿T)";
    public static final String URL_ERROR_MSG = "亲，网络好像走丢了(T＿T)";
    //apk文件下载用
    public static final String FILE_APK_DOWNLOAD = Environment.getExternalStorageDirectory() + "/YFAN_WEATHER/Download/Apk";
    /**
     * Parameter names for the URL, page index and page size; REQUEST_LIMIT is the page size value
     * itself, held as the string 20, so callers needing a number must parse it.
     */
    public static final String REQUEST_URL = "url";
    public static final String REQUEST_PAGE = "pageindex";
    public static final String REQUEST_SIZE = "pagesize";
    public static final String REQUEST_LIMIT = "20";
    /**
     * Non-final and false by default, so any code may switch it at run time; the change is
     * process-wide and resets to false when the class is next loaded.
     */
    public static boolean YFAN_WEATHER_SHOW_TRACK = false;
    //微信APPID
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final String YFAN_WEATHER_SCHEME = "zeyizhuanka";
    public static final String YFAN_WEATHER_HOST = "www.weather-app.example";
    /**
     * A compile-time constant false, so other classes inline its value and must be recompiled if
     * it is changed.
     */
    public static final boolean YFAN_WEATHER_INNER = false;



    /**
     * Mutable debug switch, false until some caller sets it; unlike YFAN_WEATHER_INNER it is read
     * at run time, not inlined.
     */
    public static boolean YFAN_WEATHER_DEBUG = false;

    public static final String APP_SHARE_TYPE = "app_share_type";

    /**
     * Codes held as strings; 10001 to 10004 form one range, while USER_ACTION_TYPE is 50003,
     * beside QUERY_COIN_HEAD 50004 and VIDEO_AD_AWARD 50007 below.
     */
    public static final String CHECK_TODAY_WEATHER_NO = "10001";
    public static final String CHECK_AIR_QUALITY_NO = "10002";
    public static final String USER_ACTION_TYPE = "50003";
    public static final String CHECK_DAY_15_WEATHER_NO = "10003";
    public static final String CHECK_HUANGLI_NO = "10004";
    /**
     * Date-format patterns: the first two have no separators and yield 8 and 14 digit strings,
     * while the dashed forms add separators and a space before the time.
     */
    public static final String TIME_FORMAT_YYYYMMDD = "yyyyMMdd";
    public static final String TIME_FORMAT_YYYYMMDDHHMMSS = "yyyyMMddHHmmss";
    public static final String TIME_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";
    public static final String TIME_FORMAT_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    public static final String ANDROID_UPDATE_VERSION_C = "android_update_version_c"; //C端版本升级信息
    public static final String ANDROID_UPDATE_VERSION_UC = "android_update_version_uc"; //UC版本升级信息
    public static final String ANDROID_VERSION = "android_version";
    public static final String HOME_LITTLE_BANNER_NAME = "三宫格";
    public static final String HOME_MENU_NAME = "首页底部分栏";
    public static final String USER_CENTER_SETTING = "user_center_setting";
    public static final String WEBVIEW_URL = "webview_url";
    public static final String NEW_USER_FLAG = "new_user";
    public static final String TRACK_PRE_PAGE = "prepage";
    public static final String TRACK_CURRENT_PAGE = "currentpage";
    public static final String TRACK_PAGE = "页面";
    public static final String TRACK_CATEGORY = "子类";
    public static final String TRACK_CHANNEL = "渠道";
    public static final String TRACK_AREA = "区域";
    public static final String TRACK_USER_RETENTION_DAY = "track_user_retention_day";
    public static final String USER_LOGIN_TYPE_ID = "user_login_type";
    public static final String USER_LOGIN_TYPE_NAME = "用户登录类型";
    public static final String USER_LOGIN_TYPE_KEY = "type";
    public static final String HOME_BANNER_ROWS_NAME = "轮转图";
    public static final String HOME_BANNER_ROWS_KEY = "position";
    public static final String HOME_HOT_CATEGORY = "home_hot_category";
    public static final String HOME_HOT_CATEGORY_NAME = "热门分类";
    public static final String HOME_HOT_CATEGORY_KEY = "type";
    public static final String HOME_MENU_KEY = "menu";
    public static final String LOCATION_INFO = "location_info";
    public static final String IDENTIFIER = "identifier";
    public static final String IS_NEED_CACHE = "is_need_cache";
    public static final String KAI_PING_READ_NAME = "开屏_查看";
    public static final String KAI_PING_CLICK_NAME = "开屏_点击";
    public static final String PAGE_AD_NAME = "页面广告";
    public static final String BASE_RIGHT_TOP_AD_LIST = "base_right_top_ad_list";
    public static final String BASE_LEFT_TOP_AD_LIST = "base_left_top_ad_list";
    public static final String BASE_LEFT_BOTTOM_AD_LIST = "base_left_bottom_ad_list";
    public static final String BASE_RIGHT_AD_LIST = "base_right_ad_list";
    public static final String BASE_HEAD_AD_LIST = "base_head_ad_list";
    public static final String FRAGMENT_LEFT_TOP_AD_LIST = "fragment_left_top_ad_list";
    public static final String FRAGMENT_RIGHT_TOP_AD_LIST = "fragment_right_top_ad_list";
    public static final String FRAGMENT_LEFT_BOTTOM_AD_LIST = "fragment_left_bottom_ad_list";
    public static final String FRAGMENT_RIGHT_AD_LIST = "fragment_right_ad_list";
    public static final String HOME_MENU = "home_menu";
    public static final String USER_PICTURE_SEND_FLAG = "user_picture_send_flag";
    /**
     * As with USER_LOGIN_FLAG and the UER_ keys, lookups go by the string value, so each value
     * must stay spelled exactly as it is, even where it differs from the field name.
     */
    public static final String SHOW_TYPE = "shwo_type";
    public static final String UER_LOGO_URL = "uer_logo_url";
    public static final String UER_NICK_NAME = "uer_nick_name";
    public static final String IS_FIRST_LOAD = "is_first_load";
    public static final String IS_FIRST_LOAD_DATE = "is_first_load_date";
    public static final String IS_PUST = "is_push";
    public static final String USER_LOGIN_FLAG = "uer_login_flaSg";
    public static final String USER_LOGIN_OPENID = "login_openid";
    public static final String USER_LOGIN_MID = "login_mid";
    public static final String USER_LOGIN_TYPE = "login_type";
    public static final String URL_PARAMS = "url_params";
    public static final String URL_PARAMS_MAP = "url_params_map";
    public static final String SELECT_CITY_CURRENT_POSITION = "select_city_current_position";
    public static final String SELECT_CITY_DATA_ = "select_city_data_";
    public static final String COIN_FLAG = "coin_flag";
    public static final String IS_NEED_INVITE = "is_need_invite";
    public static final String HAS_SHARE = "hasShare";
    public static final String USER_EVERYDAY_LAUNCH_COUNT = "user_everyday_launch_count";
    public static final String APP_SHARE_PLATFORMS = "app_share_platforms";

    public static final String QMM_APP_UPDATE_INFO = "qmm_app_update_info";
    //是否需要发送邀请码
    public static final String IS_NEED_PHONE_INVITE = "is_send_phone_invite";
    public static final String APP_CP_SEPARATE_SECOND = "app_cp_separate_second";

    public static final String TENCENTAD_VISIBLETIME="tencentAD_visibleTime";
    public static final String TENCENTAD_KP_LOADTIME="tencentAD_kp_loadTime";
    public static final String APP_CP_PRE_SHOWED_TIME = "app_cp_pre_showed_time";

    public static final String DAY_15_WEATHER_DETAIL = "day_15_weather_detail";
    public static final String TODAY_WEATHER_DETAIL = "today_weather_detail";

    public static final String APP_DOWNLOAD_PAGE_URL = "app_download_page_url";
    public static final String TASK_DIALOG = "task_dialog";
    public static final String USER_ACTION = "user_action";

    public static final String SHOW_TENCENTAD_NEW = "show_tencentAD_new";
    public static final String HOME_MENU_DATA = "home_menu_data";

    /**
     * Cap of 8 on the number of selected cities; unlike most values here it is an int.
     */
    public static final int SELECT_CITY_MAX_NUM = 8;

    public static final String SEARCH_HISTORY = "search_history";

    public static final String FIRST_REQUEST_URL_OK_FLAG = "first_request_url_ok_flag";
    public static final String BANNER_FLAG_SHOW = "banner_flag_show";

    public static final String SAVE_FIRST_GUIDE_IMAGE = "save_first_guide_image";
    public static final String SAVE_FIRST_BOTTOM_IMAGE_FLAG = "save_first_bottom_image_flag";
    public static final String SAVE_FIRST_REFRESH_IMAGE_FLAG = "save_first_refresh_image_flag";
    public static final String SAVE_FIRST_BOTTOM_MENU_IMAGE_FLAG = "save_first_bottom_menu_image_flag";
    public static final String SAVE_COPY_TB_CALLBACK = "save_copy_tb_callback";
    public static final String SAVE_COPY_CALLBACK_FLAG = "save_copy_callback_flag";
    public static final String USER_EXIT_TIP = "user_exit_tip";
    public static final String SAVE_AUTO_UPDATE_IGNORE_FLAG = "save_auto_update_ignore_flag";
    public static final String REFSYSNO = "refsysno";

    public static final String NEED_GOTO_SCRATCH_CARD_COURSE = "need_goto_scratch_card_course";
    public static final String SHOW_SCRATCH_VIDEO_DIALOG = "show_scratch_video_dialog";

    public static final String SKIPTOPAGE = "skipToPage";
    public static final String SKIP_TO = "skip_to";
    public static final String SKIP_PAGE_NAME = "skip_page_name";
    public static final String SET_USER_PICTURE = "set_user_picture";
    public static final String NEED_REFRESH_SCRATCH_CARD_LIST = "need_refresh_scratch_card_list";
    public static final String IF_QUIET_TIME = "if_quiet_time";
    public static final String IF_RECEIVEPUSH = "if_receivepush";
    public static final String QUIET_TIME_FROM = "quiet_time_from";
    public static final String QUIET_TIME_TO = "quiet_time_to";

    public static final String IF_VOICE = "if_voice";
    public static final String IF_SHOCK = "if_shock";

    public static final String LOCATION_WEATHER_TODAY_INFO = "location_weather_today_info";
    public static final String LOCATION_WEATHER_DAY_15_INFO = "location_weather_day_15_info";
    public static final String BAR_PAGE = "bar_page";
    public static final String MSG_LOOK_TIME_PREFIX = "msg_look_time_prefix";
    public static final String CHAPING_SHOWED_DATA_NEW = "chaping_showed_data_new";

    public static final String SCRATCH_CARD = "scratch_card";
    public static final String MY_CENTER = "my_center";
    public static final String MY_MSG = "my_msg";
    public static final String MY_MSG_LIST = "my_msg_list";
    public static final String BAR = "bar";
    public static final String SKIP_TO_NEW_PAGE = "skip_to_new_page";

    public static final String ACTIONTYPE = "actiontype";
    public static final String ACTION_BY_NAME = "push";

    public static final String KAI_PING = "kai_ping";
    /**
     * about:blank is the standard browser URL for an empty page, usable where a URL is required
     * but nothing should load.
     */
    public static final String URL_NULL = "about:blank";
    public static final String SKIP_TITLE = "skip_title";
    public static final String QUERY_COIN_HEAD = "50004";
    public static final String QUETY_COIN_HEAD_RES = "10000";
    public static final String VIDEO_AD_AWARD = "50007";

    /**
     * TYPE has the same text, type, as USER_LOGIN_TYPE_KEY and HOME_HOT_CATEGORY_KEY, so these
     * three cannot be told apart by value.
     */
    public static final String TOKEN = "usertoken";
    public static final String UID = "uId";
    public static final String TYPE = "type";
    public static final String MSG_SHOW_TYPE = "msg_show_type";
    public static final String MSG_CENTER_LOOK_TIME = "msg_center_look_time";
    public static final String TAG_SYSNO = "tagSysNo";
    public static final String TAG_WEB = "web";
    public static final String KEY_WORD = "keyword";
    public static final String SEARCH_BRAND = "brand";
    public static final String USER_MAC = "user_mac";
    public static final String DEVICE_IMEI = "device_imei_1";
    public static final String DEVICE_OAID = "device_oaid";
    public static final String EMAIL = "email";
    public static final String TYPE_HOME_MENU = "weathertabbar";
    public static final String TYPE_KAI_JI = "weatherfirstpage";
    public static final String TYPE_YOU_HUI = "home";

    /**
     * WHAT
     */
    public static final int NO_NET_WHAT = 404;
    /**
     * Together with NO_NET_WHAT (404), these give three distinct int codes (404, 405, 406), so a
     * handler can branch on them with a switch.
     */
    public static final int NET_ERROR_WHAT = 405;
    public static final int NET_REQUEST_CANCEL_WHAT = 406;
    public static final String URL_NULL_ERROR_MSG = "亲，网络好像走丢了(T＿T)";

    /**
     * 登录信息
     */
    public static final String LOGIN_TYPE_WX_STR = "weixin";
    //登录结果 -1 失败   1 成功
    public static final int LOGIN_SUCCESS_FLAG = 1;
    public static final int LOGIN_FAIL_FLAG = -1;
    /**
     * Integer form of the WeChat login type, 4; LOGIN_TYPE_WX_STR is the matching text form.
     */
    public static final int LOGIN_TYPE_WX = 4;

    //底部类型
    public static final int BOTTOM_TYPE_HOME = 1;
    /**
     * Tab type codes are 1, 2, 4 and 5; no constant here uses 3.
     */
    public static final int BOTTOM_TYPE_ZDM = 2;
    public static final int BOTTOM_TYPE_MY = 4;
    public static final int BOTTOM_TYPE_SUPER_QUAN = 5;

    /**
     * Not final, so unlike the other constants it can be reassigned at run time, and readers see
     * whatever was last assigned.
     */
    public static String LOGIN_SUCCESS = "com.android.zeyizhuanka.action.LOGIN_SUCCESS";
    public static final String RECEIVED_ERROR = "网页加载失败";
    /**
     * 5 * 60 evaluates to 300.
     */
    public static final int YOUHUI_CACHE_EFFECTIVE_TIME = 5 * 60;

    /**
     * 广告位
     */
    public static final String TODAYAD = "YOUR_NATIVE_EXPRESS_POS_ID";
    /**
     * TODAYAD, TONGYIAD and AIRAD share one value with NativeExpressPosID, so these slots cannot
     * be told apart by identifier.
     */
    public static final String TONGYIAD = "YOUR_NATIVE_EXPRESS_POS_ID";
    public static final String AIRAD = "YOUR_NATIVE_EXPRESS_POS_ID";
    public static final String WHITE_AD = "YOUR_WHITE_AD_ID";
    public static final String BLACK_AD = "YOUR_BLACK_AD_ID";
    public static final String GUABAO_AD = "YOUR_GUABAO_AD_ID";
    public static final String GUABAO_VIDEO_AD = "YOUR_GUABAO_VIDEO_AD_ID";
    public static final String AWARD_VIDEO_ID = "YOUR_AWARD_VIDEO_ID";
    public static final String AWARD_AD_ID = "YOUR_AWARD_AD_ID";

    /**
     * bannerModle
     */
    public static final String BANNER_MODLE = "BannerModle";
    /**
     * Shared-storage paths computed once, when the class is first loaded. The getters below return
     * them only when shared storage is in use and permission is held. LOG_LOCATION alone ends with
     * a slash.
     */
    public static final String LOG_LOCATION = Environment.getExternalStorageDirectory() + "/YFAN_WEATHER/logs/";
    public static final String FIRST_GUIDE_LOCATION = Environment.getExternalStorageDirectory() + "/YFAN_WEATHER/firstGuide";
    public static final String FIRST_BOTTOM_LOCATION = Environment.getExternalStorageDirectory() + "/YFAN_WEATHER/firstBottomMenu";
    public static final String FIRST_REFRESH_LOCATION = Environment.getExternalStorageDirectory() + "/YFAN_WEATHER/firstRefreshPic";
    //下载的图片
    public static final String APP_BOTTOM_PIC = Environment.getExternalStorageDirectory() + "/YFAN_WEATHER/AppBottomPic";
    //图片下载路径
    public static final String DETAIL_IMAGES_LOCATION = Environment.getExternalStorageDirectory() + "/YFAN_WEATHER/Download/Image";

    /**
     * Payment outcomes; each constant's name() is its identifier as spelled, including cancle, so
     * valueOf needs that exact text.
     */
    public enum PayResult{
        /**
         * 成功
         */
        success,
        /**
         *失败
         */
        fail,
        /**
         * 取消
         */
        cancle,
        /**
         * 错误
         */
        error
    }
    /**
     * Returns the logs directory, either the shared LOG_LOCATION or the app-specific files
     * directory plus /logs. The shared form ends with a slash and the others do not, so callers
     * appending a file name must handle both.
     */
    public static String getLogLocation(@NonNull Context context){
        if(!AppUtils.useAppSpecificStorage()) {
            if (PermissionUtils.hasStoragePermission(context)) {
                return LOG_LOCATION;
            }
        }
        // getExternalFilesDir returns null when external storage is unavailable; the dereference
        // then throws, the empty catch swallows it, and control falls through to the literal path.
        try {
            return context.getExternalFilesDir("YFAN_WEATHER").getAbsolutePath() + "/logs";
        }catch (Exception e){

        }
        // Hand-built fallback: for a package named p it gives
        // /sdcard/Android/data/p/files/YFAN_WEATHER/logs, mirroring the app-specific layout
        // without asking the system.
        return "/sdcard/Android/data/"+context.getPackageName()+"/files/YFAN_WEATHER/logs";
    }
    /**
     * Same three-step choice as getLogLocation, ending in the firstRefreshPic folder.
     */
    public static String getFirstRefreshLocation(@NonNull Context context){
        if(!AppUtils.useAppSpecificStorage()) {
            if (PermissionUtils.hasStoragePermission(context)) {
                return FIRST_REFRESH_LOCATION;
            }
        }
        try {
            return context.getExternalFilesDir("YFAN_WEATHER").getAbsolutePath() + "/firstRefreshPic";
        }catch (Exception e){

        }
        return "/sdcard/Android/data/"+context.getPackageName()+"/files/YFAN_WEATHER/firstRefreshPic";
    }
    /**
     * Same choice again, for the AppBottomPic folder; the subfolder is only named here, not
     * created, so callers must create it before writing.
     */
    public static String getAppBottomPic(@NonNull Context context){
        if(!AppUtils.useAppSpecificStorage()) {
            if (PermissionUtils.hasStoragePermission(context)) {
                return APP_BOTTOM_PIC;
            }
        }
        try {
            return context.getExternalFilesDir("YFAN_WEATHER").getAbsolutePath() + "/AppBottomPic";
        }catch (Exception e){

        }
        return "/sdcard/Android/data/"+context.getPackageName()+"/files/YFAN_WEATHER/AppBottomPic";
    }
    /**
     * Same three-step choice, ending in the firstBottomMenu folder.
     */
    public static String getFirstBottomLocation(@NonNull Context context){
        if(!AppUtils.useAppSpecificStorage()) {
            if (PermissionUtils.hasStoragePermission(context)) {
                return FIRST_BOTTOM_LOCATION;
            }
        }
        try {
            return context.getExternalFilesDir("YFAN_WEATHER").getAbsolutePath() + "/firstBottomMenu";
        }catch (Exception e){

        }
        return "/sdcard/Android/data/"+context.getPackageName()+"/files/YFAN_WEATHER/firstBottomMenu";
    }
    /**
     * Takes no context and uses App.getInstance() for the permission check, the files directory
     * and the package name; the result ends in Download/Apk.
     */
    public static String getFileApkDownload() {
        if(!AppUtils.useAppSpecificStorage()) {
            if (PermissionUtils.hasStoragePermission(App.getInstance())) {
                return FILE_APK_DOWNLOAD;
            }
        }
        try {
            return App.getInstance().getExternalFilesDir("YFAN_WEATHER").getAbsolutePath() + "/Download/Apk";
        }catch (Exception e){

        }
        return "/sdcard/Android/data/"+App.getInstance().getPackageName()+"/files/YFAN_WEATHER/Download/Apk";
    }

    /**
     * The permission check uses App.getInstance(), while both paths come from the passed context;
     * the result ends in Download/Image.
     */
    public static String getDetailImagesLocation(@NonNull Context context){
        if(!AppUtils.useAppSpecificStorage()) {
            if (PermissionUtils.hasStoragePermission(App.getInstance())) {
                return DETAIL_IMAGES_LOCATION;
            }
        }
        try {
            return context.getExternalFilesDir("YFAN_WEATHER").getAbsolutePath() + "/Download/Image";
        }catch (Exception e){

        }
        return "/sdcard/Android/data/"+context.getPackageName()+"/files/YFAN_WEATHER/Download/Image";
    }

    /**
     * Has no shared-storage branch, so both results lie in the app-specific area. With version
     * name 2.1, for example, the path ends in YFAN_WEATHER/weather2.1.apk. The version name comes
     * from App.getInstance(), not from the passed context.
     */
    public static String getMyAppDownloadPath(@NonNull Context context){
        try {
            return context.getExternalFilesDir("YFAN_WEATHER").getAbsolutePath() + "/weather"+ AppUtils.getVersionName(App.getInstance())+".apk";
        }catch (Exception e){

        }
        // Used when the files directory cannot be obtained; it carries the same versioned file
        // name.
        return "/sdcard/Android/data/"+context.getPackageName()+"/files/YFAN_WEATHER/weather"+ AppUtils.getVersionName(App.getInstance())+".apk";
    }
}
