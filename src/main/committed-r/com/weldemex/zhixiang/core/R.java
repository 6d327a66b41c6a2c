package com.weldemex.zhixiang.core;

public final class R {

    public static final class string {
        public static int there_is_still_time_to_end=2131889736;

        public static int thread_audio_record=2131889738;
        public static int thread_clear_history=2131889739;
        public static int thread_notification=2131889740;
        public static int thread_post_wanted_list_entry_name=2131889741;
        public static int thread_publish=2131889742;
        public static int thread_teacher_replay_edit_hint=2131889743;
        public static int thread_user_replay_edit_hint=2131889744;
        public static int tips=2131889753;
        public static int title_friends=2131889755;
        public static int token_lose_notice=2131889757;
        public static int top_arrow=2131889758;
        public static int ttf_friend=2131889759;
        public static int ttf_liveing=2131889760;
        public static int ttf_scan=2131889761;
        public static int ttf_study_menu=2131889762;
        public static int txt_account_login=2131889764;
        public static int txt_add_class=2131889765;
        public static int txt_add_course=2131889766;
        public static int txt_add_item_bank_exercise=2131889767;
        public static int txt_classroom_review=2131889768;
        public static int txt_classroom_student=2131889769;
        public static int txt_course_review=2131889770;
        public static int txt_course_student=2131889771;
        public static int txt_free=2131889772;
        public static int txt_help=2131889773;
        public static int txt_login=2131889774;
        public static int txt_login_hint=2131889775;
        public static int txt_login_near=2131889776;
        public static int txt_mobile_login=2131889777;
        public static int txt_more_review=2131889778;
        public static int txt_provision_services=2131889779;
        public static int txt_search=2131889780;
        public static int txt_search_school=2131889781;
        public static int txt_services_event=2131889782;
        public static int txt_services_homeworkreview=2131889783;
        public static int txt_services_liveanswer=2131889784;
        public static int txt_services_teacheranswer=2131889785;
        public static int txt_services_testpaper=2131889786;
        public static int txt_services_workadvise=2131889787;
        public static int txt_student_none=2131889788;
        public static int txt_suit_people=2131889789;
        public static int txt_talk_teacher=2131889790;
        public static int txt_vip_desc=2131889791;

        public static int unjoin_to_course=2131889802;
        public static int unknown_error=2131889803;
        public static int unset_pw_hint=2131889804;
        public static int update=2131889805;
        public static int update_app=2131889806;
        public static int update_replay_player=2131889807;
        public static int upgrade_vip_for_free=2131889808;
        public static int user_contract_check=2131889810;
        public static int user_contract_download=2131889811;
        public static int user_is_locked=2131889812;
        public static int user_not_exist=2131889813;
        public static int user_not_login=2131889814;
        public static int user_pwd_rule=2131889815;

        public static int valid_date=2131889817;
        public static int valid_within_after_receiving=2131889818;
        public static int validate_pay_password_max_char=2131889819;
        public static int validate_pay_password_min_char=2131889820;
        public static int validate_two_password_not_same=2131889821;
        public static int validity=2131889822;
        public static int validity_date=2131889823;
        public static int validity_day=2131889824;
        public static int validity_forever=2131889825;

        public static int version_latest=2131889827;
        public static int version_update=2131889828;
        public static int video_2k=2131889829;
        public static int video_2k_intro=2131889830;
        public static int video_2k_text=2131889831;
        public static int video_4k=2131889832;
        public static int video_4k_intro=2131889833;
        public static int video_4k_text=2131889834;
        public static int video_file_not_exist=2131889835;

        public static int video_hd=2131889837;
        public static int video_learn=2131889838;

