/*
 * Hosts the weather home screen: a pager with one WeatherListFragment per saved city, a horizontal
 * city tab strip, a location title, one header ad image and a header of four animated coin slots.
 * Network calls go through ApiRequest with a tag constant. HomeDataParser turns each JSON reply
 * into Bundle entries, and onMessageHandled reads them back by the same tag to update the views.
 * The selected page index is shared through the "select_city_current_position" preference: it is
 * reset to 0 when the view is first built, written on every page change, and read back when pages
 * are rebuilt or resumed. The coin header view is created once and handed to whichever city page
 * is current.
 */
package com.android.zeyizhuanka.weather;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocationClient;
import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.activity.LoginActivity;
import com.android.zeyizhuanka.activity.SelectCityActivity;
import com.android.zeyizhuanka.adapter.CityLineAdapter;
import com.android.zeyizhuanka.adapter.FragmentListPagerAdapter;
import com.android.zeyizhuanka.ads.AdBannerFragment;
import com.android.zeyizhuanka.bean.BannerModel;
import com.android.zeyizhuanka.bean.CityModel;
import com.android.zeyizhuanka.bean.CoinHeadModel;
import com.android.zeyizhuanka.bean.UserInfoModel;
import com.android.zeyizhuanka.bean.WeatherCurrentModel;
import com.android.zeyizhuanka.network.ApiRequest;
import com.android.zeyizhuanka.network.ApiUtils;
import com.android.zeyizhuanka.net.response.ResponseHandler;
import com.android.zeyizhuanka.util.AppUsageUtils;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.DialogUtils;
import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.PermissionUtils;
import com.android.zeyizhuanka.util.ScreenUtils;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.StringUtils;
import com.android.zeyizhuanka.view.ImageNetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Weather home page with banners and a city tab bar.
 */
public class WeatherHomeFragment extends AdBannerFragment {
    /**
     * Request codes for onActivityResult. The MSG_ values below are a separate set, used both as
     * Message.what and as the tag passed to HomeDataParser.parseExtra, so equal numbers across the
     * two sets do not clash.
     */
    private static final int REQUEST_LOCATION = 0;
    private static final int REQUEST_PERMISSION = 1;
    private static final int MSG_REFRESH_CURRENT = 0;
    private static final int MSG_COIN_LIST = 1;
    private static final int MSG_BANNER = 2;
    private static final int MSG_HEAD_AD = 3;

    private BaseActivity activity;
    private Bundle argumentsBundle;
    private View rootView;
    private RelativeLayout titleLayout;
    private LinearLayout locationLayout;
    private TextView locationText;
    private ImageView locationIcon;
    private RecyclerView citySelectList;
    private CityLineAdapter cityTabAdapter;
    private ImageNetView headAdView;
    private ViewPager weatherPager;
    private FragmentListPagerAdapter pagerAdapter;

    /**
     * Kept parallel to cityList: the page at index i shows cityList.get(i), and currentPage
     * indexes both lists.
     */
    private ArrayList<Fragment> pageFragments = new ArrayList<>();
    private List<CityModel> cityList = new ArrayList<>();
    private int currentPage = 0;
    /**
     * Page that currently holds coinHeadView; switchFragment takes the view away from it before
     * giving it to a new page.
     */
    private Fragment currentFragment;

    /**
     * Slot of the last coin the user tapped, or -1 before any tap; read when the banner reply
     * arrives so that slot can be hidden.
     */
    private int clickedCoinIndex = -1;
    private final int coinSlotCount = 4;
    /**
     * These four lists are filled together in initCoinViews, one entry per slot, so index i in
     * each list refers to the same coin slot.
     */
    private List<FrameLayout> coinLayouts = new ArrayList<>();
    private List<ImageNetView> coinImages = new ArrayList<>();
    private List<TextView> coinTexts = new ArrayList<>();
    private List<ObjectAnimator> coinAnimators = new ArrayList<>();

    private Dialog dialog1;
    private Dialog dialog2;
    private View coinHeadView;
    private AMapLocationClient locationClient = null;

