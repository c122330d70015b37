package dev.onhit.theyarecoming;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "dev.onhit.theyarecoming";
  public static final String BUILD_TYPE = "debug";
  public static final String VERSION_NAME = "1.15.1";
  public static final int VERSION_CODE = 56;
}
