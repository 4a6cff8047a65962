package tv.caldalin.android.lime.mobile.db.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The program guide table: one row per program, times in ms.
 */
public final class EpgContract {

    private EpgContract() {
    }

    public static final String TABLE_NAME = "epg";

    public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + TABLE_NAME);

    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (" + Columns._ID + " INTEGER PRIMARY KEY, "
            + Columns.PROGRAM_COLUMNS + ")";

    public interface Columns extends BaseColumns {
        String CHANNEL_ID = "channel_id";
        String NAME = "name";
        String DESCRIPTION = "description";
        String START_TIME = "start_time";
        String END_TIME = "end_time";
        String ACCESS_LEVEL_ID = "access_level_id";
        /** The program columns with their types, for the tables that hold programs. */
        String PROGRAM_COLUMNS = CHANNEL_ID + " INTEGER, " + NAME + " TEXT, " + DESCRIPTION + " TEXT, " + START_TIME
                + " INTEGER, " + END_TIME + " INTEGER, " + ACCESS_LEVEL_ID + " INTEGER";
    }
}
