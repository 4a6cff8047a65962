// Stand-in for the video renderer (not available): plays nothing, but goes through the states a
// renderer reports (buffering, ready, idle) on the main looper and keeps the playback position.
package tv.caldalin.smlexoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.ExoPlaybackException;

import java.util.ArrayList;
import java.util.List;

public class Player {
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;

    public interface Listener {
        void onTimelineChanged(int reason);

        void onTracksChanged(TrackInfo[][] trackGroups, int[] trackSelections);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException e);

        void onPositionDiscontinuity(int reason);

        void onRenderedFirstFrame();

        void onDrmSessionManagerError(Exception exception);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    public static class TrackInfo {
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long position;
    private long readyAt;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void prepare(String url) {
        this.url = url;
        load(0);
    }

    /** Seeking an idle player only moves the position it will start from. */
    public void seekTo(long positionMs) {
        if (playbackState == STATE_IDLE) {
            position = positionMs;
        } else {
            load(positionMs);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        position = getCurrentPosition();
        readyAt = SystemClock.uptimeMillis();
        this.playWhenReady = playWhenReady;
    }

    public long getCurrentPosition() {
        boolean playing = playWhenReady && playbackState == STATE_READY;
        return playing ? position + SystemClock.uptimeMillis() - readyAt : position;
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        position = getCurrentPosition();
        if (playbackState != STATE_IDLE) {
            report(STATE_IDLE);
        }
    }

    public void release() {
        stop();
        url = null;
        listeners.clear();
    }

    public String getUrl() {
        return url;
    }

    public boolean isPlaying() {
        return url != null && playWhenReady && playbackState != STATE_IDLE;
    }

    private void load(long positionMs) {
        handler.removeCallbacksAndMessages(null);
        position = positionMs;
        report(STATE_BUFFERING);
        handler.post(() -> {
            readyAt = SystemClock.uptimeMillis();
            report(STATE_READY);
        });
    }

    private void report(int state) {
        playbackState = state;
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
