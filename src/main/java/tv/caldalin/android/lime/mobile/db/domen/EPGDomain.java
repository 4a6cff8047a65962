package tv.caldalin.android.lime.mobile.db.domen;

import android.database.Cursor;

import java.util.Date;

import tv.caldalin.android.lime.mobile.db.provider.EpgContract;
import tv.caldalin.android.sdk.sdp.objects.Program;

/**
 * A program of the guide, with its network recording when one is known.
 */
public class EPGDomain {
    public final Program epg;
    public RecordedProgramDomain recordedProgram;

    public EPGDomain(Program epg) {
        this.epg = epg;
    }

    public long getId() {
        return epg.getId();
    }

    public void setRecordedProgram(RecordedProgramDomain recordedProgram) {
        this.recordedProgram = recordedProgram;
    }

    /** The program of a row with the EpgContract program columns; idColumn holds its id. */
    public static Program readProgram(Cursor c, String idColumn) {
        return new Program(c.getLong(c.getColumnIndexOrThrow(idColumn)),
                c.getLong(c.getColumnIndexOrThrow(EpgContract.Columns.CHANNEL_ID)),
                c.getString(c.getColumnIndexOrThrow(EpgContract.Columns.NAME)),
                c.getString(c.getColumnIndexOrThrow(EpgContract.Columns.DESCRIPTION)),
                new Date(c.getLong(c.getColumnIndexOrThrow(EpgContract.Columns.START_TIME))),
                new Date(c.getLong(c.getColumnIndexOrThrow(EpgContract.Columns.END_TIME))),
                c.getLong(c.getColumnIndexOrThrow(EpgContract.Columns.ACCESS_LEVEL_ID)));
    }
}
