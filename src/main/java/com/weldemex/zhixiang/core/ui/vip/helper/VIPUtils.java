/*
 * Static helpers for VIP screens: they turn a period unit code into its label, copy a Vip into a
 * SimpleVip, show or hide a view according to the school's VIP setting, and format a price with a
 * free label at zero. One shared SchoolServiceImpl supplies the setting.
 */
package com.weldemex.zhixiang.core.ui.vip.helper;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.Price;
import com.weldemex.zhixiang.core.bean.plugin.SimpleVip;
import com.weldemex.zhixiang.core.bean.plugin.Vip;
import com.weldemex.zhixiang.core.bean.setting.VIPSetting;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;

public class VIPUtils {
    private static ISchoolService mSchoolService = new SchoolServiceImpl();
    /**
     * An unknown unit gives an empty string. The unit must not be null, since equals is called on
     * it.
     */
    public static String getVIPUnitNameByType(String unit) {
        if (unit.equals("day")) {
            return "天";
        }
        if (unit.equals("month")) {
            return "个月";
        }
        if (unit.equals("year")) {
            return "年";
        }
        return "";
    }

    public static SimpleVip convertSimpleVip(Vip vip) {
        SimpleVip simpleVip = new SimpleVip();
        simpleVip.setLevelId(vip.id);
        simpleVip.setVipName(vip.name);
        simpleVip.setSeq(vip.seq);
        // The deadline is stored as text: the millisecond value is turned into a string by
        // concatenation.
        simpleVip.setDeadline("" + vip.getDeadlineWithMillisecond());

        return simpleVip;
    }

    public static void disabledVip(Context context, View view) {
        // The view is visible only when a VIPSetting exists and is enabled. A missing or disabled
        // setting hides it with GONE.
        VIPSetting vipSetting = mSchoolService.getSetting(VIPSetting.class);
        if (vipSetting != null){
            if (vipSetting.isEnabled()) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }else {
            view.setVisibility(View.GONE);
        }
    }

    public static String getPriceInVip(Price price) {
        // Only exactly 0.0 shows the free label. Every other value, negatives included, goes
        // through getPriceWithUnit.
        if (price.getPrice() == 0.0) {
            return StringUtils.getString(R.string.txt_free);
        }
        return price.getPriceWithUnit();
    }

}
