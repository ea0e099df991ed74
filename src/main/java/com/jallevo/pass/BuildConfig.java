package com.jallevo.pass;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jallevo.pass";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.7.9";
  public static final int VERSION_CODE = 1079001;
}
