/*
 * Launch screen that chooses, on each start, between first-run guide pages with consent and
 * permission prompts, a returning-user splash built from the first server banner, an ad SDK
 * splash, or going straight to the main screen. onCreate seeds one-time data and branches; the
 * banner request posts its reply back through messageHandler, and onMessageReceived,
 * startGuideFlow and the permission callbacks all lead into enterWhenReady or finishSplash. Shared
 * flags (splashReady, dataReady, firstLaunch, imageShown, resumed, hasAdParams) gate each step, so
 * enterWhenReady acts only after both the short delay and the data step have completed. The splash
 * countdown is a Runnable on messageHandler, paused in onStop and restarted in onStart.
 */
package com.android.zeyizhuanka.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocationClient;
import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.bean.ADShowedModel;
import com.android.zeyizhuanka.bean.BannerModel;
import com.android.zeyizhuanka.bean.ConstData;
import com.android.zeyizhuanka.database.CityDao;
import com.android.zeyizhuanka.network.ApiRequest;
import com.android.zeyizhuanka.network.ApiUtils;
import com.android.zeyizhuanka.net.response.ResponseHandler;
import com.android.zeyizhuanka.util.AppUsageUtils;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.CityDataLoader;
import com.android.zeyizhuanka.util.DailyRecords;
import com.android.zeyizhuanka.util.DateUtils;
import com.android.zeyizhuanka.util.DialogUtils;
import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.StringUtils;
import com.android.zeyizhuanka.util.image.ImageCacheTrimmer;
import com.android.zeyizhuanka.view.CircleProgressView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import app.thread.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements SplashADListener so the SplashAD created in loadSplashAd reports its lifecycle back
 * to the onAD methods below.
 */
public class WelcomeActivity extends BaseActivity implements SplashADListener {
    private Dialog tipsDialog;
    private Dialog agreementDialog;
    private Dialog exitDialog;
    /**
     * MSG_ROWS_LOADED and MSG_URL_OK are the what codes given to the banner and config requests
     * and come back in onMessageReceived; MSG_SPLASH_TIMEOUT is posted by showSplashImage 3000 ms
     * after an image load starts.
     */
    private static final int MSG_ROWS_LOADED = 1;// 轮播数据拉取完成
    private static final int MSG_URL_OK = 3;
    private static final int MSG_SPLASH_TIMEOUT = 5;// 开屏页超时的消息


    private SplashAD splashAd;
    private TextView skipText;
    private ViewGroup splashContainer;

    private ImageView fullscreenImage;

    /**
     * Filled by onADTick with the seconds left, rounded; 4600 ms remaining shows 5.
     */
    private static final String SKIP_TEXT_FORMAT = "点击跳过 %d";
    /**
     * Milliseconds of ad display after which onADTick logs the ad as effectively shown; read from
     * preferences in setupSplashViews, default 3000.
     */
    private long visibleTime;
    private boolean hasAdParams = false;// banner提供参数控制
    private ImageView image_logo;
    // 倒计时进度条

    LinkedList<BannerModel> bannerList;
    private boolean dataReady = false;

    // 倒计时控制
    private int countdown = 24 * 10;
    private int elapsed = 0;
    private boolean tickerPaused = false;
    CircleProgressView progressView;
    /**
     * True when the launching intent carried isPause; finishSplash then just closes this screen
     * instead of opening the main one.
     */
    private boolean fromPause = false;
    /**
     * Set by SplashImageListener once the banner image is on screen; the timeout message ends the
     * splash only while this is still false.
     */
    boolean imageShown = false;

    /**
     * Cleared in onPause and set in onResume or onAdResumed; onAdResumed uses it so that ad
     * dismissal and returning to the foreground, whichever comes second, ends the splash.
     */
    public boolean resumed = false;
    private boolean splashReady = false;// 界面显示的开关
    // 引导页
    private ViewPager imagePager;
    /**
     * guideViews, guideImageIds and guideCount are index-aligned: view i shows image i, and
     * guideCount is the length of both arrays.
     */
    private View[] guideViews;// 引导项的视图
    private int[] guideImageIds;
    private GuidePagerAdapter pagerAdapter;
    private int guideCount;
    private GuidePageChangeListener pageChangeListener;
    /**
     * Guide views already selected once, so revisiting a page neither reloads its image nor
     * re-runs the last-page prompts.
     */
    private List<View> shownViews;

