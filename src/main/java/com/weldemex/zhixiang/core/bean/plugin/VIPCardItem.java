/*
 * Models one card of the VIP level pager and is filled field by field through setters rather than
 * parsed. Every field is text except seq, which is an int.
 */
package com.weldemex.zhixiang.core.bean.plugin;

/**
 * One card of the VIP level pager.
 */
public class VIPCardItem {
    private String vipName;
    /**
     * Holds text, not an image resource.
     */
    private String icon;
    private int seq;
    private String description;
    /**
     * vipPrice and unit are kept apart as two strings, so the price text and its unit can be set
     * and read separately.
     */
    private String vipPrice;
    private String unit;
    private String background;

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSeq() {
        return seq;
    }

    public String getDescription() {
        return description;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
