// Stand-in for the backend SDK (not available): a set-top box of the account.
package tv.caldalin.android.sdk.sdp.objects;

public class Device {
}
