/*
 * Serves every app table from one SQLite database behind a content provider. The table name is
 * taken from the uri's first path segment with no per-table check. A second segment adds an _id
 * filter to queries only; insert, update and delete ignore it and rely on the selection alone. The
 * schema is created once, at version 1, from each contract's CREATE_SQL, and upgrades do nothing.
 */
package tv.caldalin.android.lime.mobile.db.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import tv.caldalin.android.lime.mobile.BuildConfig;
import tv.caldalin.android.lime.mobile.app.BaseBuildConfigConstants;

/**
 * The app's tables. A uri's first path segment names the table, an optional second one the _id;
 * channel queries select through ChannelContract.PROJECTION_MAP and take the "limit" parameter.
 */
public class BaseDbProvider extends ContentProvider {
    // Computed here: providers start before Application.onCreate sets BaseBuildConfigConstants.AUTHORITY.
    public static final String AUTHORITY = BaseBuildConfigConstants.buildAuthority(BuildConfig.APPLICATION_ID);

    /**
     * Created in onCreate. The database itself opens on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "lime.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The channel schema arrives as several statements joined by "//". execSQL runs a
                // single statement at a time, so they are split apart first.
                for (String sql : ChannelContract.getCreateSql().split("//")) {
                    db.execSQL(sql);
                }
                db.execSQL(EpgContract.CREATE_SQL);
                db.execSQL(ServiceContract.CREATE_SQL);
                db.execSQL(RecordedProgramContract.CREATE_SQL);
                db.execSQL(AudioTracksContract.CREATE_SQL);
                db.execSQL(SubtitlesContract.CREATE_SQL);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Reports that the provider loaded; no database has been opened at this point.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // A uri without a path segment makes this throw.
        String table = uri.getPathSegments().get(0);
        builder.setTables(table);
        if (ChannelContract.TABLE_NAME.equals(table)) {
            // For channel rows, the map translates the column names a caller asks for into the
            // columns that get selected.
            builder.setProjectionMap(ChannelContract.PROJECTION_MAP);
        }
        if (uri.getPathSegments().size() > 1) {
            // For a uri ending in channel/7, the caller's selection is extended with AND
            // channel._id=? and "7" is appended after the caller's arguments, so placeholders and
            // arguments stay in order.
            selection = DatabaseUtils.concatenateWhere(selection, table + "." + BaseColumns._ID + "=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()});
        }
        // limit is null when the uri has no such parameter, which means no limit.
        return builder.query(helper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder,
                uri.getQueryParameter("limit"));
    }

    @Override
    public String getType(Uri uri) {
        // Only channel uris have a MIME type; every other table returns null.
        if (!ChannelContract.TABLE_NAME.equals(uri.getPathSegments().get(0))) {
            return null;
        }
        return uri.getPathSegments().size() > 1 ? ChannelContract.CONTENT_TYPE_ITEM : ChannelContract.CONTENT_TYPE_LIST;
    }

    /**
     * The new row's uri, by the _id the values carry, else by its rowid. A row whose key is taken
     * already is dropped when its table says ON CONFLICT IGNORE; then this returns null.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 when the row was not written.
        long rowId = helper.getWritableDatabase().insert(uri.getPathSegments().get(0), null, values);
        Long id = values.getAsLong(BaseColumns._ID);
        // With values {_id=42} the uri ends in /42; without an _id it ends in the rowid SQLite
        // assigned.
        return rowId < 0 ? null : ContentUris.withAppendedId(uri, id != null ? id : rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Path segments after the table name are ignored. A null selection deletes every row,
        // which is how NpvrWorker.loadRecords clears its table.
        return helper.getWritableDatabase().delete(uri.getPathSegments().get(0), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(uri.getPathSegments().get(0), values, selection, selectionArgs);
    }
}
