// Stand-in for the backend SDK (not available): states of an account.
package tv.caldalin.android.sdk.sdp.objects;

public enum ServiceAccountState {
    ACTIVE,
    BLOCKED
}
