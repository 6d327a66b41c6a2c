/*
 * Declares the school settings store. Many setting groups appear twice: once as an
 * Observable-returning getter, and once as plain save methods with synchronous getters or boolean
 * checks. Several groups also have a _v3 variant. A few values, such as player config and
 * continuous play, have matching set, get and reset methods.
 */
package com.weldemex.zhixiang.core.module.school.dao;

import com.weldemex.zhixiang.core.bean.school.CoursePurchaseAgreement;
import com.weldemex.zhixiang.core.bean.school.RegisterSetting;
import com.weldemex.zhixiang.core.bean.school.SchoolConsult;
import com.weldemex.zhixiang.core.bean.school.UGCSetting;
import com.weldemex.zhixiang.core.bean.setting.ClassroomSetting;
import com.weldemex.zhixiang.core.bean.setting.CloudSetting;
import com.weldemex.zhixiang.core.bean.setting.CloudVideoSetting;
import com.weldemex.zhixiang.core.bean.setting.CourseSetting;
import com.weldemex.zhixiang.core.bean.setting.ElectronicContractSetting;
import com.weldemex.zhixiang.core.bean.setting.OpenStudentInfoSetting;
import com.weldemex.zhixiang.core.bean.setting.PaymentSetting;
import com.weldemex.zhixiang.core.bean.setting.PlayerConfig;
import com.weldemex.zhixiang.core.bean.setting.PluginInstalled;
import com.weldemex.zhixiang.core.bean.setting.UserSettingBean;
import com.weldemex.zhixiang.core.bean.setting.UserSettingBean_v3;
import com.weldemex.zhixiang.core.bean.setting.VIPSetting;

import java.lang.reflect.Type;
import java.util.HashMap;

import rx.Observable;

public interface ISettingDao {
    Observable<VIPSetting> getVIPSetting();
    Observable<OpenStudentInfoSetting> getOpenStudentInfo();
    /**
     * A synchronous check, separate from the Observable getter above; it pairs with
     * saveOpenStudentInfoSetting.
     */
    boolean isOpenStudentInfoSetting();
    void saveOpenStudentInfoSetting(OpenStudentInfoSetting settingBean);

    /**
     * 从服务器获取用户设置
     *
     * @return UserSettingBean
     */
    Observable<UserSettingBean> getUserSetting();

    /**
     * 保存用户设置
     */
    void saveUserSetting(UserSettingBean settingBean);

    /**
     * 保存用户协议设置
     */
    void saveUserAgreement(UserSettingBean settingBean);

    /**
     * 用户pc端权限（管理员权限）是否可用
     *
     * @param courseId 课程 ID
     * @return boolean
     */
    boolean getShowAssistantStatus(int courseId);

    /**
     * 本地保存用户pc端权限（管理员权限）是否可用
     */
    void setShowAssistantStatus(int courseId);

    /**
     * 注册规则
     *
     * @return RegisterSetting
     */
    RegisterSetting getRegisterSetting();

    /**
     * 保存注册规则
     */
    void saveRegisterSetting(RegisterSetting settingBean);

    /**
     * (版本：3)
     *
     * @return UserSettingBean_v3
     */
    Observable<UserSettingBean_v3> getUserSetting_v3();

    /**
     * 是否显示课程评价
     */
    boolean isShowCourseReview();

    /**
     * 是否显示学习进度
     */
    boolean isShowCourseStudentNum();

    /**
     * 是否显示帖子
     */
    boolean isShowCourseThread();

    /**
     * 是否显示点击率
     */
    boolean isShowCourseStudentHitNum();

    /**
     * 是否显示提问
     */
    boolean isShowCourseQuestion();

    /**
     * Both versions emit the same CourseSetting type, so a caller can switch between them without
     * changing how it handles the result.
     */
    Observable<CourseSetting> getCourseSet();
    Observable<CourseSetting> getCourseSet_v3();

    /**
     * 保存课程配置
     */
    void saveCourseSetting(CourseSetting courseSetting);

    /**
     * These classroom flags mirror the course flags above but have no question flag.
     */
    boolean isShowClassroomReview();

