package com.dralevel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yuepao.yuehui.momo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "oppo0318";
  public static final int VERSION_CODE = 2019;
  public static final String VERSION_NAME = "12.1.9";
  public static final int SERVER_TYPE = 0;
}
