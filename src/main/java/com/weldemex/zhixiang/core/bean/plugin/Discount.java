package com.weldemex.zhixiang.core.bean.plugin;

import java.io.Serializable;

/**
 * A limited-time discount on goods: status running while it lasts, endTime in unix seconds.
 */
public class Discount implements Serializable {
    public String status;
    public String endTime;
}
