/*
 * Defines the service table: an id plus the service type stored as text.
 */
package tv.caldalin.android.lime.mobile.db.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The services of the account.
 */
public final class ServiceContract {

    private ServiceContract() {
    }

    public static final String TABLE_NAME = "service";

    public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + TABLE_NAME);

    /**
     * TYPE is TEXT because ServiceDomain.load reads it back with ServiceType.valueOf.
     */
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " (" + Columns._ID + " INTEGER PRIMARY KEY, "
            + Columns.TYPE + " TEXT)";

    public interface Columns extends BaseColumns {
        /** A ServiceType name. */
        String TYPE = "type";
    }
}
