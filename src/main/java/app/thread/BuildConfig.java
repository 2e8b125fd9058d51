package app.thread;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.sample.common.thread";
  @Deprecated
  public static final String LEGACY_PACKAGE_NAME = "com.sample.common.thread";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "";
  public static final int INVALID_ID = -1;
  public static final String FLAVOR = "";
}
