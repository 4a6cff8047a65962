// Stand-in for the backend SDK (not available): the account, its network check and its stored
// audio track choices, kept in memory. It starts signed in as an unpaid account (BLOCKED, with a
// plain profile); only a test's or a try's own call sets another account, or the network.
package tv.caldalin.android.sdk.sdp.dao;

import java.util.HashMap;
import java.util.Map;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.Profile;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccount;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;

public class AccountDAO {
    private ServiceAccount serviceAccount = new ServiceAccount(ServiceAccountState.BLOCKED, new Profile(1, Long.MAX_VALUE));
    private Boolean homeNetwork;
    private final Map<String, String> audioTracks = new HashMap<>();

    public synchronized ServiceAccount getServiceAccount() {
        return serviceAccount;
    }

    public synchronized void setServiceAccount(ServiceAccount serviceAccount) {
        this.serviceAccount = serviceAccount;
    }

    /** Whether the device is inside the operator's network; null while that is not known. */
    public synchronized Boolean isHomeNetwork() {
        return homeNetwork;
    }

    public synchronized void setHomeNetwork(Boolean homeNetwork) {
        this.homeNetwork = homeNetwork;
    }

    public synchronized void saveAudioTrack(long profileId, long contentId, String contentType, String langCode) throws SdkException {
        checkAccount();
        audioTracks.put(profileId + "/" + contentType + "/" + contentId, langCode);
    }

    public synchronized String getAudioTrack(long profileId, long contentId, String contentType) {
        return audioTracks.get(profileId + "/" + contentType + "/" + contentId);
    }

    synchronized void checkAccount() throws SdkException {
        if (serviceAccount == null) {
            throw new SdkException("not authorized");
        }
    }
}
