package tv.caldalin.android.lime.mobile.content;

import tv.caldalin.android.sdk.sdp.dao.FactoryDAO;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccount;

/**
 * The app's link to the backend SDK.
 */
public final class MetaDataManager {
    private static FactoryDAO factoryDAO;

    private MetaDataManager() {
    }

    /** Connects to the backend; the application calls it once at start. */
    public static void init() {
        factoryDAO = new FactoryDAO();
    }

    public static FactoryDAO getFactoryDAO() {
        return factoryDAO;
    }

    public static ServiceAccount getServiceAccount() {
        return factoryDAO.getAccountdao().getServiceAccount();
    }
}
