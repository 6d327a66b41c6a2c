/*
 * Acts as one settings facade over two stores: remote reads go to an ISettingAPI and come back as
 * rx Observables, while local reads and writes go to an ISettingSharedPref and run synchronously
 * on the calling thread. No method combines the two. A caller that wants a server value kept
 * locally must subscribe to the remote getter, then pass the result to the matching save method;
 * only after that can the local getter see it. The class adds no state, threading, error handling
 * or conversion of its own, except the string comparison in isOpenStudentInfoSetting. Behavior on
 * null or missing data is therefore whatever the delegate gives.
 */
package com.weldemex.zhixiang.core.module.school.dao;

import com.blankj.utilcode.util.StringUtils;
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
import com.weldemex.zhixiang.core.module.school.dao.api.ISettingAPI;
import com.weldemex.zhixiang.core.module.school.dao.api.SettingAPIImpl;
import com.weldemex.zhixiang.core.module.school.dao.file.ISettingSharedPref;
import com.weldemex.zhixiang.core.module.school.dao.file.SettingSharedPrefImpl;

import java.lang.reflect.Type;
import java.util.HashMap;

import rx.Observable;

public class SettingDaoImpl implements ISettingDao {

  /**
   * Remote source. Each call hands back the Observable it produces unchanged, so subscription,
   * scheduling and error handling are left to whoever subscribes.
   */
  private ISettingAPI mSettingApi;
  /**
   * Local store. The save methods write here, and the local getters and isShow* flags read from
   * here.
   */
  private ISettingSharedPref mSettingSharedPref;

  /**
   * Builds both delegates directly, so each SettingDaoImpl owns its own pair, and substitutes
   * cannot be passed in without editing this constructor.
   */
  public SettingDaoImpl() {
    mSettingApi = new SettingAPIImpl();
    mSettingSharedPref = new SettingSharedPrefImpl();
  }

  @Override
  public int getShowNewQuestionValue() {
    return mSettingSharedPref.getShowNewQuestionValue();
  }

  @Override
  public void setShowNewQuestionValue(int value) {
    mSettingSharedPref.setShowNewQuestionValue(value);
  }

  @Override
  public int getFirstLaunchPostThread() {
    return mSettingSharedPref.getFirstLaunchPostThread();
  }

  @Override
  public void setFirstLaunchPostThread(int value) {
    mSettingSharedPref.setFirstLaunchPostThread(value);
  }

  @Override
  public PlayerConfig getPlayerConfig() {
    return mSettingSharedPref.getPlayerConfig();
  }

  @Override
  public void setPlayerConfig(PlayerConfig playerConfig) {
    mSettingSharedPref.setPlayerConfig(playerConfig);
  }

  @Override
  public void resetPlayerConfig() {
    mSettingSharedPref.resetPlayerConfig();
  }

  /**
   * Both this method and setAgreeShowPolicyValue take the policy version, so the agreement flag is
   * read and written for a given version; use the same number in both calls for a read to see a
   * write.
   */
  @Override
  public boolean isAgreeShowPolicy(int policyVersion) {
    return mSettingSharedPref.isAgreeShowPolicy(policyVersion);
  }

  @Override
  public void setAgreeShowPolicyValue(int policyVersion, boolean value) {
    mSettingSharedPref.setAgreeShowPolicyValue(policyVersion, value);
  }

  @Override
  public boolean isContinuousPlay() {
    return mSettingSharedPref.isContinuousPlay();
  }

  @Override
  public void setContinuousPlay(boolean isContinuousPlay) {
    mSettingSharedPref.setContinuousPlay(isContinuousPlay);
  }

  @Override
  public void resetContinuousPlay() {
    mSettingSharedPref.resetContinuousPlay();
  }

  /**
   * Takes only the course id and no value; calling getShowAssistantStatus with the same id reads
   * the stored state back.
   */
  @Override
  public void setShowAssistantStatus(int courseId) {
    mSettingSharedPref.setShowAssistantStatus(courseId);
  }

  @Override
  public boolean getShowAssistantStatus(int courseId) {
    return mSettingSharedPref.getShowAssistantStatus(courseId);
  }

  /**
   * The plain and _v3 getters are separate remote calls returning their own beans. The caller
   * chooses one; nothing here falls back from one to the other.
   */
  @Override
  public Observable<CourseSetting> getCourseSet() {
    return mSettingApi.getCourseSet();
  }

  @Override
  public Observable<CourseSetting> getCourseSet_v3() {
    return mSettingApi.getCourseSet_v3();
  }

  @Override
  public Observable<ClassroomSetting> getClassroomSetting() {
    return mSettingApi.getClassroomSetting();
  }

  @Override
  public Observable<UserSettingBean> getUserSetting() {
    return mSettingApi.getUserSetting();
  }

