package com.weldemex.zhixiang.core.bean.setting;

/**
 * settings/openStudentInfo: enable "1" when students' info is shown to others.
 */
public class OpenStudentInfoSetting {
    private String enable;

    public String getEnable() {
        return enable;
    }
}
