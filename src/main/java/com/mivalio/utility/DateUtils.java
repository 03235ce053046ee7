package com.mivalio.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    private static final DateUtils INSTANCE = new DateUtils();

    public static DateUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Reads a UTC date in one pattern and writes it in local time in another; a date that does not
     * parse is returned as it is.
     */
    public String parseDateAs(String date, String fromPattern, String toPattern) {
        // Locale.ENGLISH keeps month names and digits the same on any device; a new formatter per
        // call avoids sharing one across threads.
        SimpleDateFormat from = new SimpleDateFormat(fromPattern, Locale.ENGLISH);
        from.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // The output keeps the device time zone: 10:00 UTC shows as 15:30 at UTC+05:30.
            return new SimpleDateFormat(toPattern, Locale.ENGLISH).format(from.parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    public String getCurrentDateTimeUtc() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