        public static int video_play_and_cache_setting=2131889840;
        public static int video_sd=2131889841;
        public static int video_shd=2131889842;
        public static int video_task_finish_limit=2131889843;
        public static int video_task_finish_time_limit=2131889844;
        public static int view_after_log_in=2131889845;
        public static int view_all_item_banks=2131889846;
        public static int vip_action_join=2131889847;
        public static int vip_action_renew_and_upgrade=2131889848;
        public static int vip_buy_again=2131889849;
        public static int vip_classroom_list_header=2131889850;
        public static int vip_classroom_list_header_with_num=2131889851;
        public static int vip_course_list_header=2131889852;
        public static int vip_course_list_header_with_num=2131889853;
        public static int vip_deadline=2131889854;
        public static int vip_deadline1=2131889855;
        public static int vip_expired=2131889856;
        public static int vip_expired1=2131889857;
        public static int vip_expired2=2131889858;
        public static int vip_free=2131889859;
        public static int vip_free_1=2131889860;
        public static int vip_free_to_join=2131889861;
        public static int vip_join_new=2131889862;
        public static int vip_join_renew=2131889863;
        public static int vip_join_upgrade_specific=2131889864;
        public static int vip_level_high_than_specific=2131889865;
        public static int vip_level_low_than_specific=2131889866;
        public static int vip_main_title=2131889867;
        public static int vip_member_free_to_learn=2131889868;
        public static int vip_no_rights_label=2131889869;
        public static int vip_options=2131889870;
        public static int vip_plugin_not_support=2131889871;
        public static int vip_price_unit=2131889872;
        public static int vip_renewal_fee=2131889873;
        public static int vip_renewals=2131889874;
        public static int vip_rights_intro_title=2131889875;
        public static int vip_rights_privilege=2131889876;
        public static int vip_rights_title=2131889877;
        public static int vip_terms_selection_title=2131889878;
        public static int vip_terms_upgrade_title=2131889879;
        public static int vip_upgrade=2131889880;
        public static int virtual_coin=2131889881;
        public static int virtual_coin_pay=2131889882;

        public static int wait_download=2131889885;
        public static int waiting_download=2131889886;
        public static int wanted_thread_activity_title=2131889887;
        public static int watch_replay=2131889888;

        public static int whether_to_clean_up_the_file_cache=2131889891;

        public static int wxpay_not_support=2131889893;

        public static int yes=2131889912;
        public static int you_dont_sign_yet=2131889913;
        public static int testpaper_question=2131889726;
        public static int testpaper_question_type=2131889727;
        public static int testpaper_result_finished=2131889728;
        public static int testpaper_result_reviewing=2131889729;
        public static int testpaper_reviewing_comments=2131889730;
        public static int testpaper_reviewing_score=2131889731;
        public static int testpaper_right_question=2131889732;
        public static int testpaper_score=2131889733;
        public static int testpaper_time=2131889734;
        public static int text_placeholder_covert_code=2131889735;
        public static int third_bind=2131889737;

        private string() {}
    }

    public static final class style {
        public static int AnimBottom=2131951620;
        public static int AppThemeNoActionBar=2131951635;
        public static int BottomLine=2131951958;
        public static int BottomSheetDialogAnimation=2131951959;
        public static int Button_Confirm=2131951960;
        public static int DialogFullScreen=2131951967;
        public static int DialogFullscreen=2131951968;
        public static int DialogWindowAnimationAlpha=2131951970;
        public static int WeldemexAppTheme=2131951971;

        public static int ItemBankTabLayout=2131951981;
        public static int LoadDialogTheme=2131951987;
        public static int Login_Edit=2131951988;

        public static int PopDialogTheme=2131952041;
        public static int PopDialogTheme2=2131952042;

        public static int RightSheetDialogAnimation=2131952044;

        public static int SlideToWindowAnimTheme=2131952124;

        public static int StarStyle=2131952126;
        public static int TabLayoutStyle=2131952127;
        public static int ThemeSimplePlayer=2131952476;

        public static int TitleIndeterminateProgress=2131952478;
        public static int ToolBarStyle=2131952479;

        public static int WindowZoomAnimation=2131952873;

        public static int common_tv_fonts=2131952884;
        public static int dialog_custom=2131952886;
        public static int dividerStyle=2131952887;
        public static int edittext_style=2131952888;
        public static int weldemexTheme=2131952889;

        public static int mineFeatureItemStyle=2131953015;

        public static int tab_text_unselect_style=2131953022;
        public static int tv_title_style=2131953023;

        private style() {}
    }

    public static final class styleable {
        public static int[] ArcView={2130968659,2130968661,2130968662,2130968663,2130969413,2130970512};
        public static int ArcView_arcHeight=0;
        public static int ArcView_arc_show_vip_card=1;
        public static int ArcView_arc_vip_action=2;
        public static int ArcView_arc_vip_text=3;
        public static int ArcView_end_color=4;
        public static int ArcView_start_color=5;

        public static int[] CleanEyeEditTextView={2130968579,2130968580,2130969050,2130969178,2130969713,2130970531,2130970669,
                2130970846};
        public static int CleanEyeEditTextView_BtnSpacing=0;
        public static int CleanEyeEditTextView_BtnWidth=1;
        public static int CleanEyeEditTextView_borderStyle=2;
        public static int CleanEyeEditTextView_clearDrawable=3;
        public static int CleanEyeEditTextView_invisibleDrawable=4;
        public static int CleanEyeEditTextView_styleColor=5;
        public static int CleanEyeEditTextView_textRightPadding=6;
        public static int CleanEyeEditTextView_visibleDrawable=7;

