/*
 * Robolectric tests of how the base activity picks the app mode from the screen size qualifiers
 * and stores it, and how it locks orientation to match that mode. They also check that messages
 * appear as cancelable alert dialogs and that a chosen locale survives a relaunch. Each test
 * drives the shared activity from AppTestBase, and launchOn restarts it under a new device
 * configuration.
 */
package tv.caldalin.android.lime.mobile.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import tv.caldalin.android.lime.mobile.AppTestBase;
import tv.caldalin.android.lime.mobile.app.BaseApp;
import tv.caldalin.android.lime.mobile.app.BaseBuildConfigConstants;
import tv.caldalin.android.lime.mobile.enums.EAppMode;
import tv.caldalin.android.lime.mobile.enums.EMessageType;
import tv.caldalin.android.lime.mobile.utils.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class ABaseOperationActivityTest extends AppTestBase {

    /**
     * The running app is closed before the qualifiers change, so the next launch builds a new
     * activity under the new configuration and does not reuse the old one.
     */
    private void launchOn(String qualifiers) {
        closeApp();
        RuntimeEnvironment.setQualifiers(qualifiers);
        launch(-1);
    }

    /**
     * Checks the mode name saved under the "key_app_mode" preference and the orientation the
     * activity requested; PHONE_MODE goes with SENSOR_PORTRAIT and TABLET_MODE with
     * SENSOR_LANDSCAPE.
     */
    private void assertMode(EAppMode mode, int requestedOrientation) {
        assertEquals(mode.name(), PreferenceUtils.getString("key_app_mode", null));
        assertEquals(requestedOrientation, activity.getRequestedOrientation());
    }

    @Test
    public void aPhoneScreenIsStoredAsPhoneModeAndReusedLater() {
        // A normal screen gives PHONE_MODE even in landscape, and the same mode is also published
        // in BaseApp and in BaseBuildConfigConstants.APP_MODE.
        launchOn("normal-land");
        assertMode(EAppMode.PHONE_MODE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        assertEquals(EAppMode.PHONE_MODE, BaseApp.getInstance().getAppMode());
        assertEquals("PHONE_MODE", BaseBuildConfigConstants.APP_MODE);

        // On its own a large screen gives TABLET_MODE (see aLargeScreenIsATablet), so still
        // getting PHONE_MODE here shows that the stored preference wins over the new screen size.
        launchOn("large-land");
        assertMode(EAppMode.PHONE_MODE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    @Test
    public void aLargeScreenIsATablet() {
        // A large screen launched in portrait still becomes a tablet, and the activity then asks
        // for landscape.
        launchOn("large-port");
        assertMode(EAppMode.TABLET_MODE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        assertEquals(EAppMode.TABLET_MODE, BaseApp.getInstance().getAppMode());
    }

    @Test
    public void oneAppModeTakesTheBuildsMode() {
        // With ONE_APP_MODE on, a normal portrait screen, which would otherwise give PHONE_MODE,
        // ends as TABLET_MODE.
        BaseBuildConfigConstants.ONE_APP_MODE = true;
        launchOn("normal-port");
        assertMode(EAppMode.TABLET_MODE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Test
    public void dialogsAreShownCancelableUnderOneTag() {
        launch(-1);
        // A null dialog is not shown, so no dialog fragment is found afterwards.
        activity.showDialog(null);
        assertNull(shownDialog());

        // The extra argument ends up at the end of the message text, as the check on the message
        // view below shows.
        activity.showMessage(EMessageType.MESSAGE_WARN_RECORD_UNSUPPORTED_DEVICES, "Smart tv");
        DialogFragment dialog = shownDialog();
        assertTrue(dialog.isCancelable());
        TextView message = dialog.requireDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().endsWith("Smart tv"));
        assertTrue(((AlertDialog) dialog.requireDialog()).isShowing());
    }

    @Test
    public void aNewLocaleIsKeptForTheNextActivity() {
        Locale locale = Locale.getDefault();
        try {
            launch(-1);
            activity.setLocale(Locale.GERMAN);
            // An empty qualifier string relaunches with default settings, so "de" on the new
            // activity means the locale was kept, not only applied to the activity that set it.
            launchOn("");
            assertEquals("de", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
