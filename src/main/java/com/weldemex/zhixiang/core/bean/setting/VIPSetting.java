package com.weldemex.zhixiang.core.bean.setting;

public class VIPSetting {
}
