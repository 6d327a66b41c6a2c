/*
 * Contract for reading the school's configuration, with one method per setting group, each
 * returning an Observable of its bean. Course, user, cloud video and IM settings also have a _v3
 * form, and the user one returns its own bean, UserSettingBean_v3. Only the plugin query and the
 * two IM calls take arguments.
 */
package com.weldemex.zhixiang.core.module.school.dao.api;

import com.weldemex.zhixiang.core.bean.school.CoursePurchaseAgreement;
import com.weldemex.zhixiang.core.bean.school.SchoolConsult;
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
import rx.Observable;

public interface ISettingAPI {

    /**
     * All plugin codes are passed as one string, and the reply reports which plugins are
     * installed.
     */
    Observable<PluginInstalled> getPluginsEnabled(String pluginCodes);

    Observable<CourseSetting> getCourseSet();

    Observable<CourseSetting> getCourseSet_v3();

    Observable<ClassroomSetting> getClassroomSetting();

    Observable<UserSettingBean> getUserSetting();

    Observable<UserSettingBean_v3> getUserSetting_v3();

    Observable<CloudSetting> getCloudSetting();

    Observable<PaymentSetting> getPaymentSetting();

    Observable<VIPSetting> getVIPSetting();

    Observable<ElectronicContractSetting> getElectronicContract();

    Observable<CloudVideoSetting> getCloudVideoSetting();

    Observable<CloudVideoSetting> getCloudVideoSetting_v3();

    Observable<OpenStudentInfoSetting> getOpenStudentInfo();

    /**
     * IM settings come back as a loose string map rather than a bean, and these calls need the
     * user's token.
     */
    Observable<HashMap<String, String>> getIMSetting(String token);

    Observable<HashMap<String, String>> getIMSetting_v3(String token);

    Observable<SchoolConsult> getSchoolConsult();

    Observable<CoursePurchaseAgreement> getCoursePurchaseAgreement();
}
