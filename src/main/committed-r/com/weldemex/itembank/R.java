package com.weldemex.itembank;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int fragment_enter = 2130772011;
        public static int fragment_exit = 2130772012;
        public static int in_from_left = 2130772022;
        public static int in_from_right = 2130772023;
        public static int out_from_left = 2130772048;
        public static int out_from_right = 2130772049;
        
        
        
        private anim() {
        }
    }
    public static final class array {
        public static int item_card_question_options = 2130903047;
        
        
        
        private array() {
        }
    }
    public static final class attr {
        public static int click_down_alpha = 2130969184;
        public static int dividerColor = 2130969365;
        public static int hl_bottomShow = 2130969647;
        public static int hl_cornerRadius = 2130969648;
        public static int hl_dx = 2130969649;
        public static int hl_dy = 2130969650;
        public static int hl_leftShow = 2130969651;
        public static int hl_rightShow = 2130969652;
        public static int hl_shadowBackColor = 2130969653;
        public static int hl_shadowColor = 2130969654;
        public static int hl_shadowLimit = 2130969655;
        public static int hl_topShow = 2130969656;
        public static int indicatorColor = 2130969699;
        public static int indicatorHeight = 2130969703;
        public static int pst_dividerPadding = 2130970247;
        public static int pst_other_color = 2130970248;
        public static int pst_textAllCaps = 2130970249;
        public static int pst_textColor = 2130970250;
        public static int pst_textSize = 2130970251;
        public static int psts_tabBackground = 2130970252;
        public static int scrollOffset = 2130970329;
        public static int shouldExpand = 2130970375;
        public static int show_duration = 2130970391;
        public static int tabPaddingLeftRight = 2130970585;
        public static int underlineColor = 2130970825;
        public static int underlineHeight = 2130970826;
        
        
        
        private attr() {
        }
    }
    public static final class color {
        public static int assessment_action_bar_bg = 2131099679;
        public static int assessment_background_tab_pressed = 2131099680;
        public static int assessment_base_black_54 = 2131099681;
        public static int assessment_color_5E6166 = 2131099682;
        public static int assessment_color_C9CDD4 = 2131099683;
        public static int assessment_color_FAFAFA = 2131099684;
        public static int assessment_color_FFBEBEBE = 2131099685;
        public static int assessment_color_FFFF5C3B = 2131099686;
        public static int assessment_disabled1_hint_color = 2131099687;
        public static int assessment_disabled_hint_color = 2131099688;
        public static int assessment_font_1 = 2131099689;
        public static int assessment_topic_color = 2131099690;
        public static int assessment_transparent = 2131099691;
        public static int item_card_00B42A = 2131100512;
        public static int item_card_00BE63 = 2131100513;
        public static int item_card_272E3B = 2131100514;
        public static int item_card_37393D = 2131100515;
        public static int item_card_919399 = 2131100516;
        public static int item_card_F2F3F5 = 2131100517;
        public static int item_card_F53F3F = 2131100518;
        public static int item_card_F5F5F7 = 2131100519;
        public static int item_card_F7F7F7 = 2131100520;
        public static int item_card_F7F8FA = 2131100521;
        public static int item_card_FAFAFA = 2131100522;
        public static int item_card_action_bar_bg = 2131100523;
        public static int item_card_assessment_result_analysis = 2131100524;
        public static int item_card_base_black_35 = 2131100525;
        public static int item_card_base_gray = 2131100526;
        public static int item_card_base_white_normal = 2131100527;
        public static int item_card_color_FF919191 = 2131100528;
        public static int item_card_color_FF999999 = 2131100529;
        public static int item_card_color_FFAAAAAA = 2131100530;
        public static int item_card_default_shadow_color = 2131100531;
        public static int item_card_disabled0_hint_color = 2131100532;
        public static int item_card_disabled2_hint_color = 2131100533;
        public static int item_card_divider_FFE1E1E1 = 2131100534;
        public static int item_card_error = 2131100535;
        public static int item_card_font_03c777 = 2131100536;
        public static int item_card_font_333333 = 2131100537;
        public static int item_card_font_666666 = 2131100538;
        public static int item_card_font_note = 2131100539;
        public static int item_card_icon_font_pressed = 2131100540;
        public static int item_card_image_view_bg = 2131100541;
        public static int item_card_option_normal = 2131100542;
        public static int item_card_option_right = 2131100543;
        public static int item_card_option_selected = 2131100544;
        public static int item_card_option_wrong = 2131100545;
        public static int item_card_question_stem = 2131100546;
        public static int item_card_response_bg_hint_color = 2131100547;
        public static int item_card_review_bg_color = 2131100548;
        public static int item_card_review_font_color = 2131100549;
        public static int item_card_secondary2_font_color = 2131100550;
        public static int item_card_secondary_color = 2131100551;
        public static int item_card_secondary_font_color = 2131100552;
        public static int item_card_stroke_divider_E1E1E1 = 2131100553;
        public static int item_card_white = 2131100554;
        public static int primary = 2131101342;
        public static int primary_color = 2131101343;
        public static int primary_font_color = 2131101349;
        public static int primary_font_yellow_color = 2131101350;
        public static int seek_background = 2131101378;
        public static int seek_progress = 2131101379;
        public static int seek_secondaryProgress = 2131101380;
        public static int video_bg = 2131101461;
        
        
        
        private color() {
        }
    }
    public static final class dimen {
        public static int base_large_size = 2131165281;
        public static int caption = 2131165421;
        public static int common_4 = 2131165445;
        public static int common_dialog_width = 2131165464;
        public static int corner_radius = 2131165482;
        public static int definition_btn_h = 2131165493;
        public static int definition_btn_w = 2131165494;
        public static int definition_list_decoration = 2131165495;
        public static int divider_height = 2131165550;
        public static int font_l = 2131165567;
        public static int font_m = 2131165568;
        public static int font_s = 2131165569;
        public static int font_s_ = 2131165570;
        public static int font_t3 = 2131165579;
        public static int font_xl = 2131165584;
        public static int font_xs = 2131165585;
        public static int font_xxs = 2131165587;
        public static int item_bank_font_14 = 2131166164;
        public static int item_bank_font_20 = 2131166165;
        
        
        
        private dimen() {
        }
    }
    public static final class drawable {
        public static int assessment_card_gridview_item_bg_sel = 2131230955;
        public static int assessment_card_item_false_bg_sel = 2131230956;
        public static int assessment_card_item_reviewing_bg_sel = 2131230957;
        public static int assessment_card_item_true_bg_sel = 2131230958;
        public static int assessment_card_item_un_bg_sel = 2131230959;
        public static int assessment_divider = 2131230960;
        public static int assessment_post_submit = 2131230963;
        public static int assessment_result_dividing_line = 2131230964;
        public static int assessment_result_dividing_oral = 2131230965;
        public static int assessment_result_show_analysis_sel = 2131230966;
        public static int assessment_result_show_analysis_selected1 = 2131230967;
        public static int assessment_result_show_analysis_unselected1 = 2131230968;
        public static int assessment_save_progress = 2131230970;
        public static int assessment_time = 2131230971;
        public static int background_tab = 2131230982;
        public static int bg_attachment_audio_progress_bar = 2131231212;
        public static int bg_attachment_audio_progress_bar_thumb = 2131231213;
        public static int bg_favorite_mode = 2131231270;
        public static int bg_latex_box = 2131231303;
        public static int bg_one_question_progress = 2131231325;
        public static int controller_play_seek_progress = 2131231848;
        public static int controller_play_seek_small_thumb = 2131231849;
        public static int controller_play_seek_thumb = 2131231850;
        public static int definition_list_decoration = 2131231879;
        public static int dialog_button_bg = 2131231892;
        public static int dialog_shape_background = 2131231894;
        public static int fullscreen = 2131232254;
        public static int ic_attachment_audio_play = 2131232513;
        public static int ic_attachment_audio_stop = 2131232514;
        public static int ic_attachment_file_check = 2131232515;
        public static int ic_attachment_type_audio = 2131232516;
        public static int ic_attachment_type_cloud_file = 2131232517;
        public static int ic_attachment_type_doc = 2131232518;
        public static int ic_attachment_type_pdf = 2131232519;
        public static int ic_attachment_type_ppt = 2131232520;
        public static int ic_attachment_type_video = 2131232521;
        public static int ic_attachment_type_xls = 2131232522;
        public static int ic_controller_pause = 2131232571;
        public static int ic_controller_play = 2131232572;
        public static int ic_controller_play_selector = 2131232573;
        public static int ic_fullscreen_off = 2131232633;
        public static int ic_fullscreen_on = 2131232634;
        public static int ic_item_card_image_delete = 2131232677;
        public static int ic_play = 2131232799;
        public static int icon_ai = 2131232908;
        public static int icon_ai_cartoon = 2131232909;
        public static int icon_ai_close = 2131232910;
        public static int icon_ai_recreate = 2131232911;
        public static int icon_ai_start = 2131232912;
        public static int icon_ai_stop = 2131232913;
        public static int icon_image_rotate = 2131232961;
        public static int icon_item_card_favorite_normal = 2131232962;
        public static int icon_item_card_favorite_selected = 2131232963;
        public static int icon_item_card_option_right = 2131232964;
        public static int icon_item_card_option_selected = 2131232965;
        public static int icon_item_card_option_wrong = 2131232966;
        public static int icon_thread_image_delete = 2131233030;
        public static int icon_thread_photo = 2131233031;
        public static int icon_whiteback = 2131233047;
        public static int item_card_answer_bg_right = 2131233055;
        public static int item_card_answer_bg_wrong = 2131233056;
        public static int item_card_arrow_left = 2131233057;
        public static int item_card_arrow_left_disabled = 2131233058;
        public static int item_card_arrow_right = 2131233059;
        public static int item_card_arrow_right_disabled = 2131233060;
        public static int item_card_bg = 2131233061;
        public static int item_card_bg_default_image = 2131233062;
        public static int item_card_bg_self_judge_button_sel = 2131233063;
        public static int item_card_bg_self_judge_is_right_status = 2131233064;
        public static int item_card_bg_self_judge_is_wrong_status = 2131233065;
        public static int item_card_bg_show_analysis = 2131233066;
        public static int item_card_check = 2131233067;
        public static int item_card_check_error = 2131233068;
        public static int item_card_check_error_false = 2131233069;
        public static int item_card_check_error_pressed = 2131233070;
        public static int item_card_check_right = 2131233071;
        public static int item_card_check_right_false = 2131233072;
        public static int item_card_check_right_pressed = 2131233073;
        public static int item_card_decoration = 2131233074;
        public static int item_card_default_error = 2131233075;
        public static int item_card_html_image_fail = 2131233076;
        public static int item_card_html_image_loading = 2131233077;
        public static int item_card_ic_arrow_drop_down = 2131233078;
        public static int item_card_ic_arrow_drop_up = 2131233079;
        public static int item_card_ic_self_judge_is_right_selected = 2131233080;
        public static int item_card_ic_self_judge_is_right_unselected = 2131233081;
        public static int item_card_ic_self_judge_is_wrong_selected = 2131233082;
        public static int item_card_ic_self_judge_is_wrong_unselected = 2131233083;
        public static int item_card_icon_action_move_gray = 2131233084;
        public static int item_card_icon_camera = 2131233085;
        public static int item_card_icon_photo = 2131233086;
        public static int item_card_item_false = 2131233087;
        public static int item_card_item_reviwing = 2131233088;
        public static int item_card_item_true = 2131233089;
        public static int item_card_multi_option_logo_right_option_bg = 2131233090;
        public static int item_card_multi_option_logo_selected_option_bg = 2131233091;
        public static int item_card_multi_option_logo_unselected_option_bg = 2131233092;
        public static int item_card_note = 2131233093;
        public static int item_card_options_shadow_bg = 2131233094;
        public static int item_card_question_choice_error = 2131233095;
        public static int item_card_question_choice_right = 2131233096;
        public static int item_card_question_favorite_sel = 2131233097;
        public static int item_card_question_previous_next_select_bg = 2131233098;
        public static int item_card_question_result_right = 2131233099;
        public static int item_card_question_result_wrong = 2131233100;
        public static int item_card_self_check_master = 2131233101;
        public static int item_card_self_check_unknown = 2131233102;
        public static int item_card_self_uncheck_master = 2131233103;
        public static int item_card_self_uncheck_unknown = 2131233104;
        public static int item_card_single_option_logo_right_option_bg = 2131233105;
        public static int item_card_single_option_logo_selected_option_bg = 2131233106;
        public static int item_card_single_option_logo_unselected_option_bg = 2131233107;
        public static int item_card_text_right = 2131233108;
        public static int item_card_text_wrong = 2131233109;
        public static int item_card_widget_photo = 2131233110;
        public static int selector_attach_audio_play_status = 2131233696;
        public static int tools_controller_bg = 2131233941;
        public static int video_controller_bg = 2131233975;
        public static int white_shape_rectangle_bg = 2131234021;
        
        
        
        private drawable() {
        }
    }
    public static final class id {
        public static int assessment_card_gridview = 2131296454;
        public static int assessment_card_label = 2131296455;
        public static int assessment_card_layout = 2131296456;
        public static int assessment_card_submit = 2131296457;
        public static int assessment_custom_layout = 2131296458;
        public static int assessment_item_card_pager = 2131296459;
        public static int assessment_section_tabs = 2131296460;
        public static int assessment_total_score = 2131296461;
        public static int assessment_total_score_label = 2131296462;
        public static int assessment_view_dividing_line = 2131296463;
        public static int attachment_view1 = 2131296465;
        public static int attachment_view2 = 2131296466;
        public static int attachment_view3 = 2131296467;
        public static int attachment_view4 = 2131296468;
        public static int attachment_view5 = 2131296469;
        public static int attachment_view6 = 2131296470;
        public static int btnCancel = 2131296863;
        public static int btnOk = 2131296868;
        public static int btn_cancel = 2131296886;
        public static int btn_confirm = 2131296890;
        public static int btn_exercises_review = 2131296896;
        public static int btn_redo = 2131296901;
        public static int btn_redo_corner = 2131296902;
        public static int btn_show_assessment_analysis = 2131296908;
        public static int btn_show_assessment_analysis_corner = 2131296909;
        public static int cb_controller_screen = 2131296978;
        public static int cb_favorite = 2131296979;
        public static int cb_show_analysis = 2131296992;
        public static int cl_ai_layout = 2131297077;
        public static int divider_line = 2131297324;
        public static int es_player_control_view = 2131297456;
        public static int et_essay_content = 2131297499;
        public static int et_self_score = 2131297529;
        public static int fl_item_card = 2131297620;
        public static int images_label = 2131298106;
        public static int images_pager = 2131298107;
        public static int include_ai = 2131298138;
        public static int include_answer_analysis = 2131298139;
        public static int include_favorite_title = 2131298145;
        public static int include_one_question_progress = 2131298154;
        public static int include_tb_assessment = 2131298156;
        public static int include_tb_assessment_report = 2131298157;
        public static int item_card_iv_check_master = 2131298183;
        public static int item_card_iv_check_unknown = 2131298184;
        public static int item_card_pager = 2131298185;
        public static int item_pager = 2131298218;
        public static int item_self_judge_label = 2131298236;
        public static int item_self_score_label = 2131298237;
        public static int item_self_score_tips = 2131298238;
        public static int iv_ai_analysis_loading = 2131298330;
        public static int iv_ai_close = 2131298332;
        public static int iv_answer_result = 2131298335;
        public static int iv_attachment_check = 2131298342;
        public static int iv_attachment_type = 2131298343;
        public static int iv_attachment_video_play = 2131298344;
        public static int iv_audio_play = 2131298348;
        public static int iv_back = 2131298352;
        public static int iv_close = 2131298379;
        public static int iv_delete = 2131298399;
        public static int iv_favorite_bg = 2131298417;
        public static int iv_icon_ai = 2131298426;
        public static int iv_image = 2131298427;
        public static int iv_image_view = 2131298428;
        public static int iv_option_right_select_result = 2131298461;
        public static int iv_option_right_select_tag = 2131298462;
        public static int iv_option_wrong_select_result = 2131298464;
        public static int iv_option_wrong_select_tag = 2131298465;
        public static int iv_question_result = 2131298489;
        public static int iv_rotate90 = 2131298504;
        public static int iv_select_result = 2131298512;
        public static int iv_select_tag = 2131298513;
        public static int iv_self_check_master = 2131298515;
        public static int iv_self_check_unknown = 2131298516;
        public static int iv_thread_image = 2131298550;
        public static int iv_thread_image_delete = 2131298551;
        public static int iv_thread_take_photo = 2131298552;
        public static int layout_question_analysis = 2131298601;
        public static int layout_question_comments = 2131298602;
        public static int ll_analysis_attachments = 2131298723;
        public static int ll_answer = 2131298724;
        public static int ll_assessment_clock = 2131298726;
        public static int ll_assessment_question_list = 2131298727;
        public static int ll_assessment_show_analysis = 2131298728;
        public static int ll_assessment_total_score = 2131298729;
        public static int ll_bottom = 2131298733;
        public static int ll_bottom_corner = 2131298735;
        public static int ll_bottom_exercises_review = 2131298736;
        public static int ll_btn_layout = 2131298738;
        public static int ll_btns = 2131298739;
        public static int ll_controller_tools = 2131298751;
        public static int ll_dividing_line = 2131298773;
        public static int ll_generate = 2131298790;
        public static int ll_item_material_question_analysis = 2131298804;
        public static int ll_item_question_choice_analysis = 2131298805;
        public static int ll_item_question_review_label = 2131298806;
        public static int ll_normal_mode = 2131298829;
        public static int ll_one_question = 2131298830;
        public static int ll_one_question_info = 2131298831;
        public static int ll_one_question_submit = 2131298832;
        public static int ll_one_question_submit_all = 2131298833;
        public static int ll_options = 2131298839;
        public static int ll_previous_next_panel = 2131298849;
        public static int ll_question_status = 2131298854;
        public static int ll_reference_question_answer = 2131298859;
        public static int ll_self_review_with_assessment = 2131298872;
        public static int ll_self_review_with_exercise = 2131298873;
        public static int ll_stem_attachments = 2131298884;
        public static int ll_submit_answer_review = 2131298889;
        public static int ll_switch_show_result = 2131298890;
        public static int ll_tips = 2131298902;
        public static int ll_tv_user_answer = 2131298906;
        public static int pb_one_question_progress = 2131299318;
        public static int pd_loading = 2131299327;
        public static int ppt_lesson_progress = 2131299411;
        public static int progress_bar = 2131299454;
        public static int question_analysis = 2131299527;
        public static int question_analysis_comments = 2131299528;
        public static int question_analysis_comments_title = 2131299529;
        public static int question_analysis_label = 2131299530;
        public static int question_empty = 2131299534;
        public static int question_fill_layout = 2131299535;
        public static int question_manual_marking = 2131299537;
        public static int question_my_answer = 2131299538;
        public static int question_my_answer_label = 2131299539;
        public static int question_pager = 2131299541;
        public static int question_right_answer = 2131299543;
        public static int question_right_answer_label = 2131299544;
        public static int question_score = 2131299545;
        public static int question_score_label = 2131299546;
        public static int question_stem = 2131299547;
        public static int question_teacher_review = 2131299548;
        public static int reference_question_answer = 2131299603;
        public static int resource_player = 2131299631;
        public static int response_points_group = 2131299650;
        public static int rl_answer_area = 2131299710;
        public static int rl_audio_status = 2131299714;
        public static int rl_audio_view = 2131299715;
        public static int rl_item_question_choice_analysis = 2131299765;
        public static int rl_material_root = 2131299782;
        public static int rl_normal_view = 2131299790;
        public static int rl_option_right = 2131299793;
        public static int rl_option_type = 2131299795;
        public static int rl_option_wrong = 2131299796;
        public static int rl_pause_assessment = 2131299799;
        public static int rl_post_assessment = 2131299803;
        public static int rl_question_source = 2131299809;
        public static int rl_self_check_master = 2131299823;
        public static int rl_self_check_unknown = 2131299824;
        public static int rl_toolbar_layout = 2131299845;
        public static int rl_video_status = 2131299855;
        public static int rl_video_view = 2131299856;
        public static int rv_images = 2131299912;
        public static int sb_controller_progress = 2131299936;
        public static int scroll_view = 2131299958;
        public static int section_desc = 2131299980;
        public static int section_description = 2131299981;
        public static int section_description_number = 2131299982;
        public static int section_item_score_label = 2131299983;
        public static int sl_layout = 2131300055;
        public static int sv_assessment_result = 2131300145;
        public static int sv_inside = 2131300148;
        public static int tl_toolbar_layout = 2131300264;
        public static int tvQuestionSourceFrequency = 2131300417;
        public static int tvQuestionSourceName = 2131300418;
        public static int tvQuestionSourceTime = 2131300419;
        public static int tv_ai_analysis = 2131300488;
        public static int tv_ai_generating = 2131300489;
        public static int tv_ai_remind = 2131300490;
        public static int tv_ai_title = 2131300492;
        public static int tv_assessment_answer_card = 2131300514;
        public static int tv_attachment_file_name = 2131300518;
        public static int tv_attachment_video_file_name = 2131300519;
        public static int tv_attachments_file_status = 2131300520;
        public static int tv_audio_file_name = 2131300525;
        public static int tv_audio_time = 2131300528;
        public static int tv_check_result = 2131300557;
        public static int tv_clock_Time = 2131300568;
        public static int tv_controller_definition_list = 2131300601;
        public static int tv_controller_play = 2131300602;
        public static int tv_controller_rate = 2131300603;
        public static int tv_controller_time = 2131300605;
        public static int tv_divider_line = 2131300666;
        public static int tv_favorite_create_time = 2131300697;
        public static int tv_item_analysis = 2131300756;
        public static int tv_item_analysis_label = 2131300757;
        public static int tv_latex = 2131300781;
        public static int tv_material = 2131300811;
        public static int tv_message = 2131300816;
        public static int tv_next_question = 2131300835;
        public static int tv_one_question_answer_count = 2131300848;
        public static int tv_one_question_answer_total = 2131300849;
        public static int tv_one_question_card = 2131300850;
        public static int tv_option = 2131300854;
        public static int tv_option_content = 2131300855;
        public static int tv_option_right = 2131300857;
        public static int tv_option_type = 2131300858;
        public static int tv_option_wrong = 2131300859;
        public static int tv_previous_question = 2131300901;
        public static int tv_question_analysis = 2131300917;
        public static int tv_question_answer = 2131300918;
        public static int tv_question_comment = 2131300919;
        public static int tv_question_score = 2131300927;
        public static int tv_question_type = 2131300928;
        public static int tv_reference_answer = 2131300945;
        public static int tv_reference_answer_text = 2131300946;
        public static int tv_right_answer = 2131300980;
        public static int tv_selected_answer = 2131301018;
        public static int tv_selected_answer_text = 2131301019;
        public static int tv_submit = 2131301087;
        public static int tv_submit_answer_review = 2131301088;
        public static int tv_switch_show_result = 2131301093;
        public static int tv_test_name = 2131301127;
        public static int tv_title = 2131301172;
        public static int tv_total_score_label = 2131301180;
        public static int tv_user_answer = 2131301197;
        public static int tv_user_answer_label = 2131301198;
        public static int v_options = 2131301334;
        public static int webView = 2131301471;
        
        
        
        private id() {
        }
    }
    public static final class layout {
        public static int activity_assessment = 2131492902;
        public static int activity_assessment_report = 2131492903;
        public static int activity_assessment_result = 2131492904;
        public static int activity_test_assessment = 2131493005;
        public static int activity_test_assessment_report = 2131493006;
        public static int assessment_card_fragment = 2131493030;
        public static int assessment_card_gridview_item = 2131493031;
        public static int assessment_card_layout = 2131493032;
        public static int assessment_component_description_view = 2131493033;
        public static int assessment_dialog_alert_fragment = 2131493034;
        public static int assessment_dialog_loading_layout = 2131493035;
        public static int assessment_fragment_items = 2131493036;
        public static int assessment_item_assessment_question_list = 2131493037;
        public static int assessment_section_view = 2131493038;
        public static int assessment_view_dividing_line = 2131493039;
        public static int dialog_latex_editor = 2131493290;
        public static int fragment_item_card = 2131493378;
        public static int include_ai_analysis_generate = 2131493709;
        public static int include_attachment = 2131493710;
        public static int include_favorite_title = 2131493714;
        public static int include_one_question_progress = 2131493722;
        public static int item_ai_personality = 2131493735;
        public static int item_attachment_audio_layout = 2131493739;
        public static int item_attachment_normal_layout = 2131493740;
        public static int item_attachment_video_layout = 2131493741;
        public static int item_attachment_view = 2131493742;
        public static int item_card_component_material_view = 2131493751;
        public static int item_card_component_response_view = 2131493752;
        public static int item_card_dialog_alert_fragment = 2131493753;
        public static int item_card_fill_question_edit_text = 2131493754;
        public static int item_card_image = 2131493755;
        public static int item_card_image_frame = 2131493756;
        public static int item_card_item_question_analysis = 2131493757;
        public static int item_card_item_question_favorite_and_analysis = 2131493758;
        public static int item_card_item_question_source = 2131493759;
        public static int item_card_layout_question_previous_next = 2131493760;
        public static int item_card_material_question_analysis = 2131493761;
        public static int item_card_photo = 2131493762;
        public static int item_card_photo_layout = 2131493763;
        public static int item_card_question_option_item = 2131493764;
        public static int item_card_self_judge_view = 2131493765;
        public static int item_card_self_score_view = 2131493766;
        public static int item_card_widget_empty = 2131493767;
        public static int item_card_widget_include_answer_and_analysis = 2131493768;
        public static int item_card_widget_include_text_answer_and_analysis = 2131493769;
        public static int item_card_widget_rich_text = 2131493770;
        public static int item_card_widget_single_choice = 2131493771;
        public static int item_card_widget_text = 2131493772;
        public static int item_card_widget_true_false = 2131493773;
        public static int item_image_preview = 2131493839;
        public static int player_control_view = 2131494080;
        public static int toolbar_assessment = 2131494116;
        public static int widget_latex = 2131494241;
        
        
        
        private layout() {
        }
    }
    public static final class string {
        public static int al_remind = 2131886158;
        public static int assessment_answer_card = 2131886195;
        public static int assessment_back_question_message = 2131886196;
        public static int assessment_cancel = 2131886197;
        public static int assessment_card_cue = 2131886198;
        public static int assessment_check_not_answer = 2131886199;
        public static int assessment_close_submit_answer = 2131886200;
        public static int assessment_complete_review = 2131886201;
        public static int assessment_confirm1 = 2131886202;
        public static int assessment_continue_answer = 2131886203;
        public static int assessment_create_image_file_error = 2131886204;
        public static int assessment_data_load_error = 2131886205;
        public static int assessment_dialog_default_title = 2131886206;
        public static int assessment_finish_assessment = 2131886207;
        public static int assessment_finished_message = 2131886208;
        public static int assessment_finished_post = 2131886209;
        public static int assessment_finished_title = 2131886210;
        public static int assessment_item_string_false = 2131886211;
        public static int assessment_item_string_reviewing = 2131886212;
        public static int assessment_item_string_true = 2131886213;
        public static int assessment_item_string_un = 2131886214;
        public static int assessment_label_total_score = 2131886215;
        public static int assessment_left_question_message = 2131886216;
        public static int assessment_new_font_back = 2131886217;
        public static int assessment_new_font_close = 2131886218;
        public static int assessment_no_wrong_assessment_questions = 2131886219;
        public static int assessment_one_question_back = 2131886220;
        public static int assessment_only_show_wrong_question = 2131886221;
        public static int assessment_pause_post_assessment_title = 2131886223;
        public static int assessment_pause_post_assessment_title_and_exit = 2131886224;
        public static int assessment_pause_post_message = 2131886225;
        public static int assessment_pause_question_message = 2131886226;
        public static int assessment_permission_camera = 2131886227;
        public static int assessment_permission_write_external_storage = 2131886228;
        public static int assessment_post_assessment = 2131886229;
        public static int assessment_post_assessment_title = 2131886230;
        public static int assessment_question_type = 2131886231;
        public static int assessment_redo_assessment = 2131886232;
        public static int assessment_right_question = 2131886235;
        public static int assessment_save_assessment_record = 2131886236;
        public static int assessment_score = 2131886237;
        public static int assessment_score_label = 2131886238;
        public static int assessment_self_judge_exercises = 2131886239;
        public static int assessment_self_judge_exercises_tips = 2131886240;
        public static int assessment_show_all_question = 2131886241;
        public static int assessment_show_assessment = 2131886242;
        public static int assessment_show_assessment_analysis = 2131886243;
        public static int assessment_total_score = 2131886244;
        public static int font_assessment_reviewing = 2131887341;
        public static int hd = 2131888124;
        public static int item_bank_option_right = 2131888195;
        public static int item_bank_option_wrong = 2131888196;
        public static int item_card_analysis = 2131888197;
        public static int item_card_analysis_answer = 2131888198;
        public static int item_card_answer_false = 2131888199;
        public static int item_card_answer_true = 2131888200;
        public static int item_card_assessment_essay_input_hint = 2131888201;
        public static int item_card_assessment_first_question_hint = 2131888202;
        public static int item_card_assessment_last_question_hint = 2131888203;
        public static int item_card_attachment_convert_status_doing = 2131888204;
        public static int item_card_attachment_convert_status_error = 2131888205;
        public static int item_card_attachment_convert_status_waiting = 2131888206;
        public static int item_card_back_course_list = 2131888207;
        public static int item_card_check_result = 2131888208;
        public static int item_card_empty_analysis = 2131888209;
        public static int item_card_item_analysis = 2131888210;
        public static int item_card_item_self_judge = 2131888211;
        public static int item_card_item_self_score = 2131888212;
        public static int item_card_label_analys_true_answer = 2131888213;
        public static int item_card_label_answer = 2131888214;
        public static int item_card_label_question_answer_mode_choice = 2131888215;
        public static int item_card_label_question_answer_mode_empty = 2131888216;
        public static int item_card_label_question_answer_mode_material = 2131888217;
        public static int item_card_label_question_answer_mode_rich_text = 2131888218;
        public static int item_card_label_question_answer_mode_single_choice = 2131888219;
        public static int item_card_label_question_answer_mode_text = 2131888220;
        public static int item_card_label_question_answer_mode_true_false = 2131888221;
        public static int item_card_label_question_answer_mode_uncertain_choice = 2131888222;
        public static int item_card_label_self_score_hint = 2131888223;
        public static int item_card_label_source = 2131888224;
        public static int item_card_label_times = 2131888225;
        public static int item_card_label_wrong_frequency = 2131888226;
        public static int item_card_next_question = 2131888227;
        public static int item_card_no_answer = 2131888228;
        public static int item_card_no_teacher_comments = 2131888229;
        public static int item_card_one_question_submit = 2131888230;
        public static int item_card_or = 2131888231;
        public static int item_card_previous_question = 2131888232;
        public static int item_card_question_comment = 2131888233;
        public static int item_card_question_dont_understand = 2131888234;
        public static int item_card_question_empty_analysis = 2131888235;
        public static int item_card_question_empty_tips = 2131888236;
        public static int item_card_question_favorited = 2131888237;
        public static int item_card_question_score = 2131888238;
        public static int item_card_question_understand = 2131888240;
        public static int item_card_question_unfavorited = 2131888241;
        public static int item_card_reference_answer = 2131888242;
        public static int item_card_score = 2131888243;
        public static int item_card_selected_answer = 2131888244;
        public static int item_card_self_master = 2131888245;
        public static int item_card_self_revewing = 2131888246;
        public static int item_card_self_score_error = 2131888247;
        public static int item_card_self_tips = 2131888248;
        public static int item_card_self_tips1 = 2131888249;
        public static int item_card_self_unknown = 2131888250;
        public static int item_card_stem_score = 2131888251;
        public static int item_card_teacher_comment = 2131888252;
        public static int item_card_teacher_revewing = 2131888253;
        public static int item_card_teacher_revewing_hint = 2131888254;
        public static int item_card_true_answer = 2131888255;
        public static int item_card_your_answer = 2131888256;
        public static int sd = 2131889311;
        public static int shd = 2131889359;
        public static int test_assessment_exit = 2131889674;
        public static int test_assessment_finished_mock_test = 2131889675;
        public static int test_assessment_finished_practice_test = 2131889676;
        public static int test_assessment_limit_time = 2131889677;
        public static int test_assessment_pause_post_assessment_title = 2131889678;
        public static int test_assessment_post_assessment = 2131889679;
        public static int test_assessment_post_assessment_title = 2131889680;
        public static int test_assessment_save_answer = 2131889681;
        public static int test_assessment_save_assessment_record = 2131889682;
        
        
        
        private string() {
        }
    }
    public static final class style {
        public static int AnimBottom = 2131951620;
        public static int AppThemeNoActionBar = 2131951635;
        public static int PopDialogTheme = 2131952041;
        public static int SlideToWindowAnimTheme = 2131952124;
        public static int ThemeImagePreview = 2131952361;
        
        
        
        private style() {
        }
    }
    public static final class styleable {
        public static int[] AssessmentPagerSlidingTabStrip = {2130969184, 2130969365, 2130969699, 2130969703, 2130970247, 2130970248, 2130970249, 2130970250, 2130970251, 2130970252, 2130970329, 2130970375, 2130970585, 2130970825, 2130970826};
        public static int AssessmentPagerSlidingTabStrip_click_down_alpha = 0;
        public static int AssessmentPagerSlidingTabStrip_dividerColor = 1;
        public static int AssessmentPagerSlidingTabStrip_indicatorColor = 2;
        public static int AssessmentPagerSlidingTabStrip_indicatorHeight = 3;
        public static int AssessmentPagerSlidingTabStrip_pst_dividerPadding = 4;
        public static int AssessmentPagerSlidingTabStrip_pst_other_color = 5;
        public static int AssessmentPagerSlidingTabStrip_pst_textAllCaps = 6;
        public static int AssessmentPagerSlidingTabStrip_pst_textColor = 7;
        public static int AssessmentPagerSlidingTabStrip_pst_textSize = 8;
        public static int AssessmentPagerSlidingTabStrip_psts_tabBackground = 9;
        public static int AssessmentPagerSlidingTabStrip_scrollOffset = 10;
        public static int AssessmentPagerSlidingTabStrip_shouldExpand = 11;
        public static int AssessmentPagerSlidingTabStrip_tabPaddingLeftRight = 12;
        public static int AssessmentPagerSlidingTabStrip_underlineColor = 13;
        public static int AssessmentPagerSlidingTabStrip_underlineHeight = 14;
        public static int[] IBShadowLayout = {2130969647, 2130969648, 2130969649, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655, 2130969656};
        public static int IBShadowLayout_hl_bottomShow = 0;
        public static int IBShadowLayout_hl_cornerRadius = 1;
        public static int IBShadowLayout_hl_dx = 2;
        public static int IBShadowLayout_hl_dy = 3;
        public static int IBShadowLayout_hl_leftShow = 4;
        public static int IBShadowLayout_hl_rightShow = 5;
        public static int IBShadowLayout_hl_shadowBackColor = 6;
        public static int IBShadowLayout_hl_shadowColor = 7;
        public static int IBShadowLayout_hl_shadowLimit = 8;
        public static int IBShadowLayout_hl_topShow = 9;
        public static int[] item_card_duration_text = {2130970391};
        public static int item_card_duration_text_show_duration = 0;
        
        
        
        private styleable() {
        }
    }
    public static final class xml {
        public static int file_paths = 2132082695;
        
        
        
        private xml() {
        }
    }
}
