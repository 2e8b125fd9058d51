// Stand-in for Android-PickerView's CustomListener (com.bigkoo.pickerview.listener, named e.a_2 as
// the callers import it): PickerView is a stand-in here (see README). a = customLayout, given the
// inflated custom layout.
package com.bigkoo.pickerview.e;

import android.view.View;

public interface a_2 {
    void a(View v);
}
