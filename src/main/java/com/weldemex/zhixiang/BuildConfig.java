package com.weldemex.zhixiang;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.weldemex.zhixiang";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "zhixiang";

  public static final int VERSION_CODE = 281;

  public static final String VERSION_NAME = "4.15.13";

  public static final String VERSION_TYPE = "release";

  public static final String UPDATE_CODE = "zhixiang";

  public static final String rightCer = "31:E1:BB:53:5A:C4:15:06:43:7F:56:DA:0D:34:5B:75:BF:C7:37:3C";
}
