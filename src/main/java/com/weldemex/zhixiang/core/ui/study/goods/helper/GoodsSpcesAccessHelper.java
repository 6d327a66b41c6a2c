/*
 * Turns a spec's access code and VIP flag into the state of the join button: a join mode, a label
 * and a colour resource. getAccessInfo first checks the VIP shortcut, then maps the code through a
 * switch, and finally turns a still-enabled purchase into a free join when the origin price is
 * zero. The result is a LinkedHashMap holding the three keys in the order code, info, button
 * colour. The colour is the resource id written as decimal text, so callers must parse it back to
 * an int before use.
 */
package com.weldemex.zhixiang.core.ui.study.goods.helper;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.bean.study.goods.Specs;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoodsSpcesAccessHelper {
    public static final String ACCESS_CODE_KEY = "code";

    public static final String ACCESS_BUTTON_COLOR = "button_color";

    public static final String ACCESS_CODE_VALUE = "info";

    //是否免费跳转到加入学习页面
    public static final String JOIN_BY_FREE = "free";

    // 是否不免费跳转到加入学习页面
    public static final String JOIN_BY_NOT_FREE = "not_free";

    //是否显示购买按钮
    public static final String JOIN_DISABLED = "disabled";

    /**
     * Requires goodsSpecs and its access object to be non-null. A null code is tolerated only when
     * the VIP shortcut applies; otherwise the switch on a null String throws NullPointerException.
     */
    public static Map<String, String> getAccessInfo(Specs goodsSpecs) {
        String code = goodsSpecs.getAccess().code;
        boolean canVipJoin = goodsSpecs.isCanVipJoin();

        Map<String, String> map = new LinkedHashMap<>();
        String joinCode, info;
        int colorRes;
        // The shortcut needs VIP join to be allowed and the code to be none of the five listed
        // codes. For example, canVipJoin with code "success" returns the VIP redemption text at
        // once and skips the price check below, while canVipJoin with "course.expired" falls
        // through to the switch.
        if (canVipJoin && (!StringUtils.equals("member.member_exist", code)) && (!StringUtils.equals("course.buy_expired", code)) && (!StringUtils.equals("classroom.buy_expired", code)) && (!StringUtils.equals("course.expired", code)) && (!StringUtils.equals("classroom.expired", code))) {
            map.put(ACCESS_CODE_KEY, JOIN_BY_FREE);
            map.put(ACCESS_CODE_VALUE, StringUtils.getString(R.string.free_redemption_for_vip));
            map.put(ACCESS_BUTTON_COLOR, String.valueOf(R.color.color_F57A65));
            return map;
        }

        // Every case sets all three locals, which the compiler requires before they are used after
        // the switch. Only user.not_login and success leave the button enabled, as a paid
        // purchase; every other code, including unknown ones, disables it, and unknown codes get
        // an empty label.
        switch (code) {
            case "course.only_vip_join_way":
            case "classroom.only_vip_join_way":
                VipLevel vipLevelInfo = goodsSpecs.getVipLevelInfo();
                joinCode = JOIN_DISABLED;
                colorRes = R.color.color_F57A65;
                // The VIP level name fills the format placeholder; a missing level gives an empty
                // name instead of failing.
                info = String.format(StringUtils.getString(R.string.course_or_classroom_vip_join_way), vipLevelInfo == null ? "" : vipLevelInfo.getName());
                break;
            case "course.not_found":
            case "classroom.not_found":
                joinCode = JOIN_DISABLED;
                colorRes = R.color.secondary_font_color;
                info = StringUtils.getString(R.string.plan_does_not_exist);
                break;
            case "course.buy_expired":
            case "classroom.buy_expired":
                joinCode = JOIN_DISABLED;
                colorRes = R.color.secondary_font_color;
                info = StringUtils.getString(R.string.course_or_classroom_buy_expired);
                break;
            case "course.not_buyable":
                joinCode = JOIN_DISABLED;
                colorRes = R.color.color_88F57A65;
                info = StringUtils.getString(R.string.course_not_buyable);
                break;
            case "classroom.not_buyable":
                colorRes = R.color.color_88F57A65;
                info = StringUtils.getString(R.string.classroom_not_buyable);
                joinCode = JOIN_DISABLED;
                break;
            case "course.reach_max_student_num":
            case "classroom.reach_max_student_num":
                joinCode = JOIN_DISABLED;
                colorRes = R.color.secondary_font_color;
                info = StringUtils.getString(R.string.students_reach_the_upper_limit);
                break;
            case "course.expired":
            case "classroom.expired":
                joinCode = JOIN_DISABLED;
                colorRes = R.color.secondary_font_color;
                info = StringUtils.getString(R.string.course_or_classroom_expired);
                break;
            case "course.unpublished":
                joinCode = JOIN_DISABLED;
                colorRes = R.color.secondary_font_color;
                info = StringUtils.getString(R.string.course_not_published);
                break;
            case "classroom.unpublished":
                colorRes = R.color.secondary_font_color;
                info = StringUtils.getString(R.string.class_not_posted);
                joinCode = JOIN_DISABLED;
                break;
            case "classroom.closed":
                joinCode = JOIN_DISABLED;
                colorRes = R.color.secondary_font_color;
                info = StringUtils.getString(R.string.classroom_is_closed);
                break;
            case "course.closed":
                joinCode = JOIN_DISABLED;
                colorRes = R.color.secondary_font_color;
                info = StringUtils.getString(R.string.course_is_closed);
                break;
            case "member.member_exist":
                info = StringUtils.getString(R.string.course_participant_already_exists);
                colorRes = R.color.secondary_font_color;
                joinCode = JOIN_DISABLED;
                break;
            case "user.not_login":
            case "success":
                info = StringUtils.getString(R.string.now_buy);
                colorRes = R.color.color_F57A65;
                joinCode = JOIN_BY_NOT_FREE;
                break;
            case "user.locked":
                info = StringUtils.getString(R.string.user_is_locked);
                colorRes = R.color.secondary_font_color;
                joinCode = JOIN_DISABLED;
                break;
            default:
                info = "";
                colorRes = R.color.color_F57A65;
                joinCode = JOIN_DISABLED;
                break;
        }
        // Only an enabled result can become free: code "success" with origin price 0 ends as
        // JOIN_BY_FREE with the join_by_free text, while "course.closed" at price 0 stays
        // disabled. The comparison is exact, so only a price of exactly 0 counts.
        if (!StringUtils.equals(JOIN_DISABLED, joinCode) && goodsSpecs.getOriginPrice() == 0) {
            joinCode = JOIN_BY_FREE;
            info = StringUtils.getString(R.string.join_by_free);
            colorRes = R.color.color_F57A65;
        }
        map.put(ACCESS_CODE_KEY, joinCode);
        map.put(ACCESS_CODE_VALUE, info);
        map.put(ACCESS_BUTTON_COLOR, String.valueOf(colorRes));
        return map;
    }
}
