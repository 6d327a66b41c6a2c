package com.weldemex.zhixiang.core.bean.setting;

/**
 * settings/vip: whether the VIP plugin is on, whether it is sold by month or by year, and the
 * upgrade rules (no upgrade with fewer than upgradeMinDay days left).
 */
public class VIPSetting {
    private boolean enabled;
    private String buyType;
    private int upgradeMinDay;
    private boolean fullCompleteUpgrade;

    public boolean isEnabled() {
        return enabled;
    }

    public String getBuyType() {
        return buyType;
    }

    public int getUpgradeMinDay() {
        return upgradeMinDay;
    }

    public boolean isFullCompleteUpgrade() {
        return fullCompleteUpgrade;
    }
}
