/*
 * Wraps each remote settings endpoint as an RxJava Observable. Every method takes the shared
 * HttpUtils instance, calls createApi(SettingAPI.class) on it, invokes the endpoint method of the
 * same name and composes the result with RxUtils.switch2Main before handing it back. The class
 * keeps no state, so calls may come in any order, and each one calls createApi again instead of
 * reusing a proxy. The main difference between methods is how the builder is prepared: some call
 * baseOnApi() first, while the _v3 variants and most others do not, and the two IM methods also
 * attach a caller-supplied token.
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
import com.weldemex.zhixiang.core.util.RxUtils;
import com.weldemex.zhixiang.core.util.http.HttpUtils;

import java.util.HashMap;

import rx.Observable;

/**
 * Holds no fields, so one instance can serve every caller.
 */
public class SettingAPIImpl implements ISettingAPI {
    public SettingAPIImpl() {
    }

    /**
     * pluginCodes is forwarded unchanged to the endpoint, and the builder is not passed through
     * baseOnApi().
     */
    public Observable<PluginInstalled> getPluginsEnabled(String pluginCodes) {
        return HttpUtils.getInstance()
                .createApi(SettingAPI.class)
                .getPluginsEnabled(pluginCodes)
                .compose(RxUtils.<PluginInstalled>switch2Main());
    }

    @Override
    public Observable<CourseSetting> getCourseSet() {
        // baseOnApi() is called before createApi so that the proxy comes from that prepared
        // builder; getCourseSet_v3 below skips this step but returns the same CourseSetting type.
        return HttpUtils.getInstance().baseOnApi()
                .createApi(SettingAPI.class)
                .getCourseSet()
                .compose(RxUtils.<CourseSetting>switch2Main());
    }

    @Override
    public Observable<CourseSetting> getCourseSet_v3() {
        return HttpUtils.getInstance()
                .createApi(SettingAPI.class)
                .getCourseSet_v3()
                .compose(RxUtils.<CourseSetting>switch2Main());
    }

    @Override
    public Observable<ClassroomSetting> getClassroomSetting() {
        return HttpUtils.getInstance()
                .createApi(SettingAPI.class)
                .getClassroomSetting()
                .compose(RxUtils.<ClassroomSetting>switch2Main());
    }

    @Override
    public Observable<UserSettingBean> getUserSetting() {
        // Goes through baseOnApi(), while getUserSetting_v3 does not and returns
        // UserSettingBean_v3 instead.
        return HttpUtils.getInstance().baseOnApi()
                .createApi(SettingAPI.class)
                .getUserSetting()
                .compose(RxUtils.<UserSettingBean>switch2Main());
    }

    @Override
    public Observable<UserSettingBean_v3> getUserSetting_v3() {
        return HttpUtils.getInstance()
                .createApi(SettingAPI.class)
                .getUserSetting_v3()
                .compose(RxUtils.<UserSettingBean_v3>switch2Main());
    }

    @Override
    public Observable<CloudSetting> getCloudSetting() {
        return HttpUtils.getInstance()
                .createApi(SettingAPI.class)
                .getCloudSetting()
                .compose(RxUtils.<CloudSetting>switch2Main());
    }

    @Override
    public Observable<PaymentSetting> getPaymentSetting() {
        return HttpUtils.getInstance()
                .createApi(SettingAPI.class)
                .getPaymentSetting()
                .compose(RxUtils.<PaymentSetting>switch2Main());
    }

    @Override
    public Observable<VIPSetting> getVIPSetting() {
        return HttpUtils.getInstance()
                .createApi(SettingAPI.class)
                .getVIPSetting()
                .compose(RxUtils.<VIPSetting>switch2Main());
    }

    @Override
    public Observable<ElectronicContractSetting> getElectronicContract() {
        return HttpUtils.getInstance()
                .createApi(SettingAPI.class)
                .getElectronicContract()
                .compose(RxUtils.<ElectronicContractSetting>switch2Main());
    }

    @Override
    public Observable<CloudVideoSetting> getCloudVideoSetting() {
        // The only difference from getCloudVideoSetting_v3 is the baseOnApi() step, since both
        // emit CloudVideoSetting.
        return HttpUtils.getInstance().baseOnApi()
                .createApi(SettingAPI.class)
                .getCloudVideoSetting()
                .compose(RxUtils.<CloudVideoSetting>switch2Main());
    }

    @Override
    public Observable<CloudVideoSetting> getCloudVideoSetting_v3() {
        return HttpUtils.getInstance()
                .createApi(SettingAPI.class)
                .getCloudVideoSetting_v3()
                .compose(RxUtils.<CloudVideoSetting>switch2Main());
    }

    @Override
    public Observable<OpenStudentInfoSetting> getOpenStudentInfo() {
        return HttpUtils.getInstance()
                .createApi(SettingAPI.class)
                .getOpenStudentInfo()
                .compose(RxUtils.<OpenStudentInfoSetting>switch2Main());
    }

    @Override
    public Observable<HashMap<String, String>> getIMSetting(String token) {
        // The order is baseOnApi(), then addTokenHeader(token), then createApi, so the proxy is
        // built from a builder that already carries the token. The response comes back as a raw
        // string-to-string map, not as a settings bean.
        return HttpUtils.getInstance().baseOnApi()
                .addTokenHeader(token)
                .createApi(SettingAPI.class)
                .getIMSetting()
                .compose(RxUtils.<HashMap<String, String>>switch2Main());
    }

    @Override
    public Observable<HashMap<String, String>> getIMSetting_v3(String token) {
        // Uses the same token header as getIMSetting but leaves out baseOnApi().
        return HttpUtils.getInstance()
                .addTokenHeader(token)
                .createApi(SettingAPI.class)
                .getIMSetting_v3()
                .compose(RxUtils.<HashMap<String, String>>switch2Main());
    }

    @Override
    public Observable<SchoolConsult> getSchoolConsult() {
        return HttpUtils.getInstance()
                .createApi(SettingAPI.class)
                .getSchoolConsult()
                .compose(RxUtils.<SchoolConsult>switch2Main());
    }

    @Override
    public Observable<CoursePurchaseAgreement> getCoursePurchaseAgreement() {
        return HttpUtils.getInstance()
                .createApi(SettingAPI.class)
                .getCoursePurchaseAgreement()
                .compose(RxUtils.<CoursePurchaseAgreement>switch2Main());
    }
}
