// Stand-in for NCalendar's DateChangeBehavior (com.necer.enumeration, named f.e_2 as the callers
// import it): NCalendar is a stand-in here (see README). Why the selected date changed.
package com.necer.f;

public enum e_2 {
    INITIALIZE, CLICK, API
}
