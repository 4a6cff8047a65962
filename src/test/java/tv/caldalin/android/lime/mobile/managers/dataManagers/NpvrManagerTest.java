/*
 * Drives NpvrManager against the local tables. Each call gets a Result callback and the test idles
 * the looper until the callback answers. setUp signs in an active account, stores a channel
 * package (service 1) and an NPVR package (service 2), and adds three programs on channel 1: 10
 * ended an hour ago, 11 is on air, 12 ended ten minutes ago. Tests cover records against a quota,
 * removal, series, quota lookup, access-level filtering and the table-then-server lookup.
 */
package tv.caldalin.android.lime.mobile.managers.dataManagers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import tv.caldalin.android.lime.mobile.AppTestBase;
import tv.caldalin.android.lime.mobile.content.MetaDataManager;
import tv.caldalin.android.lime.mobile.content.NpvrWorker;
import tv.caldalin.android.lime.mobile.db.domen.EPGDomain;
import tv.caldalin.android.lime.mobile.db.domen.RecordedProgramDomain;
import tv.caldalin.android.lime.mobile.db.provider.EpgContract;
import tv.caldalin.android.lime.mobile.db.provider.RecordedProgramContract;
import tv.caldalin.android.lime.mobile.db.provider.ServiceContract;
import tv.caldalin.android.lime.mobile.exeptions.EmptyResultException;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.QuotaStatus;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;
import tv.caldalin.android.sdk.sdp.objects.ServiceType;

@RunWith(RobolectricTestRunner.class)
public class NpvrManagerTest extends AppTestBase {
    private final NpvrManager manager = NpvrManager.Companion.getInstance();
    private ContentResolver resolver;

    /** Waits for the manager's answer. */
    static class Result<T> implements NpvrManager.ICallback<T>, NpvrManager.ICallbackWithQuotaStatus<T> {
        T value;
        Object quotaStatus;
        Throwable error;
        /**
         * volatile because a callback may run on another thread while await polls. Each callback
         * sets done last, so seeing done also guarantees seeing the value or error.
         */
        volatile boolean done;

        @Override
        public void onSuccess(T obj) {
            // Forwards with a null quota status, so one Result type serves both callback
            // interfaces.
            onSuccess(obj, null);
        }

        @Override
        public void onSuccess(T obj, Object quotaStatus) {
            value = obj;
            this.quotaStatus = quotaStatus;
            done = true;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            done = true;
        }