        public static int[] CourseMenuButton={2130969100,2130969101,2130969102,2130969103,2130969693,2130969694,2130969695};
        public static int CourseMenuButton_button_image=0;
        public static int CourseMenuButton_button_text=1;
        public static int CourseMenuButton_button_text_color=2;
        public static int CourseMenuButton_button_text_size=3;
        public static int CourseMenuButton_image_background=4;
        public static int CourseMenuButton_image_color=5;
        public static int CourseMenuButton_image_size=6;

        public static int[] ESExpandableTextView={2130968645,2130968646,2130969201,2130969203,2130969429,2130969430,2130969992};
        public static int ESExpandableTextView_animAlphaStart=0;
        public static int ESExpandableTextView_animDuration=1;
        public static int ESExpandableTextView_collapseDrawable=2;
        public static int ESExpandableTextView_collapseText=3;
        public static int ESExpandableTextView_expandDrawable=4;
        public static int ESExpandableTextView_expandText=5;
        public static int ESExpandableTextView_maxCollapsedLines=6;

        public static int[] ESLabelView={2130968686,2130969361,2130969775,2130969776,2130969778,2130969779,2130969780,2130969781,
                2130970139,2130970140,2130970141,2130970142,2130970673};
        public static int ESLabelView_backgroundColor=0;
        public static int ESLabelView_direction=1;
        public static int ESLabelView_labelBottomPadding=2;
        public static int ESLabelView_labelCenterPadding=3;
        public static int ESLabelView_labelText=4;
        public static int ESLabelView_labelTextColor=5;
        public static int ESLabelView_labelTextSize=6;
        public static int ESLabelView_labelTopPadding=7;
        public static int ESLabelView_num=8;
        public static int ESLabelView_numColor=9;
        public static int ESLabelView_numSize=10;
        public static int ESLabelView_numStyle=11;
        public static int ESLabelView_textStyle=12;

        public static int[] ESLoginTextSwitch={2130969924,2130969925};
        public static int ESLoginTextSwitch_lts_focused=0;
        public static int ESLoginTextSwitch_lts_text=1;

        public static int[] ESProgressBar={2130970188};
        public static int ESProgressBar_percent_size=0;

        public static int[] ESRadioGroup={2130969725};
        public static int ESRadioGroup_isMultiple=0;

        public static int[] ESSelectButton={2130970317,2130970318,2130970319,2130970320,2130970321,2130970322,2130970323};
        public static int ESSelectButton_sb_image=0;
        public static int ESSelectButton_sb_image_size=1;
        public static int ESSelectButton_sb_normal_color=2;
        public static int ESSelectButton_sb_select_color=3;
        public static int ESSelectButton_sb_selected=4;
        public static int ESSelectButton_sb_text=5;
        public static int ESSelectButton_sb_text_size=6;

        public static int[] ESShadowLayout={2130969647,2130969648,2130969649,2130969650,2130969651,2130969652,2130969653,2130969654,
                2130969655,2130969656};
        public static int ESShadowLayout_hl_bottomShow=0;
        public static int ESShadowLayout_hl_cornerRadius=1;
        public static int ESShadowLayout_hl_dx=2;
        public static int ESShadowLayout_hl_dy=3;
        public static int ESShadowLayout_hl_leftShow=4;
        public static int ESShadowLayout_hl_rightShow=5;
        public static int ESShadowLayout_hl_shadowBackColor=6;
        public static int ESShadowLayout_hl_shadowColor=7;
        public static int ESShadowLayout_hl_shadowLimit=8;
        public static int ESShadowLayout_hl_topShow=9;

        public static int[] ESTaskFinishButton={2130969467};
        public static int ESTaskFinishButton_finish=0;

        public static int[] EasyRecyclerView={2130969845,2130969846,2130969866,2130970280,2130970281,2130970282,2130970283,2130970284,
                2130970285,2130970330,2130970331};
        public static int EasyRecyclerView_layout_empty=0;
        public static int EasyRecyclerView_layout_error=1;
        public static int EasyRecyclerView_layout_progress=2;
        public static int EasyRecyclerView_recyclerClipToPadding=3;
        public static int EasyRecyclerView_recyclerPadding=4;
        public static int EasyRecyclerView_recyclerPaddingBottom=5;
        public static int EasyRecyclerView_recyclerPaddingLeft=6;
        public static int EasyRecyclerView_recyclerPaddingRight=7;
        public static int EasyRecyclerView_recyclerPaddingTop=8;
        public static int EasyRecyclerView_scrollbarStyle=9;
        public static int EasyRecyclerView_scrollbars=10;

