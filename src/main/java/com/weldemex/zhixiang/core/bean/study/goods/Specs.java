/*
 * Serializable model of one purchasable spec of a goods item, kept mostly as raw strings behind
 * converting getters. Ids parse to int with 0 for null, the display price parses to float,
 * taskDisplay "1" becomes a boolean, and usage start and end seconds become formatted dates
 * through TimeUtils. Fields that may be null get defaults: getAccess creates and keeps an empty
 * Access, getServices returns an empty array, and getOriginPrice returns 0. Goods picks one
 * instance through its selected index and reads teachers, target id and task visibility from it.
 */
package com.weldemex.zhixiang.core.bean.study.goods;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.bean.Access;
import com.weldemex.zhixiang.core.bean.Price;
import com.weldemex.zhixiang.core.bean.Teacher;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.bean.user.User;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Specs implements Serializable {
    private String goodsId;
    private String id;
    private String title;
    private String targetId;//计划项ID
    private String usageMode;
    private String displayPrice;
    private String usageDays;
    private String taskDisplay; //计划项是否可见
    private String usageStartTime;//过期类型时间
    private String usageEndTime;//过期类型时间
    private String buyableStartTime;
    private String buyableEndTime;
    private String buyableMode;
    private String buyable; //是否可销售
    private Service[] services;//套餐规格介绍
    private Price priceObj;
    private Price displayPriceObj;
    private boolean isMember;
    private Teacher[] teachers;
    private boolean canVipJoin;
    private Access access;
    private boolean hasCertificate;
    private VipLevel vipLevelInfo;
    private User vipUser;

    public VipLevel getVipLevelInfo() {
        return vipLevelInfo;
    }

    public User getVipUser() {
        return vipUser;
    }

    /**
     * Creates the Access on the first call and stores it, so later calls return the same instance
     * and changes to it persist.
     */
    public Access getAccess() {
        if (access == null) {
            access = new Access();
        }
        return access;
    }

    public boolean isCanVipJoin() {
        return canVipJoin;
    }

    public boolean isHasCertificate() {
        return hasCertificate;
    }

    /**
     * days : 天数
     * date : 固定日期;
     * end_date: 已到期;
     * forever : 永久
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExpiryMode {
        /**
         * SOURCE retention only removes uses of this annotation from class files. The constants,
         * implicitly public static final, remain ordinary compile-time strings.
         */
        String DATE = "date";
        String DAYS = "days";
        String FOREVER = "forever";
        String END_DATE = "end_date";
    }

    public int getId() {
        if (id != null) {
            return Integer.parseInt(id);
        }
        return 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getGoodsId() {
        if (goodsId != null) {
            return Integer.parseInt(goodsId);
        }
        return 0;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Uses the same conversion as getId: null gives 0 and non-numeric text throws
     * NumberFormatException.
     */
    public int getTargetId() {
        if (targetId != null) {
            return Integer.parseInt(targetId);
        }
        return 0;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsageMode() {
        return usageMode;
    }

    public void setUsageMode(String usageMode) {
        this.usageMode = usageMode;
    }

    public String getUsageDays() {
        return usageDays;
    }

    public void setUsageDays(String usageDays) {
        this.usageDays = usageDays;
    }

    /**
     * True only for exactly "1". A null or any other value counts as hidden.
     */
    public boolean isTaskDisplay() {
        return StringUtils.equals("1", taskDisplay);
    }

    public String getUsageStartTime() {
        if (usageStartTime != null) {
            // The stored value is in seconds. Multiplying by 1000L in long arithmetic turns it
            // into milliseconds, so "120" becomes 120000. A null value returns the literal string
            // "0" instead of a formatted date.
            return TimeUtils.conver2Date(Long.parseLong(usageStartTime) * 1000L);
        }
        return "0";
    }

    public void setUsageStartTime(String usageStartTime) {
        this.usageStartTime = usageStartTime;
    }

    public String getUsageEndTime() {
        if (usageEndTime != null) {
            // Converted the same way as the start time, and it also returns "0" when the value is
            // null.
            return TimeUtils.conver2Date(Long.parseLong(usageEndTime) * 1000L);
        }
        return "0";
    }

    public void setUsageEndTime(String usageEndTime) {
        this.usageEndTime = usageEndTime;
    }

    public String getBuyableStartTime() {
        return buyableStartTime;
    }

    public void setBuyableStartTime(String buyableStartTime) {
        this.buyableStartTime = buyableStartTime;
    }

    public String getBuyableEndTime() {
        return buyableEndTime;
    }

    public void setBuyableEndTime(String buyableEndTime) {
        this.buyableEndTime = buyableEndTime;
    }


    public String getBuyableMode() {
        return buyableMode;
    }

    public void setBuyableMode(String buyableMode) {
        this.buyableMode = buyableMode;
    }


    public String getBuyable() {
        return buyable;
    }

    public void setBuyable(String buyable) {
        this.buyable = buyable;
    }

    /**
     * Returns a fresh empty array for null without storing it, so callers can loop over the result
     * without a null check.
     */
    public Service[] getServices() {
        if(services!= null){
            return services;
        }
        return new Service[0];
    }

    public void setServices(Service[] services) {
        this.services = services;
    }

    public Price getPriceObj() {
        return priceObj;
    }

    public void setPriceObj(Price priceObj) {
        this.priceObj = priceObj;
    }

    public Price getDisplayPriceObj() {
        return displayPriceObj;
    }

    public void setDisplayPriceObj(Price displayPriceObj) {
        this.displayPriceObj = displayPriceObj;
    }

    /**
     * Parses the stored text to float, for example "9.9" becomes 9.9f. Null gives 0.
     */
    public float getDisplayPrice() {
        if (displayPrice != null) {
            return Float.parseFloat(displayPrice);
        }
        return 0;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    /**
     * Takes the price as a double from priceObj, and returns 0 when no price object is set.
     */
    public double getOriginPrice() {
        if (priceObj != null) {
            return priceObj.getPrice();
        }
        return 0;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    public Teacher[] getTeachers() {
        return teachers;
    }

    public void setTeachers(Teacher[] teachers) {
        this.teachers = teachers;
    }

    /**
     * One service entry of the spec, with a full name, a short name and a summary held in public
     * fields.
     */
    public static class Service implements Serializable {
        public String fullName;
        public String shortName;
        public String summary;
    }
}
