package com.raltazo.kids.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Whole calendar days from the given date to today: 0 for today, 1 for yesterday, negative
     * for a future date.
     */
    public static int daysBetween(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        return (int) Math.round((startOfDay(Calendar.getInstance()) - startOfDay(day)) / 86400000d);
    }

    private static long startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
