package tv.caldalin.android.lime.mobile.managers;

import tv.caldalin.android.lime.mobile.utils.PreferenceUtils;

/**
 * Keeps the bitrate chosen for each item, keyed by its id and a second id.
 */
public class BitrateManager {

    public void saveBitrate(long id, long secondId, int bitrate) {
        PreferenceUtils.putInt("bitrate_" + id + "_" + secondId, bitrate);
    }

    /** -1 when nothing is saved. */
    public int getBitrateForItem(long id, long secondId) {
        return PreferenceUtils.getInt("bitrate_" + id + "_" + secondId, -1);
    }
}
