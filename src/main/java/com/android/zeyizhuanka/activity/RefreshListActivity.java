/*
 * Hosts one screen in R.id.f_content, chosen by the "skip_to" extra: the user center, today's
 * weather, the 15-day weather pager or the scratch card. Each fragment receives the whole extras
 * bundle as its arguments. Each branch sets the title from "skip_title", and the weather branches
 * also set the head theme. The user center needs a login: with loginState 0 it launches
 * LoginActivity for REQUEST_LOGIN, and onActivityResult then either shows the center or closes
 * this activity. The back key and back button both record message view times, and they return home
 * when the page was opened from a push.
 */
package com.android.zeyizhuanka.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.swipeback.SwipeBackActivity;
import com.android.zeyizhuanka.bean.CityModel;
import com.android.zeyizhuanka.ads.AdBannerFragment;
import com.android.zeyizhuanka.ads.ScratchCardFragment;
import com.android.zeyizhuanka.ads.UserCenterFragment;
import com.android.zeyizhuanka.weather.WeatherPagerFragment;
import com.android.zeyizhuanka.weather.WeatherTodayFragment;
import com.android.zeyizhuanka.util.DateUtils;
import com.android.zeyizhuanka.util.LogUtils;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.StringUtils;
import com.android.zeyizhuanka.view.ImageNetView;
import com.umeng.analytics.MobclickAgent;

import d.j.a.d_2;

/**
 * 刷新列表页面
 */
