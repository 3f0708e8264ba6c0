/*
 * Holds shared, US-locale formats for reading server timestamps and showing dates, and wraps each
 * use in a lock on the format object.
 */
package com.belravel.common.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The date formats the app reads and shows. */
public class DateFormatter {

    public static final SimpleDateFormat DATE_FORMATTER_ISO_8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    public static final SimpleDateFormat DATE_FORMATTER_MONTH_SHORT = new SimpleDateFormat("MMM d", Locale.US);
    public static final SimpleDateFormat DATE_FORMATTER_MONTH_DAY_YEAR_TIME = new SimpleDateFormat("MMMM d, yyyy h:mm a", Locale.US);

    /** Throws ParseException when there is no date to format. */
    public static String formatDate(Date date, SimpleDateFormat format) throws ParseException {
        // A null date is reported as a ParseException at offset 0, so callers handle it with the
        // same catch they use for bad text.
        if (date == null) throw new ParseException("no date", 0);
        // SimpleDateFormat keeps working state inside the object, and these instances are shared
        // statics, so each use locks the format passed in.
        synchronized (format) {
            return format.format(date);
        }
    }

    public static Date parseIso8601(String text) throws ParseException {
        // The ISO pattern has no zone field, so the text is read in the formatter's default time
        // zone.
        synchronized (DATE_FORMATTER_ISO_8601) {
            return DATE_FORMATTER_ISO_8601.parse(text);
        }
    }
}
