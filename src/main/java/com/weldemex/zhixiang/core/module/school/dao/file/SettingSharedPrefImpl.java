/*
 * Persists school, course, classroom, player and policy settings on the device and reads them
 * back. Course and classroom display flags are kept as "1"/"0" strings in their own named stores
 * obtained through SharedPrefsUtils. Larger objects are stored as JSON under keys in the
 * "School_Setting" store and parsed on read. Player configuration and policy consent live in the
 * MMKV instance "Config", and two counters use the application's own SharedPreferences files. Each
 * getter pairs with a saver by store name and key, so both sides must change together, and most
 * getters supply a default when nothing was saved.
 */
package com.weldemex.zhixiang.core.module.school.dao.file;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.GsonUtils;
import com.weldemex.zhixiang.commonlib.utils.SharedPrefsUtils;
import com.weldemex.zhixiang.commonlib.utils.Utils;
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
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;

/**
 * Holds no state of its own: every call looks up its store by name, so any instance reads and
 * writes the same data.
 */
public class SettingSharedPrefImpl implements ISettingSharedPref {
    /**
     * Name of the application SharedPreferences file that holds the new-question value;
     * NEW_QUESTION_VALUE is the key inside that file.
     */
    private static final String FUNCTION_NEW_QUESTION_CLICK = "function_new_question_click";
    private static final String NEW_QUESTION_VALUE = "new_question_value";
    /**
     * Name of the separate preferences file for the first-launch post-thread value, whose key is
     * FIRST_LAUNCH_POST_THREAD_VALUE.
     */
    private static final String FIRST_LAUNCH_POST_THREAD = "first_launch_post_thread";
    private static final String FIRST_LAUNCH_POST_THREAD_VALUE = "first_launch_post_thread_value";

    @Override
    public void saveCourseSetting(CourseSetting courseSetting) {
        // A null setting leaves the stored values untouched, so readers keep the last saved flags
        // or their "1" defaults.
        if (courseSetting == null) {
            return;
        }
        // Copies the server strings as they are. The isShowCourse readers treat only an exact "1"
        // as on, so "0", "true" or any other value reads as off. Some keys share names with keys
        // in classroom_setting, but the two stores are separate.
        SharedPrefsUtils.getInstance("course_setting").edit()
                .putString("show_student_hit_enabled", courseSetting.showHitNumEnabled)
                .putString("show_student_num_enabled_key", courseSetting.showStudentNumEnabled)
                .putString("chapter_name_key", courseSetting.chapterName)
                .putString("part_name_key", courseSetting.partName)
                .putString("show_question", courseSetting.showQuestion)
                .putString("show_discussion", courseSetting.showDiscussion)
                .putString("show_review", courseSetting.showReview)
                .putString("allow_anonymous_preview", courseSetting.allowAnonymousPreview)
                .putString("video_protection", courseSetting.videoProtection)
                .apply();
    }

    @Override
    public void saveClassroomSetting(ClassroomSetting classroomSetting) {
        if (classroomSetting == null) {
            return;
        }
        // Booleans are written as "1"/"0" so the classroom readers, which compare with "1", see
        // the same encoding as the course store. The student-count key here is named differently
        // from the course one.
        SharedPrefsUtils.getInstance("classroom_setting").edit()
                .putString("show_student_hit_enabled", classroomSetting.isShowHitNumEnabled() ? "1" : "0")
                .putString("show_class_student_num_enabled_key", classroomSetting.isShowStudentNumEnabled() ? "1" : "0")
                .putString("show_review", classroomSetting.isShowReview() ? "1" : "0")
                .putString("show_thread", classroomSetting.isShowThread() ? "1" : "0")
                .apply();
    }

    @Override
    public void saveUserSetting(UserSettingBean userSetting) {
        if (userSetting != null) {
            // The whole bean is stored as one JSON string, which getUserSetting parses back.
            SharedPrefsUtils.getInstance("School_Setting").edit()
                    .putString("user_setting", GsonUtils.parseString(userSetting))
                    .apply();
        }
    }

