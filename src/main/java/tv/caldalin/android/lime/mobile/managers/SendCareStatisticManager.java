package tv.caldalin.android.lime.mobile.managers;

import java.util.UUID;

import tv.caldalin.android.smartplayer.managers.ISendCareStatisticManager;

/**
 * The smart care statistics session: its id (CSI) and the program it is about. Sending the
 * statistics to their server is not part of this build.
 */
public class SendCareStatisticManager implements ISendCareStatisticManager {
    private String csi;
    private long channelId = -1;
    private long epgId = -1;

    public SendCareStatisticManager() {
        generateCsi();
    }

    /** Starts a new session. */
    public void generateCsi() {
        csi = UUID.randomUUID().toString();
    }

    @Override
    public String getCsi() {
        return csi;
    }

    public void changeProgram(long channelId, long epgId) {
        this.channelId = channelId;
        this.epgId = epgId;
    }

    public long getChannelId() {
        return channelId;
    }

    public long getEpgId() {
        return epgId;
    }
}
