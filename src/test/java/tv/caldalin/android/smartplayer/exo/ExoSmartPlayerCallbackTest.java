/*
 * Robolectric tests that feed ExoSmartPlayer's callbacks directly and check what ChannelPlayer
 * makes of them. They cover renderer state changes, recovery after a lost connection, the text and
 * code of the error dialog, and stopping at the end of the stream. setUp signs in, adds one
 * channel with an airing program and launches, then takes the ExoSmartPlayer out of the channel
 * player so each test can call its listener methods.
 */
package tv.caldalin.android.smartplayer.exo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.video.MediaCodecVideoDecoderException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import tv.caldalin.android.lime.mobile.AppTestBase;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;
import tv.caldalin.android.smartplayer.player.ChannelPlayer;

@RunWith(RobolectricTestRunner.class)
public class ExoSmartPlayerCallbackTest extends AppTestBase {
    /**
     * A remote exception whose message names an UnknownHostException; two tests share it to reach
     * the unknown-host handling.
     */
    private static final ExoPlaybackException UNKNOWN_HOST =
            ExoPlaybackException.createForRemote("java.net.UnknownHostException: live.test");
    private ExoSmartPlayer exo;

    @Before
    public void setUp() {
        signIn(ServiceAccountState.ACTIVE, 10);
        insertChannel(channel(1, 1));
        insertEpg(11, 1, -10, 50);
        launch(1);
        exo = (ExoSmartPlayer) channelPlayer().smartPlayer;
    }

    /** The message ChannelPlayer shows for the error the listener was told of, or null. */
    private String reported(Exception error) {
        // Resetting first makes getLatestAlertDialog return null when this error shows no dialog,
        // rather than a dialog left from an earlier call.
        ShadowAlertDialog.reset();
        exo.onDrmSessionManagerError(error);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void theRenderersBufferingAndReadyReachTheChannelPlayer() {
        fragment.controlLimeChannelPlayer.startFirstUrl();
        // runOneTask runs only the next main-looper task, so the BUFFERING state can be seen
        // before idle drains the rest and playback reaches PLAYING.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(ChannelPlayer.STATE_BUFFERING, channelPlayer().getState());
        idle();
        assertEquals(ChannelPlayer.STATE_PLAYING, channelPlayer().getState());
        assertTrue(renderer().isPlaying());
    }

    @Test
    public void eachErrorIsReportedWithItsCode() {
        // Messages read "Playback error <code> (<n>)". Here n is 1 for this DRM reason, 6 for the
        // CryptoException built with code 6 below, and -1 where the error has no such value.
        assertEquals("Playback error 2147483647 (1)",
                reported(new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME)));
        assertTrue(reported(new HttpDataSource.HttpDataSourceException(new DataSpec(Uri.parse("http://live.test")),
                PlaybackException.ERROR_CODE_IO_UNSPECIFIED, HttpDataSource.HttpDataSourceException.TYPE_OPEN))
                .startsWith("Playback error 404 (-1)"));
        // The same exception type gives 405 here but 111 for UNKNOWN_HOST, so the code follows the
        // message text and not only the exception class.
        assertTrue(reported(ExoPlaybackException.createForRemote("HttpDataSource$HttpDataSourceException: closed"))
                .startsWith("Playback error 405 (-1)"));
        // The decoder exception only appears as the cause of a plain Exception and still gives
        // 1000, so causes are examined too.
        assertTrue(reported(new Exception(new MediaCodecVideoDecoderException(new IllegalStateException(), null, null)))
                .startsWith("Playback error 1000 (-1)"));
        // The crypto error's own message follows the code after a line break.
        assertEquals("Playback error 406 (6)\nno key", reported(new Exception(new MediaCodec.CryptoException(6, "no key"))));
        // After these reported errors the channel player ends stopped.
        assertEquals(ChannelPlayer.STATE_STOP, channelPlayer().getState());
    }

    @Test
    public void aLostConnectionRestartsTheContentWhereItWas() {
        idleFor(20_000);
        // The connection error comes after 20 s of play; three seconds later playback has resumed
        // within 1000 ms of that position.
        exo.onPlayerError(ExoPlaybackException.createForRemote("HttpDataSource$HttpDataSourceException: closed"));
        idleFor(3000);
        assertTrue(renderer().isPlaying());
        assertTrue(Math.abs(20_000 - renderer().getCurrentPosition()) < 1000);

        idleFor(10_000);
        exo.onPlayerError(UNKNOWN_HOST);
        idleFor(3000);
        // The second check allows for the time played since the first restart, with the same
        // tolerance of under 1000 ms.
        assertTrue(Math.abs(35_000 - renderer().getCurrentPosition()) < 1000);
    }

    @Test
    public void aSecondUnknownHostErrorIsReported() {
        // The first unknown-host error shows no dialog; a second one three seconds later is
        // reported with code 111.
        assertNull(reported(UNKNOWN_HOST));
        idleFor(3000);
        assertTrue(reported(UNKNOWN_HOST).startsWith("Playback error 111 (-1)"));
    }

    @Test
    public void aSeekCompletesBeforePlaybackResumesAndTheEndStops() {
        // A 60 s forward seek leaves the player buffering until 250 ms of idling let the seek
        // finish and playback resume.
        channelPlayer().seekToRelative(60_000);
        idle();
        assertEquals(ChannelPlayer.STATE_BUFFERING, channelPlayer().getState());
        idleFor(250);
        assertEquals(ChannelPlayer.STATE_PLAYING, channelPlayer().getState());

        // 4 is ExoPlayer's STATE_ENDED, so the end of the stream stops the channel player and
        // marks the player as needing to be prepared again.
        exo.onPlayerStateChanged(true, 4);
        idle();
        assertEquals(ChannelPlayer.STATE_STOP, channelPlayer().getState());
        assertTrue(exo.isPlayerNeedsPrepare());
    }
}
