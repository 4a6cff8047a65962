/*
 * Keeps the local recorded-program table in step with the account's network recordings. Each
 * create, remove or cancel goes to the server through the SDK's NPVR DAO and then reloads the
 * whole list with loadRecords, which clears the table and writes it again row by row. Reads go
 * through query, which takes the same class lock as loadRecords, so a reader waits for a rewrite
 * that is in progress. Server calls run on the calling thread; only loadRecordByEpgId moves its
 * work to the pool and answers on the main thread.
 */
package tv.caldalin.android.lime.mobile.content;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.lime.mobile.app.BaseApp;
import tv.caldalin.android.lime.mobile.db.domen.EPGDomain;
import tv.caldalin.android.lime.mobile.db.domen.RecordedProgramDomain;
import tv.caldalin.android.lime.mobile.db.provider.RecordedProgramContract;
import tv.caldalin.android.lime.mobile.exeptions.EmptyResultException;
import tv.caldalin.android.lime.mobile.managers.dataManagers.NpvrManager;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.dao.NPVRDAO;
import tv.caldalin.android.sdk.sdp.objects.NPVRRecord;
import tv.caldalin.android.sdk.sdp.objects.Program;
import tv.caldalin.android.sdk.sdp.objects.QuotaStatus;

/**
 * Network recordings: the server calls, run on the calling thread, and the recorded-program
 * table, which every server call brings up to date.
 */
public final class NpvrWorker {

    private NpvrWorker() {
    }

    /**
     * Fetched from MetaDataManager on every call instead of being cached, so MetaDataManager.init
     * must have run first.
     */
    private static NPVRDAO npvrDao() {
        return MetaDataManager.getFactoryDAO().getNpvrdao();
    }

    /** The quota status after recording, or null when the program is unknown or the server refuses. */
    public static QuotaStatus createRecord(long epgId) {
        // A single recording is a series call with no series number.
        return createRecordSeries(epgId, null);
    }

    public static QuotaStatus createRecordSeries(long epgId, String seriesNumber) {
        // The program must already be in the local guide, because its Program object is what gets
        // sent to the server.
        EPGDomain epg = ChannelWorker.loadEPGById(BaseApp.getInstance(), epgId);
        if (epg == null) {
            return null;
        }
        try {
            QuotaStatus quotaStatus = npvrDao().createRecord(epg.epg, seriesNumber);
            // The quota is returned even when this reload fails, since loadRecords' null result is
            // ignored here.
            loadRecords();
            return quotaStatus;
        } catch (SdkException e) {
            // Server errors also become null, so callers cannot tell a refusal from an unknown
            // program.
            return null;
        }
    }

    public static boolean removeRecord(long recordId) {
        try {
            // The table is reloaded whenever the delete call returns without throwing, whether it
            // reports true or false.
            boolean removed = npvrDao().deleteRecord(recordId);
            loadRecords();
            return removed;
        } catch (SdkException e) {
            return false;
        }
    }

    /**
     * Follows the same reload and error rules as removeRecord, but cancels every recording with
     * this series number.
     */
    public static boolean cancelRecordSeries(String seriesNumber) {
        try {
            boolean removed = npvrDao().cancelSeries(seriesNumber);
            loadRecords();
            return removed;
        } catch (SdkException e) {
            return false;
        }
    }

