/*
 * Checks the city management screen of SelectCityActivity. It seeds a location city and three hot
 * cities through CityModel, opens the screen and reorders rows with synthetic touch drags. It then
 * deletes one row and confirms the saved order in storage and in a freshly built activity. The
 * helpers feed MotionEvents straight to the RecyclerView and idle the main looper after each
 * event, so queued work runs before the next event. The change button is clicked before any drag,
 * and the storage checks come only after the complete button is clicked.
 */
package com.android.zeyizhuanka.city;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.Host;
import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.SelectCityActivity;
import com.android.zeyizhuanka.bean.CityModel;
import com.android.zeyizhuanka.util.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CityManageTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host().direct();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Reads the name label at every adapter position, in order. findViewHolderForAdapterPosition
     * gives null for a position with no bound view, so this relies on every row being laid out.
     */
    private static List<String> shownNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) row.findViewById(R.id.tv_city_name)).getText().toString());
        }
        return names;
    }

    /** Long-presses row `from` and drags it down by `rows` rows, as a finger would. */
    private static void drag(RecyclerView list, int from, float rows) throws Exception {
        // getChildAt indexes laid-out children, not adapter positions; the two coincide while the
        // list shows from its first row.
        View row = list.getChildAt(from);
        // Starts at the row's vertical centre: a row with top 100 and height 80 gives y = 140.
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, y);
        // Holding the finger down for one second of main-looper time lets the long press elapse
        // before any move.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Ten equal steps: with rows = 2.5 and a row height of 80, each step moves 20 px and the
        // last ends 200 px below the start.
        for (int i = 1; i <= 10; i++) {
            touch(list, MotionEvent.ACTION_MOVE, y + i * rows * row.getHeight() / 10);
        }
        // The finger lifts at the final point, so the drop position matches the last move.
        touch(list, MotionEvent.ACTION_UP, y + rows * row.getHeight());
        // Waits up to 2 seconds for the settle animation, so the order read afterwards is final.
        Host.waitFor(() -> !list.isAnimating(), 2000);
    }

    private static void touch(RecyclerView list, int action, float y) {
        // Each event uses x = 100 and the current uptime; recycle returns the pooled event once it
        // has been dispatched.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void reorderAndDeleteAreSaved() throws Exception {
        // The location city is saved first, then the first three hot cities, and the expected list
        // shows it ahead of them.
        CityModel.saveLocationCityInfo(host.app);
        for (CityModel city : CityModel.getHotCitys().subList(0, 3)) {
            CityModel.saveCityData(host.app, city);
        }
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class,
                new Intent(host.app, SelectCityActivity.class)).setup().get();
        RecyclerView list = select.findViewById(R.id.rlv_city_list);
        assertEquals(List.of("天安门广场", "北京", "上海", "广州"), shownNames(list));

        select.findViewById(R.id.bt_change_city).performClick();
        ShadowLooper.idleMainLooper();
        // Moving row 1 down 2.5 rows carries it past rows 2 and 3, so it ends up last.
        drag(list, 1, 2.5f);
        assertEquals(List.of("天安门广场", "上海", "广州", "北京"), shownNames(list));
        // The list is expected unchanged by this drag.
        drag(list, 0, 1.5f); // the location city stays first
        assertEquals(List.of("天安门广场", "上海", "广州", "北京"), shownNames(list));

        // Deletes the row now at position 1, which is the second entry after the reorder.
        list.getChildAt(1).findViewById(R.id.iv_city_delete).performClick();
        ShadowLooper.idleMainLooper();
        // Saved slots count only the hot cities, so slot 0 and slot 1 hold the two that remain.
        // Slot 2 must hold "" rather than stay unset, since the default "x" would come back for a
        // missing key.
        select.findViewById(R.id.bt_edit_complete).performClick();
        assertEquals("广州", CityModel.getCityData(host.app, 0).getCityName());
        assertEquals("北京", CityModel.getCityData(host.app, 1).getCityName());
        assertEquals("", SharedPrefs.getString(host.app, "select_city_data_2", "x"));

        // A second activity rebuilds the list from storage, showing that the order and the
        // deletion persisted.
        select = Robolectric.buildActivity(SelectCityActivity.class,
                new Intent(host.app, SelectCityActivity.class)).setup().get();
        RecyclerView again = select.findViewById(R.id.rlv_city_list);
        assertEquals(List.of("天安门广场", "广州", "北京"), shownNames(again));
        // Child 2 counts the location row, and its index is what gets stored as the current
        // position before the screen finishes.
        again.getChildAt(2).performClick();
        assertEquals(2, SharedPrefs.getInt(host.app, "select_city_current_position", 0));
        assertTrue(select.isFinishing());
    }
}
