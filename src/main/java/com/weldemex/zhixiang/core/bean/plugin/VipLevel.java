package com.weldemex.zhixiang.core.bean.plugin;

import com.weldemex.zhixiang.core.bean.Price;

import java.io.Serializable;
import java.util.List;

/**
 * A VIP level the school sells: seq ranks the levels, the prices are per month and per year, and
 * sellModes are the terms it is sold in.
 */
public class VipLevel implements Serializable {
    private int id;
    private String name;
    private int seq;
    private String icon;
    private String background;
    private String description;
    private Price monthPrice;
    private Price yearPrice;
    private List<SellMode> sellModes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getSeq() {
        return seq;
    }

    public String getIcon() {
        return icon;
    }

    public String getBackground() {
        return background;
    }

    public String getDescription() {
        return description;
    }

    public Price getMonthPrice() {
        return monthPrice;
    }

    public Price getYearPrice() {
        return yearPrice;
    }

    public List<SellMode> getSellModes() {
        return sellModes;
    }

    /**
     * A term the level is sold in (its id, which orders on schools v21+ name as their target;
     * duration units of day, month or year, which orders before v21 name), with its price and an
     * optional tag (e.g. for new customers).
     */
    public static class SellMode implements Serializable {
        private int id;
        private String title;
        private Price price;
        private String tag;
        private int duration;
        private String unit;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public Price getPrice() {
            return price;
        }

        public String getTag() {
            return tag;
        }

        public int getDuration() {
            return duration;
        }

        public String getUnit() {
            return unit;
        }
    }
}
