package com.android.zeyizhuanka.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.zeyizhuanka.Host;
import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.AirQualityActivity;
import com.android.zeyizhuanka.activity.MainActivity;
import com.android.zeyizhuanka.activity.RefreshListActivity;
import com.android.zeyizhuanka.activity.SelectCityActivity;
import com.android.zeyizhuanka.adapter.BaseListAdapter;
import com.android.zeyizhuanka.bean.CityModel;
import com.android.zeyizhuanka.bean.WeatherDayModel;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.bumptech.glide.Glide;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/** The weather home with its city pages, the error page, the 15-day detail, air quality. */
@RunWith(RobolectricTestRunner.class)
public class WeatherHomeTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host().direct();
    }

    @After
    public void tearDown() {
        // Glide keeps a process-wide singleton, so tearing it down stops one test's image loads
        // from reaching the next test's application.
        Glide.tearDown();
        host.stop();
    }

    @Test
    public void homeShowsAPagePerKeptCityWithTheServersWeather() throws Exception {
        // Stored before the home opens so a second page is built for it. Slot 0 is the one read
        // back through CityModel.getCityData(host.app, 0) below.
        SharedPrefs.putString(host.app, "select_city_data_0", "101020100;上海;上海;上海");
        MainActivity main = openHome();
        // The location city (the default position, nearest 101010100) comes first.
        JSONObject beijing = weather(host.server.port(), "101010100");
        assertEquals(beijing.getJSONObject("RealWeatherInfo").getString("Weather"), text(main, R.id.tv_current_weather));
        assertEquals(temps(beijing), text(main, R.id.tv_today_temp));
        assertEquals("东城区 天安门广场", text(main, R.id.tv_location));
        ViewPager pager = main.findViewById(R.id.vp_weather_page);
        View home = (View) pager.getParent();
        View headAd = home.findViewById(R.id.inv_head_ad);
        // The head ad arrives after the weather, so it is waited for rather than checked at once.
        assertTrue(Host.waitFor(() -> headAd.getVisibility() == View.VISIBLE, 5000));
        RecyclerView dots = main.findViewById(R.id.rlv_select_item);
        assertEquals(View.VISIBLE, dots.getVisibility());
        // Two dots: the location city plus the one kept city.
        assertEquals(2, dots.getAdapter().getItemCount());

        pager.setCurrentItem(1);
        assertEquals("上海", text(main, R.id.tv_location));
        JSONObject shanghai = weather(host.server.port(), "101020100");
        String temps = temps(shanghai);
        TextView todayTemp = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.tv_today_temp);
        // The second page fills its temperature after it is selected, so the text is polled until
        // it matches.
        assertTrue(Host.waitFor(() -> temps.equals(todayTemp.getText().toString()), 5000));
        // The page's temperature is stored back for the city list.
        assertEquals(temps, CityModel.getCityData(host.app, 0).getCityTemp());
        String type = shanghai.getJSONObject("RealWeatherInfo").getString("WeatherType");
        // The background is chosen by name from the reply's WeatherType, as "yfan_weather_bg_"
        // followed by the type.
        assertEquals(main.getResources().getIdentifier("yfan_weather_bg_" + type, "mipmap", main.getPackageName()),
                shadowOf(home.getBackground()).getCreatedFromResId());

        main.findViewById(R.id.ll_location).performClick();
        assertEquals(SelectCityActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void errorPageWhenServerIsDownAndRetryLoadsOnceBack() throws Exception {
        // The port is kept so a server can come back on the address the app already uses.
        int port = host.server.port();
        host.server.stop();
        // Built directly, not through openHome, because openHome waits for a temperature that
        // never arrives while the server is down.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View error = main.findViewById(R.id.in_net_error_page);
        assertTrue(Host.waitFor(() -> error.getVisibility() == View.VISIBLE, 5000));
        assertEquals("亲，网络好像走丢了(T＿T)", ShadowToast.getTextOfLatestToast());
        // Started before the retry tap so the retry finds it listening.
        StandInServer again = new StandInServer(port).start();
        try {
            main.findViewById(R.id.bt_try_again).performClick();
            String temps = temps(weather(port, "101010100"));
            assertTrue(Host.waitFor(() -> temps.equals(text(main, R.id.tv_today_temp)), 5000));
            assertEquals(View.GONE, error.getVisibility());
        } finally {
            again.stop();
        }
    }

    @Test
    public void fifteenDayDetailShowsTheChosenDayAndEarnsTheCoins() throws Exception {
        // Signed in before the home opens, so the later coin action is credited to this user.
        Host.signIn();
        MainActivity main = openHome();
        main.findViewById(R.id.rl_tomorrow_weather).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("day_15_weather_detail", intent.getStringExtra("skip_to"));
        RefreshListActivity detail = Robolectric.buildActivity(RefreshListActivity.class, intent).setup().get();
        ViewPager days = detail.findViewById(R.id.vp_page);
        // Tomorrow's tile opens the detail on index 1, the same index as tomorrow in
        // Day15WeatherList.
        assertEquals(1, days.getCurrentItem());
        JSONObject tomorrow = weather(host.server.port(), "101010100").getJSONArray("Day15WeatherList").getJSONObject(1);
        View page = ((FragmentStatePagerAdapter) days.getAdapter()).getItem(1).getView();
        assertEquals(tomorrow.getString("DayAirTemperature") + "°/" + tomorrow.getString("NightAirTemperature") + "°",
                ((TextView) page.findViewById(R.id.tv_weather_temp)).getText().toString());
        assertEquals(tomorrow.getString("DayWeather"), ((TextView) page.findViewById(R.id.tv_weather_day)).getText().toString());

        // A tap on the day strip moves the pager.
        RecyclerView strip = detail.findViewById(R.id.rlv_weather_list);
        // Cell 3 of the strip stands for day index 3, so at least four cells must be laid out.
        strip.getChildAt(3).performClick();
        assertEquals(3, days.getCurrentItem());

        // After three seconds on the page the coin action reaches the server for the logged-in user.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(Host.waitFor(() -> "10".equals(host.userInfo().getString("coin_amount")), 5000));
    }

    /** The coin header: the server's slots; a signed-in tap earns the slot's coins, opens its page and hides it. */
    @Test
    public void coinHeaderShowsTheServersSlotsAndATapEarnsOne() throws Exception {
        Host.signIn();
        MainActivity main = openHome();
        View slot = main.findViewById(R.id.fl_pop_coin_1);
        // The slots come from a server reply, so their appearance is waited for.
        assertTrue(Host.waitFor(() -> slot.getVisibility() == View.VISIBLE, 5000));
        assertEquals("20", text(main, R.id.tv_coin_1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_pop_coin_3).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fl_pop_coin_4).getVisibility());

        slot.performClick();
        assertTrue(Host.waitFor(() -> slot.getVisibility() == View.GONE, 5000));
        Intent page = shadowOf(main).getNextStartedActivity();
        // The whole extras text is searched, so the test does not depend on which key carries the
        // URL.
        assertTrue(page.getExtras().toString().contains("/page/task?needMobileInfo=1"));
        // The earned amount equals the 20 shown on the tapped slot.
        assertEquals("20", host.userInfo().getString("coin_amount"));
    }

    @Test
    public void airQualityShowsTheServersAqi() throws Exception {
        MainActivity main = openHome();
        main.findViewById(R.id.ll_weather_quality).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AirQualityActivity.class.getName(), intent.getComponent().getClassName());
        AirQualityActivity air = Robolectric.buildActivity(AirQualityActivity.class, intent).setup().get();
        JSONObject now = weather(host.server.port(), "101010100").getJSONObject("RealWeatherInfo");
        assertEquals(now.getString("AqiCode"), text(air, R.id.tv_aqi_num));
        assertEquals(now.getString("Quality"), text(air, R.id.tv_aqi_quality));
        assertEquals("东城区 天安门广场 空气质量", text(air, R.id.tv_title_recent));
        // A day cell rebound to a day with a quality type but no quality text hides its badge.
        RecyclerView days = air.findViewById(R.id.rlv_day_list);
        // Child 0 is bound to item 0, whose quality is cleared below.
        RecyclerView.ViewHolder cell = days.getChildViewHolder(days.getChildAt(0));
        View badge = cell.itemView.findViewById(R.id.tv_air_quality_type);
        assertEquals(View.VISIBLE, badge.getVisibility());
        ((BaseListAdapter<WeatherDayModel>) days.getAdapter()).getItems().get(0).setQuality("");
        days.getAdapter().onBindViewHolder(cell, 0);
        assertEquals(View.GONE, badge.getVisibility());
        // Opened without extras, as a banner opens it: the location city's stored weather.
        AirQualityActivity fromBanner = Robolectric.buildActivity(AirQualityActivity.class).setup().get();
        assertEquals(now.getString("AqiCode"), text(fromBanner, R.id.tv_aqi_num));
    }

    /**
     * The current temperature ends in "°" only once the first weather reply is bound. The null
     * check covers a layout that is not yet inflated.
     */
    private static MainActivity openHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.tv_current_temp) != null
                && text(main, R.id.tv_current_temp).endsWith("°"), 5000));
        return main;
    }

    /**
     * Fails with a cast error if the id is not a TextView, or a null error if the view is absent.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Today's high and low as the home shows them, e.g. "6°/-4°". */
    private static String temps(JSONObject weather) throws Exception {
        // Entry 0 of Day2WeatherList is today. The day and night values become, for example,
        // "6°/-4°".
        JSONObject today = weather.getJSONArray("Day2WeatherList").getJSONObject(0);
        return today.getString("DayAirTemperature") + "°/" + today.getString("NightAirTemperature") + "°";
    }

    private static JSONObject weather(int port, String cityId) throws Exception {
        // Expectations are read from the server itself, so they follow whatever data it serves
        // instead of fixed numbers.
        return data(port, "/api/weather?actionType=getWeatherWithCityId&cityId=" + cityId);
    }

    private static JSONObject data(int port, String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + port + path).openStream()) {
            // Only the "data" object is returned. A reply without it throws JSONException.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }
}
