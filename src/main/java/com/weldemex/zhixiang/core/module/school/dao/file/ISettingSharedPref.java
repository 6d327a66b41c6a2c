/*
 * Declares the local store for site settings. It is mostly made of pairs: a save or set method
 * that stores a server settings bean or a flag, and a getter or isShow method that reads it back.
 * The generic getSetting lets a caller read any stored key as the type described by a reflection
 * Type. Some flags are keyed by an argument, such as the policy version or a course id. Player
 * config and continuous play also have reset methods next to their setters.
 */
package com.weldemex.zhixiang.core.module.school.dao.file;

import com.weldemex.zhixiang.core.bean.school.CoursePurchaseAgreement;
import com.weldemex.zhixiang.core.bean.school.RegisterSetting;
import com.weldemex.zhixiang.core.bean.school.UGCSetting;
import com.weldemex.zhixiang.core.bean.setting.ClassroomSetting;
import com.weldemex.zhixiang.core.bean.setting.CloudSetting;
import com.weldemex.zhixiang.core.bean.setting.CloudVideoSetting;
import com.weldemex.zhixiang.core.bean.setting.CourseSetting;
import com.weldemex.zhixiang.core.bean.setting.OpenStudentInfoSetting;
import com.weldemex.zhixiang.core.bean.setting.PaymentSetting;
import com.weldemex.zhixiang.core.bean.setting.PlayerConfig;
import com.weldemex.zhixiang.core.bean.setting.PluginInstalled;
import com.weldemex.zhixiang.core.bean.setting.UserSettingBean;
import com.weldemex.zhixiang.core.bean.setting.VIPSetting;

import java.lang.reflect.Type;

public interface ISettingSharedPref {

    <T> T getSetting(String key, Type type);

    /**
     * Has no matching setter in this interface.
     */
    boolean getCloudSMSSetting();

    void saveVipSetting(VIPSetting vipSetting);

    void saveCourseSetting(CourseSetting courseSetting);

    boolean isShowCourseReview();

    boolean isShowCourseThread();

    /**
     * 是否展示学员数
     *
     * @return true为展示
     */
    boolean isShowCourseStudentNum();

    boolean isShowAllowAnonymousPreview();

    boolean isShowCourseStudentHitNum();

    boolean isShowCourseQuestion();

    void saveClassroomSetting(ClassroomSetting classroomSetting);

    boolean isShowClassroomThread();

    boolean isShowClassroomReview();

    boolean isShowClassroomStudentNum();

    boolean isShowClassroomStudentHitNum();

    void saveUserSetting(UserSettingBean userSettingBean);

    /**
     * Reads back what saveUserSetting stores; saveUserAgreement takes the same bean type.
     */
    UserSettingBean getUserSetting();

    void saveUserAgreement(UserSettingBean userSettingBean);

    void saveCloudSetting(CloudSetting cloudSetting);

    void savePaymentSetting(PaymentSetting paymentSetting);

    PaymentSetting getPaymentSetting();

    /**
     * Stores a plain int instead of a bean, and getContractSetting returns it as an int.
     */
    void saveElectronicContractSetting(int elecContractSettingValue);

    int getContractSetting();

    /**
     * No getter for the cloud video setting is declared here.
     */
    void saveCloudVideoSetting(CloudVideoSetting bean);

    void saveOpenStudentInfoSetting(OpenStudentInfoSetting value);

    /**
     * Returns a String even though the save method takes an OpenStudentInfoSetting bean.
     */
    String getOpenStudentInfoSetting();

    void setShowNewQuestionValue(int value);

    int getShowNewQuestionValue();

    /**
     * Paired with saveSchoolPluginInstalled, declared at the end of the interface.
     */
    PluginInstalled getPluginInstalled();

    /**
     * Policy agreement is kept separately for each policy version. A flag set for one version
     * does not answer isAgreeShowPolicy for another.
     */
    void setAgreeShowPolicyValue(int version, boolean isAgree);

    boolean isAgreeShowPolicy(int version);

    /**
     * Paired with saveRegisterSetting.
     */
    RegisterSetting getRegisterSetting();

    void saveUGCThreadSetting(UGCSetting.Thread thread);

    UGCSetting.Thread getUGCThreadSetting();

    void saveUGCReviewSetting(UGCSetting.Review review);

    UGCSetting.Review getUGCReviewSetting();

    void saveUGCNoteSetting(UGCSetting.Note note);

    UGCSetting.Note getUGCNoteSetting();

    /**
     * Takes no value argument, and no method here clears the flag it sets.
     */
    void setShowAssistantStatus(int courseId);

    /**
     * Reads the flag setShowAssistantStatus stored for the current user and this course.
     */
    boolean getShowAssistantStatus(int courseId);

    void saveRegisterSetting(RegisterSetting registerSetting);

    void setContinuousPlay(boolean isContinuousPlay);

    boolean isContinuousPlay();

    void setFirstLaunchPostThread(int value);

    int getFirstLaunchPostThread();

    PlayerConfig getPlayerConfig();

    void setPlayerConfig(PlayerConfig playerConfig);

    /**
     * This interface has no setter for this flag.
     */
    boolean isVideoProtectOn();

    /**
     * Counterpart of setPlayerConfig; resetContinuousPlay does the same for setContinuousPlay.
     */
    void resetPlayerConfig();

    void resetContinuousPlay();

    void saveCoursePurchaseAgreement(CoursePurchaseAgreement agreement);

    CoursePurchaseAgreement getCoursePurchaseAgreement();

    void saveSchoolPluginInstalled(PluginInstalled plugin);
}