        Result<T> await() {
            // Returning this lets callers chain straight into .value or .error.
            idleUntil(() -> done);
            return this;
        }
    }

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        signIn(ServiceAccountState.ACTIVE, 10);
        service(1, ServiceType.CHANNELPACKAGE);
        service(2, ServiceType.NPVRCHANNELPACKAGE);
        insertEpg(10, 1, -120, -60);
        insertEpg(11, 1, -10, 50);
        insertEpg(12, 1, -60, -10);
    }

    /**
     * The enum name is stored as the type text; the quota lookups and the delete below match on
     * this text.
     */
    private void service(long id, ServiceType type) {
        ContentValues v = new ContentValues();
        v.put(ServiceContract.Columns._ID, id);
        v.put(ServiceContract.Columns.TYPE, type.name());
        resolver.insert(ServiceContract.CONTENT_URI, v);
    }

    /**
     * Registers a quota with room for maxRecords and an empty record list directly in the NPVR
     * DAO, bypassing the manager.
     */
    private static void quota(int serviceId, int maxRecords) {
        MetaDataManager.getFactoryDAO().getNpvrdao().addQuotaStatus(new QuotaStatus(serviceId, maxRecords, Collections.emptyList()));
    }

    private Result<RecordedProgramDomain> create(long epgId) {
        Result<RecordedProgramDomain> result = new Result<>();
        manager.createRecord(epgId, result);
        return result.await();
    }

    private Result<List<RecordedProgramDomain>> records() {
        Result<List<RecordedProgramDomain>> result = new Result<>();
        manager.getRecords(result);
        return result.await();
    }

    @Test
    public void recordAProgramListItAndRemoveIt() {
        // The quota sits on service 2, the NPVR package. A record on the on-air program 11 comes
        // back ACTIVE, and its quota status names service 2.
        quota(2, 5);
        Result<RecordedProgramDomain> created = create(11);
        assertEquals(RecordedProgramDomain.NPVRStatus.ACTIVE.ordinal(), created.value.getNpvrRecord().getStatus().intValue());
        assertEquals(2, ((QuotaStatus) created.quotaStatus).getServiceId().intValue());
        assertEquals(1, records().value.size());

        Result<Void> removed = new Result<>();
        manager.removeRecord(created.value.getNpvrRecord().getId(), removed);
        assertNull(removed.await().error);
        assertNull(NpvrWorker.getByEpgId(RuntimeEnvironment.getApplication(), 11));
        // Once the only record is gone, listing reports EmptyResultException rather than an empty
        // list.
        assertTrue(records().error instanceof EmptyResultException);
    }

    @Test
    public void aFullQuotaOrAnUnknownProgramIsRefused() {
        // With a quota of one, ended program 10 is recorded as RECORDED. Program 12 is then
        // refused because the quota is full, and 99 because no such program exists; both refusals
        // surface as EmptyResultException.
        quota(2, 1);
        assertEquals(RecordedProgramDomain.NPVRStatus.RECORDED.ordinal(), create(10).value.getNpvrRecord().getStatus().intValue());
        assertTrue(create(12).error instanceof EmptyResultException);
        assertTrue(create(99).error instanceof EmptyResultException);
    }

    @Test
    public void theQuotaIsTheFirstOfAnNpvrService() {
        // Service 1 is a plain channel package, so its quota of 3 is skipped and the NPVR
        // package's 4 is returned. The loaded list likewise holds that one entry only.
        quota(1, 3);
        quota(2, 4);
        Result<QuotaStatus> found = new Result<>();
        manager.getNpvrQuotaStatus(found);
        assertEquals(4, found.await().value.getMaxRecords());
        manager.loadNpvrQuotaStatusList();
        assertEquals(1, manager.getListNpvrQuotaStatus().size());

        // With no service account the lookup fails with SdkException. Once the NPVR service rows
        // are deleted it fails with EmptyResultException instead.
        MetaDataManager.getFactoryDAO().getAccountdao().setServiceAccount(null);
        Result<QuotaStatus> refused = new Result<>();
        manager.getNpvrQuotaStatus(refused);
        assertTrue(refused.await().error instanceof SdkException);

        resolver.delete(ServiceContract.CONTENT_URI, ServiceContract.Columns.TYPE + "=?",
                new String[]{ServiceType.NPVRCHANNELPACKAGE.name()});
        Result<QuotaStatus> none = new Result<>();
        manager.getNpvrQuotaStatus(none);
        assertTrue(none.await().error instanceof EmptyResultException);
    }

    @Test
    public void recordsAboveTheProfilesAccessLevelAreLeftOut() {
        quota(2, 5);
        ContentValues adult = new ContentValues();
        // Program 10 is raised to access level 18, above the signed-in level of 10, so only record
        // 12 is listed. Signing in with -1 hides both.
        adult.put(EpgContract.Columns.ACCESS_LEVEL_ID, 18);
        resolver.update(EpgContract.CONTENT_URI, adult, EpgContract.Columns._ID + "=?", new String[]{"10"});
        create(10);
        create(12);
        List<RecordedProgramDomain> records = records().value;
        assertEquals(1, records.size());
        assertEquals(12L, records.get(0).getNpvrRecord().getEpg().getId().longValue());

        signIn(ServiceAccountState.ACTIVE, -1);
        assertTrue(records().error instanceof EmptyResultException);
    }

    @Test
    public void cancellingASeriesDropsItsEpisodesNotStartedYet() {
        quota(2, 5);
        // Program 13 starts in an hour. Cancelling series S1 from program 10 drops 13, which has
        // not begun, and the reply still carries record 10. A second cancel finds nothing and
        // fails.
        insertEpg(13, 1, 60, 120);
        Result<RecordedProgramDomain> first = new Result<>();
        manager.createRecordSeries(10, "S1", first);
        assertEquals(10L, first.await().value.getNpvrRecord().getEpg().getId().longValue());
        Result<RecordedProgramDomain> next = new Result<>();
        manager.createRecordSeries(13, "S1", next);
        next.await();
        assertEquals(2, records().value.size());

        Result<RecordedProgramDomain> cancelled = new Result<>();
        manager.cancelRecordSeries(10, "S1", cancelled);
        assertEquals(10L, cancelled.await().value.getNpvrRecord().getEpg().getId().longValue());
        assertNull(NpvrWorker.getByEpgId(RuntimeEnvironment.getApplication(), 13));
        Result<RecordedProgramDomain> again = new Result<>();
        manager.cancelRecordSeries(10, "S1", again);
        assertTrue(again.await().error instanceof EmptyResultException);
    }

    @Test
    public void getOrLoadRecordReadsTheTableFirstThenAsksTheServer() {
        quota(2, 5);
        create(10);
        EPGDomain local = epg(10);
        Result<RecordedProgramDomain> fromTable = new Result<>();
        manager.getOrLoadRecord(local, fromTable);
        // With a record for 10 already in the table, done is true without idling, so the answer
        // comes synchronously and the given EPGDomain is left untouched. After the table is
        // cleared the server answer is also stored on the EPGDomain that was passed in.
        assertTrue(fromTable.done);
        assertNull(local.recordedProgram);

        resolver.delete(RecordedProgramContract.CONTENT_URI, null, null);
        EPGDomain remote = epg(10);
        Result<RecordedProgramDomain> fromServer = new Result<>();
        manager.getOrLoadRecord(remote, fromServer);
        assertSame(fromServer.await().value, remote.recordedProgram);
    }
}