        public static int[] WeldeMexImageText={2130968581,2130968582,2130968583,2130968584,2130968585,2130968586,2130968587,2130968588};
        public static int WeldeMexImageText_WeldeMexImageText_image_height=0;
        public static int WeldeMexImageText_WeldeMexImageText_image_normal=1;
        public static int WeldeMexImageText_WeldeMexImageText_image_pressed=2;
        public static int WeldeMexImageText_WeldeMexImageText_image_width=3;
        public static int WeldeMexImageText_WeldeMexImageText_text=4;
        public static int WeldeMexImageText_WeldeMexImageText_text_color_normal=5;
        public static int WeldeMexImageText_WeldeMexImageText_text_color_pressed=6;
        public static int WeldeMexImageText_WeldeMexImageText_text_size=7;

        public static int[] WeldeMexLoadingButton={2130969709,2130969710,2130969899,2130969900,2130970543};
        public static int WeldeMexLoadingButton_init_background=0;
        public static int WeldeMexLoadingButton_init_text=1;
        public static int WeldeMexLoadingButton_loading_background=2;
        public static int WeldeMexLoadingButton_loading_text=3;
        public static int WeldeMexLoadingButton_success_text=4;

        public static int[] WeldeMexTextBtn={2130969510,2130969670,2130969677,2130969678,2130969679,2130970606,2130970677};
        public static int WeldeMexTextBtn_fontColor=0;
        public static int WeldeMexTextBtn_iconSizeScale=1;
        public static int WeldeMexTextBtn_icon_normal=2;
        public static int WeldeMexTextBtn_icon_select=3;
        public static int WeldeMexTextBtn_icon_size=4;
        public static int WeldeMexTextBtn_text=5;
        public static int WeldeMexTextBtn_text_size=6;

        public static int[] FancyButtonsAttrs={2130969047,2130969347,2130969508,2130969512,2130969513,2130969664,2130969667,2130969668,
                2130970180,2130970270,2130970650,2130970655,2130970670,2130970672};
        public static int FancyButtonsAttrs_borderColor=0;
        public static int FancyButtonsAttrs_defaultColor=1;
        public static int FancyButtonsAttrs_focusColor=2;
        public static int FancyButtonsAttrs_fontIconResource=3;
        public static int FancyButtonsAttrs_fontIconSize=4;
        public static int FancyButtonsAttrs_iconFont=5;
        public static int FancyButtonsAttrs_iconPosition=6;
        public static int FancyButtonsAttrs_iconResource=7;
        public static int FancyButtonsAttrs_pba_borderWidth=8;
        public static int FancyButtonsAttrs_radius=9;
        public static int FancyButtonsAttrs_textColor=10;
        public static int FancyButtonsAttrs_textFont=11;
        public static int FancyButtonsAttrs_textSize=12;
        public static int FancyButtonsAttrs_textStr=13;

        public static int[] FlowLayout={16842927,2130969752,2130969882,2130969995};
        public static int FlowLayout_android_gravity=0;
        public static int FlowLayout_itemSpacing=1;
        public static int FlowLayout_lineSpacing=2;
        public static int FlowLayout_maxLine=3;

        public static int[] GoodsCategoryTab={2130970596,2130970597,2130970598,2130970599,2130970600,2130970601};
        public static int GoodsCategoryTab_tab_normal_icon=0;
        public static int GoodsCategoryTab_tab_selected_icon=1;
        public static int GoodsCategoryTab_tab_text=2;
        public static int GoodsCategoryTab_tab_text_normal_color=3;
        public static int GoodsCategoryTab_tab_text_selected_color=4;
        public static int GoodsCategoryTab_tab_text_size=5;

        public static int[] LabelView={2130969926,2130969927,2130969928,2130969929,2130969930,2130969931,2130969932,2130969933,
                2130969934,2130969935,2130969936};
        public static int LabelView_lv_background_color=0;
        public static int LabelView_lv_fill_size=1;
        public static int LabelView_lv_fill_triangle=2;
        public static int LabelView_lv_gravity=3;
        public static int LabelView_lv_min_size=4;
        public static int LabelView_lv_padding=5;
        public static int LabelView_lv_text=6;
        public static int LabelView_lv_text_all_caps=7;
        public static int LabelView_lv_text_bold=8;
        public static int LabelView_lv_text_color=9;
        public static int LabelView_lv_text_size=10;

