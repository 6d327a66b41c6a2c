package com.weldemex.aiassistant;

public final class R {

    public static final class anim {
        public static int shake = 2130772083;

        private anim() {
        }
    }

    public static final class array {
        public static int material_calendar_months_array = 2130903050;

        private array() {
        }
    }

    public static final class attr {
        public static int delay_hide = 2130969354;
        public static int feedback_icon = 2130969464;
        public static int feedback_text = 2130969465;
        public static int icon = 2130969662;
        public static int iconSrc = 2130969671;
        public static int messageNum = 2130970034;
        public static int rate = 2130970272;
        public static int say_hi = 2130970316;
        public static int text = 2130970606;
        public static int user_selected = 2130970834;

        private attr() {
        }
    }

    public static final class color {
        public static int color_0A165DFF = 2131099915;
        public static int color_165DFF = 2131099916;
        public static int color_222222 = 2131099918;
        public static int color_333333 = 2131099919;
        public static int color_37393D = 2131099920;
        public static int color_5E6166 = 2131099925;
        public static int color_87898F = 2131099930;
        public static int color_999999 = 2131099933;
        public static int color_9A9A9A = 2131099934;
        public static int color_B2B2B2 = 2131099935;
        public static int color_C0C0C2 = 2131099937;
        public static int color_C9CDD4 = 2131099938;
        public static int color_DCDEE0 = 2131099940;
        public static int color_E5E6EB = 2131099942;
        public static int color_EFF0F5 = 2131099943;
        public static int color_F53F3F = 2131099944;
        public static int color_F5F5F5 = 2131099946;
        public static int color_F5F5F7 = 2131099947;
        public static int color_FAFAFA = 2131099949;
        public static int color_FF4D4F = 2131099951;
        public static int color_FF7C0A = 2131099953;

        private color() {
        }
    }

    public static final class drawable {
        public static int ai_bg = 2131230896;
        public static int ai_bg_edit_learn_time = 2131230897;
        public static int ai_bg_learn_time = 2131230898;
        public static int ai_bg_week_day = 2131230899;
        public static int ai_bg_week_day_normal = 2131230900;
        public static int ai_bg_week_day_selected = 2131230901;
        public static int ai_feedback_bad = 2131230902;
        public static int ai_feedback_close = 2131230903;
        public static int ai_feedback_girl = 2131230904;
        public static int ai_feedback_good = 2131230905;
        public static int ai_feedback_normal = 2131230906;
        public static int ai_icon = 2131230907;
        public static int ai_icon_back = 2131230908;
        public static int ai_icon_calendar = 2131230909;
        public static int ai_icon_card = 2131230910;
        public static int ai_icon_check_study_plan = 2131230911;
        public static int ai_icon_close = 2131230912;
        public static int ai_icon_comment = 2131230913;
        public static int ai_icon_dislike_normal = 2131230914;
        public static int ai_icon_dislike_pressed = 2131230915;
        public static int ai_icon_dot = 2131230916;
        public static int ai_icon_down = 2131230917;
        public static int ai_icon_generate_study_plan = 2131230918;
        public static int ai_icon_keyboard = 2131230919;
        public static int ai_icon_like_normal = 2131230920;
        public static int ai_icon_like_pressed = 2131230921;
        public static int ai_icon_prompt_close = 2131230922;
        public static int ai_icon_push_card_icon = 2131230923;
        public static int ai_icon_radio = 2131230924;
        public static int ai_icon_regenerate_study_plan = 2131230925;
        public static int ai_icon_right_arrow = 2131230926;
        public static int ai_icon_schedule = 2131230927;
        public static int ai_icon_schedule_generated = 2131230928;
        public static int ai_icon_send_text = 2131230929;
        public static int ai_icon_stop = 2131230930;
        public static int ai_loading = 2131230931;
        public static int ai_schedule_slogan = 2131230932;
        public static int bg_accessible_layout = 2131231205;
        public static int bg_ai_avatar = 2131231206;
        public static int bg_ai_floating_message_num = 2131231207;
        public static int bg_date_select_next = 2131231242;
        public static int bg_date_select_next_disabled = 2131231243;
        public static int bg_date_select_next_enabled = 2131231244;
        public static int bg_empty = 2131231269;
        public static int bg_feedback = 2131231271;
        public static int bg_generate_plan = 2131231276;
        public static int bg_generated_study_schedule_button = 2131231277;
        public static int bg_generated_study_schedule_button_disabled = 2131231278;
        public static int bg_input_message_box_normal = 2131231290;
        public static int bg_input_message_box_record = 2131231291;
        public static int bg_input_message_box_slided = 2131231292;
        public static int bg_item_received_message = 2131231298;
        public static int bg_item_send_message = 2131231299;
        public static int bg_schedule_calendar = 2131231353;
        public static int bg_schedule_create_button = 2131231354;
        public static int bg_schedule_weekday = 2131231355;
        public static int bg_schedule_weekday_disabled = 2131231356;
        public static int bg_schedule_weekday_normal = 2131231357;
        public static int bg_schedule_weekday_pressed = 2131231358;
        public static int bg_study_schedule_date_item = 2131231373;
        public static int learn_time_decrease = 2131233145;
        public static int learn_time_increase = 2131233146;

