package io.sentry.android;

public final class R {
  private R() {
  }

  public static final class anim {
    public static int fragment_fast_out_extra_slow_in = 2130772013;

    private anim() {
    }
  }

  public static final class animator {
    public static int fragment_close_enter = 2130837507;

    public static int fragment_close_exit = 2130837508;

    public static int fragment_fade_enter = 2130837509;

    public static int fragment_fade_exit = 2130837510;

    public static int fragment_open_enter = 2130837511;

    public static int fragment_open_exit = 2130837512;

    private animator() {
    }
  }

  public static final class attr {
    public static int alpha = 2130968642;

    public static int font = 2130969509;

    public static int fontProviderAuthority = 2130969514;

    public static int fontProviderCerts = 2130969515;

    public static int fontProviderFetchStrategy = 2130969516;

    public static int fontProviderFetchTimeout = 2130969517;

    public static int fontProviderPackage = 2130969518;

    public static int fontProviderQuery = 2130969519;

    public static int fontStyle = 2130969521;

    public static int fontVariationSettings = 2130969522;

    public static int fontWeight = 2130969523;

    public static int ttcIndex = 2130970806;

    private attr() {
    }
  }

  public static final class color {
    public static int androidx_core_ripple_material_light = 2131099677;

    public static int androidx_core_secondary_text_default_material_light = 2131099678;

    public static int notification_action_color_filter = 2131101280;

    public static int notification_icon_bg_color = 2131101281;

    public static int ripple_material_light = 2131101365;

    public static int secondary_text_default_material_light = 2131101375;

    private color() {
    }
  }

  public static final class dimen {
    public static int compat_button_inset_horizontal_material = 2131165471;

    public static int compat_button_inset_vertical_material = 2131165472;

    public static int compat_button_padding_horizontal_material = 2131165473;

    public static int compat_button_padding_vertical_material = 2131165474;

    public static int compat_control_corner_material = 2131165475;

    public static int compat_notification_large_icon_max_height = 2131165476;

    public static int compat_notification_large_icon_max_width = 2131165477;

    public static int notification_action_icon_size = 2131166882;

    public static int notification_action_text_size = 2131166883;

    public static int notification_big_circle_margin = 2131166884;

    public static int notification_content_margin_start = 2131166885;

    public static int notification_large_icon_height = 2131166886;

    public static int notification_large_icon_width = 2131166887;

    public static int notification_main_column_padding_top = 2131166888;

    public static int notification_media_narrow_margin = 2131166889;

    public static int notification_right_icon_size = 2131166890;

    public static int notification_right_side_padding_top = 2131166891;

    public static int notification_small_icon_background_padding = 2131166892;

    public static int notification_small_icon_size_as_large = 2131166893;

    public static int notification_subtext_size = 2131166894;

    public static int notification_top_pad = 2131166895;

    public static int notification_top_pad_large_text = 2131166896;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int notification_action_background = 2131233381;

    public static int notification_bg = 2131233382;

    public static int notification_bg_low = 2131233383;

    public static int notification_bg_low_normal = 2131233384;

    public static int notification_bg_low_pressed = 2131233385;

    public static int notification_bg_normal = 2131233386;

    public static int notification_bg_normal_pressed = 2131233387;

    public static int notification_icon_background = 2131233389;

    public static int notification_template_icon_bg = 2131233391;

    public static int notification_template_icon_low_bg = 2131233392;

    public static int notification_tile_bg = 2131233393;

    public static int notify_panel_notification_icon_bg = 2131233395;

    private drawable() {
    }
  }

  public static final class id {
    public static int accessibility_action_clickable_span = 2131296310;

    public static int accessibility_custom_action_0 = 2131296311;

    public static int accessibility_custom_action_1 = 2131296312;

    public static int accessibility_custom_action_10 = 2131296313;

    public static int accessibility_custom_action_11 = 2131296314;

    public static int accessibility_custom_action_12 = 2131296315;

    public static int accessibility_custom_action_13 = 2131296316;

    public static int accessibility_custom_action_14 = 2131296317;

    public static int accessibility_custom_action_15 = 2131296318;

    public static int accessibility_custom_action_16 = 2131296319;

    public static int accessibility_custom_action_17 = 2131296320;

    public static int accessibility_custom_action_18 = 2131296321;

    public static int accessibility_custom_action_19 = 2131296322;

    public static int accessibility_custom_action_2 = 2131296323;

    public static int accessibility_custom_action_20 = 2131296324;

    public static int accessibility_custom_action_21 = 2131296325;

    public static int accessibility_custom_action_22 = 2131296326;

    public static int accessibility_custom_action_23 = 2131296327;

    public static int accessibility_custom_action_24 = 2131296328;

    public static int accessibility_custom_action_25 = 2131296329;

    public static int accessibility_custom_action_26 = 2131296330;

    public static int accessibility_custom_action_27 = 2131296331;

    public static int accessibility_custom_action_28 = 2131296332;

    public static int accessibility_custom_action_29 = 2131296333;

    public static int accessibility_custom_action_3 = 2131296334;

    public static int accessibility_custom_action_30 = 2131296335;

    public static int accessibility_custom_action_31 = 2131296336;

    public static int accessibility_custom_action_4 = 2131296337;

    public static int accessibility_custom_action_5 = 2131296338;

    public static int accessibility_custom_action_6 = 2131296339;

    public static int accessibility_custom_action_7 = 2131296340;

    public static int accessibility_custom_action_8 = 2131296341;

    public static int accessibility_custom_action_9 = 2131296342;

    public static int action_container = 2131296355;

    public static int action_divider = 2131296357;

    public static int action_image = 2131296358;

    public static int action_text = 2131296365;

    public static int actions = 2131296366;

