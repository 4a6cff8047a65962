// Stand-in for the backend SDK (not available): a service the account subscribes to.
package tv.caldalin.android.sdk.sdp.objects;

public class Service {
    private final long id;
    private final ServiceType type;

    public Service(long id, ServiceType type) {
        this.id = id;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public ServiceType getType() {
        return type;
    }
}
