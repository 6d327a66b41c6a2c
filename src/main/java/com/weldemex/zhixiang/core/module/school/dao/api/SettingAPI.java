/*
 * Declares the Retrofit endpoints for school settings. Each is a GET whose response is parsed into
 * the named bean and returned as an rx Observable. The paths have no leading slash, so Retrofit
 * resolves them under the path of whatever base URL the proxy was built with. Paths appear in both
 * a "setting/" and a "settings/" form, and several calls come as a plain and _v3 pair pointing at
 * different paths.
 */
package com.weldemex.zhixiang.core.module.school.dao.api;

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
import com.weldemex.zhixiang.core.bean.setting.PluginInstalled;
import com.weldemex.zhixiang.core.bean.setting.UserSettingBean;
import com.weldemex.zhixiang.core.bean.setting.UserSettingBean_v3;
import com.weldemex.zhixiang.core.bean.setting.VIPSetting;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SettingAPI {
  @GET("setting/course")
  Observable<CourseSetting> getCourseSet();

  @GET("settings/course")
  Observable<CourseSetting> getCourseSet_v3();

  @GET("settings/classroom")
  Observable<ClassroomSetting> getClassroomSetting();

  @GET("setting/user")
  Observable<UserSettingBean> getUserSetting();

  @GET("settings/user")
  Observable<UserSettingBean_v3> getUserSetting_v3();

  @GET("settings/cloud")
  Observable<CloudSetting> getCloudSetting();

  @GET("settings/openStudentInfo")
  Observable<OpenStudentInfoSetting> getOpenStudentInfo();

  @GET("setting/payment")
  Observable<PaymentSetting> getPaymentSetting();

  @GET("settings/vip")
  Observable<VIPSetting> getVIPSetting();

  @GET("setting/cloud_video")
  Observable<CloudVideoSetting> getCloudVideoSetting();

  @GET("settings/cloudVideo")
  Observable<CloudVideoSetting> getCloudVideoSetting_v3();

  @GET("settings/electronicContract")
  Observable<ElectronicContractSetting> getElectronicContract();

  /**
   * Both IM calls return a bare string map rather than a bean; the _v3 path still begins with
   * "setting/".
   */
  @GET("setting/app_im")
  Observable<HashMap<String, String>> getIMSetting();

  @GET("setting/appIm")
  Observable<HashMap<String, String>> getIMSetting_v3();

  /**
   * Retrofit adds pluginCodes to the URL as an encoded query parameter and leaves the parameter
   * out when the value is null.
   */
  @GET("settings/hasPluginInstalled")
  Observable<PluginInstalled> getPluginsEnabled(@Query("pluginCodes") String pluginCodes);

  /**
   * SettingDaoImpl offers only local save and get methods for the register and UGC settings, with
   * no remote getter for either of these two.
   */
  @GET("settings/register")
  Observable<RegisterSetting> getRegisterSetting();

  @GET("settings/ugc")
  Observable<UGCSetting> getUGCSetting();

  @GET("settings/consult")
  Observable<SchoolConsult> getSchoolConsult();

  @GET("settings/course_purchase_agreement")
  Observable<CoursePurchaseAgreement> getCoursePurchaseAgreement();
}
