package com.weldemex.zhixiang.core.bean.study.course;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.Access;
import com.weldemex.zhixiang.core.bean.Assistant;
import com.weldemex.zhixiang.core.bean.Price;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.bean.study.courseset.CourseSet;
import com.weldemex.zhixiang.core.bean.study.goods.Contract;
import com.weldemex.zhixiang.core.bean.study.goods.Specs;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.util.CompatibleUtils;

import java.io.Serializable;

/**
 * A course (teaching plan) of a course set. The AI teacher fields are not sent with the course:
 * the presenter copies them from the user's membership.
 */
public class CourseProject implements Serializable {
    public int id;
    public int parentId;
    public String title;
    public String displayedTitle;
    public String courseSetTitle;
    public String summary;
    public String status;
    public String largePicture;
    /**
     * freeMode or lockMode.
     */
    public String learnMode;
    /**
     * 1 when the student may mark a task finished by hand.
     */
    public int enableFinish;
    /**
     * 1 when visitors may try the free tasks.
     */
    public int tryLookable;
    /**
     * "1" when lessons may be played as audio.
     */
    public String isAudioOn;
    public int vipLevelId;
    public int studentNum;
    public int hitNum;
    /** Whether finishing the course earns a certificate. */
    public boolean hasCertificate;
    /** The goods spec this plan is sold as. */
    public Specs spec;
    public Price price2;
    public CourseSet courseSet;
    public Access access;
    public Assistant assistant;
    public Drainage drainage;
    /**
     * The classroom the course belongs to, if any.
     */
    public ClassroomBean classroom;
    /**
     * The open course's lesson (open-course lists only).
     */
    public CourseTaskBean lesson;
    public String goodsId;
    private String specsId;
    private String hidePrice;
    private Contract contract;

    private String domainId;
    /**
     * "living" while one of its live tasks is on air.
     */
    private String liveStatus;
    /**
     * The highest video quality of its lessons (e.g. 2k, 4k).
     */
    private String videoMaxLevel;
    private boolean aiTeacherEnabled;
    private boolean studyPlanGenerated;

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getCoverUrl() {
        if (courseSet != null && courseSet.cover != null) {
            return courseSet.cover.large;
        }
        return largePicture;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public String getVideoMaxLevel() {
        return videoMaxLevel;
    }

    public int getGoodsId() {
        return goodsId != null ? Integer.parseInt(goodsId) : 0;
    }

    public int getSpecsId() {
        return specsId != null ? Integer.parseInt(specsId) : 0;
    }

    public boolean isHidePrice() {
        return StringUtils.equals(hidePrice, "1");
    }

    public Contract getContract() {
        return contract;
    }

    /**
     * Closed when the course set or the course itself is "closed"; never on servers before v33.
     */
    public boolean isClosed() {
        if (!CompatibleUtils.isSupportVersion(33)) {
            return false;
        }
        return courseSet != null && StringUtils.equals("closed", courseSet.status) || StringUtils.equals("closed", status);
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public boolean isAITeacherEnabled() {
        return aiTeacherEnabled;
    }

    public void setAITeacherEnabled(boolean aiTeacherEnabled) {
        this.aiTeacherEnabled = aiTeacherEnabled;
    }

    public boolean isStudyPlanGenerated() {
        return studyPlanGenerated;
    }

    public void setStudyPlanGenerated(boolean studyPlanGenerated) {
        this.studyPlanGenerated = studyPlanGenerated;
    }

    /**
     * The school's customer-service QR code shown when the course has no assistant.
     */
    public static class Drainage implements Serializable {
        private String enabled;
        private String text;
        private String image;

        public String getEnabled() {
            return enabled;
        }

        public String getText() {
            return text;
        }

        public String getImage() {
            return image;
        }
    }
}
