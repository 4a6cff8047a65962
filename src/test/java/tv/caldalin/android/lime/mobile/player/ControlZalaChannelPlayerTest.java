/*
 * Drives ControlZalaChannelPlayer inside a launched player fragment to check which URL reaches the
 * renderer and where playback starts. setUp adds three channels, the third without an OTT DVR URL.
 * Each channel gets an ended program (id ×10), an on-air one (×10+1) and a just-ended one (×10+2),
 * and the launch is on channel 1. Tests cover archive, live and record URLs, the access check
 * without DVR, resumed positions, and the csi carried on URLs.
 */
package tv.caldalin.android.lime.mobile.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import tv.caldalin.android.lime.mobile.AppTestBase;
import tv.caldalin.android.lime.mobile.R;
import tv.caldalin.android.lime.mobile.app.BaseApp;
import tv.caldalin.android.lime.mobile.content.MetaDataManager;
import tv.caldalin.android.lime.mobile.content.NpvrWorker;
import tv.caldalin.android.lime.mobile.db.domen.EPGDomain;
import tv.caldalin.android.lime.mobile.db.provider.ChannelContract;
import tv.caldalin.android.lime.mobile.managers.SendCareStatisticManager;
import tv.caldalin.android.sdk.sdp.objects.QuotaStatus;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;
import tv.caldalin.android.smartplayer.player.ChannelPlayer;

@RunWith(RobolectricTestRunner.class)
public class ControlZalaChannelPlayerTest extends AppTestBase {

    @Before
    public void setUp() {
        signIn(ServiceAccountState.ACTIVE, 10);
        insertChannel(channel(1, 1));
        insertChannel(channel(2, 2));
        ContentValues noDvr = channel(3, 3);
        noDvr.putNull(ChannelContract.Columns.OTT_DVR);
        insertChannel(noDvr);
        for (long channelId = 1; channelId <= 3; channelId++) {
            insertEpg(channelId * 10, channelId, -120, -60);
            insertEpg(channelId * 10 + 1, channelId, -10, 50);
            insertEpg(channelId * 10 + 2, channelId, -60, -10);
        }
        launch(1);
    }

    /**
     * Start and end go in as epoch seconds, so a start at 1 700 000 000 000 ms appears as
     * start=1700000000.
     */
    private static String dvrUrl(long channelId, EPGDomain epg) {
        return "http://dvr.test/" + channelId + ".m3u8?start=" + epg.epg.getStartDate().getTime() / 1000
                + "&end=" + epg.epg.getEndDate().getTime() / 1000;
    }

    @Test
    public void choosingAFinishedProgramPlaysItsArchiveAndShowsIt() {
        // true means the switch was accepted. The 300 ms idle lets playback and the info view
        // catch up before the asserts.
        assertTrue(fragment.controlLimeChannelPlayer.onChangeEpg(epg(10), true, true));
        idleFor(300);

        String csi = BaseApp.getInstance().getStatisticManager().getCsi();
        // The played URL is the archive URL followed by the statistics manager's current csi.
        assertEquals(dvrUrl(1, epg(10)) + "&csi=" + csi, renderer().getUrl());
        assertEquals(ChannelPlayer.STATE_PLAYING, channelPlayer().getState());
        assertEquals("Program 10\nAbout program 10",
                ((TextView) fragment.requireView().findViewById(R.id.epg_info)).getText().toString());
    }

    @Test
    public void startFirstUrlPlaysLiveDvrOrRecord() {
        ControlZalaChannelPlayer controller = new ControlZalaChannelPlayer(activity, fragment);
        // Channel 3 lacks a DVR URL, and starting it on ended program 30 yields its live URL.
        controller.initFirstUrl(3, epg(30), null);
        controller.startFirstUrl();
        assertEquals("http://live.test/3.m3u8", renderer().getUrl());

        controller.initFirstUrl(1, epg(10), null);
        // A newProgress of 5000 set before startFirstUrl becomes the seek position of the type 0
        // archive start.
        controller.newProgress = 5000;
        controller.startFirstUrl();
        assertEquals(0, controller.getEpgType());
        assertEquals(dvrUrl(1, epg(10)), renderer().getUrl());
        assertEquals(5000, lime().getLastSeekPosition());

        // A quota on service 1 lets NpvrWorker record program 12. Passing that record id as the
        // third argument switches to type 2 and the record's own URL.
        MetaDataManager.getFactoryDAO().getNpvrdao().addQuotaStatus(new QuotaStatus(1, 5, Collections.emptyList()));
        NpvrWorker.createRecord(12);
        long recordId = NpvrWorker.getByEpgId(activity, 12).getNpvrRecord().getId();
        controller.initFirstUrl(1, epg(12), String.valueOf(recordId));
        controller.startFirstUrl();
        assertEquals(2, controller.getEpgType());
        assertEquals("https://npvr.example/record/" + recordId + ".m3u8", renderer().getUrl());
    }

