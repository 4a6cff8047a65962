/*
 * Describes the SQLite table that holds channel records and the content URIs that reach it, as
 * constants shared by whatever code queries or creates the table. Column names exist in three
 * forms: Columns holds the bare names used in the CREATE statement, Qualified prefixes them with
 * the table name for SQL that may join other tables, and Names holds channel_-prefixed aliases
 * that appear in result cursors. PROJECTION_MAP ties these together by turning each alias a caller
 * asks for into a "table.column AS alias" expression, and both projection arrays list keys of that
 * map. getCreateSql builds the schema from Columns, and the build methods derive row, plain and
 * paged URIs from CONTENT_URI.
 */
package tv.caldalin.android.lime.mobile.db.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ChannelContract {

    /**
     * Private and empty, so the class, which carries only static members, is never instantiated.
     */
    private ChannelContract() {
    }

    public static final String TABLE_NAME = "channel";

    /**
     * Vendor-specific subtype shared by both MIME types below; it embeds the provider authority,
     * so providers with different authorities report different types.
     */
    private static final String MIME_TYPE = "vnd." + BaseDbProvider.AUTHORITY + "." + TABLE_NAME;

    /**
     * MIME type for a cursor of many rows, the subtype behind the vnd.android.cursor.dir base; the
     * item variant uses the vnd.android.cursor.item base for a single row.
     */
    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

    public static final String URI_PATH = TABLE_NAME;

    public static final Uri CONTENT_URI = Uri.parse("content://" +
            BaseDbProvider.AUTHORITY + "/" + URI_PATH);

    public static final int SORTING_STEP = 10000000;

    /**
     * Sort orders name the table-qualified column, so an ORDER BY built from them stays
     * unambiguous even when the query joins another table with a column of the same name. Each
     * sorts ascending; descending order needs its own string.
     */
    public static final String SORT_NAME = Qualified.NAME + " ASC";

    public static final String SORT_NUM = Qualified.NUM + " ASC";

    public static final String SORT_BY_SORT_FIELD = Qualified.SORT_FIELD + " ASC";

    public static final String SORT_ID = Qualified._ID + " ASC";

    /**
     * Lighter projection, a subset of PROJECTION, and each entry is a key in PROJECTION_MAP, so it
     * resolves to a qualified column. It carries both BaseColumns._ID and Names._ID, so the row id
     * comes back twice, once as _id and once as channel__id.
     */
    public static final String[] PROJECTION_SMALL = {
            BaseColumns._ID,
            Names._ID,
            Names.DRM_ID,
            Names.DVR_DRM_ID,
            Names.DVR_DRM_TYPE,
            Names.DRM_TYPE,
            Names.NUM,
            Names.LOGO,
            Names.NAME,
            Names.IS_ACTIVE,
            Names.DURATION,
            Names.CUR_PROFILE_ACCESSORY,
            Names.OTT_DVR,
            Names.NON_SKIP_ADV,
            Names.SKIP_ADV_SEC_TIMEOUT,
            Names.TSTV_DURATION,
            Names.START_BAN_TIME,
            Names.END_BAN_TIME,
    };

    /**
     * Full projection, reaching every column that getCreateSql defines, requested by alias; each
     * entry is a key of PROJECTION_MAP, so a lookup through the map finds an expression for it.
     */
    public static final String[] PROJECTION = {
            BaseColumns._ID,
            Names._ID,
            Names.DRM_ID,
            Names.DVR_DRM_ID,
            Names.DVR_DRM_TYPE,
            Names.DRM_TYPE,
            Names.VERSION,
            Names.NAME,
            Names.IS_ACTIVE,
            Names.DESCRIPTION,
            Names.LOGO,
            Names.LOGO_2,
            Names.ACCESS_LEVEL_ID,
            Names.ACCESS_LEVEL_SORT_ORDER,
            Names.NUM,
            Names.EXTERNAL_ID,
            Names.IS_CRYPTED,
            Names.URL,
            Names.NUM,
            Names.PLAY_LIST_URL,
            Names.SML_URL,
            Names.PROMO_URL,
            Names.PROMO_URL,
            Names.SOUND_VOLUME,
            Names.OTT_DVR,
            Names.POSTER,
            Names.SERVICE_ID,
            Names.AVAILABLE,
            Names.CUR_PROGRAM_ID,
            Names.CUR_PROGRAM_URL,
            Names.CUR_PROGRAM_NAME,
            Names.CUR_PROGRAM_TIME,
            Names.ACCESS_BY_BLOCK,
            Names.ACCESS_BY_BLOCK_LIVE,
            Names.ACCESS_BY_BLOCK_DVR,
            Names.SORT_FIELD,
            Names.START_TIME_RESTRICT_UTC_SEC,
            Names.END_TIME_RESTRICT_UTC_SEC,
            Names.ACCESS_PAUSE,
            Names.ACCESS_PREVIOUS,
            Names.CUR_PROFILE_ACCESSORY,
            Names.NPRV_ID,
            Names.ACCESS_RECORD,
            Names.DURATION,
            Names.NON_SKIP_ADV,
            Names.SKIP_ADV_SEC_TIMEOUT,
            Names.TSTV_DURATION,
            Names.START_BAN_TIME,
            Names.END_BAN_TIME,
            Names.NPVR_PACKAGES,
            Names.TSTV_PACKAGES,
            Names.PL_PACKAGES,
            Names.ALLOW_CURRENT_NPVR,
            Names.ALLOW_PAST_NPVR,
            Names.NPVR_DURATION
    };

    /**
     * Lookup from the column name a caller requests to the SQL expression selected in its place.
     * Every value except the plain _id entry ends in "AS <alias>", so the result cursor exposes
     * the channel_-prefixed name rather than the bare column. The map is a public mutable HashMap
     * filled once in the static block below, and any entry added elsewhere would affect every
     * later lookup.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<>();

    static {
        // The only entry with no AS alias; the next entry selects the same id again under the name
        // channel__id.
        PROJECTION_MAP.put(BaseColumns._ID, Qualified._ID);
        PROJECTION_MAP.put(Names._ID, Qualified._ID + " AS " + Names._ID);
        PROJECTION_MAP.put(Names.VERSION, Qualified.VERSION + " AS " + Names.VERSION);
        PROJECTION_MAP.put(Names.NAME, Qualified.NAME + " AS " + Names.NAME);
        PROJECTION_MAP.put(Names.IS_ACTIVE, Qualified.IS_ACTIVE + " AS " + Names.IS_ACTIVE);
        PROJECTION_MAP.put(Names.DESCRIPTION, Qualified.DESCRIPTION + " AS " + Names.DESCRIPTION);
        PROJECTION_MAP.put(Names.LOGO, Qualified.LOGO + " AS " + Names.LOGO);
        PROJECTION_MAP.put(Names.DRM_ID, Qualified.DRM_ID + " AS " + Names.DRM_ID);
        PROJECTION_MAP.put(Names.DVR_DRM_ID, Qualified.DVR_DRM_ID + " AS " + Names.DVR_DRM_ID);
        PROJECTION_MAP.put(Names.DVR_DRM_TYPE, Qualified.DVR_DRM_TYPE + " AS " + Names.DVR_DRM_TYPE);
        PROJECTION_MAP.put(Names.DRM_TYPE, Qualified.DRM_TYPE + " AS " + Names.DRM_TYPE);
        PROJECTION_MAP.put(Names.LOGO_2, Qualified.LOGO_2 + " AS " + Names.LOGO_2);
        PROJECTION_MAP.put(Names.ACCESS_LEVEL_ID, Qualified.ACCESS_LEVEL_ID + " AS " + Names.ACCESS_LEVEL_ID);
        PROJECTION_MAP.put(Names.ACCESS_LEVEL_SORT_ORDER, Qualified.ACCESS_LEVEL_SORT_ORDER + " AS " + Names.ACCESS_LEVEL_SORT_ORDER);
        PROJECTION_MAP.put(Names.NUM, Qualified.NUM + " AS " + Names.NUM);
        // The Java constant is EXTERNAL_ID in Names but BCEID in Columns and Qualified; the SQL
        // strings still line up, producing channel.bceid AS channel_bceid.
        PROJECTION_MAP.put(Names.EXTERNAL_ID, Qualified.BCEID + " AS " + Names.EXTERNAL_ID);
        PROJECTION_MAP.put(Names.IS_CRYPTED, Qualified.IS_CRYPTED + " AS " + Names.IS_CRYPTED);
        PROJECTION_MAP.put(Names.URL, Qualified.URL + " AS " + Names.URL);
        PROJECTION_MAP.put(Names.PLAY_LIST_URL, Qualified.PLAY_LIST_URL + " AS " + Names.PLAY_LIST_URL);
        PROJECTION_MAP.put(Names.SML_URL, Qualified.SML_URL + " AS " + Names.SML_URL);
        PROJECTION_MAP.put(Names.PROMO_URL, Qualified.PROMO_URL + " AS " + Names.PROMO_URL);
        PROJECTION_MAP.put(Names.SOUND_VOLUME, Qualified.SOUND_VOLUME + " AS " + Names.SOUND_VOLUME);
        PROJECTION_MAP.put(Names.OTT_DVR, Qualified.OTT_DVR + " AS " + Names.OTT_DVR);
        PROJECTION_MAP.put(Names.POSTER, Qualified.POSTER + " AS " + Names.POSTER);
        PROJECTION_MAP.put(Names.SERVICE_ID, Qualified.SERVICE_ID + " AS " + Names.SERVICE_ID);
        PROJECTION_MAP.put(Names.AVAILABLE, Qualified.AVAILABLE + " AS " + Names.AVAILABLE);
        PROJECTION_MAP.put(Names.CUR_PROGRAM_ID, Qualified.CUR_PROGRAM_ID + " AS " + Names.CUR_PROGRAM_ID);
        PROJECTION_MAP.put(Names.CUR_PROGRAM_URL, Qualified.CUR_PROGRAM_URL + " AS " + Names.CUR_PROGRAM_URL);
        PROJECTION_MAP.put(Names.CUR_PROGRAM_NAME, Qualified.CUR_PROGRAM_NAME + " AS " + Names.CUR_PROGRAM_NAME);
        PROJECTION_MAP.put(Names.CUR_PROGRAM_TIME, Qualified.CUR_PROGRAM_TIME + " AS " + Names.CUR_PROGRAM_TIME);
        PROJECTION_MAP.put(Names.ACCESS_BY_BLOCK, Qualified.ACCESS_BY_BLOCK + " AS " + Names.ACCESS_BY_BLOCK);
        PROJECTION_MAP.put(Names.ACCESS_BY_BLOCK_LIVE, Qualified.ACCESS_BY_BLOCK_LIVE + " AS " + Names.ACCESS_BY_BLOCK_LIVE);
        PROJECTION_MAP.put(Names.ACCESS_BY_BLOCK_DVR, Qualified.ACCESS_BY_BLOCK_DVR + " AS " + Names.ACCESS_BY_BLOCK_DVR);
        PROJECTION_MAP.put(Names.SORT_FIELD, Qualified.SORT_FIELD + " AS " + Names.SORT_FIELD);
        PROJECTION_MAP.put(Names.START_TIME_RESTRICT_UTC_SEC, Qualified.START_TIME_RESTRICT_UTC_SEC + " AS " + Names.START_TIME_RESTRICT_UTC_SEC);
        PROJECTION_MAP.put(Names.END_TIME_RESTRICT_UTC_SEC, Qualified.END_TIME_RESTRICT_UTC_SEC + " AS " + Names.END_TIME_RESTRICT_UTC_SEC);
        PROJECTION_MAP.put(Names.ACCESS_PAUSE, Qualified.ACCESS_PAUSE + " AS " + Names.ACCESS_PAUSE);
        PROJECTION_MAP.put(Names.ACCESS_PREVIOUS, Qualified.ACCESS_PREVIOUS + " AS " + Names.ACCESS_PREVIOUS);
        PROJECTION_MAP.put(Names.CUR_PROFILE_ACCESSORY, Qualified.CUR_PROFILE_ACCESSORY + " AS " + Names.CUR_PROFILE_ACCESSORY);
        PROJECTION_MAP.put(Names.NPRV_ID, Qualified.NPRV_ID + " AS " + Names.NPRV_ID);
        PROJECTION_MAP.put(Names.ACCESS_RECORD, Qualified.ACCESS_RECORD + " AS " + Names.ACCESS_RECORD);
        PROJECTION_MAP.put(Names.DURATION, Qualified.DURATION + " AS " + Names.DURATION);
        PROJECTION_MAP.put(Names.NON_SKIP_ADV, Qualified.NON_SKIP_ADV + " AS " + Names.NON_SKIP_ADV);
        PROJECTION_MAP.put(Names.SKIP_ADV_SEC_TIMEOUT, Qualified.SKIP_ADV_SEC_TIMEOUT + " AS " + Names.SKIP_ADV_SEC_TIMEOUT);
        PROJECTION_MAP.put(Names.TSTV_DURATION, Qualified.TSTV_DURATION + " AS " + Names.TSTV_DURATION);
        PROJECTION_MAP.put(Names.START_BAN_TIME, Qualified.START_BAN_TIME + " AS " + Names.START_BAN_TIME);
        PROJECTION_MAP.put(Names.END_BAN_TIME, Qualified.END_BAN_TIME + " AS " + Names.END_BAN_TIME);
        PROJECTION_MAP.put(Names.NPVR_PACKAGES, Qualified.NPVR_PACKAGES + " AS " + Names.NPVR_PACKAGES);
        PROJECTION_MAP.put(Names.TSTV_PACKAGES, Qualified.TSTV_PACKAGES + " AS " + Names.TSTV_PACKAGES);
        PROJECTION_MAP.put(Names.PL_PACKAGES, Qualified.PL_PACKAGES + " AS " + Names.PL_PACKAGES);
        PROJECTION_MAP.put(Names.ALLOW_CURRENT_NPVR, Qualified.ALLOW_CURRENT_NPVR + " AS " + Names.ALLOW_CURRENT_NPVR);
        PROJECTION_MAP.put(Names.ALLOW_PAST_NPVR, Qualified.ALLOW_PAST_NPVR + " AS " + Names.ALLOW_PAST_NPVR);
        PROJECTION_MAP.put(Names.NPVR_DURATION, Qualified.NPVR_DURATION + " AS " + Names.NPVR_DURATION);
    }

    /**
     * Returns the schema script for the channel table: a DROP of any existing table followed by a
     * CREATE whose columns come from Columns. Running it discards all stored channel rows, so it
     * suits creation or a full rebuild, not an in-place upgrade. Under SQLite's type affinity
     * rules, INTEGER gives integer affinity, TEXT gives text affinity, and LONG, which contains
     * none of the matched substrings, gives numeric affinity.
     */
    public static String getCreateSql() {
        StringBuilder builder = new StringBuilder();
        // The two statements are separated by "//" instead of a semicolon, so the returned string
        // is not one SQL statement; code that runs it would have to split on "//" and execute each
        // part, since SQLiteDatabase.execSQL takes a single statement.
        builder.append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append("//");
        builder.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
        // _id is declared LONG rather than INTEGER, so it is an ordinary primary key and not an
        // alias for SQLite's rowid. ON CONFLICT IGNORE makes an insert that repeats an existing
        // _id skip the new row and leave the stored one as it is, unless the statement names its
        // own conflict algorithm such as INSERT OR REPLACE. Inserting id 7 twice keeps the first
        // row, so changed data for an existing id does not arrive through a plain insert.
        builder.append(Columns._ID).append(" LONG PRIMARY KEY ON CONFLICT IGNORE,");
        // Column name to declared type for every column except _id, which is written out above.
        // Being a HashMap, it yields the columns in hash order rather than the order of these
        // puts, so the created table's column order differs from this listing; reading by name is
        // unaffected, but anything relying on column position would be.
        final Map<String, String> columnTypes = new HashMap<>();
        columnTypes.put(Columns.VERSION, "LONG");
        columnTypes.put(Columns.NAME, "TEXT");
        columnTypes.put(Columns.IS_ACTIVE, "TEXT");
        columnTypes.put(Columns.DESCRIPTION, "TEXT");
        columnTypes.put(Columns.LOGO, "TEXT");
        columnTypes.put(Columns.LOGO_2, "TEXT");
        columnTypes.put(Columns.DRM_ID, "LONG");
        columnTypes.put(Columns.DVR_DRM_ID, "LONG");
        columnTypes.put(Columns.DVR_DRM_TYPE, "TEXT");
        columnTypes.put(Columns.DRM_TYPE, "TEXT");
        columnTypes.put(Columns.ACCESS_LEVEL_ID, "LONG");
        columnTypes.put(Columns.ACCESS_LEVEL_SORT_ORDER, "INTEGER");
        columnTypes.put(Columns.NUM, "INTEGER");
        columnTypes.put(Columns.BCEID, "TEXT");
        columnTypes.put(Columns.IS_CRYPTED, "INTEGER");
        columnTypes.put(Columns.URL, "TEXT");
        columnTypes.put(Columns.PLAY_LIST_URL, "TEXT");
        columnTypes.put(Columns.SML_URL, "TEXT");
        columnTypes.put(Columns.PROMO_URL, "TEXT");
        columnTypes.put(Columns.SOUND_VOLUME, "INTEGER");
        columnTypes.put(Columns.OTT_DVR, "TEXT");
        columnTypes.put(Columns.POSTER, "TEXT");
        columnTypes.put(Columns.SERVICE_ID, "INTEGER");
        columnTypes.put(Columns.AVAILABLE, "INTEGER");
        columnTypes.put(Columns.CUR_PROGRAM_ID, "INTEGER");
        columnTypes.put(Columns.CUR_PROGRAM_URL, "TEXT");
        columnTypes.put(Columns.CUR_PROGRAM_NAME, "TEXT");
        columnTypes.put(Columns.CUR_PROGRAM_TIME, "LONG");
        columnTypes.put(Columns.ACCESS_BY_BLOCK, "INTEGER");
        columnTypes.put(Columns.ACCESS_BY_BLOCK_LIVE, "INTEGER");
        columnTypes.put(Columns.ACCESS_BY_BLOCK_DVR, "INTEGER");
        columnTypes.put(Columns.START_TIME_RESTRICT_UTC_SEC, "LONG");
        columnTypes.put(Columns.END_TIME_RESTRICT_UTC_SEC, "LONG");
        columnTypes.put(Columns.ACCESS_PAUSE, "INTEGER");
        columnTypes.put(Columns.ACCESS_PREVIOUS, "INTEGER");
        columnTypes.put(Columns.ACCESS_RECORD, "INTEGER");
        columnTypes.put(Columns.CUR_PROFILE_ACCESSORY, "INTEGER");
        columnTypes.put(Columns.NPRV_ID, "TEXT");
        columnTypes.put(Columns.DURATION, "INTEGER");
        columnTypes.put(Columns.SORT_FIELD, "INTEGER");
        columnTypes.put(Columns.NON_SKIP_ADV, "TEXT");
        columnTypes.put(Columns.SKIP_ADV_SEC_TIMEOUT, "INTEGER");
        columnTypes.put(Columns.TSTV_DURATION, "INTEGER");
        columnTypes.put(Columns.START_BAN_TIME, "LONG");
        columnTypes.put(Columns.END_BAN_TIME, "LONG");
        columnTypes.put(Columns.NPVR_PACKAGES, "TEXT");
        columnTypes.put(Columns.TSTV_PACKAGES, "TEXT");
        columnTypes.put(Columns.PL_PACKAGES, "TEXT");
        columnTypes.put(Columns.ALLOW_CURRENT_NPVR, "INTEGER");
        columnTypes.put(Columns.ALLOW_PAST_NPVR, "INTEGER");
        columnTypes.put(Columns.NPVR_DURATION, "INTEGER");
        // Emits "name TYPE" for each entry and adds ", " only while another key remains, so no
        // trailing comma precedes the closing parenthesis. With two entries, version LONG and name
        // TEXT, the body reads "_id LONG PRIMARY KEY ON CONFLICT IGNORE,version LONG, name TEXT)"
        // or the same with those two swapped. The map is never empty here, so the comma after _id
        // is always followed by a column.
        Iterator<String> keys = columnTypes.keySet().iterator();
        while (keys.hasNext()) {
            String columnName = keys.next();
            builder.append(columnName).append(" ").append(columnTypes.get(columnName));
            if (keys.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append(")");
        return builder.toString();
    }

    public static Uri buildUri(long rowId) {
        return ContentUris.withAppendedId(CONTENT_URI, rowId);
    }

    /**
     * Rebuilds CONTENT_URI through a Uri.Builder without changes, so the result is a new Uri equal
     * to CONTENT_URI with no parameters added.
     */
    public static Uri buildByUri() {
        return CONTENT_URI.buildUpon().build();
    }

    /**
     * Adds a "limit" query parameter whose value joins offset and count with a comma, the order of
     * SQLite's "LIMIT offset, count" form: offset 20 and limit 10 give the value "20,10", which in
     * that form skips 20 rows and returns the next 10. Neither number is checked, so zero or
     * negative values pass through to whatever reads the parameter.
     */
    public static Uri buildLimitUri(int offset, int limit) {
        return CONTENT_URI.buildUpon().appendQueryParameter("limit", offset + "," + limit).build();
    }

    /**
     * Result-column aliases: each is its bare column name prefixed with "channel_", so they do not
     * clash with bare column names in a joined cursor. PROJECTION_MAP assigns them through AS
     * clauses.
     */
    public interface Names {
        /**
         * The prefix plus "_id" gives a double underscore; this is the name the id carries
         * alongside the plain _id column.
         */
        String _ID = "channel__id";
        String IS_ACTIVE = "channel_active";
        String VERSION = "channel_version";
        String NAME = "channel_name";
        String DESCRIPTION = "channel_description";
        String LOGO = "channel_logo";
        String DRM_ID = "channel_drmId";
        String DVR_DRM_ID = "channel_dvrDrmId";
        String DVR_DRM_TYPE = "channel_dvrDrmType";
        String DRM_TYPE = "channel_drmType";
        String LOGO_2 = "channel_logo_2";
        String ACCESS_LEVEL_ID = "channel_access_level_id";
        String ACCESS_LEVEL_SORT_ORDER = "channel_access_level_sort_order";
        String NUM = "channel_num";
        String EXTERNAL_ID = "channel_bceid";
        String IS_CRYPTED = "channel_is_crypted";
        String URL = "channel_url";
        String PLAY_LIST_URL = "channel_play_list_url";
        String SML_URL = "channel_sml_url";
        String PROMO_URL = "channel_promo_url";
        String SOUND_VOLUME = "channel_sound_volume";
        String OTT_DVR = "channel_ott_dvr";
        String POSTER = "channel_poster";
        String SERVICE_ID = "channel_service_id";
        String AVAILABLE = "channel_available";
        String CUR_PROGRAM_ID = "channel_cur_program_id";
        String CUR_PROGRAM_URL = "channel_cur_program_url";
        String CUR_PROGRAM_NAME = "channel_cur_program_name";
        String CUR_PROGRAM_TIME = "channel_cur_program_time";
        String ACCESS_BY_BLOCK = "channel_access_by_block";
        String ACCESS_BY_BLOCK_LIVE = "channel_access_by_block_live";
        String ACCESS_BY_BLOCK_DVR = "channel_access_by_block_dvr";
        String SORT_FIELD = "channel_sort_field";
        String START_TIME_RESTRICT_UTC_SEC = "channel_start_time_restrict_utc_sec";
        String END_TIME_RESTRICT_UTC_SEC = "channel_end_time_restrict_utc_sec";
        String ACCESS_PAUSE = "channel_access_pause";
        String ACCESS_PREVIOUS = "channel_access_previous";
        String CUR_PROFILE_ACCESSORY = "channel_cur_profile_accessory";
        String NPRV_ID = "channel_nprv_id";
        String ACCESS_RECORD = "channel_access_records";
        String DURATION = "channel_duration";
        String NON_SKIP_ADV = "channel_non_skip_adv";
        String SKIP_ADV_SEC_TIMEOUT = "channel_skip_adv_sec_timeout";
        String TSTV_DURATION = "channel_tstvDuration";
        String START_BAN_TIME = "channel_start_ban_time";
        String END_BAN_TIME = "channel_end_ban_time";
        String NPVR_PACKAGES = "channel_npvr_packages";
        String TSTV_PACKAGES = "channel_tstv_packages";
        String PL_PACKAGES = "channel_pl_packages";
        String ALLOW_CURRENT_NPVR = "channel_allow_current_npvr";
        String ALLOW_PAST_NPVR = "channel_allow_past_npvr";
        String NPVR_DURATION = "channel_npvr_duration";
    }

    /**
     * Bare column names as declared in the CREATE statement; extending BaseColumns supplies _ID,
     * "_id", used as the primary key. A new column needs a type in getCreateSql plus matching
     * Names and Qualified constants and a PROJECTION_MAP entry before queries can request it by
     * alias.
     */
    public interface Columns extends BaseColumns {
        String IS_ACTIVE = "active";
        String VERSION = "version";
        String NAME = "name";
        String DESCRIPTION = "description";
        String LOGO = "logo";
        String DRM_ID = "drmId";
        String DVR_DRM_ID = "dvrDrmId";
        String DVR_DRM_TYPE = "dvrDrmType";
        String DRM_TYPE = "drmType";
        String LOGO_2 = "logo_2";
        String ACCESS_LEVEL_ID = "access_level_id";
        String ACCESS_LEVEL_SORT_ORDER = "access_level_sort_order";
        String NUM = "num";
        String BCEID = "bceid";
        String IS_CRYPTED = "is_crypted";
        String URL = "url";
        String OTT_DVR = "ott_dvr";
        String PLAY_LIST_URL = "play_list_url";
        String SML_URL = "sml_url";
        String PROMO_URL = "promo_url";
        String SOUND_VOLUME = "sound_volume";
        String POSTER = "poster";
        String SERVICE_ID = "service_id";
        String AVAILABLE = "available";
        String CUR_PROGRAM_ID = "cur_program_id";
        String CUR_PROGRAM_URL = "cur_program_url";
        String CUR_PROGRAM_NAME = "cur_program_name";
        String CUR_PROGRAM_TIME = "cur_program_time";
        String ACCESS_BY_BLOCK = "access_by_block";
        String ACCESS_BY_BLOCK_LIVE = "access_by_block_live";
        String ACCESS_BY_BLOCK_DVR = "access_by_block_dvr";
        String SORT_FIELD = "sort_field";
        String START_TIME_RESTRICT_UTC_SEC = "start_time_restrict_utc_sec";
        String END_TIME_RESTRICT_UTC_SEC = "end_time_restrict_utc_sec";
        String ACCESS_PAUSE = "access_pause";
        String ACCESS_PREVIOUS = "access_previous";
        String CUR_PROFILE_ACCESSORY = "cur_profile_accessory";
        String NPRV_ID = "nprv_id";
        /**
         * The constant is singular but the stored name is plural, both here and in the matching
         * Names alias.
         */
        String ACCESS_RECORD = "access_records";
        String DURATION = "duration";
        String NON_SKIP_ADV = "non_skip_adv";
        String SKIP_ADV_SEC_TIMEOUT = "skip_adv_sec_timeout";
        String TSTV_DURATION = "tstvDuration";
        String START_BAN_TIME = "start_ban_time";
        String END_BAN_TIME = "end_ban_time";
        String NPVR_PACKAGES = "npvr_packages";
        String TSTV_PACKAGES = "tstv_packages";
        String PL_PACKAGES = "pl_packages";
        String ALLOW_CURRENT_NPVR = "allow_current_npvr";
        String ALLOW_PAST_NPVR = "allow_past_npvr";
        String NPVR_DURATION = "npvr_duration";
    }

    /**
     * Table-qualified names, "channel." plus the bare column, used by the sort orders and as the
     * selected side of each PROJECTION_MAP entry. All are compile-time constants built from
     * TABLE_NAME and Columns, so renaming the table updates every one of them.
     */
    public interface Qualified {
        String _ID = TABLE_NAME + "." + Columns._ID;
        String IS_ACTIVE = TABLE_NAME + "." + Columns.IS_ACTIVE;
        String VERSION = TABLE_NAME + "." + Columns.VERSION;
        String NAME = TABLE_NAME + "." + Columns.NAME;
        String DESCRIPTION = TABLE_NAME + "." + Columns.DESCRIPTION;
        String LOGO = TABLE_NAME + "." + Columns.LOGO;
        String DRM_ID = TABLE_NAME + "." + Columns.DRM_ID;
        String DVR_DRM_ID = TABLE_NAME + "." + Columns.DVR_DRM_ID;
        String DVR_DRM_TYPE = TABLE_NAME + "." + Columns.DVR_DRM_TYPE;
        String DRM_TYPE = TABLE_NAME + "." + Columns.DRM_TYPE;
        String LOGO_2 = TABLE_NAME + "." + Columns.LOGO_2;
        String ACCESS_LEVEL_ID = TABLE_NAME + "." + Columns.ACCESS_LEVEL_ID;
        String ACCESS_LEVEL_SORT_ORDER = TABLE_NAME + "." + Columns.ACCESS_LEVEL_SORT_ORDER;
        String NUM = TABLE_NAME + "." + Columns.NUM;
        String BCEID = TABLE_NAME + "." + Columns.BCEID;
        String IS_CRYPTED = TABLE_NAME + "." + Columns.IS_CRYPTED;
        String URL = TABLE_NAME + "." + Columns.URL;
        String PLAY_LIST_URL = TABLE_NAME + "." + Columns.PLAY_LIST_URL;
        String SML_URL = TABLE_NAME + "." + Columns.SML_URL;
        String PROMO_URL = TABLE_NAME + "." + Columns.PROMO_URL;
        String SOUND_VOLUME = TABLE_NAME + "." + Columns.SOUND_VOLUME;
        String OTT_DVR = TABLE_NAME + "." + Columns.OTT_DVR;
        String POSTER = TABLE_NAME + "." + Columns.POSTER;
        String SERVICE_ID = TABLE_NAME + "." + Columns.SERVICE_ID;
        String AVAILABLE = TABLE_NAME + "." + Columns.AVAILABLE;
        String CUR_PROGRAM_ID = TABLE_NAME + "." + Columns.CUR_PROGRAM_ID;
        String CUR_PROGRAM_URL = TABLE_NAME + "." + Columns.CUR_PROGRAM_URL;
        String CUR_PROGRAM_NAME = TABLE_NAME + "." + Columns.CUR_PROGRAM_NAME;
        String CUR_PROGRAM_TIME = TABLE_NAME + "." + Columns.CUR_PROGRAM_TIME;
        String ACCESS_BY_BLOCK = TABLE_NAME + "." + Columns.ACCESS_BY_BLOCK;
        String ACCESS_BY_BLOCK_LIVE = TABLE_NAME + "." + Columns.ACCESS_BY_BLOCK_LIVE;
        String ACCESS_BY_BLOCK_DVR = TABLE_NAME + "." + Columns.ACCESS_BY_BLOCK_DVR;
        String SORT_FIELD = TABLE_NAME + "." + Columns.SORT_FIELD;
        String START_TIME_RESTRICT_UTC_SEC = TABLE_NAME + "." + Columns.START_TIME_RESTRICT_UTC_SEC;
        String END_TIME_RESTRICT_UTC_SEC = TABLE_NAME + "." + Columns.END_TIME_RESTRICT_UTC_SEC;
        String ACCESS_PAUSE = TABLE_NAME + "." + Columns.ACCESS_PAUSE;
        String ACCESS_PREVIOUS = TABLE_NAME + "." + Columns.ACCESS_PREVIOUS;
        String CUR_PROFILE_ACCESSORY = TABLE_NAME + "." + Columns.CUR_PROFILE_ACCESSORY;
        String NPRV_ID = TABLE_NAME + "." + Columns.NPRV_ID;
        String ACCESS_RECORD = TABLE_NAME + "." + Columns.ACCESS_RECORD;
        String DURATION = TABLE_NAME + "." + Columns.DURATION;
        String NON_SKIP_ADV = TABLE_NAME + "." + Columns.NON_SKIP_ADV;
        String SKIP_ADV_SEC_TIMEOUT = TABLE_NAME + "." + Columns.SKIP_ADV_SEC_TIMEOUT;
        String TSTV_DURATION = TABLE_NAME + "." + Columns.TSTV_DURATION;
        String START_BAN_TIME = TABLE_NAME + "." + Columns.START_BAN_TIME;
        String END_BAN_TIME = TABLE_NAME + "." + Columns.END_BAN_TIME;
        String NPVR_PACKAGES = TABLE_NAME + "." + Columns.NPVR_PACKAGES;
        String TSTV_PACKAGES = TABLE_NAME + "." + Columns.TSTV_PACKAGES;
        String PL_PACKAGES = TABLE_NAME + "." + Columns.PL_PACKAGES;
        String ALLOW_CURRENT_NPVR = TABLE_NAME + "." + Columns.ALLOW_CURRENT_NPVR;
        String ALLOW_PAST_NPVR = TABLE_NAME + "." + Columns.ALLOW_PAST_NPVR;
        String NPVR_DURATION = TABLE_NAME + "." + Columns.NPVR_DURATION;
    }
}
