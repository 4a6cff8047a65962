/*
 * Defines the audio-track table plus helpers that the subtitles table shares, since that table is
 * built by the same createSql. Rows are unique per content, content type and profile, so
 * saveLangCode replaces an earlier choice and loadLangCode finds at most one row. Both helpers
 * take the table uri as a parameter, and that uri decides which table they touch.
 */
package tv.caldalin.android.lime.mobile.db.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import tv.caldalin.android.lime.mobile.content.DataCache;

/**
 * The audio track language chosen for a content and profile. The subtitles table has the same
 * columns, so the helpers here serve both.
 */
public final class AudioTracksContract {

    private AudioTracksContract() {
    }

    public static final String TABLE_NAME = "audio_tracks";

    public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + TABLE_NAME);

    public static final String CREATE_SQL = createSql(TABLE_NAME);

    /**
     * The placeholders go profile, content id, content type, in the same order as the argument
     * array in loadLangCode.
     */
    public static final String SELECTION_PROFILE_CONTENT = Columns.PROFILE_ID + "=? AND " + Columns.CONTENT_ID + "=? AND "
            + Columns.CONTENT_TYPE + "=?";

    public interface Columns extends BaseColumns {
        String CONTENT_ID = "content_id";
        String CONTENT_TYPE = "content_type";
        String PROFILE_ID = "profile_id";
        String LANG_CODE = "lang_code";
    }

    /** One row per content and profile: a new choice replaces the old one. */
    static String createSql(String tableName) {
        // ON CONFLICT REPLACE removes the existing row for the same content, type and profile
        // before inserting the new one.
        return "CREATE TABLE " + tableName + " (" + Columns._ID + " INTEGER PRIMARY KEY, " + Columns.CONTENT_ID
                + " INTEGER, " + Columns.CONTENT_TYPE + " TEXT, " + Columns.PROFILE_ID + " INTEGER, " + Columns.LANG_CODE
                + " TEXT, UNIQUE (" + Columns.CONTENT_ID + ", " + Columns.CONTENT_TYPE + ", " + Columns.PROFILE_ID
                + ") ON CONFLICT REPLACE)";
    }

    public static void saveLangCode(ContentResolver resolver, Uri uri, long contentId, String contentType, long profileId,
                                    String langCode) {
        ContentValues values = new ContentValues();
        values.put(Columns.CONTENT_ID, contentId);
        values.put(Columns.CONTENT_TYPE, contentType);
        values.put(Columns.PROFILE_ID, profileId);
        values.put(Columns.LANG_CODE, langCode);
        // The uri returned by the provider is discarded.
        resolver.insert(uri, values);
    }

    /** The language stored for the content and the current profile, or null. */
    public static String loadLangCode(ContentResolver resolver, Uri uri, long contentId, String contentType) {
        // Needs a signed-in account, because getId is called directly on what getCurProfile
        // returns, and that is null without an account.
        long profileId = DataCache.getInst().getCurProfile().getId();
        try (Cursor c = resolver.query(uri, new String[]{Columns.LANG_CODE}, SELECTION_PROFILE_CONTENT,
                new String[]{String.valueOf(profileId), String.valueOf(contentId), contentType}, null)) {
            // Index 0 is LANG_CODE, the only column in the projection.
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
