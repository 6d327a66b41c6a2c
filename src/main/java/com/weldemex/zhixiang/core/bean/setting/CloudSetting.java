package com.weldemex.zhixiang.core.bean.setting;

/**
 * settings/cloud: smsEnabled true when the school sends SMS through the cloud.
 */
public class CloudSetting {
    public boolean smsEnabled;
}
