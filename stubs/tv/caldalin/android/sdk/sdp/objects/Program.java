// Stand-in for the backend SDK (not available): a program of the TV guide.
package tv.caldalin.android.sdk.sdp.objects;

import java.util.Date;

public class Program {
    private final Long id;
    private final long channelId;
    private final String name;
    private final String description;
    private final Date startDate;
    private final Date endDate;
    private final long accessLevelId;

    public Program(Long id, long channelId, String name, String description, Date startDate, Date endDate, long accessLevelId) {
        this.id = id;
        this.channelId = channelId;
        this.name = name;
        this.description = description;
        this.startDate = startDate;
        this.endDate = endDate;
        this.accessLevelId = accessLevelId;
    }

    public Long getId() {
        return id;
    }

    public long getChannelId() {
        return channelId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public long getAccessLevelId() {
        return accessLevelId;
    }
}
