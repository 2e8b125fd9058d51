// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view, named g.c_2 as the
// callers import it): PickerView is a stand-in here (see README). A dialog holding the caller's
// custom layout, with an android DatePicker put into the layout's "timepicker" container (as the
// library puts its wheels there). n = returnData (reports the chosen date to the listener),
// b = dismiss, l = show, a(Calendar) = setDate, m = isLunarCalendar, d = setLunarCalendar (the
// DatePicker has no lunar mode: the mode is kept, the dates stay solar).
package com.bigkoo.pickerview.g;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.e.a_2;
import com.bigkoo.pickerview.e.g;

import java.util.Calendar;

public class c_2 {
    private final Dialog dialog;
    private final DatePicker datePicker;
    private final g listener;
    private boolean lunar;

    public c_2(Context context, g listener, Calendar date, Calendar start, Calendar end, int layoutRes, a_2 customListener) {
        this.listener = listener;
        View content = LayoutInflater.from(context).inflate(layoutRes, null);
        datePicker = new DatePicker(context);
        datePicker.setMinDate(start.getTimeInMillis());
        datePicker.setMaxDate(end.getTimeInMillis());
        ViewGroup wheels = content.findViewById(context.getResources().getIdentifier("timepicker", "id", context.getPackageName()));
        wheels.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        customListener.a(content);
        a(date);
        dialog = new Dialog(context);
        dialog.setContentView(content);
    }

    public void a(Calendar date) {
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    public void n() {
        Calendar chosen = Calendar.getInstance();
        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        listener.a(chosen.getTime(), null);
    }

    public void b() {
        dialog.dismiss();
    }

    public void l() {
        dialog.show();
    }

    public boolean m() {
        return lunar;
    }

    public void d(boolean lunar) {
        this.lunar = lunar;
    }
}
