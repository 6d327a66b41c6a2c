package com.weldemex.zhixiang.core.bean.school;

/**
 * Whether the school wants API requests signed.
 */
public class ApiSignConfig {
    private boolean open;

    public boolean isOpen() {
        return open;
    }
}