        private drawable() {
        }
    }

    public static final class id {
        public static int ai_message_box = 2131296412;
        public static int ai_rate_penal = 2131296413;
        public static int bad = 2131296489;
        public static int bottom = 2131296842;
        public static int btn_check_plan = 2131296888;
        public static int btn_generate_plan = 2131296897;
        public static int btn_regenerate_plan = 2131296903;
        public static int calendarView = 2131296924;
        public static int cl_info = 2131297084;
        public static int cl_prompt = 2131297091;
        public static int cl_weekdays = 2131297099;
        public static int divider = 2131297318;
        public static int et_learn_time = 2131297505;
        public static int et_message_text = 2131297506;
        public static int feedback_bad = 2131297571;
        public static int feedback_good = 2131297572;
        public static int feedback_normal = 2131297573;
        public static int fl_avatar = 2131297615;
        public static int good = 2131297781;
        public static int include_feedback = 2131298146;
        public static int iv_ai_avatar = 2131298331;
        public static int iv_audio_animation = 2131298346;
        public static int iv_back = 2131298352;
        public static int iv_calendar = 2131298360;
        public static int iv_card = 2131298363;
        public static int iv_clipboard = 2131298378;
        public static int iv_close = 2131298379;
        public static int iv_decrease = 2131298398;
        public static int iv_dislike = 2131298403;
        public static int iv_dot = 2131298404;
        public static int iv_down = 2131298406;
        public static int iv_face = 2131298416;
        public static int iv_icon = 2131298425;
        public static int iv_image = 2131298427;
        public static int iv_increase = 2131298430;
        public static int iv_keyboard = 2131298437;
        public static int iv_like = 2131298443;
        public static int iv_loading = 2131298446;
        public static int iv_push_card_icon = 2131298484;
        public static int iv_radio = 2131298490;
        public static int iv_right_arrow = 2131298502;
        public static int iv_send_text = 2131298517;
        public static int iv_slogan = 2131298526;
        public static int ll_accessible_layout = 2131298720;
        public static int ll_bottom = 2131298733;
        public static int ll_convert_text_box = 2131298752;
        public static int ll_date_select = 2131298762;
        public static int ll_function_panel = 2131298789;
        public static int ll_header = 2131298798;
        public static int ll_learn_duration = 2131298814;
        public static int ll_weekday_select = 2131298915;
        public static int none = 2131299205;
        public static int rl_date_select = 2131299737;
        public static int rl_end = 2131299742;
        public static int rl_function_panel = 2131299750;
        public static int rl_input_box = 2131299760;
        public static int rl_line = 2131299771;
        public static int rl_start = 2131299831;
        public static int rl_toolbar = 2131299844;
        public static int root = 2131299879;
        public static int rv_message_list = 2131299915;
        public static int rv_study_list = 2131299924;
        public static int sv_accessible_layout = 2131300144;
        public static int top = 2131300296;
        public static int tv_accessible_text = 2131300482;
        public static int tv_blank1 = 2131300536;
        public static int tv_blank2 = 2131300537;
        public static int tv_card_content = 2131300543;
        public static int tv_card_title = 2131300544;
        public static int tv_content = 2131300589;
        public static int tv_create = 2131300626;
        public static int tv_date = 2131300630;
        public static int tv_date_warning = 2131300638;
        public static int tv_day1 = 2131300640;
        public static int tv_day2 = 2131300641;
        public static int tv_day3 = 2131300642;
        public static int tv_day4 = 2131300643;
        public static int tv_day5 = 2131300644;
        public static int tv_day6 = 2131300645;
        public static int tv_day7 = 2131300646;
        public static int tv_end_time = 2131300679;
        public static int tv_friday = 2131300712;
        public static int tv_generated_text = 2131300718;
        public static int tv_item_text = 2131300763;
        public static int tv_learn_duration = 2131300782;
        public static int tv_lesson = 2131300784;
        public static int tv_message_num = 2131300817;
        public static int tv_monday = 2131300821;
        public static int tv_next = 2131300834;
        public static int tv_nickname = 2131300837;
        public static int tv_press_hint = 2131300899;
        public static int tv_prev = 2131300900;
        public static int tv_saturday = 2131300996;
        public static int tv_send_message_button = 2131301024;
        public static int tv_speak_button = 2131301055;
        public static int tv_start_text = 2131301064;
        public static int tv_start_time = 2131301065;
        public static int tv_step_title1 = 2131301078;
        public static int tv_step_title2 = 2131301079;
        public static int tv_sunday = 2131301091;
        public static int tv_thursday = 2131301166;
        public static int tv_time_display = 2131301168;
        public static int tv_title = 2131301172;
        public static int tv_tuesday = 2131301182;
        public static int tv_wednesday = 2131301236;
        public static int tv_week_learn_duration = 2131301237;
        public static int tv_week_learn_text = 2131301238;
        public static int v_gap = 2131301329;
        public static int v_gap1 = 2131301330;
        public static int v_gap2 = 2131301331;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_ai_message_list = 2131492896;
        public static int activity_learning_schedule = 2131492956;
        public static int activity_study_schedule = 2131493004;
        public static int ai_accessible_button = 2131493023;
        public static int ai_dialog_date_picker = 2131493024;
        public static int ai_floating_widget_layout = 2131493025;
        public static int ai_include_feedback = 2131493026;
        public static int ai_like_panel = 2131493027;
        public static int ai_message_dialog_box = 2131493028;
        public static int empty_study_schedule = 2131493316;
        public static int item_feedback = 2131493831;
        public static int item_loading_message = 2131493846;
        public static int item_received_answer_card_message = 2131493896;
        public static int item_received_push_card_message = 2131493897;
        public static int item_received_text_message = 2131493898;
        public static int item_send_message = 2131493905;
        public static int item_study_schedule_date = 2131493914;
        public static int item_study_schedule_lesson = 2131493915;