    @Override
    public UserSettingBean getUserSetting() {
        String userSetting = SharedPrefsUtils.getInstance("School_Setting").getString("user_setting", "");
        // An empty string means nothing was saved, so parsing is skipped.
        if (!StringUtils.isEmpty(userSetting)) {
            UserSettingBean settingBean = com.blankj.utilcode.util.GsonUtils.fromJson(userSetting, UserSettingBean.class);
            if (settingBean != null) {
                return settingBean;
            }
        }
        // Fallback for a missing or unparsable value: a fresh bean prepared by init(), so callers
        // never receive null.
        UserSettingBean userSettingBean = new UserSettingBean();
        userSettingBean.init();
        return userSettingBean;
    }

    @Override
    public void saveCloudVideoSetting(CloudVideoSetting cloudVideoSetting) {
        if (cloudVideoSetting != null) {
            // No typed getter exists for this key; it can be read through getSetting with
            // "cloud_video_setting" and the CloudVideoSetting type.
            SharedPrefsUtils.getInstance("School_Setting").edit()
                    .putString("cloud_video_setting", GsonUtils.parseString(cloudVideoSetting))
                    .apply();
        }
    }

    @Override
    public void savePaymentSetting(PaymentSetting paymentSetting) {
        if (paymentSetting != null) {
            SharedPrefsUtils.getInstance("School_Setting").edit()
                    .putString("payment_setting", GsonUtils.parseString(paymentSetting))
                    .apply();
        } else {
            // Unlike most savers, null clears the stored value, so getPaymentSetting then parses
            // an empty string instead of returning an older configuration.
            SharedPrefsUtils.getInstance("School_Setting").edit()
                    .remove("payment_setting")
                    .apply();
        }
    }

    @Override
    public void saveVipSetting(VIPSetting vipSetting) {
        if (vipSetting != null) {
            // Like the cloud video setting, this is read back only through getSetting with key
            // "vip_setting".
            SharedPrefsUtils.getInstance("School_Setting").edit()
                    .putString("vip_setting", GsonUtils.parseString(vipSetting))
                    .apply();
        }
    }

    @Override
    public void saveElectronicContractSetting(int status) {
        // Stored as a plain int; getContractSetting returns 0 when nothing was saved.
        SharedPrefsUtils.getInstance("School_Setting").edit()
                .putInt("electronic_contract", status)
                .apply();
    }

    @Override
    public void saveUserAgreement(UserSettingBean userSettingBean) {
        if (userSettingBean != null) {
            // Only the two agreement flags are kept, as booleans, separately from the full JSON
            // written by saveUserSetting.
            SharedPrefsUtils.getInstance("School_Setting").edit()
                    .putBoolean("user_protocol_setting", userSettingBean.isUser_terms_enabled())
                    .putBoolean("private_policy_setting", userSettingBean.isPrivacy_policy_enabled())
                    .apply();
        }
    }

    @Override
    public void saveCloudSetting(CloudSetting cloudSetting) {
        if (cloudSetting != null) {
            SharedPrefsUtils.getInstance("School_Setting").edit()
                    .putBoolean("cloud_sms", cloudSetting.smsEnabled)
                    .apply();
        }
    }

    @Override
    public boolean getCloudSMSSetting() {
        // Defaults to false, so SMS counts as off until a CloudSetting has been saved.
        return SharedPrefsUtils.getInstance("School_Setting").getBoolean("cloud_sms", false);
    }

    @Override
    public void saveRegisterSetting(RegisterSetting registerSetting) {
        // Has no null guard, unlike its neighbours. The object is serialized with the library's
        // Gson helper and read back by getRegisterSetting.
        SharedPrefsUtils.getInstance("School_Setting").edit()
                .putString("register_setting", com.blankj.utilcode.util.GsonUtils.toJson(registerSetting))
                .apply();
    }

    @Override
    public RegisterSetting getRegisterSetting() {
        // Read through SPUtils rather than SharedPrefsUtils, under the same store name. No default
        // object is substituted, so the caller gets whatever parsing the stored string yields.
        String registerSetting = SPUtils.getInstance("School_Setting").getString("register_setting");
        return com.blankj.utilcode.util.GsonUtils.fromJson(registerSetting, RegisterSetting.class);
    }

