package tv.caldalin.android.lime.mobile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.caldalin.android.lime.mobile.ui.base.channels.BaseEpgPlayFragment;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;

/**
 * A short run of the app (see README): an active account signed in, two channels with a few
 * programs, the launcher started on the first channel by number, and what it plays printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTry extends AppTestBase {

    @Test
    public void run() {
        signIn(ServiceAccountState.ACTIVE, 10);
        insertChannel(channel(10, 1));
        insertChannel(channel(20, 2));
        for (long channelId : new long[]{10, 20}) {
            insertEpg(channelId * 10 + 1, channelId, -90, -30);
            insertEpg(channelId * 10 + 2, channelId, -30, 30);
            insertEpg(channelId * 10 + 3, channelId, 30, 90);
        }

        launch(-1);

        BaseEpgPlayFragment fragment = this.fragment;
        System.out.println("Playing channel " + fragment.mChannelId + ": "
                + fragment.controlLimeChannelPlayer.getPlayedChannel().channel.getName()
                + ", program: " + fragment.controlLimeChannelPlayer.getPlayedEpg().epg.getName());
        System.out.println("URL: " + renderer().getUrl());
    }
}
