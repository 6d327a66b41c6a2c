/*
 * Formats a double without trailing zeros and without exponent notation.
 */
package com.weldemex.zhixiang.commonlib.utils;

import java.math.BigDecimal;

public class DigitalUtils {

    /**
     * 去掉小数末尾的 0：3.50 -> "3.5"，2.0 -> "2"
     */
    public static String removeZero(double value) {
        BigDecimal decimal = new BigDecimal(String.valueOf(value)).stripTrailingZeros();
        // stripTrailingZeros turns 100.0 into 1E+2 with scale -2, so scales of zero or below print
        // through BigInteger as "100".
        return decimal.scale() <= 0 ? decimal.toBigInteger().toString() : decimal.toPlainString();
    }
}