    @Override
    public void saveOpenStudentInfoSetting(OpenStudentInfoSetting openStudentInfoSetting) {
        if (openStudentInfoSetting != null) {
            SharedPrefsUtils.getInstance("School_Setting")
                    .edit()
                    .putString("open_student_info_setting", openStudentInfoSetting.getEnable())
                    .apply();
        }
    }

    @Override
    public String getOpenStudentInfoSetting() {
        // Defaults to "1" when nothing has been saved.
        return SharedPrefsUtils.getInstance("School_Setting")
                .getString("open_student_info_setting", "1");
    }

    @Override
    public <T> T getSetting(String settingName, Type type) {
        // Generic reader for any JSON key in School_Setting. The caller chooses the Type, which
        // must match what was saved under settingName, for example VIPSetting for "vip_setting". A
        // missing key yields an empty string, which is passed straight to the parser.
        String setting = SharedPrefsUtils.getInstance("School_Setting").getString(settingName, "");
        return GsonUtils.parseJson(setting, type);
    }

    @Override
    public int getContractSetting() {
        return SharedPrefsUtils.getInstance("School_Setting").getInt("electronic_contract", 0);
    }

    @Override
    public PaymentSetting getPaymentSetting() {
        String paymentSetting = SharedPrefsUtils.getInstance("School_Setting").getString("payment_setting", "");
        return GsonUtils.parseJson(paymentSetting, PaymentSetting.class);
    }

    @Override
    public int getShowNewQuestionValue() {
        // Uses the application's SharedPreferences file directly rather than SharedPrefsUtils; the
        // value is 1 until it has been set.
        return Utils.getApp().getSharedPreferences(FUNCTION_NEW_QUESTION_CLICK, Context.MODE_PRIVATE)
                .getInt(NEW_QUESTION_VALUE, 1);
    }

    @Override
    public void setShowNewQuestionValue(int clickOrShow) {
        Utils.getApp().getSharedPreferences(FUNCTION_NEW_QUESTION_CLICK, Context.MODE_PRIVATE)
                .edit().putInt(NEW_QUESTION_VALUE, clickOrShow).apply();
    }

    @Override
    public int getFirstLaunchPostThread() {
        // Also reads 1 until setFirstLaunchPostThread stores another value.
        return Utils.getApp().getSharedPreferences(FIRST_LAUNCH_POST_THREAD, Context.MODE_PRIVATE)
                .getInt(FIRST_LAUNCH_POST_THREAD_VALUE, 1);
    }

    @Override
    public void setFirstLaunchPostThread(int firstLaunch) {
        Utils.getApp().getSharedPreferences(FIRST_LAUNCH_POST_THREAD, Context.MODE_PRIVATE)
                .edit().putInt(FIRST_LAUNCH_POST_THREAD_VALUE, firstLaunch).apply();
    }

    @Override
    public boolean isContinuousPlay() {
        // Continuous play defaults to true, and resetContinuousPlay removes the key so that this
        // default applies again.
        return SharedPrefsUtils.getInstance("config").getBoolean("continuousPlay", true);
    }

    @Override
    public void setContinuousPlay(boolean isContinuousPlay) {
        SharedPrefsUtils.getInstance("config").edit().putBoolean("continuousPlay", isContinuousPlay).apply();
    }

    @Override
    public void setShowAssistantStatus(int courseId) {
        // The key combines the current user and the course, so user 15 with course 42 gives
        // "15_42" and each user has a separate flag per course. Only true is ever written, and no
        // method here clears it.
        String key = UserHelper.getUserId() + "_" + courseId;
        SharedPrefsUtils.getInstance("show_assistant").edit().putBoolean(key, true).apply();
    }

    @Override
    public boolean getShowAssistantStatus(int courseId) {
        String key = UserHelper.getUserId() + "_" + courseId;
        // Returns false until setShowAssistantStatus has run for this user and course.
        return SharedPrefsUtils.getInstance("show_assistant").getBoolean(key, false);
    }

    @Override
    public void resetContinuousPlay() {
        SharedPrefsUtils.getInstance("config").edit().remove("continuousPlay").apply();
    }


