// Stand-in for the backend SDK (not available): kinds of service.
package tv.caldalin.android.sdk.sdp.objects;

public enum ServiceType {
    CHANNELPACKAGE,
    NPVRCHANNELPACKAGE
}
