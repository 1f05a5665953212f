package com.raltazo.kids;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.appware.ddl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ddl";
  public static final int VERSION_CODE = 44;
  public static final String VERSION_NAME = "1.9.8.1";
  public static final String BASE_URL = System.getProperty("care.baseUrl", "https://api.carecenter.example/CareService/iCareService.svc/");
}