  @Override
  public Observable<UserSettingBean_v3> getUserSetting_v3() {
    return mSettingApi.getUserSetting_v3();
  }

  @Override
  public Observable<CloudSetting> getCloudSetting() {
    return mSettingApi.getCloudSetting();
  }

  @Override
  public Observable<OpenStudentInfoSetting> getOpenStudentInfo() {
    return mSettingApi.getOpenStudentInfo();
  }

  @Override
  public Observable<PaymentSetting> getPaymentSetting() {
    return mSettingApi.getPaymentSetting();
  }

  @Override
  public Observable<VIPSetting> getVIPSetting() {
    return mSettingApi.getVIPSetting();
  }

  @Override
  public Observable<CloudVideoSetting> getCloudVideoSetting() {
    return mSettingApi.getCloudVideoSetting();
  }

  @Override
  public Observable<CloudVideoSetting> getCloudVideoSetting_v3() {
    return mSettingApi.getCloudVideoSetting_v3();
  }

  /**
   * The token is forwarded as given to the remote layer; this class neither stores nor checks it.
   */
  @Override
  public Observable<HashMap<String, String>> getIMSetting(String token) {
    return mSettingApi.getIMSetting(token);
  }

  @Override
  public Observable<HashMap<String, String>> getIMSetting_v3(String token) {
    return mSettingApi.getIMSetting_v3(token);
  }

  @Override
  public void saveCourseSetting(CourseSetting courseSetting) {
    mSettingSharedPref.saveCourseSetting(courseSetting);
  }

  @Override
  public void saveClassroomSetting(ClassroomSetting classroomSetting) {
    mSettingSharedPref.saveClassroomSetting(classroomSetting);
  }

  @Override
  public void saveUserSetting(UserSettingBean userSettingBean) {
    mSettingSharedPref.saveUserSetting(userSettingBean);
  }

  /**
   * Local counterpart of getUserSetting. It reads from the shared-preference layer instead of the
   * network, so it only reflects data saved there earlier.
   */
  @Override
  public UserSettingBean getUserSettingFromLocal() {
    return mSettingSharedPref.getUserSetting();
  }

  @Override
  public void saveCloudVideoSetting(CloudVideoSetting cloudVideoSetting) {
    mSettingSharedPref.saveCloudVideoSetting(cloudVideoSetting);
  }

  @Override
  public void savePaymentSetting(PaymentSetting paymentSetting) {
    mSettingSharedPref.savePaymentSetting(paymentSetting);
  }

  @Override
  public void saveVipSetting(VIPSetting vipSetting) {
    mSettingSharedPref.saveVipSetting(vipSetting);
  }

  @Override
  public Observable<ElectronicContractSetting> getElectronicContract() {
    return mSettingApi.getElectronicContract();
  }

  /**
   * Stores the int flag through the local layer's saveElectronicContractSetting. The result of
   * getElectronicContract is not saved automatically, so the caller must pass the value in.
   */
  @Override
  public void saveElectronicContractString(int enabled) {
    mSettingSharedPref.saveElectronicContractSetting(enabled);
  }

  /**
   * Takes the same UserSettingBean type as saveUserSetting but goes to a separate local method, so
   * calling one does not imply the other has been called.
   */
  @Override
  public void saveUserAgreement(UserSettingBean userSettingBean) {
    mSettingSharedPref.saveUserAgreement(userSettingBean);
  }

  @Override
  public void saveCloudSetting(CloudSetting cloudSetting) {
    mSettingSharedPref.saveCloudSetting(cloudSetting);
  }

  /**
   * Answered from the local layer with no network call, so it depends on a cloud setting having
   * been saved there earlier.
   */
  @Override
  public boolean getCloudSMSSetting() {
    return mSettingSharedPref.getCloudSMSSetting();
  }

  @Override
  public void saveOpenStudentInfoSetting(OpenStudentInfoSetting openStudentInfoSetting) {
    mSettingSharedPref.saveOpenStudentInfoSetting(openStudentInfoSetting);
  }

  @Override
  public Observable<PluginInstalled> getPluginsEnabled(String pluginCodes) {
    return mSettingApi.getPluginsEnabled(pluginCodes);
  }

  @Override
  public void saveSchoolPluginInstalled(PluginInstalled pluginInstalled) {
    mSettingSharedPref.saveSchoolPluginInstalled(pluginInstalled);
  }

  @Override
  public PluginInstalled getPluginInstalled() {
    return mSettingSharedPref.getPluginInstalled();
  }

  /**
   * Fetches the stored value, turns it into text with String.valueOf and compares it with "1"
   * using the null-safe StringUtils.equals. A stored 1 gives "1" and true; 0 gives "0" and false.
   * Any other text is also false, including "null" if the value is a null object.
   */
  @Override
  public boolean isOpenStudentInfoSetting() {
    return StringUtils.equals("1", String.valueOf(mSettingSharedPref.getOpenStudentInfoSetting()));
  }