    @Test
    public void accessCheckLetsOnlyTheProgramOnAirThroughWithoutDvr() {
        ControlZalaChannelPlayer controller = fragment.controlLimeChannelPlayer;
        controller.initFirstUrl(3, epg(31), null);
        controller.startFirstUrl();

        // Without DVR, ended program 30 is refused and live keeps playing. The on-air program 31
        // is accepted and stays on the live URL.
        assertFalse(controller.onChangeEpg(epg(30), true, true));
        assertEquals("http://live.test/3.m3u8", renderer().getUrl());
        assertTrue(controller.onChangeEpg(epg(31), true, true));
        assertTrue(renderer().getUrl().startsWith("http://live.test/3.m3u8"));
    }

    @Test
    public void archiveOnTheSameChannelStartsAtOneSecondOrResumesASavedPosition() {
        ControlZalaChannelPlayer controller = fragment.controlLimeChannelPlayer;
        controller.onChangeEpg(epg(10), true, true);
        // The first archive play on the current channel seeks to 1.
        assertEquals(1, lime().getLastSeekPosition());
        idleFor(60_300);
        // After about 60 s of play the position is saved. Switching to 12 and back to 10 then
        // resumes at 60 000 or later instead of 1.
        controller.addMediaPosition();

        controller.onChangeEpg(epg(12), true, true);
        idleFor(300);
        channelPlayer().onBufferingUpdate(channelPlayer().smartPlayer, false);
        controller.onChangeEpg(epg(10), true, true);
        idleFor(300);
        assertTrue(renderer().getUrl().startsWith(dvrUrl(1, epg(10))));
        assertTrue(renderer().getCurrentPosition() >= 60_000);
    }

    @Test
    public void archiveFromAnotherChannelStartsFreshOrResumes() {
        ControlZalaChannelPlayer controller = fragment.controlLimeChannelPlayer;
        // updateSelectedChannel(2) lets channel 2's archive program play from the channel 1
        // fragment. A fresh start seeks to 1, and a position saved after 30 s is resumed after a
        // detour through channel 1 live.
        controller.updateSelectedChannel(2);
        assertTrue(controller.onChangeEpg(epg(20), true, true));
        idleFor(300);
        assertTrue(renderer().getUrl().startsWith(dvrUrl(2, epg(20))));
        assertEquals(1, lime().getLastSeekPosition());
        idleFor(30_000);
        controller.addMediaPosition();

        controller.initFirstUrl(1, epg(11), null);
        controller.startFirstUrl();
        controller.updateSelectedChannel(2);
        controller.onChangeEpg(epg(20), true, true);
        idleFor(300);
        assertTrue(renderer().getUrl().startsWith(dvrUrl(2, epg(20))));
        assertTrue(renderer().getCurrentPosition() >= 30_000);
    }

    @Test
    public void aNewProgramGetsANewCsiThatUrlsCarryOnce() {
        SendCareStatisticManager statistics = BaseApp.getInstance().getStatisticManager();
        ControlZalaChannelPlayer controller = fragment.controlLimeChannelPlayer;
        // Moving from live to program 10 makes a new csi and records epg id 10 in the statistics.
        // Choosing 10 again keeps that csi, and the URL holds csi= once, so it is not appended a
        // second time.
        String liveCsi = statistics.getCsi();
        controller.onChangeEpg(epg(10), true, true);
        String csi = statistics.getCsi();
        assertNotEquals(liveCsi, csi);
        assertEquals(10, statistics.getEpgId());

        controller.onChangeEpg(epg(10), true, true);
        assertEquals(csi, statistics.getCsi());
        String url = renderer().getUrl();
        assertEquals(url.indexOf("csi="), url.lastIndexOf("csi="));
    }
}
