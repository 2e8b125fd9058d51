/*
 * Checks that starting the app from its launcher activity fills the database's city table with the
 * same rows, in the same order, as the first sheet of the bundled area-code workbook. It then
 * checks that SelectCityActivity's search finds a city by one character of its name. It also
 * checks that clearing the box drops a search still running. tableRows and the Apache POI sheet
 * reader both build "id name district province" strings, so the two lists compare directly.
 */
package com.android.zeyizhuanka.city;

import static org.junit.Assert.*;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.Host;
import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.SelectCityActivity;
import com.android.zeyizhuanka.activity.WelcomeActivity;
import com.android.zeyizhuanka.database.DatabaseManager;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityTableTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        DatabaseManager.getInstance(host.app).close(); // a fresh database for this test's app
    }

    @After
    public void tearDown() {
        // Closing the shared DatabaseManager instance again before host.stop releases this test's
        // connection.
        DatabaseManager.getInstance(host.app).close();
        host.stop();
    }

    /** "id name district province" of every row, in table or sheet order. */
    static List<String> tableRows(Host host) {
        List<String> rows = new ArrayList<>();
        // Ordering by _id fixes the row order, so the list can be compared element by element with
        // the sheet's rows.
        Cursor c = DatabaseManager.getInstance(host.app).rawQuery(
                "select cityId, cityName, cityDistrict, cityProvcn from city order by _id", null);
        while (c.moveToNext()) {
            rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3));
        }
        c.close();
        return rows;
    }

    @Test
    public void startFillsTableAndSearchFindsByPartOfName() throws Exception {
        List<String> sheet = new ArrayList<>();
        // Columns 1, 3, 5 and 7 of every sheet row are read as text, in the same order as the
        // query's columns.
        try (Workbook book = WorkbookFactory.create(host.app.getAssets().open("WeatherAreaCode.xlsx"))) {
            for (Row r : book.getSheetAt(0)) {
                sheet.add(r.getCell(1).getStringCellValue() + " " + r.getCell(3).getStringCellValue() + " "
                        + r.getCell(5).getStringCellValue() + " " + r.getCell(7).getStringCellValue());
            }
        }
        // A MAIN intent in the LAUNCHER category, as the home screen sends it.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setClassName(host.app, WelcomeActivity.class.getName());
        Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        // The table is filled after setup returns, so the test waits up to 20 seconds for at least
        // the sheet's row count before comparing exactly.
        assertTrue(Host.waitFor(() -> tableRows(host).size() >= sheet.size(), 20000));
        assertEquals(sheet, tableRows(host));

        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class,
                new Intent(host.app, SelectCityActivity.class)).setup().get();
        select.findViewById(R.id.tv_search).performClick();
        // The search box only exists after the click, so the test waits for it before typing.
        Host.waitFor(() -> select.findViewById(R.id.et_search_city) != null, 2000);
        ((TextView) select.findViewById(R.id.et_search_city)).setText("泉");
        RecyclerView result = select.findViewById(R.id.rlv_search_city);
        // Requires the result list to be visible with exactly one row; that row is itself the
        // TextView read next.
        assertTrue(Host.waitFor(() -> result.isShown() && result.getChildCount() == 1, 5000));
        assertEquals("龙泉驿-成都-四川", ((TextView) result.getChildAt(0)).getText().toString());

        // A search still running when the box is cleared shows nothing once it ends.
        TextView box = select.findViewById(R.id.et_search_city);
        View noData = select.findViewById(R.id.include_no_data);
        // Typing then clearing at once starts a search and empties the box before that search can
        // end.
        box.setText("泉");
        box.setText("");
        // Neither the result list nor the no-data view may show within 1.5 seconds.
        assertFalse(Host.waitFor(() -> result.isShown() || noData.isShown(), 1500));
    }
}
