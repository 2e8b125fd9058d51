/*
 * Shared base for the app's activities: it routes handler messages, places server-driven ad
 * banners over the content frame, carries out banner actions, and wraps navigation, status bar
 * setup, tracking, sharing and third-party ads. Network results arrive on messageHandler, which
 * onCreate builds. Every message first passes through handleRequestMessage, which shows the ad
 * slots of a successful result. Codes 503 to 508 then go to handleAdResponse, and any other code
 * goes to the subclass hook onMessageReceived. A banner that is tapped, pushed through a scheme
 * URL or replayed after login goes through handleBannerAction, which tracks it, may divert to the
 * login page, reports the click and then tries one handler after another until one claims it. The
 * action dialog's WebView is kept in a field so the lifecycle callbacks can pass pause, resume,
 * start and stop to its page.
 */
package com.android.zeyizhuanka.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.ads.AdBannerFragment;
import com.android.zeyizhuanka.bean.BannerModel;
import com.android.zeyizhuanka.bean.ConstData;
import com.android.zeyizhuanka.bean.ShareModel;
import com.android.zeyizhuanka.bean.UserInfoModel;
import com.android.zeyizhuanka.handler.WeakContextHandler;
import com.android.zeyizhuanka.jsbridge.JsBridgeHandler;
import com.android.zeyizhuanka.jsbridge.JsChromeClient;
import com.android.zeyizhuanka.net.response.ResponseHandler;
import com.android.zeyizhuanka.network.ApiRequest;
import com.android.zeyizhuanka.network.ApiUtils;
import com.android.zeyizhuanka.network.HttpHelper;
import com.android.zeyizhuanka.touch.LongPressListener;
import com.android.zeyizhuanka.util.ActivityHelper;
import com.android.zeyizhuanka.util.AppUsageUtils;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.BannerSelector;
import com.android.zeyizhuanka.util.DailyRecords;
import com.android.zeyizhuanka.util.DateUtils;
import com.android.zeyizhuanka.util.DialogUtils;
import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.ScreenUtils;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.StringUtils;
import com.android.zeyizhuanka.util.ToastUtils;
import com.android.zeyizhuanka.util.WebViewFactory;
import com.android.zeyizhuanka.download.StatusBarTinter;
import com.android.zeyizhuanka.view.ImageNetView;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.dplus.UMADplus;
import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base activity for all screens: provides request handling, ads, deep-linking,
 * tracking, and common UI helpers.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Every fragment switchFragment has shown, each listed once; this class only appends to it.
     */
    protected ArrayList<AdBannerFragment> fragmentStack = new ArrayList<>();
    /**
     * Head ad placed by showFloatAd at the top right of the content frame; each call replaces it,
     * and new slot 0 data hides it.
     */
    protected ImageNetView floatAdView;
    /**
     * While true, slot 0 data does not build a head ad; this class only reads the flag.
     */
    protected boolean adShowing = false;
    protected View contentView;
    /**
     * Fragment that switchFragment last showed; the next switch hides it, and passing the same
     * fragment again does nothing.
     */
    protected AdBannerFragment currentFragment;
    /**
     * Receives request results; it exists only after onCreate, and onDestroy empties its queue.
     */
    protected WeakContextHandler messageHandler;
    /**
     * Passed to the center pop-up dialog and to banner actions started from the head ad; this
     * class never assigns it.
     */
    protected Bundle extraBundle;
    protected ImageView bannerImage;
    /**
     * The index is also the side used by showSideAd, adAnimating and SideAdClickListener; response
     * slots 2 to 5 fill indexes 0 to 3.
     */
    ImageNetView[] sideAdViews = new ImageNetView[4]; // right-bottom, right-top, left-top, left-bottom
    /**
     * True for a side ad only while animateAdButton runs its rotation phase; SideAdClickListener
     * opens the banner only when it is tapped during that phase.
     */
    boolean[] adAnimating = new boolean[]{false, false, false, false};
    /**
     * Half the status bar height, set by applyTitleBarLayout when a top view is given, and used as
     * the head ad's top margin; it stays 0 otherwise.
     */
    public int statusBarOffset = 0;
    private Dialog loadingDialog;
    /**
     * A single Toast reused by showToast, so a new message replaces the text of the one on screen.
     */
    private Toast toast;
    public Dialog popupDialog;
    public PushAgent pushAgent;
    /**
     * Latest dialog from showInfoDialog, kept so onDestroy can dismiss it.
     */
    private Dialog trackDialog;
    private long lastClickTime = 0; // защита от двойного клика
    /**
     * When true, dispatchTouchEvent swallows every ACTION_DOWN, so no new gesture reaches the
     * views.
     */
    public boolean touchLocked = false;
    // Request codes
    public static final int REQUEST_LOGIN = 1000;
    /**
     * Used when the action dialog's URL needs a user token; if a login started with this code is
     * cancelled, onActivityResult closes the action dialog.
     */
    public static final int REQUEST_LOGIN_RESULT = 1001;

    // Ad request codes
    public static final int AD_REQUEST_503 = 503;
    /**
     * Each code names one action request: sendActionRequest picks it, and handleAdResponse gets it
     * back, where an is_stop of "1" records it for the day so the same request is not built again.
     */
    public static final int AD_REQUEST_504 = 504;
    public static final int AD_REQUEST_505 = 505;
    public static final int AD_REQUEST_506 = 506;
    public static final int AD_REQUEST_507 = 507;
    public static final int AD_REQUEST_508 = 508;

    // Small banner float window
    private LongPressListener dragHelper;
    /**
     * Kept in a field so the load callback can call showAD on the same instance; each
     * showRewardVideo call replaces it.
     */
    private RewardVideoAD rewardVideoAd;

    /**
     * Writes through ActivityHelper only when subKey is not blank; every exception is swallowed,
     * so a failed write goes unnoticed.
     */
    public void saveCacheInt(String key, String subKey, int value) {
        try {
            if (!StringUtils.isNullOrBlank(subKey)) {
                ActivityHelper.getInstance(this).saveInt(key, subKey, value);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A blank value is never written, so this cannot clear an earlier entry under the same key.
     */
    public void saveCacheText(String key, String value) {
        try {
            if (!StringUtils.isNullOrBlank(value)) {
                ActivityHelper.getInstance(this).saveText(key, value);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same guard as saveCacheInt: a blank subKey skips the write, while value itself is not
     * checked.
     */
    public void saveCacheString(String key, String subKey, String value) {
        try {
            if (!StringUtils.isNullOrBlank(subKey)) {
                ActivityHelper.getInstance(this).saveString(key, subKey, value);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null for a blank key and on any exception from ActivityHelper.
     */
    public String getCacheText(String key) {
        try {
            if (StringUtils.isNullOrBlank(key)) {
                return null;
            }
            return ActivityHelper.getInstance(this).getText(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same contract as getCacheText, but reads the string store.
     */
    public String getCacheString(String key) {
        try {
            if (StringUtils.isNullOrBlank(key)) {
                return null;
            }
            return ActivityHelper.getInstance(this).getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads from the ActivityHelper instance picked by name; name and key must both be non-blank,
     * and otherwise, or on any exception, the result is null.
     */
    public String getCacheTextFrom(String name, String key) {
        try {
            if (!StringUtils.isNullOrBlank(key) && !StringUtils.isNullOrBlank(name)) {
                return ActivityHelper.getInstance(this, name).getText(key);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Exceptions from DialogUtils are swallowed; the stack trace is printed only when
     * ConstData.YFAN_WEATHER_DEBUG is set.
     */
    public void dismissLoadingDialog() {
        try {
            DialogUtils.dismissDialog(loadingDialog);
        } catch (Exception e) {
            if (ConstData.YFAN_WEATHER_DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switch fragment with animation; add or show based on state.
     */
    protected void switchFragmentAnimated(int containerId, AdBannerFragment fragment) {
        // Uses the same right-in, left-out pair that applySlideInAnimation uses for activities.
        switchFragment(containerId, fragment, true);
    }

    protected void switchFragment(int containerId, AdBannerFragment fragment, boolean needAnim) {
        try {
            // A null fragment, or the one already current, leaves the screen unchanged.
            if (fragment == null || fragment.equals(currentFragment)) {
                return;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (needAnim) {
                // setCustomAnimations applies only to the operations added after it, so it must
                // come before hide, show and add.
                transaction.setCustomAnimations(R.anim.f_push_right_in, R.anim.f_push_left_out);
            }
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            // A fragment that is already added is only shown again, so it keeps its views. A new
            // one is added with its simple class name as its tag.
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(containerId, fragment, fragment.getClass().getSimpleName());
            }
            // commitAllowingStateLoss lets the switch run even after onSaveInstanceState, in which
            // case the change may be lost when the state is restored.
            transaction.commitAllowingStateLoss();
            // currentFragment changes as soon as the commit is queued, although the transaction
            // itself runs later on the main thread.
            currentFragment = fragment;
            if (!fragmentStack.contains(fragment)) {
                fragmentStack.add(fragment);
            }
        } catch (Exception e) {
            if (ConstData.YFAN_WEATHER_DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isDestroyed exists only from API 17, so older versions report false here, as does a null
     * activity.
     */
    protected boolean isActivityDestroyed(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity != null) {
                return activity.isDestroyed();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the first event of a gesture is filtered; the later events of the same gesture
        // still go to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // swallow taps that follow each other too quickly
            if (isDoubleClick()) {
                return true;
            }
            if (touchLocked) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Example: a tap at 1000 ms sets lastClickTime. A tap at 1300 ms (gap 300) counts as a double
     * click and leaves lastClickTime at 1000. A tap at 1450 ms (gap 450) passes and becomes the
     * new reference. A gap of 0, or a negative one, also passes.
     */
    protected boolean isDoubleClick() {
        boolean flag = false;
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < 400) {
            flag = true;
        } else {
            lastClickTime = currentTime;
        }
        return flag;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Init
    ///////////////////////////////////////////////////////////////////////////

    protected boolean checkLoginAndGo(int requestCode, Context context) {
        // Logged in means the "uer_login_flaSg" preference equals 1. Otherwise LoginActivity
        // starts with requestCode, and false tells the caller to stop.
        boolean isLogin = SharedPrefs.getInt(this, "uer_login_flaSg", 0) == 1;
        if (isLogin) {
            return true;
        } else {
            openPageWithBundle(LoginActivity.class, null, requestCode);
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes before
        // super.onCreate and before any setContentView in subclasses.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        pushAgent = PushAgent.getInstance(this);
        pushAgent.onAppStart();
        // Every message goes through handleRequestMessage first, so a successful result that
        // carries ad slot lists shows those ads whatever its code.
        messageHandler = new WeakContextHandler(this) {
            @Override
            public void onMessage(Message msg) {
                handleRequestMessage(msg);
                switch (msg.what) {
                    case AD_REQUEST_503:
                    case AD_REQUEST_504:
                    case AD_REQUEST_505:
                    case AD_REQUEST_506:
                    case AD_REQUEST_507:
                    case AD_REQUEST_508:
                        handleAdResponse(msg.getData(), msg.what);
                        // Removes any still-queued message with the same code, so duplicates
                        // posted for one request are not handled twice.
                        messageHandler.removeMessages(msg.what);
                        break;
                    default:
                        onMessageReceived(msg);
                }
            }
        };
        // Login state at creation, which onResume compares against to notice a login or logout
        // made on another screen.
        loggedIn = UserInfoModel.isLogin(this);
    }

    /**
     * Must be called before the content view is set, because requestWindowFeature fails after
     * that.
     */
    public void setFullScreenNoTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //下面这句是无标题并全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Lifecycle
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every queued message and callback, so results still waiting in the queue are not
        // handled after destruction.
        messageHandler.removeCallbacksAndMessages(null);

        // Open dialogs are dismissed here so their windows do not outlive the activity.
        DialogUtils.dismissDialog(adDialog);
        DialogUtils.dismissDialog(popupDialog);
        DialogUtils.dismissDialog(actionDialog);
        DialogUtils.dismissDialog(trackDialog);
        // The action WebView is paused and destroyed here as well, in case the dialog's dismiss
        // listener has not already done so.
        if (null != actionWebView) {
            actionWebView.onPause();
            actionWebView.destroy();
            actionWebView = null;
        }
        if (floatAdView != null) {
            floatAdView = null;
        }
        for (int i = 0; i < sideAdViews.length; i++) {
            sideAdViews[i] = null;
        }
        if (contentView != null) {
            contentView = null;
        }
        if (bannerImage != null) {
            bannerImage = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // MobclickAgent.onPause pairs with the onResume call below for session statistics.
        MobclickAgent.onPause(this);
        // pauseTime records when the app left the foreground from any screen except
        // WelcomeActivity. It is reset to 0 when the pause only moves to another screen of this
        // app, or when it happens on WelcomeActivity.
        if (!isAppInForeground(this) && !(this instanceof WelcomeActivity)) {
            SharedPrefs.putLong(this, "pauseTime", new Date().getTime());
        } else {
            SharedPrefs.putLong(this, "pauseTime", 0);
        }
        if (null != actionWebView && null != actionDialog && actionDialog.isShowing()) {
            // Lets the page in the action dialog react to the activity's lifecycle through its
            // global activityOnPause function; onResume, onStart and onStop call their own
            // functions the same way.
            actionWebView.loadUrl("JavaScript:activityOnPause()");
        }
    }

    private boolean loggedIn;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (null != actionWebView && null != actionDialog && actionDialog.isShowing()) {
            actionWebView.loadUrl("JavaScript:activityOnResume()");
        }
        // A login or logout elsewhere makes the side ads stale, so they stay hidden until the next
        // ad response shows them.
        if (loggedIn != UserInfoModel.isLogin(this)) {
            // hide side ads when the login state changed
            loggedIn = UserInfoModel.isLogin(this);
            hideSideAdViews();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!(this instanceof LoginActivity) && !(this instanceof WelcomeActivity) && !(this instanceof SettingActivity) && !(this instanceof SettingPushActivity)) {
            boolean isRegisterPage = this instanceof RegisterActivity;
        }
        if (null != actionWebView && null != actionDialog && actionDialog.isShowing()) {
            actionWebView.loadUrl("JavaScript:activityOnStart()");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != actionWebView && null != actionDialog && actionDialog.isShowing()) {
            actionWebView.loadUrl("JavaScript:activityOnStop()");
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Message handling (subclass overrides)
    ///////////////////////////////////////////////////////////////////////////

    protected void onMessageReceived(Message msg) {
    }

    /**
     * Shows the ads carried by a successful request result.
     */
    private void handleRequestMessage(Message msg) {
        final Bundle data = msg.getData();
        if (data == null) return;
        // A true requset_ok and an error_code of exactly "0" are both needed before any slot is
        // shown.
        boolean success = data.getBoolean("requset_ok");
        if (success && data.getString("error_code").equals("0")) {
            showAllAds(data);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Ads
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Display all ad slots found in the bundle.
     *
     * @param data bundle holding the banner lists of the ad slots
     */
    public void showAllAds(final Bundle data) {
        // Type -1 means no slot filter.
        showAdsByType(data, -1);
    }

    /**
     * type picks one index of ResponseHandler.AD_SLOT_KEYS; any negative value shows every slot.
     * Ads go into the window's android.R.id.content view, and if that view is not a FrameLayout
     * nothing is shown.
     */
    public void showAdsByType(final Bundle data, final int type) {
        View view = getWindow().getDecorView().findViewById(android.R.id.content);
        if (view instanceof FrameLayout) {
            final FrameLayout container = (FrameLayout) view;
            for (int i = 0; i < ResponseHandler.AD_SLOT_KEYS.length; i++) {
                if (type >= 0 && type != i) {
                    continue;
                }
                // Each slot key holds a LinkedList of banners. Only the first is checked here,
                // while showFloatAd, showSideAd and the pop-up dialog get the whole list.
                LinkedList<BannerModel> bannerList = (LinkedList<BannerModel>) data.getSerializable(ResponseHandler.AD_SLOT_KEYS[i]);
                if (bannerList != null && bannerList.size() > 0) {
                    BannerModel bannerModel = bannerList.get(0);
                    if (bannerModel == null) {
                        continue;
                    }

                    // New data for slot 0 hides the current head ad, and new data for slot 2 hides
                    // the bottom-right side ad, even when the new banner is skipped by the check
                    // below.
                    if (null != floatAdView && (i == 0)) {
                        floatAdView.setVisibility(View.GONE);
                    }
                    if (null != sideAdViews[0] && (i == 2)) {
                        sideAdViews[0].setVisibility(View.GONE);
                    }
                    // A banner whose params contain the key "<slot key>_show" is skipped. Blank or
                    // unparsable params count as lacking the key, so such banners are shown.
                    if (lacksBannerParam(bannerModel, ResponseHandler.AD_SLOT_KEYS[i] + "_show")) {
                        switch (i) {
                            case 0://head ad
                                if (!adShowing) {
                                    showFloatAd(container, bannerList);
                                }
                                break;
                            case 1://center pop up ad.
                                // Flag "-1" runs the banner action at once instead of showing a
                                // dialog, then finishes this activity unless the banner params set
                                // needFinish to "0".
                                if ("-1".equals(bannerModel.getBanner_flag())) {
                                    handleBannerClick(bannerModel);
                                    HashMap<String, String> params = JsonUtil.jsonToStringMap(bannerModel.getBanner_params());
                                    if (params != null && ("0".equals(params.get("needFinish")))) {
                                    } else {
                                        finish();
                                    }
                                } else {
                                    // While a pop-up is still showing, new data does not open a
                                    // second one.
                                    if (adDialog == null || !adDialog.isShowing()) {
                                        adDialog = DialogUtils.showBannerDialog(this, ScreenUtils.getScreenWidth(this), bannerList, extraBundle);
                                    }
                                }
                                break;
                            case 2://right and bottom
                                // Slots 2 to 5 map to sideAdViews indexes 0 to 3.
                                showSideAd(bannerList, 0);
                                break;
                            case 3://right and up
                                showSideAd(bannerList, 1);
                                break;
                            case 4://left and up
                                showSideAd(bannerList, 2);
                                break;
                            case 5://left and bottom
                                showSideAd(bannerList, 3);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only hides the views; they stay in the frame, so showSideAd can show the same banner again
     * without rebuilding it.
     */
    public void hideSideAdViews() {
        for (ImageView sideAdView : sideAdViews) {
            if (sideAdView != null) {
                sideAdView.setVisibility(View.GONE);
            }
        }
    }

    public Dialog adDialog;

    /**
     * True when m's params lack key. Example: params {"a_show":"1"} with key "a_show" give false,
     * and blank params or invalid JSON give true.
     */
    private boolean lacksBannerParam(BannerModel m, String key) {
        String params = m.getBanner_params();
        if (!StringUtils.isNullOrBlank(params)) {
            try {
                JSONObject json = new JSONObject(params);
                boolean contain = json.has(key);
                // return true if not contains the param
                return !contain;
            } catch (JSONException e) {
                e.printStackTrace();
                return true;
            }
        } else {
            // if not set banner parameter, return true
            return true;
        }
    }

    /**
     * Removes the previous head ad and builds a new one for the banner BannerSelector picks; if
     * the pick is null, no head ad is left. On API 21 and above the height adds the status bar
     * height, matching the title bar that applyTitleBarLayout grows by the same amount on those
     * versions.
     */
    void showFloatAd(FrameLayout container, List<BannerModel> bannerList) {
        if (floatAdView != null) {
            container.removeView(floatAdView);
        }
        BannerModel banner = BannerSelector.selectBanner(this, bannerList, false);
        if (banner == null) {
            return;
        }
        floatAdView = new ImageNetView(this);
        floatAdView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        floatAdView.loadImage(banner.getBanner_pic(), null);
        FrameLayout.LayoutParams params;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            params = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.title_bar_home_search_height), getResources().getDimensionPixelSize(R.dimen.title_bar_home_height_top) + ScreenUtils.getStatusBarHeight(this));
        } else {
            params = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.title_bar_home_search_height), getResources().getDimensionPixelSize(R.dimen.title_bar_home_height_top));
        }

        // The top margin is statusBarOffset and the right margin is the title_bar_height_img
        // dimension; the gravity pins the view to the right edge.
        params.setMargins(0, statusBarOffset, getResources().getDimensionPixelSize(R.dimen.title_bar_height_img), 0);
        params.gravity = Gravity.RIGHT;
        floatAdView.setLayoutParams(params);
        container.addView(floatAdView);
        // The listener keeps the container and the whole list, so a click can rebuild the head ad
        // from them a second later.
        floatAdView.setOnClickListener(new HeadAdClickListener(this, banner, container, bannerList));
        floatAdView.setVisibility(View.VISIBLE);
    }

    /**
     * side is a sideAdViews index: 0 bottom-right, 1 top-right, 2 top-left, 3 bottom-left. Any
     * exception, including a non-numeric admargin part, is swallowed and stops the rest of the
     * placement.
     */
    void showSideAd(List<BannerModel> bannerList, final int side) {
        try {
            View view = getWindow().getDecorView().findViewById(android.R.id.content);
            if (view instanceof FrameLayout) {
                final FrameLayout container = (FrameLayout) view;
                BannerModel banner = BannerSelector.selectBanner(this, bannerList, false);
                if (banner == null) {
                    return;
                }
                // The view's ad_image tag holds the picture URL it shows. If the new pick has the
                // same picture, the view is kept and only made visible again.
                if (sideAdViews[side] != null) {
                    Object tag = sideAdViews[side].getTag(R.id.ad_image);
                    if (tag instanceof String && banner.getBanner_pic().equals(tag)) {
                        // still the same banner
                        if (!(sideAdViews[side].isShown())) {
                            sideAdViews[side].setVisibility(View.VISIBLE);
                        }
                        return;
                    } else {
                        container.removeView(sideAdViews[side]);
                    }
                }
                String adKey;
                String listKey;
                // adKey names the click in trackPageEvent, and listKey is where the clicked
                // article id is recorded for the day. An unknown side falls back to the keys of
                // side 0.
                switch (side) {
                    case 0:
                        adKey = "xiaohongbao";
                        listKey = "base_right_ad_list";
                        break;
                    case 1:
                        adKey = "right_top_ad";
                        listKey = "base_right_top_ad_list";
                        break;
                    case 2:
                        adKey = "left_top_ad";
                        listKey = "base_left_top_ad_list";
                        break;
                    case 3:
                        adKey = "left_bottom_ad";
                        listKey = "base_left_bottom_ad_list";
                        break;
                    default:
                        adKey = "xiaohongbao";
                        listKey = "base_right_ad_list";
                        break;
                }
                // Width is fixed at 55dp and the height follows the image, because
                // adjustViewBounds keeps its aspect ratio.
                sideAdViews[side] = new ImageNetView(this);
                sideAdViews[side].setMaxWidth(AppUtils.dpToPx(this, 80));
                sideAdViews[side].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                sideAdViews[side].setAdjustViewBounds(true);
                sideAdViews[side].loadImage(banner.getBanner_pic(), null);
                sideAdViews[side].setTag(R.id.ad_image, banner.getBanner_pic());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppUtils.dpToPx(this, 55), ViewGroup.LayoutParams.WRAP_CONTENT);
                // needAmin comes from banner_params: "1" animates the ad, defaults to "1"
                HashMap<String, String> bannerParams = JsonUtil.jsonToStringMap(banner.getBanner_params());
                String needAmin = bannerParams.containsKey("needAmin") ? bannerParams.get("needAmin") : "1";
                // side used to pick the animation direction
                int correlateSide = side;
                String adgravity = bannerParams.get("adgravity");
                // Without adgravity, each side sits in its own corner, 130dp from the top or
                // bottom edge.
                if (StringUtils.isNullOrBlank(adgravity)) {
                    // default gravity
                    switch (side) {
                        case 0:
                            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                            params.setMargins(0, 0, 0, AppUtils.dpToPx(this, 130));
                            break;
                        case 1:
                            params.gravity = Gravity.TOP | Gravity.RIGHT;
                            params.setMargins(0, AppUtils.dpToPx(this, 130), 0, 0);
                            break;
                        case 2:
                            params.gravity = Gravity.TOP | Gravity.LEFT;
                            params.setMargins(0, AppUtils.dpToPx(this, 130), 0, 0);
                            break;
                        case 3:
                            params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                            params.setMargins(0, 0, 0, AppUtils.dpToPx(this, 130));
                            break;
                    }
                } else {
                    // adgravity is a comma list of codes: 0 left, 1 top, 2 right, 3 bottom, 4
                    // center vertical. Left and right also set correlateSide, so the slide
                    // animation moves toward the middle of the screen. Example: "2,3" gives
                    // RIGHT|BOTTOM and correlateSide 0. Unknown codes add no gravity, and with
                    // more than two codes the gravity is left unset.
                    String[] split = adgravity.split(",");
                    int[] gravityModes = new int[split.length];
                    for (int i = 0; i < split.length; i++) {
                        switch (split[i]) {
                            case "0":
                                gravityModes[i] = Gravity.LEFT;
                                correlateSide = 2;
                                break;
                            case "1":
                                gravityModes[i] = Gravity.TOP;
                                break;
                            case "2":
                                gravityModes[i] = Gravity.RIGHT;
                                correlateSide = 0;
                                break;
                            case "3":
                                gravityModes[i] = Gravity.BOTTOM;
                                break;
                            case "4":
                                gravityModes[i] = Gravity.CENTER_VERTICAL;
                                break;
                        }
                    }
                    if (split.length == 1) {
                        params.gravity = gravityModes[0];
                    } else if (split.length == 2) {
                        params.gravity = gravityModes[0] | gravityModes[1];
                    }
                }
                String admargin = bannerParams.get("admargin");
                // admargin: left,top,right,bottom, each a divisor of the screen width
                if (!StringUtils.isNullOrBlank(admargin)) {
                    // Example: a 1080 px screen with "0,10,0,4" gives margins 0, 108, 0 and 270
                    // px. "0" means no margin, and these margins replace the 130dp defaults.
                    String[] split = admargin.split(",");
                    if (split.length == 4) {
                        params.setMargins("0".equals(split[0]) ? 0 : ScreenUtils.getScreenWidth(this) / Integer.parseInt(split[0]),
                                "0".equals(split[1]) ? 0 : ScreenUtils.getScreenWidth(this) / Integer.parseInt(split[1]),
                                "0".equals(split[2]) ? 0 : ScreenUtils.getScreenWidth(this) / Integer.parseInt(split[2]),
                                "0".equals(split[3]) ? 0 : ScreenUtils.getScreenWidth(this) / Integer.parseInt(split[3])
                        );
                    }
                }
                sideAdViews[side].setLayoutParams(params);
                container.addView(sideAdViews[side]);

                //动画执行
                if ("1".equals(needAmin)) {
                    // Animated ads play the slide and rotation once when placed;
                    // SideAdClickListener replays them on later taps.
                    animateAdButton(sideAdViews[side], side, correlateSide);
                }
                // The listener carries needAmin and correlateSide so a tap can replay the same
                // animation, and the list so the ad can be refreshed a second after a click.
                sideAdViews[side].setOnClickListener(new SideAdClickListener(this, side, needAmin, adKey, banner, listKey, bannerList, correlateSide));
                // Make ad draggable
                setFloatAdDraggable(true, sideAdViews[side], ScreenUtils.getStatusBarHeight(this),
                        ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
            }
        } catch (Exception e) {
        }
    }

    /**
     * True only when the top running task belongs to this app's package; a null context or any
     * exception gives false.
     */
    private boolean isAppInForeground(Context context) {
        boolean isAppOnForeground = false;
        if (context != null) {
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(1);
                String topActivity = appProcesses.get(0).topActivity.getPackageName();
                isAppOnForeground = !TextUtils.isEmpty(topActivity) && topActivity.equals(context.getPackageName());
                return isAppOnForeground;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        return false;
    }

    /**
     * Slides the view half its width toward the middle of the screen: left for correlateSide 0 or
     * 1, right otherwise. Example: a 120 px wide view moves to translationX -60. When the slide
     * ends, a rotation between -45 and 45 degrees plays five passes in alternating directions
     * (repeat count 4, 300 ms each, 1.5 s in all). The view then turns upright and slides back.
     */
    void animateAdButton(final View view, final int side, final int correlateSide) {
        if (null == view) return;

        ObjectAnimator animX;
        if (correlateSide == 0 || 1 == correlateSide) {
            // move left by half the width
            animX = ObjectAnimator.ofFloat(view, "translationX", 0, -view.getWidth() / 2);
        } else {
            // move right by half the width
            animX = ObjectAnimator.ofFloat(view, "translationX", 0, view.getWidth() / 2);
        }
        animX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // adAnimating covers only the rotation phase, not the two slides.
                adAnimating[side] = true;
                // do rotation and animate repeatedly
                ObjectAnimator animRotate = ObjectAnimator.ofFloat(view, "rotation", -45, 45);
                animRotate.setRepeatCount(4);
                animRotate.setRepeatMode(ValueAnimator.REVERSE);
                animRotate.setDuration(300);
                animRotate.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Five REVERSE passes end on a forward pass, so the rotation finishes at
                        // 45 and this turns it back to 0.
                        ObjectAnimator.ofFloat(view, "rotation", 45, 0).start();
                        // return to initial state: from where the move left the view back to 0
                        ObjectAnimator animXX = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), 0);
                        animXX.start();
                        adAnimating[side] = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animRotate.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animX.start();
    }

    /**
     * Switch float window container between fixed position and draggable
     *
     * @param isFloatable true if need to make the view draggble else false
     * @param view        float view
     * @param statusBarH  status bar height
     * @param containerW  width the view may move in
     * @param containerH  height the view may move in
     */
    public void setFloatAdDraggable(boolean isFloatable, final View view, final int statusBarH,
                                    final int containerW, final int containerH) {
        // Each call makes a new LongPressListener for view, and dragHelper keeps only the latest
        // one, so passing false detaches only the listener made most recently.
        if (isFloatable) {
            // each view gets its own listener, whose callback moves that view
            dragHelper = new LongPressListener(view);
            dragHelper.setTouchCallback(new LongPressListener.TouchCallback() {
                @Override
                public boolean onTouchMove(MotionEvent event) {
                    // Once a drag begins, gravity becomes TOP|LEFT, so the margins set below place
                    // the view from the top-left corner.
                    FrameLayout.LayoutParams pms = (FrameLayout.LayoutParams) view.getLayoutParams();
                    pms.gravity = Gravity.TOP | Gravity.LEFT;
                    boolean handled = false;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            int rawX = (int) event.getRawX();
                            int rawY = (int) event.getRawY();
                            int viewW = view.getMeasuredWidth();
                            int viewH = view.getMeasuredHeight();
                            // The view's center must stay inside the area. With containerW 1080
                            // and a 100 px wide view, rawX is accepted from 50 to 1030, and the
                            // left margin becomes rawX - 50. The status bar height is taken off
                            // vertically because rawY counts from the top of the screen. Moves
                            // outside the range are ignored and return false.
                            if (rawX >= viewW / 2 && rawX <= containerW - viewW / 2
                                    && rawY >= statusBarH + viewH / 2 && rawY <= containerH - (statusBarH + viewH / 2)) {
                                // set margin
                                int x = rawX - viewW / 2;
                                int y = rawY - statusBarH - viewH / 2;
                                pms.leftMargin = x;
                                pms.topMargin = y;
                                // layout() moves the view at once, and the margins keep it there
                                // when the next layout pass runs.
                                view.layout(x, y, rawX + viewW / 2, rawY + viewH / 2 - statusBarH);
                                handled = true;
                            }
                            break;
                    }
                    return handled;
                }
            });
        } else {
            if (dragHelper != null) {
                dragHelper.setTouchCallback(null);
                dragHelper = null;
            }
        }
    }

    /**
     * Handle the response of an action request.
     *
     * @param bundle  response data bundle
     * @param request request code
     */
    private void handleAdResponse(final Bundle bundle, final int request) {
        // BannerResponseParser sets requset_ok when the reply carried a banner or an is_stop
        // value.
        if (bundle.getBoolean("requset_ok")) {
            BannerModel banner = (BannerModel) bundle.getSerializable("banner");
            if (banner != null) {
                handleBannerClick(banner);
            }
            // is_stop "1" records this code for today under the key sendActionRequest checks.
            // Example: code 503 is stored as "user_action503", so that request is not built again
            // that day.
            if ("1".equals(bundle.getString("is_stop", ""))) {
                DailyRecords.addDailyUnique(this, "user_action" + request, "1");
            }
            try {
                // After the result is handled, the side ads are hidden: directly in WebActivity,
                // and through the current fragment in MainActivity. Errors here are ignored.
                if (this instanceof WebActivity) {
                    hideSideAdViews();
                } else if (this instanceof MainActivity) {
                    ((MainActivity) this).currentFragment.hideSideAds();
                }
            } catch (Exception ignored) {
            }
        } else {
            // Without requset_ok the server's or the parser's error_msg is shown.
            ToastUtils.showToast(this, bundle.getString("error_msg"));
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Navigation
    ///////////////////////////////////////////////////////////////////////////

    public void doBack(View view) {
        // Takes a View so layouts can bind a back button to it as an onClick handler.
        onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish slides the screen out to the right, and subclasses inherit this.
        overridePendingTransition(0, R.anim.f_push_right_out);
    }

    public void openPage(Class<?> clazz) {
        openPageWithBundle(clazz, null, 0);
    }

    public void openPageForResult(Class<?> clazz, int requestCode) {
        openPageWithBundle(clazz, null, requestCode);
    }

    /**
     * A requestCode of 0 means no result is wanted; any other value starts the activity for a
     * result. The slide-in runs unless the bundle sets isPause to true.
     */
    public void openPageWithBundle(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent it = new Intent(this, clazz);
        if (bundle != null) {
            it.putExtras(bundle);
        }
        if (requestCode == 0) {
            startActivity(it);
        } else {
            startActivityForResult(it, requestCode);
        }
        if (bundle == null || !bundle.getBoolean("isPause", false)) {
            applySlideInAnimation();
        }
    }

    /**
     * Unlike openPageWithBundle, this always animates, either from the bottom or from the right.
     */
    public void openPageWithTransition(Class<?> clazz, Bundle bundle, int requestCode, boolean fromBottom) {
        Intent it = new Intent(this, clazz);
        if (bundle != null) {
            it.putExtras(bundle);
        }
        if (requestCode == 0) {
            startActivity(it);
        } else {
            startActivityForResult(it, requestCode);
        }
        applyTransitionAnimation(fromBottom);
    }

    /**
     * URLs with the app's own scheme are handled in place. Any other non-blank URL opens
     * WebActivity with the URL under webview_url, reusing the caller's bundle if there is one.
     */
    public void openWebUrl(String url, Bundle bundle) {
        if (StringUtils.isNullOrBlank(url)) {
            return;
        }
        if (handleSchemeUrlWithBundle(url, bundle)) {
            return;
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("webview_url", url);
        openPageWithBundle(WebActivity.class, bundle, 0);
    }

    /**
     * Jump to home page
     *
     * @param bundle bundle data
     */
    public void goHome(Bundle bundle) {
        // MainActivity opens with the home tracking fields, and this screen finishes.
        if (bundle == null) {
            bundle = new Bundle();
        }
        fillPageTrackBundle("首页", "首页", "", bundle);
        openPageWithBundle(MainActivity.class, bundle, 0);
        finish();
    }

    public void applySlideInAnimation() {
        overridePendingTransition(R.anim.f_push_right_in, R.anim.f_push_left_out);
    }

    public void applyTransitionAnimation(boolean fromBottom) {
        if (fromBottom) {
            overridePendingTransition(R.anim.f_push_bottm_in, R.anim.f_push_top_out);
        } else {
            overridePendingTransition(R.anim.f_push_right_in, R.anim.f_push_left_out);
        }
    }

    public void showPermissionHint(boolean hasGranted) {
        // The hint shows only where usage-stats access applies and hasGranted is false.
        boolean needPermission = AppUsageUtils.isUsageStatsSupported();
        if (needPermission && !hasGranted) {
            showToast("请授予权限");
        }
    }

    @SuppressLint("InlinedApi")
    protected void setupTitleBarStatus(View titleBar, View topView, boolean isShowDeaultBartus) {
        // The status bar is made transparent first, then the title bar is resized to sit below it.
        setTransparentStatusBar(this);
        applyTitleBarLayout(titleBar, topView, isShowDeaultBartus);
    }

    /**
     * statusColor is a color resource id, not a color value. Below API 21 nothing changes, and
     * failures are only printed.
     */
    public static void setStatusBarColor2(Activity activity, int statusColor) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏颜色
                window.setStatusBarColor(activity.getResources().getColor(statusColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 21 and above only. b true gives dark status bar icons and lets the window draw its
     * own status bar background; b false lets the layout extend under a stable status bar. Both
     * paths leave the bar transparent.
     */
    protected void setStatusBarTranslucent(boolean b) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new StatusBarTinter(this).apply(b, this);
            View decorView = getWindow().getDecorView();
            int visibility;
            if (b) {
                visibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            decorView.setSystemUiVisibility(visibility);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentNavigation(boolean on) {
        // Sets or clears only FLAG_TRANSLUCENT_NAVIGATION and writes the attributes back, keeping
        // the other window flags.
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }

    /**
     * Blank messages are ignored.
     */
    public void showToast(String msg) {
        if (StringUtils.isNullOrBlank(msg)) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @SuppressLint("InlinedApi")
    protected void setupDefaultTitleBar() {
        // With null views, only the status bar changes are applied.
        setupTitleBar(null, null);
    }

    //设置top view 的高度
    @SuppressLint("InlinedApi")
    protected void setupTitleBar(View titleBar, View topView) {
        setupTitleBarStatus(titleBar, topView, true);
    }

    /**
     * Lets the layout extend under a transparent status bar on API 21 and above.
     */
    private void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * On API 21 and above, the title bar grows by the status bar height and topView moves down by
     * it. Example: a 72 px status bar and a 144 px title_bar_home_height_top give a 216 px title
     * bar and a statusBarOffset of 36. Below API 21 only the title bar height is set.
     */
    private void applyTitleBarLayout(View titleBar, View topView, boolean isShowDeaultBartus) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarTranslucent(isShowDeaultBartus);
            int statusHeight = ScreenUtils.getStatusBarHeight(this);
            if (titleBar != null) {
                ViewGroup.LayoutParams params = titleBar.getLayoutParams();
                params.height = statusHeight + getResources().getDimensionPixelOffset(R.dimen.title_bar_home_height_top);
                titleBar.setLayoutParams(params);
            }
            if (topView != null) {
                ScreenUtils.setViewMargins(topView, 0, statusHeight, 0, 0);
                statusBarOffset = statusHeight / 2;
            }
        } else if (titleBar != null) {
            ViewGroup.LayoutParams params = titleBar.getLayoutParams();
            params.height = getResources().getDimensionPixelOffset(R.dimen.title_bar_home_height_top);
            titleBar.setLayoutParams(params);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Tracking
    ///////////////////////////////////////////////////////////////////////////

    public void trackPage(String pageName, String pageClass, Bundle bundle) {
        // Uses a fixed page label and stores pageName and pageClass as the current and previous
        // page.
        fillPageTrackBundle("其他", pageName, pageClass, bundle);
    }

    /**
     * Fill page tracking name parameters
     *
     * @param page     name of the page
     * @param pageName the name of the page
     * @param pageId   page class name
     * @param bundle   bundle to fill
     */
    public void fillPageTrackBundle(String page, String pageName, String pageId, Bundle bundle) {
        // Writes the page label, current page and previous page under the keys that
        // trackFromBundle and buildTrackBundle read back.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("页面", page);
        bundle.putString("currentpage", pageName);
        bundle.putString("prepage", pageId);
    }

    /**
     * Common request parameters, plus the login type and network name, as JSON; null if building
     * them throws.
     */
    public static JSONObject buildCommonParams(Context context) {
        try {
            HashMap<String, String> commonParams = ApiUtils.buildCommonParams(context, null);
            commonParams.put("logintype", UserInfoModel.getLoginType(context));
            commonParams.put("network", ApiUtils.getNetworkName(context));
            return JsonUtil.stringMapToJson(commonParams);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Runs the full banner flow without a source bundle.
     */
    public void handleBannerClick(BannerModel banner) {
        handleBannerAction(banner, null);
    }

    /**
     * Empty hook for subclasses.
     */
    public void onPageBannerHook(Activity hook, @Nullable Bundle bundle, boolean isOpen) {

    }

    public boolean isWifiConnected() {
        return HttpHelper.isWifiConnected(this);
    }

    public boolean isLoadingDialogShowing() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                return true;
            }
        } catch (Exception e) {
            if (ConstData.YFAN_WEATHER_DEBUG) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Sends the coin action of a page the user stayed on: actionType is e.g. USER_ACTION_TYPE,
     * refSysNo the page's number (e.g. CHECK_TODAY_WEATHER_NO).
     */
    public void onPageTrack(String actionType, String refSysNo) {
        // Goes through sendActionRequest, so nothing is sent while the user is logged out.
        HashMap<String, String> params = new HashMap<>();
        params.put("actiontype", actionType);
        params.put("refsysno", refSysNo);
        sendActionRequest(params);
    }

    /**
     * Tracks a click and returns the bundle to carry into the next screen.
     */
    public Bundle buildClickBundle(BannerModel banner, Bundle bundle) {
        return buildTrackBundle(banner, bundle, true);
    }

    /**
     * A null fromBundle changes nothing. Otherwise the sub type, when present, and the three page
     * fields are copied into toBundle, with a default page label when fromBundle has none.
     */
    public void trackFromBundle(Bundle fromBundle, Bundle toBundle) {
        if (fromBundle == null) return;
        String subType = fromBundle.getString("子类", "");
        if (!StringUtils.isNullOrBlank(subType)) {
            toBundle.putString("子类", subType);
        }
        fillPageTrackBundle(fromBundle.getString("页面", "其他"),
                fromBundle.getString("currentpage"),
                fromBundle.getString("prepage"),
                toBundle);
    }

    public void showNativeAd(FrameLayout view) {
        // The ad width is the screen width minus 30dp of side margin, in pixels; loadNativeAd
        // converts it.
        float expressViewWidth = ScreenUtils.getScreenWidth(this) - AppUtils.dpToPx(this, 30);
        String adID = "PANGLE_CODE_ID_PLACEHOLDER";
        loadNativeAd(view, expressViewWidth, adID);
    }

    /**
     * Binds the render callbacks: on success the rendered view replaces frameLayout's children and
     * parent is shown; on failure frameLayout is hidden. The download listener is attached only to
     * download-type ads.
     */
    private static void bindNativeAd(Activity activity, TTNativeExpressAd ad, FrameLayout frameLayout, ViewGroup parent) {
        //绑定广告回调
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                //广告被点击
            }

            @Override
            public void onAdShow(View view, int type) {
                //广告展现
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                frameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //广告渲染成功
                frameLayout.removeAllViews();
                frameLayout.addView(view);
                parent.setVisibility(View.VISIBLE);
            }
        });
        bindAdDislike(activity, ad, parent);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    /**
     * 设置广告的不喜欢
     */
    private static void bindAdDislike(Activity activity, TTNativeExpressAd ad, final ViewGroup frameLayout) {
        // Picking a dislike reason hides frameLayout.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                if (null != frameLayout) {
                    frameLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void loadNativeAd(final FrameLayout view, float width, String adID) {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        // The width is converted with AppUtils.pxToDp, and the requested height is width / 1.3;
        // for example, 330 gives about 254.
        width = AppUtils.pxToDp(this, width);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adID) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, width / 1.3f)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("ad_dev", s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Only the first ad is used. The view is made visible before rendering, and
                // bindNativeAd swaps in the rendered view when it is ready.
                if (list == null || list.size() == 0) {
                    return;
                }
                TTNativeExpressAd mTTAd = null;
                if (list != null && list.get(0) != null && list.size() > 0) {
                    mTTAd = list.get(0);
                }
                if (mTTAd != null) {
                    view.setVisibility(View.VISIBLE);
                    bindNativeAd(BaseActivity.this, mTTAd, view, view);
                    mTTAd.render();
                }
            }
        });
    }

    /**
     * Sends the same single key and value to MobclickAgent under umpageid and to UMADplus under
     * dpageid; failures are printed only in debug.
     */
    public void trackPageEvent(Context context, String umpageid, String dpageid, String key, String value) {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(key, value);
            trackUmengEvent(context, umpageid, hashMap);
            HashMap<String, Object> dpushparams = new HashMap<>();
            dpushparams.put(key, value);
            trackDplus(context, dpageid, dpushparams);
        } catch (Exception e) {
            if (ConstData.YFAN_WEATHER_DEBUG) {
                e.printStackTrace();
            }
        }

    }

    public void trackUmengEvent(Context context, String pageid, HashMap<String, String> params) {
        try {
            MobclickAgent.onEvent(context, pageid, params);
        } catch (Exception e) {
            if (ConstData.YFAN_WEATHER_DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public void trackDplus(Context context, String pageid, HashMap<String, Object> params) {
        try {
            UMADplus.track(context, pageid, params);
        } catch (Exception e) {
            if (ConstData.YFAN_WEATHER_DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skipped for a blank pageid or null params; errors are ignored.
     */
    public void registerSuperProperty(Context context, String pageid, Object params) {
        try {
            if (!StringUtils.isNullOrBlank(pageid) && (null != params)) {
                UMADplus.registerSuperProperty(context, pageid, params);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Not shown once the activity is finishing; trackDialog keeps it so onDestroy can dismiss it.
     */
    public void showInfoDialog(HashMap<String, String> params) {
        if (!isFinishing()) {
            trackDialog = DialogUtils.createInfoDialog(this, params);
            DialogUtils.showDialog(trackDialog);
        }
    }

    /**
     * paramsStr is a JSON object. Each non-blank id gets its own map: string values for
     * MobclickAgent and object values for UMADplus.
     */
    public void trackBannerEvent(Context context, String umpageid, String dpageid, String paramsStr) {
        if (!StringUtils.isNullOrBlank(paramsStr)) {
            try {
                if (!StringUtils.isNullOrBlank(umpageid)) {
                    HashMap<String, String> map = JsonUtil.jsonToStringMap(paramsStr);
                    if (map != null) {
                        trackUmengEvent(context, umpageid, map);
                    }
                }
                if (!StringUtils.isNullOrBlank(dpageid)) {
                    HashMap<String, Object> map = JsonUtil.jsonToStringObjectMap(paramsStr);
                    if (map != null) {
                        trackDplus(context, dpageid, map);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null banner gives an empty bundle. Show or click track params with at most one entry send
     * nothing and return fromBundle, or an empty bundle. Otherwise the page fields from fromBundle
     * are merged in, the event goes to UMADplus, and a click returns a copy whose page fields
     * trackPage has rewritten.
     */
    public Bundle buildTrackBundle(BannerModel banner, Bundle fromBundle, boolean isClick) {
        if (banner == null) {
            return new Bundle();
        }
        HashMap<String, Object> trackParams = isClick ? banner.getClickTrack() : banner.getShowTrack();
        if (trackParams.size() <= 1) {
            return fromBundle == null ? new Bundle() : fromBundle;
        }

        String eventName = banner.getTrackEventName(trackParams, isClick);

        Bundle bundle = fromBundle;
        if (fromBundle == null) {
            bundle = new Bundle();
            // Without a source bundle only a placeholder currentpage is added. With one, the page
            // label, previous page and sub type always come from it, while currentpage and the
            // area key only fill gaps.
            if (!trackParams.containsKey("currentpage")) {
                trackParams.put("currentpage", "-");
            }
        } else {
            trackParams.put("页面", fromBundle.getString("页面", "其他"));
            if (!trackParams.containsKey("currentpage")) {
                trackParams.put("currentpage", fromBundle.getString("currentpage", "-"));
            }
            trackParams.put("prepage", fromBundle.getString("prepage", ""));
            String subType = fromBundle.getString("子类", "");
            if (!StringUtils.isNullOrBlank(subType)) {
                trackParams.put("子类", subType);
            }
            if (!trackParams.containsKey("区域")) {
                trackParams.put("区域", fromBundle.getString("区域", "-"));
            }
        }

        // Add Retention-day to event if it has registered
        try {
            // reg-date is a yyyyMMdd string. If the days since it are at most maxDays (preference
            // track_user_retention_day, default 10), the count is added; for example, 3 days with
            // the default gives Retention-day "3". Any parse error skips this step.
            String regDate = (String) UMADplus.getSuperProperty(this, "reg-date");
            if (!StringUtils.isNullOrBlank(regDate)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                Date regDateTime = sdf.parse(regDate);
                String maxDaysStr = SharedPrefs.getString(this, "track_user_retention_day", "");
                long maxDays;
                if (!StringUtils.isNullOrBlank(maxDaysStr)) {
                    maxDays = Long.parseLong(maxDaysStr);
                } else {
                    maxDays = 10L;
                }
                if (DateUtils.getDaysElapsed(regDateTime) <= maxDays) {
                    trackParams.put("Retention-day", DateUtils.getDaysElapsed(regDateTime) + "");
                }
            }
        } catch (Exception ignored) {

        }

        trackDplus(this, eventName, trackParams);
        // With this debug flag, every tracked parameter is also shown in a dialog.
        if (ConstData.YFAN_WEATHER_SHOW_TRACK && !isFinishing()) {
            Dialog dialog = DialogUtils.createConfirmDialog(this, JsonUtil.joinObjectMap(trackParams, ",\n"), null,
                    "取消", "请点取消", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
            dialog.show();
        }
        if (isClick) {
            Bundle trackBundle = new Bundle();
            trackBundle.putAll(bundle);
            // The copy keeps the caller's bundle untouched. trackPage makes the banner title the
            // copy's currentpage and the old currentpage its prepage, so the next screen sees this
            // banner as where it came from.
            trackPage(banner.getBanner_title(), bundle.getString("currentpage"), trackBundle);
            return trackBundle;
        } else {
            return bundle == null ? new Bundle() : bundle;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Deep Launch
    ///////////////////////////////////////////////////////////////////////////

    public boolean handleSchemeUrl(String url) {
        // Same as handleSchemeUrlWithBundle with no bundle.
        return handleSchemeUrlWithBundle(url, null);
    }

    public boolean handleUri(Uri data) {
        return handleUriWithBundle(data, null);
    }

    /**
     * Only URLs starting with ConstData.YFAN_WEATHER_SCHEME are parsed; false tells the caller to
     * handle the URL itself.
     */
    public boolean handleSchemeUrlWithBundle(String url, Bundle bundle) {
        if (StringUtils.isNullOrBlank(url)) {
            return false;
        }
        if (!url.startsWith(ConstData.YFAN_WEATHER_SCHEME)) {
            return false;
        }
        boolean isHandled = false;
        try {
            Uri uri = Uri.parse(url);
            isHandled = handleUriWithBundle(uri, bundle);
        } catch (Exception e) {
            if (ConstData.YFAN_WEATHER_DEBUG) {
                e.printStackTrace();
            }
        }
        return isHandled;
    }

    /**
     * Accepted form: host ConstData.YFAN_WEATHER_HOST, path /banner, query banner=<BannerModel
     * JSON>. Splitting with a limit of 2 keeps any '=' inside the JSON. The banner runs through
     * handleBannerAction with is_push "1" in the bundle. A query without '=' throws at
     * queryParts[1], which is caught and leaves false.
     */
    public boolean handleUriWithBundle(Uri uri, Bundle extBundle) {
        if (uri == null) {
            return false;
        }
        boolean isHandled = false;
        try {
            String authority = uri.getHost();
            if (ConstData.YFAN_WEATHER_HOST.equals(authority)) {
                String path = uri.getPath();
                if (!StringUtils.isNullOrBlank(path)) {
                    if ("/banner".equals(path)) {
                        String query = uri.getQuery();
                        if (StringUtils.isNullOrBlank(query)) {
                            return false;
                        }
                        String[] queryParts = query.split("=", 2);
                        String queryKey = queryParts[0];
                        if ("banner".equals(queryKey)) {
                            String queryValue = queryParts[1];
                            JSONObject json = new JSONObject(queryValue);
                            BannerModel banner = JsonUtil.jsonObjectToClass(json, BannerModel.class);
                            Bundle bundle = extBundle;
                            if (bundle == null) {
                                bundle = new Bundle();
                            }
                            bundle.putString("is_push", "1");
                            isHandled = handleBannerAction(banner, bundle);
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (ConstData.YFAN_WEATHER_DEBUG) {
                e.printStackTrace();
            }
        }
        return isHandled;
    }

    /**
     * The order matters. Click tracking builds the bundle, the login gate may open LoginActivity
     * and stop here, the click is reported and counted, and then handlers are tried until one
     * returns true: orderString tab jump, bar page, sub type task_dialog, web, tagSysNo or brand,
     * then push and openMinApp. buildClickBundle never returns null, so the handlers can write
     * into its result. true means the banner was acted on or is waiting for a login.
     */
    public boolean handleBannerAction(BannerModel banner, Bundle bundle) {
        bundle = buildClickBundle(banner, bundle);
        if (checkLoginForBanner(banner, REQUEST_LOGIN, bundle)) {
            return true;
        }
        reportBannerClick(banner);
        if (!StringUtils.isNullOrBlank(banner.getBanner_event_id()))
            trackPageEvent(this, banner.getBanner_event_id(), banner.getBanner_title(), banner.getSub_name(), banner.getBanner_title());

        if (handleOrderSkip(banner, bundle)) return true;
        if (openBarPage(banner, bundle)) return true;
        if (openBannerByType(banner, bundle)) return true;

        String subType = banner.getSub_type();
        if ("push".equals(subType)) {
            return openPushPage(banner.getSub_value(), banner.getBanner_params(), bundle);
        } else if ("openMinApp".equals(subType)) {
            // openMinApp needs a mini program name in sub_value; without one the banner is not
            // handled.
            if (StringUtils.isNullOrBlank(banner.getSub_value())) {
                return false;
            }
            openMiniProgram(banner);
            return true;
        }
        return false;
    }

    /**
     * orderString is a tab index. In MainActivity that tab is selected; elsewhere MainActivity
     * opens with it under skipToPage and this screen finishes.
     */
    private boolean handleOrderSkip(BannerModel banner, Bundle bundle) {
        HashMap<String, String> paramsMap = JsonUtil.jsonToStringMap(banner.getBanner_params());
        if (paramsMap.size() > 0) {
            if (paramsMap.containsKey("orderString")) {
                String orderString = paramsMap.get("orderString");
                if (!StringUtils.isNullOrBlank(orderString)) {
                    if (this instanceof MainActivity) {
                        ((MainActivity) this).selectTab(Integer.valueOf(orderString), false);
                    } else {
                        bundle.putInt("skipToPage", Integer.valueOf(orderString));
                        goHome(bundle);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A bar key in the params, whatever its value, opens RefreshListActivity in bar_page mode with
     * all the params under url_params.
     */
    private boolean openBarPage(BannerModel banner, Bundle bundle) {
        HashMap<String, String> paramsMap = JsonUtil.jsonToStringMap(banner.getBanner_params());
        if (paramsMap.size() > 0) {
            if (paramsMap.containsKey("bar")) {
                bundle.putString("skip_title", banner.getBannerHeadTitle());
                bundle.putSerializable("url_params", paramsMap);
                bundle.putString("skip_to", "bar_page");
                bundle.putString("shwo_type", banner.getSub_type());
                bundle.putString("skip_page_name", banner.getBanner_title());
                openPageWithBundle(RefreshListActivity.class, bundle, 0);
                return true;
            }
        }
        return false;
    }

    /**
     * Reports a banner click to the server on a background thread.
     */
    private void reportBannerClick(BannerModel banner) {
        // The URL is BANNER_CLICK_URL plus banner_request when that is set; otherwise a positive
        // article_id is sent as a parameter. banner_click_monitor "0" in the params skips the
        // report. The request runs on a new thread, and every error is dropped.
        try {
            String url = ApiUtils.BANNER_CLICK_URL;
            final HashMap<String, String> params = new HashMap<>();
            if (!StringUtils.isNullOrBlank(banner.getBanner_request())) {
                url = url + banner.getBanner_request();
            } else {
                String articleId = banner.getArticle_id();
                if (!TextUtils.isEmpty(articleId) && Integer.parseInt(articleId) > 0) {
                    params.put("article_id", articleId);
                }
            }
            if ("0".equals(JsonUtil.jsonToStringMap(banner.getBanner_params()).get("banner_click_monitor"))) {
                return;
            }
            // The raw params JSON is URI-encoded before it is sent as banner_params.
            params.put("banner_params", Uri.encode(banner.getBanner_params()));
            final String requestUrl = url;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HashMap<String, String> map = ApiUtils.buildCommonParams(BaseActivity.this, params);
                        HttpHelper.requestUrl(ApiUtils.buildUrl(BaseActivity.this, requestUrl, map), null);
                    } catch (Exception e) {
                    }
                }
            }).start();
        } catch (Exception e) {
        }
    }

    /**
     * task_dialog opens the action dialog when sub_value holds a URL, and otherwise an info dialog
     * built from the params. web needs a URL in sub_value. tagSysNo and brand open
     * RefreshListActivity with the whole banner.
     */
    private boolean openBannerByType(BannerModel banner, Bundle bundle) {
        boolean ret = false;
        String subType = banner.getSub_type();
        if ("task_dialog".equals(subType)) {
            if (!StringUtils.isNullOrBlank(banner.getSub_value())) {
                showActionDialog(banner);
            } else {
                showInfoDialog(JsonUtil.jsonToStringMap(banner.getBanner_params()));
            }
            ret = true;
        } else if ("web".equals(subType)) {
            if (!StringUtils.isNullOrBlank(banner.getSub_value())) {
                HashMap<String, String> params = JsonUtil.jsonToStringMap(banner.getBanner_params());
                // Banners with empty params open the URL with the bundle as it is.
                if (params.size() > 0) {
                    // fullScreen shows the page in the action dialog instead of WebActivity.
                    if (params.containsKey("fullScreen")) {
                        showActionDialog(banner);
                        return true;
                    }
                    if (params.containsKey("hasShare")) {
                        bundle.putBoolean("isNeedShare", true);
                    }
                    // merge params into url_params
                    HashMap<String, String> urlParams = (HashMap<String, String>) bundle.getSerializable("url_params");
                    if (urlParams != null && urlParams.size() > 0) {
                        params.putAll(urlParams);
                    }
                    bundle.putSerializable("url_params", params);
                }
                openWebUrl(banner.getSub_value(), bundle);
                ret = true;
            }
        } else if ("tagSysNo".equals(subType) || "brand".equals(subType)) {
            bundle.putString("skip_title", banner.getBannerHeadTitle()); // 头部
            bundle.putString("skip_to", banner.getSub_type()); // 跳转类型
            bundle.putSerializable("BannerModle", banner); // 数据
            openPageWithBundle(RefreshListActivity.class, bundle, 0);
            ret = true;
        }
        return ret;
    }

    /**
     * A minAppId in the params replaces the default app id. sub_value is the mini program's user
     * name, sub_name an optional page path, and the release build is opened. Errors are ignored.
     */
    private void openMiniProgram(BannerModel banner) {
        try {
            String minApplId = JsonUtil.getJsonValue(banner.getBanner_params(), "minAppId");
            String appId = StringUtils.isNullOrBlank(minApplId) ? "WX_APP_ID_PLACEHOLDER" : minApplId;
            IWXAPI api = WXAPIFactory.createWXAPI(this, appId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = banner.getSub_value(); // 填小程序原始id
            if (!StringUtils.isNullOrBlank(banner.getSub_name())) {
                req.path = banner.getSub_name(); //拉起小程序页面的可带参路径
            }
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);
        } catch (Exception e) {
        }
    }

    /**
     * className is loaded by reflection. Each param is copied as a string extra, and the whole map
     * goes under url_params. An unknown class or bad params give false.
     */
    private boolean openPushPage(String className, String params, Bundle bundle) {
        try {
            Class<?> cls = Class.forName(className);
            HashMap<String, String> urlParams = JsonUtil.jsonToStringMap(params);
            for (String key : urlParams.keySet()) {
                bundle.putString(key, urlParams.get(key));
            }
            bundle.putSerializable("url_params", urlParams);
            openPageWithBundle(cls, bundle, 0);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Only banners with params are checked. The banner is stored in the bundle as LoginData, so
     * onActivityResult can replay it after a successful login.
     */
    private boolean checkLoginForBanner(BannerModel banner, int requestCode, Bundle bundle) {
        HashMap<String, String> paramsMap = JsonUtil.jsonToStringMap(banner.getBanner_params());
        if (paramsMap.size() > 0) {
            String requireLoginType = null;
            String requireLogin = null;
            if (paramsMap.containsKey("logintype")) {
                requireLoginType = paramsMap.get("logintype");
            }
            if (paramsMap.containsKey("needlogin")) {
                requireLogin = paramsMap.get("needlogin");
            }
            bundle.putSerializable("LoginData", banner);
            return checkLoginState(requireLoginType, requireLogin, requestCode, bundle);
        }
        return false;
    }

    /**
     * If no logintype is required, a non-blank needlogin, whatever its value, opens LoginActivity
     * when nobody is logged in. If a type is required, nobody logged in also opens LoginActivity,
     * and a different logged-in type only asks the user to log out. true means the banner must not
     * run now.
     */
    private boolean checkLoginState(String requireLoginType, String requireLogin, int requestCode, Bundle bundle) {
        String loginType = getLoginType();
        if (StringUtils.isNullOrBlank(requireLoginType)) {
            if (!StringUtils.isNullOrBlank(requireLogin) && StringUtils.isNullOrBlank(loginType)) {
                openPageWithBundle(LoginActivity.class, bundle, requestCode);
                showToast("请先登录");
                return true;
            }
        } else {
            if (StringUtils.isNullOrBlank(loginType)) {
                openPageWithBundle(LoginActivity.class, bundle, requestCode);
                showToast("请使用" + getLoginTypeName(requireLoginType) + "登录");
                return true;
            }
            if (!requireLoginType.equals(loginType)) {
                showToast("请退出当前登录，使用" + getLoginTypeName(requireLoginType) + "登录");
                return true;
            }
        }
        return false;
    }

    /**
     * Only weixin has a display name; other types give an empty one.
     */
    private String getLoginTypeName(String loginType) {
        if ("weixin".equals(loginType)) {
            return "微信";
        } else {
            return "";
        }
    }

    /**
     * Returns weixin only when the login flag is 1 and login_type is "4". Every other state gives
     * an empty string, which checkLoginState treats as logged out.
     */
    public String getLoginType() {
        int isLogin = SharedPrefs.getInt(this, "uer_login_flaSg", 0);
        if (1 == isLogin) {
            String logintype = SharedPrefs.getString(this, "login_type", "");
            if (!StringUtils.isNullOrBlank(logintype)) {
                if (String.valueOf(4).equals(logintype)) {
                    return "weixin";
                }
            }
        }
        return "";
    }
    ////////////////////////////////////////////////////////////////////////////
    // Action
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Sends a signed action request when the user is logged in.
     *
     * @param params action parameters, may be null
     */
    public void sendActionRequest(HashMap<String, String> params) {
        // Requires the login flag to be 1. The caller's map is changed: sign and signdate are
        // added to it.
        if (SharedPrefs.getInt(this, "uer_login_flaSg", 0) != 1) {
            return;
        }
        params = params == null ? new HashMap<String, String>() : params;
        String signDate = AppUtils.getSignDate();
        String actionType = params.containsKey("actiontype") ? params.get("actiontype") : "";
        String refSysNo = params.containsKey("refsysno") ? params.get("refsysno") : "";
        // The sign covers actionType, refSysNo and the sign date, so both values default to empty
        // strings when absent.
        String sign = AppUtils.generateSign(this, actionType, refSysNo, signDate);
        params.put("sign", sign);
        params.put("signdate", signDate);
        ApiRequestTask task = null;
        // The key is actiontype followed by refsysno. Each listed key has its own request code and
        // is skipped once that code is recorded for the day under "user_action" plus the code. Any
        // other key uses 506 and is always sent.
        switch (actionType + refSysNo) {
            case "5000310001":
                if (!DailyRecords.hasDailyRecord(this, "user_action" + AD_REQUEST_503, "1")) {
                    task = new ApiRequestTask(this, buildSignedUrl(ApiUtils.APP_COIN_URL, params), messageHandler, AD_REQUEST_503);
                }
                break;
            case "5000310002":
                if (!DailyRecords.hasDailyRecord(this, "user_action" + AD_REQUEST_504, "1")) {
                    task = new ApiRequestTask(this, buildSignedUrl(ApiUtils.APP_COIN_URL, params), messageHandler, AD_REQUEST_504);
                }
                break;
            case "5000310003":
                if (!DailyRecords.hasDailyRecord(this, "user_action" + AD_REQUEST_505, "1")) {
                    task = new ApiRequestTask(this, buildSignedUrl(ApiUtils.APP_COIN_URL, params), messageHandler, AD_REQUEST_505);
                }
                break;
            case "5000310004":
                if (!DailyRecords.hasDailyRecord(this, "user_action" + AD_REQUEST_508, "1")) {
                    task = new ApiRequestTask(this, buildSignedUrl(ApiUtils.APP_COIN_URL, params), messageHandler, AD_REQUEST_508);
                }
                break;
            case "50007":
                if (!DailyRecords.hasDailyRecord(this, "user_action" + AD_REQUEST_507, "1")) {
                    task = new ApiRequestTask(this, buildSignedUrl(ApiUtils.APP_COIN_URL, params), messageHandler, AD_REQUEST_507);
                }
                break;
            default:
                task = new ApiRequestTask(this, buildSignedUrl(ApiUtils.APP_COIN_URL, params), messageHandler, AD_REQUEST_506);
        }
        if (task != null) {
            // BannerResponseParser fills the result bundle before messageHandler delivers it with
            // the chosen code.
            task.setCacheCallback(new BannerResponseParser());
            task.execute();
        }
    }

    /**
     * Request API with signed parameters
     *
     * @param url    url of the web service
     * @param what   code used to identify the request
     * @param params parameters map
     */
    private void sendRequest(String url, int what, HashMap<String, String> params) {
        // The same pipeline as sendActionRequest, without the login check or the sign fields.
        ApiRequestTask task = new ApiRequestTask(this, buildSignedUrl(url, params), messageHandler, what);
        task.setCacheCallback(new BannerResponseParser());
        task.execute();
    }

    /**
     * A null map is replaced by an empty one, so ApiUtils.buildUrl always gets a map.
     */
    private String buildSignedUrl(String url, HashMap<String, String> params) {
        String signedUrl;
        if (params == null) {
            signedUrl = ApiUtils.buildUrl(this, url, new HashMap<String, String>());
        } else {
            signedUrl = ApiUtils.buildUrl(this, url, params);
        }
        return signedUrl;
    }

    /**
     * A second call reuses the dialog and only replaces its content. The needBgTran style and the
     * showType window animation are chosen only when the dialog is first made. Every call sets up
     * a new WebView from the inflated layout, and dismissing the dialog destroys it.
     */
    public void showActionDialog(BannerModel banner) {
        int w = ScreenUtils.getScreenWidth(this);
        int h = ScreenUtils.getScreenHeight(this);
        HashMap<String, String> params = JsonUtil.jsonToStringMap(banner.getBanner_params());
        View content = LayoutInflater.from(this).inflate(R.layout.page_holiday_action, null);
        if (actionDialog != null) {
            actionDialog.setContentView(content, new LinearLayout.LayoutParams(w, h));
        } else {
            if (params.containsKey("needBgTran")) {
                actionDialog = new Dialog(this, R.style.rp_dialog_tran);
            } else {
                actionDialog = new Dialog(this, R.style.loading_dialog_tran);
            }
            actionDialog.setCanceledOnTouchOutside(false);
            actionDialog.setContentView(content, new LinearLayout.LayoutParams(w, h));
            actionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (null != actionWebView) {
                        actionWebView.destroy();
                        actionWebView = null;
                    }
                }
            });
            final Window window = actionDialog.getWindow();
            if (!StringUtils.isNullOrBlank(banner.getBanner_params())) {
                if (banner.getBanner_params().contains("showType")) {
                    window.setWindowAnimations(getDialogAnimationStyle(banner.getBanner_params()));
                }
            }
        }
        content.findViewById(R.id.iv_action).setVisibility(View.GONE);
        content.findViewById(R.id.iv_close).setVisibility(View.GONE);

        actionWebView = (WebView) content.findViewById(R.id.wv_action);
        actionWebView.setVisibility(View.VISIBLE);
        actionWebView.setBackgroundColor(Color.TRANSPARENT); //透明
        actionWebView = WebViewFactory.createWebView(actionWebView, JsBridgeHandler.class, this);
        actionWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                showToast("页面加载失败");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // never load pages with certificate errors
                handler.cancel();
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                try {
                    if (url.startsWith("android://") && url.endsWith(".js")) {
                        String[] urlParts = Uri.parse(url).getPath().split("/");
                        String jsName = urlParts[urlParts.length - 1];
                        InputStream isJs = getAssets().open("js/" + jsName);
                        return new WebResourceResponse("text/javascript", "UTF-8", isJs);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https stay in the WebView. Any other scheme goes to the system as an
                // ACTION_VIEW intent, and a failure to start it is ignored.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        // something wrong, do nothing
                    }
                    return true;
                }
            }
        });
        actionWebView.setWebChromeClient(new JsChromeClient());
        // A null URL, which means a login is required, leaves the WebView empty, but the dialog is
        // still shown.
        String url = buildActionUrl(this, banner);
        if (!StringUtils.isNullOrBlank(url)) {
            if (null != actionWebView) {
                actionWebView.loadUrl(url);
            }
        }

        try {
            if (!isFinishing()) {
                actionDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the url for the action dialog; opens the login page and returns null
     * when the page needs a user token and nobody is logged in.
     */
    private String buildActionUrl(Context context, BannerModel banner) {
        // needMobileInfo= makes ApiUtils.buildUrl add its common parameters. needUserToken=
        // without &usertoken= requires a login: when logged out, LoginActivity opens with
        // REQUEST_LOGIN_RESULT and the banner as LoginData, and null is returned.
        Bundle bundle = new Bundle();
        bundle.putSerializable("LoginData", banner);
        String url = banner.getSub_value();
        if (url.contains("needMobileInfo=")) {
            url = ApiUtils.buildUrl(context, url, new HashMap<String, String>());
        } else if (url.contains("needUserToken=") && !url.contains("&usertoken=")) {
            if (!UserInfoModel.isLogin(context)) {
                openPageWithBundle(LoginActivity.class, bundle, REQUEST_LOGIN_RESULT);
                return null;
            }
            url = ApiUtils.buildUrl(context, url, new HashMap<String, String>());
        }
        return url;
    }

    /**
     * showType 0 picks dialogWindowAnim and 1 or more picks dialogWindowAnim2; missing or
     * unparsable values give 0. Example: "5" is clamped to 1.
     */
    private static int getDialogAnimationStyle(String params) {
        HashMap<String, String> paramsMap = JsonUtil.jsonToStringMap(params);
        int showType = 0;
        if (paramsMap.size() > 0 && paramsMap.containsKey("showType")) {
            try {
                showType = Integer.parseInt(paramsMap.get("showType"));
            } catch (Exception e) {

            }
        }
        int[] styles = new int[]{R.style.dialogWindowAnim, R.style.dialogWindowAnim2};
        if (showType >= 2) {
            showType = 1;
        }
        return styles[showType];
    }

    public void dismissActionDialog() {
        if (null != actionDialog) {
            actionDialog.dismiss();
        }
    }

    public void shareContent(ShareModel share, SHARE_MEDIA platform, String shareType) {
        ShareContent content = share.getUmengShareContent(this, platform);

        // WEIXIN with a mini program name shares the media as a mini program card and ignores
        // shareType.
        if (SHARE_MEDIA.WEIXIN == platform && !StringUtils.isNullOrBlank(share.getMinAppName())) {
            // share as mini program
            new ShareAction(this).withMedia((UMMin) content.mMedia).setPlatform(platform).setCallback(shareListener).share();
            return;
        }
        // For WEIXIN_CIRCLE this branch applies only when shareType is "2". If
        // DialogUtils.shouldShowShareDialog returns true, the share is reported as successful
        // without ShareAction.
        if (SHARE_MEDIA.WEIXIN_CIRCLE == platform && !"1".equals(shareType) && "2".equals(shareType)) {
            if (DialogUtils.shouldShowShareDialog(this, null, share)) {
                onShareResult(SHARE_MEDIA.WEIXIN_CIRCLE, true);
                return;
            }
        }
        // shareType "1" shares an image, and anything else shares a web link with text. Each cast
        // must match the media type that getUmengShareContent built.
        if (!StringUtils.isNullOrBlank(shareType) && "1".equals(shareType)) {
            new ShareAction(this).setPlatform(platform).withMedia((UMImage) content.mMedia).setCallback(shareListener).share();
        } else {
            new ShareAction(this).setPlatform(platform).withText(content.mText).withMedia((UMWeb) content.mMedia).setCallback(shareListener).share();
        }
    }

    /**
     * Called with the share result; subclasses may override.
     *
     * @param share_media 获取分享类型
     * @param isShow      true if the share succeeded
     */
    public void onShareResult(SHARE_MEDIA share_media, boolean isShow) {

    }

    /**
     * A result reports success to onShareResult; errors and cancels report failure.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            onShareResult(platform, true);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            onShareResult(share_media, false);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            onShareResult(share_media, false);
        }
    };

    /**
     * Set by showActionDialog and cleared when that dialog is dismissed or the activity is
     * destroyed. The lifecycle callbacks call into its page only while the dialog shows.
     */
    private WebView actionWebView;

    /**
     * Created once and reused by showActionDialog.
     */
    private Dialog actionDialog;

    /**
     * Continues the banner action after a login request (1000, 1001) succeeded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A banner is replayed only for an OK result with code 1000 or 1001 that carries
        // LoginData, using the returned extras as its bundle.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if ((requestCode == REQUEST_LOGIN || requestCode == REQUEST_LOGIN_RESULT) && data != null) {
                try {
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("LoginData")) {
                        handleBannerAction((BannerModel) bundle.getSerializable("LoginData"), bundle);
                    }
                } catch (Exception e) {
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {// 登录取消
            // A cancelled login for REQUEST_LOGIN_RESULT closes the action dialog that was waiting
            // for a token.
            if (requestCode == REQUEST_LOGIN_RESULT) {
                DialogUtils.dismissDialog(actionDialog);
            }
        }
    }
    ///////////////////////////////////////////////////////////////////////////////
    // Video
    ///////////////////////////////////////////////////////////////////////////////

    public void showRewardVideo(String pageName) {
        // The ad is loaded and then shown from onADLoad. A finished video sends pageName as the
        // actiontype to onPageTrack, with an empty refsysno.
        rewardVideoAd = new RewardVideoAD(this, "GDT_APP_ID_PLACEHOLDER", "GDT_POS_ID_PLACEHOLDER", new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                rewardVideoAd.showAD();
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
                //广告展示
            }

            @Override
            public void onADExpose() {
                //广告曝光
            }

            @Override
            public void onReward() {
                //广告奖励
            }

            @Override
            public void onADClick() {
                //广告点击
            }

            @Override
            public void onVideoComplete() {
                //视频完成
                onPageTrack(pageName, "");
            }

            @Override
            public void onADClose() {
                //广告关闭
            }

            @Override
            public void onError(AdError adError) {
                // Load and playback errors are shown as a toast.
                ToastUtils.showToast(BaseActivity.this, adError.getErrorMsg());
            }

        }, true);
        rewardVideoAd.loadAD();
    }

    ///////////////////////////////////////////////////////////////////////////////

    class BannerResponseParser extends ResponseHandler {
        /**
         * For codes 503 to 508, a banner in the reply and an is_stop value each set requset_ok. A
         * reply with neither leaves it unset, so handleAdResponse takes its error branch. A parse
         * failure sets error_msg.
         */
        @Override
        public void parseExtra(JSONObject json, Bundle bundle, int what) {
            switch (what) {
                case AD_REQUEST_503:
                case AD_REQUEST_504:
                case AD_REQUEST_505:
                case AD_REQUEST_506:
                case AD_REQUEST_507:
                case AD_REQUEST_508:
                    try {
                        if (json != null) {
                            if (json.has("banner")) {
                                // getString returns a nested object as text as well, so the banner
                                // parses whether it was sent as an object or as a string.
                                JSONObject jsonObj = new JSONObject(json.getString("banner"));
                                BannerModel banner = JsonUtil.jsonObjectToClass(jsonObj, BannerModel.class);
                                if (banner != null) {
                                    bundle.putSerializable("banner", banner);
                                    bundle.putBoolean("requset_ok", true);
                                }
                            }
                            if (json.has("is_stop")) {
                                bundle.putString("is_stop", json.getString("is_stop"));
                                bundle.putBoolean("requset_ok", true);
                            }
                        }
                    } catch (Exception e) {
                        bundle.putString("error_msg", "数据解析异常");
                    }
                    break;
            }
        }
    }

    /**
     * Thin subclass that ties ApiRequest to this activity, its handler and a request code.
     */
    class ApiRequestTask extends ApiRequest {
        public ApiRequestTask(BaseActivity activity, String url, Handler handler, int whatCode) {
            super(activity, url, handler, whatCode);
        }
    }
}
