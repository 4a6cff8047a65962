/*
 * Checks playback outside the home network when live is denied there. The controller offers to
 * record and watch, plays an active record as timeshift at the outside position, and offers to
 * keep a record when the viewer changes program or leaves. setUp gives channel 1 record access and
 * channel 2 none, puts a quota of 5 on service 1, and adds three programs per channel.
 * launchOutside marks the account away before launching; click waits for a dialog, presses a
 * button, then idles.
 */
package tv.caldalin.android.lime.mobile.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import tv.caldalin.android.lime.mobile.AppTestBase;
import tv.caldalin.android.lime.mobile.app.BaseApp;
import tv.caldalin.android.lime.mobile.content.MetaDataManager;
import tv.caldalin.android.lime.mobile.content.NpvrWorker;
import tv.caldalin.android.lime.mobile.db.domen.EPGDomain;
import tv.caldalin.android.lime.mobile.db.provider.ChannelContract;
import tv.caldalin.android.lime.mobile.db.provider.RecordedProgramContract;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.dao.NPVRDAO;
import tv.caldalin.android.sdk.sdp.objects.NPVRRecord;
import tv.caldalin.android.sdk.sdp.objects.QuotaStatus;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;

@RunWith(RobolectricTestRunner.class)
public class OutsideNetworkTest extends AppTestBase {
    // Program 11 started 10 min ago; outside the network it plays 30 s (the build's delay) behind live.
    private static final int OUTSIDE_POSITION = 570_000;
    /**
     * Read directly by recorded() to see which programs the DAO holds records for.
     */
    private NPVRDAO npvr;

    @Before
    public void setUp() {
        denyLiveOutsideNetwork();
        signIn(ServiceAccountState.ACTIVE, 10);
        npvr = MetaDataManager.getFactoryDAO().getNpvrdao();
        npvr.addQuotaStatus(new QuotaStatus(1, 5, Collections.emptyList()));
        for (long channelId = 1; channelId <= 2; channelId++) {
            ContentValues channel = channel(channelId, (int) channelId);
            channel.put(ChannelContract.Columns.ACCESS_RECORD, channelId == 1 ? 1 : 0);
            insertChannel(channel);
            insertEpg(channelId * 10, channelId, -120, -60);
            insertEpg(channelId * 10 + 1, channelId, -10, 50);
            insertEpg(channelId * 10 + 2, channelId, -60, -10);
        }
    }

    private void launchOutside(long channelId) {
        MetaDataManager.getFactoryDAO().getAccountdao().setHomeNetwork(false);
        launch(channelId);
        // isHomeNetwork stays null until the fragment has checked the network, so tests wait for
        // it before acting.
        idleUntil(() -> fragment.isHomeNetwork != null);
    }

    private ControlZalaChannelPlayer controller() {
        return fragment.controlLimeChannelPlayer;
    }

