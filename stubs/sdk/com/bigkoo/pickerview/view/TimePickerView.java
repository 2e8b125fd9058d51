// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view): PickerView is a
// stand-in here (see README). A dialog holding the caller's custom layout, with an android
// DatePicker put into the layout's "timepicker" container (as the library puts its wheels there).
// returnData reports the chosen date to the listener; the DatePicker has no lunar mode, so
// setLunarCalendar keeps the mode and the dates stay solar.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Dialog dialog;
    private final DatePicker datePicker;
    private final OnTimeSelectListener listener;
    private boolean lunar;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Calendar start, Calendar end, int layoutRes, CustomListener customListener) {
        this.listener = listener;
        View content = LayoutInflater.from(context).inflate(layoutRes, null);
        datePicker = new DatePicker(context);
        datePicker.setMinDate(start.getTimeInMillis());
        datePicker.setMaxDate(end.getTimeInMillis());
        ViewGroup wheels = content.findViewById(context.getResources().getIdentifier("timepicker", "id", context.getPackageName()));
        wheels.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        customListener.customLayout(content);
        setDate(date);
        dialog = new Dialog(context);
        dialog.setContentView(content);
    }

    public void setDate(Calendar date) {
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    public void returnData() {
        Calendar chosen = Calendar.getInstance();
        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        listener.onTimeSelect(chosen.getTime(), null);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    public boolean isLunarCalendar() {
        return lunar;
    }

    public void setLunarCalendar(boolean lunar) {
        this.lunar = lunar;
    }
}
