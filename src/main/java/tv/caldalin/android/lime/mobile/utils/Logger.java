/*
 * A static, non-instantiable wrapper around Log.i, gated by a BuildConfig flag that is checked on
 * each call.
 */
package tv.caldalin.android.lime.mobile.utils;

import android.util.Log;

import tv.caldalin.android.lime.mobile.BuildConfig;

public final class Logger {
    private Logger() {
    }

    /** Logs only in builds with LOGGER_USE. */
    public static void i(String tag, String message) {
        if (BuildConfig.LOGGER_USE) {
            Log.i(tag, message);
        }
    }
}
