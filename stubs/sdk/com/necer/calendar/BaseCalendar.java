// Stand-in for NCalendar's calendars (com.necer.calendar): NCalendar is a stand-in here (see
// README). A month grid of the selected date: its title, the weekdays and six rows of day cells;
// it starts on today. The selected date is reported to the listener once at start, once on each
// tap of a day and once on each jump; jumpDate takes "yyyy-MM-dd".
package com.necer.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;

import org.joda.time.LocalDate;

public class BaseCalendar extends LinearLayout {
    private static final String WEEKDAYS = "日一二三四五六";
    private final TextView title;
    private final TextView[] cells = new TextView[42];
    private LocalDate selected = LocalDate.now();
    private OnCalendarChangedListener listener;

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = cell(addRow());
        LinearLayout weekdays = addRow();
        for (int i = 0; i < WEEKDAYS.length(); i++) {
            cell(weekdays).setText(WEEKDAYS.substring(i, i + 1));
        }
        for (int row = 0; row < 6; row++) {
            LinearLayout week = addRow();
            for (int i = 0; i < 7; i++) {
                final TextView day = cell(week);
                day.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(selected.withDayOfMonth(Integer.parseInt(day.getText().toString())), DateChangeBehavior.CLICK);
                    }
                });
                cells[row * 7 + i] = day;
            }
        }
        showMonth();
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * getResources().getDisplayMetrics().density)));
        return row;
    }

    private TextView cell(LinearLayout row) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.DKGRAY);
        row.addView(text, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return text;
    }

    /** The selected date's month, its day marked; cells outside the month stay empty. */
    private void showMonth() {
        title.setText(selected.getYear() + "年" + selected.getMonthOfYear() + "月");
        int offset = selected.withDayOfMonth(1).getDayOfWeek() % 7;
        int days = selected.dayOfMonth().getMaximumValue();
        for (int i = 0; i < cells.length; i++) {
            int day = i - offset + 1;
            boolean inMonth = day >= 1 && day <= days;
            boolean isSelected = day == selected.getDayOfMonth();
            cells[i].setText(inMonth ? String.valueOf(day) : "");
            cells[i].setClickable(inMonth);
            cells[i].setBackgroundColor(isSelected ? Color.parseColor("#d83a34") : Color.TRANSPARENT);
            cells[i].setTextColor(isSelected ? Color.WHITE : Color.DKGRAY);
        }
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.listener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                select(selected, DateChangeBehavior.INITIALIZE);
            }
        });
    }

    public void jumpDate(String date) {
        select(LocalDate.parse(date), DateChangeBehavior.API);
    }

    private void select(LocalDate day, DateChangeBehavior behavior) {
        selected = day;
        showMonth();
        if (listener != null) {
            listener.onCalendarChange(this, day.getYear(), day.getMonthOfYear(), day, behavior);
        }
    }
}