    @Override
    public PlayerConfig getPlayerConfig() {
        MMKV kv = MMKV.mmkvWithID("Config");
        // Returns new PlayerConfig(2, 1f) when nothing is stored under "Player", which is also the
        // case after resetPlayerConfig.
        return kv.decodeParcelable("Player", PlayerConfig.class, new PlayerConfig(2, 1f));
    }

    @Override
    public void setPlayerConfig(PlayerConfig config) {
        MMKV kv = MMKV.mmkvWithID("Config");
        // Encoded as a Parcelable under the same "Player" key that getPlayerConfig decodes with
        // PlayerConfig.class.
        kv.encode("Player", config);
    }

    @Override
    public void resetPlayerConfig() {
        MMKV kv = MMKV.mmkvWithID("Config");
        kv.remove("Player");
    }

    @Override
    public boolean isAgreeShowPolicy(int version) {
        MMKV kv = MMKV.mmkvWithID("Config");
        // Consent is kept per version: version 3 uses "AgreeShowPolicy#3", so a new version number
        // starts at false and agreement to an older version doesn't carry over.
        String key = "AgreeShowPolicy#" + version;
        return kv.decodeBool(key, false);
    }

    @Override
    public void setAgreeShowPolicyValue(int version, boolean isAgree) {
        MMKV kv = MMKV.mmkvWithID("Config");
        String key = "AgreeShowPolicy#" + version;
        kv.encode(key, isAgree);
    }

    @Override
    public boolean isShowClassroomStudentNum() {
        // A missing key defaults to "1", so the count is shown until a saved setting says
        // otherwise.
        return StringUtils.equals("1", SharedPrefsUtils.getInstance("classroom_setting").getString("show_class_student_num_enabled_key", "1"));
    }

    @Override
    public boolean isShowClassroomStudentHitNum() {
        return StringUtils.equals("1", SharedPrefsUtils.getInstance("classroom_setting").getString("show_student_hit_enabled", "1"));
    }

    @Override
    public boolean isShowCourseStudentNum() {
        return StringUtils.equals("1", SharedPrefsUtils.getInstance("course_setting").getString("show_student_num_enabled_key", "1"));
    }

    @Override
    public boolean isShowCourseStudentHitNum() {
        return StringUtils.equals("1", SharedPrefsUtils.getInstance("course_setting").getString("show_student_hit_enabled", "1"));
    }

    @Override
    public boolean isShowCourseQuestion() {
        return StringUtils.equals("1", SharedPrefsUtils.getInstance("course_setting").getString("show_question", "1"));
    }

    @Override
    public boolean isShowCourseThread() {
        return StringUtils.equals("1", SharedPrefsUtils.getInstance("course_setting").getString("show_discussion", "1"));
    }

    @Override
    public boolean isShowCourseReview() {
        return StringUtils.equals("1", SharedPrefsUtils.getInstance("course_setting").getString("show_review", "1"));
    }

    @Override
    public boolean isShowClassroomReview() {
        // Classroom review and thread flags come only from saveClassroomSetting, which always
        // writes "1" or "0".
        return StringUtils.equals("1", SharedPrefsUtils.getInstance("classroom_setting").getString("show_review", "1"));
    }

    @Override
    public boolean isShowClassroomThread() {
        return StringUtils.equals("1", SharedPrefsUtils.getInstance("classroom_setting").getString("show_thread", "1"));
    }

    @Override
    public boolean isShowAllowAnonymousPreview() {
        return StringUtils.equals("1", SharedPrefsUtils.getInstance("course_setting").getString("allow_anonymous_preview", "1"));
    }

    @Override
    public boolean isVideoProtectOn() {
        // Video protection is also treated as on when nothing has been saved.
        return StringUtils.equals("1", SharedPrefsUtils.getInstance("course_setting").getString("video_protection", "1"));
    }

    @Override
    public void saveUGCReviewSetting(UGCSetting.Review reviewSetting) {
        // A null section is ignored, so the earlier JSON for reviews stays in place.
        if (reviewSetting == null) return;
        SharedPrefsUtils.getInstance("School_Setting").edit()
                .putString("ugc_review_setting", com.blankj.utilcode.util.GsonUtils.toJson(reviewSetting))
                .apply();
    }

