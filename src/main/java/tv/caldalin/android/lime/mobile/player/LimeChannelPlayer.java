package tv.caldalin.android.lime.mobile.player;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import tv.caldalin.android.lime.mobile.app.BaseApp;
import tv.caldalin.android.smartplayer.player.ChannelPlayer;

/**
 * The app's channel player: reports to BaseApp's statistic manager and can be kept from playing
 * live or timeshift.
 */
public class LimeChannelPlayer extends ChannelPlayer {
    /** While set, nothing live or timeshift plays; records still do. */
    public boolean stopLiveOrTstv = false;

    private LimeChannelPlayer(Context context) {
        super(context, BaseApp.getInstance().getStatisticManager());
    }

    /** The activity's player, created on first use. */
    public static LimeChannelPlayer getInstance(FragmentActivity activity) {
        ChannelPlayer player = ChannelPlayer.getInstance(activity);
        return player instanceof LimeChannelPlayer ? (LimeChannelPlayer) player : new LimeChannelPlayer(activity);
    }

    /** The position last asked for, by a start or a seek. */
    public int getLastSeekPosition() {
        return seek;
    }

    public long getCurrentPosition() {
        return smartPlayer.getCurrentPosition();
    }

    @Override
    public boolean stopUnavailableLive() {
        return stopLiveOrTstv && epgType != 2;
    }
}
