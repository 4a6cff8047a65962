/*
 * A Robolectric test base. It seeds the channel and EPG tables through the content resolver, sets
 * a signed-in account, launches MainActivity on a chosen channel and drives the paused main
 * looper. Subclasses insert data, call launch, then reach the ChannelPlayer registered for the
 * activity and its renderer to check playback. closeApp tears the activity down after each test.
 * EPG times are relative to the wall clock at insert time.
 */
package tv.caldalin.android.lime.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import tv.caldalin.android.lime.mobile.content.ChannelWorker;
import tv.caldalin.android.lime.mobile.content.MetaDataManager;
import tv.caldalin.android.lime.mobile.db.domen.EPGDomain;
import tv.caldalin.android.lime.mobile.db.provider.ChannelContract;
import tv.caldalin.android.lime.mobile.db.provider.EpgContract;
import tv.caldalin.android.lime.mobile.managers.ConfigManager;
import tv.caldalin.android.lime.mobile.player.LimeChannelPlayer;
import tv.caldalin.android.lime.mobile.ui.MainActivity;
import tv.caldalin.android.lime.mobile.ui.base.channels.BaseEpgPlayFragment;
import tv.caldalin.android.sdk.sdp.objects.Profile;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccount;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;
import tv.caldalin.android.smartplayer.exo.ExoSmartPlayer;
import tv.caldalin.android.smartplayer.player.ChannelPlayer;
import tv.caldalin.smlexoplayer.Player;

/**
 * Fills the app's tables and the backend stand-in, launches the app and waits for it.
 */
public abstract class AppTestBase {
    /**
     * One minute in milliseconds, the unit in which START_TIME and END_TIME are stored.
     */
    protected static final long MINUTE = 60_000;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected BaseEpgPlayFragment fragment;

    @After
    public void closeApp() {
        if (controller != null) {
            // Walks the activity through pause, stop and destroy so no test leaves a live
            // activity. Skipped when the test never launched.
            controller.pause().stop().destroy();
        }
    }

    /** A channel with a live and a DVR url, archive access, available, NPVR off. */
    protected static ContentValues channel(long id, int num) {
        ContentValues v = new ContentValues();
        v.put(ChannelContract.Columns._ID, id);
        v.put(ChannelContract.Columns.NUM, num);
        v.put(ChannelContract.Columns.NAME, "Channel " + id);
        // Urls and the name are built from the id, so each channel's values are distinct and
        // predictable in assertions.
        v.put(ChannelContract.Columns.URL, "http://live.test/" + id + ".m3u8");
        v.put(ChannelContract.Columns.OTT_DVR, "http://dvr.test/" + id + ".m3u8");
        v.put(ChannelContract.Columns.ACCESS_PREVIOUS, 1);
        v.put(ChannelContract.Columns.ACCESS_RECORD, 0);
        v.put(ChannelContract.Columns.AVAILABLE, 1);
        // Stored as the text "false", not as an integer.
        v.put(ChannelContract.Columns.NON_SKIP_ADV, "false");
        v.put(ChannelContract.Columns.SKIP_ADV_SEC_TIMEOUT, 0);
        v.put(ChannelContract.Columns.DRM_ID, 0);
        return v;
    }

    protected static void insertChannel(ContentValues values) {
        RuntimeEnvironment.getApplication().getContentResolver().insert(ChannelContract.CONTENT_URI, values);
    }

    /** A program of the channel from startMin to endMin minutes from now. */
    protected static void insertEpg(long id, long channelId, int startMin, int endMin) {
        ContentValues v = new ContentValues();
        long now = System.currentTimeMillis();
        v.put(EpgContract.Columns._ID, id);
        v.put(EpgContract.Columns.CHANNEL_ID, channelId);
        v.put(EpgContract.Columns.NAME, "Program " + id);
        v.put(EpgContract.Columns.DESCRIPTION, "About program " + id);
        // For example, startMin -30 and endMin 30 give a program that began half an hour ago and
        // is on now. The product is a long because MINUTE is long.
        v.put(EpgContract.Columns.START_TIME, now + startMin * MINUTE);
        v.put(EpgContract.Columns.END_TIME, now + endMin * MINUTE);
        // Level 0 keeps programs accessible under any non-negative profile maximum, given the
        // strict comparison in AccessLevelUtils.
        v.put(EpgContract.Columns.ACCESS_LEVEL_ID, 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(EpgContract.CONTENT_URI, v);
    }

    protected static EPGDomain epg(long id) {
        return ChannelWorker.loadEPGById(RuntimeEnvironment.getApplication(), id);
    }

    protected static void signIn(ServiceAccountState state, long maxAccessLevel) {
        MetaDataManager.getFactoryDAO().getAccountdao().setServiceAccount(new ServiceAccount(state, new Profile(7, maxAccessLevel)));
    }

    protected void launch(long channelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_CHANNEL_ID, channelId);
        // setup runs the activity through create, start, resume and visible, so it is on screen
        // when this returns.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // The cast fails unless the fragment in the content container is a BaseEpgPlayFragment.
        fragment = (BaseEpgPlayFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Drains main-looper work posted during startup.
        idle();
    }

    /** Clicks the row of the program list at that index (rows by start time). */
    protected void clickProgram(int row) {
        ((LinearLayout) fragment.requireView().findViewById(R.id.epg_list)).getChildAt(row).performClick();
    }

    protected static void idle() {
        // Runs every task due now on the paused main looper, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper with the clock moved on by ms. */
    protected static void idleFor(int ms) {
        // Delayed posts, such as the reconnect task (3000 ms times attempt + 1) or the one-second
        // availability check, run only once the clock passes them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Turns on the setting that denies live playback outside the home network. */
    protected static void denyLiveOutsideNetwork() {
        // commit writes synchronously, so the value is in place for the next step. Mode 0 is
        // MODE_PRIVATE, and "settings" is the file PreferenceUtils reads.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putBoolean(ConfigManager.KEY_DENY_PLAYING_LIVE_OUTSIDE_NETWORK, true).commit();
    }

    /** Runs the main looper until the condition holds (background work posts its results there). */
    protected static void idleUntil(BooleanSupplier condition) {
        // A 10-second wall-clock limit. The assert fails the test if the condition is still false
        // by then.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            // Yields so background threads can progress and post their results between drains.
            Thread.yield();
        }
    }

    protected ChannelPlayer channelPlayer() {
        // Null until the activity has created its player, and again after release.
        return ChannelPlayer.getInstance(activity);
    }

    protected LimeChannelPlayer lime() {
        // Throws ClassCastException if the registered player is not a LimeChannelPlayer.
        return (LimeChannelPlayer) channelPlayer();
    }

    /** The renderer stand-in that the app plays through. */
    protected Player renderer() {
        // getPlayer is the Java view of ExoSmartPlayer's Kotlin player property.
        return ((ExoSmartPlayer) channelPlayer().smartPlayer).getPlayer();
    }

    protected DialogFragment shownDialog() {
        // Idles first so a pending dialog transaction is committed before the lookup. Returns null
        // when no dialog with that tag is attached.
        idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_tag");
    }
}
