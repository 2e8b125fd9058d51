// Stand-in for NCalendar's OnCalendarChangedListener (com.necer.listener, named h.a_2 as the
// callers import it): NCalendar is a stand-in here (see README). a = onCalendarChange, with the
// year, the month (1-12) and the selected date.
package com.necer.h;

import com.necer.calendar.BaseCalendar;
import com.necer.f.e_2;

import org.joda.time.LocalDate;

public interface a_2 {
    void a(BaseCalendar calendar, int year, int month, LocalDate date, e_2 behavior);
}
