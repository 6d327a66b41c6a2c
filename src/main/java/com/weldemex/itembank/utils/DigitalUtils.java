package com.weldemex.itembank.utils;

import java.math.BigDecimal;

public class DigitalUtils {

    private DigitalUtils() {
    }

    /**
     * A score without trailing zeros: 5.0 gives "5", 2.50 gives "2.5".
     */
    public static String removeZero(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /**
     * Text that is not a whole number (null included) reads as 0.
     */
    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
