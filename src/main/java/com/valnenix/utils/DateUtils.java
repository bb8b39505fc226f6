package com.valnenix.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDateToStr(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getStringDate(Date date, String pattern) {
        return formatDateToStr(date, pattern);
    }

    public static Date getPreMonthDate(Date date) {
        return addToDate(date, Calendar.MONTH, -1);
    }

    public static Date getNextMonthDate(Date date) {
        return addToDate(date, Calendar.MONTH, 1);
    }

    public static Date getPreYearDate(Date date) {
        return addToDate(date, Calendar.YEAR, -1);
    }

    public static Date getNextYearDate(Date date) {
        return addToDate(date, Calendar.YEAR, 1);
    }

    /**
     * Moves the date by amount units of field; a day past the new month's end falls back to its
     * last day (Jan 31 plus one month is Feb 28 or 29).
     */
    private static Date addToDate(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
