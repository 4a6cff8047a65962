/*
 * Drives the shared ChannelPlayer through live, archived and recorded programs of a channel's EPG,
 * choosing for each request a playback type (0, 1 or 2) and a start position. initFirstUrl then
 * startFirstUrl start playback; onChangeEpg, loadNewUrl and restartUrl switch programs. Each of
 * them updates the played channel and EPG, builds the url through getUrl and starts or restarts
 * the player. The epgType field is state shared by all of these paths, and the finished-program
 * paths that reset it to 0 leave type 2 untouched. The other overrides answer the player's
 * questions about bitrate, tracks, subtitles, bandwidth and ads from stored preferences and
 * configuration. The inner OutsideNetworkHandler is a state machine on the main looper that, when
 * configuration denies live playback outside the home network, offers recorded playback, a
 * record-and-watch choice and later a keep-record question instead.
 */
package tv.caldalin.android.lime.mobile.player;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import tv.caldalin.android.lime.mobile.R;
import tv.caldalin.android.lime.mobile.app.BaseApp;
import tv.caldalin.android.lime.mobile.app.BaseBuildConfigConstants;
import tv.caldalin.android.lime.mobile.content.DataCache;
import tv.caldalin.android.lime.mobile.content.utils.ContentWorkerEpgUtils;
import tv.caldalin.android.lime.mobile.db.domen.ChannelDomain;
import tv.caldalin.android.lime.mobile.db.domen.EPGDomain;
import tv.caldalin.android.lime.mobile.db.domen.RecordedProgramDomain;
import tv.caldalin.android.lime.mobile.db.domen.exstension.AudioTracksDomain;
import tv.caldalin.android.lime.mobile.db.domen.exstension.SubtitlesDomain;
import tv.caldalin.android.lime.mobile.enums.EAppMode;
import tv.caldalin.android.lime.mobile.enums.EMessageType;
import tv.caldalin.android.lime.mobile.event.BusProvider;
import tv.caldalin.android.lime.mobile.event.PlayerSwipeEvent;
import tv.caldalin.android.lime.mobile.listener.EpgPlayListener;
import tv.caldalin.android.lime.mobile.managers.AudioTrackManager;
import tv.caldalin.android.lime.mobile.managers.BitrateManager;
import tv.caldalin.android.lime.mobile.managers.ConfigManager;
import tv.caldalin.android.lime.mobile.managers.ConnectNetworkManager;
import tv.caldalin.android.lime.mobile.managers.SendCareStatisticManager;
import tv.caldalin.android.lime.mobile.managers.SubtitlesManager;
import tv.caldalin.android.lime.mobile.managers.dataManagers.NpvrManager;
import tv.caldalin.android.lime.mobile.ui.base.ABaseActivity;
import tv.caldalin.android.lime.mobile.ui.dialogs.ADialog;
import tv.caldalin.android.lime.mobile.ui.dialogs.AlertDialogFragment;
import tv.caldalin.android.lime.mobile.utils.Logger;
import tv.caldalin.android.lime.mobile.utils.PreferenceUtils;
import tv.caldalin.android.lime.mobile.utils.ToastUtils;
import tv.caldalin.android.sdk.sdp.objects.Device;
import tv.caldalin.android.sdk.sdp.objects.Profile;
import tv.caldalin.android.sdk.sdp.objects.QuotaStatus;
import tv.caldalin.android.sdk.sdp.objects.UnsupportedDeviceTypes;
import tv.caldalin.android.smartplayer.enums.EAppVariant;
import tv.caldalin.android.smartplayer.enums.SwipeDirection;
import tv.caldalin.android.smartplayer.listener.ChannelPlayerListener;
import tv.caldalin.android.smartplayer.managers.ISendCareStatisticManager;
import tv.caldalin.android.smartplayer.model.DRMParams;
import tv.caldalin.android.smartplayer.player.ChannelPlayer;

public class ControlZalaChannelPlayer extends ControlZalaChannelPlayerHandler {
    /**
     * Package-visible so the record-status callback logs under the same tag.
     */
    static final String TAG = ControlZalaChannelPlayer.class.getSimpleName();

    /**
     * Used only to format the start, end and current times in the onChangeEpg debug log.
     */
    private SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
    private BitrateManager bitrateManager = new BitrateManager();
    /**
     * Java runs these initializers after the superclass constructor returns, so the managers
     * receive the activity as it stands at that point.
     */
    private AudioTrackManager audioTrackManager = new AudioTrackManager(activity);
    private SubtitlesManager subtitlesManager = new SubtitlesManager(activity);

    /**
     * Start progress that the non-live branch of startFirstUrl hands to the player; it stays 0
     * unless a caller sets it.
     */
    protected int newProgress = 0;

    /**
     * Null means the network is not yet known; only Boolean.FALSE triggers the outside-network
     * check in setEpgTypeBySeekPosition, and the handler copies this value into each fresh program
     * state.
     */
    protected Boolean isHomeNetwork = null;

    /**
     * Set by the record-and-watch dialog listener; while true, showDialogKeepRecord asks whether
     * to keep the recording, and every button of that dialog clears it again.
     */
    public boolean watchAndRecordSelected = false;

    /**
     * Turned on once playback has been moved to a recording because of the outside-network rule;
     * the player reads it through isOutsideNetworkMode.
     */
    protected boolean isOutsideNetworkMode = false;

    /**
     * Created at the end of the constructor, after the player has been configured, because the
     * handler's own constructor fetches that same player instance.
     */
    public OutsideNetworkHandler outsideNetworkHandler;

    public ControlZalaChannelPlayer(FragmentActivity context, EpgPlayListener epgPlayListener) {
        super(context);
        this.epgPlayListener = epgPlayListener;
        // Registers this controller as the player's EPG listener and applies the stored player
        // settings before any start call can happen.
        getChannelPlayerInstance(activity).setChannelEpgFragmentListener(this);
        getChannelPlayerInstance(activity).setPlayerSettings(PreferenceUtils.getPlayerSettings());
        outsideNetworkHandler = new OutsideNetworkHandler();
    }

    @Override
    public HashMap<String, String> getVideoQualitiesAliasNames() {
        return PreferenceUtils.getVideoQualitiesAliasNames();
    }

    @Override
    public boolean isUseSmartMedia() {
        return PreferenceUtils.isUseSmartMedia();
    }

    /**
     * Only forwards the parameters to the shared player instance.
     */
    public void setDrmParams(DRMParams drmParams) {
        getChannelPlayerInstance(activity).setDrmParams(drmParams);
    }

