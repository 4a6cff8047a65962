/*
 * Looks a channel up through ChannelWorker and answers through a callback rather than a return
 * value. The callback is invoked synchronously, once per check, on the caller's thread.
 * Separately, onAccessDenied turns a denial state into a short toast, so a caller can pass the
 * state it received straight to it.
 */
package tv.caldalin.android.lime.mobile.utils;

import android.content.Context;

import tv.caldalin.android.lime.mobile.R;
import tv.caldalin.android.lime.mobile.content.ChannelWorker;
import tv.caldalin.android.sdk.sdp.objects.Channel;

/**
 * Decides whether a channel's content may be played, and tells the viewer why not.
 */
public final class AccessToContentManager {

    /**
     * checkAccessToChannel yields only CHANNEL_ACCESSIBLE or CHANNEL_NOT_AVAILABLE.
     */
    public enum AccessToContentStateForChannel {
        CHANNEL_ACCESSIBLE,
        CHANNEL_NOT_AVAILABLE,
        CHANNEL_BLOCKED_ACCOUNT_STATE_BLOCKED_BY_LOCK_LIVE,
        CHANNEL_BLOCKED_ACCOUNT_STATE_BLOCKED_BY_LOCK_DVR
    }

    public interface IAccessChannelResult {
        void onAccessGranted(AccessToContentStateForChannel result);

        void onAccessDenied(AccessToContentStateForChannel result);
    }

    private AccessToContentManager() {
    }

    /** Granted when the channel is in the channel table and available to the account. */
    public static void checkAccessToChannel(Context context, long channelId, IAccessChannelResult result) {
        Channel channel = ChannelWorker.getChannelById(context, channelId);
        // A channel absent from the lookup and a channel present but unavailable both give
        // CHANNEL_NOT_AVAILABLE, so callers cannot tell the two apart.
        if (channel != null && channel.isAvailable()) {
            result.onAccessGranted(AccessToContentStateForChannel.CHANNEL_ACCESSIBLE);
        } else {
            result.onAccessDenied(AccessToContentStateForChannel.CHANNEL_NOT_AVAILABLE);
        }
    }

    /**
     * Each lock state has its own message. CHANNEL_NOT_AVAILABLE and CHANNEL_ACCESSIBLE both fall
     * through to the generic channel message.
     */
    public static void onAccessDenied(Context context, AccessToContentStateForChannel state) {
        switch (state) {
            case CHANNEL_BLOCKED_ACCOUNT_STATE_BLOCKED_BY_LOCK_LIVE:
                ToastUtils.show(context, R.string.access_denied_lock_live);
                break;
            case CHANNEL_BLOCKED_ACCOUNT_STATE_BLOCKED_BY_LOCK_DVR:
                ToastUtils.show(context, R.string.access_denied_lock_dvr);
                break;
            default:
                ToastUtils.show(context, R.string.access_denied_channel);
        }
    }
}
