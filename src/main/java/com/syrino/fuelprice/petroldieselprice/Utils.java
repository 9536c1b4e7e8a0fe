/*
 * Two small helpers: formatting a millisecond timestamp with a SimpleDateFormat pattern, and
 * parsing a price leniently.
 */
package com.syrino.fuelprice.petroldieselprice;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    public static String convertMillisToDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * Parses a price; text that is not a number gives 0.
     */
    public static float getFloat(String value) {
        try {
            // Whitespace is trimmed first, so " 90.80 " gives 90.8f. "N/A", or a null value whose
            // trim throws, gives 0f.
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0f;
        }
    }
}
