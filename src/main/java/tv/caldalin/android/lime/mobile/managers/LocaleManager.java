package tv.caldalin.android.lime.mobile.managers;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import tv.caldalin.android.lime.mobile.app.BaseBuildConfigConstants;
import tv.caldalin.android.lime.mobile.utils.PreferenceUtils;

/**
 * The app's language: stored in the preferences, "system" for the device's own.
 */
public class LocaleManager {
    private static final String KEY_LANGUAGE = "key_language";
    private static final String SYSTEM = "system";

    /** A context whose resources use the stored language. */
    public Context setLocale(Context context) {
        String language = getLanguage();
        if (SYSTEM.equals(language)) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration);
    }

    public void initLocale() {
        String language = getLanguage();
        if (!SYSTEM.equals(language)) {
            Locale.setDefault(new Locale(language));
        }
    }

    /** Keeps the language; activities started from now on use it. */
    public void setNewLocale(Context context, String language) {
        PreferenceUtils.putString(KEY_LANGUAGE, language);
        initLocale();
    }

    private String getLanguage() {
        return PreferenceUtils.getString(KEY_LANGUAGE, BaseBuildConfigConstants.DEFAULT_LANG);
    }
}
