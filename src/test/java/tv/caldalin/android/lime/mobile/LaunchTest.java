package tv.caldalin.android.lime.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.caldalin.android.smartplayer.player.ChannelPlayer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {

    @Test
    public void launchingOnAChannelPlaysItsLiveUrl() {
        insertChannel(channel(1, 1));
        insertChannel(channel(2, 2));
        insertEpg(21, 2, -10, 20);

        launch(2);

        assertTrue(renderer().getUrl().startsWith("http://live.test/2.m3u8"));
        assertTrue(renderer().isPlaying());
        assertEquals(ChannelPlayer.STATE_PLAYING, channelPlayer().getState());
    }
}
