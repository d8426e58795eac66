package top.i97.pelvevan;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "top.i97.pelvevan";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "top.i97.pelvevan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "1.0.8-stable";
}
