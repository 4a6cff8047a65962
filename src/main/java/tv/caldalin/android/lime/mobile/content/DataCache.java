package tv.caldalin.android.lime.mobile.content;

import tv.caldalin.android.sdk.sdp.objects.Profile;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccount;

public final class DataCache {
    private static final DataCache inst = new DataCache();

    private DataCache() {
    }

    public static DataCache getInst() {
        return inst;
    }

    /** The profile of the signed-in account, or null when there is none. */
    public Profile getCurProfile() {
        ServiceAccount account = MetaDataManager.getServiceAccount();
        return account != null ? account.getProfile() : null;
    }
}
