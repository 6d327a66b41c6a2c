/*
 * Maps the plugin flags, whose JSON keys are capitalized, onto lowercase fields through Gson's
 * SerializedName; a flag missing from the answer stays false.
 */
package com.weldemex.zhixiang.core.bean.setting;

import com.google.gson.annotations.SerializedName;

/**
 * settings/hasPluginInstalled: one flag per asked plugin code.
 */
public class PluginInstalled {
    @SerializedName("Vip")
    private boolean vip;
    @SerializedName("BusinessDrainage")
    private boolean businessDrainage;

    public boolean isVipInstalled() {
        return vip;
    }

    public boolean isBusinessDrainageInstalled() {
        return businessDrainage;
    }
}
