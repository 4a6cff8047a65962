package tv.caldalin.android.lime.mobile.db.provider;

import android.net.Uri;

/**
 * The subtitles language chosen for a content and profile; columns as in AudioTracksContract.
 */
public final class SubtitlesContract {

    private SubtitlesContract() {
    }

    public static final String TABLE_NAME = "subtitles";

    public static final Uri CONTENT_URI = Uri.parse("content://" + BaseDbProvider.AUTHORITY + "/" + TABLE_NAME);

    public static final String CREATE_SQL = AudioTracksContract.createSql(TABLE_NAME);
}
