// Stand-in for Android-PickerView's OnTimeSelectListener (com.bigkoo.pickerview.listener, named
// e.g as the callers import it): PickerView is a stand-in here (see README). a = onTimeSelect.
package com.bigkoo.pickerview.e;

import android.view.View;

import java.util.Date;

public interface g {
    void a(Date date, View v);
}
