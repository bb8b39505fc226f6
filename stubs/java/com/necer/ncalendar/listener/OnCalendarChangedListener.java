package com.necer.ncalendar.listener;

// Stand-in for the NCalendar library's (com.necer.ncalendar) listener, which no registry serves.
// NCalendar reports its selected day through it.

import org.joda.time.DateTime;

public interface OnCalendarChangedListener {
    void onCalendarChanged(DateTime dateTime);
}
