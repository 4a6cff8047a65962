/*
 * Robolectric tests of what a click on a program in a channel's guide leads to. It can play the
 * archive or a network record, show a toast when the channel or a blocked account denies access,
 * or show the out-of-network dialog again, and it plays nothing once the fragment is gone. Every
 * test builds the same channel and three programs through launchWith, clicks guide rows by index
 * and idles the looper until the statistic manager reports the played program id. -1 from
 * playedEpgId means nothing was played.
 */
package tv.caldalin.android.lime.mobile.ui.base.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import tv.caldalin.android.lime.mobile.AppTestBase;
import tv.caldalin.android.lime.mobile.R;
import tv.caldalin.android.lime.mobile.app.BaseApp;
import tv.caldalin.android.lime.mobile.content.MetaDataManager;
import tv.caldalin.android.lime.mobile.content.NpvrWorker;
import tv.caldalin.android.lime.mobile.db.provider.ChannelContract;
import tv.caldalin.android.sdk.sdp.objects.QuotaStatus;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;

@RunWith(RobolectricTestRunner.class)
public class EpgRunAccessResultTest extends AppTestBase {

    /** Channel 1 with a finished (10), an earlier finished (12) and an airing (11) program; rows by start: 10, 12, 11. */
    private void launchWith(ContentValues channel, ServiceAccountState state) {
        signIn(state, 10);
        insertChannel(channel);
        // Program 10 runs from -120 to -60 and program 12 from -60 to -10, so both have ended,
        // while program 11 (-10 to 50) is airing now.
        insertEpg(10, 1, -120, -60);
        insertEpg(11, 1, -10, 50);
        insertEpg(12, 1, -60, -10);
        launch(1);
    }

    private long playedEpgId() {
        return BaseApp.getInstance().getStatisticManager().getEpgId();
    }

    @Test
    public void clickingAFinishedProgramPlaysItsArchive() {
        launchWith(channel(1, 1), ServiceAccountState.ACTIVE);
        // Row 0 is program 10, which has ended, so its archive is played from the channel's DVR
        // url with a start parameter.
        clickProgram(0);
        idleUntil(() -> playedEpgId() == 10);
        assertTrue(renderer().getUrl().startsWith("http://dvr.test/1.m3u8?start="));
        assertEquals(0, fragment.controlLimeChannelPlayer.getEpgType());
    }

    @Test
    public void aRecordedProgramPlaysItsRecordAndAnotherWithoutOneItsArchive() {
        launchWith(channel(1, 1), ServiceAccountState.ACTIVE);
        // One quota of five records for service 1, with no device types excluded, gives
        // createRecord room for a record.
        MetaDataManager.getFactoryDAO().getNpvrdao().addQuotaStatus(new QuotaStatus(1, 5, Collections.emptyList()));
        // The record is program 10's; the first record made by the backend gets id 1, which is why
        // the url checked below ends in 1.m3u8.
        NpvrWorker.createRecord(10);
        clickProgram(0);
        idleUntil(() -> playedEpgId() == 10);
        assertTrue(renderer().getUrl().startsWith("https://npvr.example/record/1.m3u8"));
        // Row 1 is program 12, which has no record, so playback falls back to the archive url.
        clickProgram(1);
        idleUntil(() -> playedEpgId() == 12);
        assertTrue(renderer().getUrl().startsWith("http://dvr.test/1.m3u8?start="));
    }

    @Test
    public void aDeniedChannelPlaysNothing() {
        ContentValues unavailable = channel(1, 1);
        // Setting AVAILABLE to 0 before the insert makes the channel unavailable, so the click
        // only shows the access-denied toast.
        unavailable.put(ChannelContract.Columns.AVAILABLE, 0);
        launchWith(unavailable, ServiceAccountState.ACTIVE);
        clickProgram(0);
        idle();
        assertEquals(activity.getString(R.string.access_denied_channel), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, playedEpgId());
    }

    @Test
    public void aBlockedAccountWithoutLockLiveAccessCannotStartLive() {
        launchWith(channel(1, 1), ServiceAccountState.BLOCKED);
        // The renderer is stopped first, so the final isPlaying check shows that the click did not
        // start live, not that playback from the launch was still running.
        renderer().stop();
        // Row 2 is program 11, the airing one, so this click asks for live playback.
        clickProgram(2);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.access_denied_lock_live), ShadowToast.getTextOfLatestToast());
        assertFalse(renderer().isPlaying());
    }

    @Test
    public void outsideTheHomeNetworkTheHandlerHearsOfTheNewProgram() {
        // Outside the home network with live denied, the launch itself shows a dialog, which the
        // positive button closes.
        denyLiveOutsideNetwork();
        MetaDataManager.getFactoryDAO().getAccountdao().setHomeNetwork(false);
        launchWith(channel(1, 1), ServiceAccountState.ACTIVE);
        idleUntil(() -> shownDialog() != null);
        ((AlertDialog) shownDialog().getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(shownDialog());

        clickProgram(0);
        idleUntil(() -> playedEpgId() == 10);
        // After program 10 starts, a little over a second of idling brings a dialog back, so the
        // network handler learns of the new program.
        idleFor(1100);
        assertTrue(shownDialog() != null);
    }

    @Test
    public void nothingIsTouchedOnceTheFragmentIsGone() {
        launchWith(channel(1, 1), ServiceAccountState.ACTIVE);
        clickProgram(0);
        // commitNow removes the fragment at once, before the answer to the click arrives.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Waiting over a second of wall time gives the answer time to come; the played id still
        // being -1 shows that it was ignored once the fragment was gone.
        long answered = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > answered);
        assertEquals(-1, playedEpgId());
    }
}
