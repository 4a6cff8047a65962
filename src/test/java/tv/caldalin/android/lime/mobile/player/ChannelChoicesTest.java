/*
 * Checks the per-channel viewer choices kept by ControlZalaChannelPlayer. It also checks two
 * values the player derives from outside state: the playback position used outside the home
 * network, and the default bandwidth estimate for each network type. Finally it checks that swipes
 * switch channels only in the LIME variant. setUp launches on channel 1, which has ended program
 * 10 and on-air 11, next to channel 2, whose program 21 starts now.
 */
package tv.caldalin.android.lime.mobile.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import tv.caldalin.android.lime.mobile.AppTestBase;
import tv.caldalin.android.lime.mobile.app.BaseApp;
import tv.caldalin.android.lime.mobile.app.BaseBuildConfigConstants;
import tv.caldalin.android.lime.mobile.content.MetaDataManager;
import tv.caldalin.android.lime.mobile.utils.PreferenceUtils;
import tv.caldalin.android.sdk.sdp.objects.Profile;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccount;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;
import tv.caldalin.android.smartplayer.enums.EAppVariant;
import tv.caldalin.android.smartplayer.enums.SwipeDirection;

@RunWith(RobolectricTestRunner.class)
public class ChannelChoicesTest extends AppTestBase {
    private ControlZalaChannelPlayer controller;

    @Before
    public void setUp() {
        signIn(ServiceAccountState.ACTIVE, 10);
        insertChannel(channel(1, 1));
        insertChannel(channel(2, 2));
        insertEpg(10, 1, -120, -60);
        insertEpg(11, 1, -10, 50);
        insertEpg(21, 2, 0, 50);
        launch(1);
        controller = fragment.controlLimeChannelPlayer;
    }

    /**
     * Saves all four choices for whichever channel is selected. The one language serves as both
     * the audio and the subtitle language.
     */
    private void choose(int bitrate, int track, String language) {
        controller.saveBitrateForItem(bitrate);
        controller.saveAudioTrackForItem(track);
        controller.saveAudioTrackOnServer(language, "audio", "", "", language, track);
        controller.saveSelectedSubtitles(language);
    }

    private void assertChoices(int bitrate, int track, String language) {
        assertEquals(bitrate, controller.getPreviousBitrateForItem());
        assertEquals(track, controller.getPreviousTrackForItem());
        assertEquals(language, controller.getPreviousTrackLang());
        assertEquals(language, controller.getPreviousSubtitlesLang());
    }

    @Test
    public void eachChannelKeepsItsOwnChoices() {
        // With nothing chosen yet, bitrate and track read as -1 and both languages as empty.
        assertChoices(-1, -1, "");
        choose(3000, 2, "de");
        // initFirstUrl moves the selection to channel 2, so the second choose applies there and
        // leaves channel 1's choices intact.
        controller.initFirstUrl(2, epg(21), null);
        choose(1500, 1, "fr");

        controller.initFirstUrl(1, epg(11), null);
        assertChoices(3000, 2, "de");
        assertEquals("de", MetaDataManager.getFactoryDAO().getAccountdao().getAudioTrack(7, 1, "CHANNEL"));
        // Deleting subtitles clears only the subtitle language of the selected channel.
        controller.deleteSelectedSubtitles();
        assertEquals("", controller.getPreviousSubtitlesLang());
        controller.initFirstUrl(2, epg(21), null);
        assertChoices(1500, 1, "fr");

        // With a different profile on the service account both saved languages read as empty, so
        // they are kept per profile.
        MetaDataManager.getFactoryDAO().getAccountdao().setServiceAccount(new ServiceAccount(ServiceAccountState.ACTIVE, new Profile(8, 10)));
        assertEquals("", controller.getPreviousTrackLang());
        assertEquals("", controller.getPreviousSubtitlesLang());
    }

    @Test
    public void theOutsidePositionFollowsTheType() {
        // Live program 11 began ten minutes ago, so the position is about 570 000 (600 000 minus
        // the 30 000 delay), within 5 000. On channel 2, whose program starts now, it is 1, and it
        // is still 1 on archive program 10.
        assertTrue(Math.abs(570_000 - controller.getPlayerPositionForOutsideNetworkMode()) < 5000);
        controller.initFirstUrl(2, epg(21), null);
        assertEquals(1, controller.getPlayerPositionForOutsideNetworkMode());

        controller.initFirstUrl(1, epg(11), null);
        controller.onChangeEpg(epg(10), true, true);
        idleFor(5300);
        assertEquals(1, controller.getPlayerPositionForOutsideNetworkMode());
        // Type 2 takes the position from playback, which after 5 300 ms of play is at least 5 000.
        controller.setEpgType(2);
        assertTrue(controller.getPlayerPositionForOutsideNetworkMode() >= 5000);
    }

    @Test
    public void theBandwidthEstimateFollowsTheNetwork() {
        // Estimates come from the "settings" preferences by network type. Wi-Fi gives the stored 5
        // 000 000, mobile gives 800 000, and no active network gives -1.
        BaseApp.getInstance().getSharedPreferences("settings", 0).edit()
                .putInt(PreferenceUtils.KEY_BANDWIDTH_ESTIMATE_WIFI, 5_000_000)
                .putInt(PreferenceUtils.KEY_BANDWIDTH_ESTIMATE_CELLULAR, 800_000).commit();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(5_000_000, controller.getDefaultBandwidthEstimate());
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(800_000, controller.getDefaultBandwidthEstimate());
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(-1, controller.getDefaultBandwidthEstimate());
    }

    @Test
    public void aSwipeSwitchesChannelsOnlyInTheLimeVariant() {
        // Under the build's own variant a left swipe leaves channel 1. After APP_VARIANT is set to
        // LIME, left moves to channel 2 and starts its live URL, and right returns.
        controller.onSwipe(SwipeDirection.LEFT);
        assertEquals(1, fragment.mChannelId);

        BaseBuildConfigConstants.APP_VARIANT = EAppVariant.LIME;
        controller.onSwipe(SwipeDirection.LEFT);
        assertEquals(2, fragment.mChannelId);
        assertTrue(renderer().getUrl().startsWith("http://live.test/2.m3u8"));
        controller.onSwipe(SwipeDirection.RIGHT);
        assertEquals(1, fragment.mChannelId);
    }
}
