/*
 * Reads and writes typed values in the app's private "settings" SharedPreferences file, fetched
 * from the application instance on every call. It also derives player values from them. Writes use
 * apply, so they reach memory at once and disk later. Several getters fall back to BuildConfig
 * defaults while their key has never been stored.
 */
package tv.caldalin.android.lime.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import tv.caldalin.android.lime.mobile.BuildConfig;
import tv.caldalin.android.lime.mobile.app.BaseApp;
import tv.caldalin.android.smartplayer.model.PlayerSettings;

/**
 * The app's settings, in one preferences file.
 */
public final class PreferenceUtils {
    public static final String KEY_USE_SMART_MEDIA = "key_use_smart_media";
    public static final String KEY_ADD_CSI_TO_URL = "key_add_csi_to_url";
    /** Pairs "quality=alias" separated by commas, such as "1080p=Full HD,720p=HD". */
    public static final String KEY_VIDEO_QUALITIES_ALIAS_NAMES = "key_video_qualities_alias_names";
    public static final String KEY_BANDWIDTH_ESTIMATE_WIFI = "key_default_bandwidth_estimate_wifi";
    public static final String KEY_BANDWIDTH_ESTIMATE_CELLULAR = "key_default_bandwidth_estimate_cellular";

    private PreferenceUtils() {
    }

    /**
     * Looked up on every call. The platform returns the same instance for a file name. The tests'
     * denyLiveOutsideNetwork writes to this same file.
     */
    private static SharedPreferences preferences() {
        return BaseApp.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return preferences().contains(key);
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply returns before the disk write, yet a getString right after already sees the new
        // value.
        preferences().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public static PlayerSettings getPlayerSettings() {
        // Only the CSI flag is carried, and it is off while the key is unset.
        return new PlayerSettings(getBoolean(KEY_ADD_CSI_TO_URL, false));
    }

    public static HashMap<String, String> getVideoQualitiesAliasNames() {
        HashMap<String, String> aliases = new HashMap<>();
        // An unset key gives an empty string, which splits into one empty piece and yields an
        // empty map.
        for (String pair : getString(KEY_VIDEO_QUALITIES_ALIAS_NAMES, "").split(",")) {
            // The limit of 2 keeps any further '=' in the alias, so "a=b=c" maps "a" to "b=c".
            // Pieces without '=' are skipped, and a repeated quality keeps its last alias.
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                // Spaces around commas and '=' are dropped, so " 720p = HD" maps "720p" to "HD".
                aliases.put(parts[0].trim(), parts[1].trim());
            }
        }
        return aliases;
    }

    public static boolean isUseSmartMedia() {
        // A stored value replaces the build default only once the key exists.
        return getBoolean(KEY_USE_SMART_MEDIA, BuildConfig.USE_SMART_MEDIA);
    }

    public static int getDefaultBandwidthEstimateWiFi() {
        return getInt(KEY_BANDWIDTH_ESTIMATE_WIFI, BuildConfig.DEFAULT_BANDWIDTH_ESTIMATE_WIFI);
    }

    public static int getDefaultBandwidthEstimateCellular() {
        return getInt(KEY_BANDWIDTH_ESTIMATE_CELLULAR, BuildConfig.DEFAULT_BANDWIDTH_ESTIMATE_CELLULAR);
    }
}
