/*
 * Shows one city's weather page inside a parent weather home fragment. It requests weather for the
 * city passed in its arguments, parses the JSON response into a message bundle, and fills a list
 * whose header holds current conditions and a today/tomorrow summary. Data flows from
 * requestWeather through WeatherResponseHandler.parseExtra into onMessageHandled. That method
 * builds the list entries, binds the header in bindWeatherData, requests a native express ad for
 * the ad slot and arms a ten-minute timer that repeats the request. hideSideAds is the shared
 * reload entry point, used at creation, on pull-to-refresh and when the timer ends. Scrolling
 * fades the list background in, and a WeatherHomeFragment parent is told to change its background,
 * reload its data and refresh its current page.
 */
package com.android.zeyizhuanka.weather;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.AirQualityActivity;
import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.activity.HuangLiActivity;
import com.android.zeyizhuanka.activity.RefreshListActivity;
import com.android.zeyizhuanka.adapter.HomeWeatherAdapter;
import com.android.zeyizhuanka.bean.CityModel;
import com.android.zeyizhuanka.bean.HomeWeatherModel;
import com.android.zeyizhuanka.bean.WeatherCurrentModel;
import com.android.zeyizhuanka.bean.WeatherDayModel;
import com.android.zeyizhuanka.bean.WeatherHourModel;
import com.android.zeyizhuanka.ads.AdBannerFragment;
import com.android.zeyizhuanka.menu.SlidingMenuHelper;
import com.android.zeyizhuanka.network.ApiRequest;
import com.android.zeyizhuanka.network.ApiUtils;
import com.android.zeyizhuanka.net.response.ResponseHandler;
import com.android.zeyizhuanka.util.AppUtils;
import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.ScreenUtils;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.StringUtils;
import com.android.zeyizhuanka.view.SuperSwipeRefreshLayout;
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
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own pull-to-refresh listener and native express ad listener, so both gesture
 * callbacks and ad SDK callbacks land in the methods below.
 */
public class WeatherListFragment extends AdBannerFragment implements SuperSwipeRefreshLayout.OnSwipeRefreshListener, NativeExpressAD.NativeExpressADListener {
    private static final String TAG = "WeatherListFragment";

    /**
     * Message id for the weather request. ApiRequest is given it for msg.what, and parseExtra
     * receives it as msgId, so both sides dispatch on this value.
     */
    private static final int MSG_WEATHER = 0;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HomeWeatherAdapter adapter;
    private FrameLayout coinContainer;
    private View headView;
    private RelativeLayout currentWeatherLayout;
    private TextView currentTempText;
    private TextView currentWeatherText;
    private TextView windDirText;
    private TextView windRankText;
    private TextView humidityTitleText;
    private TextView humidityText;
    private TextView uvTitleText;
    private TextView uvText;
    private TextView weatherTrendText;
    private LinearLayout qualityLayout;
    private ImageView qualityIcon;
    private TextView qualityText;
    private LinearLayout huangliLayout;
    private LinearLayout twoDayLayout;
    private RelativeLayout todayLayout;
    private TextView todayTitleText;
    private TextView todayTempText;
    private View todayQualityColor;
    private TextView todayQualityText;
    private ImageView todayWeatherIcon;
    private TextView todayWeatherText;
    private RelativeLayout tomorrowLayout;
    private TextView tomorrowTitleText;
    private View tomorrowQualityColor;
    private TextView tomorrowTempText;
    private TextView tomorrowQualityText;
    private ImageView tomorrowWeatherIcon;
    private TextView tomorrowWeatherText;
    /**
     * Error page laid over the list. It is shown at startup when there is no network and on a
     * failed weather message, and hidden again by the retry button or a successful response.
     */
    private View netErrorPage;

    /**
     * Position of this page among the city pages, read from the arguments; it stays -1 when there
     * are no arguments. bindWeatherData compares it with the stored selected position and passes
     * listPosition - 1 to CityModel.updateCityWeatherInfo.
     */
    private int listPosition = -1;
    /**
     * Latest parsed real-time weather. onMessageHandled sets it before calling bindWeatherData,
     * which reads it; it is exposed through getCurrentWeather.
     */
    private WeatherCurrentModel currentWeather;
    private CityModel cityModel;
    /**
     * Raw VoiceDayWeather string from the last successful response, null until then.
     */
    private String voiceDayWeather;
    /**
     * Running sum of every vertical scroll delta since the list was created. It can go negative or
     * grow large, so updateBackgroundAlpha clamps the value it derives from it.
     */
    private int scrollOffset = 0;

