package com.codbking.widget.bean;

// Stand-in for the DatePickDialog library's (com.codbking.widget) picker types, which no registry
// serves: TYPE_YMD picks a day (year, month, day), TYPE_HM a time of day (hour, minute).
public enum DateType {
    TYPE_YMD,
    TYPE_HM
}