    boolean isShowClassroomStudentNum();

    boolean isShowClassroomThread();

    boolean isShowClassroomStudentHitNum();

    Observable<ClassroomSetting> getClassroomSetting();

    void saveClassroomSetting(ClassroomSetting classroomSetting);

    /**
     * pluginCodes is passed as a single string. getPluginInstalled and saveSchoolPluginInstalled
     * are the synchronous counterparts for the same PluginInstalled type.
     */
    Observable<PluginInstalled> getPluginsEnabled(String pluginCodes);

    PluginInstalled getPluginInstalled();

    void saveSchoolPluginInstalled(PluginInstalled pluginInstalled);

    /**
     * As with plugins, an Observable getter, a Local getter and a saver all share the
     * CoursePurchaseAgreement type.
     */
    Observable<CoursePurchaseAgreement> getCoursePurchaseAgreement();

    CoursePurchaseAgreement getCoursePurchaseAgreementLocal();

    void saveCoursePurchaseAgreement(CoursePurchaseAgreement agreement);

    int getFirstLaunchPostThread();

    /**
     * Stores the first-launch flag that getFirstLaunchPostThread reads back.
     */
    void setFirstLaunchPostThread(int firstLaunch);

    /**
     * An int setter and getter pair, like the first-launch pair above.
     */
    void setShowNewQuestionValue(int showNewQuestionValue);

    int getShowNewQuestionValue();

    Observable<CloudSetting> getCloudSetting();

    /**
     * The older and v3 variants return the same CloudVideoSetting, and saveCloudVideoSetting takes
     * that type.
     */
    Observable<CloudVideoSetting> getCloudVideoSetting();

    Observable<CloudVideoSetting> getCloudVideoSetting_v3();

    void saveCloudSetting(CloudSetting cloudSetting);

    void saveCloudVideoSetting(CloudVideoSetting cloudVideoSetting);

    boolean isShowAllowAnonymousPreview();

    void saveUGCThreadSetting(UGCSetting.Thread thread);

    UGCSetting.Thread getUGCThreadSetting();

    void saveUGCNoteSetting(UGCSetting.Note note);

    UGCSetting.Note getUGCNoteSetting();

    void saveUGCReviewSetting(UGCSetting.Review review);

    void savePaymentSetting(PaymentSetting paymentSetting);

    void saveVipSetting(VIPSetting vipSetting);

    /**
     * The synchronous counterpart of getPaymentSetting below, which returns an Observable.
     */
    PaymentSetting getPaymentSettingSp();

    <T> T getSetting(String key, Type type);

    UGCSetting.Review getUGCReviewSetting();

    Observable<PaymentSetting> getPaymentSetting();

    /**
     * Keyed by the policy version. setAgreeShowPolicyValue stores the agreement under that same
     * version.
     */
    boolean isAgreeShowPolicy(int policyVersion);

    void setAgreeShowPolicyValue(int policyVersion, boolean value);

    /**
     * PlayerConfig and continuous play each have a set, a get and an argument-free reset method.
     */
    PlayerConfig getPlayerConfig();

    void setPlayerConfig(PlayerConfig playerConfig);

    void resetPlayerConfig();

    void setContinuousPlay(boolean isOpen);

    boolean isContinuousPlay();

    void resetContinuousPlay();

    /**
     * Only the IM setting getters take a token; both return a plain string map.
     */
    Observable<HashMap<String, String>> getIMSetting(String token);

    Observable<HashMap<String, String>> getIMSetting_v3(String token);

    /**
     * The contract setting is read and saved as an int. getElectronicContract below returns the
     * ElectronicContractSetting bean as an Observable instead.
     */
    int getContractSetting();

    void saveElectronicContractString(int value);

    Observable<ElectronicContractSetting> getElectronicContract();

    boolean isVideoProtectOn();

    boolean getCloudSMSSetting();

    Observable<SchoolConsult> getSchoolConsult();

    /**
     * The synchronous counterpart of getUserSetting, returning the same UserSettingBean type.
     */
    UserSettingBean getUserSettingFromLocal();

}
