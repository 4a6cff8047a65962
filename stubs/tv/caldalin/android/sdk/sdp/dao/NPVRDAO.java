// Stand-in for the backend SDK (not available): network recordings and quotas, kept in memory.
// A record's status comes from its program's time; a record needs a quota with room left.
package tv.caldalin.android.sdk.sdp.dao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.NPVRRecord;
import tv.caldalin.android.sdk.sdp.objects.Program;
import tv.caldalin.android.sdk.sdp.objects.QuotaStatus;

public class NPVRDAO {
    private final AccountDAO accountDAO;
    private final List<QuotaStatus> quotas = new ArrayList<>();
    private final Map<Long, NPVRRecord> records = new LinkedHashMap<>();
    private long nextRecordId = 1;

    NPVRDAO(AccountDAO accountDAO) {
        this.accountDAO = accountDAO;
    }

    public synchronized void addQuotaStatus(QuotaStatus quotaStatus) {
        quotas.add(quotaStatus);
    }

    public synchronized List<QuotaStatus> quotaStatus() throws SdkException {
        accountDAO.checkAccount();
        for (QuotaStatus quota : quotas) {
            quota.setUsedRecords(records.size());
        }
        return new ArrayList<>(quotas);
    }

    /** Records the program; seriesNumber marks it as part of a series (null for a single record). */
    public synchronized QuotaStatus createRecord(Program program, String seriesNumber) throws SdkException {
        for (QuotaStatus quota : quotaStatus()) {
            if (quota.getUsedRecords() < quota.getMaxRecords()) {
                for (NPVRRecord record : records.values()) {
                    if (record.getEpg().getId().equals(program.getId())) {
                        throw new SdkException("already recorded");
                    }
                }
                long id = nextRecordId++;
                records.put(id, new NPVRRecord(id, program, "https://npvr.example/record/" + id + ".m3u8", seriesNumber));
                quota.setUsedRecords(records.size());
                return quota;
            }
        }
        throw new SdkException("quota exceeded");
    }

    public synchronized boolean deleteRecord(long recordId) throws SdkException {
        accountDAO.checkAccount();
        return records.remove(recordId) != null;
    }

    /** Cancels the series' records not started yet; those made or being made stay. */
    public synchronized boolean cancelSeries(String seriesNumber) throws SdkException {
        accountDAO.checkAccount();
        boolean removed = false;
        long now = System.currentTimeMillis();
        for (Iterator<NPVRRecord> it = records.values().iterator(); it.hasNext(); ) {
            NPVRRecord record = it.next();
            if (seriesNumber.equals(record.getSeriesNumber()) && record.getEpg().getStartDate().getTime() > now) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    public synchronized List<NPVRRecord> getRecords() throws SdkException {
        accountDAO.checkAccount();
        long now = System.currentTimeMillis();
        for (NPVRRecord record : records.values()) {
            Program program = record.getEpg();
            record.setStatus(program.getEndDate().getTime() <= now ? NPVRRecord.STATUS_RECORDED
                    : program.getStartDate().getTime() <= now ? NPVRRecord.STATUS_ACTIVE : NPVRRecord.STATUS_SCHEDULED);
        }
        return new ArrayList<>(records.values());
    }
}
