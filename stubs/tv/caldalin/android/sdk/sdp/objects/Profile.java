// Stand-in for the backend SDK (not available): a viewer profile of the account.
package tv.caldalin.android.sdk.sdp.objects;

public class Profile {
    private final long id;
    private final long maxAccessLevel;

    public Profile(long id, long maxAccessLevel) {
        this.id = id;
        this.maxAccessLevel = maxAccessLevel;
    }

    public long getId() {
        return id;
    }

    /** Content with a higher access level is hidden from this profile. */
    public long getMaxAccessLevel() {
        return maxAccessLevel;
    }
}