    /**
     * Created on the first successful response and only cancelled and restarted after that;
     * onDestroy cancels it.
     */
    private CountDownTimer refreshTimer;
    private NativeExpressAD nativeAd;
    /**
     * The one ad view currently held. onADLoaded destroys it when a new ad arrives, and onDestroy
     * destroys it at the end.
     */
    private NativeExpressADView nativeAdView;
    /**
     * Host activity, captured once in onCreateView and used for navigation, toasts, touch locking,
     * preferences and resources.
     */
    private BaseActivity activity;
    private Bundle arguments;
    /**
     * Cached so that onCreateView inflates and initialises the page only once per fragment
     * instance.
     */
    private View rootView;
    private SuperSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Builds the request from cityModel: a located city sends its latitude and longitude with the
     * GPS action, and any other city sends its id. WeatherResponseHandler is registered so that
     * its parseExtra fills the bundle that onMessageHandled later reads with what equal to
     * MSG_WEATHER. cityModel must already be set from the arguments.
     */
    private void requestWeather() {
        HashMap<String, String> params = new HashMap<>();
        if (cityModel.isLocation()) {
            params.put("actionType", "getWeatherWithGps");
            params.put("lat", cityModel.getCityLat());
            params.put("lng", cityModel.getCityLng());
        } else {
            params.put("actionType", "getWeatherWithCityId");
            params.put("cityId", cityModel.getCityId());
        }
        ApiRequest apiRequest = new ApiRequest(activity, ApiUtils.buildUrl(activity, ApiUtils.WEATHER_INFO_URL, params), messageHandler, MSG_WEATHER);
        apiRequest.setCacheCallback(new WeatherResponseHandler());
        apiRequest.execute();
    }

