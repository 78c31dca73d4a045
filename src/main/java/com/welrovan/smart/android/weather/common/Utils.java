package com.welrovan.smart.android.weather.common;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Formatting for the weather screens.
 */
public class Utils {
    private Utils() {
    }

    /** The time of day of a unix time (in seconds), in the device's 12- or 24-hour format. */
    public static String unixTimeToFormatTime(Context context, long unixTime) {
        // Date takes milliseconds, so the seconds are multiplied by 1000: 1500000000 becomes
        // 1500000000000.
        return DateFormat.getTimeFormat(context).format(new Date(unixTime * 1000));
    }
}
