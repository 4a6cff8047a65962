// Stand-in for the backend SDK (not available): a TV channel as the app keeps it.
package tv.caldalin.android.sdk.sdp.objects;

public class Channel {
    private final long id;
    private final String name;
    private final String url;
    private final String urlDvr;
    private final boolean accessPrevious;
    private final boolean npvrActive;
    private final boolean accessByLockLive;
    private final boolean accessByLockDvr;
    private final boolean nonSkipAdv;
    private final long skipAdvSecTimeout;
    private final long drmId;
    private final String drmType;
    private final boolean available;

    public Channel(long id, String name, String url, String urlDvr, boolean accessPrevious, boolean npvrActive,
                   boolean accessByLockLive, boolean accessByLockDvr, boolean nonSkipAdv, long skipAdvSecTimeout,
                   long drmId, String drmType, boolean available) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.urlDvr = urlDvr;
        this.accessPrevious = accessPrevious;
        this.npvrActive = npvrActive;
        this.accessByLockLive = accessByLockLive;
        this.accessByLockDvr = accessByLockDvr;
        this.nonSkipAdv = nonSkipAdv;
        this.skipAdvSecTimeout = skipAdvSecTimeout;
        this.drmId = drmId;
        this.drmType = drmType;
        this.available = available;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlDvr() {
        return urlDvr;
    }

    /** True when the channel has a DVR url. */
    public boolean getOttDvr() {
        return urlDvr != null && !urlDvr.isEmpty();
    }

    public boolean getAccessPrevious() {
        return accessPrevious;
    }

    public boolean getNpvrActive() {
        return npvrActive;
    }

    public boolean isAccessByLockLive() {
        return accessByLockLive;
    }

    public boolean isAccessByLockDvr() {
        return accessByLockDvr;
    }

    public boolean isNonSkipAdv() {
        return nonSkipAdv;
    }

    public long getSkipAdvSecTimeout() {
        return skipAdvSecTimeout;
    }

    public long getDrmId() {
        return drmId;
    }

    public String getDrmType() {
        return drmType;
    }

    public boolean isAvailable() {
        return available;
    }
}
