package com.alrerex.fingercalculator;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tupe.love.test.fingerprint.scanner";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "loveTestFingerprintScanner";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.1";
}
