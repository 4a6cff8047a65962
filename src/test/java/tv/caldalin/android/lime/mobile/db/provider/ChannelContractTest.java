/*
 * Exercises the channel content provider through the ContentResolver. Rows are read back sorted by
 * number with both projections and paged through a limit URI. The test also checks the list and
 * item MIME types, that a duplicate id is kept out, and that stored columns come back under
 * channel-prefixed alias names.
 */
package tv.caldalin.android.lime.mobile.db.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.caldalin.android.lime.mobile.AppTestBase;

@RunWith(RobolectricTestRunner.class)
public class ChannelContractTest extends AppTestBase {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Channel 5 gets number 2 and channel 7 gets number 1, so number order puts 7 first, the
        // reverse of id order. Only channel 5 carries a BCEID.
        ContentValues first = channel(5, 2);
        first.put(ChannelContract.Columns.BCEID, "bce-5");
        insertChannel(first);
        insertChannel(channel(7, 1));
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the column is absent, so a
     * renamed alias fails the test loudly instead of reading index -1.
     */
    private String string(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    @Test
    public void channelsAreReadBackByNumberWithEitherProjectionAndPaged() {
        for (String[] projection : new String[][]{ChannelContract.PROJECTION, ChannelContract.PROJECTION_SMALL}) {
            try (Cursor c = resolver.query(ChannelContract.CONTENT_URI, projection, null, null, ChannelContract.SORT_NUM)) {
                assertEquals(2, c.getCount());
                c.moveToFirst();
                // The id is looked up by the literal "_id", so both projections must expose it
                // under that exact name.
                assertEquals(7, c.getLong(c.getColumnIndexOrThrow("_id")));
                assertEquals("Channel 7", string(c, ChannelContract.Names.NAME));
            }
        }
        // With both arguments set to 1 the query yields just channel 5, the second row in number
        // order.
        try (Cursor c = resolver.query(ChannelContract.buildLimitUri(1, 1), ChannelContract.PROJECTION_SMALL, null, null,
                ChannelContract.SORT_NUM)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(5, c.getLong(c.getColumnIndexOrThrow(ChannelContract.Names._ID)));
        }
        assertEquals(ChannelContract.CONTENT_TYPE_LIST, resolver.getType(ChannelContract.CONTENT_URI));
        assertEquals(ChannelContract.CONTENT_TYPE_ITEM, resolver.getType(ChannelContract.buildUri(5)));
    }

    @Test
    public void aSecondRowWithTheSameIdIsIgnored() {
        // Same id 5 with a different number and name. Insert returns null and the stored row keeps
        // "Channel 5", so a duplicate id is dropped rather than replacing the first row.
        ContentValues again = channel(5, 9);
        again.put(ChannelContract.Columns.NAME, "Other");
        assertNull(resolver.insert(ChannelContract.CONTENT_URI, again));
        try (Cursor c = resolver.query(ChannelContract.buildUri(5), ChannelContract.PROJECTION, null, null, null)) {
            c.moveToFirst();
            assertEquals(1, c.getCount());
            assertEquals("Channel 5", string(c, ChannelContract.Names.NAME));
        }
    }

    @Test
    public void storedColumnsAreReadUnderTheirChannelAliases() {
        try (Cursor c = resolver.query(ChannelContract.buildUri(5), ChannelContract.PROJECTION, null, null, null)) {
            c.moveToFirst();
            // The full projection returns BCEID and OTT_DVR as channel_bceid and channel_ott_dvr.
            // The DVR value is the helper's default for channel 5.
            assertEquals("bce-5", string(c, "channel_bceid"));
            assertEquals("http://dvr.test/5.m3u8", string(c, "channel_ott_dvr"));
        }
    }
}
