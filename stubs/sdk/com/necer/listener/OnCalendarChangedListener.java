// Stand-in for NCalendar's OnCalendarChangedListener (com.necer.listener): NCalendar is a
// stand-in here (see README). onCalendarChange is given the year, the month (1-12) and the
// selected date.
package com.necer.listener;

import com.necer.calendar.BaseCalendar;
import com.necer.enumeration.DateChangeBehavior;

import org.joda.time.LocalDate;

public interface OnCalendarChangedListener {
    void onCalendarChange(BaseCalendar calendar, int year, int month, LocalDate date, DateChangeBehavior behavior);
}
