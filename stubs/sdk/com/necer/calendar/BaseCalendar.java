// Stand-in for NCalendar's calendars (com.necer.calendar): NCalendar is a stand-in here (see
// README). A FrameLayout holding an android CalendarView; the selected date is reported to the
// listener once at start (today), on each tap, and on each jump. a(String) = jumpDate("yyyy-MM-dd").
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import com.necer.f.e_2;
import com.necer.h.a_2;

import org.joda.time.LocalDate;

public class BaseCalendar extends FrameLayout {
    private final CalendarView calendarView;
    private LocalDate selected = LocalDate.now();
    private a_2 listener;

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendarView = new CalendarView(context);
        addView(calendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                select(new LocalDate(year, month + 1, dayOfMonth), e_2.CLICK);
            }
        });
    }

    public void setOnCalendarChangedListener(a_2 listener) {
        this.listener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                select(selected, e_2.INITIALIZE);
            }
        });
    }

    public void a(String date) {
        LocalDate day = LocalDate.parse(date);
        calendarView.setDate(day.toDate().getTime());
        select(day, e_2.API);
    }

    private void select(LocalDate day, e_2 behavior) {
        selected = day;
        if (listener != null) {
            listener.a(this, day.getYear(), day.getMonthOfYear(), day, behavior);
        }
    }
}
