package tv.caldalin.android.lime.mobile.db.provider;

import android.net.Uri;

/**
 * The account's network recordings, one row per record (_id is the record id) with its program.
 */
public final class RecordedProgramContract {

    private RecordedProgramContract() {
    }

    public static final String TABLE_NAME = "recorded_program";

    public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + TABLE_NAME);

    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (" + Columns._ID + " INTEGER PRIMARY KEY, "
            + Columns.EPG_ID + " INTEGER, " + Columns.STATUS + " INTEGER, " + Columns.URL + " TEXT, "
            + Columns.SERIES_NUMBER + " TEXT, " + Columns.PROGRAM_COLUMNS + ")";

    public interface Columns extends EpgContract.Columns {
        String EPG_ID = "epg_id";
        /** An ordinal of RecordedProgramDomain.NPVRStatus. */
        String STATUS = "status";
        String URL = "url";
        String SERIES_NUMBER = "series_number";
    }
}