    private void click(int button) {
        idleUntil(() -> shownDialog() != null);
        ((AlertDialog) shownDialog().getDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * Rethrows the checked SdkException as AssertionError so the check can run inside idleUntil's
     * lambda.
     */
    private boolean recorded(long epgId) {
        try {
            return npvr.getRecords().stream().anyMatch(record -> record.getEpg().getId() == epgId);
        } catch (SdkException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Writes a local record row with id 100 plus the program id, a URL under npvr.example/local
     * and the given status, copying channel, name and times from the program. It bypasses the
     * manager entirely.
     */
    private void localRecord(long epgId, int status) {
        EPGDomain epg = epg(epgId);
        ContentValues v = new ContentValues();
        v.put(RecordedProgramContract.Columns._ID, 100 + epgId);
        v.put(RecordedProgramContract.Columns.EPG_ID, epgId);
        v.put(RecordedProgramContract.Columns.STATUS, status);
        v.put(RecordedProgramContract.Columns.URL, "https://npvr.example/local/" + epgId);
        v.put(RecordedProgramContract.Columns.CHANNEL_ID, epg.epg.getChannelId());
        v.put(RecordedProgramContract.Columns.NAME, epg.epg.getName());
        v.put(RecordedProgramContract.Columns.START_TIME, epg.epg.getStartDate().getTime());
        v.put(RecordedProgramContract.Columns.END_TIME, epg.epg.getEndDate().getTime());
        v.put(RecordedProgramContract.Columns.ACCESS_LEVEL_ID, 0);
        BaseApp.getInstance().getContentResolver().insert(RecordedProgramContract.CONTENT_URI, v);
    }

    /**
     * Positions drift with the play time that passes before the check, so they are compared within
     * 5 000.
     */
    private static void assertNear(int expected, int actual) {
        assertTrue(actual + " is not near " + expected, Math.abs(expected - actual) < 5000);
    }

    @Test
    public void recordAndWatchThenAProgramChangeKeepsTheRecord() {
        launchOutside(1);
        // Accepting record-and-watch starts type 0 playback. Moving on to program 12 and accepting
        // the next dialog must leave program 11 recorded.
        click(AlertDialog.BUTTON_POSITIVE);
        idleFor(300);
        assertEquals(0, controller().getEpgType());
        assertTrue(renderer().isPlaying());

        clickProgram(1);
        idleUntil(() -> controller().getPlayedEpg().getId() == 12);
        idleFor(1100);
        click(AlertDialog.BUTTON_POSITIVE);
        idleUntil(() -> recorded(11));
    }

    @Test
    public void backAfterRecordAndWatchOffersToKeepTheRecordThenLeaves() {
        launchOutside(1);
        click(AlertDialog.BUTTON_POSITIVE);
        // The first back press offers to keep the record, and accepting it records 11. A second
        // back press then finishes the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        click(AlertDialog.BUTTON_POSITIVE);
        idleUntil(() -> recorded(11));
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreateOrDestroyAfterRecordAndWatchThrowsNothing() {
        launchOutside(1);
        click(AlertDialog.BUTTON_POSITIVE);
        // controller here is the base class's activity controller, not the player. The test passes
        // if recreate and the pause, stop, destroy chain throw nothing.
        controller.recreate();
        idle();
        controller.pause().stop().destroy();
        controller = null;
        idle();
    }

    @Test
    public void withoutNpvrLiveStaysBlocked() {
        launchOutside(2);
        idleUntil(() -> shownDialog() != null);
        idleFor(1100);
        // Channel 2 has no record access. After the dialog and 1.1 s, live stays stopped, and even
        // after accepting and choosing on-air program 21 nothing plays.
        assertTrue(lime().stopLiveOrTstv);
        assertFalse(renderer().isPlaying());

        click(AlertDialog.BUTTON_POSITIVE);
        controller().onChangeEpg(epg(21), true, true);
        idleFor(300);
        assertFalse(renderer().isPlaying());
    }

    @Test
    public void anActiveRecordPlaysTimeshiftAtTheOutsidePosition() {
        // An existing record for 11 means the outside launch plays type 0 near OUTSIDE_POSITION
        // without stopping live.
        NpvrWorker.createRecord(11);
        launchOutside(1);
        idleFor(300);
        assertEquals(0, controller().getEpgType());
        assertNear(OUTSIDE_POSITION, lime().getLastSeekPosition());
        assertFalse(lime().stopLiveOrTstv);
        assertTrue(renderer().isPlaying());
    }

    @Test
    public void anotherStatusOrAnErrorOffersRecordAndWatch() {
        // A scheduled record does not count, so the dialog appears and live stops. After
        // declining, the records are deleted and the account removed so the lookup errors; a new
        // outside-network signal must still bring the dialog back.
        localRecord(11, NPVRRecord.STATUS_SCHEDULED);
        launchOutside(1);
        idleUntil(() -> shownDialog() != null);
        assertTrue(lime().stopLiveOrTstv);
        click(AlertDialog.BUTTON_NEGATIVE);

        activity.getContentResolver().delete(RecordedProgramContract.CONTENT_URI, null, null);
        MetaDataManager.getFactoryDAO().getAccountdao().setServiceAccount(null);
        controller().setIsHomeNetwork(false);
        idleUntil(() -> shownDialog() != null);
        assertTrue(lime().stopLiveOrTstv);
    }

    @Test
    public void aChangeProgramWaitThatRunsOutIsRestoredForTheNext() {
        launchOutside(2);
        // A program-change wait that runs out over 121 s restores the attempts counter to its full
        // value. The next onChangeProgram therefore starts again from the full count minus one.
        ControlZalaChannelPlayer.OutsideNetworkHandler handler = controller().outsideNetworkHandler;
        handler.onChangeProgram(epg(22));
        idleFor(121_000);
        assertEquals(handler.CHECK_PLAYED_EPG_CHANGED_ATTEMPTS, handler.checkPlayedEpgChangedAttempts);

        handler.onChangeProgram(epg(22));
        assertEquals(handler.CHECK_PLAYED_EPG_CHANGED_ATTEMPTS - 1, handler.checkPlayedEpgChangedAttempts);
    }

    @Test
    public void legacyCheckPlaysARecordedRecordFromTheOutsidePosition() {
        // The legacy path launches at home, then forces isHomeNetwork false and type 0 before
        // calling setEpgTypeBySeekPosition. A RECORDED local record switches to type 2 and plays
        // its local URL with csi at the outside position.
        localRecord(11, NPVRRecord.STATUS_RECORDED);
        launch(1);
        controller().isHomeNetwork = false;
        controller().setEpgType(0);
        controller().setEpgTypeBySeekPosition(epg(11), 0);
        idle();

        assertEquals(2, controller().getEpgType());
        assertTrue(renderer().getUrl().startsWith("https://npvr.example/local/11?csi="));
        assertNear(OUTSIDE_POSITION, lime().getLastSeekPosition());
    }

    @Test
    public void legacyCheckNoticeOrRecordAndWatchThenKeep() {
        // Channel 2 cannot record, so the legacy check shows a notice and stops live. On channel
        // 1, accepting record-and-watch resumes at the outside position, and the keep-record
        // dialog then records 11.
        launch(2);
        controller().isHomeNetwork = false;
        controller().setEpgType(0);
        controller().setEpgTypeBySeekPosition(epg(21), 0);
        assertNotNull(shownDialog());
        assertTrue(lime().stopLiveOrTstv);
        click(AlertDialog.BUTTON_POSITIVE);

        controller().initFirstUrl(1, epg(11), null);
        controller().setEpgType(0);
        controller().setEpgTypeBySeekPosition(epg(11), 0);
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(controller().watchAndRecordSelected);
        assertFalse(lime().stopLiveOrTstv);
        assertNear(OUTSIDE_POSITION, lime().getLastSeekPosition());

        controller().showDialogKeepRecord(null);
        click(AlertDialog.BUTTON_POSITIVE);
        idleUntil(() -> recorded(11));
    }

}
