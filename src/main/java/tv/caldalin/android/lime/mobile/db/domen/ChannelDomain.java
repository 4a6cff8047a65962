/*
 * Wraps an SDK Channel as the app's channel type.
 */
package tv.caldalin.android.lime.mobile.db.domen;

import tv.caldalin.android.sdk.sdp.objects.Channel;

public class ChannelDomain {
    public final Channel channel;

    public ChannelDomain(Channel channel) {
        this.channel = channel;
    }
}
