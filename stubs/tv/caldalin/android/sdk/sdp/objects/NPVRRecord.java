// Stand-in for the backend SDK (not available): a network recording of one program.
package tv.caldalin.android.sdk.sdp.objects;

public class NPVRRecord {
    public static final int STATUS_SCHEDULED = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_RECORDED = 2;

    private final long id;
    private Program epg;
    private Integer status;
    private final String url;
    private final String seriesNumber;

    public NPVRRecord(long id, Program epg, String url, String seriesNumber) {
        this.id = id;
        this.epg = epg;
        this.url = url;
        this.seriesNumber = seriesNumber;
    }

    public long getId() {
        return id;
    }

    public Program getEpg() {
        return epg;
    }

    public void setEpg(Program epg) {
        this.epg = epg;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public String getSeriesNumber() {
        return seriesNumber;
    }
}
