/*
 * Answers whether the active network is Wi-Fi or cellular, querying the connectivity service anew
 * on each call.
 */
package tv.caldalin.android.lime.mobile.managers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectNetworkManager {

    public boolean isWifiConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public boolean isCellularConnected(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    private boolean isConnected(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // False with no active network, when it is not connected, or when it is of the other type.
        // For example, connected Wi-Fi makes isCellularConnected false.
        return info != null && info.isConnected() && info.getType() == type;
    }
}
