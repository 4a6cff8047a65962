/*
 * Classifies a guide program as not started, on air or finished by comparing its times with the
 * current clock.
 */
package tv.caldalin.android.lime.mobile.content.utils;

import tv.caldalin.android.lime.mobile.db.domen.EPGDomain;

public final class ContentWorkerEpgUtils {
    public static final int STATUS_ON_AIR = 0;
    public static final int STATUS_NOT_STARTED = 1;
    public static final int STATUS_FINISHED = 2;

    private ContentWorkerEpgUtils() {
    }

    /**
     * For a program from 1000 to 2000: now=999 gives not started, 1000 gives on air, and 2000
     * gives finished.
     */
    public static int getStatusEpg(EPGDomain epgDomain) {
        long now = System.currentTimeMillis();
        if (now < epgDomain.epg.getStartDate().getTime()) {
            return STATUS_NOT_STARTED;
        }
        return now < epgDomain.epg.getEndDate().getTime() ? STATUS_ON_AIR : STATUS_FINISHED;
    }
}
