/*
 * Shows a short toast from a string resource. Call it on a thread with a looper.
 */
package tv.caldalin.android.lime.mobile.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }
}
