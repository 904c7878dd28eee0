package com.solleza.colors;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solleza.colors";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_TIME = "2026/05/14";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.2";
}
