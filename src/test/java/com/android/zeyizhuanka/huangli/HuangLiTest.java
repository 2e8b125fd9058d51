/*
 * Checks HuangLiActivity, the almanac page, against values computed directly with the lunar
 * calendar library. One test goes the way a user would: a launcher start, agreeing in the first
 * dialog, the main page and then its almanac entry. It compares today's dates, the yi list, the
 * zhixing text, twelve hour slots with one marked as now, and one ad view. The other test opens
 * the page directly, picks a date in the picker dialog, taps a calendar day and uses the skip
 * button to return to today's lunar date. findText and currentSlots walk view trees to find a
 * label or count marked slots.
 */
package com.android.zeyizhuanka.huangli;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zeyizhuanka.Host;
import com.android.zeyizhuanka.R;
import com.android.zeyizhuanka.activity.HuangLiActivity;
import com.android.zeyizhuanka.activity.MainActivity;
import com.android.zeyizhuanka.activity.WelcomeActivity;
import com.bumptech.glide.Glide;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class HuangLiTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        // Glide.tearDown clears Glide's singleton, so the next test's application starts without
        // it.
        Glide.tearDown();
        host.stop();
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose text equals the string, or null if none matches.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static String text(HuangLiActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The hour slots that show the "now" mark. */
    private static int currentSlots(HuangLiActivity a) {
        // Counts only laid-out children of the list, so a slot not laid out is not counted.
        RecyclerView list = a.findViewById(R.id.rlv_time_list);
        int marked = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.iv_current).getVisibility() == View.VISIBLE) marked++;
        }
        return marked;
    }

    @Test
    public void weatherPageOpensTodaysAlmanac() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setClassName(host.app, WelcomeActivity.class.getName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Clicking the dialog's button with that label lets the welcome screen start the main
        // activity, which is then built from the intent it recorded.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        // Waits up to 10 seconds for the almanac entry to exist and be visible.
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.ll_huangli) != null && main.findViewById(R.id.ll_huangli).isShown(), 10000));
        main.findViewById(R.id.ll_huangli).performClick();
        HuangLiActivity a = Robolectric.buildActivity(HuangLiActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        LocalDate today = LocalDate.now();
        // Expected values come from Solar.fromYmd for the current date, so the test holds on any
        // day.
        Lunar lunar = Solar.fromYmd(today.getYear(), today.getMonthValue(), today.getDayOfMonth()).getLunar();
        // Waits for the lunar label to be filled before reading any label.
        assertTrue(Host.waitFor(() -> text(a, R.id.tv_nongli).length() > 0, 5000));
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月" + today.getDayOfMonth() + "日", text(a, R.id.tv_select_date));
        assertEquals("农历" + lunar.getMonthInChinese() + "月" + lunar.getDayInChinese(), text(a, R.id.tv_nongli));
        // Only the ending of the year label is compared: the day's ganzhi followed by the day
        // character.
        assertTrue(text(a, R.id.tv_year).endsWith(lunar.getDayInGanZhi() + "日"));
        // The yi entries are expected joined by single spaces.
        assertEquals(String.join(" ", lunar.getDayYi()), text(a, R.id.tv_yi));
        assertEquals(lunar.getZhiXing(), text(a, R.id.tv_shiershen_text));
        assertEquals(12, ((RecyclerView) a.findViewById(R.id.rlv_time_list)).getAdapter().getItemCount());
        // Exactly one of the twelve slots carries the now mark when today is shown.
        assertEquals(1, currentSlots(a));
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.fl_ad_container)).getChildCount());
    }

    @Test
    public void pickedDayShowsThatDaysAlmanac() throws Exception {
        // Unlike the first test, this one calls direct() and opens the page from a plain intent.
        host.direct();
        HuangLiActivity a = Robolectric.buildActivity(HuangLiActivity.class, new Intent(host.app, HuangLiActivity.class)).setup().get();
        assertTrue(Host.waitFor(() -> text(a, R.id.tv_nongli).length() > 0, 5000));
        String todayNongLi = text(a, R.id.tv_nongli);

        a.findViewById(R.id.tv_select_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        View content = picker.getWindow().getDecorView();
        content.findViewById(R.id.cb_lunar).performClick();
        ((DatePicker) ((ViewGroup) content.findViewById(R.id.timepicker)).getChildAt(0)).updateDate(2024, 1, 10);
        // DatePicker months start at 0, so updateDate(2024, 1, 10) above selects 10 February 2024,
        // the date the label is expected to show.
        content.findViewById(R.id.tv_finish).performClick();
        assertTrue(Host.waitFor(() -> "农历正月初一".equals(text(a, R.id.tv_nongli)), 5000));
        assertFalse(picker.isShowing());
        assertEquals("2024年2月10日", text(a, R.id.tv_select_date));
        assertEquals("甲辰年 丙寅月 甲辰日", text(a, R.id.tv_year));
        // The picked day is not today, so no slot carries the now mark.
        assertEquals(0, currentSlots(a));

        // A tap on a day of the calendar's month.
        findText(a.findViewById(R.id.calendar), "15").performClick();
        // Tapping 15 in the shown month moves the day to 15 February 2024, five days after the
        // picked date.
        assertTrue(Host.waitFor(() -> "农历正月初六".equals(text(a, R.id.tv_nongli)), 5000));
        assertEquals("2024年2月15日", text(a, R.id.tv_select_date));

        // Skip is expected to bring the page back to the lunar date read at the start.
        a.findViewById(R.id.tv_skip).performClick();
        assertTrue(Host.waitFor(() -> todayNongLi.equals(text(a, R.id.tv_nongli)), 5000));
    }
}
