/*
 * Holds process-wide static configuration that starts from the same release values as the
 * generated build constants and can be replaced at runtime. overrideConfig rewrites the general
 * app fields in one call, and overrideDrmConfig rewrites the four DRM fields. getDrmConfig
 * packages the current DRM fields, so it reflects whichever override ran last.
 */
package tv.caldalin.android.lime.mobile.app;

import tv.caldalin.android.lime.mobile.enums.IEnumUtils;
import tv.caldalin.android.smartplayer.enums.EAppVariant;
import tv.caldalin.android.smartplayer.model.DrmConfig;

/**
 * Mutable build configuration values that can be overridden at runtime.
 */

@SuppressWarnings({"WeakerAccess", "CanBeFinal", "unused", "PointlessBooleanExpression"})
public class BaseBuildConfigConstants {
  public static boolean FONT_ENABLE = false;
  public static String VERSION_NAME = "5.19.49";
  public static int VERSION_CODE = 1167;
  // Backend address (http/https)
  public static String DEFAULT_SERVER_URL = "https://portal.example";
  public static String MOVIE_SERVER = "http://media.example/hls";
  public static String APP_MODE = "TABLET_MODE";
  public static String CACHE_NAME = "lime";
  // Has no initializer, so it stays null until overrideConfig parses a variant string.
  public static EAppVariant APP_VARIANT;
  public static String DEFAULT_LANG = "system";
  public static boolean ONE_APP_MODE = false;
  // Empty until overrideConfig supplies a value; buildAuthority can produce one from a package
  // name.
  public static String AUTHORITY = "";
  // Base DRM params
  public static String DRM_KEY_PATH = "server_moyo.pub";
  public static String DRM_ID_KEY = "3003";
  public static String DRM_SERVER_URL = "http://license.example/drm/";
  public static String DRM_CLIENT_TYPE = "MOYO-ANDROID";
  public static boolean IS_OTT_AUTH = false;
  // Default preferred audio tracks order
  public static String PREFERRED_AUDIO_TRACKS_ORDER = "";
  public static String DESCRIBED_VIDEO_TRACK = "";
  public static boolean APP_CHECK_WIFI_CONNECTION = false;
  /** Indicates if united catalog logic should be applied */
  public static boolean UNITED_CATALOG = true;

  // Appends ".provider" to the package name, e.g. "tv.starnettv.android" becomes
  // "tv.starnettv.android.provider".
  public static String buildAuthority(String packageName) {
    return String.format("%s.provider", packageName);
  }

  // Replaces only the fields it receives; VERSION_CODE, the DRM fields, the audio and
  // described-video track fields and APP_CHECK_WIFI_CONNECTION keep their prior values. The
  // variant string is matched to an EAppVariant constant ignoring case.
  public static void overrideConfig(String appMode, String appVariant,
                                    boolean oneAppMode, String authority,
                                    boolean isOttAuth, boolean fontEnable,
                                    String defaultServerUrl, String movieServer, String cacheName,
                                    String defaultLang, String versionName, boolean unitedCatalog) {
    APP_MODE = appMode;
    APP_VARIANT = IEnumUtils.valueOfIgnoreCase(EAppVariant.class, appVariant);
    ONE_APP_MODE = oneAppMode;
    AUTHORITY = authority;
    IS_OTT_AUTH = isOttAuth;
    UNITED_CATALOG = unitedCatalog;
    FONT_ENABLE = fontEnable;
    DEFAULT_SERVER_URL = defaultServerUrl;
    MOVIE_SERVER = movieServer;
    CACHE_NAME = cacheName;
    DEFAULT_LANG = defaultLang;
    VERSION_NAME = versionName;
  }

  public static void setAppMode(String appMode) {
    APP_MODE = appMode;
  }

  public static void overrideDrmConfig(String clientType, String idKey, String keyPath, String serverUrl) {

    DRM_CLIENT_TYPE = clientType;
    DRM_ID_KEY = idKey;
    DRM_KEY_PATH = keyPath;
    DRM_SERVER_URL = serverUrl;
  }

  // Creates a new DrmConfig on every call from the current static fields, so values set by
  // overrideDrmConfig only appear in configs built after that call.
  public static DrmConfig getDrmConfig() {
    return new DrmConfig(DRM_CLIENT_TYPE, DRM_ID_KEY, DRM_KEY_PATH, DRM_SERVER_URL);
  }
}
