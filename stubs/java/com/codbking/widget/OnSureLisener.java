package com.codbking.widget;

// Stand-in for the DatePickDialog library's (com.codbking.widget) OK listener, which no registry
// serves. DatePickDialog calls it with the picked date when OK is pressed.

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
