package com.alnefen.archmage;

/**
 * <p>auto generated</p>
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String APPLICATION_ID = "com.alnefen.archmage";

  public static final String BUILD_TYPE = "debug";

  public static final String FLAVOR = "xiaomi";

  public static final int VERSION_CODE = 21012202;

  public static final String VERSION_NAME = "1.00.20";

  public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";

  public static final boolean LOG_ENABLE = true;
}
