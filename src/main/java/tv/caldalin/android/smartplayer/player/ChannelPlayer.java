/*
 * Keeps one ChannelPlayer per context, drives an ExoSmartPlayer and listens to it as its
 * SmartPlayerListener. Callers set an item (url, epgId, epgType) and a seek position, then
 * switchToState starts, resumes or stops it. Renderer callbacks move the state between buffering,
 * playing and stopped. While playing, a main-looper runnable rechecks stopUnavailableLive every
 * second. Positions saved per epgId let a program be resumed later, and errors are shown as a
 * dialog through the EPG fragment listener or else the main listener.
 */
package tv.caldalin.android.smartplayer.player;

import android.app.AlertDialog;
import android.content.Context;
import android.media.TimedText;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import tv.caldalin.android.lime.mobile.R;
import tv.caldalin.android.smartplayer.SmartPlayer;
import tv.caldalin.android.smartplayer.exo.ExoSmartPlayer;
import tv.caldalin.android.smartplayer.listener.ChannelPlayerListener;
import tv.caldalin.android.smartplayer.listener.SmartPlayerListener;
import tv.caldalin.android.smartplayer.managers.ISendCareStatisticManager;
import tv.caldalin.android.smartplayer.model.DRMParams;
import tv.caldalin.android.smartplayer.model.PlayerSettings;
import tv.caldalin.android.smartplayer.utils.AdvertisementStatus;
import tv.caldalin.smlexoplayer.Player;

/**
 * Plays one item at a time (a channel's live url, a program's DVR url or a record) through an
 * ExoSmartPlayer, as a small state machine, and keeps the positions saved for programs.
 * There is one instance per context.
 */
public class ChannelPlayer implements SmartPlayerListener {
    /**
     * Plain int codes stored in state. switchToState acts only on PLAY_FROM_SEEK, START, RESUME
     * and STOP; the others are set by renderer callbacks or seekToRelative.
     */
    public static final int STATE_PLAY_FROM_SEEK = 0;
    public static final int STATE_START = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_STOP = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_SEEKING = 6;
    public static final int STATE_RESUME = 7;

    /**
     * release removes a context's entry; getInstance returns null for a context with no entry.
     */
    private static final Map<Context, ChannelPlayer> instances = new WeakHashMap<>();

    public long epgId;
    public boolean addCsiToUrl;
    public final SmartPlayer smartPlayer;
    protected final Context context;
    protected int epgType;
    protected int seek;
    private final ISendCareStatisticManager statisticManager;
    /**
     * Saved playback positions keyed by epgId, in the units smartPlayer.getCurrentPosition
     * reports, cast to int.
     */
    private final Map<Long, Integer> mediaPositions = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ChannelPlayerListener listener;
    private ChannelPlayerListener channelEpgFragmentListener;
    private DRMParams drmParams;
    private String url;
    /**
     * The url last handed to prepare, or null after a stop. Comparing it with url tells the
     * buffering callback whether the item changed meanwhile and whether playback is active at all.
     */
    private String loadedUrl;
    /**
     * Starts stopped, so no callback counts as playing before the first start.
     */
    private int state = STATE_STOP;
    private int videoWidth;
    private int videoHeight;
    private Player.TrackInfo[][] trackInfos;

