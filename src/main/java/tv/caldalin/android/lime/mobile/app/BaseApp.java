/*
 * Starts the app and holds its process-wide state. onCreate first publishes the instance for
 * static access, then pushes the build settings and DRM settings into BaseBuildConfigConstants,
 * then picks the app mode and finally creates the backend link through MetaDataManager.init. The
 * three managers are built with the object, before onCreate runs, and live as long as the process.
 * The scheduler is static and shared by every caller.
 */
package tv.caldalin.android.lime.mobile.app;

import android.app.Application;

import tv.caldalin.android.lime.mobile.BuildConfig;
import tv.caldalin.android.lime.mobile.content.MetaDataManager;
import tv.caldalin.android.lime.mobile.enums.EAppMode;
import tv.caldalin.android.lime.mobile.enums.IEnumUtils;
import tv.caldalin.android.lime.mobile.managers.ConnectNetworkManager;
import tv.caldalin.android.lime.mobile.managers.LocaleManager;
import tv.caldalin.android.lime.mobile.managers.SendCareStatisticManager;
import tv.caldalin.android.lime.mobile.utils.PreferenceUtils;

/**
 * The application: applies the build configuration at start and holds the app-wide managers.
 */
public class BaseApp extends Application {
    /**
     * Set in onCreate, so getInstance returns null to anything that runs before that.
     */
    private static BaseApp instance;
    /**
     * Created when the class loads, so it exists even before onCreate.
     */
    private static final ThreadPoolScheduler threadPoolScheduler = new ThreadPoolScheduler();

    private final SendCareStatisticManager statisticManager = new SendCareStatisticManager();
    private final ConnectNetworkManager connectNetworkManager = new ConnectNetworkManager();
    private final LocaleManager localeManager = new LocaleManager();
    /**
     * Null until onCreate. It also stays null when neither the stored name nor the build's matches
     * an EAppMode constant, because valueOfIgnoreCase returns null then.
     */
    private EAppMode appMode;

    public static BaseApp getInstance() {
        return instance;
    }

    public static ThreadPoolScheduler getThreadPoolScheduler() {
        return threadPoolScheduler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code reached from the steps below can already use getInstance.
        instance = this;
        // The mode lookup below falls back to BaseBuildConfigConstants.APP_MODE, so these settings
        // have to be applied before it.
        BaseBuildConfigConstants.overrideConfig(BuildConfig.APP_MODE, BuildConfig.APP_VARIANT, BuildConfig.ONE_APP_MODE,
                BaseBuildConfigConstants.buildAuthority(BuildConfig.APPLICATION_ID), BuildConfig.IS_OTT_AUTH,
                BuildConfig.FONT_ENABLE, BuildConfig.DEFAULT_SERVER_URL, BuildConfig.MOVIE_SERVER, BuildConfig.CACHE_NAME,
                BuildConfig.DEFAULT_LANG, BuildConfig.VERSION_NAME, BuildConfig.UNITED_CATALOG);
        BaseBuildConfigConstants.overrideDrmConfig(BuildConfig.DRM_CLIENT_TYPE, BuildConfig.DRM_ID_KEY,
                BuildConfig.DRM_KEY_PATH, BuildConfig.DRM_SERVER_URL);
        // The mode a first launch stored wins over the build's.
        appMode = IEnumUtils.valueOfIgnoreCase(EAppMode.class,
                PreferenceUtils.getString("key_app_mode", BaseBuildConfigConstants.APP_MODE));
        // MetaDataManager's DAO stays null until this runs, so its getters depend on onCreate
        // having finished.
        MetaDataManager.init();
    }

    public SendCareStatisticManager getStatisticManager() {
        return statisticManager;
    }

    public ConnectNetworkManager getConnectNetworkManager() {
        return connectNetworkManager;
    }

    public LocaleManager getLocaleManager() {
        return localeManager;
    }

    public EAppMode getAppMode() {
        return appMode;
    }

    /**
     * Changes only the in-memory mode; nothing here writes key_app_mode.
     */
    public void setAppMode(EAppMode appMode) {
        this.appMode = appMode;
    }
}