    /**
     * Every record of the account, or null when the server call fails. The table is rewritten
     * under the lock that its reads take, so no read sees it half written.
     */
    public static synchronized List<RecordedProgramDomain> loadRecords() {
        List<NPVRRecord> records;
        try {
            // If this throws, the method returns before anything has been deleted, so the table
            // keeps its old contents.
            records = npvrDao().getRecords();
        } catch (SdkException e) {
            return null;
        }
        ContentResolver resolver = BaseApp.getInstance().getContentResolver();
        // Every row is cleared first, so recordings that are gone from the server also disappear
        // locally.
        resolver.delete(RecordedProgramContract.CONTENT_URI, null, null);
        List<RecordedProgramDomain> result = new ArrayList<>();
        for (NPVRRecord record : records) {
            Program program = record.getEpg();
            ContentValues values = new ContentValues();
            // _id holds the record id and EPG_ID the program id; getById and getProgramById look
            // up by these two columns.
            values.put(RecordedProgramContract.Columns._ID, record.getId());
            values.put(RecordedProgramContract.Columns.EPG_ID, program.getId());
            values.put(RecordedProgramContract.Columns.STATUS, record.getStatus());
            values.put(RecordedProgramContract.Columns.URL, record.getUrl());
            values.put(RecordedProgramContract.Columns.SERIES_NUMBER, record.getSeriesNumber());
            values.put(RecordedProgramContract.Columns.CHANNEL_ID, program.getChannelId());
            values.put(RecordedProgramContract.Columns.NAME, program.getName());
            values.put(RecordedProgramContract.Columns.DESCRIPTION, program.getDescription());
            // Dates are stored as epoch milliseconds, which readProgram turns back into Date
            // objects.
            values.put(RecordedProgramContract.Columns.START_TIME, program.getStartDate().getTime());
            values.put(RecordedProgramContract.Columns.END_TIME, program.getEndDate().getTime());
            values.put(RecordedProgramContract.Columns.ACCESS_LEVEL_ID, program.getAccessLevelId());
            resolver.insert(RecordedProgramContract.CONTENT_URI, values);
            // The returned list wraps the server's objects, not rows read back from the table.
            result.add(new RecordedProgramDomain(record));
        }
        return result;
    }

    /** Asks the server for the program's record; null when it has none. */
    public static RecordedProgramDomain loadRecordById(long epgId) {
        // Refreshes from the server and then reads the table; if the refresh fails, the old table
        // contents answer the query.
        loadRecords();
        return getProgramById(BaseApp.getInstance().getContentResolver(), epgId);
    }

    /** Like loadRecordById, off the main thread; no record is reported as an error. */
    public static void loadRecordByEpgId(long epgId, NpvrManager.ICallback<RecordedProgramDomain> callback) {
        // Both the server refresh and the table read run on a pool thread.
        BaseApp.getThreadPoolScheduler().execute(() -> {
            RecordedProgramDomain record = loadRecordById(epgId);
            // The callback runs exactly once, on the main thread, with either the record or an
            // EmptyResultException.
            BaseApp.getThreadPoolScheduler().handleResult(() -> {
                if (record != null) {
                    callback.onSuccess(record);
                } else {
                    // Reached only when no row matched; a failed refresh can still succeed from
                    // old table contents.
                    callback.onError(new EmptyResultException());
                }
            });
        });
    }

    /**
     * Reads the table only and makes no server call.
     */
    public static RecordedProgramDomain getByEpgId(Context context, long epgId) {
        return getProgramById(context.getContentResolver(), epgId);
    }

    /** The record of the program in the recorded-program table, or null. */
    public static RecordedProgramDomain getProgramById(ContentResolver resolver, long epgId) {
        return query(resolver, RecordedProgramContract.Columns.EPG_ID, epgId);
    }

    public static RecordedProgramDomain getById(Context context, long recordId) {
        return query(context.getContentResolver(), RecordedProgramContract.Columns._ID, recordId);
    }

    /**
     * Synchronized on the class just like loadRecords, so it never reads between a reload's delete
     * and its inserts. When several rows match, the first one returned wins.
     */
    private static synchronized RecordedProgramDomain query(ContentResolver resolver, String column, long id) {
        try (Cursor c = resolver.query(RecordedProgramContract.CONTENT_URI, null, column + "=?",
                new String[]{String.valueOf(id)}, null)) {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            // The program is rebuilt from the same columns as a guide row, using EPG_ID instead of
            // _id as the program id.
            NPVRRecord record = new NPVRRecord(c.getLong(c.getColumnIndexOrThrow(RecordedProgramContract.Columns._ID)),
                    EPGDomain.readProgram(c, RecordedProgramContract.Columns.EPG_ID),
                    c.getString(c.getColumnIndexOrThrow(RecordedProgramContract.Columns.URL)),
                    c.getString(c.getColumnIndexOrThrow(RecordedProgramContract.Columns.SERIES_NUMBER)));
            // Set separately because the constructor used here takes no status.
            record.setStatus(c.getInt(c.getColumnIndexOrThrow(RecordedProgramContract.Columns.STATUS)));
            return new RecordedProgramDomain(record);
        }
    }
}
