/*
 * Groups string constants into nested interfaces. Each group names one storage file in XML_NAME
 * (XML in TaskLearningRecord) and lists the keys stored under it. Interface fields are implicitly
 * public static final, so callers read them directly, as in ConstSharedPrefs.Config.MSG_SOUND.
 * Some key strings repeat across groups: show_student_hit_enabled and show_review appear in both
 * CourseSetting and ClassroomSetting. These groups therefore depend on their different XML_NAME
 * values to keep such entries apart.
 */
package com.weldemex.zhixiang.core.module;

public interface ConstSharedPrefs {

    interface Config {
        String XML_NAME = "config";
        String MSG_SOUND = "msgSound";
        String MSG_VIBRATE = "msgVibrate";
        String SHOW_SPLASH = "showSplash";
        String OFFLINE_TYPE = "offlineType";
        /**
         * The stored key is the string "registPublicDevice", not the constant's name. Values
         * already saved are found only by this exact string, so editing any key value here leaves
         * older entries unreadable.
         */
        String REGISTER_PUBLIC_DEVICE = "registPublicDevice";
        String MEDIA_SUPPORT_RATE = "mediaSupportRate";
        /*是否连播*/
        String ContinuousPlay = "continuousPlay";
        String LOCALE_LANGUAGE = "locale_language";
        String VIDEO_DEFINITION = "video_definition";

        /**
         * 是否开启即时聊天
         */
        String IS_ENABLE_IMCHAT = "isEnableIMChat";

        /**
         * 网络代理开关
         */
        String NET_PROXY_SWITCH = "net_proxy_switch";
    }

    interface DEFAULT_SCHOOL {
        /**
         * This group defines only a file name. Any keys written into that file are chosen by the
         * code that uses it.
         */
        String XML_NAME = "defaultSchool";
    }

    interface SchoolSetting {
        String XML_NAME = "School_Setting";
        String REGISTER_SETTING = "register_setting";
        String PRIVACY_POLICY_SETTING = "private_policy_setting";
        String USER_PROTOCOL_SETTING = "user_protocol_setting";
        String COURSE_PURCHASE_AGREEMENT = "course_purchase_agreement";
        String VIP_SETTING = "vip_setting";
        String OPEN_STUDENT_INFO_SETTING = "open_student_info_setting";
        String CLOUD_SMS = "cloud_sms";
        String ELECTRONIC_CONTRACT = "electronic_contract";
        String PLUGIN_INSTALLED = "plugin_installed";
        String CLOUD_VIDEO_SETTING = "cloud_video_setting";
        String PAYMENT_SETTING = "payment_setting";
        String USER_SETTING = "user_setting";
        String UGC_NOTE_SETTING = "ugc_note_setting";
        String UGC_REVIEW_SETTING = "ugc_review_setting";
        String UGC_THREAD_SETTING = "ugc_thread_setting";
    }


    interface NetCache {
        String XML_NAME = "net_cache";
        /**
         * Keys are matched case-sensitively, so "disCover" and "discover" would be two separate
         * entries.
         */
        String DISCOVER = "disCover";
    }

    interface Thread {
        String XML_NAME = "sp_thread";
        String SEARCH_HISTORY = "search_history";
    }

    interface CourseSetting {
        String XML_NAME = "course_setting";
        String COURSE_DATA = "course_data";
        String SHOW_STUDENT_HIT_ENABLED = "show_student_hit_enabled";
        String SHOW_STUDENT_NUM_ENABLED_KEY = "show_student_num_enabled_key";
        String SHOW_QUESTION_KEY = "show_question";
        String SHOW_REVIEW_KEY = "show_review";
        /**
         * The constant has the same name as ClassroomSetting.SHOW_THREAD_KEY but a different
         * value. Here it is "show_discussion"; there it is "show_thread".
         */
        String SHOW_THREAD_KEY = "show_discussion";
        String PART_NAME_KEY = "part_name_key";
        String CHAPTER_NAME_KEY = "chapter_name_key";
        String SHOW_ALLOW_ANONYMOUS_PREVIEW = "allow_anonymous_preview";
        String VIDEO_PROTECTION = "video_protection";
    }

    interface ShowAssistant {
        String XML_NAME = "show_assistant";
    }

    interface EnterSchool {
        String XML_NAME = "EnterSchool";
        String SHOW_SCHOOL_SPLASH = "show_school_splash";
        String SCHOOL_HISTORY = "enter_school";
    }

    interface TaskLearningRecord {
        /**
         * This group names its file constant XML rather than XML_NAME, so code written against the
         * other groups will not find XML_NAME here.
         */
        String XML = "task_learning_record";
    }

    interface BuryingPoint {
        String XML_NAME = "burying_point";
        String APP_INSTALL = "app_install";
    }

    interface ClassroomSetting {
        String XML_NAME = "classroom_setting";
        String SHOW_CLASS_STUDENT_NUM_ENABLED_KEY = "show_class_student_num_enabled_key";
        String SHOW_STUDENT_HIT_ENABLED = "show_student_hit_enabled";
        String SHOW_REVIEW_KEY = "show_review";
        String SHOW_THREAD_KEY = "show_thread";
    }

    /**
     * flutter
     */
    interface Flutter {
        /**
         * The file name and the "flutter." key prefix match what Flutter's shared_preferences
         * plugin uses on Android. A value saved from Dart under "token" is therefore read here as
         * flutter.token.
         */
        String XML_NAME = "FlutterSharedPreferences";
        String SCHOOL = "flutter.school";

        String USER = "flutter.user";

        String TOKEN = "flutter.token";
    }

    /**
     * flutter配置
     */
    interface FlutterConfig {
        /**
         * 缓存引擎标识
         */
        String CACHE_ENGINE_ID = "cache_engine_id";
    }

}
