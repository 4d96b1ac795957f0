package com.milanix.paotui.shopclient.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /** Reads "yyyy-MM-dd HH:mm:ss" (or just "yyyy-MM-dd"); an unreadable date is now. */
    public static Date parseDate(String date) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
            } catch (ParseException | NullPointerException e) {
                // try the next pattern
            }
        }
        return new Date();
    }

    /** The day of a date, "yyyy-MM-dd". */
    public static String formatDay(String date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(parseDate(date));
    }
}
