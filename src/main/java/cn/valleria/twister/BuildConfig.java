package cn.valleria.twister;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.valleria.twister";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yyb";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.3";
}
