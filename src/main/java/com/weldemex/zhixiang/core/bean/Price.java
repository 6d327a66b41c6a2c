/*
 * Holds a price in two currencies and formats it for display. Every method chooses the same way:
 * when currency equals COIN it uses coinAmount and coinName, and otherwise, including a null
 * currency, it uses amount with a yuan unit.
 */
package com.weldemex.zhixiang.core.bean;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;

import java.io.Serializable;

public class Price implements Serializable {
    public static final String RMB = "RMB";
    public static final String COIN = "coin";

    public double amount;
    public double coinAmount;
    public String currency;
    public String coinName;


    /**
     * Two decimals and a space before the unit, formatted in the default locale, so a non-coin
     * amount of 12.5 gives "12.50 元".
     */
    public String getPriceWithUnit() {
        if (StringUtils.equals(COIN, currency)) {
            return String.format("%.2f %s", coinAmount, coinName);
        } else {
            return String.format("%.2f %s", amount, "元");
        }
    }

    public String getPrice4() {
        if (StringUtils.equals(COIN, currency)) {
            return String.format("%.2f", coinAmount);
        } else {
            return String.format("%.2f", amount);
        }
    }

    public String getPriceWithUnit1() {
        if (StringUtils.equals(COIN, currency)) {
            return String.format("%.2f%s", coinAmount, coinName);
        } else {
            // Unlike getPriceWithUnit, puts no space before the unit and takes the yuan unit from
            // the label_yuan string resource rather than a fixed character.
            return String.format("%.2f%s", amount, StringUtils.getString(R.string.label_yuan));
        }
    }

    public String getUnit() {
        if (StringUtils.equals(COIN, currency)) {
            return coinName;
        } else {
            return StringUtils.getString(R.string.label_yuan);
        }
    }

    /**
     * A zero amount selects the label_price_with_start_unit format with the integer 0, and any
     * other amount selects label_price_with_start_unit2 with the double, so each resource format
     * has to accept that argument type.
     */
    public String getPriceWithUnit2() {
        if (StringUtils.equals(COIN, currency)) {
            if (coinAmount == 0) {
                return String.format(StringUtils.getString(R.string.label_price_with_start_unit), 0, coinName);
            } else {
                return String.format(StringUtils.getString(R.string.label_price_with_start_unit2), coinAmount, coinName);
            }
        } else {
            if (amount == 0) {
                return String.format(StringUtils.getString(R.string.label_price_with_start_unit), 0, StringUtils.getString(R.string.label_yuan));
            } else {
                return String.format(StringUtils.getString(R.string.label_price_with_start_unit2), amount, StringUtils.getString(R.string.label_yuan));
            }
        }
    }

    /**
     * Multiplies before formatting, so amount 9.9 with classCount 3 gives "29.70 元" and classCount
     * 0 gives "0.00 元".
     */
    public String getPriceWithUnit(int classCount) {
        if (StringUtils.equals(COIN, currency)) {
            return String.format("%.2f %s", coinAmount * classCount, coinName);
        } else {
            return String.format("%.2f %s", amount * classCount, "元");
        }
    }

    public double getPrice() {
        return StringUtils.equals(COIN, currency) ? coinAmount : amount;
    }

    /**
     * Non-coin prices use the fixed "¥ " text here, not the label_yuan resource that getUnit
     * returns.
     */
    public String getPriceUnit() {
        return StringUtils.equals(COIN, currency) ? coinName : "¥ ";
    }
}
