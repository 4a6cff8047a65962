/*
 * Checks a content item's access level against the maximum of the current profile, which is read
 * from DataCache on every call.
 */
package tv.caldalin.android.lime.mobile.utils;

import android.content.Context;

import tv.caldalin.android.lime.mobile.content.DataCache;
import tv.caldalin.android.sdk.sdp.objects.Profile;

public final class AccessLevelUtils {

    public enum AccessLevelState {
        ACCESS,
        BLOCKED_BY_MAX_ACCESS_LEVEL
    }

    private AccessLevelUtils() {
    }

    /** Content above the current profile's maximum access level is blocked. */
    public static AccessLevelState isAccessByAccessLevel(Context context, long accessLevelId) {
        Profile profile = DataCache.getInst().getCurProfile();
        // Without a profile nothing is blocked. The comparison is strict, so with a maximum of 16,
        // level 16 plays and level 17 is blocked.
        return profile != null && accessLevelId > profile.getMaxAccessLevel()
                ? AccessLevelState.BLOCKED_BY_MAX_ACCESS_LEVEL : AccessLevelState.ACCESS;
    }
}