        private layout() {
        }
    }

    public static final class string {
        public static int ai_name = 2131886153;
        public static int check_plan_title = 2131886965;
        public static int create_learning_schedule = 2131887121;
        public static int create_study_schedule_title = 2131887122;
        public static int emoji_love = 2131887197;
        public static int friday = 2131887401;
        public static int generate_plan_title = 2131887643;
        public static int help_me_generate_plan = 2131888125;
        public static int hi_ai = 2131888126;
        public static int input_text_hint = 2131888184;
        public static int making_schedule = 2131888816;
        public static int material_calendar_friday = 2131888820;
        public static int material_calendar_monday = 2131888821;
        public static int material_calendar_negative_button = 2131888822;
        public static int material_calendar_positive_button = 2131888823;
        public static int material_calendar_saturday = 2131888824;
        public static int material_calendar_sunday = 2131888825;
        public static int material_calendar_thursday = 2131888826;
        public static int material_calendar_today_button = 2131888827;
        public static int material_calendar_tuesday = 2131888828;
        public static int material_calendar_wednesday = 2131888829;
        public static int message_example = 2131888857;
        public static int monday = 2131888886;
        public static int press_down = 2131889208;
        public static int press_to_speak = 2131889209;
        public static int press_up = 2131889210;
        public static int previous = 2131889211;
        public static int regenerate_plan_title = 2131889257;
        public static int saturday = 2131889299;
        public static int schedule_end_time = 2131889306;
        public static int schedule_start_time = 2131889307;
        public static int schedule_time_duration_text = 2131889308;
        public static int schedule_weekly_text = 2131889309;
        public static int sunday = 2131889626;
        public static int thursday = 2131889745;
        public static int toast_feedback = 2131889756;
        public static int tuesday = 2131889763;
        public static int wednesday = 2131889889;
        public static int welcome_words = 2131889890;

        private string() {
        }
    }

    public static final class style {
        public static int AITheme = 2131951616;

        private style() {
        }
    }

    public static final class styleable {
        public static int AIAccessibleButton_icon;
        public static int AIFeedbackItem_feedback_icon;
        public static int AIFloatingWidget_delay_hide;
        public static int AILikePanel_rate;
        public static int AIWeekDayWidget_user_selected;
        public static int[] AIAccessibleButton = {R.attr.icon, R.attr.text};
        public static int AIAccessibleButton_text = 1;
        public static int[] AIFeedbackItem = {R.attr.feedback_icon, R.attr.feedback_text};
        public static int AIFeedbackItem_feedback_text = 1;
        public static int[] AIFloatingWidget = {R.attr.delay_hide, R.attr.iconSrc, R.attr.messageNum, R.attr.say_hi};
        public static int AIFloatingWidget_iconSrc = 1;
        public static int AIFloatingWidget_messageNum = 2;
        public static int AIFloatingWidget_say_hi = 3;
        public static int[] AILikePanel = {R.attr.rate};
        public static int[] AIWeekDayWidget = {R.attr.user_selected};

        private styleable() {
        }
    }

    public static final class xml {
        public static int ai_security_config = 2132082688;

        private xml() {
        }
    }

    private R() {
    }
}
