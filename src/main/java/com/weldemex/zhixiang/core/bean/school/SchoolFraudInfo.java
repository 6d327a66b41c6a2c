package com.weldemex.zhixiang.core.bean.school;

/**
 * result false: the school is flagged and the user is warned.
 */
public class SchoolFraudInfo {
    private boolean result = true;

    public boolean getResult() {
        return result;
    }
}
