/*
 * Tests adding cities through the UI against the Host server. The area table is loaded from the
 * spreadsheet and SelectCityActivity is opened from MainActivity's location bar. Picking province,
 * city and district must store 番禺 in slot 0 and show it as the home title. With eight cities then
 * stored, picking 北京 and then 重庆 must each give its toast text, keep the screen open and leave
 * slot 7 unchanged.
 */
package com.android.zeyizhuanka.city;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zeyizhuanka.Host;
import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.MainActivity;
import com.android.zeyizhuanka.activity.SelectCityActivity;
import com.android.zeyizhuanka.bean.CityModel;
import com.android.zeyizhuanka.database.CityDao;
import com.android.zeyizhuanka.database.DatabaseManager;
import com.android.zeyizhuanka.util.CityDataLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CityAddTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        // direct() is needed because WelcomeActivity is not run here, so nothing else points
        // ApiUtils at the server.
        host = new Host().direct();
        DatabaseManager.getInstance(host.app).close(); // a fresh database for this test's app
    }

    @After
    public void tearDown() {
        // Closed again so the next test starts with a fresh database.
        DatabaseManager.getInstance(host.app).close();
        host.stop();
    }

    /** Taps the visible view showing this text, once it is there. */
    private static void tap(View root, String text) throws Exception {
        View[] found = new View[1];
        // waitFor idles the main looper, so lists filled later still appear. The array lets the
        // lambda keep the match, and the text is the failure message.
        assertTrue(text, Host.waitFor(() -> (found[0] = find(root, text)) != null, 5000));
        found[0].performClick();
    }

    private static View find(View v, String text) {
        // isShown needs the view and all its ancestors visible, so lists hidden by earlier steps
        // are passed over.
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            // Returns the direct parent when it has a click listener, so a tap reaches the
            // clickable row; otherwise it returns the TextView itself.
            return v.getParent() instanceof ViewGroup && ((View) v.getParent()).hasOnClickListeners() ? (View) v.getParent() : v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static String toastText() {
        // Reads the tv_title view of the latest toast's custom layout.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void addKeepsCityAndNinthIsRefused() throws Exception {
        // Empties the stored cities so the new choice lands in slot 0.
        CityDao.clear(host.app);
        CityDataLoader.loadCityData(host.app, "WeatherAreaCode.xlsx");
        // Waits up to 20 s until the table holds 77 rows.
        assertTrue(Host.waitFor(() -> CityTableTest.tableRows(host).size() == 77, 20000));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.ll_location).performClick();
        // Robolectric only records the start; the screen is built from this intent.
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), opened.getComponent().getClassName());

        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, opened).setup().get();
        View screen = select.getWindow().getDecorView();
        select.findViewById(R.id.bt_add_city).performClick();
        tap(screen, "广东");
        tap(screen, "广州");
        tap(screen, "番禺");
        // Choosing a district makes the selection screen finish itself.
        assertTrue(select.isFinishing());
        assertEquals("番禺", CityModel.getCityData(host.app, 0).getCityName());
        // Pausing and resuming makes MainActivity show the newly stored city.
        home.pause().resume();
        TextView title = home.get().findViewById(R.id.tv_location);
        assertTrue(Host.waitFor(() -> "番禺".equals(title.getText().toString()), 5000));

        // The first seven hot cities are added directly, making eight together with 番禺.
        for (CityModel city : CityModel.getHotCitys().subList(0, 7)) {
            CityModel.saveCityData(host.app, city);
        }
        // The same intent opens a second selection screen.
        select = Robolectric.buildActivity(SelectCityActivity.class, opened).setup().get();
        screen = select.getWindow().getDecorView();
        select.findViewById(R.id.bt_add_city).performClick();
        tap(screen, "北京");
        assertEquals("城市已添加", toastText());
        tap(screen, "重庆");
        assertEquals("最多添加8个城市", toastText());
        assertFalse(select.isFinishing());
        // Slot 7 still holds the seventh hot city, so neither refused pick was stored.
        assertEquals("武汉", CityModel.getCityData(host.app, 7).getCityName());
    }
}
