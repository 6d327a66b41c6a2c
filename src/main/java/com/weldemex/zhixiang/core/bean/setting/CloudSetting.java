package com.weldemex.zhixiang.core.bean.setting;

/**
 * settings/cloud: smsEnabled "1" when the school sends SMS through the cloud.
 */
public class CloudSetting {
    public String smsEnabled;
}
