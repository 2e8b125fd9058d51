// Stand-in for NCalendar's Miui10Calendar (com.necer.calendar): NCalendar is a stand-in here (see
// README). The calendar of BaseCalendar under the name the layouts use.
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;

public class Miui10Calendar extends BaseCalendar {
    public Miui10Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