    /**
     * Marks the channel as both played and selected. The EPG becomes the played one only when it
     * is on air or finished; a program not yet started leaves the played EPG as it was.
     */
    public void initFirstUrl(long channelId, EPGDomain epgDomain, String recordId) {
        // The channel becomes both played and selected, so a later archive request in onChangeEpg
        // takes its same-channel branch.
        updatePlayedChannel(channelId);
        updateSelectedChannel(channelId);
        if (epgDomain != null) {
            int statusEpg = ContentWorkerEpgUtils.getStatusEpg(epgDomain);
            if (statusEpg == ContentWorkerEpgUtils.STATUS_ON_AIR) {
                updatePlayedEpg(epgDomain);
            } else if (statusEpg == ContentWorkerEpgUtils.STATUS_FINISHED) {
                // Type 2 survives here; any other type becomes 0 for a finished program.
                if (epgType != 2) {
                    epgType = 0;
                }
                updatePlayedEpg(epgDomain);
            }
        }

        // A non-empty record id is handed to setPlayRecord; null or empty leaves the record unset.
        if (recordId != null && !recordId.isEmpty()) {
            setPlayRecord(recordId);
        }
    }

    public void startFirstUrl() {
        // Only the current type 1 counts as a live request; every other type goes to the non-live
        // branch unless playLive is forced by the channel's rights.
        startFirstUrl(epgType == 1);
    }

    public void startFirstUrl(boolean isLiveStreamed) {
        ChannelPlayer channelPlayer = getChannelPlayerInstance(activity);
        // Plays live when the played program is the online one and live was asked for, or when the
        // channel lacks OTT DVR or lacks previous access, since the right-hand side reduces to not
        // (OTT DVR and previous access); the non-short-circuit operator evaluates both sides.
        boolean playLive = (getPlayedOnlineEpgId() == getPlayedEpgId() && isLiveStreamed)
                | !(getOttDvr() && (!getOttDvr() || getAccessPrevious()));
        if (playLive) {
            channelPlayer.startFirstUrl(activity, getPlayedChannelId(), getPlayedEpgId(), getEpgTypeUrl(),
                    1, 1,
                    this, this, 0, getPlayedEpgName());
        } else {
            // The non-live start keeps type 2 and otherwise uses 0, then shows the played
            // program's name and description before starting from newProgress.
            if (epgType != 2) {
                epgType = 0;
            }
            EPGDomain curEpg = getPlayedEpg();
            if (curEpg != null) {
                this.setData(curEpg.epg.getName(), curEpg.epg.getDescription());
                fillData();
            }
            channelPlayer.startFirstUrl(activity, getPlayedChannelId(), getPlayedEpgId(), getEpgTypeUrl(),
                    1, epgType,
                    this, this, newProgress, getPlayedEpgName());
        }
    }

    /**
     * Defaults isFromOnline to true, so an on-air program is treated as live.
     */
    public boolean onChangeEpg(EPGDomain epgDomain, boolean isLonePress, boolean isPassAccessCheck) {
        return onChangeEpg(epgDomain, isLonePress, isPassAccessCheck, true);
    }

    public boolean onChangeEpg(EPGDomain epgDomain, boolean isLonePress, boolean isPassAccessCheck, boolean isFromOnline) {
        // Starts from position 0; for a finished program onChangeEpg raises that to 1.
        return onChangeEpg(epgDomain, isLonePress, isPassAccessCheck, isFromOnline, 0);
    }

    /**
     * Derives the type from where a seek lands: a finished program gives 0 (type 2 kept), and an
     * on-air one gives 1 at position 0 and 0 otherwise. A program not yet started, or a time
     * exactly at its start or end, leaves the type unchanged.
     */
    public void setEpgTypeBySeekPosition(EPGDomain epgDomain, int position) {
        // Requires epgDomain, its epg and both dates to be non-null.
        long start = epgDomain.epg.getStartDate().getTime();
        long end = epgDomain.epg.getEndDate().getTime();
        long now = getNowDeviceTime();
        if (end < now) {
            if (epgType != 2) {
                setEpgType(0);
            }
        } else if (start < now && now < end) {
            if (position == 0) {
                // Outside the home network, turning live on the program already playing is
                // checked here.
                boolean turnsLive = getEpgType() != 1 && epgDomain.getId() == getPlayedEpgId();
                // turnsLive was read from the type before this call, so the outside-network check
                // runs only on a real switch to live on the program already playing.
                setEpgType(1);
                if (turnsLive && Boolean.FALSE.equals(isHomeNetwork)) {
                    checkAccessableContentForOutsideNetwork();
                }
            } else {
                setEpgType(0);
            }
        }
    }