    @Override
    public void saveUGCThreadSetting(UGCSetting.Thread threadSetting) {
        if (threadSetting == null) return;
        SharedPrefsUtils.getInstance("School_Setting").edit()
                .putString("ugc_thread_setting", com.blankj.utilcode.util.GsonUtils.toJson(threadSetting))
                .apply();
    }

    @Override
    public void saveUGCNoteSetting(UGCSetting.Note noteSetting) {
        if (noteSetting == null) return;
        SharedPrefsUtils.getInstance("School_Setting").edit()
                .putString("ugc_note_setting", com.blankj.utilcode.util.GsonUtils.toJson(noteSetting))
                .apply();
    }

    @Override
    public UGCSetting.Review getUGCReviewSetting() {
        String reviewSetting = SharedPrefsUtils.getInstance("School_Setting").getString("ugc_review_setting", "");
        UGCSetting.Review setting = null;
        if (!StringUtils.isEmpty(reviewSetting)) {
            // If parsing returns null, the code also falls through to a default Review, so this
            // getter never returns null.
            setting = com.blankj.utilcode.util.GsonUtils.fromJson(reviewSetting, UGCSetting.Review.class);
        }
        return setting == null ? new UGCSetting.Review() : setting;
    }

    @Override
    public UGCSetting.Thread getUGCThreadSetting() {
        String threadSetting = SharedPrefsUtils.getInstance("School_Setting").getString("ugc_thread_setting", "");
        UGCSetting.Thread setting = null;
        if (!StringUtils.isEmpty(threadSetting)) {
            // Same pattern as the review getter: an empty or unparsable value yields a new Thread.
            setting = com.blankj.utilcode.util.GsonUtils.fromJson(threadSetting, UGCSetting.Thread.class);
        }
        return setting == null ? new UGCSetting.Thread() : setting;
    }

    @Override
    public UGCSetting.Note getUGCNoteSetting() {
        String noteSetting = SharedPrefsUtils.getInstance("School_Setting").getString("ugc_note_setting", "");
        UGCSetting.Note setting = null;
        if (!StringUtils.isEmpty(noteSetting)) {
            // Same pattern again: an empty or unparsable value yields a new Note.
            setting = com.blankj.utilcode.util.GsonUtils.fromJson(noteSetting, UGCSetting.Note.class);
        }
        return setting == null ? new UGCSetting.Note() : setting;
    }

    @Override
    public void saveSchoolPluginInstalled(PluginInstalled plugin) {
        if (plugin != null) {
            SharedPrefsUtils.getInstance("School_Setting").edit()
                    .putString("plugin_installed", GsonUtils.parseString(plugin))
                    .apply();
        }
    }

    @Override
    public void saveCoursePurchaseAgreement(CoursePurchaseAgreement coursePurchaseAgreement) {
        if (coursePurchaseAgreement != null) {
            SharedPrefsUtils.getInstance("School_Setting").edit()
                    .putString("course_purchase_agreement", GsonUtils.parseString(coursePurchaseAgreement))
                    .apply();
        }
    }

    @Override
    public CoursePurchaseAgreement getCoursePurchaseAgreement() {
        String coursePurchaseAgreement = SharedPrefsUtils.getInstance("School_Setting").getString("course_purchase_agreement", "");
        // A default object is returned only for an empty string. A non-empty value is returned as
        // the parser gives it, without the null fallback that the UGC getters use.
        if (StringUtils.isEmpty(coursePurchaseAgreement)) {
            return new CoursePurchaseAgreement();
        }
        return GsonUtils.parseJson(coursePurchaseAgreement, CoursePurchaseAgreement.class);
    }

    @Override
    public PluginInstalled getPluginInstalled() {
        String plugin = SharedPrefsUtils.getInstance("School_Setting").getString("plugin_installed", "");
        // Same rule as the purchase agreement: the default applies only when nothing has been
        // stored.
        if (StringUtils.isEmpty(plugin)) {
            return new PluginInstalled();
        }
        return GsonUtils.parseJson(plugin, PluginInstalled.class);
    }
}
