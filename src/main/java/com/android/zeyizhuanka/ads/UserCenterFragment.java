/*
 * Builds and runs a user-center screen with a login header, coin and cash figures, a top banner
 * slider, a paged category grid, small and numbered banner groups, and one native express ad.
 * onCreateView inflates the layout once, wires the views through initViews and requests the home
 * banner data. User info is requested each time refreshLoginState runs. Both requests go through
 * HomeDataRequest: UserInfoCallback.parseExtra turns the response JSON into a Bundle, and
 * onMessageHandled switches on the message id (MSG_USER_INFO or REQUEST_HOME) to fill the coin
 * views or pass the bundle to handleDataBundle. loginState is re-read from shared preferences on
 * resume and when the fragment is shown, and it decides whether a tap opens login or the target
 * page. Pull-to-refresh, the retry button and hideSideAds all issue the requests again, and the
 * slider's auto cycle stops on pause or hide and restarts after a delayed MSG_SLIDER_REFRESH
 * message.
 */
package com.android.zeyizhuanka.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.activity.LoginActivity;
import com.android.zeyizhuanka.activity.SettingActivity;
import com.android.zeyizhuanka.adapter.BaseListAdapter;
import com.android.zeyizhuanka.adapter.BannerAdapter;
import com.android.zeyizhuanka.bean.BannerModel;
import com.android.zeyizhuanka.bean.BannerSectionModel;
import com.android.zeyizhuanka.bean.ConstData;
import com.android.zeyizhuanka.bean.UserInfoModel;
import com.android.zeyizhuanka.emoji.CategoryPagerAdapter;
import com.android.zeyizhuanka.menu.SlidingMenuHelper;
import com.android.zeyizhuanka.net.response.ResponseHandler;
import com.android.zeyizhuanka.network.ApiRequest;
import com.android.zeyizhuanka.network.ApiUtils;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.BannerHelper;
import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.ScreenUtils;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.StringUtils;
import com.android.zeyizhuanka.util.ImageLoader;
import com.android.zeyizhuanka.view.BannerThreeImages;
import com.android.zeyizhuanka.view.ImageNetView;
import com.android.zeyizhuanka.view.MyScrollView;
import com.android.zeyizhuanka.view.SuperSwipeRefreshLayout;
import com.android.zeyizhuanka.wedget.slider.view.SliderItem;
import com.android.zeyizhuanka.wedget.slider.view.TextSliderItem;
import com.android.zeyizhuanka.wedget.viewimage.Animations.PageAnimation;
import com.android.zeyizhuanka.wedget.viewimage.Animations.SliderLayout;
import com.android.zeyizhuanka.wedget.viewimage.Indicators.PagerIndicator;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class UserCenterFragment extends AdBannerFragment implements SliderItem.SliderItemClickListener,
        PagerIndicator.PageChangeAction, MyScrollView.OnScrollListener,
        SuperSwipeRefreshLayout.OnSwipeRefreshListener, NativeExpressAD.NativeExpressADListener {
    private static final String TAG = "UserCenterFragment";


    /**
     * 请求用户信息
     */
    private static final int MSG_USER_INFO = 0;
    /**
     * 重启轮播图自动播放
     */
    private static final int MSG_SLIDER_REFRESH = 1;


    /**
     * Request code for starting the login page; avatar taps by a logged-in user also open
     * SettingActivity with this code, so their RESULT_OK goes through the REQUEST_LOGIN branch of
     * onActivityResult.
     */
    private static final int REQUEST_LOGIN = 1;
    private static final int REQUEST_SETTING = 2;
    /**
     * Message id of the home banner request: requestSettingData passes it to HomeDataRequest, and
     * both onMessageHandled and UserInfoCallback.parseExtra switch on it to handle that response.
     */
    private static final int REQUEST_HOME = 2;
    /**
     * Upper bound of the numbered section keys: parseExtra copies section1 through section10 into
     * the bundle and showSectionBanners renders the same range, so both loops depend on this one
     * value.
     */
    private static int sectionCount = 10;
    /**
     * 提现按钮
     */
    private TextView getMoneyButton;

    private RelativeLayout categoryLayout;
    private ImageNetView categoryBgView;
    /**
     * category pager
     */
    private ViewPager categoryPager;
    /**
     * dot tips container
     */
    private LinearLayout dotsContainer;

    /**
     * Set by showMainCategory: true when the latest home data had at least one category banner,
     * false when the list was null or empty.
     */
    protected boolean hasCategoryData = false;
    private BaseActivity hostActivity;

    /**
     * 请求进度
     */
    private ProgressBar loadingBar;
    /**
     * 网络问题
     */
    private Button retryButton;

    /**
     * Network error page; the retry button and hideSideAds hide it before they request again.
     */
    private View netErrorView;

    /**
     * Section banners container
     */
    private LinearLayout sectionContainer;

    /**
     * 最新请求
     */
    private ApiRequest currentRequest;

    /**
     * Fragment arguments captured on the first onCreateView; slider and section banner clicks pass
     * them to handleBannerAction, and category clicks copy them into a new bundle through
     * trackFromBundle.
     */
    private Bundle arguments;

    /**
     * 滚动布局
     */
    private SuperSwipeRefreshLayout refreshLayout;
    private MyScrollView scrollView;
    private View rootView;
    private RelativeLayout titleBarLayout;


    /**
     * 列数
     */
    private int columnCount = 5;
    /**
     * 行数
     */
    private int rowCount = 2;
    /**
     * 是否为子板块（高度减半）
     */
    private boolean isSubBlock = false;
    /**
     * 1:已登录
     * 0:未登录
     */
    private int loginState = 0;
    /**
     * Becomes true after a successful REQUEST_HOME message has been rendered and false after a
     * failed one; other message ids leave it unchanged.
     */
    private boolean dataLoaded = false;
    /**
     * Screen width in pixels, set in onCreateView before initViews runs; showMainCategory uses it
     * for the category block height and createCategoryPage for item width, so it stays 0 until the
     * first view creation.
     */
    private int screenWidth = 0;

    private FrameLayout adContainer;

    /**
     * Ad loader built in loadNativeAd; this fragment is its listener, so results arrive in
     * onADLoaded or onNoAD.
     */
    private NativeExpressAD nativeAd;
    /**
     * Ad view currently in adContainer; onADLoaded destroys it before taking a new one, and
     * onDestroy destroys it too.
     */
    private NativeExpressADView adView;

    /**
     * Playback listener attached in onADLoaded only when the loaded ad is a native video; it only
     * logs events, formatting the player state with describeVideo.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoInit: " + describeVideo(
                    nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoLoading");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            Log.i(TAG, "onVideoReady");

        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoStart: " + describeVideo(
                    nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPause: " + describeVideo(
                    nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoComplete: " + describeVideo(
                    nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Log.i(TAG, "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageOpen");

        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageClose");
        }
    };

    /**
     * Runs for every message on the shared handler. A message counts as a success if it is the
     * slider restart or its bundle carries requset_ok true with error_code "0"; anything else is
     * treated as a failed request.
     */
    @Override
    protected void onMessageHandled(Message msg) {
        super.onMessageHandled(msg);
        Bundle bundle = msg.getData();
        // The slider check comes first because MSG_SLIDER_REFRESH is sent as an empty message, so
        // its bundle has no error_code; the || short-circuits before getString(...).equals would
        // run on a missing value.
        if (msg.what == MSG_SLIDER_REFRESH || (bundle.getBoolean("requset_ok")
                && bundle.getString("error_code").equals("0"))) {
            switch (msg.what) {
                case MSG_SLIDER_REFRESH:
                    if (slider != null) {
                        slider.stopAutoCycle();
                        slider.startAutoCycle(500, 5000, true);
                    }
                    break;
                case MSG_USER_INFO:
                    UserInfoModel user = (UserInfoModel) bundle.getSerializable("userInfo");
                    showUserInfo(user);
                    break;
                case REQUEST_HOME:
                    handleDataBundle(bundle);
                    dataLoaded = true;
                    break;
                default:
                    break;
            }
            // Every success path hides the progress bar, including the slider restart.
            loadingBar.setVisibility(View.GONE);
        } else {
            // A failed home request clears dataLoaded; a failed user-info request resets the coin
            // area to zeros and login-only click handlers, and both show the server's error_msg as
            // a toast.
            if (REQUEST_HOME == msg.what) {
                dataLoaded = false;
            }
            if (msg.what == MSG_USER_INFO) {
                initCoinViews();
            }
            hostActivity.showToast(bundle.getString("error_msg"));
            hideLoading(msg.arg1);
        }
    }

    /**
     * 热门数据
     * @param banners
     */
    @SuppressLint("NewApi")
    private void showCategories(LinkedList<BannerModel> banners) {
        // Page count comes from calcPageCount. With the default 5 columns and 2 rows, 10 banners
        // give 1 page, 12 give 1 (single scrolling page), 20 give 2 and 25 give 3.
        int count = calcPageCount(banners.size(), columnCount, rowCount);
        List<View> views = new ArrayList<>();
        // With no banners the count is 0, so the old pages, adapter and dots stay as they were.
        if (count > 0) {
            views.clear();
            categoryPager.removeAllViews();
            dotsContainer.removeAllViews();

            // The dot row only appears when there is more than one page to swipe between.
            if (count > 1) {
                dotsContainer.setVisibility(View.VISIBLE);
            } else {
                dotsContainer.setVisibility(View.GONE);
            }

            // Each page gets exactly one dot, and each dot's id is its page index;
            // DotPageChangeListener relies on that one-to-one match when it selects by position.
            for (int i = 0; i < count; i++) {
                views.add(createCategoryPage(banners, i));
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dotsContainer.addView(createDotView(i), params);
            }

            if (views.size() > 0) {
                CategoryPagerAdapter adapter = new CategoryPagerAdapter(views);
                categoryPager.setAdapter(adapter);
                // At least one dot exists here because count > 0 added one per page, so child 0 is
                // never null; it marks the first page as selected.
                dotsContainer.getChildAt(0).setSelected(true);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh: after a fixed 2000 ms the spinner is stopped and hideSideAds runs,
        // which issues the home and user-info requests again.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
                hideSideAds();
            }
        }, 2000);
    }

    @Override
    public void onRefreshStateChanged(boolean isRefreshing) {

    }

    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only acts while logged out; a logged-in user tapping the name gets no response from
            // this listener.
            if (loginState == 0) {
                startLogin(REQUEST_LOGIN);
            }
        }
    };
    private RelativeLayout headBgLayout;
    private ImageView settingButton;
    private ImageNetView avatarView;
    private TextView userNameView, loginHintView;
    private LinearLayout coinAreaLayout;
    private TextView coinAmountView, coinAmountTextView;
    private LinearLayout moneyAreaLayout;
    private TextView moneyView, moneyTextView;
    private RelativeLayout sliderLayout;
    private SliderLayout slider;
    private BannerThreeImages littleBanner;
    private BannerThreeImages newUserBanner;

    @Override
    public void onScrollChanged(int dx) {

    }

    @Override
    public void onScrolled(int scrollY) {

    }

    @Override
    public void onSwipeStateChanged(boolean isRefreshing) {

    }

    /**
     * Opens LoginActivity for a result so onActivityResult sees the outcome under requestCode,
     * then lets the host activity play its slide-in transition.
     */
    private void startLogin(int requestCode) {
        Intent intent = new Intent(hostActivity, LoginActivity.class);
        startActivityForResult(intent, requestCode);
        hostActivity.applySlideInAnimation();
    }

    /**
     * Keeps the category dots in step with the pager; it is installed in initCategoryViews and
     * reports idle scroll state to onIdleState.
     */
    class DotPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            onIdleState(state == ViewPager.SCROLL_STATE_IDLE);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Clears every dot and then selects the one at the new page index; this works only
            // because showCategories adds one dot per page in page order.
            for (int i = 0; i < dotsContainer.getChildCount(); i++) {
                dotsContainer.getChildAt(i).setSelected(false);
            }
            dotsContainer.getChildAt(position).setSelected(true);
        }

    }

    private void onIdleState(boolean isStart) {
    }

    /**
     * Renders the home data in a fixed order: top slider (rows), category grid (guid_category),
     * little banner, then new-user and numbered sections. A missing key gives null, which each
     * renderer treats as hide. An exception from any step is swallowed and skips the steps after
     * it.
     */
    private void handleDataBundle(Bundle data) {
        if (data == null)
            return;
        try {
            //Top banners
            LinkedList<BannerModel> topBannerList = (LinkedList<BannerModel>) data.getSerializable("rows");
            showBannerSlider(topBannerList);

            //Category
            LinkedList<BannerModel> categoryList = (LinkedList<BannerModel>) data.getSerializable("guid_category");
            showMainCategory(categoryList);

            //Little slider
            LinkedList<BannerModel> littleBannerList = (LinkedList<BannerModel>) data.getSerializable("little_banner");
            showLittleBanner(littleBannerList);

            // Section List
            showSectionBanners(data);
        } catch (Exception e) {
        }
    }


    /**
     * Fills the coin and cash figures from the server model; the caption views are only
     * overwritten when the server sends non-blank text, so the layout's default captions stay
     * otherwise.
     */
    private void showUserInfo(UserInfoModel userInfo) {
        coinAmountView.setText(userInfo.getCoin_amount());
        if (!StringUtils.isNullOrBlank(userInfo.getCoin_amount_text())) {
            coinAmountTextView.setText(userInfo.getCoin_amount_text());
        }
        moneyView.setText(userInfo.getCoin_money());
        if (!StringUtils.isNullOrBlank(userInfo.getCoin_money_text())) {
            moneyTextView.setText(userInfo.getCoin_money_text());
        }
        // The listeners capture this userInfo but read loginState at tap time, so a user who
        // logged out since the last load is sent to login instead of the coin page.
        coinAreaLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loginState == 0) {
                    startLogin(REQUEST_LOGIN);
                } else {
                    openWebUrl(userInfo.getCoin_amount_url(), false, null);
                }
            }
        });
        moneyAreaLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loginState == 0) {
                    startLogin(REQUEST_LOGIN);
                } else {
                    openWebUrl(userInfo.getCoin_money_url(), false, null);
                }
            }
        });
        getMoneyButton.setText(userInfo.getCoin_money_btn_text());
        getMoneyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loginState == 0) {
                    startLogin(REQUEST_LOGIN);
                } else {
                    openWebUrl(userInfo.getCoin_money_btn_url(), false, null);
                }
            }
        });
    }

    /**
     * Inflates the dot layout, pads it by 10 px on each side and returns the inner face_dot image,
     * whose id is set to its page index.
     */
    private ImageView createDotView(int position) {
        LayoutInflater mInflater = (LayoutInflater) hostActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = mInflater.inflate(R.layout.item_home_dot_image, null);
        layout.setPadding(10, 10, 10, 10);
        ImageView dotImageView = (ImageView) layout.findViewById(R.id.face_dot);
        dotImageView.setId(position);
        return dotImageView;
    }

    /**
     * @param slider clicked slider item
     */
    @Override
    public void onBannerItemSelected(SliderItem slider) {
        try {
            // The banner model was stored under "extra" by showBannerSlider; if reading it or
            // handling the action throws, the whole slider area is hidden rather than left broken.
            BannerModel banner = (BannerModel) slider.getBundle().getSerializable("extra");
            hostActivity.handleBannerAction(banner, arguments);
            hostActivity.trackPageEvent(hostActivity, "user_center_setting", "轮转图"
                    , "lunzhuantu", slider.getBundle().getString("position"));
        } catch (Exception e) {
            if (ConstData.YFAN_WEATHER_DEBUG) {
                e.printStackTrace();
            }
            sliderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 打开网页，isNeedShare 为 false 时关闭分享
     *
     * @param url
     */
    private void openWebUrl(String url, boolean isNeedShare, HashMap<String, String> params) {
        // Null params become an empty map before ApiUtils.buildUrl adds them to the URL. The
        // isNeedShare flag is only put in the bundle when sharing is off; when sharing is on the
        // bundle stays empty.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        Bundle data = new Bundle();
        if (!isNeedShare) {
            data.putBoolean("isNeedShare", false);
        }
        hostActivity.openWebUrl(ApiUtils.buildUrl(hostActivity, url, params), data);
    }

    protected void showMainCategory(LinkedList<BannerModel> banners) {
        //Hide category container if data size is not more than 0
        if (banners != null && banners.size() > 0) {
            hasCategoryData = true;
            //show container
            categoryLayout.setVisibility(View.VISIBLE);

            // Default block height when no section styling is given. The integer math runs before
            // the float conversion: a 1080 px screen gives 1080 * 4 / 9 = 480.
            float categoryBgHeight = screenWidth * 4 / 9;
            BannerSectionModel section = banners.get(0).getBannerSectionObject();
            if (section != null) {
                loadBannerImage(categoryBgView, section.getSection_bg_n());

                if (!StringUtils.isNullOrBlank(section.getSection_column_count())) {
                    // The first banner's section decides the grid shape. A count of zero or less
                    // falls back to 5 columns or 2 rows. A non-numeric value throws
                    // NumberFormatException, which ends handleDataBundle's try block. Values
                    // persist in the fields across later loads.
                    columnCount = Integer.parseInt(section.getSection_column_count());
                    columnCount = columnCount > 0 ? columnCount : 5;
                }
                if (!StringUtils.isNullOrBlank(section.getSection_row_count())) {
                    rowCount = Integer.parseInt(section.getSection_row_count());
                    rowCount = rowCount > 0 ? rowCount : 2;
                }

                // With ratios, each row adds screenWidth / ratio: for 1080 px and ratios {4.5,
                // 4.5} over 2 rows, the height is 240 + 240 = 480. The loop indexes one ratio per
                // row, so it needs at least rowCount entries.
                float[] hr = section.getHeightRatio();
                if (hr != null && hr.length > 0) {
                    categoryBgHeight = 0;
                    for (int i = 0; i < rowCount; i++) {
                        categoryBgHeight += screenWidth / hr[i];
                    }
                } else {
                    // Without ratios each row is 2/9 of the width: 1080 * 2 * 2 / 9 = 480 px for 2
                    // rows.
                    categoryBgHeight = screenWidth * 2 * rowCount / 9;
                }
            } else {
                if (hostActivity != null) {
                    // With no section object the background image is not loaded, and the block
                    // gets a white background; columnCount and rowCount keep their previous
                    // values.
                    categoryLayout.setBackgroundColor(hostActivity.getResources().getColor(R.color.white));
                }
            }

            HashMap<String, String> params = JsonUtil.jsonToStringMap(banners.get(0).getBanner_params());
            // isSubBlock follows each load, so a later normal block gets its full height back.
            if (params != null && "1".equals(params.get("isSubBanKuai"))) {
                isSubBlock = true;
            } else {
                isSubBlock = false;
            }

            // Sub blocks get half the computed height, truncated: 480 becomes 240. The same
            // isSubBlock flag is passed to every page adapter in createCategoryPage.
            ViewGroup.LayoutParams layoutParams = categoryLayout.getLayoutParams();
            if (isSubBlock) {
                layoutParams.height = (int) categoryBgHeight / 2;
            } else {
                layoutParams.height = (int) categoryBgHeight;
            }
            categoryLayout.setLayoutParams(layoutParams);

            showCategories(banners);
        } else {
            hasCategoryData = false;
            //hide category container
            categoryLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the view and loads the URL; a failed load hides the view again. A null or blank URL
     * leaves the view's visibility and image unchanged.
     */
    private void loadBannerImage(final ImageNetView imageView, String url) {
        if (imageView == null) {
            return;
        }
        if (!StringUtils.isNullOrBlank(url)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.loadImage(url, new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                    imageView.setVisibility(View.GONE);
                    // Returning false from both callbacks lets Glide carry on with its default
                    // handling of the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                    return false;
                }
            });
        }
    }

    /**
     * Converts a response's extra JSON into Bundle entries for onMessageHandled. It sets
     * requset_ok and error_msg, and which keys it reads depends on sourceId, the message id the
     * request was created with.
     */
    class UserInfoCallback extends ResponseHandler {

        @Override
        public void parseExtra(JSONObject extra, Bundle data, int sourceId) {
            try {
                switch (sourceId) {
                    case MSG_USER_INFO:
                        if (extra != null) {
                            // The user info arrives as a JSON string nested under "userInfo", so
                            // it is parsed a second time before mapping to UserInfoModel. A null
                            // extra leaves the bundle without any requset_ok flag.
                            JSONObject jsonObject = new JSONObject(extra.getString("userInfo"));
                            UserInfoModel user = JsonUtil.jsonObjectToClass(jsonObject,
                                    UserInfoModel.class);
                            if (user != null) {
                                data.putSerializable("userInfo", user);
                                data.putBoolean("requset_ok", true);
                            } else {
                                data.putBoolean("requset_ok", false);
                                data.putString("error_msg", "数据解析异常");
                            }
                        }
                        break;
                    case REQUEST_HOME:
                        // An empty extra counts as success with no data, so handleDataBundle
                        // receives no lists and each section hides itself.
                        if (StringUtils.isNullOrBlank(extra.toString())) {
                            data.putBoolean("requset_ok", true);
                            break;
                        }

                        // Each known key present is turned from a JSON array into a list of
                        // BannerModel under the same bundle key. Any one key found is enough to
                        // set requset_ok true.
                        if (extra.has("rows")) {
                            String rows = extra.getString("rows");
                            if (rows != null) {
                                data.putSerializable("rows", JsonUtil
                                        .jsonArrayToList(
                                                new JSONArray(rows), BannerModel.class));
                                data.putBoolean("requset_ok", true);
                            }
                        }

                        if (extra.has("guid_category")) {
                            String category = extra.getString("guid_category");
                            if (category != null) {
                                data.putSerializable("guid_category",
                                        JsonUtil.jsonArrayToList(
                                                new JSONArray(category), BannerModel.class));
                                data.putBoolean("requset_ok", true);
                            } else {
                                data.putString("error_msg", "数据解析异常");
                            }
                        }

                        if (extra.has("user_base")) {
                            String mUserBase = extra.getString("user_base");
                            if (mUserBase != null) {
                                data.putSerializable("user_base",
                                        JsonUtil.jsonArrayToList(
                                                new JSONArray(mUserBase), BannerModel.class));
                                data.putBoolean("requset_ok", true);
                            } else {
                                data.putString("error_msg", "数据解析异常");
                            }
                        }

                        if (extra.has("user_head")) {
                            String mUserHead = extra.getString("user_head");
                            if (mUserHead != null) {
                                data.putSerializable("user_head",
                                        JsonUtil.jsonArrayToList(
                                                new JSONArray(mUserHead), BannerModel.class));
                                data.putBoolean("requset_ok", true);
                            } else {
                                data.putString("error_msg", "数据解析异常");
                            }
                        }

                        if (extra.has("little_banner")) {
                            String littleBanners = extra.getString("little_banner");
                            if (littleBanners != null) {
                                data.putSerializable("little_banner",
                                        JsonUtil.jsonArrayToList(
                                                new JSONArray(littleBanners), BannerModel.class));
                                data.putBoolean("requset_ok", true);
                            } else {
                                data.putString("error_msg", "数据解析异常");
                            }
                        }

                        // Numbered groups section1 up to sectionCount are copied only when
                        // present, so gaps in the numbering are allowed.
                        for (int i = 1; i <= sectionCount; i++) {
                            String sectionName = "section" + i;
                            if (extra.has(sectionName)) {
                                String value = extra.getString(sectionName);
                                data.putSerializable(sectionName,
                                        JsonUtil.jsonArrayToList(
                                                new JSONArray(value), BannerModel.class));
                                data.putBoolean("requset_ok", true);
                            }
                        }

                        // Ad slot keys come from the AD_SLOT_KEYS list and use the same
                        // array-to-BannerModel-list conversion as the other groups.
                        for (String adName : AD_SLOT_KEYS) {
                            if (extra.has(adName)) {
                                String adSlot = extra.getString(adName);
                                if (adSlot != null) {
                                    data.putSerializable(adName,
                                            JsonUtil
                                                    .jsonArrayToList(
                                                            new JSONArray(adSlot),
                                                            BannerModel.class));
                                    data.putBoolean("requset_ok", true);
                                } else {
                                    data.putString("error_msg", "数据解析异常");
                                }
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                data.putBoolean("requset_ok", false);
                data.putString("error_msg", "数据解析异常");
            }
        }


    }

    /**
     * A banner count between one and two full pages is shown on a single page.
     * @param bannerSize total banners size
     * @param columnCount banner column size
     * @param mRowCount  banner row size
     * @return total page count
     */
    private int calcPageCount(int bannerSize, int columnCount, int mRowCount) {
        // For a 5 x 2 grid (10 per page): 0 banners give 0 pages, 10 give 1, 11 to 19 give 1
        // through the early return, 20 give 2, and 21 give 3 (integer quotient plus one for the
        // remainder).
        int pageCount;
        if (bannerSize > columnCount * mRowCount && bannerSize < columnCount * mRowCount * 2) {
            return 1;
        }

        if (bannerSize % (columnCount * mRowCount) != 0) {
            pageCount = bannerSize / (columnCount * mRowCount) + 1;
        } else {
            pageCount = bannerSize / (columnCount * mRowCount);
        }
        return pageCount;
    }

    /**
     * Builds one pager page: a horizontal grid RecyclerView whose adapter holds that page's slice
     * of the banners, with click handling that decodes the tapped item and runs its banner action.
     */
    private View createCategoryPage(LinkedList<BannerModel> banners, int pageIndex) {
        LayoutInflater mInflater = (LayoutInflater) hostActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View main_category_view = mInflater.inflate(
                R.layout.item_main_category_recycleview, null);
        RecyclerView recyclerView = (RecyclerView) main_category_view
                .findViewById(R.id.rv_main_category);

        // The span count is the row count and the orientation is horizontal, so items fill each
        // column top to bottom before moving to the next column.
        LinearLayoutManager layoutManager = new GridLayoutManager(hostActivity, rowCount);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        int pageCount = columnCount * rowCount;
        int bannerSize = banners.size();
        BannerAdapter adapter = BannerAdapter.create(hostActivity);

        List<BannerModel> subList;

        // This slicing matches calcPageCount. With 25 banners and 10 per page, page 2 takes
        // subList(20, 25). With 11 to 19 banners there is only one page, and it holds the full
        // list.
        if (bannerSize <= pageCount || bannerSize >= pageCount * 2) {

            if (pageCount * (pageIndex + 1) <= bannerSize) {
                subList = banners.subList(pageCount * pageIndex, pageCount * (pageIndex + 1));
            } else {
                subList = banners.subList(pageCount * pageIndex, bannerSize);
            }
        } else {
            subList = banners;
        }

        // Each item is one fifth of the screen width by default (1080 / 5 = 216 px), so a single
        // page with 12 items in 2 rows has 6 columns and is wider than the screen.
        adapter.setItemWidth(screenWidth / columnCount);

        adapter.setSubCategory(isSubBlock);
        adapter.setTintTitle(false);
        adapter.addItems(subList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<BannerModel>() {
            @Override
            public void onItemClick(View v, int index, BannerModel bean) {
                // The banner is rebuilt from the JSON text stored in the item's tv_category_info
                // view; if that view is missing nothing happens, and a parse error is swallowed.
                TextView textView = (TextView) v.findViewById(R.id.tv_category_info);
                View viewFlag = v.findViewById(R.id.v_flag);
                if (textView != null) {
                    try {
                        String text = textView.getText().toString();
                        JSONObject jsonObject = new JSONObject(text);
                        BannerModel banner = JsonUtil.jsonObjectToClass(jsonObject, BannerModel.class);
                        if (banner != null) {
                            // Flag "4" marks a badge: tapping hides the item's flag view and
                            // records the title through BannerHelper.markBannerShown.
                            if ("4".equals(banner.getBanner_flag()) && viewFlag != null) {
                                viewFlag.setVisibility(View.GONE);
                                BannerHelper.markBannerShown(hostActivity, banner.getBanner_title());
                            }
                            hostActivity.trackPageEvent(hostActivity, "home_hot_category", "热门分类",
                                    "type", banner.getBanner_title());
                            // A fresh bundle per click receives the tracking data from the
                            // fragment arguments through trackFromBundle, so the shared arguments
                            // bundle is left untouched.
                            Bundle mArgs = new Bundle();
                            hostActivity.trackFromBundle(arguments, mArgs);
                            hostActivity.handleBannerAction(banner, mArgs);
                        }
                    } catch (Exception ex) {
                        if (ConstData.YFAN_WEATHER_DEBUG) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });

        return main_category_view;
    }


    /**
     * Binds banners to the view and reports banner clicks
     * @param banners
     * @param configKey  page key for click tracking
     * @param cacheName  banner group key
     * @param viewTag    view tag to bind banners
     * @param moduleName
     */
    private void bindBannerSection(BannerThreeImages view, List<BannerModel> banners, String configKey, String cacheName, String moduleName
            , String viewTag) {
        // The same click handler serves every group; configKey, moduleName and cacheName only
        // affect the tracking event, while the action always receives the fragment arguments.
        view.bindBanners(banners, viewTag);
        view.setBannerOnClick(new BannerThreeImages.OnBannerClickListener() {
            @Override
            public void onBannerClick(View view, BannerModel banner) {
                hostActivity.handleBannerAction(banner, arguments);
                hostActivity.trackPageEvent(hostActivity, configKey, moduleName, cacheName, banner.getBanner_title());
            }
        });
    }

    /**
     * 初始化View
     * @param view
     */
    private void initViews(View view) {
        // PullToRefresh
        refreshLayout = (SuperSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // Registers this fragment for pull events; its onRefresh then runs the delayed reload
        // through hideSideAds.
        refreshLayout.setOnSwipeRefreshListener(this);
        SlidingMenuHelper.getInstance().configureRefreshLayout(refreshLayout);

        loadingBar = (ProgressBar) view.findViewById(R.id.progressBar);
        netErrorView = view.findViewById(R.id.include_net_error_page);

        retryButton = (Button) view.findViewById(R.id.bt_try_again);
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadingBar.setVisibility(View.VISIBLE);
                netErrorView.setVisibility(View.GONE);
                // Reuses the last home request object, so it relies on requestSettingData having
                // set currentRequest, which onCreateView does right after initViews.
                currentRequest.execute();
                requestUserInfo();
            }
        });

        scrollView = (MyScrollView) view.findViewById(R.id.scoll_lyout);
        scrollView.setOnScrollListener(this);
        // Posted so the scroll to the top happens after the first layout pass, once the content
        // height is known.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });


        // The header views are bound before the slider and banner views; adContainer is looked up
        // after both.
        initHeaderViews(view);
        initSliderViews(view);

        // Looked up on rootView, so initViews must run after rootView is assigned.
        adContainer = (FrameLayout) rootView.findViewById(R.id.fl_ad_container);
        loadNativeAd();
    }

    private void loadNativeAd() {
        // The screen width is converted from pixels to dp for the ad size, and the height is left
        // to AUTO_HEIGHT.
        int width = AppUtils.pxToDp(hostActivity,
                ScreenUtils.getScreenWidth(hostActivity));

        nativeAd = new NativeExpressAD(hostActivity, new ADSize(width, ADSize.AUTO_HEIGHT), "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
        nativeAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        // Together with the video option above (muted autoplay), this sets how video ads play
        // inside the express view.
        nativeAd.setVideoPlayPolicy(1);

        // Asks for one ad; the result arrives in onADLoaded, which uses the first view in the
        // list, or in onNoAD.
        nativeAd.loadAD(1);

    }

    @Override
    public void onNoAD(AdError adError) {
        // When no ad is returned, the host activity's own loadNativeAd fills the same container at
        // full screen width with a separate slot id.
        Log.i("AD_DEMO", String.format("onADError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
        hostActivity.loadNativeAd(adContainer, ScreenUtils.getScreenWidth(hostActivity), "YOUR_AD_SLOT_ID");
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i(TAG, "onADLoaded: " + list.size());
        // The previous ad view is destroyed before it is replaced so it does not keep its
        // resources.
        if (adView != null) {
            adView.destroy();
        }
        adView = list.get(0);
        // Only video ads get the media listener; other ad types only report through this
        // fragment's express listener methods.
        if (adView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            adView.setMediaListener(mediaListener);
        }
        // The ad view must be added to the container before render() draws it; onRenderSuccess or
        // onRenderFail report the outcome.
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.addView(adView);
            adView.render();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADClosed");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADCloseOverlay");
    }


    /**
     * init slider and banners
     * @param view
     */
    private void initSliderViews(View view) {
        // The top slider area is sized to a quarter of the screen width, e.g. 1080 px wide gives
        // 270 px high; showBannerSlider reuses this height for each image.
        sliderLayout = (RelativeLayout) view.findViewById(R.id.rl_slider);
        ViewGroup.LayoutParams lp = sliderLayout.getLayoutParams();
        lp.height = ScreenUtils.getScreenWidth(hostActivity) / 4;
        sliderLayout.setLayoutParams(lp);

        slider = (SliderLayout) view.findViewById(R.id.slider);
        sectionContainer = (LinearLayout) view.findViewById(R.id.ll_section);
        // The category, little-banner and new-user views are bound here after the slider, and each
        // starts hidden until data arrives.
        initCategoryViews(view);
        initLittleBannerView(view);
        initNewUserView(view);
    }

    /**
     * bind viewPager for category
     * @param view
     */
    private void initCategoryViews(View view) {
        categoryLayout = (RelativeLayout) view.findViewById(R.id.rl_hot_category);
        categoryBgView = (ImageNetView) view.findViewById(R.id.inv_banner_hot_category_bg);
        categoryPager = (ViewPager) view.findViewById(R.id.vp_main_category);
        // One listener for the category pager keeps the dot selection in step with the visible
        // page.
        categoryPager.setOnPageChangeListener(new DotPageChangeListener());
        dotsContainer = (LinearLayout) view.findViewById(R.id.ll_dots_container);

        // Both the category block and its dots stay hidden until showMainCategory receives a
        // non-empty list.
        categoryLayout.setVisibility(View.GONE);
        dotsContainer.setVisibility(View.GONE);
    }

    /**
     * show top banner slider
     * @param banners
     */
    private void showBannerSlider(LinkedList<BannerModel> banners) {
        // Rebuilds the slider from scratch each load; any exception while building hides the
        // slider area instead of showing a partial one.
        try {
            if (banners != null && banners.size() > 0) {
                sliderLayout.setVisibility(View.VISIBLE);
                slider.removeAllSliders();
                // Each slide keeps its BannerModel under "extra" and its title under "position";
                // onBannerItemSelected reads both back when the slide is tapped.
                for (BannerModel item : banners) {
                    SliderItem textSliderView = new TextSliderItem(getActivity());
                    textSliderView.setOnSliderClickListener(this);
                    // Images are requested at full screen width and the slider height set in
                    // initSliderViews, so every slide matches the container size.
                    textSliderView.setImage(item.getBanner_pic(), ScreenUtils.getScreenWidth(hostActivity), sliderLayout.getLayoutParams().height);
                    textSliderView.getBundle().putSerializable("extra", item);
                    textSliderView.getBundle().putString("position", item.getBanner_title());
                    slider.addSlider(textSliderView);
                }

                slider.setPresetTransformer(SliderLayout.Transformer.Default);
                // The indicator is found on rootView, so rootView must already be set; the pager
                // indicator then reports page changes back to this fragment as the
                // PageChangeAction.
                slider.setCustomIndicator((PagerIndicator) rootView.findViewById(R.id.custom_indicator));
                slider.setCustomAnimation(new PageAnimation());
                //ViewPager and slide indicator
                slider.getPagerIndicator().setVPPageChangeAction(this);
            } else {
                // A null or empty list hides the whole slider area.
                sliderLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            if (ConstData.YFAN_WEATHER_DEBUG) {
                e.printStackTrace();
            }
            sliderLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Hidden until showNewUserBanners finds entries under "new_user".
     */
    private void initNewUserView(View view) {
        newUserBanner = (BannerThreeImages) view.findViewById(R.id.bti_new_user);
        newUserBanner.setVisibility(View.GONE);
    }

    /**
     * init top head views
     * @param view
     */
    private void initHeaderViews(View view) {
        // Binds the header views. The settings icon always opens SettingActivity, while the name,
        // avatar and header background send a logged-out user to login first.
        headBgLayout = (RelativeLayout) view.findViewById(R.id.rl_user_head_bg);

        titleBarLayout = (RelativeLayout) view.findViewById(R.id.rl_user_center_title);
        settingButton = (ImageView) view.findViewById(R.id.iv_setting);
        settingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hostActivity.openPage(SettingActivity.class);
            }
        });
        userNameView = (TextView) view.findViewById(R.id.tv_user_name);
        userNameView.setOnClickListener(loginClickListener);
        avatarView = (ImageNetView) view.findViewById(R.id.iv_user_photo);
        avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A logged-in avatar tap opens SettingActivity for a result under REQUEST_LOGIN,
                // so a RESULT_OK there also shows the login hint in onActivityResult.
                if (loginState == 0) {
                    startLogin(REQUEST_LOGIN);
                } else {
                    Intent intent = new Intent(hostActivity, SettingActivity.class);
                    startActivityForResult(intent, REQUEST_LOGIN);
                    hostActivity.applySlideInAnimation();
                }
            }
        });
        loginHintView = (TextView) view.findViewById(R.id.tv_login_ps);
        // From Lollipop on, the title bar grows by the status bar height and is padded down by the
        // same amount: a 63 px status bar and a 132 px title dimension give a 195 px bar with 63
        // px top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleBarLayout.getLayoutParams();
            lp.height = ScreenUtils.getStatusBarHeight(hostActivity) + hostActivity.getResources().getDimensionPixelSize(R.dimen.title_bar_home_height_top);
            titleBarLayout.setLayoutParams(lp);

            titleBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(hostActivity), 0, 0);
        }

        View bgLayout = view.findViewById(R.id.rl_head_bg);
        // The inner head background is made transparent so the rl_user_head_bg layout behind it
        // shows through.
        bgLayout.setBackgroundResource(R.color.transparent);

        getMoneyButton = (TextView) view.findViewById(R.id.tv_get_money_btn);
        coinAreaLayout = (LinearLayout) view.findViewById(R.id.ll_area_0);
        coinAmountView = (TextView) view.findViewById(R.id.tv_area_num_0);
        coinAmountTextView = (TextView) view.findViewById(R.id.tv_area_text_0);
        moneyAreaLayout = (LinearLayout) view.findViewById(R.id.ll_area_1);
        moneyView = (TextView) view.findViewById(R.id.tv_area_num_1);
        moneyTextView = (TextView) view.findViewById(R.id.tv_area_text_1);
        // The header background acts like the avatar: login when logged out, settings page
        // otherwise (not for a result).
        headBgLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loginState == 0) {
                    startLogin(REQUEST_LOGIN);
                } else {
                    hostActivity.openPage(SettingActivity.class);
                }
            }
        });
    }

    /**
     * Shows the saved avatar as a circle through ImageLoader.createOptions(true), or the default
     * circle drawable when no URL is stored, then sets the saved nickname.
     */
    private void showLoginAvatar() {
        String logoUrl = SharedPrefs.getString(hostActivity, "uer_logo_url", "");
        if (!StringUtils.isNullOrBlank(logoUrl)) {
            RequestOptions requestOptions = ImageLoader.createOptions(true);
            avatarView.loadWithRequest(logoUrl, requestOptions);
        } else {
            avatarView.setImageDrawable(hostActivity.getResources()
                    .getDrawable(R.mipmap.default_avatar_circle));
        }
        userNameView.setText(SharedPrefs.getString(hostActivity, "uer_nick_name", ""));
    }

    /**
     * refresh login views
     */
    private void refreshLoginState() {
        // loginState comes from the saved flag: 0 resets the header to the login label and default
        // avatar; 1 shows the saved avatar and name; other values leave the header untouched. User
        // info is requested in every case.
        loginState = SharedPrefs.getInt(hostActivity, "uer_login_flaSg", 0);
        if (loginState == 0) {
            userNameView.setText("登录");
            avatarView.setImageDrawable(hostActivity.getResources()
                    .getDrawable(R.mipmap.default_avatar_circle));
        } else if (1 == loginState) {
            showLoginAvatar();
        }
        requestUserInfo();
    }

    /**
     * The message id is not used; every call just hides the progress bar.
     */
    private void hideLoading(int msgId) {
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Shown after a failed user-info request: figures drop to "0.00", and the three click handlers
     * are replaced with login-only ones, so logged-in taps do nothing until the next successful
     * load.
     */
    private void initCoinViews() {
        coinAmountView.setText("0.00");
        moneyView.setText("0.00");

        getMoneyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loginState == 0) {
                    startLogin(REQUEST_LOGIN);
                }
            }
        });

        coinAreaLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loginState == 0) {
                    startLogin(REQUEST_LOGIN);
                }
            }
        });
        moneyAreaLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loginState == 0) {
                    startLogin(REQUEST_LOGIN);
                }
            }
        });
    }

    private void initLittleBannerView(View view) {
        littleBanner = (BannerThreeImages) view.findViewById(R.id.bti_little_banner);
        littleBanner.setVisibility(View.GONE);
    }

    /**
     * Plain ApiRequest subclass; the msgId given here matches the cases handled in
     * onMessageHandled and parseExtra.
     */
    class HomeDataRequest extends ApiRequest {
        public HomeDataRequest(BaseActivity activity, String url, Handler handler, int msgId) {
            super(activity, url, handler, msgId);
        }
    }

    private void showLittleBanner(LinkedList<BannerModel> bannerList) {
        // The three-image banner shows only 1 to 3 entries; an empty list or more than 3 hides it.
        if (bannerList != null && bannerList.size() > 0 && bannerList.size() <= 3) {
            littleBanner.setVisibility(View.VISIBLE);
            bindBannerSection(littleBanner, bannerList, "user_center_setting", "littleBanner",
                    "三宫格", "littleBanner");
        } else {
            littleBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Home banner data is fetched from the banner list endpoint, with the identifier parameter
     * selecting this page's banner set.
     */
    private String buildWeatherSettingUrl() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("identifier", "weatherusersetting");

        return ApiUtils.buildUrl(hostActivity, ApiUtils.BANNER_LIST_URL, params);
    }

    /**
     * Kept in currentRequest so the retry button can run the same request again; parseExtra fills
     * the bundle under the REQUEST_HOME id.
     */
    private void requestSettingData() {
        currentRequest = new HomeDataRequest(hostActivity, buildWeatherSettingUrl(), messageHandler, REQUEST_HOME);
        currentRequest.setCacheCallback(new UserInfoCallback());
        currentRequest.execute();
    }

    /**
     * A new request on each call, not stored in currentRequest, with no extra URL parameters; its
     * result arrives as MSG_USER_INFO.
     */
    private void requestUserInfo() {
        ApiRequest userInfoRequest = new HomeDataRequest(hostActivity, ApiUtils.buildUrl(hostActivity, ApiUtils.USER_INFO_URL, null),
                messageHandler, MSG_USER_INFO);
        userInfoRequest.setCacheCallback(new UserInfoCallback());
        userInfoRequest.execute();
    }

    /**
     * Builds the login endpoint URL from the saved member id, avatar URL, nickname and login type,
     * each defaulting to an empty string when not saved.
     */
    private String buildUserInfoUrl() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("mid", SharedPrefs.getString(hostActivity, "login_mid", ""));
        params.put("head", SharedPrefs.getString(hostActivity, "uer_logo_url", ""));
        params.put("name", SharedPrefs.getString(hostActivity, "uer_nick_name", ""));
        params.put("type", SharedPrefs.getString(hostActivity, "login_type", ""));
        return ApiUtils.buildUrl(hostActivity, ApiUtils.LOGIN_URL, params);
    }

    /**
     * process data show in fragment
     * @param bundle
     */
    private void showSectionBanners(Bundle bundle) {
        // Show new user banners first
        showNewUserBanners(bundle);

        // Old section views are removed first so a reload does not stack duplicates.
        if (sectionContainer != null) {
            sectionContainer.removeAllViews();
        }
        for (int i = 1; i <= sectionCount; i++) {
            String sectionKey = "section" + i;
            String moduleName = "多宫格" + i;
            LinkedList<BannerModel> sectionBanners = (LinkedList<BannerModel>) bundle.getSerializable(sectionKey);
            // One BannerThreeImages is created per non-empty section, in key order, full width
            // with its height wrapping the content; empty or missing sections add nothing.
            if (sectionBanners != null && sectionBanners.size() > 0) {
                BannerThreeImages view = new BannerThreeImages(hostActivity);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(lp);
                bindBannerSection(view, sectionBanners, "user_center_setting", sectionKey, moduleName,
                        null);
                sectionContainer.addView(view);
            }
        }
    }

    /**
     * Splits the "new_user" list by banner flag "1". For a saved new user with flagged entries,
     * only those are shown. Otherwise the flagged entries are removed and the rest are shown.
     */
    private void showNewUserBanners(Bundle bundle) {
        List<BannerModel> newUserList = (List<BannerModel>) bundle.getSerializable("new_user");
        List<BannerModel> highlightBannerList = new ArrayList<>();
        if (newUserList != null && newUserList.size() > 0) {
            newUserBanner.setVisibility(View.VISIBLE);

            for (BannerModel bannerModel : newUserList) {
                if ("1".equals(bannerModel.getBanner_flag())) {
                    highlightBannerList.add(bannerModel);
                }
            }

            // Example: list [A(flag 1), B, C]. A saved new user sees only [A], and A gets a
            // one-cell section (1 column, 1 row, ratio 1, height 4). Anyone else sees [B, C].
            if ("1".equals(SharedPrefs.getString(hostActivity, "new_user", "0")) &&
                    highlightBannerList.size() > 0) {
                BannerSectionModel section = new BannerSectionModel();
                section.setSection_column_count("1");
                section.setSection_row_count("1");
                section.setSection_ratio("1");
                section.setSection_height("4");
                section.setSection_combine("");
                highlightBannerList.get(0).setBanner_section(JsonUtil.toJson(section));

                newUserList = highlightBannerList;
            } else {
                if (highlightBannerList.size() > 0) {
                    // removeAll changes the deserialized list from the bundle itself, so the
                    // flagged entries are also gone from that bundle's list.
                    newUserList.removeAll(highlightBannerList);
                }
            }

            bindBannerSection(newUserBanner, newUserList, "user_center_setting",
                    "new_user", "新手活动", null);
        } else {
            newUserBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Formats player state for logs as {state:S,duration:D,position:P}, e.g.
     * {state:1,duration:15000,position:3200}; returns null when the ad has no video player.
     */
    private String describeVideo(AdData.VideoPlayer player) {
        if (player != null) {
            int state = player.getVideoState();
            StringBuilder description = new StringBuilder();
            description.append("{");
            description.append("state:");
            description.append(state);
            description.append(",");
            description.append("duration:");
            description.append(player.getDuration());
            description.append(",");
            description.append("position:");
            description.append(player.getCurrentPosition());
            description.append("}");
            return description.toString();
        }
        return null;
    }

    // --------------------------------       以上为Banner处理代码        -----------------------------------//
    @Override
    public void onAdRefresh() {
        // Scrolls the page back to the top; does nothing before the scroll view is bound.
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    @Override
    public void hideSideAds() {
        // Clears the loading and error views, then reloads both the home banners and the user
        // info.
        super.hideSideAds();
        loadingBar.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        requestSettingData();
        requestUserInfo();
    }

    // --------------------------------       用户信息处理代码         --------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK changes state: a login result sets loginState to 1 and shows the login
        // hint, a settings result sets loginState to 1. onResume, which follows, reads loginState
        // from preferences again.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOGIN:
                    loginState = 1;
                    loginHintView.setVisibility(View.VISIBLE);
                    break;
                case REQUEST_SETTING:
                    loginState = 1;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is cached here, before onCreateView, because view setup and every
        // request use it.
        hostActivity = this.getBaseActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup and the first home request happen only on the first call; later calls reuse the
        // same inflated view and keep its loaded data.
        if (rootView == null) {
            arguments = getArguments();
            rootView = inflater.inflate(R.layout.f_user_center, container, false);
            screenWidth = ScreenUtils.getScreenWidth(hostActivity);
            initViews(rootView);
            requestSettingData();
        }

        // the root view is reused, so detach it from its previous parent
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the current ad view when the fragment goes away; the ad loader itself is not
        // touched.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When shown, the slider restart is scheduled 4 seconds later and login state and user
            // info are refreshed; when hidden, auto cycling stops at once.
            messageHandler.sendEmptyMessageDelayed(MSG_SLIDER_REFRESH, 4000);
            loadingBar.setVisibility(View.GONE);
            refreshLoginState();
        } else {
            if (slider != null) {
                slider.stopAutoCycle();
            }
        }
    }

    /**
     * stop slider auto cycle while paused
     */
    @Override
    public void onPause() {
        // The slider is stopped before the superclass pause so it does not keep cycling in the
        // background.
        if (slider != null)
            slider.stopAutoCycle();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Same 4-second slider restart as onHiddenChanged; refreshLoginState runs before the hint
        // check so loginState reflects the saved flag.
        messageHandler.sendEmptyMessageDelayed(MSG_SLIDER_REFRESH, 4000);
        refreshLoginState();

        // The login hint is hidden only for state 1; any other saved value shows it.
        if (1 == loginState) {
            loginHintView.setVisibility(View.GONE);
        } else {
            loginHintView.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }
}
