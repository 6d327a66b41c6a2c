package com.weldemex.zhixiang.commonlib;

public final class R {
  private R() {}

  public static final class array {
    public static int jazzy_effects = 2130903048;

    private array() {}
  }

  public static final class attr {
    public static int click_down_alpha = 2130969184;

    public static int dividerColor = 2130969365;

    public static int indicatorColor = 2130969699;

    public static int indicatorHeight = 2130969703;

    public static int jvp_fadeEnabled = 2130969768;

    public static int outlineColor = 2130970154;

    public static int outlineEnabled = 2130970155;

    public static int pst_dividerPadding = 2130970247;

    public static int pst_other_color = 2130970248;

    public static int pst_textAllCaps = 2130970249;

    public static int pst_textColor = 2130970250;

    public static int pst_textSize = 2130970251;

    public static int psts_tabBackground = 2130970252;

    public static int scrollOffset = 2130970329;

    public static int shouldExpand = 2130970375;

    public static int style = 2130970530;

    public static int tabPaddingLeftRight = 2130970585;

    public static int underlineColor = 2130970825;

    public static int underlineHeight = 2130970826;

    private attr() {}
  }

  public static final class color {
    public static int background_tab_pressed = 2131099698;

    public static int holo_blue = 2131100503;

    private color() {}
  }

  public static final class drawable {
    public static int background_tab = 2131230982;

    public static int ic_launcher_background = 2131232691;

    public static int ic_launcher_foreground = 2131232692;

    private drawable() {}
  }

  public static final class id {
    public static int accordion = 2131296343;

    public static int cubein = 2131297193;

    public static int cubeout = 2131297194;

    public static int fliphorizontal = 2131297639;

    public static int flipvertical = 2131297640;

    public static int glide_tag = 2131297778;

    public static int rotatedown = 2131299886;

    public static int rotateup = 2131299887;

    public static int stack = 2131300106;

    public static int standard = 2131300107;

    public static int tablet = 2131300175;

    public static int zoomin = 2131301582;

    public static int zoomout = 2131301583;

    private id() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131689472;

    public static int ic_launcher_round = 2131689473;

    private mipmap() {}
  }

  public static final class string {
    public static int label_calendar_date = 2131888280;

    public static int label_calendar_friday = 2131888281;

    public static int label_calendar_monday = 2131888282;

    public static int label_calendar_month = 2131888283;

    public static int label_calendar_saturday = 2131888284;

    public static int label_calendar_sunday = 2131888285;

    public static int label_calendar_thursday = 2131888286;

    public static int label_calendar_tuesday = 2131888287;

    public static int label_calendar_wednesday = 2131888288;

    public static int label_calendar_yesterday = 2131888289;

    public static int label_days_before = 2131888334;

    public static int label_days_current_time = 2131888335;

    public static int label_days_hour_before = 2131888336;

    public static int label_days_min_before = 2131888337;

    public static int label_time_day = 2131888518;

    public static int label_time_hour = 2131888519;

    public static int label_time_min = 2131888520;

    public static int label_time_second = 2131888521;

    private string() {}
  }

  public static final class style {
    public static int Theme_ZhiXiangAndroid = 2131952360;

    private style() {}
  }

  public static final class styleable {
    public static int JazzyViewPager_jvp_fadeEnabled = 0;

    public static int JazzyViewPager_outlineColor = 1;

    public static int JazzyViewPager_outlineEnabled = 2;

    public static int JazzyViewPager_style = 3;

    public static int PagerSlidingTabStrip_click_down_alpha = 0;

    public static int PagerSlidingTabStrip_dividerColor = 1;

    public static int PagerSlidingTabStrip_indicatorColor = 2;

    public static int PagerSlidingTabStrip_indicatorHeight = 3;

    public static int PagerSlidingTabStrip_pst_dividerPadding = 4;

    public static int PagerSlidingTabStrip_pst_other_color = 5;

    public static int PagerSlidingTabStrip_pst_textAllCaps = 6;

    public static int PagerSlidingTabStrip_pst_textColor = 7;

    public static int PagerSlidingTabStrip_pst_textSize = 8;

    public static int PagerSlidingTabStrip_psts_tabBackground = 9;

    public static int PagerSlidingTabStrip_scrollOffset = 10;

    public static int PagerSlidingTabStrip_shouldExpand = 11;

    public static int PagerSlidingTabStrip_tabPaddingLeftRight = 12;

    public static int PagerSlidingTabStrip_underlineColor = 13;

    public static int PagerSlidingTabStrip_underlineHeight = 14;

    public static int[] JazzyViewPager = {
      2130969768, 2130970154, 2130970155, 2130970530
    };

    public static int[] PagerSlidingTabStrip = {
      2130969184, 2130969365, 2130969699, 2130969703,
      2130970247, 2130970248, 2130970249, 2130970250,
      2130970251, 2130970252, 2130970329, 2130970375, 2130970585,
      2130970825, 2130970826
    };

    private styleable() {}
  }
}
