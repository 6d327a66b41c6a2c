package com.weldemex.zhixiang.core.bean.order;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.Cover;

import java.io.Serializable;
import java.util.List;

/**
 * What an order will be for before it is paid: the target (course, classroom, vip, goodsSpecs or
 * itemBankExercise), its price in yuan, the coupons the user may use, and the user's virtual-coin
 * account (cashRate coins to one yuan).
 */
public class OrderInfo implements Serializable {
    public static final String RMB = "RMB";
    public static final String COIN = "Coin";

    public String targetType;
    public int targetId;
    public String goodsId;
    public String specsId;
    public String title;
    public Cover cover;
    /**
     * The price in yuan before any coupon; the presenter sets it from the page that opened the
     * order.
     */
    public double totalPrice;
    public String priceType;
    public String coinName;
    public double cashRate;
    /**
     * 1 when the whole order may be paid in virtual coins.
     */
    public int fullCoinPayable;
    /**
     * 1 when the user has set a payment password.
     */
    public int hasPayPassword;
    public Account account;
    /**
     * VIP orders: how many units (unitType month or year) are bought.
     */
    public int duration;
    public String unitType;
    public List<Coupon> availableCoupons;

    private transient Coupon mCheckedCoupon;

    /**
     * Uses the coupon for the sums; null uses none.
     */
    public void check(Coupon coupon) {
        mCheckedCoupon = coupon;
    }

    public String getPriceWithUnit() {
        return String.format("%.2f 元", totalPrice);
    }

    /**
     * The amount to pay with the checked coupon, in yuan (RMB) or in coins (Coin); never below 0.
     */
    public double getSumPriceByType(String type) {
        double sum = totalPrice;
        if (mCheckedCoupon != null) {
            sum = mCheckedCoupon.apply(totalPrice);
        }
        if (sum < 0) {
            sum = 0;
        }
        return StringUtils.equals(COIN, type) ? sum * cashRate : sum;
    }

    public String getSumPriceByTypeWithUnit(String type) {
        if (StringUtils.equals(COIN, type)) {
            return String.format("%.2f %s", getSumPriceByType(COIN), coinName);
        }
        return String.format("%.2f 元", getSumPriceByType(RMB));
    }

    /**
     * The user's virtual-coin balance.
     */
    public static class Account implements Serializable {
        public double cash;
    }

    /**
     * A coupon: type minus takes rate yuan off, type discount charges rate tenths of the price
     * (8 = 80%).
     */
    public static class Coupon implements Serializable {
        public String code;
        public String type;
        public double rate;
        public transient boolean isSelector;

        double apply(double price) {
            if (StringUtils.equals("discount", type)) {
                return price * rate / 10;
            }
            return price - rate;
        }

        /**
         * What the coupon saves on this order, e.g. "-12.50 元" or "8折".
         */
        public String toString(OrderInfo orderInfo) {
            if (StringUtils.equals("discount", type)) {
                return String.format("%s折", rate == Math.floor(rate) ? String.valueOf((int) rate) : String.valueOf(rate));
            }
            return String.format("-%.2f 元", Math.min(rate, orderInfo.totalPrice));
        }
    }
}