    // Stops playback when it becomes ready, and once a second while playing, if stopUnavailableLive
    // says so. A start is not refused itself, as callers may lift the block right after it.
    private final Runnable checkAvailable = new Runnable() {
        @Override
        public void run() {
            // Reposts only while PLAYING. Any other state ends the cycle, and a stop also removes
            // a pending run.
            if (state == STATE_PLAYING && stopUnavailableLive()) {
                switchToState(STATE_STOP);
            } else if (state == STATE_PLAYING) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Used by subclasses. Construction registers the instance for its context and replaces any
     * earlier one for that context.
     */
    protected ChannelPlayer(Context context, ISendCareStatisticManager statisticManager) {
        this.context = context;
        this.statisticManager = statisticManager;
        smartPlayer = new ExoSmartPlayer(context);
        smartPlayer.setListener(this);
        instances.put(context, this);
    }

    public static ChannelPlayer getInstance(Context context) {
        return instances.get(context);
    }

    /**
     * state goes straight to switchToState. STATE_RESUME resumes from a saved position, and
     * STATE_STOP stores the item and stops.
     */
    public void startFirstUrl(Context context, long channelId, long epgId, String url, int state, int epgType,
                              ChannelPlayerListener listener, ChannelPlayerListener channelEpgFragmentListener,
                              int position, String name) {
        this.listener = listener;
        this.channelEpgFragmentListener = channelEpgFragmentListener;
        setItem(url, epgId, epgType);
        seek = position;
        switchToState(state);
    }

    /** Sets the next item; it starts at once only when forcePlay is set. */
    public void startNewUrl(String url, long channelId, long epgId, int epgType, String name, boolean forcePlay,
                            Boolean isLonePress, boolean fromOtherChannel, int position) {
        setItem(url, epgId, epgType);
        seek = position;
        // Without forcePlay the new url waits. If something is loaded, the next enough-data
        // buffering update sees loadedUrl differ from url and switches to the new item.
        if (forcePlay) {
            switchToState(STATE_START);
        }
    }

    public void restartUrl(String url, long channelId, long epgId, int epgType, String name, boolean forcePlay, Boolean isLonePress) {
        // Restarts from the beginning: position 0 makes play skip the seek.
        restartUrl(url, channelId, epgId, epgType, name, forcePlay, isLonePress, 0);
    }

    public void restartUrl(String url, long channelId, long epgId, int epgType, String name, boolean forcePlay,
                           Boolean isLonePress, int position) {
        setItem(url, epgId, epgType);
        seek = position;
        switchToState(STATE_START);
    }

    private void setItem(String url, long epgId, int epgType) {
        this.url = url;
        this.epgId = epgId;
        this.epgType = epgType;
    }

    /**
     * Stores the target in seek without calling play. onSeekComplete later sets BUFFERING, and the
     * next buffering update returns to PLAYING.
     */
    public void seekToRelative(int relative) {
        seek = relative;
        state = STATE_SEEKING;
        smartPlayer.seekTo(relative);
    }

    public void setSeek(int position) {
        seek = position;
    }

    public int getState() {
        return state;
    }

    public void switchToState(int newState) {
        // State is set before acting, so callbacks fired synchronously from prepare or stop see
        // the new state.
        state = newState;
        switch (newState) {
            case STATE_PLAY_FROM_SEEK:
            case STATE_START:
                play(seek);
                break;
            case STATE_RESUME:
                // For example, epgId 42 saved at 90000 resumes at 90000. With nothing saved, seek
                // is used.
                Integer saved = mediaPositions.get(epgId);
                play(saved != null ? saved : seek);
                break;
            case STATE_STOP:
                // Removing the check and clearing loadedUrl first means buffering updates and
                // first frames arriving after the stop no longer mark the player PLAYING.
                handler.removeCallbacks(checkAvailable);
                loadedUrl = null;
                smartPlayer.stop();
                break;
        }
    }

    private void play(int position) {
        // Set before prepare so that callbacks from this load compare against the url now loading.
        loadedUrl = url;
        smartPlayer.prepare(url);
        // A position of 0 or less plays from the start without a seek.
        if (position > 0) {
            smartPlayer.seekTo(position);
        }
    }

    /** Plays the current item again from the position, as after a lost connection. */
    public void reconnect(int position) {
        // Overwrites seek, so a later plain start also begins at this position unless seek is set
        // again.
        seek = position;
        switchToState(STATE_PLAY_FROM_SEEK);
    }

    public void stop() {
        switchToState(STATE_STOP);
    }

    public void release() {
        // Stops first so the check and loadedUrl are cleared before the renderer is released and
        // the instance is unregistered. getInstance returns null afterwards.
        switchToState(STATE_STOP);
        smartPlayer.release();
        instances.remove(context);
    }

    /** Positions are kept for programs only, never for live. */
    public boolean isMediaPositionExist(boolean isLive) {
        // Checks the current epgId, not any other program.
        return !isLive && mediaPositions.containsKey(epgId);
    }

    /**
     * When a position is saved for savedEpgId, the given item becomes the current one, to be
     * resumed with STATE_RESUME.
     */
    public boolean isMediaPositionProgramExistFromOtherChannel(boolean isLive, long savedEpgId, String url, long channelId,
                                                               long epgId, int epgType, String name, Boolean isLonePress) {
        // Only this check uses savedEpgId. The stored item takes the given epgId, so STATE_RESUME
        // then looks up that epgId and finds the saved position only when both ids are the same.
        if (isLive || !mediaPositions.containsKey(savedEpgId)) {
            return false;
        }
        setItem(url, epgId, epgType);
        return true;
    }

    public void addMediaPositionWithLastAction(boolean lastAction) {
        // Overwrites any earlier position saved for the current epgId.
        mediaPositions.put(epgId, getCurrentPositionRelative());
    }

    public ISendCareStatisticManager getStatisticManager() {
        return statisticManager;
    }

    public void setChannelEpgFragmentListener(ChannelPlayerListener listener) {
        channelEpgFragmentListener = listener;
    }

    public void setPlayerSettings(PlayerSettings playerSettings) {
        // Copies the flag at call time, so a later preference change needs another call.
        addCsiToUrl = playerSettings.getAddCsiToUrl();
    }

    public void setDrmParams(DRMParams drmParams) {
        this.drmParams = drmParams;
    }

    public DRMParams getDrmParams() {
        return drmParams;
    }

    // ---- SmartPlayerListener: what the ExoSmartPlayer reports ----

    @Override
    public void onBufferingUpdate(SmartPlayer mp, boolean enoughData) {
        // Lack of data marks BUFFERING whether or not anything is loaded.
        if (!enoughData) {
            state = STATE_BUFFERING;
        } else if (loadedUrl != null && !loadedUrl.equals(url)) {
            // The item changed while the player was busy: play the new one now.
            switchToState(STATE_PLAY_FROM_SEEK);
        } else if (loadedUrl != null) {
            // Restarts the one-second cycle from scratch and runs it at once, so a live block
            // applies as soon as playback is ready.
            state = STATE_PLAYING;
            handler.removeCallbacks(checkAvailable);
            checkAvailable.run();
        }
    }

    @Override
    public void onPrepared(SmartPlayer mp, boolean startWhenPrepared) {
        // A prepare that will not start playback stops the state machine, unless a start or a
        // seek-start is under way.
        if (!startWhenPrepared && state != STATE_START && state != STATE_PLAY_FROM_SEEK) {
            state = STATE_STOP;
        }
    }

    @Override
    public void onCompletion(SmartPlayer mp) {
        // Reaching the end only stops; nothing here moves on to a next item.
        switchToState(STATE_STOP);
    }

    @Override
    public void onVideoSizeChanged(SmartPlayer mp, int width, int height, float pixelWidthRation) {
        videoWidth = width;
        videoHeight = height;
    }

    @Override
    public boolean onError(SmartPlayer mp, int framework_err, int impl_err, String exceptionMessage) {
        // Stops before showing the dialog. Returning true reports the error as handled.
        switchToState(STATE_STOP);
        ChannelPlayerListener target = channelEpgFragmentListener != null ? channelEpgFragmentListener : listener;
        if (target != null) {
            // The resource is formatted with both codes, for example 1 and 2, and the exception
            // text follows on a new line when there is one.
            String message = context.getString(R.string.playback_error, framework_err, impl_err);
            target.showAlertDialog(context, new AlertDialog.Builder(context)
                    .setMessage(exceptionMessage != null ? message + "\n" + exceptionMessage : message).create());
        }
        return true;
    }

    @Override
    public boolean onInfo(SmartPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onSeekComplete(SmartPlayer mp) {
        // Waits for the next buffering update to go back to PLAYING.
        state = STATE_BUFFERING;
    }

    @Override
    public void onTracksChanged(Player.TrackInfo[][] trackInfos, int[] trackSelections) {
        this.trackInfos = trackInfos;
    }

    // The audio output changed: the item is loaded again at the same position.
    @Override
    public void onAudioCapabilitiesChanged() {
        // Only a playing item is reloaded. When stopped or buffering, the change is ignored.
        if (state == STATE_PLAYING) {
            reconnect(getCurrentPositionRelative());
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        // A first frame arriving after a stop is ignored, since loadedUrl is null then.
        if (loadedUrl != null) {
            state = STATE_PLAYING;
        }
    }

    @Override
    public void onTimedText(SmartPlayer mPlayer, TimedText timedText) {
    }

    @Override
    public boolean stopUnavailableLive() {
        // Returning false means checkAvailable never stops playback in this class. Subclasses can
        // override it.
        return false;
    }

    @Override
    public boolean stopUnavailableContent(int position, int duration) {
        return false;
    }

    @Override
    public void onUpdateProgress(int progress, int position, int duration) {
    }

    @Override
    public int getCurrentPositionRelative() {
        // The cast wraps a position above Integer.MAX_VALUE.
        return (int) smartPlayer.getCurrentPosition();
    }

    @Override
    public void onStartSeekFromOnline() {
    }

    @Override
    public AdvertisementStatus isRewindForwardAvailiable(int oldPosition, int newPosition, int duration) {
        ChannelPlayerListener target = listener;
        // Only forward moves are refused, and only when the listener reports non-skippable ads.
        // Rewinding or a missing listener gives AVAILABLE. For example, 10000 to 20000 with
        // isNonSkipAdv true gives NON_SKIPPABLE.
        return target != null && target.isNonSkipAdv() && newPosition > oldPosition
                ? AdvertisementStatus.NON_SKIPPABLE : AdvertisementStatus.AVAILABLE;
    }
}
