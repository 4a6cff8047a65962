// Stand-in for the backend SDK (not available): the subscriber's account and its current profile.
package tv.caldalin.android.sdk.sdp.objects;

public class ServiceAccount {
    private final ServiceAccountState serviceAccountState;
    private final Profile profile;

    public ServiceAccount(ServiceAccountState serviceAccountState, Profile profile) {
        this.serviceAccountState = serviceAccountState;
        this.profile = profile;
    }

    public ServiceAccountState getServiceAccountState() {
        return serviceAccountState;
    }

    public Profile getProfile() {
        return profile;
    }
}