public class RefreshListActivity extends SwipeBackActivity implements
    View.OnClickListener {

    private TextView titleText;
    private ImageNetView titleImage;
    private ImageView backButton;
    private ImageView userCenterButton;

    private static final int REQUEST_LOGIN = 6;
    /**
     * 0 means not logged in. It is read from the "uer_login_flaSg" preference in onCreate and set
     * to 1 after a successful login result.
     */
    private int loginState = 0;
    /**
     * True when the "is_push" extra is non-blank; back navigation then calls goHome instead of
     * finish.
     */
    private boolean isPushSkip = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed login closes this page, because the user center cannot be shown
        // without it; other request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOGIN:
                    loginState = 1;
                    showMyCenter();
                    break;
                default:
                    break;
            }
        } else {
            if (requestCode == REQUEST_LOGIN) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_quan_head_back:

                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_collect);
        setupTitleBar(findViewById(R.id.include_collect_head), findViewById(R.id.rl_head_content));
        // The launching intent is expected to carry extras, since dispatchSkipTarget, onResume and
        // onPause read "skip_to" from them without a null check.
        extraBundle = getIntent().getExtras();
        loginState = SharedPrefs.getInt(this, "uer_login_flaSg", 0);
        if (extraBundle != null) {
            setPushFlag(extraBundle.getString("is_push"));
        }
        // initViews must run first, because initListeners dispatches to branches that use
        // titleText, titleImage and backButton.
        initViews();
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (leftLoader != null) {
            leftLoader.a();
            leftLoader = null;
        }
        if (rightLoader != null) {
            rightLoader.a();
            rightLoader = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handled like the back button; other keys return false without
        // reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveMsgLookTime();
            if (isPushSkip) {
                goHome(null);
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name is the class name joined with the skip_to value, e.g.
        // "RefreshListActivitymy_center".
        MobclickAgent.onPageEnd("RefreshListActivity" + extraBundle.getString("skip_to"));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RefreshListActivity" + extraBundle.getString("skip_to"));
    }

    private void initListeners() {
        dispatchSkipTarget();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMsgLookTime();
                if (isPushSkip) {
                    goHome(null);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 跳转页面
     */
    private void dispatchSkipTarget() {
        String skipTarget = extraBundle.getString("skip_to");
        // An unknown or missing skip_to value attaches no fragment, leaving only the header.
        if ("my_center".equals(skipTarget)) {//我的中心
            showMyCenter();
        } else if ("today_weather_detail".equals(skipTarget)) {//今日天气
            showTodayWeather();
        } else if ("day_15_weather_detail".equals(skipTarget)) {//15日天气
            showDay15Weather();
        } else if ("scratch_card".equals(skipTarget)) {//刮刮卡
            showScratchCard();
        }
    }

    private void initViews() {
        // head
        titleText = (TextView) findViewById(R.id.tv_title_recent);
        titleImage = (ImageNetView) findViewById(R.id.inv_head_middle);
        titleImage.setVisibility(View.GONE);
        backButton = (ImageView) findViewById(R.id.iv_quan_head_back);
        userCenterButton = (ImageView) findViewById(R.id.iv_user_center);
        userCenterButton.setVisibility(View.GONE);

    }

    public void setTitle(String title) {
        if (StringUtils.isNullOrBlank(title)) {
            return;
        }
        // Titles beginning with "http" load as an image and hide the text; other titles show as
        // text. A blank title keeps whatever was shown before.
        if (title.startsWith("http")) {
            titleText.setVisibility(View.GONE);
            titleImage.setVisibility(View.VISIBLE);
            titleImage.setImageNetUrl(title);
        } else {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.GONE);
        }
    }

    /**
     * 设置推送进入的标识
     */
    private void setPushFlag(String isPush) {
        if (StringUtils.isNullOrBlank(isPush)) {
            //不是推送
            isPushSkip = false;
        } else {
            //推送
            isPushSkip = true;
        }
    }

    /**
     * 设置页面的Head样式
     */
    private void setHeadTheme(boolean isTranslucent) {
        // Both themes hide the divider line, turn the back icon and title text white and show the
        // background image; only the header color differs.
        if (isTranslucent) {//半透明主题
            findViewById(R.id.include_collect_head).setBackgroundColor(getResources().getColor(R.color.divider_tran_half));
        } else {//普通
            findViewById(R.id.include_collect_head).setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        findViewById(R.id.v_head_divider_line).setVisibility(View.GONE);
        backButton.setImageResource(R.mipmap.webview_back_white);
        titleText.setTextColor(getResources().getColor(R.color.white));


        findViewById(R.id.iv_bg).setVisibility(View.VISIBLE);

    }

    /***************** 各个功能页面  *********************/
    /**
     * 显示今日天气页面
     */
    private void showTodayWeather() {
        String title = extraBundle.getString("skip_title");
        // Without a skip_title, the title is the located city's; otherwise the given title is
        // shown.
        if (StringUtils.isNullOrBlank(title)) {
            //显示定位城市详情
            setTitle(CityModel.getLocationCityModel(this).getCityTitle());
        } else {
            //显示关注城市详情
            setTitle(title);
        }

        setHeadTheme(false);
        WeatherTodayFragment weatherToday = new WeatherTodayFragment();
        weatherToday.setArguments(extraBundle);
        switchFragmentAnimated(R.id.f_content, weatherToday);
    }

    /**
     * 显示15日天气页面
     */
    private void showDay15Weather() {
        String title = extraBundle.getString("skip_title");
        if (StringUtils.isNullOrBlank(title)) {
            //显示定位城市详情
            title = CityModel.getLocationCityModel(this).getCityTitle();
        }
        setTitle(title);
        setHeadTheme(true);

        WeatherPagerFragment weatherPagerFragment = new WeatherPagerFragment();
        weatherPagerFragment.setArguments(extraBundle);
        switchFragmentAnimated(R.id.f_content, weatherPagerFragment);
    }

    /**
     * 显示我的中心页面
     */
    private void showMyCenter() {
        setTitle(extraBundle.getString("skip_title"));
        // The fragment is attached only once loginState is non-zero; after a successful login,
        // onActivityResult sets it to 1 and calls this method again.
        if (loginState == 0) {
            openPageWithBundle(LoginActivity.class, null, REQUEST_LOGIN);
        } else {
            UserCenterFragment userCenterFragment = new UserCenterFragment();
            userCenterFragment.setArguments(extraBundle);
            switchFragmentAnimated(R.id.f_content, userCenterFragment);
        }
    }

    /**
     * 显示刮刮卡页面
     */
    private void showScratchCard() {
        setTitle(extraBundle.getString("skip_title"));
        ScratchCardFragment scratchCardFragment = new ScratchCardFragment();
        scratchCardFragment.setArguments(extraBundle);
        switchFragmentAnimated(R.id.f_content, scratchCardFragment);
    }

    private void showSkipTitle(String value) {
        setTitle(extraBundle.getString("skip_title"));
    }

    private void setTitleOnly() {
        setTitle(extraBundle.getString("skip_title"));
    }

    private d_2 leftLoader;
    private d_2 rightLoader;

    /**
     * 显示相关页面
     */
    private void showFragment(Bundle bundle, AdBannerFragment fragment) {
        // Arguments are set only when a bundle is given, so a null bundle keeps any arguments the
        // fragment already has.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        switchFragmentAnimated(R.id.f_content, fragment);
    }

    private void showFragmentByType(String type, AdBannerFragment fragment) {
        // Writes "type" into extraBundle itself, so later readers of the extras see it too; a
        // blank type leaves the fragment's arguments unset.
        if (!StringUtils.isNullOrBlank(type)) {
            extraBundle.putString("type", type);
            fragment.setArguments(extraBundle);
        }
        switchFragmentAnimated(R.id.f_content, fragment);
    }

    /**
     * 保存我的消息和个人消息中最后一条查看位置
     */
    private void saveMsgLookTime() {
        try {
            // For "my_msg" the current time is stored as the message center look time. Otherwise
            // it is stored only for "my_msg_list" with a positive msg_show_type, under a per-type
            // key; showType 3, for example, gives "msg_look_time_prefix3". Failures are logged,
            // never thrown.
            if ("my_msg".equals(extraBundle.getString("skip_to"))) {
                SharedPrefs.putString(this, "msg_center_look_time",
                    DateUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss"));
            } else {
                int showType = extraBundle.getInt("msg_show_type", -1);
                if (showType > 0) {
                    if ("my_msg_list".equals(extraBundle.getString("skip_to"))) {
                        SharedPrefs.putString(this,
                            "msg_look_time_prefix" + showType,
                            DateUtils.formatCurrentDate("yyyy-MM-dd HH:mm:ss"));
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logError("RefreshListActivity", "消息最后查看时间保存失败");
        }
    }

}
