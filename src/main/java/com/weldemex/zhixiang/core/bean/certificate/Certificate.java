package com.weldemex.zhixiang.core.bean.certificate;

import java.io.Serializable;

/**
 * A certificate the school awards.
 */
public class Certificate implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
