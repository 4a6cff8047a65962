/*
 * Wraps one network recording from the SDK and defines the states that its status number stands
 * for.
 */
package tv.caldalin.android.lime.mobile.db.domen;

import tv.caldalin.android.sdk.sdp.objects.NPVRRecord;

public class RecordedProgramDomain {

    /** Record states; a record's status number is the ordinal. */
    public enum NPVRStatus {
        /**
         * Ordinal 0. Stored rows keep the ordinal, so reordering these constants changes what
         * existing rows mean.
         */
        SCHEDULED,
        ACTIVE,
        RECORDED
    }

    public final NPVRRecord npvrRecord;

    public RecordedProgramDomain(NPVRRecord npvrRecord) {
        this.npvrRecord = npvrRecord;
    }

    public NPVRRecord getNpvrRecord() {
        return npvrRecord;
    }
}