    /**
     * Load new EPG in player
     *
     * @param epgDomain         - item for play
     * @param isLonePress       - passed to the player when the new url is started
     * @param isPassAccessCheck - check if epg accessible
     * @param isFromOnline      - live or playback
     * @param position          - from what position start play
     * @return - true if the epg was handled
     */
    public boolean onChangeEpg(EPGDomain epgDomain, boolean isLonePress, boolean isPassAccessCheck, boolean isFromOnline,
            int position) {
        // Rejects the change when the selected channel lacks OTT DVR, or has it without previous
        // access while the type is not 2, unless the requested program is the online one. A
        // rejected change returns false before any statistics or playback work.
        if (isPassAccessCheck && (!getOttDvr(getSelectedChannel()) || getOttDvr(getSelectedChannel()) && !getAccessPrevious(getSelectedChannel()) && getEpgType() != 2) &&
                (epgDomain.epg == null || !epgDomain.epg.getId().equals(getPlayedOnlineEpgId()))) {
            return false;
        }

        // Choosing a program other than the played one starts a new CSI and reports the program
        // change to the statistics manager before playback changes.
        if (getPlayedEpgId() != epgDomain.epg.getId()) {
            SendCareStatisticManager statisticManager = BaseApp.getInstance().getStatisticManager();
            statisticManager.generateCsi();
            statisticManager.changeProgram(epgDomain.epg.getChannelId(), epgDomain.epg.getId());
        }

        // Start and end are epoch milliseconds from the EPG dates, compared with getNowDeviceTime,
        // so the branch taken below follows the device clock.
        long start = epgDomain.epg.getStartDate().getTime();
        long end = epgDomain.epg.getEndDate().getTime();
        long now = getNowDeviceTime();
        Log.d(TAG, "onChangeEpg: startDate = " + format.format(start) + "; endDate = " + format
                .format(end) + "; now = " + format.format(now));
        ChannelPlayer channelPlayer = getChannelPlayerInstance(activity);
        // On air and online: only the online program itself is restarted, as type 1; any other
        // on-air program still returns true without touching playback.
        if (now > start && now < end && isFromOnline) { //play online
            if (epgDomain.epg.getId().equals(getPlayedOnlineEpgId())) {
                updatePlayedChannel(epgDomain.epg.getChannelId());
                restartUrl(1, epgDomain.epg.getId(), epgDomain, false, isLonePress);
                onChangeEpg(start, end);
            }
            return true;
        } else if (now > start && now < end && !isFromOnline) {
            // On air but not online: the program restarts as type 0 at the given position.
            restartUrl(0, epgDomain.epg.getId(), epgDomain, false, isLonePress, position);
            onChangeEpg(start, end);
            return true;
        } else if (end < now) {   //play archive
            long playedChannel = getPlayedChannelId();
            long selectedChannel = getSelectedChannelId();

            int prevEpgType = getEpgType();
            if (position == 0) { //start archive from at least 1 second
                position = 1;
            }
            if (getEpgType() != 2) {
                setEpgType(0);
            }

            updatePlayedEpg(epgDomain);
            if (epgDomain != null) {
                this.setData(epgDomain.epg.getName(), epgDomain.epg.getDescription());
                fillData();
            }

            // Same channel: with a previous type of 2 the new url starts with its first boolean
            // argument true and is seeked by position; with any other type it starts with that
            // argument false, and the player state is driven below.
            if (playedChannel == selectedChannel) { //same channel
                if (prevEpgType == 2) {
                    String url = getUrl();

                    Logger.i(TAG, "url" + url);
                    channelPlayer.startNewUrl(url, getPlayedChannelId(), getPlayedEpgId(), this.epgType, channelName, true, isLonePress, false, position);
                    channelPlayer.seekToRelative(position);
                } else {
                    channelPlayer.startNewUrl(getUrl(), getPlayedChannelId(), getPlayedEpgId(), this.epgType, channelName, false, isLonePress, false, position);
                    // In any player state other than start, buffering or seeking, the seek is set
                    // and the player is stopped and played from it. In those three states it only
                    // resumes, and only if a saved media position exists.
                    if (channelPlayer.getState() != ChannelPlayer.STATE_BUFFERING && channelPlayer.getState() != ChannelPlayer.STATE_START && channelPlayer.getState() != ChannelPlayer.STATE_SEEKING) {
                        channelPlayer.setSeek(position);
                        channelPlayer.switchToState(ChannelPlayer.STATE_STOP);
                        channelPlayer.switchToState(ChannelPlayer.STATE_PLAY_FROM_SEEK);
                    } else {
                        if (channelPlayer.isMediaPositionExist(false)) {
                            channelPlayer.switchToState(ChannelPlayer.STATE_RESUME);
                        }
                    }
                }
            } else {    //other channel
                // The url and ids are read after updatePlayedEpg above, so they describe the newly
                // chosen program.
                String url = getUrl();

                long channelId = getPlayedChannelId();
                long epgId = getPlayedEpgId();
                // If the player restores a saved position for this program, it only resumes.
                // Otherwise a fresh start is seeked and switched to the start state.
                if (!channelPlayer.isMediaPositionProgramExistFromOtherChannel(false, epgId, url, channelId, epgId, this.epgType, channelName, isLonePress)) {
                    Logger.i(TAG, "url" + url);
                    channelPlayer.startNewUrl(url, channelId, epgId, this.epgType, channelName, true, isLonePress, true, position);
                    channelPlayer.seekToRelative(position);
                    channelPlayer.switchToState(ChannelPlayer.STATE_START);
                } else {
                    channelPlayer.switchToState(ChannelPlayer.STATE_RESUME);
                }
            }
            // Each playing branch ends by passing the program's start and end to the two-argument
            // onChangeEpg after the player has been started.
            onChangeEpg(start, end);
            return true;
        }
        // Reached for a program that has not started yet, or when the current time equals its
        // start or end exactly.
        return false;
    }

    /**
     * Example: with smart media and smart care both on, a url without "csi=" gets a csi query
     * parameter holding the statistics manager's current value; a url already containing "csi="
     * comes back unchanged, as does any url when either setting is off.
     */
    private String getUrl() {
        String url = getEpgTypeUrl();
        if (PreferenceUtils.isUseSmartMedia() && EAppVariant.Companion.isUseSmartCare(BaseBuildConfigConstants.APP_VARIANT)) {  /*smart media with smart care needs csi in url*/
            url = !url.contains("csi=") ? Uri.parse(url).buildUpon().appendQueryParameter("csi", getStatisticManager().getCsi()).toString() : url;
        }
        return url;
    }

    /*load epg with new url*/
    @Override
    protected void loadNewUrl(int epgType, long epgId, EPGDomain epgDomain, boolean forcePlay, Boolean isLonePress, Boolean fromOnline) {
        // Delegates with position 0.
        loadNewUrl(epgType, epgId, epgDomain, forcePlay, isLonePress, fromOnline, 0);
    }

    /*load epg with new url*/
    @Override
    protected void loadNewUrl(int epgType, long epgId, EPGDomain epgDomain, boolean forcePlay, Boolean isLonePress, Boolean fromOnline, int position) {
        // The shared type and the player's epgId are stored first, so the calls below see the new
        // values.
        this.epgType = epgType;
        ChannelPlayer channelPlayer = getChannelPlayerInstance(activity);
        channelPlayer.epgId = epgId;
        // Types other than 2 go through the full onChangeEpg with the access check on, isLonePress
        // false and fromOnline as given; this method's isLonePress is only passed on for type 2.
        if (epgType != 2) {
            onChangeEpg(epgDomain, false, true, fromOnline, position);
        } else {
            // Type 2 skips the access check and time windows: it updates the played EPG by id,
            // shows its details and restarts the url without a start position.
            updatePlayedEpg(epgId);
            if (epgDomain != null) {
                this.setData(epgDomain.epg.getName(), epgDomain.epg.getDescription());
                fillData();
            }
            String url = getUrl();

            Logger.i(TAG, "url" + url);
            channelPlayer.restartUrl(url, getPlayedChannelId(), epgId, this.epgType, channelName, forcePlay, isLonePress);
        }
    }

    @Override
    protected void restartUrl(int epgType, long epgId, EPGDomain epgDomain, boolean forcePlay, Boolean isLonePress) {
        // Delegates with position 0.
        restartUrl(epgType, epgId, epgDomain, forcePlay, isLonePress, 0);
    }

    protected void restartUrl(int epgType, long epgId, EPGDomain epgDomain, boolean forcePlay, Boolean isLonePress, int position) {
        // The type and played EPG are set before the url is built and passed to the player.
        this.epgType = epgType;

        updatePlayedEpg(epgId);

        if (epgDomain != null) {
            this.setData(epgDomain.epg.getName(), epgDomain.epg.getDescription());
            fillData();
        }
        String url = getUrl();

        Logger.i(TAG, "url" + url);
        getChannelPlayerInstance(activity).restartUrl(url, getPlayedChannelId(), epgId, this.epgType, channelName, forcePlay, isLonePress, position);
    }

