// Stand-in for the backend SDK (not available): readable names of device type codes.
package tv.caldalin.android.sdk.sdp.objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UnsupportedDeviceTypes {
    /** SMART_TV becomes "Smart tv". */
    public static List<String> getMappedUnsupportedDeviceTypes(List<String> types) {
        List<String> names = new ArrayList<>();
        for (String type : types) {
            String name = type.replace('_', ' ').toLowerCase(Locale.ROOT);
            names.add(name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1));
        }
        return names;
    }
}
