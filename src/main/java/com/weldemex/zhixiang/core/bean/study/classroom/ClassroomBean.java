/*
 * Carries a classroom's fields and derives display and access answers from them: whether the price
 * is hidden, which teacher to contact, and whether the current user may join for free or through a
 * VIP level. It also parses numeric goods and specs ids from strings and reports closed or expired
 * state. The closed and expired checks both return false unless
 * CompatibleUtils.isSupportVersion(33) holds.
 */
package com.weldemex.zhixiang.core.bean.study.classroom;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.Access;
import com.weldemex.zhixiang.core.bean.Cover;
import com.weldemex.zhixiang.core.bean.Price;
import com.weldemex.zhixiang.core.bean.Teacher;
import com.weldemex.zhixiang.core.bean.app.http.SimpleError;
import com.weldemex.zhixiang.core.bean.plugin.Vip;
import com.weldemex.zhixiang.core.bean.plugin.VipLevel;
import com.weldemex.zhixiang.core.bean.study.goods.Specs;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.util.CompatibleUtils;

import java.io.Serializable;
import java.util.List;

public class ClassroomBean extends SimpleError implements Serializable {

    public int id;
    public String title;
    public String about;
    public String middlePicture;
    public float price;
    public String rating;
    public String hitNum;
    public String createdTime;
    public String updatedTime;
    public int courseNum;
    public int studentNum;
    public int learningProgressPercent;
    public Price price2;
    public String convNo;
    public Teacher headTeacher;
    public Cover cover;
    private String goodsId;
    private String specsId;
    public String status;
    private boolean isExpired;
    private String hidePrice;
    public boolean hasCertificate;
    public Specs spec;
    public List<Teacher> teachers;
    public List<Teacher> assistants;
    public List<ServiceBean> service;
    public int vipLevelId;
    public Access access;

    public boolean isHidePrice() {
        // Only the exact string "1" hides the price; null, "0" or any other value shows it.
        return StringUtils.equals(hidePrice ,"1");
    }


    public boolean isHaveIMTeacher() {
        // Calls size() on both lists, so teachers and assistants must be non-null here even when
        // headTeacher is set.
        return teachers.size() != 0 || assistants.size() != 0 || headTeacher != null;
    }

    public Teacher getIMTeacher() {
        // Picks by priority: head teacher, else the first teacher, else the first assistant, and
        // null when all are empty, which matches a false isHaveIMTeacher.
        if (headTeacher != null) {
            return headTeacher;
        }
        if (teachers.size() > 0) {
            return teachers.get(0);
        }
        if (assistants.size() > 0) {
            return assistants.get(0);
        }
        return null;
    }

    public boolean isFreeOrVip(int classroomVipLevelId, List<VipLevel> vipLevels) {
        if(price== 0.0f){
            return true;
        }else{
            if(vipLevels== null){
                return false;
            }
            VipLevel classroomVipLevel = null;
            // There is no break, so if several levels share classroomVipLevelId the last one wins;
            // the level id comes from the argument, not from the vipLevelId field.
            for (VipLevel vipLevel : vipLevels) {
                if(vipLevel.getId()== classroomVipLevelId){
                    classroomVipLevel = vipLevel;
                }
            }
            if(classroomVipLevel!= null){
                Vip vip = ApiTokenUtils.getUserInfo().vip;
                // The user's VIP seq must reach the classroom level's seq: a level seq of 2 with a
                // user seq of 3 or 2 gives true, and a user seq of 1 gives false.
                if(vip!= null&& vip.seq>= classroomVipLevel.getSeq()){
                    return true;
                }
            }
            return false;
        }

    }

    public int getGoodsId() {
        // Null maps to 0; a non-numeric string makes parseInt throw NumberFormatException.
        return goodsId != null ? Integer.parseInt(goodsId) : 0;
    }

    public int getSpecsId() {
        return specsId != null ? Integer.parseInt(specsId) : 0;
    }

    public boolean isClosed() {
        if (!CompatibleUtils.isSupportVersion(33)) {
            return false;
        }
        return StringUtils.equals("closed", status);
    }

    public boolean isExpired() {
        if (!CompatibleUtils.isSupportVersion(33)) {
            return false;
        }
        return isExpired;
    }


    public static class ServiceBean implements Serializable {
        public String code;
        public int active;
        public String summary;
    }
}