    @Override
    public void saveBitrateForItem(int bitrate) {
        // Saves under the played channel id with 0 as the second key, the same pair that
        // getPreviousBitrateForItem reads; a played channel must exist.
        if (bitrateManager != null) {
            bitrateManager.saveBitrate(getPlayedChannel().channel.getId(), 0L, bitrate);
        }
    }

    @Override
    public int getPreviousBitrateForItem() {
        // Returns -1 when the manager, the played channel or its channel data is missing.
        return (bitrateManager != null && getPlayedChannel() != null && getPlayedChannel().channel != null) ? bitrateManager
                .getBitrateForItem(getPlayedChannel().channel.getId(), 0L) : -1;
    }

    @Override
    public void saveAudioTrackForItem(int trackIndex) {
        // Uses the same channel id and 0 key pair as the bitrate store, and
        // getPreviousTrackForItem reads it back.
        audioTrackManager.saveAudioTrack(getPlayedChannel().channel.getId(), 0L, trackIndex);
    }

    @Override
    public void saveAudioTrackOnServer(String langCode, String type, String subType,
            String description, String languageTag,
            long index) {
        Profile currentProfile = DataCache.getInst().getCurProfile();
        // The server copy is keyed by played channel, CHANNEL content type and current profile id;
        // a current profile must exist.
        audioTrackManager.saveAudioTrackOnServer(getPlayedChannel().channel.getId(), AudioTracksDomain.ContentType.CHANNEL.name(), currentProfile.getId(), langCode, type, subType, description, languageTag);
    }

    @Override
    public int getPreviousTrackForItem() {
        return audioTrackManager.getAudioTrackForItem(getPlayedChannel().channel.getId(), 0L);
    }

    @Override
    public String getPreviousTrackLang() {
        // Reads the stored channel-level track through the content resolver; an empty string means
        // none is stored.
        AudioTracksDomain audioTracksDomain = AudioTracksDomain.loadByContentIdType(activity.getContentResolver(), getPlayedChannel().channel.getId(),
                AudioTracksDomain.ContentType.CHANNEL.name());
        return audioTracksDomain != null ? audioTracksDomain.trackInfo.langCode : "";
    }

    @Override
    public String getPreviousSubtitlesLang() {
        // Same lookup for subtitles; empty when nothing is stored.
        SubtitlesDomain subtitlesDomain = SubtitlesDomain.loadByContentIdType(activity.getContentResolver(), getPlayedChannel().channel.getId(),
                SubtitlesDomain.ContentType.CHANNEL.name());
        return subtitlesDomain != null ? subtitlesDomain.subtitles.langCode : "";
    }

    @Override
    public void saveSelectedSubtitles(String langCode) {
        Profile currentProfile = DataCache.getInst().getCurProfile();
        subtitlesManager.saveSubtitles(getPlayedChannel().channel.getId(), SubtitlesDomain.ContentType.CHANNEL.name(), currentProfile.getId(), langCode, "", "");
    }

    @Override
    public void deleteSelectedSubtitles() {
        Profile currentProfile = DataCache.getInst().getCurProfile();
        // Deletion takes the profile id first and the channel id second, an order different from
        // saveSubtitles.
        subtitlesManager.deleteSubtitles(currentProfile.getId(), getPlayedChannel().channel.getId(),
                SubtitlesDomain.ContentType.CHANNEL.name());
    }

    @Override
    public List<String> getAudioTracksOrder() {
        // Example: a configured value of a,b,c becomes the list [a, b, c]; Arrays.asList returns a
        // fixed-size list, so callers cannot add or remove entries.
        return Arrays.asList(BaseBuildConfigConstants.PREFERRED_AUDIO_TRACKS_ORDER.split(","));
    }

    @Override
    public void seekToRelative(int relative) {
        getChannelPlayerInstance(activity).seekToRelative(relative);
    }

    @Override
    public void addMediaPosition() {
        getChannelPlayerInstance(activity).addMediaPositionWithLastAction(true);
    }

    /**
     * The context must be an ABaseActivity, or the cast throws ClassCastException.
     */
    @Override
    public void showAlertDialog(Context context, AlertDialog dlgAlert) {
        ((ABaseActivity) context).showAlertDialog(dlgAlert);
    }

    @Override
    public ISendCareStatisticManager getStatisticManager() {
        return getChannelPlayerInstance(activity).getStatisticManager();
    }

    @Override
    public boolean isAddCsiToUrl() {
        return getChannelPlayerInstance(activity).addCsiToUrl;
    }

    @Override
    public boolean isTabletMode() {
        return BaseApp.getInstance().getAppMode() == EAppMode.TABLET_MODE;
    }

    @Override
    public boolean isNonSkipAdv() {
        // With no played channel, ads count as non-skippable and the skip timeout below is 0.
        return (playedChannel != null ? playedChannel.channel
                .isNonSkipAdv() : true);
    }

    @Override
    public long skipAdvSecTimeout() {
        return (playedChannel != null ? playedChannel.channel.getSkipAdvSecTimeout() :
                0);
    }

    @Override
    public boolean isOutsideNetworkMode() {
        return isOutsideNetworkMode;
    }

