package tv.caldalin.android.lime.mobile.player;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import tv.caldalin.android.lime.mobile.content.ChannelWorker;
import tv.caldalin.android.lime.mobile.content.NpvrWorker;
import tv.caldalin.android.lime.mobile.db.domen.ChannelDomain;
import tv.caldalin.android.lime.mobile.db.domen.EPGDomain;
import tv.caldalin.android.lime.mobile.db.domen.RecordedProgramDomain;
import tv.caldalin.android.lime.mobile.listener.EpgPlayListener;
import tv.caldalin.android.sdk.sdp.objects.Channel;
import tv.caldalin.android.smartplayer.listener.ChannelPlayerListener;
import tv.caldalin.android.smartplayer.player.ChannelPlayer;

/**
 * What the channel player controller plays: the played and selected channel, the played program
 * and the type of url it plays (epgType: 1 live, 0 the program from the channel's DVR, 2 a network
 * record), and the activity's player.
 */
public abstract class ControlZalaChannelPlayerHandler implements ChannelPlayerListener {
    protected final FragmentActivity activity;
    protected EpgPlayListener epgPlayListener;
    protected int epgType = 1;
    protected String channelName;
    protected ChannelDomain playedChannel;
    protected ChannelDomain selectedChannel;
    protected EPGDomain playedEpg;
    /** The program played last; stop() clears playedEpg but keeps this. */
    protected EPGDomain lastPlayedEpg;
    private LimeChannelPlayer channelPlayer;
    private String dataName;
    private String dataDescription;

    protected ControlZalaChannelPlayerHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    public ChannelPlayer getChannelPlayerInstance(FragmentActivity activity) {
        if (channelPlayer == null) {
            channelPlayer = LimeChannelPlayer.getInstance(activity);
        }
        return channelPlayer;
    }

    protected void updatePlayedChannel(long channelId) {
        if (playedChannel != null && playedChannel.channel.getId() == channelId) {
            return;
        }
        playedChannel = loadChannel(channelId);
        channelName = playedChannel != null ? playedChannel.channel.getName() : null;
        getOutsideNetworkHandler().onChangeChannel();
    }

    protected void updateSelectedChannel(long channelId) {
        selectedChannel = loadChannel(channelId);
    }

    private ChannelDomain loadChannel(long channelId) {
        Channel channel = ChannelWorker.getChannelById(activity, channelId);
        return channel != null ? new ChannelDomain(channel) : null;
    }

    /** The program's channel becomes the played one. */
    protected void updatePlayedEpg(EPGDomain epgDomain) {
        if (epgDomain != null) {
            updatePlayedChannel(epgDomain.epg.getChannelId());
        }
        playedEpg = epgDomain;
        lastPlayedEpg = epgDomain;
        setDrmToken(epgDomain);
    }

    /** Keeps the played program's object, with its record, when the id is the same. */
    protected void updatePlayedEpg(long epgId) {
        if (playedEpg == null || playedEpg.getId() != epgId) {
            updatePlayedEpg(ChannelWorker.loadEPGById(activity, epgId));
        }
    }

    /** Plays the record with that id (type 2). */
    protected void setPlayRecord(String recordId) {
        epgType = 2;
        RecordedProgramDomain record = NpvrWorker.getById(activity, Long.parseLong(recordId));
        if (playedEpg != null && record != null) {
            playedEpg.setRecordedProgram(record);
        }
    }

    /** The id of the program on air now on the played channel, -1 when none. */
    protected long getPlayedOnlineEpgId() {
        EPGDomain online = playedChannel != null ? ChannelWorker.loadOnlineEpg(activity, playedChannel.channel.getId()) : null;
        return online != null ? online.getId() : -1;
    }

    protected long getPlayedEpgId() {
        return playedEpg != null ? playedEpg.getId() : -1;
    }

    protected long getPlayedChannelId() {
        return playedChannel != null ? playedChannel.channel.getId() : -1;
    }

    protected long getSelectedChannelId() {
        return selectedChannel != null ? selectedChannel.channel.getId() : -1;
    }

    protected String getPlayedEpgName() {
        return playedEpg != null ? playedEpg.epg.getName() : "";
    }

    public EPGDomain getPlayedEpg() {
        return playedEpg;
    }

    public ChannelDomain getPlayedChannel() {
        return playedChannel;
    }

    public ChannelDomain getSelectedChannel() {
        return selectedChannel;
    }

    public int getEpgType() {
        return epgType;
    }

    public void setEpgType(int epgType) {
        this.epgType = epgType;
    }

    /**
     * 2: the record's url, or when the program has no record the rule of 0; 0 on a channel with DVR
     * and previous access: its DVR url for the played program (times in s); else the channel's live
     * url.
     */
    protected String getEpgTypeUrl() {
        if (epgType == 2) {
            RecordedProgramDomain record = playedEpg.recordedProgram != null ? playedEpg.recordedProgram
                    : NpvrWorker.getByEpgId(activity, playedEpg.getId());
            if (record != null) {
                return record.getNpvrRecord().getUrl();
            }
        }
        if (epgType != 1 && getOttDvr() && getAccessPrevious()) {
            return Uri.parse(playedChannel.channel.getUrlDvr()).buildUpon()
                    .appendQueryParameter("start", String.valueOf(playedEpg.epg.getStartDate().getTime() / 1000))
                    .appendQueryParameter("end", String.valueOf(playedEpg.epg.getEndDate().getTime() / 1000))
                    .toString();
        }
        return playedChannel.channel.getUrl();
    }

    protected boolean getOttDvr() {
        return getOttDvr(playedChannel);
    }

    protected boolean getOttDvr(ChannelDomain channelDomain) {
        return channelDomain != null && channelDomain.channel.getOttDvr();
    }

    protected boolean getAccessPrevious() {
        return getAccessPrevious(playedChannel);
    }

    protected boolean getAccessPrevious(ChannelDomain channelDomain) {
        return channelDomain != null && channelDomain.channel.getAccessPrevious();
    }

    protected void setData(String name, String description) {
        dataName = name;
        dataDescription = description;
    }

    /** Shows what setData set in the screen's info panel. */
    protected void fillData() {
        epgPlayListener.fillData(dataName, dataDescription);
    }

    protected long getNowDeviceTime() {
        return System.currentTimeMillis();
    }

    protected long getNowTime() {
        return getNowDeviceTime();
    }

    /** The played program's start, in ms. */
    protected long getStartPosition() {
        return playedEpg != null ? playedEpg.epg.getStartDate().getTime() : 0;
    }

    protected void onChangeEpg(long start, long end) {
        epgPlayListener.onChangeEpg(start, end);
    }

    public void stop() {
        getChannelPlayerInstance(activity).stop();
        playedEpg = null;
    }

    public void hidePlayer() {
        epgPlayListener.hidePlayer();
    }

    public void onDestroy() {
        getChannelPlayerInstance(activity).release();
    }

    protected abstract void loadNewUrl(int epgType, long epgId, EPGDomain epgDomain, boolean forcePlay, Boolean isLonePress,
                                       Boolean fromOnline);

    protected abstract void loadNewUrl(int epgType, long epgId, EPGDomain epgDomain, boolean forcePlay, Boolean isLonePress,
                                       Boolean fromOnline, int position);

    protected abstract void restartUrl(int epgType, long epgId, EPGDomain epgDomain, boolean forcePlay, Boolean isLonePress);

    protected abstract ControlZalaChannelPlayer.OutsideNetworkHandler getOutsideNetworkHandler();

    /** Gets the DRM token of the program about to be played. */
    protected abstract void setDrmToken(EPGDomain epgDomain);
}
