package com.weldemex.zhixiang.core.bean;

import java.io.Serializable;

/**
 * A cover picture in three sizes (URLs).
 */
public class Cover implements Serializable {
    public String small;
    public String middle;
    public String large;
}
