package com.weldemex.zhixiang.core.bean.order;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.Cover;

import java.io.Serializable;

/**
 * One of the user's orders: sn is the order number, state created (unpaid), success/finished or
 * closed, target what was bought. createdTime is the server's UTC time ("yyyy-MM-dd'T'HH:mm:ss").
 */
public class OrderListItem implements Serializable {
    private String sn;
    private String title;
    private String state;
    private String createdTime;
    private Cover cover;
    private double payAmount;
    private String targetType;
    private String targetId;

    public String getSn() {
        return sn;
    }

    public String getTitle() {
        return title;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * In milliseconds.
     */
    public long getCreatedTime() {
        return TimeUtils.getMillisecond(createdTime);
    }

    public Cover getCover() {
        return cover;
    }

    public double getPayAmount() {
        return payAmount;
    }

    /**
     * For example 12.5 gives "12.50元".
     */
    public String getPayAmountWithUnit() {
        return String.format("%.2f%s", payAmount, StringUtils.getString(R.string.label_yuan));
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTargetId() {
        return targetId;
    }
}
