package com.codbking.widget;

// Stand-in for the DatePickDialog library's (com.codbking.widget) change listener, which no
// registry serves. DatePickDialog calls it whenever its picker changes.

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