    /**
     * Lets onResume skip the city sync on the first resume, because onCreateView has just built
     * the pages from the same saved data.
     */
    private boolean firstResume = true;
    private boolean loggedIn = false;
    private boolean shouldRefresh = true;

    /**
     * Sends a signed action report. The sign is computed from the event, the key and the same
     * signDate that is also sent, so both must come from one getSignDate call. Key "10000" asks
     * for the coin list, and its reply is tagged MSG_COIN_LIST. Any other key, such as a coin's
     * flag, is tagged MSG_BANNER, and its reply is expected to carry a banner to open.
     */
    public void reportEvent(String event, String key) {
        HashMap<String, String> map = new HashMap<>();
        String signDate = AppUtils.getSignDate();
        map.put("actiontype", event);
        map.put("refsysno", key);
        map.put("sign", AppUtils.generateSign(activity, event, key, signDate));
        map.put("signdate", signDate);
        String url = ApiUtils.buildUrl(activity, ApiUtils.APP_COIN_URL, map);
        ApiRequest apiRequest = new ApiRequest(activity, url, messageHandler, "10000".equals(key) ? MSG_COIN_LIST : MSG_BANNER);
        apiRequest.setCacheCallback(new HomeDataParser());
        apiRequest.execute();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built and loaded only once; later calls reuse the cached rootView and the
        // data already on it.
        if (rootView == null) {
            activity = getBaseActivity();
            argumentsBundle = getArguments();
            loggedIn = UserInfoModel.isLogin(activity);
            rootView = inflater.inflate(R.layout.f_weather_home, container, false);
            // Resets the shared page index so a fresh start shows the first city.
            SharedPrefs.putInt(activity, "select_city_current_position", 0);
            initViews(rootView);
            requestHomeData();
            loadCities();
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned; adding it again while still attached would throw
        // IllegalStateException.
        if (rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Fetches the banner list for the weather home page identifier. The reply is parsed under tag
     * MSG_HEAD_AD and shown in headAdView.
     */
    public void requestHomeData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("identifier", "weatherhomepage");
        String url = ApiUtils.buildUrl(activity, ApiUtils.BANNER_LIST_URL, map);
        ApiRequest apiRequest = new ApiRequest(activity, url, messageHandler, MSG_HEAD_AD);
        apiRequest.setCacheCallback(new HomeDataParser());
        apiRequest.execute();
    }

    @Override
    protected void onMessageHandled(Message msg) {
        super.onMessageHandled(msg);
        // Handled before the data bundle is read, because a locally built refresh message carries
        // no request result.
        if (msg.what == MSG_REFRESH_CURRENT) {
            reloadCityPages();
            return;
        }
        Bundle b = msg.getData();
        boolean ok = b.getBoolean("requset_ok");
        String error = b.getString("error_code");
        // Because && binds tighter than ||, every non-coin message passes this test. A coin list
        // reply passes only when requset_ok is true and error_code is "0"; a coin reply that fails
        // hides the coin header instead.
        if (ok && error.equals("0") || msg.what != MSG_COIN_LIST) {
            if (msg.what != MSG_COIN_LIST) {
                switch (msg.what) {
                    case MSG_REFRESH_CURRENT:
                        if (pageFragments != null && pageFragments.size() > 0) {
                            WeatherListFragment first = (WeatherListFragment) pageFragments.get(0);
                            first.hideSideAds();
                        }
                        break;
                    case MSG_BANNER:
                        // A banner reply follows a coin tap: the banner is opened, and the slot
                        // recorded in clickedCoinIndex is then hidden.
                        BannerModel banner = (BannerModel) b.getSerializable("banner");
                        if (banner != null) {
                            activity.handleBannerClick(banner);
                            if (clickedCoinIndex >= 0 && clickedCoinIndex < coinLayouts.size()) {
                                coinLayouts.get(clickedCoinIndex).setVisibility(View.GONE);
                            }
                        }
                        break;
                    case MSG_HEAD_AD:
                        // Only the first ad is shown and bound to the click; an empty or missing
                        // list hides the image.
                        final List<BannerModel> headAds = (List<BannerModel>) b.getSerializable("head_ad");
                        if (headAds != null && headAds.size() > 0) {
                            headAdView.setVisibility(View.VISIBLE);
                            headAdView.setImageNetUrlWithDefaultHold(headAds.get(0).getBanner_pic());
                            headAdView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.handleBannerClick(headAds.get(0));
                                }
                            });
                        } else {
                            headAdView.setVisibility(View.GONE);
                        }
                        break;
                }
            } else {
                // Coin list reply: the rows fill the four coin slots.
                LinkedList<CoinHeadModel> coins = (LinkedList<CoinHeadModel>) b.getSerializable("rows");
                showCoinList(coins);
            }
        } else {
            coinHeadView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Parses each reply by tag and stores typed results in the bundle that onMessageHandled later
     * reads. requset_ok is set only when something usable was parsed; a parse exception leaves an
     * error_msg entry instead.
     */
    class HomeDataParser extends ResponseHandler {
        @Override
        public void parseExtra(JSONObject jsonObject, Bundle bundle, int tag) {
            switch (tag) {
                case MSG_COIN_LIST:
                    try {
                        if (jsonObject.has("rows")) {
                            // The rows value is read as a string and parsed again, which accepts
                            // either a JSON array or an array sent as text.
                            JSONArray jsonRows = new JSONArray(jsonObject.getString("rows"));
                            List<CoinHeadModel> list = JsonUtil.jsonArrayToList(jsonRows, CoinHeadModel.class);
                            // An empty list sets nothing, so requset_ok stays unset and the coin
                            // header ends up hidden.
                            if (list != null && list.size() > 0) {
                                bundle.putSerializable("rows", (LinkedList<CoinHeadModel>) list);
                                bundle.putBoolean("requset_ok", true);
                            }
                        }
                    } catch (Exception e) {
                        bundle.putString("error_msg", "数据解析异常");
                    }
                    break;
                case MSG_BANNER:
                    try {
                        if (jsonObject.has("banner")) {
                            JSONObject banner = new JSONObject(jsonObject.getString("banner"));
                            BannerModel model = JsonUtil.jsonObjectToClass(banner, BannerModel.class);
                            if (model != null) {
                                bundle.putSerializable("banner", model);
                                bundle.putBoolean("requset_ok", true);
                            }
                        }
                    } catch (Exception e) {
                        bundle.putString("error_msg", "数据解析异常");
                    }
                    break;
                case MSG_HEAD_AD:
                    try {
                        // Each ad slot key found in the reply is stored under its own name;
                        // onMessageHandled reads the "head_ad" entry.
                        for (String adKey : AD_SLOT_KEYS) {
                            if (jsonObject.has(adKey)) {
                                String jsonAdStr = jsonObject.getString(adKey);
                                if (jsonAdStr != null) {
                                    JSONArray jsonAds = new JSONArray(jsonAdStr);
                                    List<BannerModel> ads = JsonUtil.jsonArrayToList(jsonAds, BannerModel.class);
                                    bundle.putSerializable(adKey, (LinkedList<BannerModel>) ads);
                                    bundle.putBoolean("requset_ok", true);
                                } else {
                                    bundle.putString("error_msg", "数据解析异常");
                                }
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
     * Gives the coin header back to the page at currentPage, but only when that index lies inside
     * pageFragments.
     */
    public void refreshCurrentFragment() {
        if (pageFragments != null && pageFragments.size() > 0 && currentPage >= 0 && pageFragments.size() > currentPage) {
            switchFragment(pageFragments.get(currentPage));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The coin animations repeat forever, so they are cancelled here to stop them running
        // after the fragment is destroyed.
        if (coinAnimators != null) {
            for (ObjectAnimator animator : coinAnimators) {
                animator.cancel();
            }
        }
        DialogUtils.dismissDialog(dialog1);
        DialogUtils.dismissDialog(dialog2);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the coin list is requested anew.
        if (!hidden) {
            reportEvent("50004", "10000");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onCreateView, which has already loaded the cities. Only later
        // resumes check for changes to the saved city list or page index.
        if (!firstResume) {
            syncCitySelection();
        } else {
            firstResume = false;
        }
        // Sent on every resume, the first one included, so the coin slots reflect the latest
        // server state.
        reportEvent("50004", "10000");
    }

    /**
     * Compares the saved city list with the one shown, by id and position. Example: shown [A, B]
     * and saved [A, C] differ at index 1, so the pages are rebuilt through hideSideAds. If the
     * lists match but the saved page index differs from currentPage, only the pager and the coin
     * header move.
     */
    private void syncCitySelection() {
        List<CityModel> citySelectList = CityModel.getSelectCityList(activity);
        boolean isChanged = false;
        if (cityList.size() == citySelectList.size()) {
            for (int i = 0; i < cityList.size(); i++) {
                if (!cityList.get(i).getCityId().equals(citySelectList.get(i).getCityId())) {
                    isChanged = true;
                    break;
                }
            }
        } else {
            isChanged = true;
        }
        if (isChanged) {
            hideSideAds();
        } else if (currentPage != SharedPrefs.getInt(activity, "select_city_current_position", 0)) {
            currentPage = SharedPrefs.getInt(activity, "select_city_current_position", 0);
            weatherPager.setCurrentItem(currentPage);
            // The saved index must be below pageFragments.size() here, or get throws.
            switchFragment(pageFragments.get(currentPage));
        }
    }

    /**
     * Order matters: the title section creates cityTabAdapter and the location views, and the
     * pager setup creates pagerAdapter. reloadCityPages needs all of them.
     */
    private void initViews(View contentView) {
        initTitleAndLocation(contentView);
        initViewPager(contentView);
        initCoinViews();
    }

    private void initViewPager(View contentView) {
        weatherPager = (ViewPager) contentView.findViewById(R.id.vp_weather_page);
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager());
        // Keeps up to nine pages on each side of the current one alive, so swiping between saved
        // cities does not rebuild their views.
        weatherPager.setOffscreenPageLimit(9);
        weatherPager.setAdapter(pagerAdapter);
        weatherPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * Does nothing before the view exists.
     */
    public void setBackgroundResource(int drawableId) {
        if (rootView != null) {
            Drawable drawable = activity.getResources().getDrawable(drawableId);
            rootView.setBackground(drawable);
        }
    }

    /**
     * Runs on every page change. It picks a background from the selected city's current weather
     * and moves the coin header to that page. It then records the index in currentPage and in the
     * shared preference, and updates the tab and the location title.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Fragment fragment = pageFragments.get(position);
            if (fragment instanceof WeatherListFragment) {
                WeatherListFragment listFragment = (WeatherListFragment) fragment;
                WeatherCurrentModel model = listFragment.getCurrentWeather();
                if (model != null) {
                    // A blank weather type gives the default background. A page whose weather
                    // model is still null keeps the current background.
                    if (StringUtils.isNullOrBlank(model.getWeatherType())) {
                        setBackgroundResource(R.mipmap.yfan_weather_bg_0);
                    } else {
                        int backgroundId = AppUtils.getWeatherResId(activity, model.getWeatherType(),
                                model.getWeatherDailyType(), 1);
                        setBackgroundResource(backgroundId);
                    }
                }
            }
            switchFragment(fragment);
            currentPage = position;
            cityTabAdapter.setSelectedPosition(currentPage);
            SharedPrefs.putInt(activity, "select_city_current_position", position);
            if (locationText != null) {
                // The location icon appears only for the city that came from the device location.
                locationText.setText(cityList.get(currentPage).getCityTitle());
                if (cityList.get(currentPage).isLocation()) {
                    locationIcon.setVisibility(View.VISIBLE);
                } else {
                    locationIcon.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * If location info was saved earlier, the pages are rebuilt at once. Otherwise the location
     * city is saved first, and a MSG_REFRESH_CURRENT message is handled, which onMessageHandled
     * answers by rebuilding the pages.
     */
    private void loadCities() {
        String locationInfoJson = SharedPrefs.getString(activity, "location_info", "");
        if (!StringUtils.isNullOrBlank(locationInfoJson)) {
            reloadCityPages();
        } else {
            CityModel.saveLocationCityInfo(activity);
            Message msg = new Message();
            msg.what = MSG_REFRESH_CURRENT;
            // handleMessage is called directly, without queuing the message, so the rebuild runs
            // within this call.
            messageHandler.handleMessage(msg);
        }
    }

    /**
     * Overridden so that every hideSideAds call, including the one from syncCitySelection, also
     * rebuilds the city pages.
     */
    @Override
    public void hideSideAds() {
        super.hideSideAds();
        reloadCityPages();
    }

    /**
     * Rebuilds everything from the saved city list. All three collections are cleared first so no
     * old page or tab remains, then one WeatherListFragment is created per city, with the city
     * data and its index as arguments.
     */
    private void reloadCityPages() {
        pageFragments.clear();
        cityList.clear();
        cityTabAdapter.clearItems();
        List<CityModel> citySelectList = CityModel.getSelectCityList(activity);
        cityList.addAll(citySelectList);
        currentPage = SharedPrefs.getInt(activity, "select_city_current_position", 0);
        int i = 0;
        while (i < cityList.size()) {
            CityModel cityModel = cityList.get(i);
            WeatherListFragment fragment = new WeatherListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("cityData", cityModel);
            bundle.putInt("listPosition", i);
            fragment.setArguments(bundle);
            pageFragments.add(fragment);
            i++;
        }
        pagerAdapter.setFragments(pageFragments);
        cityTabAdapter.replaceItems(cityList);
        // The tab strip is shown only when there are two or more cities.
        if (cityList.size() > 1) {
            this.citySelectList.setVisibility(RecyclerView.VISIBLE);
        } else {
            this.citySelectList.setVisibility(RecyclerView.GONE);
        }
        // The saved index must point into cityList; with an empty list or a larger index, the
        // title lookup below throws.
        weatherPager.setCurrentItem(currentPage);
        cityTabAdapter.setSelectedPosition(currentPage);
        if (locationText != null) {
            locationText.setText(cityList.get(currentPage).getCityTitle());
            if (cityList.get(currentPage).isLocation()) {
                locationIcon.setVisibility(View.VISIBLE);
            } else {
                locationIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the coin header once and looks up the views for slots 1 to 4 by generated id names
     * such as fl_pop_coin_1, inv_coin_1 and tv_coin_1. The lists store slot i at index i - 1.
     */
    private void initCoinViews() {
        coinHeadView = LayoutInflater.from(activity).inflate(R.layout.item_head_coin_layout, null);
        coinLayouts.clear();
        coinImages.clear();
        coinTexts.clear();
        coinAnimators.clear();
        for (int i = 1; i <= coinSlotCount; i++) {
            int layoutId = activity.getResources().getIdentifier("fl_pop_coin_" + i, "id", activity.getPackageName());
            FrameLayout coinLayout = (FrameLayout) coinHeadView.findViewById(layoutId);
            coinLayouts.add(coinLayout);

            int imgId = activity.getResources().getIdentifier("inv_coin_" + i, "id", activity.getPackageName());
            coinImages.add((ImageNetView) coinHeadView.findViewById(imgId));

            int textId = activity.getResources().getIdentifier("tv_coin_" + i, "id", activity.getPackageName());
            coinTexts.add((TextView) coinHeadView.findViewById(textId));

            // Each slot bobs between 20 and 40 pixels down. Durations differ per slot so the coins
            // move out of step: slot 1 takes 1500 + 100 + 300 = 1900 ms, and slot 4 takes 2200 ms.
            ObjectAnimator shake = ObjectAnimator.ofFloat(coinLayout, "translationY", 20, 40, 20);
            shake.setDuration(1500 + i * 100 + 300);
            shake.setRepeatCount(ValueAnimator.INFINITE);
            coinAnimators.add(shake);
        }
    }

    /**
     * Fills all four slots even when fewer coins arrive. With two coins, slots 0 and 1 are bound,
     * and slots 2 and 3 get null and are hidden; coins past the fourth are ignored. An empty or
     * null list hides the whole header.
     */
    private void showCoinList(LinkedList<CoinHeadModel> coins) {
        try {
            if (coins != null && coins.size() > 0) {
                coinHeadView.setVisibility(View.VISIBLE);
                for (int i = 0; i < coinSlotCount; i++) {
                    CoinHeadModel coinModel = (i < coins.size()) ? coins.get(i) : null;
                    bindCoinItem(coinModel,
                            coinLayouts.get(i),
                            coinImages.get(i),
                            coinTexts.get(i),
                            coinAnimators.get(i),
                            i);
                }
            } else {
                coinHeadView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Shows a slot for a coin whose status is not "0": its image or a default icon, an optional
     * count badge laid out in 45 dp, and a running shake. A missing coin or status "0" hides the
     * slot and stops its animation.
     */
    private void bindCoinItem(CoinHeadModel coinModel,
            FrameLayout container,
            ImageNetView icon,
            TextView badge,
            ObjectAnimator shake,
            int position) {
        if (coinModel != null && !"0".equals(coinModel.getStatus())) {
            container.setVisibility(View.VISIBLE);
            if (!StringUtils.isNullOrBlank(coinModel.getCoinImg())) {
                icon.setImageNetUrlWithDefaultHold(coinModel.getCoinImg());
            } else {
                icon.setImageResource(R.mipmap.icon_weather_task_pop);
            }
            if (StringUtils.isNullOrBlank(coinModel.getCoinsCount())) {
                badge.setVisibility(View.GONE);
            } else {
                badge.setVisibility(View.VISIBLE);
                int width = AppUtils.dpToPx(activity, 45.0F);
                AppUtils.bindBadgeText(badge, width, coinModel.getCoinsCount());
            }
            shake.start();
            // A tap while logged in reports the coin's flag, whose reply comes back as a banner,
            // and remembers the slot. A tap while logged out opens the login page instead.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserInfoModel.isLogin(activity)) {
                        reportEvent("50004", coinModel.getFlag());
                        clickedCoinIndex = position;
                    } else {
                        activity.openPage(LoginActivity.class);
                    }
                }
            });
        } else {
            container.setVisibility(View.GONE);
            shake.cancel();
        }
    }

    /**
     * Only one page holds the shared coin header at a time: it is cleared from the previous list
     * page before it is given to the target.
     */
    private void switchFragment(Fragment targetFragment) {
        if (currentFragment != null && currentFragment instanceof WeatherListFragment) {
            ((WeatherListFragment) currentFragment).clearCoinContainer();
        }
        if (targetFragment instanceof WeatherListFragment) {
            ((WeatherListFragment) targetFragment).setCoinView(coinHeadView);
        }
        currentFragment = targetFragment;
    }

    private void initTitleAndLocation(View contentView) {
        titleLayout = (RelativeLayout) contentView.findViewById(R.id.rl_home_title);
        // When isUsageStatsSupported is true, the title is pushed down by the status bar height.
        if (AppUsageUtils.isUsageStatsSupported()) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            lp.topMargin = ScreenUtils.getStatusBarHeight(activity);
        }
        locationLayout = (LinearLayout) contentView.findViewById(R.id.ll_location);
        locationText = (TextView) contentView.findViewById(R.id.tv_location);
        locationIcon = (ImageView) contentView.findViewById(R.id.iv_location);
        // Tapping the location title opens the city selection screen.
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openPage(SelectCityActivity.class);
            }
        });
        citySelectList = (RecyclerView) contentView.findViewById(R.id.rlv_select_item);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        citySelectList.setLayoutManager(linearLayoutManager);
        // The tab adapter is created here, so this method must run before any call to
        // reloadCityPages.
        cityTabAdapter = new CityLineAdapter(activity);
        citySelectList.setAdapter(cityTabAdapter);
        headAdView = (ImageNetView) contentView.findViewById(R.id.inv_head_ad);
        // Stays hidden until a head ad reply provides an image.
        headAdView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the location request returns, the cities are reloaded. After the permission
        // request, they are reloaded only if location permission is now granted.
        switch (requestCode) {
            case REQUEST_LOCATION:
                loadCities();
                break;
            case REQUEST_PERMISSION:
                if (PermissionUtils.checkPermission(activity, PermissionUtils.LOCATION_PERMISSION)) {
                    loadCities();
                }
                break;
        }
    }
}