  /**
   * The caller picks T through the assignment and passes a Type describing it. Nothing here checks
   * that the two agree, so keep them in step.
   */
  @Override
  public <T> T getSetting(String key, Type type) {
    return mSettingSharedPref.getSetting(key, type);
  }

  @Override
  public int getContractSetting() {
    return mSettingSharedPref.getContractSetting();
  }

  /**
   * Local read, unlike getPaymentSetting, which makes a remote call and returns an Observable.
   */
  @Override
  public PaymentSetting getPaymentSettingSp() {
    return mSettingSharedPref.getPaymentSetting();
  }

  /**
   * This flag and the other isShow* flags below, plus isVideoProtectOn, come only from the local
   * store, so they reflect settings saved earlier rather than a fresh server fetch.
   */
  @Override
  public boolean isShowClassroomStudentNum() {
    return mSettingSharedPref.isShowClassroomStudentNum();
  }

  @Override
  public boolean isShowClassroomStudentHitNum() {
    return mSettingSharedPref.isShowClassroomStudentHitNum();
  }

  @Override
  public boolean isShowCourseStudentNum() {
    return mSettingSharedPref.isShowCourseStudentNum();
  }

  @Override
  public boolean isShowCourseStudentHitNum() {
    return mSettingSharedPref.isShowCourseStudentHitNum();
  }

  @Override
  public boolean isShowCourseQuestion() {
    return mSettingSharedPref.isShowCourseQuestion();
  }

  @Override
  public boolean isShowCourseThread() {
    return mSettingSharedPref.isShowCourseThread();
  }

  @Override
  public boolean isShowCourseReview() {
    return mSettingSharedPref.isShowCourseReview();
  }

  @Override
  public boolean isShowClassroomReview() {
    return mSettingSharedPref.isShowClassroomReview();
  }

  @Override
  public boolean isShowClassroomThread() {
    return mSettingSharedPref.isShowClassroomThread();
  }

  @Override
  public boolean isShowAllowAnonymousPreview() {
    return mSettingSharedPref.isShowAllowAnonymousPreview();
  }

  @Override
  public boolean isVideoProtectOn() {
    return mSettingSharedPref.isVideoProtectOn();
  }

  /**
   * Each part of the UGC setting has its own save and get pair, and each method here forwards only
   * its own part, leaving the other two untouched.
   */
  @Override
  public void saveUGCReviewSetting(UGCSetting.Review review) {
    mSettingSharedPref.saveUGCReviewSetting(review);
  }

  @Override
  public void saveUGCThreadSetting(UGCSetting.Thread thread) {
    mSettingSharedPref.saveUGCThreadSetting(thread);
  }

  @Override
  public void saveUGCNoteSetting(UGCSetting.Note note) {
    mSettingSharedPref.saveUGCNoteSetting(note);
  }

  @Override
  public UGCSetting.Review getUGCReviewSetting() {
    return mSettingSharedPref.getUGCReviewSetting();
  }

  @Override
  public UGCSetting.Thread getUGCThreadSetting() {
    return mSettingSharedPref.getUGCThreadSetting();
  }

  @Override
  public UGCSetting.Note getUGCNoteSetting() {
    return mSettingSharedPref.getUGCNoteSetting();
  }

  /**
   * Remote only: this class has no save method or local getter for the consult setting.
   */
  @Override
  public Observable<SchoolConsult> getSchoolConsult() {
    return mSettingApi.getSchoolConsult();
  }

  @Override
  public Observable<CoursePurchaseAgreement> getCoursePurchaseAgreement() {
    return mSettingApi.getCoursePurchaseAgreement();
  }

  /**
   * In this class, only saveCoursePurchaseAgreement writes the local copy that this method reads.
   */
  @Override
  public CoursePurchaseAgreement getCoursePurchaseAgreementLocal() {
    return mSettingSharedPref.getCoursePurchaseAgreement();
  }

  @Override
  public void saveCoursePurchaseAgreement(CoursePurchaseAgreement coursePurchaseAgreement) {
    mSettingSharedPref.saveCoursePurchaseAgreement(coursePurchaseAgreement);
  }

  /**
   * Only a local save and get exist here for the register setting; this class offers no remote
   * fetch for it, so the value has to be obtained elsewhere before saving.
   */
  @Override
  public void saveRegisterSetting(RegisterSetting registerSetting) {
    mSettingSharedPref.saveRegisterSetting(registerSetting);
  }

  @Override
  public RegisterSetting getRegisterSetting() {
    return mSettingSharedPref.getRegisterSetting();
  }


}