    @Override
    public int getPlayerPositionForOutsideNetworkMode() {
        // The cast requires the shared player to be a LimeChannelPlayer.
        LimeChannelPlayer channelPlayer = (LimeChannelPlayer) getChannelPlayerInstance(activity);
        // Type 1 example: 300000 ms elapsed since the start position, with a configured minimum
        // delay of 30 seconds scaled by 1000, gives 300000 - 30000 = 270000; a negative result
        // becomes 1.
        if (getEpgType() == 1) {
            long nowTime = getNowTime();
            long startTime = getStartPosition();
            long minDelay = ConfigManager.Companion.getInst().streamMinDelayOutsideNetwork() * 1000L;
            long seek = nowTime - startTime - minDelay;
            if (seek < 0) seek = 1;
            return (int) seek;
        } else if (getEpgType() == 0) {
            return channelPlayer.getLastSeekPosition();
        } else if (getEpgType() == 2) {
            return (int) channelPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public int getDefaultBandwidthEstimate() {
        // Wi-Fi is checked before cellular; with neither connected the result stays -1.
        ConnectNetworkManager connectNetworkManager = BaseApp.getInstance().getConnectNetworkManager();
        int defaultBandwidth = -1;
        if (connectNetworkManager.isWifiConnected(activity)) {
            defaultBandwidth = PreferenceUtils.getDefaultBandwidthEstimateWiFi();
        } else if (connectNetworkManager.isCellularConnected(activity)) {
            defaultBandwidth = PreferenceUtils.getDefaultBandwidthEstimateCellular();
        }
        return defaultBandwidth;
    }

    @Override
    public String getDefaultSubtitlesLanguage() {
        // While subtitles are visible, the default subtitle language is the configured audio track
        // language; otherwise it is empty.
        return isSubtitlesVisible() ? ConfigManager.Companion.getInst().audioTrackLanguage() : "";
    }

    @Override
    public boolean isSubtitlesVisible() {
        return ConfigManager.Companion.getInst().isSubtitlesVisible();
    }

    @Override
    public void onDestroy() {
        // The played EPG references are dropped before the handler's onDestroy, which works from
        // its own program state.
        super.onDestroy();
        playedEpg = null;
        lastPlayedEpg = null;
        outsideNetworkHandler.onDestroy();
    }

    private void onSwipeInternal(SwipeDirection direction) {
        // Swipes are posted on the event bus only for the Lime app variant; other variants ignore
        // them.
        if (EAppVariant.Companion.isLimeApp(BaseBuildConfigConstants.APP_VARIANT)) {
            Log.d(TAG, "onSwipe, direction = " + direction.name());
            PlayerSwipeEvent event = new PlayerSwipeEvent(direction);
            BusProvider.getInstanceBus().post(event);
        }
    }

    public void onSwipe(SwipeDirection direction) {
        onSwipeInternal(direction);
    }

    @Override
    protected OutsideNetworkHandler getOutsideNetworkHandler() {
        return outsideNetworkHandler;
    }

    @Override
    public boolean isWatchAndRecordSelectedForOutsideNetwork() {
        return watchAndRecordSelected;
    }

    /*
     * Show keep record dialog if watch and record was selected
     * */
    public void showDialogKeepRecord(final ADialog.ABtnListener callback) {
        // Without a selected channel, or without a record-and-watch choice, the callback's close
        // action runs at once and playback is left alone.
        ChannelDomain channelDomain = getSelectedChannel();
        if (channelDomain == null || channelDomain.channel == null) {
            if (callback != null) {
                callback.doCloseClick();
            }
            return;
        }

        if (!watchAndRecordSelected) {
            if (callback != null) {
                callback.doCloseClick();
            }
            return;
        }
        /*stop live and show keep dialog - keep or delete*/
        stop();

        // Playback is stopped and the player hidden before the keep-or-delete question appears.
        hidePlayer();

        ADialog.ABtnListener listener = new ADialog.ABtnListener() {
            @Override
            public void doOkClick() {
                // Keep creates a record for the last played EPG, if any; every button clears the
                // flag first and then forwards the matching action to the callback.
                if (lastPlayedEpg != null) {
                    createRecord(lastPlayedEpg);
                }
                watchAndRecordSelected = false;
                if (callback != null) {
                    callback.doOkClick();
                }
            }

            @Override
            public void doCloseClick() {
                watchAndRecordSelected = false;
                if (callback != null) {
                    callback.doCloseClick();
                }
            }

            @Override
            public void doCancelClick() {
                watchAndRecordSelected = false;
                if (callback != null) {
                    callback.doCancelClick();
                }
            }
        };

        ADialog ad =
                AlertDialogFragment.newInstanceTwoButtons(activity.getString(R.string.dialog_title_alert), activity.getString(R
                        .string.quest_want_keep_recording), listener, activity.getString(R.string.keep_recording), activity.getString
                        (R.string.delete_recording));
        ((ABaseActivity) activity).showDialog(ad);
    }

    public void setIsHomeNetwork(Boolean state) {
        // Any update, even to the same value, restarts the handler's check from a fresh program
        // state.
        isHomeNetwork = state;
        outsideNetworkHandler.checkNetworkChanged();
    }

    /**
     * Outside the home network, live of the played program is blocked: with the channel's NPVR
     * inactive an OK-only notice is shown; otherwise the program's record decides what plays, and
     * without a usable record the record-and-watch offer is shown.
     */
    protected void checkAccessableContentForOutsideNetwork() {
        // Does nothing unless configuration denies live playback outside the network.
        if (!ConfigManager.Companion.getInst().denyPlayingLiveOutsideNetwork()) {
            return;
        }
        LimeChannelPlayer channelPlayer = (LimeChannelPlayer) getChannelPlayerInstance(activity);
        ChannelDomain channelDomain = getSelectedChannel();
        // With no selected channel or with NPVR inactive, the runnable raises the player's
        // stopLiveOrTstv flag and shows the OK-only notice at once.
        if (channelDomain == null || !channelDomain.channel.getNpvrActive()) {
            new ControlZalaChannelPlayerShowDialogRunnable(this, channelPlayer, AlertDialogFragment.newInstanceOk(
                    activity.getString(R.string.dialog_title_alert), activity.getString(R.string.outside_operator_network),
                    new ControlZalaChannelPlayerOutsideOkListener(this))).run();
            return;
        }
        // The record-and-watch dialog is built now but shown only if the lookup below ends in an
        // error, a null result or a status other than ACTIVE or RECORDED.
        ADialog dialog = AlertDialogFragment.newInstanceTwoButtons(activity.getString(R.string.dialog_title_alert),
                activity.getString(R.string.outside_operator_network),
                new ControlZalaChannelPlayerRecordAndWatchListener(this, channelPlayer),
                activity.getString(R.string.record_and_watch), activity.getString(R.string.btn_cancel));
        // ACTIVE reloads the played program as type 0 at the outside-network position, and
        // RECORDED loads it as type 2 and seeks there; both read playedEpg, so it must be set.
        new NpvrManager().getOrLoadRecord(playedEpg, new ControlZalaChannelPlayerRecordStatusCallback(this, channelPlayer,
                new ControlZalaChannelPlayerShowDialogRunnable(this, channelPlayer, dialog)));
    }

    private void createRecord(final EPGDomain epg) {
        // On success the created record is attached to the EPG, and quota data listing unsupported
        // device types produces a warning that names them, joined by commas.
        NpvrManager npvrManager = new NpvrManager();

        final NpvrManager.ICallbackWithQuotaStatus callback = new NpvrManager.ICallbackWithQuotaStatus<RecordedProgramDomain>() {
            @Override
            public void onSuccess(RecordedProgramDomain result, Object data) {
                //check if has unsupported device types
                epg.setRecordedProgram(result);
                if (data != null) {
                    QuotaStatus quotaStatus = (QuotaStatus) data;
                    if (quotaStatus != null && quotaStatus.getUnsupportedDeviceTypes() != null && !quotaStatus
                            .getUnsupportedDeviceTypes().isEmpty() && activity != null) {
                        ((ABaseActivity) activity).showMessage(EMessageType.MESSAGE_WARN_RECORD_UNSUPPORTED_DEVICES,
                                TextUtils.join(", ", UnsupportedDeviceTypes.getMappedUnsupportedDeviceTypes(quotaStatus
                                        .getUnsupportedDeviceTypes())));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failure shows a toast only while the activity reference is present.
                if (activity != null) {
                    ToastUtils.show(activity, R.string.channel_notification_create_record_failed);
                }
            }
        };

        // Requires epg and its epg data to be non-null.
        npvrManager.createRecord(epg.epg.getId(), callback);
    }

    /**
     * The overrides from here to the end of the class return fixed values (false, an empty string
     * or null) or do nothing.
     */
    @Override
    public boolean getAccessNextButton() {
        return false;
    }

    @Override
    public boolean getAccessNextPrevButton() {
        return false;
    }

    @Override
    public boolean getAccessPrevButton() {
        return false;
    }

    @Override
    public String getPlayingMediaName() {
        return "";
    }

    @Override
    public List<Device> getStbDeviceList() {
        return null;
    }

    @Override
    public boolean isAnimateAvailable() {
        return false;
    }

    @Override
    public boolean isAutoCurrentBitrateVisible() {
        return false;
    }

    @Override
    public boolean isBitrateAvailable() {
        return false;
    }

    @Override
    public boolean isFavorite() {
        return false;
    }

    @Override
    public boolean isFavoriteAvailable() {
        return false;
    }

    @Override
    public boolean isPlayingTrailer() {
        return false;
    }

    @Override
    public void onClickToNextBtn(Context context, ChannelPlayerListener.IActionCallback callback) {
    }

    @Override
    public void onClickToPrevBtn(Context context, boolean isLonePress, ChannelPlayerListener.IActionCallback callback) {
    }

    @Override
    public void openVideoInStb(Device device) {
    }

    @Override
    protected void setDrmToken(EPGDomain epgDomain) {
    }

    @Override
    public void setFavorite(boolean favorite) {
    }

    @Override
    public void shareVideo() {
    }

    /**
     * Runs the outside-network flow as numbered states. Each entry point sets state and calls
     * processState, which either chains straight into the next state in the same call or
     * reschedules itself on the main looper. currentProgramState describes the program being
     * watched and prevProgramState the one just left.
     */
    public class OutsideNetworkHandler {
        final String TAG = OutsideNetworkHandler.class.getSimpleName();

        /**
         * The codes are spaced by 10 and only name steps; mapStates turns them into names for
         * printState.
         */
        final int STATE_EMPTY = 0;
        final int STATE_CHECK_PROGRAM = 10;
        final int STATE_SHOW_SIMPLE_OUTSIDE_DIALOG = 20;
        final int STATE_SHOW_FULL_OUTSIDE_DIALOG = 30;
        final int STATE_CHECK_RECORDING_EXISTS = 40;
        final int STATE_CHANGE_PROGRAM = 50;
        final int STATE_SHOW_KEEP_RECORD_DIALOG = 60;

        /**
         * At one retry per second, STATE_CHANGE_PROGRAM waits about two minutes for the played EPG
         * to change.
         */
        final int CHECK_PLAYED_EPG_CHANGED_ATTEMPTS = 120;

        final HashMap<Integer, String> mapStates = new HashMap<Integer, String>();
        int state = STATE_EMPTY;

        ProgramState prevProgramState = null;
        ProgramState currentProgramState = null;

        LimeChannelPlayer channelPlayer = null;

        /**
         * Bound to the main looper, so delayed retries of processState run on the UI thread.
         */
        Handler handler = null;

        /**
         * Counts down in STATE_CHANGE_PROGRAM and goes back to the full 120 when a change is seen
         * or the attempts run out.
         */
        int checkPlayedEpgChangedAttempts = CHECK_PLAYED_EPG_CHANGED_ATTEMPTS;

        OutsideNetworkHandler() {
            // Reads the player that the outer constructor has already configured.
            channelPlayer = (LimeChannelPlayer) getChannelPlayerInstance(activity);

            mapStates.put(STATE_EMPTY, "STATE_EMPTY");
            mapStates.put(STATE_CHECK_PROGRAM, "STATE_CHECK_PROGRAM");
            mapStates.put(STATE_SHOW_SIMPLE_OUTSIDE_DIALOG, "STATE_SHOW_SIMPLE_OUTSIDE_DIALOG");
            mapStates.put(STATE_SHOW_FULL_OUTSIDE_DIALOG, "STATE_SHOW_FULL_OUTSIDE_DIALOG");
            mapStates.put(STATE_CHECK_RECORDING_EXISTS, "STATE_CHECK_RECORDING_EXISTS");
            mapStates.put(STATE_CHANGE_PROGRAM, "STATE_CHANGE_PROGRAM");
            mapStates.put(STATE_SHOW_KEEP_RECORD_DIALOG, "STATE_SHOW_KEEP_RECORD_DIALOG");

            handler = new Handler(Looper.getMainLooper());
        }

        void printState(int state) {
            StringBuilder sb = new StringBuilder();
            // Codes missing from the map print as their number.
            String stateName = mapStates.containsKey(state) ? mapStates.get(state) : Integer.toString(state);
            sb.append("state: ").append(stateName).append("\n");
            sb.append("currentProgramState: ").append(currentProgramState != null ? "{\n" + currentProgramState + "\n}" : "<null>").append("\n");
            sb.append("prevProgramState: ").append(prevProgramState != null ? "{\n" + prevProgramState + "\n}" : "<null>");
            Log.d(TAG, sb.toString());
        }

        /**
         * Snapshot of one program under the outside-network rule, together with the user's choices
         * for it.
         */
        class ProgramState {
            public Boolean isHomeNetwork = null;
            public ChannelDomain channelDomain = null;
            public EPGDomain epgDomain = null;
            /**
             * Stays -1 until STATE_CHECK_PROGRAM or STATE_CHANGE_PROGRAM fills it from the
             * controller.
             */
            public int epgType = -1;
            public boolean recordAndWatchSelected = false;
            public boolean keepRecordSelected = false;
            /**
             * Keeps the keep-record dialog from being shown twice for the same program.
             */
            public boolean keepDialogShown = false;

            public ProgramState copy() {
                // The channel and EPG objects are shared with the original; only the type and the
                // flags are separate.
                ProgramState prevState = new ProgramState();
                prevState.isHomeNetwork = this.isHomeNetwork;
                prevState.channelDomain = this.channelDomain;
                prevState.epgDomain = this.epgDomain;
                prevState.epgType = this.epgType;
                prevState.recordAndWatchSelected = this.recordAndWatchSelected;
                prevState.keepRecordSelected = this.keepRecordSelected;
                prevState.keepDialogShown = this.keepDialogShown;
                return prevState;
            }

            public boolean isNpvrActive() {
                // When channelDomain is set, its channel data must be present.
                return channelDomain != null && channelDomain.channel.getNpvrActive();
            }

            @Override
            public String toString() {
                ArrayList<String> strings = new ArrayList<String>();
                strings.add("isHomeNetwork: " + (isHomeNetwork != null ? isHomeNetwork.toString() : "<null>"));
                strings.add("epgDomain: " + (epgDomain != null ? "id: " + epgDomain.epg.getId() + ", name: " + epgDomain.epg.getName() : "<null>"));
                strings.add("epgType: " + epgType);
                strings.add("recordAndWatchSelected: " + recordAndWatchSelected);
                strings.add("keepRecordSelected: " + keepRecordSelected);

                RecordedProgramDomain.NPVRStatus recordStatus = null;
                if (epgDomain != null && epgDomain.recordedProgram != null) {
                    // The numeric record status serves as an index into NPVRStatus.values(), so it
                    // must lie within the enum's range.
                    recordStatus = RecordedProgramDomain.NPVRStatus.values()[epgDomain.recordedProgram.getNpvrRecord().getStatus().intValue()];
                }
                strings.add("record status: " + (recordStatus != null ? recordStatus : "<null>"));
                return TextUtils.join("\n", strings);
            }
        }

        void processState() {
            // Every state is skipped unless configuration denies live playback outside the
            // network; STATE_EMPTY has no case and does nothing.
            if (!ConfigManager.Companion.getInst().denyPlayingLiveOutsideNetwork()) {
                return;
            }

            switch (state) {
                case STATE_CHECK_PROGRAM: {
                    // Clears the stop flag first; only the dialog states below raise it again.
                    channelPlayer.stopLiveOrTstv = false;

                    if (currentProgramState == null) {
                        return;
                    }

                    // Only a known outside network goes on; a home or unknown network ends here
                    // with the flag cleared. While no EPG plays, this check polls once per second
                    // with no attempt limit.
                    if (currentProgramState.isHomeNetwork != null && !currentProgramState.isHomeNetwork) { /*wait until an epg is played*/
                        if (playedEpg == null) {
                            handler.postDelayed(this::processState, 1000);
                            return;
                        }

                        this.currentProgramState.epgDomain = playedEpg;
                        this.currentProgramState.epgType = getEpgType();
                        this.currentProgramState.channelDomain = getSelectedChannel();

                        // A type 2 recording is left playing outside the network and nothing more
                        // is done.
                        if (this.currentProgramState.epgType == 2) {
                            return;
                        }

                        if (!this.currentProgramState.isNpvrActive()) {
                            /* NPVR for channel is inactive and we should show simple alert dialog */
                            state = STATE_SHOW_SIMPLE_OUTSIDE_DIALOG;
                        } else {
                            state = STATE_CHECK_RECORDING_EXISTS;
                        }

                        // The next state runs immediately within this call.
                        processState();
                    }


                    break;
                }
                case STATE_SHOW_SIMPLE_OUTSIDE_DIALOG: {
                    // Raises the stop flag before the OK-only notice; pressing OK does nothing
                    // further.
                    channelPlayer.stopLiveOrTstv = true;

                    ADialog dialog = AlertDialogFragment.newInstanceOk(activity.getString(R.string.dialog_title_alert),
                            activity.getString(R.string.outside_operator_network),
                            new ADialog.ABtnListener() {
                                @Override
                                public void doOkClick(String message) {
                                }
                            });
                    ((ABaseActivity) activity).showDialog(dialog);
                    break;
                }
                case STATE_CHECK_RECORDING_EXISTS: {
                    // ACTIVE reloads the program as type 0 at the outside-network position,
                    // RECORDED loads it as type 2 from 0 and then seeks; any other status and any
                    // error fall through to the full dialog.
                    NpvrManager npvrManager = new NpvrManager();
                    npvrManager.getOrLoadRecord(currentProgramState.epgDomain, new NpvrManager.ICallback<RecordedProgramDomain>() {
                        @Override
                        public void onSuccess(RecordedProgramDomain result) {
                            // A null result means no recording, and falls back to the offer too.
                            if (result != null) {
                                RecordedProgramDomain.NPVRStatus status = RecordedProgramDomain.NPVRStatus.values()[result.getNpvrRecord().getStatus().intValue()];
                                if (status == RecordedProgramDomain.NPVRStatus.ACTIVE || status == RecordedProgramDomain.NPVRStatus.RECORDED) {
                                    EPGDomain epgDomain = currentProgramState.epgDomain;
                                    epgDomain.setRecordedProgram(result);
                                    int epgType = status == RecordedProgramDomain.NPVRStatus.ACTIVE ? 0 : 2;

                                    // getPlayerPositionForOutsideNetworkMode depends on the
                                    // current type, so it is read before loadNewUrl replaces that
                                    // type.
                                    int seekRelative = getPlayerPositionForOutsideNetworkMode();
                                    if (epgType == 0) {
                                        loadNewUrl(epgType, epgDomain.getId(), epgDomain, false, false, false, seekRelative);
                                    } else {
                                        loadNewUrl(epgType, epgDomain.getId(), epgDomain, false, false, false, 0);
                                        channelPlayer.seekToRelative(seekRelative);
                                    }
                                    channelPlayer.stopLiveOrTstv = false;
                                } else {
                                    state = STATE_SHOW_FULL_OUTSIDE_DIALOG;
                                    processState();
                                }
                            } else {
                                state = STATE_SHOW_FULL_OUTSIDE_DIALOG;
                                processState();
                            }
                        }

                        @Override
                        public void onError(Throwable exception) {
                            state = STATE_SHOW_FULL_OUTSIDE_DIALOG;
                            processState();
                        }
                    });
                    break;
                }
                case STATE_SHOW_FULL_OUTSIDE_DIALOG: {
                    // OK marks record and watch and reloads the program as type 0 from the
                    // outside-network position, then clears the flag; close and cancel only clear
                    // the choice and leave the stop flag raised.
                    channelPlayer.stopLiveOrTstv = true;

                    ADialog.ABtnListener listener = new ADialog.ABtnListener() {
                        @Override
                        public void doOkClick() {
                            currentProgramState.recordAndWatchSelected = true;
                            int seekRelative = getPlayerPositionForOutsideNetworkMode();
                            loadNewUrl(0, currentProgramState.epgDomain.epg.getId(), currentProgramState.epgDomain, false, false, false, seekRelative);
                            channelPlayer.stopLiveOrTstv = false;
                        }

                        @Override
                        public void doCloseClick() {
                            currentProgramState.recordAndWatchSelected = false;
                        }

                        @Override
                        public void doCancelClick() {
                            currentProgramState.recordAndWatchSelected = false;
                        }
                    };

                    ADialog dialog = AlertDialogFragment.newInstanceTwoButtons(activity.getString(R.string.dialog_title_alert),
                            activity.getString(R.string.outside_operator_network),
                            listener, activity.getString(R.string.record_and_watch), activity.getString(R.string.btn_cancel));

                    ((ABaseActivity) activity).showDialog(dialog);
                    break;
                }
                case STATE_CHANGE_PROGRAM: {
                    // If the played EPG is still missing or unchanged, this retries every second;
                    // once the attempts run out, they are restored for the next wait and the
                    // current program is checked again instead.
                    if (playedEpg == null || playedEpg.epg.getId().equals(currentProgramState.epgDomain.epg.getId())) {
                        //waiting for playedEpg changes
                        if (checkPlayedEpgChangedAttempts == 0) {
                            checkPlayedEpgChangedAttempts = CHECK_PLAYED_EPG_CHANGED_ATTEMPTS;
                            state = STATE_CHECK_PROGRAM;
                            processState();
                            return;
                        }

                        handler.postDelayed(this::processState, 1000);
                        checkPlayedEpgChangedAttempts--;
                        return;
                    }

                    // A changed EPG resets the counter and rolls the current state into the
                    // previous one.
                    checkPlayedEpgChangedAttempts = CHECK_PLAYED_EPG_CHANGED_ATTEMPTS;

                    prevProgramState = this.currentProgramState.copy();

                    this.currentProgramState = new ProgramState();
                    // The network status carries over, while the program fields are refreshed from
                    // the controller.
                    this.currentProgramState.isHomeNetwork = this.prevProgramState.isHomeNetwork;
                    this.currentProgramState.epgDomain = playedEpg;
                    this.currentProgramState.epgType = getEpgType();
                    this.currentProgramState.channelDomain = getSelectedChannel();

                    // Leaving a record-and-watch program first asks about keeping that recording;
                    // otherwise the new program is checked straight away.
                    if (this.prevProgramState.recordAndWatchSelected) {
                        state = STATE_SHOW_KEEP_RECORD_DIALOG;
                        processState();
                    } else {
                        state = STATE_CHECK_PROGRAM;
                        processState();
                    }
                    break;
                }
                case STATE_SHOW_KEEP_RECORD_DIALOG: {
                    // the keep record dialog is already shown
                    if (prevProgramState.keepDialogShown) {
                        break;
                    }

                    channelPlayer.stopLiveOrTstv = true;
                    // The listener works on the previous program: each button clears its flags,
                    // keep also creates its record, and then the current program is checked.
                    EPGDomain epgDomain = prevProgramState.epgDomain;
                    ADialog.ABtnListener listener = new ADialog.ABtnListener() {
                        @Override
                        public void doOkClick() {
                            if (epgDomain != null) {
                                createRecord(epgDomain);
                            }
                            prevProgramState.recordAndWatchSelected = false;
                            prevProgramState.keepRecordSelected = true;
                            prevProgramState.keepDialogShown = false;
                            state = STATE_CHECK_PROGRAM;
                            processState();
                        }

                        @Override
                        public void doCloseClick() {
                            prevProgramState.recordAndWatchSelected = false;
                            prevProgramState.keepRecordSelected = false;
                            prevProgramState.keepDialogShown = false;
                            state = STATE_CHECK_PROGRAM;
                            processState();
                        }

                        @Override
                        public void doCancelClick() {
                            prevProgramState.recordAndWatchSelected = false;
                            prevProgramState.keepRecordSelected = false;
                            prevProgramState.keepDialogShown = false;
                            state = STATE_CHECK_PROGRAM;
                            processState();
                        }
                    };

                    ADialog ad =
                            AlertDialogFragment.newInstanceTwoButtons(activity.getString(R.string.dialog_title_alert), activity.getString(R
                                    .string.quest_want_keep_recording), listener, activity.getString(R.string.keep_recording), activity.getString
                                    (R.string.delete_recording));
                    ((ABaseActivity) activity).showDialog(ad);
                    // Set right after showDialog, so a repeated STATE_SHOW_KEEP_RECORD_DIALOG
                    // before any button press is ignored.
                    prevProgramState.keepDialogShown = true;

                    break;
                }
            }
        }

        public void checkNetworkChanged() {
            if (!ConfigManager.Companion.getInst().denyPlayingLiveOutsideNetwork()) {
                return;
            }

            // Each network change discards the old program state, including any record-and-watch
            // choice, and starts over.
            ProgramState programState = new ProgramState();
            programState.isHomeNetwork = isHomeNetwork;

            state = STATE_CHECK_PROGRAM;
            currentProgramState = programState;
            processState();
        }

        public void onChangeProgram(EPGDomain epgDomain) {
            if (!ConfigManager.Companion.getInst().denyPlayingLiveOutsideNetwork()) {
                return;
            }

            // If epg domain is null - it mean that channel was changed
            if (currentProgramState == null || currentProgramState.epgDomain == null) {
                // A state whose EPG is still unfilled has not passed STATE_CHECK_PROGRAM yet, so
                // program changes are ignored until it has.
                return;
            }
            if (epgDomain == null) {
                state = STATE_CHANGE_PROGRAM;
                processState();
            } else {
                // The same EPG is checked again unless record and watch was chosen for it; a
                // different EPG goes through STATE_CHANGE_PROGRAM.
                if (currentProgramState.epgDomain.epg.getId().equals(epgDomain.epg.getId())) {
                    if (currentProgramState.recordAndWatchSelected) {
                        return;
                    }
                    state = STATE_CHECK_PROGRAM;
                    processState();
                } else {
                    state = STATE_CHANGE_PROGRAM;
                    processState();
                }
            }
        }

        public void onChangeChannel() {
            // A channel change is treated as a program change with no EPG.
            onChangeProgram(null);
        }

        public void onDestroy() {
            // Clears the stop flag; then, if record and watch was chosen, moves the state to
            // previous and shows the keep-record dialog, and otherwise just drops the state.
            channelPlayer.stopLiveOrTstv = false;
            if (currentProgramState == null) {
                return;
            }

            if (currentProgramState.recordAndWatchSelected) {
                prevProgramState = currentProgramState.copy();
                currentProgramState = null;
                state = STATE_SHOW_KEEP_RECORD_DIALOG;
                processState();
            } else {
                currentProgramState = null;
            }
        }
    }
}
