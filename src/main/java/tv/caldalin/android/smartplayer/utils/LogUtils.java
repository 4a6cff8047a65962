/*
 * Unconditional info logging through Android's Log, with no build flag.
 */
package tv.caldalin.android.smartplayer.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
