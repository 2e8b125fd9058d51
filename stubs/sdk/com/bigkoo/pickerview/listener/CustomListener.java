// Stand-in for Android-PickerView's CustomListener (com.bigkoo.pickerview.listener): PickerView is
// a stand-in here (see README). customLayout is given the inflated custom layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
