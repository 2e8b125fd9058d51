// Stand-in for Android-PickerView's TimePickerBuilder (com.bigkoo.pickerview.builder, named c.b_2
// as the callers import it): PickerView is a stand-in here (see README). a(Calendar) = setDate,
// a(Calendar, Calendar) = setRangDate, a(int, a_2) = setLayoutRes, a(boolean[]) = setType,
// b = isCenterLabel, e = setDividerColor, a() = build. The stand-in's picker is an android
// DatePicker, which always shows year, month and day and draws its own labels and dividers, so
// setType, isCenterLabel and setDividerColor change nothing.
package com.bigkoo.pickerview.c;

import android.content.Context;

import com.bigkoo.pickerview.e.a_2;
import com.bigkoo.pickerview.e.g;
import com.bigkoo.pickerview.g.c_2;

import java.util.Calendar;

public class b_2 {
    private final Context context;
    private final g listener;
    private Calendar date;
    private Calendar start;
    private Calendar end;
    private int layoutRes;
    private a_2 customListener;

    public b_2(Context context, g listener) {
        this.context = context;
        this.listener = listener;
    }

    public b_2 a(Calendar date) {
        this.date = date;
        return this;
    }

    public b_2 a(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public b_2 a(int layoutRes, a_2 customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    public b_2 a(boolean[] type) {
        return this;
    }

    public b_2 b(boolean centerLabel) {
        return this;
    }

    public b_2 e(int dividerColor) {
        return this;
    }

    public c_2 a() {
        return new c_2(context, listener, date, start, end, layoutRes, customListener);
    }
}
