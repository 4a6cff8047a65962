/*
 * Checks what a freshly launched player does for an account that has not paid. A channel flagged
 * for live access while blocked plays its live stream. A plain channel refuses both live and
 * archive with a toast and leaves the renderer without a URL.
 */
package tv.caldalin.android.lime.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tv.caldalin.android.lime.mobile.db.provider.ChannelContract;
import tv.caldalin.android.smartplayer.player.ChannelPlayer;

/** The app starts signed in as an unpaid (blocked) account. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {

    @Test
    public void launchingOnAChannelWithLockLiveAccessPlaysItsLiveUrl() {
        ContentValues lockLive = channel(2, 2);
        // Only channel 2 gets the block-live flag and channel 1 stays plain, so playing channel 2
        // shows that the flag is what lets it through.
        lockLive.put(ChannelContract.Columns.ACCESS_BY_BLOCK_LIVE, 1);
        insertChannel(channel(1, 1));
        insertChannel(lockLive);
        insertEpg(21, 2, -10, 20);

        launch(2);

        // startsWith leaves room for a query suffix after the base live URL.
        assertTrue(renderer().getUrl().startsWith("http://live.test/2.m3u8"));
        assertTrue(renderer().isPlaying());
        assertEquals(ChannelPlayer.STATE_PLAYING, channelPlayer().getState());
    }

    @Test
    public void withoutLockAccessNeitherLiveNorArchivePlays() {
        insertChannel(channel(1, 1));
        insertEpg(10, 1, -120, -60);

        launch(1);
        assertEquals(activity.getString(R.string.access_denied_lock_live), ShadowToast.getTextOfLatestToast());
        assertNull(renderer().getUrl());

        clickProgram(0);
        // The archive refusal can come after more work on the looper, so the test idles until that
        // toast shows instead of checking once.
        idleUntil(() -> activity.getString(R.string.access_denied_lock_dvr).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(renderer().getUrl());
    }
}