    private boolean firstLaunch;// 是否是首次启动
    /**
     * Codes 11 to 14 are tied to single entries of PERMISSIONS; REQ_PERMISSIONS is the code
     * requestMissingPermissions uses when it asks for several at once.
     */
    private static final int REQ_READ_PHONE_STATE = 11;// 请求手机识别码
    private static final int REQ_WRITE_STORAGE = REQ_READ_PHONE_STATE + 1;// 请求SD卡写入权限
    private static final int REQ_FINE_LOCATION = REQ_WRITE_STORAGE + 1;
    private static final int REQ_COARSE_LOCATION = REQ_FINE_LOCATION + 1; // 粗略定位
    private static final int REQ_PERMISSIONS = 20;
    /**
     * Pairs a manifest permission with the message used when the user must be told why it is
     * needed, plus its request code.
     */
    public static class PermissionItem {
        public String permission;
        public String message;
        public int requestCode;
        public PermissionItem(String permission, String message, int requestCode) {
            this.permission = permission;
            this.message = message;
            this.requestCode = requestCode;
        }
    }
    /**在<uses-permission>中允许的权限项*/
    private static PermissionItem[] PERMISSIONS = new PermissionItem[] {
        new PermissionItem(Manifest.permission.READ_PHONE_STATE, "您需要向我们授权设备信息才能正常访问App哦", REQ_READ_PHONE_STATE),
        new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "您需要向我们定位才能正常访问App哦", REQ_WRITE_STORAGE),
        new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "您需要向我们定位才能正常访问App哦", REQ_FINE_LOCATION),
        new PermissionItem(Manifest.permission.ACCESS_COARSE_LOCATION, "您需要向我们定位才能正常访问App哦", REQ_COARSE_LOCATION)
    };
    /**
     * Rationale dialog built by showPermissionDialog, kept so onDestroy can dismiss it.
     */
    private Dialog permissionDialog;
    /**
     * Key looked up in a banner's banner_params JSON; any non-blank value marks the banner as an
     * ad slot.
     */
    private static String AD_FLAG_KEY = "adFlag";

    private ApiRequest requestTask;
    private AMapLocationClient locationClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the task root and was started as the launcher's MAIN entry,
        // the app already has a task running; finishing here returns the user to it instead of
        // restarting the welcome flow.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        // The city table is imported only while the loaded flag is "0"; the table is cleared
        // first, and the flag is written only after loadCityData returns, so a run that stops
        // midway imports again next time.
        if ("0".equals(SharedPrefs.getString(this, "isLoaded" + "WeatherAreaCode.xlsx", "0"))) {
            //  加载城市code表
            CityDao.clear(this);
            CityDataLoader.loadCityData(this, "WeatherAreaCode.xlsx");
            SharedPrefs.putString(this, "isLoaded" + "WeatherAreaCode.xlsx", "1");
        }
        // Debug flags and the server host and port are applied before initLaunchState builds the
        // banner request URL.
        loadDebugConfig();
        setFullScreenNoTitle();
        setContentView(R.layout.a_show_images);
        AppUsageUtils.fetchOaid(this);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_DUM_NORMAL);
        AppUtils.setupAppEnv(this);
        // Extras may be null; fromPause and the page-tracking name then keep their defaults.
        extraBundle = this.getIntent().getExtras();
        if (null != extraBundle) {
            fromPause = extraBundle.getBoolean("isPause", false);
        }
        // 广点通 广告开 or 不开启
        if (fromPause && "1".equals(SharedPrefs.getString(this, "show_tencentAD_new", "0"))) {
            // A pause-triggered start with the remote switch on goes straight to the ad SDK
            // splash, skipping launch counting, guide pages and the banner request; every other
            // start runs the normal launch flow.
            showSplashAd(0);
        } else {
            initLaunchState();
        }
        // 异步清理过期的广告展示记录
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // The stored value has the form prefix_jsonArray; splitting with limit 2 keeps any
                // later underscores inside the JSON. Entries whose end time is more than 7 days
                // (604,800,000 ms) in the past are removed and the value is rewritten with the
                // same prefix. Any parse or storage error is swallowed, leaving the old value in
                // place.
                try {
                    String history = SharedPrefs.getString(WelcomeActivity.this, "chaping_showed_data_new", "");
                    if (!StringUtils.isNullOrBlank(history)) {
                        String[] split = history.split("_", 2);
                        // A value without an underscore gives one part and is left untouched.
                        if (2 == split.length) {
                            JSONArray jsonArrayHis = new JSONArray(split[1]);
                            List<ADShowedModel> itemList = JsonUtil.jsonArrayToList(jsonArrayHis, ADShowedModel.class);
                            Iterator<ADShowedModel> itt = itemList.iterator();
                            while (itt.hasNext()) {
                                ADShowedModel shownAd = itt.next();
                                // 当前时长减去过期时长，过期的移除
                                if (System.currentTimeMillis() - shownAd.getEndTime() > 7l * 24 * 3600 * 1000) {
                                    itt.remove();
                                }
                            }
                            String listJson = JsonUtil.listToJson(itemList, new TypeToken<LinkedList<ADShowedModel>>() {

                            }.getType());
                            SharedPrefs.putString(WelcomeActivity.this, "chaping_showed_data_new", split[0] + "_" + listJson);
                        }
                    }
                } catch (Exception e1) {
                }
            }
        });
    }

    /**
     * Normal start path: increments the stored launch counter, hands deep links to
     * handleSchemeLaunch, records first-run data, starts the banner request or marks data ready,
     * then starts the guide flow.
     */
    private void initLaunchState() {
        //计算当天启动次数
        try {
            // A stored value that does not parse as an int is replaced by "1", counting this
            // launch.
            int appLaunchCount = Integer.parseInt(SharedPrefs.getString(this, "user_everyday_launch_count", "0"));
            appLaunchCount += 1;
            SharedPrefs.putString(this, "user_everyday_launch_count", appLaunchCount + "");
        } catch (Exception e) {
            SharedPrefs.putString(this, "user_everyday_launch_count", "1");
        }
        // A deep link that handleUri reports as fully handled closes this screen before any
        // first-run or banner work.
        boolean finishFlag = handleSchemeLaunch();
        if (finishFlag) {
            finish();
        } else {
            // 标记是否是第一次载入
            if ("0".equals(SharedPrefs.getString(this, "is_first_load", "0"))) {
                // 记录第一次加载时间
                SharedPrefs.putString(this, "is_first_load_date", DateUtils.formatCurrentDate("yyyyMMddHHmmss"));
                registerSuperProperty(this, "reg-date", DateUtils.formatCurrentDate("yyyyMMdd"));
                SharedPrefs.putString(this, "new_user", "1");
                //注册渠道名称
                registerSuperProperty(this, "渠道", AppUtils.getUmengChannel(this, "UMENG_CHANNEL"));
                // firstLaunch keeps enterWhenReady from acting, so a first run leaves only through
                // the guide page prompts; splashReady is set now because no delay step runs on
                // this path.
                firstLaunch = true;
                splashReady = true;
                // 加载引导页图片资源
                guideImageIds = new int[] { R.mipmap.startpage };
            } else {
                firstLaunch = false;
                // Returning users get no guide pages; startGuideFlow does not build the pager for
                // them.
                guideImageIds = new int[] {};
            }
            // Without Wi-Fi no banner request is made, so dataReady is set here or
            // enterWhenReady could never pass.
            if (isWifiConnected()) {
                requestBannerData();
            } else {
                dataReady = true;
            }
            startGuideFlow();
        }
    }
    /**
     * Banner list URL for the identifier weatherfirstpage; the LinkedHashMap keeps parameters in
     * insertion order.
     */
    private String buildFirstPageUrl() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // 加载天气页
        params.put("identifier", "weatherfirstpage");
        return ApiUtils.buildUrl(this, ApiUtils.BANNER_LIST_URL, params);
    }

    /**
     * 检查启动方式
     * @return true表示不必继续初始化工作，直接退出
     */
    private boolean handleSchemeLaunch() {
        // Only intents using the app's own zeyizhuanka scheme are handled; handleUri's result
        // decides whether this screen should close.
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        // 取URL值
        if (!StringUtils.isNullOrBlank(scheme) && "zeyizhuanka".equals(scheme)) {
            Uri data = intent.getData();
            return handleUri(data);
        }
        return false;
    }

    /**
     * Its MSG_URL_OK reply makes onMessageReceived store first_request_url_ok_flag as "1", so
     * onPermissionsReady stops sending it after the first success; failed replies are dropped and
     * the request is sent again on a later run.
     */
    private void requestConfigUrl() {
        String url = ApiUtils.buildUrl(this, ApiUtils.CALLBACK_URL, null);
        ApiRequest configRequest = new BannerRequestTask(this, url, messageHandler, MSG_URL_OK);
        configRequest.setCacheCallback(new RowsResponseHandler());
        configRequest.execute();
    }

    private void requestBannerData() {
        // Kept in requestTask; the reply comes back as MSG_ROWS_LOADED after RowsResponseHandler
        // has turned it into a rows bundle.
        requestTask = new BannerRequestTask(this, buildFirstPageUrl(), messageHandler, MSG_ROWS_LOADED);
        requestTask.setCacheCallback(new RowsResponseHandler());
        requestTask.execute();
    }

    /**
     * Returning users wait 100 ms on the calling thread and then try to enter; the attempt passes
     * only if data is already ready, otherwise the banner reply calls tryEnterMain again. An
     * interrupt leads to the same two steps. First-time users get the guide pager instead.
     */
    private void startGuideFlow() {
        // 如果不是第一次启动，休息一会儿进入主窗口
        if (!firstLaunch) {
            try {
                Thread.sleep(100);
                this.splashReady = true;
                tryEnterMain();
            } catch (InterruptedException e) {
                this.splashReady = true;
                tryEnterMain();
            }
        } else {
            // 第一次进入，设置视图
            findImagePager();
            buildGuidePages(this.getLayoutInflater());
        }
    }

    /**
     * 构建引导页
     * @param inflater
     */
    private void buildGuidePages(LayoutInflater inflater) {
        // One inflated view per guide image; nothing is loaded into it until onPageSelected
        // selects it.
        this.guideCount = guideImageIds.length;
        this.guideViews = new View[this.guideCount];
        this.shownViews = new LinkedList<View>();
        for (int i = 0; i < this.guideCount; i++) {
            View view = inflater.inflate(R.layout.item_show_image, null);
            // 首次进入APP，设置一个跳过
            if (firstLaunch && i == this.guideCount - 2) {
                // A view gets this skip handler only at index guideCount - 2; with the single
                // guide image set in initLaunchState that index is -1, so the loop attaches it to
                // no view.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goes to the main screen with state "0", then marks the first run as
                        // done.
                        navigateMain("0");
                        SharedPrefs.putString(WelcomeActivity.this, "is_first_load", "1");
                    }
                });
            }
            this.guideViews[i] = view;
        }
        this.pagerAdapter = new GuidePagerAdapter();
        this.pageChangeListener = new GuidePageChangeListener();

        this.imagePager.setAdapter(this.pagerAdapter);
        // setOnPageChangeListener does not report the page already showing, so page 0 is selected
        // by hand below; with one guide page this runs the last-page prompts at once.
        this.imagePager.setOnPageChangeListener(this.pageChangeListener);
        // 显示第一页
        this.pageChangeListener.onPageSelected(0);
    }

    /**
     * 切换视图的简化监听，配合ViewPager
     * @see ViewPager.OnPageChangeListener
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 什么也不做
        }

        @Override
        public void onPageSelected(final int position) {
            // A page already in shownViews was set up before, so its image and any last-page
            // prompts are not repeated.
            if (WelcomeActivity.this.shownViews.contains(WelcomeActivity.this.guideViews[position])) {
                return;
            }

            WelcomeActivity.this.shownViews.add(WelcomeActivity.this.guideViews[position]);
            // Guide images are drawee views loaded from resources only on first selection.
            ImageCacheTrimmer.loadResourceImage((SimpleDraweeView) (WelcomeActivity.this.guideViews[position].findViewById(R.id.inv_image)), guideImageIds[position]);
            // Last page: on a first run whose tips dialog was never accepted, show it; otherwise
            // go straight to the permission step on API 23 and up, or, below API 23 where
            // permissions are granted at install, end the splash after 200 ms and mark the first
            // run done.
            if (position == WelcomeActivity.this.guideCount - 1) {
                // 第一次进入app,并且权限提示还没有弹出过
                if ("0".equals(SharedPrefs.getString(WelcomeActivity.this, "is_first_load", "0")) && "0".equals(SharedPrefs.getString(WelcomeActivity.this, "permission_tips_dialog_flag", "0"))) {
                    // The first listener is acceptance: it stores the tips flag so the dialog is
                    // not shown again, then runs the same permission-or-finish step. The second
                    // listener is refusal and opens a confirm dialog that either leads on to an
                    // exit prompt or returns to the tips dialog.
                    tipsDialog = DialogUtils.showTipsDialog(WelcomeActivity.this, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SharedPrefs.putString(WelcomeActivity.this, "permission_tips_dialog_flag", "1");
                            DialogUtils.dismissDialog(tipsDialog);
                            // Runtime permissions exist from API 23 (M); below that, after a 200
                            // ms pause the splash ends and is_first_load becomes "1" so later
                            // starts skip the guide.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestMissingPermissions();
                            } else {
                                try {
                                    Thread.sleep(200);
                                    WelcomeActivity.this.splashReady = true;
                                    finishSplash();
                                } catch (InterruptedException e) {
                                    WelcomeActivity.this.splashReady = true;
                                    finishSplash();
                                }
                                SharedPrefs.putString(WelcomeActivity.this, "is_first_load", "1");
                            }

                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            DialogUtils.dismissDialog(tipsDialog);
                            // Its first listener opens the exit prompt and its second reshows the
                            // tips dialog; the tips dialog was only dismissed, so the same
                            // instance is shown again.
                            agreementDialog = DialogUtils.createConfirmDialog(WelcomeActivity.this, "您需要同意用户协议及隐私政策\n才能继续使用应用", "若您不同意用户协议及隐私政策，很遗憾我们将无法为您提供服务", "仍不同意", "查看协议", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    DialogUtils.dismissDialog(agreementDialog);
                                    // Exit prompt: the first listener closes this screen, the
                                    // second goes back to the tips dialog.
                                    exitDialog = DialogUtils.createConfirmDialog(WelcomeActivity.this, "亲，要不要再想想", "", "退出应用", "再次查看", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            DialogUtils.dismissDialog(exitDialog);
                                            finish();
                                        }
                                    }, new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            DialogUtils.dismissDialog(exitDialog);
                                            DialogUtils.showDialog(tipsDialog);
                                        }
                                    });
                                    DialogUtils.showDialog(exitDialog);
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    DialogUtils.dismissDialog(agreementDialog);
                                    DialogUtils.showDialog(tipsDialog);
                                }
                            });
                            DialogUtils.showDialog(agreementDialog);

                        }
                    });
                } else {
                    // Reached when this is not a first run or the tips dialog was already
                    // accepted, so the consent step is skipped.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        try {
                            Thread.sleep(200);
                            WelcomeActivity.this.splashReady = true;
                            finishSplash();
                        } catch (InterruptedException e) {
                            WelcomeActivity.this.splashReady = true;
                            finishSplash();
                        }
                        SharedPrefs.putString(WelcomeActivity.this, "is_first_load", "1");
                    } else {
                        requestMissingPermissions();
                    }

                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 什么也不做
        }
    }

    /**
     * 显示下一个视图
     */
    final void finishSplash() {
        // Screens opened for a pause close and reveal whatever was beneath them; normal starts
        // open the main screen with state "1".
        if (fromPause) {
            finish();
        } else {
            navigateMain("1");
        }
    }

    /**
     * 把APP需要的权限请求一下
     */
    private void requestMissingPermissions() {
        // Collects only the PERMISSIONS entries not yet granted and asks for them together under
        // REQ_PERMISSIONS; if none are missing it goes straight to onPermissionsReady. Any
        // Throwable is only logged.
        try {
            List<String> plist = new ArrayList<String>();
            for (PermissionItem p : PERMISSIONS) {
                int hasPermission = ContextCompat.checkSelfPermission(WelcomeActivity.this, p.permission);
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    plist.add(p.permission);
                }
            }

            int n = plist.size();
            if (n > 0) {
                String[] permissions = new String[n];
                plist.toArray(permissions);
                ActivityCompat.requestPermissions(this, permissions, REQ_PERMISSIONS);
            } else {
                onPermissionsReady();
            }
        } catch (Throwable e) {
            Log.e("checkPermissions", "", e);
        }
    }

    /**
     * Request code for the app settings screen; onActivityResult rechecks every permission when
     * the user comes back.
     */
    private final static int PERMISSION_SETTING = 123;

    /**
     * 申请权限失败，打开设置界面
     * @param requestCode
     * @return 是否成功打开设置界面
     */
    private boolean openAppSettings(int requestCode) {
        // Opens this app's system details page through its package: URI; returns false if the
        // intent cannot be started.
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + this.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            this.startActivityForResult(intent, requestCode);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back from settings: continue only if every PERMISSIONS entry is now granted, otherwise
        // show a toast and close without asking again.
        if (requestCode == PERMISSION_SETTING) {
            if (hasAllPermissions()) {
                onPermissionsReady();
            } else {
                Toast.makeText(this, "部分权限被拒绝获取，退出", Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns false at the first PERMISSIONS entry not granted, true only when all four are.
     */
    private boolean hasAllPermissions() {
        boolean hasPermission;
        for (PermissionItem p : PERMISSIONS) {
            hasPermission = ContextCompat.checkSelfPermission(this, p.permission) == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限已经准备妥当，继续进行
     */
    private void onPermissionsReady() {
        // The config request is sent until one reply has succeeded. The 100 ms sleep runs on the
        // calling thread before the splash ends, and is_first_load is written after finishSplash
        // returns.
        if ("0".equals(SharedPrefs.getString(WelcomeActivity.this, "first_request_url_ok_flag", "0"))) {
            requestConfigUrl();
        }

        try {
            Thread.sleep(100);
            WelcomeActivity.this.splashReady = true;
            finishSplash();
        } catch (InterruptedException e) {
            WelcomeActivity.this.splashReady = true;
            finishSplash();
        }
        SharedPrefs.putString(WelcomeActivity.this, "is_first_load", "1");
    }

    /**
     * 获取权限对应的提示语
     */
    private String getPermissionMessage(String permission) {

        // Linear search of PERMISSIONS; a permission not listed gives null, which then becomes the
        // dialog message.
        if (PERMISSIONS != null) {
            for (PermissionItem p : PERMISSIONS) {
                if (p != null && p.permission != null && p.permission.equals(permission)) {
                    return p.message;
                }
            }
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Codes 11 to 13 look only at the first result. A denial for which a rationale should be
        // shown opens the explaining dialog; a denial without one (the user chose not to be asked
        // again, or the system forbids asking) shows a toast and opens app settings. A grant still
        // rechecks all PERMISSIONS, since other entries may be missing.
        switch (requestCode) {
            case REQ_READ_PHONE_STATE:
            case REQ_WRITE_STORAGE:
            case REQ_FINE_LOCATION:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // 没给权限
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        this.showPermissionDialog(getPermissionMessage(permissions[0]));
                    } else {
                        Toast.makeText(this, "部分权限被拒绝获取，将会会影响后续功能的使用，建议重新打开", Toast.LENGTH_LONG).show();
                        openAppSettings(PERMISSION_SETTING);
                    }
                } else {
                    // 授权后，需要再次check
                    if (hasAllPermissions()) {
                        onPermissionsReady();
                    } else {
                        requestMissingPermissions();
                    }
                }
                break;
            case REQ_PERMISSIONS:
                // Only the first denied permission is acted on, then the method returns; an empty
                // result, as when the request is interrupted, skips the loop and falls to the
                // recheck below, which asks again.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            this.showPermissionDialog(getPermissionMessage(permissions[i]));
                        } else {
                            Toast.makeText(this, "部分权限被拒绝获取，将会会影响后续功能的使用，建议重新打开", Toast.LENGTH_LONG).show();
                            openAppSettings(PERMISSION_SETTING);
                        }
                        return;
                    }
                }
                if (hasAllPermissions()) {
                    onPermissionsReady();
                } else {
                    requestMissingPermissions();
                }
                break;
        }
    }


    /**
     * The first listener gives up with a toast and closes this screen; the second asks for the
     * missing permissions again.
     */
    private void showPermissionDialog(String message) {
        permissionDialog = DialogUtils.createConfirmDialog(this, "权限申请", message, "取消", "去设置", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
                showToast("权限尚未开启，无法使用应用");
                finish();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
                // 申请
                requestMissingPermissions();
            }
        });
        permissionDialog.show();
    }

    @Override
    public void onDestroy() {
        // Open dialogs are dismissed so none outlives this activity's window; the location client
        // is released only if one was created.
        super.onDestroy();
        DialogUtils.dismissDialog(permissionDialog);
        DialogUtils.dismissDialog(tipsDialog);
        DialogUtils.dismissDialog(agreementDialog);
        DialogUtils.dismissDialog(exitDialog);
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and HOME are consumed, so the user cannot back out of the welcome flow; other keys
        // keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onADClicked() {
        // "1" is logged as an ad click.
        trackSplashAdEvent("1");
    }

    @Override
    public void onADDismissed() {
        Log.e("AD_DEMO", "SplashADDismissed");
        // Goes through onAdResumed, so the splash ends now only if this screen is in the
        // foreground; if the user is away after an ad click, it ends on return in onResume.
        onAdResumed();
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADLoaded(long expireTimestamp) {

    }

    @Override
    public void onADPresent() {
        // The skip text was handed to the SDK as its skip view in loadSplashAd; it is revealed
        // only once the ad shows, and the empty event code logs a successful display.
        skipText.setVisibility(View.VISIBLE);// 广告展示后把跳过按钮显示出来
        trackSplashAdEvent("");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // The first tick's remaining time is the reference. When more than visibleTime has passed
        // since it, "2" is logged once. Example: first tick 5000, visibleTime 3000, a tick at 1900
        // gives 3100 > 3000 and logs; skipReported stops later ticks from logging again.
        Log.e("AD_DEMO", "onADTick" + millisUntilFinished);
        if (skipText != null) {
            if (firstTick > 0) {
                if (!skipReported && firstTick - millisUntilFinished > visibleTime) {
                    trackSplashAdEvent("2");
                    skipReported = true;
                }
            } else {
                firstTick = millisUntilFinished;
            }

            skipText.setText(String.format(SKIP_TEXT_FORMAT, Math.round(millisUntilFinished / 1000f)));
        }
    }

    @Override
    public void onNoAD(AdError error) {
        // No ad to show, so the splash ends immediately.
        Log.e("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(), error.getErrorMsg()));
        finishSplash();
    }
    /**
     * -1 means no tick seen yet; the first tick with a positive remaining time replaces it.
     */
    private long firstTick = -1;// 分析开屏显示成功，是否有效
    private boolean skipReported = false;

    /**
     * 显示全屏广告
     * @param type 0为腾讯广告
     */
    private void showSplashAd(final int type) {
        // No banner is passed, so pickAdKey can only return the default position id for this type.
        setupSplashViews(null, type);
    }

    /**聚合的开屏 特别规划展示的条件*/
    private void showBannerAd(final BannerModel bannerModel) {
        // Only banners whose params carry adFlag become an SDK splash. hasAdParams is never
        // cleared, so once set it stays true for this activity, and enterWhenReady then returns
        // without showing the image.
        checkAdFlag(bannerModel);// 检查属性值是否是广告
        if (hasAdParams) {
            //  展示广告
            setupSplashViews(bannerModel, 0);
        }
    }

    private void checkAdFlag(BannerModel bannerModel) {
        String bannerParams = bannerModel.getBanner_params();
        String adFlag = JsonUtil.getJsonValue(bannerParams, AD_FLAG_KEY);
        // Presence alone counts: any non-blank adFlag value, "0" included, sets hasAdParams.
        if (!StringUtils.isNullOrBlank(adFlag)) {
            this.hasAdParams = true;
        }
    }

    private void trackSplashAdEvent(String event) {
        // Maps the event code to the logged action: "1" is a click, "2" an effective display, and
        // anything else, "" included, a successful display.
        HashMap<String, Object> properties = new HashMap<String, Object>();
        properties.put("广告投放商家", "广点通");
        properties.put("广告投放类型", "广点通开屏");
        String action;
        if ("1".equals(event)) {// 点击
            action = "点击";
        } else {
            action = "展示成功";
        }
        if ("2".equals(event)) {
            action = "展示有效";
        }
        properties.put("广告投放动作", action);
        trackDplus(this, "广告联盟变现", properties);
    }

    private void setupSplashViews(BannerModel bannerModel, int type) {
        // Binds the layout's ad views, hides the logo and makes the skip text end the splash. The
        // first banner, if any, is recorded as shown today. A blank position id returns with the
        // views prepared but no ad requested.
        skipText = (TextView) findViewById(R.id.tv_skip);
        splashContainer = (ViewGroup) findViewById(R.id.splash_container);
        fullscreenImage = (ImageView) findViewById(R.id.fullscreen_img);
        image_logo = (ImageView) findViewById(R.id.app_logo);
        image_logo.setVisibility(View.INVISIBLE);
        // 设置跳过的监听
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSplash();
            }
        });
        if (bannerList != null && bannerList.size() > 0) {
            DailyRecords.addDailyUnique(this, "save_first_guide_image", bannerList.get(0).getArticle_id());
        }
        // visibleTime defaults to 3000 ms, and tencentAD_kp_loadTime (default 0) goes to the SDK
        // as its fetch delay; a non-numeric value throws into the catch, which ends the splash.
        String visibleTimeStr = SharedPrefs.getString(this, "tencentAD_visibleTime", "3000");
        try {
            visibleTime = Long.parseLong(visibleTimeStr);

            String loadTimeStr = SharedPrefs.getString(this, "tencentAD_kp_loadTime", "0");
            int loadTimeInt = Integer.parseInt(loadTimeStr);
            String posId = pickAdKey(bannerModel, type);
            if (StringUtils.isNullOrBlank(posId)) {
                return;
            }
            // Only type 0 loads an ad; any other type falls through and returns with nothing
            // requested.
            if (type == 0) {// 广点通
                loadSplashAd(this, splashContainer, skipText, "YOUR_GDT_APP_ID", posId, this, loadTimeInt);
                return;
            }
        } catch (Exception e) {
            finishSplash();
        }

    }
    /**
     * Starts from the default id for type 0, or null for other types. A banner whose params hold
     * adAndroidKeyIds overrides it with one id picked at random from the "&"-separated list; for
     * "k1&k2&k3" each has a one-in-three chance. Any parse error keeps the default.
     */
    private String pickAdKey(BannerModel bannerModel, int type) {
        String adKeys;
        if (type == 0) {
            adKeys = "YOUR_GDT_POSITION_ID";
        } else {
            adKeys = null;
        }
        try {
            if (null != bannerModel) {
                String adAndroidKeysValue = JsonUtil.getJsonValue(bannerModel.getBanner_params(), "adAndroidKeyIds");
                if (!StringUtils.isNullOrBlank(adAndroidKeysValue)) {
                    String[] keyIds = adAndroidKeysValue.split("&");
                    if (null != keyIds && keyIds.length > 0) {// 随机抽取一个进行尝试
                        int pickIndex = new Random().nextInt(keyIds.length);
                        adKeys = keyIds[(pickIndex >= 0 && pickIndex < keyIds.length) ? pickIndex : 0];
                    }
                }
            }
        } catch (Exception e) {
        }
        return adKeys;
    }

    private void loadSplashAd(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        // The SDK takes the skip view and listener at construction and draws the ad into
        // adContainer; its results arrive through the onAD callbacks of the listener, here this
        // activity.
        splashAd = new SplashAD(activity, skipContainer, appId, posId, listener, fetchDelay);
        splashAd.fetchAndShowIn(adContainer);
    }

    /**
     * Needs splashReady (the delay step ran), dataReady (banner reply handled, or no Wi-Fi) and
     * not a first run. With banners, the first one becomes either an SDK ad, which takes over, or
     * the image splash; with none, the main screen opens with the given state.
     */
    private void enterWhenReady(String state) {
        // 条件都达到且不是第一次进入时，进入首屏
        if (splashReady && dataReady && !firstLaunch) {
            if (bannerList != null && bannerList.size() > 0) {
                showBannerAd(bannerList.get(0));
                if (hasAdParams) {
                    return;
                }
                showSplashImage();// 展示开屏页
            } else {
                navigateMain(state);
            }
        }
    }


    /**
     * Records the first banner as shown today, so setBannerList skips it on later launches that
     * day. When the load starts, a timeout is queued for 3000 ms and ends the splash only if the
     * image has not been shown by then. A load that does not start, or any exception such as an
     * empty list, ends the splash at once.
     */
    private void showSplashImage() {
        if (bannerList != null && bannerList.size() > 0) {
            // 记录当天已展示的开屏图
            DailyRecords.addDailyUnique(this, "save_first_guide_image", bannerList.get(0).getArticle_id());
        }
        try {
            SimpleDraweeView imageView = (SimpleDraweeView) findViewById(R.id.inv_image);
            imageView.setVisibility(View.VISIBLE);
            final BannerModel bannerModel = bannerList.get(0);
            imageShown = false;
            SplashImageListener completedListener = new SplashImageListener(WelcomeActivity.this, bannerModel, imageView);
            boolean loadPictureFlag = ImageCacheTrimmer.loadImageWithListener(imageView, bannerModel.getBanner_pic(), WelcomeActivity.this, completedListener);
            if (loadPictureFlag) {
                Message msg = new Message();
                msg.what = MSG_SPLASH_TIMEOUT;
                this.messageHandler.sendMessageDelayed(msg, 3000);
            } else {
                finishSplash();
            }
        } catch (Exception e) {
            finishSplash();
        }
    }


    /**
     * 处理开屏图的点击行为
     * @param bannerModel 被点击的开屏图
     */
    void openBanner(BannerModel bannerModel) {
        // Builds the is_push extra passed to handleBannerAction; if that call reports the banner
        // handled, this screen closes, otherwise the main screen opens with state "1".
        Bundle extra = new Bundle();
        extra.putString("is_push", "1");
        bannerModel.getSub_value();
        if (handleBannerAction(bannerModel, extra)) {
            finish();
        } else {
            launchMain("1", null);
        }
    }

    // 定时任务 创建 一个每10毫秒跑一次任务的处理
    Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Each run moves one step: 240 runs of 10 ms take about 2.4 s. At zero it removes
            // itself and ends the splash; otherwise it reposts. The progress value is elapsed,
            // matching the max set in startCountdown.
            countdown -= 1;
            elapsed += 1;
            progressView.setProgressNotInUiThread(elapsed);
            if (countdown == 0) {
                messageHandler.removeCallbacks(this);
                finishSplash();
            } else {
                messageHandler.postDelayed(this, 10);
            }
        }
    };

    /**
     * Progress starts at elapsed (0 on first show) with countdown as the max; circleColor from the
     * banner params sets the color. postAtTime takes an uptime in ms, and uptime 10 has already
     * passed, so the first tick runs as soon as the queue reaches it.
     */
    void startCountdown(BannerModel bannerModel) {
        progressView.setProgress(elapsed);
        progressView.setMaxProgress(countdown);
        progressView.setProgressColor(JsonUtil.getJsonValue(bannerModel.getBanner_params(), "circleColor"));
        messageHandler.postAtTime(ticker, 10);
    }

    private void navigateMain(String state) {
        launchMain(state, null);
    }

    /**
     * goHome always receives a Bundle, a fresh empty one when extra is null.
     */
    private void launchMain(String state, Bundle extra) {
        goHome(extra == null ? new Bundle() : extra);
    }

    /**
     * Stored overrides replace the static debug flags and server host; the show-track flag
     * defaults to the debug value, and the port changes only when the stored value is not the
     * marker "无" and parses as an int, otherwise the current port stays.
     */
    private void loadDebugConfig() {
        boolean debugOn = SharedPrefs.getBoolean(this, "qmm_i_is_test", ConstData.YFAN_WEATHER_DEBUG);
        boolean track = SharedPrefs.getBoolean(this, "qmm_i_show_track", debugOn);
        ConstData.YFAN_WEATHER_DEBUG = debugOn;
        ConstData.YFAN_WEATHER_SHOW_TRACK = track;
        // 读取设置的IP和变量进行调整
        String host = SharedPrefs.getString(this, "qmm_i_host", ApiUtils.baseUrl);
        ApiUtils.baseUrl = host;
        String port = SharedPrefs.getString(this, "qmm_i_port", "无");
        if (!"无".equals(port)) {
            try {
                ApiUtils.serverPort = Integer.parseInt(port);
            } catch (Exception e) {

            }
        }
    }
    private void findImagePager() {
        imagePager = (ViewPager) this.findViewById(R.id.imagePager);
    }

    //  轮播图的请求
    class BannerRequestTask extends ApiRequest {
        /**
         * Carries the handler and what code that identify the reply; requestBannerData passes
         * MSG_ROWS_LOADED and requestConfigUrl passes MSG_URL_OK.
         */
        public BannerRequestTask(BaseActivity context, String url, Handler messageHandler, int what) {
            super(context, url, messageHandler, what);
        }
    }
    /**数据加载Response-Apater*/
    class RowsResponseHandler extends ResponseHandler {
        @Override
        public void parseExtra(JSONObject json, Bundle bundle, int what) {
            // Fills the reply bundle that onMessageReceived reads. For the banner reply a rows
            // array becomes a LinkedList of BannerModel under "rows"; a reply without rows is
            // still marked ok and ends as an empty list. The ok key is spelled requset_ok, the
            // same spelling onMessageReceived reads.
            switch (what) {
                case MSG_ROWS_LOADED:
                    // 是否有数据
                    try {
                        if (json.has("rows")) {
                            String rows = json.getString("rows");
                            if (rows != null) {
                                JSONArray jsonArr = new JSONArray(rows);
                                LinkedList<BannerModel> models = JsonUtil.jsonArrayToList(jsonArr, BannerModel.class);
                                bundle.putSerializable("rows", models);
                                bundle.putBoolean("requset_ok", true);
                            } else {
                                bundle.putString("error_msg", "数据解析异常");
                            }
                        } else {
                            bundle.putBoolean("requset_ok", true);
                        }
                    } catch (Exception e) {
                        bundle.putString("error_msg", "数据解析异常");
                    }
                    break;
                // The config reply carries no data and is simply marked ok.
                case MSG_URL_OK:
                    try {
                        bundle.putBoolean("requset_ok", true);
                    } catch (Exception e) {
                        bundle.putString("error_msg", "数据解析异常");
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**引导页显示适配器*/
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guideViews.length;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * The View-based overloads are used: the pre-built view for the position is added and
         * returned itself, which is why isViewFromObject compares by identity.
         */
        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(guideViews[position]);
            return guideViews[position];

        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView(guideViews[position]);
        }

        @Override
        public void finishUpdate(View view) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public void startUpdate(View view) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader classLoader) {
        }
    }

    @Override
    protected void onMessageReceived(Message msg) {
        super.onMessageReceived(msg);
        Bundle data = msg.getData();
        // A reply that is not ok, or has an error_code other than "0", is handled early: a config
        // failure is dropped, and a banner failure marks data ready and tries to enter, which goes
        // to the main screen with no banners loaded. The timeout message carries no flags and
        // falls through to the switch.
        if (!(data.getBoolean("requset_ok")) || !data.getString("error_code").equals("0")) {
            if (msg.what != MSG_SPLASH_TIMEOUT) {
                if (msg.what == MSG_URL_OK) {
                    return;
                }
                this.dataReady = true;
                this.tryEnterMain();
                return;
            }
        }
        switch (msg.what) {
            case MSG_ROWS_LOADED:
                try {
                    // The unchecked cast throws if the bundle holds another type; the list is then
                    // emptied and today's shown-banner record is reset.
                    setBannerList((LinkedList<BannerModel>) data.getSerializable("rows"));
                } catch (Exception e) {
                    this.bannerList = new LinkedList<>();
                    DailyRecords.resetRecord(this, "save_first_guide_image");
                }
                this.tryEnterMain();
                break;
            case MSG_URL_OK:
                SharedPrefs.putString(this, "first_request_url_ok_flag", "1");
                break;
            case MSG_SPLASH_TIMEOUT:// 开屏页显示超时
                if (!this.imageShown) {
                    finishSplash();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps only banners not yet recorded today. Example: rows A, B with A recorded gives [B];
     * with both recorded the record is reset and the full list [A, B] is used again, so repeated
     * launches cycle through the banners. null or empty input leaves an empty list, and dataReady
     * is set in every case.
     */
    private void setBannerList(LinkedList<BannerModel> models) {
        this.bannerList = new LinkedList<>();
        if (models != null && models.size() > 0) {
            for (BannerModel bannerModel : models) {
                if (!DailyRecords.hasDailyRecord(this, "save_first_guide_image", bannerModel.getArticle_id())) {
                    bannerList.add(bannerModel);
                }
            }
            if (this.bannerList.size() == 0) {// 记录已经被用完了，继续从第一个开始展示
                DailyRecords.resetRecord(this, "save_first_guide_image");
                this.bannerList = models;
            }
        }
        this.dataReady = true;
    }

    /**
     * Every automatic entry attempt uses state "1".
     */
    private void tryEnterMain() {
        enterWhenReady("1");
    }

    @Override
    public void onResume() {
        // resumed is still true here only if onAdResumed set it while this screen was paused,
        // meaning the ad was dismissed while the user was away; the splash then ends now. Page
        // tracking uses the currentpage extra when present, matching onPause.
        super.onResume();
        // 如果已经执行过执行
        if (resumed) {
            onAdResumed();
        }
        // 首次执行
        resumed = true;
        if (null != extraBundle) {
            MobclickAgent.onPageStart(extraBundle.getString("currentpage", WelcomeActivity.class.getSimpleName()));
        } else {
            MobclickAgent.onPageStart(WelcomeActivity.class.getSimpleName());
        }
    }

    private void onAdResumed() {
        // In the foreground the splash ends now; in the background this only sets resumed, so the
        // next onResume ends it.
        if (resumed) {
            finishSplash();
        } else {
            resumed = true;
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Restarts the ticker only if onStop paused it; countdown and elapsed were kept, so the
        // circle continues where it stopped.
        if (progressView != null && messageHandler != null && ticker != null) {
            if (tickerPaused) {
                messageHandler.postDelayed(ticker, 10);
                tickerPaused = false;
            }
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        if (progressView != null && messageHandler != null && ticker != null) {
            // The ticker is stopped only while the countdown circle is visible, and tickerPaused
            // records that so onStart restarts it.
            if (progressView.isShown()) {
                tickerPaused = true;
                messageHandler.removeCallbacks(ticker);
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Clearing resumed lets onAdResumed tell a background ad dismissal from a foreground one.
        resumed = false;
        if (null != extraBundle) {
            MobclickAgent.onPageEnd(extraBundle.getString("currentpage", WelcomeActivity.class.getSimpleName()));
        } else {
            MobclickAgent.onPageEnd(WelcomeActivity.class.getSimpleName());
        }
    }

}
