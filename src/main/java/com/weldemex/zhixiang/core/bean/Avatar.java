package com.weldemex.zhixiang.core.bean;

import java.io.Serializable;

/**
 * A user's avatar in three sizes (URLs).
 */
public class Avatar implements Serializable {
    public String small;
    public String middle;
    public String large;
}
