/*
 * Reads channels and guide programs back out of the app's content provider and turns the rows into
 * SDK objects. Each method opens its own cursor in try-with-resources, so the cursor is closed
 * even when an exception is thrown. Single-row lookups return null when nothing matches, and list
 * lookups return an empty list. Every program query goes through loadEpg, which sorts by start
 * time and builds each program with EPGDomain.readProgram.
 */
package tv.caldalin.android.lime.mobile.content;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.lime.mobile.db.domen.EPGDomain;
import tv.caldalin.android.lime.mobile.db.provider.ChannelContract;
import tv.caldalin.android.lime.mobile.db.provider.EpgContract;
import tv.caldalin.android.sdk.sdp.objects.Channel;

/**
 * Reads channels and programs from the app's tables.
 */
public final class ChannelWorker {

    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private ChannelWorker() {
    }

    /**
     * Queries the channel's item uri, which the provider turns into an _id filter. Returns null
     * when the row is missing or the resolver returns no cursor.
     */
    public static Channel getChannelById(Context context, long id) {
        try (Cursor c = context.getContentResolver().query(ChannelContract.buildUri(id), ChannelContract.PROJECTION,
                null, null, null)) {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            // Columns are read by name, so the projection must contain each of them or
            // getColumnIndexOrThrow throws. The flag columns hold integers. The no-skip setting is
            // stored as text and parsed, so any value other than "true" (case ignored) reads as
            // false.
            return new Channel(id, string(c, ChannelContract.Names.NAME), string(c, ChannelContract.Names.URL),
                    string(c, ChannelContract.Names.OTT_DVR), flag(c, ChannelContract.Names.ACCESS_PREVIOUS),
                    flag(c, ChannelContract.Names.ACCESS_RECORD), flag(c, ChannelContract.Names.ACCESS_BY_BLOCK_LIVE),
                    flag(c, ChannelContract.Names.ACCESS_BY_BLOCK_DVR),
                    Boolean.parseBoolean(string(c, ChannelContract.Names.NON_SKIP_ADV)),
                    c.getLong(c.getColumnIndexOrThrow(ChannelContract.Names.SKIP_ADV_SEC_TIMEOUT)),
                    c.getLong(c.getColumnIndexOrThrow(ChannelContract.Names.DRM_ID)),
                    string(c, ChannelContract.Names.DRM_TYPE), flag(c, ChannelContract.Names.AVAILABLE));
        }
    }

    /** Channel ids by channel number. */
    public static List<Long> loadChannelIds(Context context) {
        // Empty, never null, when there are no channels or no cursor.
        List<Long> ids = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(ChannelContract.CONTENT_URI, ChannelContract.PROJECTION_SMALL,
                null, null, ChannelContract.SORT_NUM)) {
            // The null check is part of the loop condition, so a null cursor just ends the loop.
            while (c != null && c.moveToNext()) {
                ids.add(c.getLong(c.getColumnIndexOrThrow(ChannelContract.Names._ID)));
            }
        }
        return ids;
    }

    public static EPGDomain loadEPGById(Context context, long epgId) {
        // _id is the table's primary key, so at most one row comes back and the first element is
        // that row.
        List<EPGDomain> epgs = loadEpg(context, EpgContract.Columns._ID + "=?", String.valueOf(epgId));
        return epgs.isEmpty() ? null : epgs.get(0);
    }

    /** The program on air now on the channel, or null. */
    public static EPGDomain loadOnlineEpg(Context context, long channelId) {
        // One timestamp serves both bounds so the two comparisons agree. For a program running
        // from 1000 to 2000, now=1000 and now=1999 match but now=2000 does not: the start is
        // inclusive and the end exclusive.
        String now = String.valueOf(System.currentTimeMillis());
        List<EPGDomain> epgs = loadEpg(context, EpgContract.Columns.CHANNEL_ID + "=? AND " + EpgContract.Columns.START_TIME
                + "<=? AND " + EpgContract.Columns.END_TIME + ">?", String.valueOf(channelId), now, now);
        // If programs overlap, the ascending start-time sort makes the earliest-starting one win.
        return epgs.isEmpty() ? null : epgs.get(0);
    }

    /** The channel's programs by start time. */
    public static List<EPGDomain> loadEpgList(Context context, long channelId) {
        return loadEpg(context, EpgContract.Columns.CHANNEL_ID + "=?", String.valueOf(channelId));
    }

    /**
     * A null projection returns every column, which readProgram needs.
     */
    private static List<EPGDomain> loadEpg(Context context, String selection, String... args) {
        List<EPGDomain> epgs = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(EpgContract.CONTENT_URI, null, selection, args,
                EpgContract.Columns.START_TIME + " ASC")) {
            while (c != null && c.moveToNext()) {
                // In the guide table the program id is stored in _id.
                epgs.add(new EPGDomain(EPGDomain.readProgram(c, EpgContract.Columns._ID)));
            }
        }
        return epgs;
    }

    private static String string(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static boolean flag(Cursor c, String column) {
        // Any value other than 1, such as 0 or 2, reads as false.
        return c.getInt(c.getColumnIndexOrThrow(column)) == 1;
    }
}
