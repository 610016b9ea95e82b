package com.cyrovio.applock.Lockapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Durations in milliseconds, and the date format of the media details.
 */
public class TimeSpan {

    public static long fromSeconds(long seconds) {
        // For example 90 seconds give 90000 ms; results past the long range wrap around.
        return seconds * 1000L;
    }

    public static long fromMinutes(long minutes) {
        // 5 minutes give 300 seconds, which give 300000 ms.
        return fromSeconds(minutes * 60L);
    }

    /**
     * Formats a time in milliseconds, for example "25/12/2023 18:30".
     */
    public static String formatDate(long timeMillis) {
        // Uses the device's default time zone as well as its default locale.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(timeMillis));
    }
}
