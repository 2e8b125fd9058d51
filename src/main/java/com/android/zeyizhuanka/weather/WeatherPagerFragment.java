/*
 * Shows a multi-day forecast as a horizontal strip of days above a ViewPager that holds one
 * WeatherDayFragment per day, keeping both on the same index. Days come from the "weatherData"
 * argument or, failing that, from JSON saved in SharedPrefs; with no days the activity finishes.
 * Tapping a day moves the pager, swiping the pager calls selectDay, and selectDay highlights and
 * scrolls the strip. initDayList must run before initPager, since initPages calls selectDay, which
 * uses dayLayoutManager. After three seconds on screen, the activity is sent a page-track event.
 */
package com.android.zeyizhuanka.weather;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.ads.AdBannerFragment;
import com.android.zeyizhuanka.adapter.BaseListAdapter;
import com.android.zeyizhuanka.adapter.FragmentListPagerAdapter;
import com.android.zeyizhuanka.adapter.WeatherDay15Adapter;
import com.android.zeyizhuanka.bean.WeatherDayModel;
import com.android.zeyizhuanka.util.JsonUtil;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.view.VpViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WeatherPagerFragment extends AdBannerFragment {

    private View rootView;
    private BaseActivity activity;
    private Bundle arguments;
    private VpViewPager viewPager;
    private RecyclerView dayListView;
    private WeatherDay15Adapter dayListAdapter;
    private LinearLayoutManager dayLayoutManager;
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * Pages are kept in the order of weatherDays, so a pager index and a strip index name the same
     * day.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<WeatherDayModel> weatherDays;
    /**
     * Day selected on open, taken from the "selectPosition" argument and 0 by default.
     */
    private int selectPosition = 0;
    private CountDownTimer countDownTimer;

    private void initPages() {
        // Cleared first so that rebuilding cannot append a second set of pages.
        fragments.clear();
        if (weatherDays == null) {
            return;
        }
        for (WeatherDayModel model : weatherDays) {
            WeatherDayFragment fragment = new WeatherDayFragment();
            Bundle b = new Bundle();
            b.putSerializable("weatherData", model);
            fragment.setArguments(b);
            fragments.add(fragment);
        }
        pagerAdapter.setFragments(fragments);
        // selectDay is called directly because ViewPager's setCurrentItem does not report a page
        // that is already current, as on first show at position 0.
        selectDay(selectPosition);
        viewPager.setCurrentItem(selectPosition);
    }

    private void initDayList() {
        dayListView = rootView.findViewById(R.id.rlv_weather_list);
        dayLayoutManager = new LinearLayoutManager(activity);
        dayLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        dayListView.setLayoutManager(dayLayoutManager);
        dayListAdapter = new WeatherDay15Adapter(activity);
        dayListAdapter.addItems(weatherDays);
        dayListView.setAdapter(dayListAdapter);
        dayListAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener<WeatherDayModel>() {
            @Override
            public void onItemClick(View itemView, int pos, WeatherDayModel data) {

                selectDay(pos);
                viewPager.setCurrentItem(pos);
            }
        });
    }

    private void initViews() {
        initDayList();
        initPager();
    }

    private void initPager() {
        viewPager = rootView.findViewById(R.id.vp_page);
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        initPages();
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            selectDay(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Highlights the day and scrolls the strip so that from the fifth day on, the selected day
     * sits three places right of the left edge. Position 7 puts day 4 at the edge, showing days 4
     * to 7, while positions 0 to 3 keep the strip at its start.
     */
    private void selectDay(int position) {
        if (dayListAdapter != null) {
            dayListAdapter.setSelected(position);
        }
        if (position > 3) {
            dayLayoutManager.scrollToPositionWithOffset(position - 3, 0);
        } else {
            dayLayoutManager.scrollToPosition(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            activity = getBaseActivity();
            arguments = getArguments();
            if (arguments != null) {
                weatherDays = (List<WeatherDayModel>) arguments.getSerializable("weatherData");
                selectPosition = arguments.getInt("selectPosition", 0);
            }
            try {
                if (weatherDays == null) {
                    // Fallback when no list was passed: the saved forecast is parsed. A parse
                    // failure is printed and leaves weatherDays null, so the activity finishes
                    // below.
                    weatherDays = JsonUtil.jsonArrayToList(new JSONArray(SharedPrefs.getString(activity, "location_weather_day_15_info", "")), WeatherDayModel.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            rootView = inflater.inflate(R.layout.f_weather_day_15, container, false);
            if (weatherDays != null && weatherDays.size() > 0) {
                initViews();
                // 页面停留 3 秒后通知 Activity
                countDownTimer = new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // Runs once, 3000 ms after start; the 1000 ms ticks do nothing.
                        activity.onPageTrack("50003", "10003");
                    }
                };
                countDownTimer.start();
            } else {
                activity.finish();
            }
        }
        // Detaches the cached root from any old parent, since a View cannot be added to a second
        // container.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onFinish from sending the page-track event after the fragment is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
