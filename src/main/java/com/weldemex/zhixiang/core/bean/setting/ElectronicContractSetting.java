package com.weldemex.zhixiang.core.bean.setting;

/**
 * settings/electronicContract: enabled 1 when contracts are on.
 */
public class ElectronicContractSetting {
    private int enabled;

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }
}
