package lt.cyvania.vimpelcom;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "lt.cyvania.vimpelcom.kg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "vimpelcom1";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.0";
  public static final String SUPPORTED_LANGUAGES = "native en ru";
  public static final String GOOGLE_ANALYTICS = "UA-00000000-0";
}