    public static int async = 2131296464;

    public static int blocking = 2131296828;

    public static int chronometer = 2131297048;

    public static int dialog_button = 2131297244;

    public static int forever = 2131297658;

    public static int fragment_container_view_tag = 2131297684;

    public static int icon = 2131298066;

    public static int icon_group = 2131298072;

    public static int info = 2131298162;

    public static int italic = 2131298178;

    public static int line1 = 2131298641;

    public static int line3 = 2131298642;

    public static int normal = 2131299206;

    public static int notification_background = 2131299209;

    public static int notification_main_column = 2131299210;

    public static int notification_main_column_container = 2131299211;

    public static int right_icon = 2131299675;

    public static int right_side = 2131299676;

    public static int special_effects_controller_view_tag = 2131300072;

    public static int tag_accessibility_actions = 2131300177;

    public static int tag_accessibility_clickable_spans = 2131300178;

    public static int tag_accessibility_heading = 2131300179;

    public static int tag_accessibility_pane_title = 2131300180;

    public static int tag_screen_reader_focusable = 2131300184;

    public static int tag_transition_group = 2131300186;

    public static int tag_unhandled_key_event_manager = 2131300187;

    public static int tag_unhandled_key_listeners = 2131300188;

    public static int text = 2131300208;

    public static int text2 = 2131300209;

    public static int time = 2131300235;

    public static int title = 2131300248;

    public static int view_tree_lifecycle_owner = 2131301415;

    public static int view_tree_saved_state_registry_owner = 2131301417;

    public static int view_tree_view_model_store_owner = 2131301418;

    public static int visible_removing_fragment_view_tag = 2131301427;

    private id() {
    }
  }

  public static final class integer {
    public static int status_bar_notification_info_maxnum = 2131361867;

    private integer() {
    }
  }

  public static final class layout {
    public static int custom_dialog = 2131493241;

    public static int notification_action = 2131494036;

    public static int notification_action_tombstone = 2131494037;

    public static int notification_template_custom_big = 2131494045;

    public static int notification_template_icon_group = 2131494046;

    public static int notification_template_part_chronometer = 2131494050;

    public static int notification_template_part_time = 2131494051;

    private layout() {
    }
  }

  public static final class string {
    public static int status_bar_notification_info_overflow = 2131889583;

    private string() {
    }
  }

  public static final class style {
    public static int TextAppearance_Compat_Notification = 2131952176;

    public static int TextAppearance_Compat_Notification_Info = 2131952177;

    public static int TextAppearance_Compat_Notification_Line2 = 2131952179;

    public static int TextAppearance_Compat_Notification_Time = 2131952182;

    public static int TextAppearance_Compat_Notification_Title = 2131952184;

    public static int Widget_Compat_NotificationActionContainer = 2131952554;

    public static int Widget_Compat_NotificationActionText = 2131952555;

    private style() {
    }
  }

  public static final class styleable {
    public static int[] ColorStateListItem = new int[]{16843173, 16843551, 16844359, 2130968642, 2130969773};

    public static int ColorStateListItem_alpha = 3;

    public static int ColorStateListItem_android_alpha = 1;

    public static int ColorStateListItem_android_color = 0;

    public static int ColorStateListItem_android_lStar = 2;

    public static int ColorStateListItem_lStar = 4;

    public static int[] FontFamily = new int[]{2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969519, 2130969520};

    public static int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969509, 2130969521, 2130969522, 2130969523, 2130970806};

    public static int FontFamilyFont_android_font = 0;

    public static int FontFamilyFont_android_fontStyle = 2;

    public static int FontFamilyFont_android_fontVariationSettings = 4;

    public static int FontFamilyFont_android_fontWeight = 1;

    public static int FontFamilyFont_android_ttcIndex = 3;

    public static int FontFamilyFont_font = 5;

    public static int FontFamilyFont_fontStyle = 6;

    public static int FontFamilyFont_fontVariationSettings = 7;

    public static int FontFamilyFont_fontWeight = 8;

    public static int FontFamilyFont_ttcIndex = 9;

    public static int FontFamily_fontProviderAuthority = 0;

    public static int FontFamily_fontProviderCerts = 1;

    public static int FontFamily_fontProviderFetchStrategy = 2;

    public static int FontFamily_fontProviderFetchTimeout = 3;

    public static int FontFamily_fontProviderPackage = 4;

    public static int FontFamily_fontProviderQuery = 5;

    public static int FontFamily_fontProviderSystemFontFamily = 6;

    public static int[] Fragment = new int[]{16842755, 16842960, 16842961};

    public static int Fragment_android_id = 1;

    public static int Fragment_android_name = 0;

    public static int Fragment_android_tag = 2;

    public static int[] FragmentContainerView = new int[]{16842755, 16842961};

    public static int FragmentContainerView_android_name = 0;

    public static int FragmentContainerView_android_tag = 1;

    public static int[] GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    public static int GradientColorItem_android_color = 0;

    public static int GradientColorItem_android_offset = 1;

    public static int[] GradientColorItem = new int[]{16843173, 16844052};

    public static int GradientColor_android_centerColor = 7;

    public static int GradientColor_android_centerX = 3;

    public static int GradientColor_android_centerY = 4;

    public static int GradientColor_android_endColor = 1;

    public static int GradientColor_android_endX = 10;

    public static int GradientColor_android_endY = 11;

    public static int GradientColor_android_gradientRadius = 5;

    public static int GradientColor_android_startColor = 0;

    public static int GradientColor_android_startX = 8;

    public static int GradientColor_android_startY = 9;

    public static int GradientColor_android_tileMode = 6;

    public static int GradientColor_android_type = 2;

    private styleable() {
    }
  }
}
