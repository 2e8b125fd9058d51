// Stand-in for NCalendar's DateChangeBehavior (com.necer.enumeration): NCalendar is a stand-in
// here (see README). Why the selected date changed.
package com.necer.enumeration;

public enum DateChangeBehavior {
    INITIALIZE, CLICK, API
}
