package com.weldemex.zhixiang.core;

/**
 * The core module's build values (read by name through commonlib AppUtils.getESBuildConfigValue).
 * POLICY_VERSION is the version of the privacy policy and service terms: raising it asks every
 * user to agree again.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.weldemex.zhixiang.core";

  public static final String BUILD_TYPE = "release";

  public static final int POLICY_VERSION = 1;
}
