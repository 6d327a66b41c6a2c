package com.weldemex.tenantsdk;

public final class R {
  private R() {
  }

  public static final class color {
    private color() {
    }

    public static int black = 2131099888;

    public static int purple_200 = 2131101357;

    public static int purple_500 = 2131101358;

    public static int purple_700 = 2131101359;

    public static int teal_200 = 2131101416;

    public static int teal_700 = 2131101417;

    public static int white = 2131101468;
  }

  public static final class drawable {
    private drawable() {
    }

    public static int ic_launcher_background = 2131232691;

    public static int ic_launcher_foreground = 2131232692;
  }

  public static final class mipmap {
    private mipmap() {
    }

    public static int ic_launcher = 2131689472;

    public static int ic_launcher_round = 2131689473;
  }

  public static final class string {
    private string() {
    }

    public static int app_name = 2131886184;
  }

  public static final class style {
    private style() {
    }

    public static int Theme_KuozhiAndroid = 2131952282;
  }
}
