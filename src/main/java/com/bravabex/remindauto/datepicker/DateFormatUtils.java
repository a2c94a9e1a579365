/*
 * Converts between epoch milliseconds and minute-precision or day-precision date text with
 * SimpleDateFormat, in the default time zone and a fixed locale.
 */
package com.bravabex.remindauto.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatUtils {
    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";

    /**
     * Milliseconds to "yyyy-MM-dd HH:mm", or to "yyyy-MM-dd" without the time.
     */
    public static String long2Str(long timestamp, boolean isPreciseTime) {
        // A new formatter on each call, so no formatter state is shared between callers.
        return new SimpleDateFormat(isPreciseTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD,
                Locale.CHINA).format(timestamp);
    }

    /**
     * The other way; 0 when the text does not parse.
     */
    public static long str2Long(String dateStr, boolean isPreciseTime) {
        try {
            // parse() stops once the pattern is matched and ignores trailing text, so "2020-01-01
            // 10:00:59" reads as 10:00. A null dateStr throws NullPointerException inside parse().
            return new SimpleDateFormat(isPreciseTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD,
                    Locale.CHINA).parse(dateStr).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
