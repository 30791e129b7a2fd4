package com.zalnotec.selection.utils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers: empty checks, dates sent by the server as "yyyy-MM-dd HH:mm:ss", and money
 * amounts.
 */
public class TextUtils {
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * True for null or a zero-length text.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Shows a server date to the minute, e.g. "2018-03-05 14:20:31" becomes "2018-03-05 14:20".
     * Null or "null" gives "", and text that cannot be parsed is returned unchanged.
     */
    public static String strToDate(String text) {
        return format(text, "yyyy-MM-dd HH:mm");
    }

    /**
     * Shows only the day of a server date, e.g. "2018-03-05 14:20:31" becomes "2018-03-05".
     * Null or "null" gives "", and text that cannot be parsed is returned unchanged.
     */
    public static String parseToDateWithDay(String text) {
        return format(text, "yyyy-MM-dd");
    }

    /**
     * An amount with exactly two decimals, rounded half up, e.g. 12.5 becomes "12.50".
     */
    public static String doWithMoney(double money) {
        return BigDecimal.valueOf(money).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Rounds half up to the given number of decimals, e.g. handleDigit(2, 1.005) is 1.01.
     */
    public static double handleDigit(int digits, double value) {
        return BigDecimal.valueOf(value).setScale(digits, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static String format(String text, String pattern) {
        if (isEmpty(text) || "null".equals(text)) {
            return "";
        }
        Date date = parse(text.trim());
        if (date == null) {
            return text;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Parses the server format, also accepting a "T" between date and time or a date alone.
     */
    private static Date parse(String text) {
        String normalized = text.replace('T', ' ');
        String[] patterns = {SERVER_FORMAT, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
                format.setLenient(false);
                return format.parse(normalized);
            } catch (ParseException e) {
                // Try the next, shorter pattern.
            }
        }
        return null;
    }
}
