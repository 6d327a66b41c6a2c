/*
 * Builds a custom tracking event from a context, an event name and an optional key/value pair, and
 * groups the event-name constants by screen. Callers fill in a Builder, call build(), and then
 * call track(). track() first enforces that the key and value are either both given or both
 * absent. When both are given, it puts the pair into a new Properties object. The nested EVENT
 * classes hold only string constants, so callers can refer to names such as
 * TrackCustomEvent.EVENT.MAIN.STUDY instead of repeating literal strings.
 */
package com.weldemex.zhixiang.core.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Properties;

public class TrackCustomEvent {

    private Context mContext;
    /**
     * May be null: the Builder leaves it null unless setEvent is called, and build() never checks
     * it.
     */
    private @Nullable String mEvent;
    private @Nullable String mKey;
    private @Nullable String mValue;


    /**
     * Package-private, so code outside this package can only get instances through
     * Builder.build(). The four values are copied at construction, so later setter calls on the
     * same Builder do not change this instance.
     */
    TrackCustomEvent(Builder builder) {
        mContext = builder.context;
        mEvent = builder.event;
        mKey = builder.key;
        mValue = builder.value;

    }

    public void track() {
        // Throws when exactly one of key and value is empty. TextUtils.isEmpty treats null and ""
        // alike, so key "id" with value "" throws just as key "id" with value null does, even
        // though the message only mentions null.
        if ((TextUtils.isEmpty(mKey) && !TextUtils.isEmpty(mValue)) || (!TextUtils.isEmpty(mKey) && TextUtils.isEmpty(mValue))) {
            throw new RuntimeException("Key and Value must be not null!");
        }
        // Reached only when both are empty or both are set. The empty branch makes an event with
        // no pair a silent no-op here.
        if (TextUtils.isEmpty(mKey) || TextUtils.isEmpty(mValue)) {
        } else {
            // The Properties object is built only when both key and value hold text.
            Properties properties = new Properties();
            properties.setProperty(mKey, mValue);
        }
    }


    /**
     * Every setter is optional and returns the builder for chaining. build() performs no
     * validation, so a mismatched key/value pair is only rejected later, when track() runs.
     */
    public static final class Builder {
        private Context context;
        private @Nullable String event;
        private @Nullable String key;
        private @Nullable String value;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setEvent(@Nullable String event) {
            this.event = event;
            return this;
        }

        public Builder setKey(@Nullable String key) {
            this.key = key;
            return this;
        }

        public Builder setValue(@Nullable String value) {
            this.value = value;
            return this;
        }

        public TrackCustomEvent build() {
            return new TrackCustomEvent(this);
        }
    }


    /**
     * These are inner classes used only as namespaces for compile-time string constants; none is
     * meant to be instantiated.
     */
    public class EVENT {

        public class MAIN {
            public static final String STUDY = "main_study_click";
            public static final String FIND = "main_find_click";
            public static final String NEWS = "main_news_click";
            public static final String MINE = "main_mine_click";
        }

        public class STUDY {
            public static final String COURSE = "study_course_click";
            public static final String CLASSROOM = "study_classroom_click";
            public static final String LIVE = "study_live_click";
        }

        public class COURSE {
            public static final String BACK = "course_back_click";
            public static final String SHARE = "course_share_click";
            public static final String START_LEARN = "course_start_learn_click";
            public static final String INTRO = "course_intro_click";
            public static final String CACHE = "course_live_click";
            public static final String TASK = "course_task_click";
            public static final String QUESTION = "course_question_click";
            public static final String DISCUSS = "course_discuss_click";
            public static final String REVIEW = "course_review_click";
            public static final String PROGRESS = "course_progress_click";
        }

        public class CLASSROOM {
            public static final String INTRO = "classroom_intro_click";
            public static final String BACK = "classroom_back_click";
            public static final String SHARE = "classroom_share_click";
            public static final String CATALOG = "classroom_catalog_click";
            public static final String QUESTION_MENU = "classroom_question_menu_click";
            public static final String QUESTION_INFO = "classroom_question_info_click";
            public static final String DISCUSS_MENU = "classroom_discuss_menu_click";
            public static final String DISCUSS_INFO = "classroom_discuss_info_click";
        }

        public class MINE {
            public static final String VIP = "mine_vip_click";
            public static final String AVATAR = "mine_avatar_click";
            public static final String STUDY = "mine_study_click";
            public static final String CACHE = "mine_cache_click";
            public static final String ORDER = "mine_order_click";
            public static final String QUESTION = "mine_question_click";
            public static final String COLLECT = "mine_collect_click";
            public static final String SETTING = "mine_setting_click";

        }

        public class QUESTION {
            public static final String BACK = "question_back_click";
            public static final String QUESTION = "question_toolbar_question_click";
            public static final String DISCUSSION = "question_toolbar_discussion_click";
            public static final String DETAIL = "question_detail_click";
        }

        public class THREAD {
            public static final String BACK = "thread_back_click";
            public static final String CREATE = "thread_create_click";

        }

        public class CHAT {
            public static final String BACK = "chat_back_click";
            public static final String CAMERA = "chat_camera_click";
            public static final String IMAGE = "chat_image_click";
            public static final String VOICE = "chat_voice_click";
            public static final String QUESTION = "chat_question_click";
            public static final String THREAD = "chat_thread_click";
            public static final String CHAT_HEADS = "chat_head_click";
            public static final String GOTO_DETAIL = "chat_goto_course_detail_click";
        }

        /**
         * Unlike the click constants, these names mark the start, success and failure of a cache
         * data migration rather than a tap.
         */
        public class DATAMIGRATION {
            public static final String START = "cache_data_migration_start";
            public static final String SUCCESS = "cache_data_migration_suc";
            public static final String FAIL = "cache_data_migration_fail";
        }
        public class NETWORKSTATUS{
            /**
             * This value uses camel case and has no _click suffix, unlike the other constants.
             */
            public static final String VIDEO_CACHE_NETWORK_STATUS="downloadedLearn_networkStatus";
        }

    }
}