    /**
     * Adds a blank footer below the last list entry. It spans the full width and is 20dp high,
     * converted to pixels for the current screen density.
     */
    private void addBottomSpace() {
        View spaceView = new View(getContext());
        spaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(activity, 20.0F)));
        adapter.setFooterView(spaceView);
    }

    /**
     * Inflates the header with the list as parent only to get matching layout params; attachToRoot
     * is false because the adapter owns and attaches it. Every header view reference is looked up
     * here once, so bindWeatherData and setCoinView depend on this having run. The header starts
     * INVISIBLE, which keeps its space, and onMessageHandled shows it on the first successful
     * response.
     */
    private void initHeadView() {
        headView = LayoutInflater.from(activity).inflate(R.layout.item_weather_head_layout, recyclerView, false);
        adapter.setHeaderView(headView);
        coinContainer = headView.findViewById(R.id.fl_coin_container);
        currentWeatherLayout = headView.findViewById(R.id.rl_current_weather);
        currentTempText = headView.findViewById(R.id.tv_current_temp);
        currentWeatherText = headView.findViewById(R.id.tv_current_weather);
        windDirText = headView.findViewById(R.id.tv_wind_dir);
        windRankText = headView.findViewById(R.id.tv_wind_rank);
        humidityTitleText = headView.findViewById(R.id.tv_humidity_text);
        humidityText = headView.findViewById(R.id.tv_humidity_num);
        uvTitleText = headView.findViewById(R.id.tv_zwx_text);
        uvText = headView.findViewById(R.id.tv_zwx_num);
        weatherTrendText = headView.findViewById(R.id.tv_weather_trend);
        qualityLayout = headView.findViewById(R.id.ll_weather_quality);
        qualityIcon = headView.findViewById(R.id.iv_weather_quality);
        qualityText = headView.findViewById(R.id.tv_weather_quality);

        huangliLayout = headView.findViewById(R.id.ll_huangli);
        // Opens HuangLiActivity whether or not weather has loaded yet.
        huangliLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.openPage(HuangLiActivity.class);
            }
        });

        twoDayLayout = headView.findViewById(R.id.ll_2_day_weather);
        todayLayout = headView.findViewById(R.id.rl_today_weather);
        todayTitleText = headView.findViewById(R.id.tv_today_title);
        todayTempText = headView.findViewById(R.id.tv_today_temp);
        todayQualityColor = headView.findViewById(R.id.v_today_quality_color);
        todayQualityText = headView.findViewById(R.id.tv_today_quality);
        todayWeatherIcon = headView.findViewById(R.id.iv_today_weather);
        todayWeatherText = headView.findViewById(R.id.tv_today_weather);
        tomorrowLayout = headView.findViewById(R.id.rl_tomorrow_weather);
        tomorrowTitleText = headView.findViewById(R.id.tv_tomorrow_title);
        tomorrowTempText = headView.findViewById(R.id.tv_tomorrow_temp);
        tomorrowQualityColor = headView.findViewById(R.id.v_tomorrow_quality_color);
        tomorrowQualityText = headView.findViewById(R.id.tv_tomorrow_quality);
        tomorrowWeatherIcon = headView.findViewById(R.id.iv_tomorrow_weather);
        tomorrowWeatherText = headView.findViewById(R.id.tv_tomorrow_weather);
        headView.setVisibility(View.INVISIBLE);
    }

    /**
     * Requests one ad (loadAD(1)) at the computed width with automatic height; the result arrives
     * in onADLoaded or onNoAD. onMessageHandled calls this after each successful weather response,
     * so every refresh fetches a fresh ad.
     */
    private void loadNativeAd() {
        // ad width: screen width minus 30dp, converted back to dp
        nativeAd = new NativeExpressAD(activity, new ADSize(
                AppUtils.pxToDp(activity, ScreenUtils.getScreenWidth(activity) - AppUtils.dpToPx(activity, 30.0F)),
                ADSize.AUTO_HEIGHT),
                "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(0)// WIFI环境下可以自动播放视频
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build();
        nativeAd.setVideoOption(videoOption);
        nativeAd.setVideoPlayPolicy(1);
        nativeAd.loadAD(1);
    }

    // fades the list background in as the list is scrolled down
    private void updateBackgroundAlpha() {
        // There is nothing to fade until bindWeatherData has given the list a background color.
        if(recyclerView == null || recyclerView.getBackground() == null){
            return;
        }
        // Alpha is one fifth of the scroll offset, clamped to 0..255. For example, 600px gives
        // 120, 1500px gives 300, which clamps to 255, and a negative offset gives 0. Full opacity
        // is reached at 1275px.
        int alpha = scrollOffset / 5;
        if (alpha > 255){
            alpha = 255;
        } else if (alpha < 0){
            alpha = 0;
        }
        // The background here is the color drawable set in bindWeatherData, so only the list
        // background fades; the items drawn over it keep their own opacity.
        recyclerView.getBackground().setAlpha(alpha);
    }

    /**
     * Adds a weather reload to the parent's side-ad hiding. onCreateView, onRefresh and the
     * refresh timer all go through here, so each of them also calls requestWeather.
     */
    @Override
    public void hideSideAds() {
        super.hideSideAds();
        requestWeather();
    }

    /**
     * onADLoaded attaches this only to video ads. Every callback just logs, and the state string
     * is null when no player is bound.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoInit: "
                    + describeVideoState(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            Log.i(TAG, "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoStart: "
                    + describeVideoState(nativeExpressADView.getBoundData().getProperty(
                    AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPause: "
                    + describeVideoState(nativeExpressADView.getBoundData().getProperty(
                    AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoComplete: "
                    + describeVideoState(nativeExpressADView.getBoundData().getProperty(
                    AdData.VideoPlayer.class)));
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

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {

        }
    };

    /**
     * Null until a successful weather message has been handled.
     */
    public WeatherCurrentModel getCurrentWeather(){
        return currentWeather;
    }

    /**
     * Null until a response containing VoiceDayWeather has been handled.
     */
    public String getVoiceDayWeather(){
        return voiceDayWeather;
    }

    /**
     * Does nothing if the header has not been built yet.
     */
    public void clearCoinContainer(){
        if(coinContainer != null){
            coinContainer.removeAllViews();
        }
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADClicked");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADCloseOverlay");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADClosed");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADLeftApplication");
    }

    /**
     * Only the first view is used, because loadNativeAd asks for one ad. Any previously held ad
     * view is destroyed before it is replaced, so only one ad view is held at a time.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i(TAG, "onADLoaded: " + list.size());
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
        nativeAdView = list.get(0);
        // pattern type 2 is a video ad
        if (nativeAdView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            nativeAdView.setMediaListener(mediaListener);
        }
        // The ad goes into list index 1, where onMessageHandled adds the type 4 entry. It is
        // placed only when the adapter reports more than two items; otherwise it is kept in
        // nativeAdView and not shown yet.
        if (adapter != null && adapter.getItemCount() > 2){
            adapter.getItems().get(1).setAdView(nativeAdView);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADOpenOverlay");
    }

    /**
     * Builds the view only the first time; later calls reuse rootView. The arguments must carry
     * cityData, because initViews reads the city title from it. The hideSideAds call at the end
     * starts the first weather request.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(rootView == null){
            activity = getBaseActivity();
            arguments = getArguments();
            if(arguments != null){
                cityModel = (CityModel) arguments.getSerializable("cityData");
                listPosition = arguments.getInt("listPosition");
            }
            rootView = inflater.inflate(R.layout.f_weather_list, container, false);
            initViews(rootView);
            hideSideAds();
        }
        // A view can have only one parent, and the cached root may still be attached to an earlier
        // container. Detaching it first avoids the IllegalStateException that adding it to the new
        // container would throw.
        if(rootView.getParent() != null){
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * Cancelling the timer keeps its onFinish from starting a request after the fragment is gone.
     * The held ad view is destroyed here as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(refreshTimer != null){
            refreshTimer.cancel();
        }
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
    }

    /**
     * Called when no ad is returned; the list keeps its empty ad slot. The error is logged under a
     * different tag from the other callbacks.
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.i(
                "AD_DEMO",
                String.format("onADError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onRenderSuccess");
    }

    /**
     * Order matters here. The adapter must exist before initHeadView and addBottomSpace attach the
     * header and footer to it, and the adapter title comes from cityModel, so the arguments must
     * already have been read. The error page starts visible when there is no network. At the end,
     * a WeatherHomeFragment parent is told to refresh its current page.
     */
    private void initViews(View v) {
        swipeRefreshLayout = (SuperSwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        SlidingMenuHelper.getInstance().configureRefreshLayout(swipeRefreshLayout);
        swipeRefreshLayout.setOnSwipeRefreshListener(this);
        recyclerView = (RecyclerView) v.findViewById(R.id.rlv_weather_list);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeWeatherAdapter(activity);
        adapter.setTitle(cityModel.getCityTitle());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down, so the offset grows as content moves up and
                // shrinks when scrolling back.
                scrollOffset += dy;
                updateBackgroundAlpha();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        initHeadView();
        addBottomSpace();
        netErrorPage = v.findViewById(R.id.in_net_error_page);
        Button tryAgainBt = v.findViewById(R.id.bt_try_again);
        tryAgainBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                netErrorPage.setVisibility(View.GONE);
                requestWeather();
            }
        });
        if(AppUtils.isNetworkConnected(activity)){
            netErrorPage.setVisibility(View.GONE);
        } else{
            netErrorPage.setVisibility(View.VISIBLE);
        }
        if (getParentFragment() instanceof WeatherHomeFragment) {
            ((WeatherHomeFragment) getParentFragment()).refreshCurrentFragment();
        }
    }

    /**
     * Only a WeatherHomeFragment parent owns the shared background; under any other parent this
     * does nothing.
     */
    private void notifyParentBackground(int resId){
        if (getParentFragment() instanceof WeatherHomeFragment) {
            ((WeatherHomeFragment) getParentFragment()).setBackgroundResource(resId);
        }
    }

    /**
     * Moves the given view into the header's coin slot. The view is first removed from any current
     * parent, because a view can have only one, and the container is emptied so it holds just this
     * view. The call is ignored when the view is null or the header has not been built.
     */
    public void setCoinView(View view){
        if(view == null){
            return;
        }
        if(coinContainer != null) {
            if(view.getParent() != null){
                ((ViewGroup)view.getParent()).removeView(view);
            }
            coinContainer.removeAllViews();
            coinContainer.addView(view);
        }
    }

    /**
     * Locks touch on the activity while the pull spinner shows. After a fixed 2000ms delay it
     * unlocks touch, hides the spinner and reloads this page's weather. A WeatherHomeFragment
     * parent is then asked to reload its home data and report an event.
     */
    @Override
    public void onRefresh() {
        activity.touchLocked = true;
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.touchLocked = false;
                swipeRefreshLayout.setRefreshing(false);
                hideSideAds();
                if(getParentFragment() instanceof WeatherHomeFragment){
                    ((WeatherHomeFragment)getParentFragment()).requestHomeData();
                    ((WeatherHomeFragment)getParentFragment()).reportEvent("50004", "10000");
                }
            }
        }, 2000);
    }

    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onRefreshStateChanged(boolean isRefreshing) {

    }

    /**
     * Handles the weather response. A message counts as failed when requset_ok is unset or
     * error_code is not "0". For the weather message, failure shows the error page and a toast of
     * any error_msg; other message ids are ignored whether they fail or succeed. On success it
     * rebuilds the list entries, binds the header, requests an ad and starts or restarts the
     * refresh timer.
     */
    @Override
    protected void onMessageHandled(Message msg) {
        super.onMessageHandled(msg);
        Bundle bundle = msg.getData();
        // parseExtra sets requset_ok when any one section parsed, so a response with missing
        // sections still passes this check.
        if (!bundle.getBoolean("requset_ok") || !bundle.getString("error_code").equals("0")) {
            if (msg.what == MSG_WEATHER) {
                netErrorPage.setVisibility(View.VISIBLE);
                if(!StringUtils.isNullOrBlank(bundle.getString("error_msg"))) {
                    activity.showToast(bundle.getString("error_msg"));
                }
                return;
            } else{
                return;
            }
        }
        if (msg.what == MSG_WEATHER) {
            netErrorPage.setVisibility(View.GONE);
            if(headView != null){
                headView.setVisibility(View.VISIBLE);
            }
            // Both fields are updated before bindWeatherData runs, because it reads currentWeather
            // and the getters expose both to callers.
            voiceDayWeather = bundle.getString("VoiceDayWeather");
            List<HomeWeatherModel> weatherModelList = new ArrayList<>();
            currentWeather = (WeatherCurrentModel) bundle.getSerializable("RealWeatherInfo");
            WeatherHourModel weatherHourModel = (WeatherHourModel) bundle.getSerializable("Hour24WeatherInfo");
            // Entries are added in this order: type 1 with the hourly data, then type 4 with no
            // data as the ad slot at index 1, then type 2 with the 15-day list. A type 3 entry
            // follows only when the two-day list has a first day.
            HomeWeatherModel weatherModel = new HomeWeatherModel();
            weatherModel.setType(1);
            weatherModel.setWeatherHourModel(weatherHourModel);
            weatherModelList.add(weatherModel);
            HomeWeatherModel adWeatherModel = new HomeWeatherModel();
            adWeatherModel.setType(4);
            weatherModelList.add(adWeatherModel);
            LinkedList<WeatherDayModel> weather15DayList = (LinkedList<WeatherDayModel>) bundle.getSerializable("Day15WeatherList");
            HomeWeatherModel weather15DayModel = new HomeWeatherModel();
            weather15DayModel.setType(2);
            weather15DayModel.setWeatherDayModelList(weather15DayList);
            weatherModelList.add(weather15DayModel);
            // The two-day list feeds the header summary, and its first day also supplies the life
            // index entry.
            LinkedList<WeatherDayModel> weather2DayList = (LinkedList<WeatherDayModel>) bundle.getSerializable("Day2WeatherList");
            bindWeatherData(weather2DayList, weather15DayList);
            if(weather2DayList != null && weather2DayList.size() > 0){
                HomeWeatherModel weatherLifeModel = new HomeWeatherModel();
                weatherLifeModel.setType(3);
                weatherLifeModel.setWeatherLifeModels(weather2DayList.get(0).getLifeIndexList());
                weatherModelList.add(weatherLifeModel);
            }
            // The items are replaced rather than appended, so repeated refreshes don't stack
            // duplicate entries.
            adapter.clearItems();
            adapter.addItems(weatherModelList);
            // The ad is requested only after the items are added, so the ad slot entry is already
            // in the list when onADLoaded looks for it.
            loadNativeAd();
            // onFinish runs 600000ms (ten minutes) after start and reloads the weather; the
            // 300000ms tick does nothing because onTick is empty. Each later successful response
            // cancels and restarts the timer, so the next reload comes ten minutes after the most
            // recent success.
            if (refreshTimer == null) {
                refreshTimer = new CountDownTimer(600000L, 300000L) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        hideSideAds();
                    }
                }.start();
            } else {
                refreshTimer.cancel();
                refreshTimer.start();
            }
        }
    }

    /**
     * Fills the header from currentWeather and the first two entries of weatherDays.
     * weather15DayList is only captured by click handlers, which pass it on to the detail pages.
     * Each current-weather view is hidden when its value is blank, rather than shown empty.
     */
    private void bindWeatherData(LinkedList<WeatherDayModel> weatherDays, LinkedList<WeatherDayModel> weather15DayList) {
        if (currentWeather != null) {
            if (recyclerView != null) {
                if(StringUtils.isNullOrBlank(currentWeather.getWeatherType())){
                    // Only the page whose position equals the stored selected city position
                    // (default 0) changes the parent's shared background; other pages leave it
                    // alone. A blank weather type uses the default background resource.
                    if(listPosition == SharedPrefs.getInt(activity, "select_city_current_position", 0)) {
                        notifyParentBackground(R.mipmap.yfan_weather_bg_0);
                    }
                    // Both branches give the list the same color. The updateBackgroundAlpha call
                    // below then sets the new drawable's alpha from the current scroll offset,
                    // instead of leaving it fully opaque.
                    recyclerView.setBackgroundColor(activity.getResources().getColor(R.color.list_bg));
                } else{
                    if(listPosition == SharedPrefs.getInt(activity, "select_city_current_position", 0)) {
                        notifyParentBackground(AppUtils.getWeatherResId(activity, currentWeather.getWeatherType(), currentWeather.getWeatherDailyType(), 1));
                    }
                    recyclerView.setBackgroundColor(activity.getResources().getColor(R.color.list_bg));
                }
                updateBackgroundAlpha();
            }
            if (!StringUtils.isNullOrBlank(currentWeather.getTemperature())) {
                currentTempText.setVisibility(View.VISIBLE);
                currentTempText.setText(currentWeather.getTemperature() + "°");
            } else {
                currentTempText.setVisibility(View.GONE);
            }
            if (!StringUtils.isNullOrBlank(currentWeather.getWeather())) {
                currentWeatherText.setVisibility(View.VISIBLE);
                currentWeatherText.setText(currentWeather.getWeather());
            } else {
                currentWeatherText.setVisibility(View.GONE);
            }
            if (!StringUtils.isNullOrBlank(currentWeather.getWindDirection())) {
                windDirText.setVisibility(View.VISIBLE);
                windDirText.setText(currentWeather.getWindDirection());
            } else {
                windDirText.setVisibility(View.GONE);
            }
            if (!StringUtils.isNullOrBlank(currentWeather.getWindPower())) {
                windRankText.setVisibility(View.VISIBLE);
                windRankText.setText(currentWeather.getWindPower());
            } else {
                windRankText.setVisibility(View.GONE);
            }
            if (!StringUtils.isNullOrBlank(currentWeather.getHumidity())) {
                humidityText.setVisibility(View.VISIBLE);
                humidityTitleText.setVisibility(View.VISIBLE);
                humidityText.setText(currentWeather.getHumidity());
            } else {
                humidityText.setVisibility(View.GONE);
                humidityTitleText.setVisibility(View.GONE);
            }
            if (!StringUtils.isNullOrBlank(currentWeather.getUvRays())) {
                uvText.setVisibility(View.VISIBLE);
                uvTitleText.setVisibility(View.VISIBLE);
                uvText.setText(currentWeather.getUvRays());
            } else {
                uvText.setVisibility(View.GONE);
                uvTitleText.setVisibility(View.GONE);
            }
            // The quality row shows when either the quality text or the AQI code is present. Its
            // text joins the two with a space, e.g. quality Good and code 56 give Good 56.
            if (StringUtils.isNullOrBlank(currentWeather.getQuality()) && StringUtils.isNullOrBlank(currentWeather.getAqiCode())) {
                qualityLayout.setVisibility(View.GONE);
            } else {
                qualityLayout.setVisibility(View.VISIBLE);
                AppUtils.setWeatherIcon(activity, qualityIcon, currentWeather.getQualityType(), "", 3);
                qualityText.setText(currentWeather.getQuality() + " " + currentWeather.getAqiCode());
                // currentWeather is read when the row is clicked, while weather15DayList is the
                // list from this bind. The next bind replaces the listener.
                qualityLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("weatherData", currentWeather);
                        bundle.putSerializable("cityModel", cityModel);
                        bundle.putSerializable("weatherDayModels", weather15DayList);
                        activity.openPageWithBundle(AirQualityActivity.class, bundle, 0);
                    }
                });
            }
            currentWeatherLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("skip_to", "today_weather_detail");
                    bundle.putString("skip_title", cityModel.getCityTitle());
                    bundle.putSerializable("weatherData", currentWeather);
                    activity.openPageWithBundle(RefreshListActivity.class, bundle, 0);
                }
            });
        }
        // The summary needs both today and tomorrow, so it is hidden unless at least two days
        // arrived.
        if (weatherDays != null && weatherDays.size() > 1) {
            twoDayLayout.setVisibility(View.VISIBLE);
            WeatherDayModel model1 = weatherDays.get(0);
            todayTitleText.setText(model1.getDayName());
            // Saves this city's range text and its weather icon resource id as a string, under
            // listPosition - 1. For example, day 28 and night 19 give 28°/19°.
            CityModel.updateCityWeatherInfo(activity, listPosition - 1, model1.getDayAirTemperature() + "°/" + model1.getNightAirTemperature() + "°", AppUtils.getWeatherResId(activity, model1.getDayWeatherCode(), model1.getWeatherDailyType(), 0) + "");
            todayTempText.setText(model1.getDayAirTemperature() + "°/" + model1.getNightAirTemperature() + "°");
            if (StringUtils.isNullOrBlank(model1.getQualityType())) {
                todayQualityColor.setVisibility(View.GONE);
            } else {
                todayQualityColor.setVisibility(View.VISIBLE);
                // Builds a new rounded drawable, with a 1.5dp corner radius, tinted with the color
                // for the quality type.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(AppUtils.getAirQualityColor(model1.getQualityType()));
                drawable.setCornerRadius(AppUtils.dpToPx(activity, 1.5f));
                todayQualityColor.setBackground(drawable);
            }
            if (StringUtils.isNullOrBlank(model1.getQuality())) {
                todayQualityText.setVisibility(View.GONE);
            } else {
                todayQualityText.setVisibility(View.VISIBLE);
                todayQualityText.setText(model1.getQuality());
            }
            // When day and night weather are the same it is shown once; otherwise the two are
            // joined with 转, e.g. Sunny and Rain give Sunny转Rain.
            if(model1.getDayWeather().equals(model1.getNightWeather())){
                todayWeatherText.setText(model1.getDayWeather());
            } else{
                todayWeatherText.setText(model1.getDayWeather() + "转" + model1.getNightWeather());
            }
            AppUtils.setWeatherIcon(activity, todayWeatherIcon, model1.getDayWeatherCode(), model1.getWeatherDailyType(), 0);
            todayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the 15-day detail with index 0 (today) preselected.
                    openDayDetail(0, weather15DayList);
                }
            });

            WeatherDayModel model2 = weatherDays.get(1);
            tomorrowTitleText.setText(model2.getDayName());
            tomorrowTempText.setText(model2.getDayAirTemperature() + "°/" + model2.getNightAirTemperature() + "°");
            if (StringUtils.isNullOrBlank(model2.getQualityType())) {
                tomorrowQualityColor.setVisibility(View.GONE);
            } else {
                tomorrowQualityColor.setVisibility(View.VISIBLE);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(AppUtils.getAirQualityColor(model2.getQualityType()));
                drawable.setCornerRadius(AppUtils.dpToPx(activity, 1.5f));
                tomorrowQualityColor.setBackground(drawable);
            }
            if (StringUtils.isNullOrBlank(model2.getQuality())) {
                tomorrowQualityText.setVisibility(View.GONE);
            } else {
                tomorrowQualityText.setVisibility(View.VISIBLE);
                tomorrowQualityText.setText(model2.getQuality());
            }
            if(model2.getDayWeather().equals(model2.getNightWeather())){
                tomorrowWeatherText.setText(model2.getDayWeather());
            } else{
                tomorrowWeatherText.setText(model2.getDayWeather() + "转" + model2.getNightWeather());
            }
            AppUtils.setWeatherIcon(activity, tomorrowWeatherIcon, model2.getDayWeatherCode(), model2.getWeatherDailyType(), 0);
            tomorrowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the 15-day detail with index 1 (tomorrow) preselected.
                    openDayDetail(1, weather15DayList);
                }
            });
        } else {
            twoDayLayout.setVisibility(View.GONE);
        }
    }

    // parses the weather response into the message bundle
    class WeatherResponseHandler extends ResponseHandler {
        /**
         * Acts only for MSG_WEATHER; other ids leave the bundle untouched. Each response section
         * is parsed on its own, and any one that yields data sets requset_ok, so onMessageHandled
         * must cope with missing keys. This is an inner class that reads the enclosing fragment's
         * cityModel and activity.
         */
        @Override
        public void parseExtra(JSONObject response, Bundle data, int msgId) {
            switch (msgId){
                case MSG_WEATHER: {
                    try {
                        // A VoiceDayWeather key alone is enough to mark the response ok.
                        if (response.has("VoiceDayWeather")) {
                            data.putString("VoiceDayWeather", response.getString("VoiceDayWeather"));
                            data.putBoolean("requset_ok", true);
                        }
                        if (response.has("RealWeatherInfo")) {
                            // For a located city the raw JSON is saved before parsing, so it is
                            // stored even if parsing then throws.
                            if(cityModel.isLocation()) {
                                SharedPrefs.putString(activity, "location_weather_today_info", response.getString("RealWeatherInfo"));
                            }
                            WeatherCurrentModel currentModel = JsonUtil.jsonObjectToClass(new JSONObject(response.getString("RealWeatherInfo")), WeatherCurrentModel.class);
                            if (currentModel != null) {
                                data.putSerializable("RealWeatherInfo", currentModel);
                                data.putBoolean("requset_ok", true);
                            }
                        }
                        if (response.has("Day2WeatherList")) {
                            LinkedList<WeatherDayModel> dayList = JsonUtil.jsonArrayToList(new JSONArray(response.getString("Day2WeatherList")),
                                    WeatherDayModel.class);
                            if (dayList != null && dayList.size() > 0) {
                                data.putSerializable("Day2WeatherList", dayList);
                                data.putBoolean("requset_ok", true);
                            }
                        }
                        if (response.has("Hour24WeatherInfo")) {
                            WeatherHourModel hourModel = JsonUtil.jsonObjectToClass(new JSONObject(response.getString("Hour24WeatherInfo")), WeatherHourModel.class);
                            if (hourModel != null) {
                                data.putSerializable("Hour24WeatherInfo", hourModel);
                                data.putBoolean("requset_ok", true);
                            }
                        }
                        if (response.has("Day15WeatherList")) {
                            if(cityModel.isLocation()) {
                                SharedPrefs.putString(activity, "location_weather_day_15_info", response.getString("Day15WeatherList"));
                            }
                            LinkedList<WeatherDayModel> dayList = JsonUtil.jsonArrayToList(new JSONArray(response.getString("Day15WeatherList")),
                                    WeatherDayModel.class);
                            if (dayList != null && dayList.size() > 0) {
                                data.putSerializable("Day15WeatherList", dayList);
                                data.putBoolean("requset_ok", true);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception stops the sections that remain. Flags and data already put
                        // stay in the bundle, and this text is used as onMessageHandled's toast
                        // only if the message is also treated as failed.
                        data.putString("error_msg", "数据解析异常");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Opens the list activity on the 15-day detail view with the given position preselected. The
     * list passed on is the one the last bind received, which is null when the response carried no
     * 15-day data.
     */
    private void openDayDetail(int position, LinkedList<WeatherDayModel> weatherDays){
        Bundle bundle = new Bundle();
        bundle.putString("skip_to", "day_15_weather_detail");
        bundle.putString("skip_title", cityModel.getCityTitle());
        bundle.putInt("selectPosition", position);
        bundle.putSerializable("weatherData", weatherDays);
        activity.openPageWithBundle(RefreshListActivity.class, bundle, 0);
    }

    /**
     * Formats the player state as {state:S,duration:D,position:P} for the video logs. It returns
     * null when the ad has no player bound, and the log concatenation then prints null.
     */
    private String describeVideoState(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            return "{state:" + videoPlayer.getVideoState() + ",duration:" + videoPlayer.getDuration()
                    + ",position:" + videoPlayer.getCurrentPosition() + "}";
        }
        return null;
    }
}
