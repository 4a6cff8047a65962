// Stand-in for the backend SDK (not available): the recording quota of one NPVR service.
package tv.caldalin.android.sdk.sdp.objects;

import java.util.List;

public class QuotaStatus {
    private final Integer serviceId;
    private final int maxRecords;
    private int usedRecords;
    private final List<String> unsupportedDeviceTypes;

    public QuotaStatus(Integer serviceId, int maxRecords, List<String> unsupportedDeviceTypes) {
        this.serviceId = serviceId;
        this.maxRecords = maxRecords;
        this.unsupportedDeviceTypes = unsupportedDeviceTypes;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public int getMaxRecords() {
        return maxRecords;
    }

    public int getUsedRecords() {
        return usedRecords;
    }

    public void setUsedRecords(int usedRecords) {
        this.usedRecords = usedRecords;
    }

    /** Device type codes, such as SMART_TV, that cannot play this service's records. */
    public List<String> getUnsupportedDeviceTypes() {
        return unsupportedDeviceTypes;
    }
}