        public static int[] MultiTextView={2130969284,2130969718,2130970121,2130970122};
        public static int MultiTextView_contentColor=0;
        public static int MultiTextView_isFirstPadding=1;
        public static int MultiTextView_muiltColor=2;
        public static int MultiTextView_muiltTitle=3;

        public static int[] RTextView={2130968697,2130968698,2130968699,2130969052,2130969053,2130969054,2130969055,2130969056,
                2130969057,2130969058,2130969059,2130969316,2130969317,2130969318,2130969319,2130969320,2130969675,2130969676,
                2130969680,2130969681,2130969682,2130969683,2130970674,2130970675,2130970676,2130970678};
        public static int RTextView_background_normal=0;
        public static int RTextView_background_pressed=1;
        public static int RTextView_background_unable=2;
        public static int RTextView_border_color_normal=3;
        public static int RTextView_border_color_pressed=4;
        public static int RTextView_border_color_unable=5;
        public static int RTextView_border_dash_gap=6;
        public static int RTextView_border_dash_width=7;
        public static int RTextView_border_width_normal=8;
        public static int RTextView_border_width_pressed=9;
        public static int RTextView_border_width_unable=10;
        public static int RTextView_corner_radius=11;
        public static int RTextView_corner_radius_bottom_left=12;
        public static int RTextView_corner_radius_bottom_right=13;
        public static int RTextView_corner_radius_top_left=14;
        public static int RTextView_corner_radius_top_right=15;
        public static int RTextView_icon_direction=16;
        public static int RTextView_icon_height=17;
        public static int RTextView_icon_src_normal=18;
        public static int RTextView_icon_src_pressed=19;
        public static int RTextView_icon_src_unable=20;
        public static int RTextView_icon_width=21;
        public static int RTextView_text_color_normal=22;
        public static int RTextView_text_color_pressed=23;
        public static int RTextView_text_color_unable=24;
        public static int RTextView_text_typeface=25;

        public static int[] SlideView={2130970549,2130970550,2130970551,2130970552,2130970553,2130970554,2130970555,2130970556,
                2130970557,2130970558,2130970559};
        public static int SlideView_sv_animateSlideText=0;
        public static int SlideView_sv_buttonBackgroundColor=1;
        public static int SlideView_sv_buttonImage=2;
        public static int SlideView_sv_buttonImageDisabled=3;
        public static int SlideView_sv_reverseSlide=4;
        public static int SlideView_sv_slideBackgroundColor=5;
        public static int SlideView_sv_slideText=6;
        public static int SlideView_sv_slideTextCenter=7;
        public static int SlideView_sv_slideTextColor=8;
        public static int SlideView_sv_slideTextSize=9;
        public static int SlideView_sv_strokeColor=10;

        public static int[] WheelPicker={2130970856,2130970857,2130970858,2130970859,2130970860,2130970861,2130970862,2130970863,
                2130970864,2130970865,2130970866,2130970867,2130970868,2130970869,2130970870,2130970871,2130970872,2130970873,
                2130970874,2130970875};
        public static int WheelPicker_wheel_atmospheric=0;
        public static int WheelPicker_wheel_curtain=1;
        public static int WheelPicker_wheel_curtain_color=2;
        public static int WheelPicker_wheel_curved=3;
        public static int WheelPicker_wheel_cyclic=4;
        public static int WheelPicker_wheel_data=5;
        public static int WheelPicker_wheel_font_path=6;
        public static int WheelPicker_wheel_indicator=7;
        public static int WheelPicker_wheel_indicator_color=8;
        public static int WheelPicker_wheel_indicator_size=9;
        public static int WheelPicker_wheel_item_align=10;
        public static int WheelPicker_wheel_item_space=11;
        public static int WheelPicker_wheel_item_text_color=12;
        public static int WheelPicker_wheel_item_text_size=13;
        public static int WheelPicker_wheel_maximum_width_text=14;
        public static int WheelPicker_wheel_maximum_width_text_position=15;
        public static int WheelPicker_wheel_same_width=16;
        public static int WheelPicker_wheel_selected_item_position=17;
        public static int WheelPicker_wheel_selected_item_text_color=18;
        public static int WheelPicker_wheel_visible_item_count=19;

        private styleable() {}
    }

    public static final class xml {
        public static int core_plugins=2132082692;

        public static int kuozhi_file_paths=2132082697;
        public static int network_security_config=2132082699;

        public static int plugins=2132082701;

        private xml() {}
    }
}
