/*
 * Base activity that picks and applies the screen orientation from an app mode (phone or tablet),
 * applies the locale from the app's locale manager when the base context is attached, and offers
 * dialog and keyboard helpers. The app mode is shared state held in three places: the BaseApp
 * singleton, BaseBuildConfigConstants and the "key_app_mode" preference. When
 * changeOrientationAndUpdateAppMode runs, a stored preference sends it to
 * changeOrientationByAppMode. Otherwise changeOrientationByDisplay takes the mode from the screen
 * size class and stores it through setAppMode, so later calls read the stored value.
 */
package tv.caldalin.android.lime.mobile.ui.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import java.util.Locale

import tv.caldalin.android.lime.mobile.app.BaseApp
import tv.caldalin.android.lime.mobile.app.BaseBuildConfigConstants
import tv.caldalin.android.lime.mobile.enums.EAppMode
import tv.caldalin.android.lime.mobile.enums.IEnumUtils
import tv.caldalin.android.lime.mobile.ui.dialogs.ADialog
import tv.caldalin.android.lime.mobile.utils.PreferenceUtils
import tv.caldalin.android.smartplayer.activity.ContentSizeActionBarActivity

/**
 * Holds base class for activity
 */
abstract class ABaseOperationActivity : ABaseUseLibraryActivity(), IBaseOperationActivity {

    /**
     * Reads the BaseApp singleton and logs it on every access, so it reflects the latest
     * setAppMode call.
     */
    val appMode: EAppMode
        get() {
            Log.d(ContentSizeActionBarActivity.TAG, "getAppMode: " + BaseApp.getInstance().appMode.name)
            return BaseApp.getInstance().appMode
        }

    val TABLET_MIN_DP_WEIGHT = 530
    /**
     * Stays empty until onCreate runs, and then holds the simple name of the concrete subclass.
     */
    protected var mTag = ""

    /**
     * Writes the mode to all three stores at once, so appMode, the build constants and the
     * preference check in changeOrientationAndUpdateAppMode all agree afterwards.
     */
    private fun setAppMode(appMode: EAppMode) {
        BaseBuildConfigConstants.setAppMode(appMode.name)
        PreferenceUtils.putString("key_app_mode", appMode.name)
        BaseApp.getInstance().appMode = appMode
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mTag = this.javaClass.simpleName

    }

    override fun hideKeyboard() {
        getRunnableHideKeyboard().run()
    }


    /**
     * The focused view is read when the Runnable runs, not when it is built, so a posted Runnable
     * hides the keyboard for whatever view has focus at that moment; with no focused view it does
     * nothing.
     */
    override fun getRunnableHideKeyboard(): Runnable {
        return Runnable {
            val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            if (currentFocus != null)
                manager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        }
    }

    override fun lockOrientation() {
        // Anything other than portrait, including an undefined orientation, is locked to
        // landscape.
        requestedOrientation = if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT)
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        else
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun unlockOrientation() {
        // Frees rotation again so it follows the device sensor.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }

    /**
     * The returned value tells whether a new orientation was requested: true only when the given
     * orientation is landscape; if the screen is already portrait, nothing is requested.
     */
    override fun setOrientationPortrait(orientation: Int): Boolean {
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            return true
        }
        return false
    }

    /**
     * Unlike the overload, it requests portrait unconditionally and always returns true.
     */
    fun setOrientationPortrait(): Boolean {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        return true
    }

    /**
     * Mirror of the portrait overload, e.g. a portrait input returns true, while landscape leaves
     * requestedOrientation unchanged and returns false.
     */
    override fun setOrientationLandscape(orientation: Int): Boolean {
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            return true
        }
        return false
    }

    /**
     * The context is wrapped before super so that the activity's resources are built with the
     * chosen locale, and initLocale runs only after that.
     */
    override fun attachBaseContext(context: Context) {
        val localeManager = BaseApp.getInstance().localeManager
        super.attachBaseContext(localeManager.setLocale(context))
        localeManager.initLocale()
        Log.d(ContentSizeActionBarActivity.TAG, "attachBaseContext")
    }

    /**
     * A null locale is ignored, and only the language code is passed on, so any country part is
     * dropped.
     */
    override fun setLocale(newLocale: Locale?) {
        newLocale?.let {
            BaseApp.getInstance().localeManager.setNewLocale(this, it.language)
        }
    }

    /**
     * If the first show throws, it is retried once on a later message-loop turn, outside the try,
     * and only while the fragment manager is not destroyed by then.
     * Every dialog shares the tag "dialog_tag".
     */
    override fun showDialog(dialog: ADialog?) {
        // Does nothing for a null dialog, and the dialog is made cancelable before every show
        // attempt.
        if (dialog != null && applicationContext != null) {
            try {
                with(dialog) {
                    isCancelable = true
                    show(supportFragmentManager, "dialog_tag")
                }
            } catch (throwable: Throwable) {
                Log.e(ContentSizeActionBarActivity.TAG, "showDialog: ", throwable)
                // Handler() is bound to the calling thread's looper, so the retry runs on that
                // same thread.
                Handler().post {
                    if (!supportFragmentManager.isDestroyed) with(dialog) {
                        isCancelable = true
                        show(supportFragmentManager, "dialog_tag")
                    }
                }
            }
        }
    }

    override fun changeOrientationAndUpdateAppMode(): Boolean {
        // In single-mode builds the build's APP_MODE overwrites any stored value, so the
        // stored-mode branch is always taken.
        if (BaseBuildConfigConstants.ONE_APP_MODE)
            PreferenceUtils.putString("key_app_mode", BaseBuildConfigConstants.APP_MODE)
        return if (PreferenceUtils.contains("key_app_mode"))
            // The stored name is matched ignoring case, and the build's APP_MODE is the fallback
            // if no string is found.
            changeOrientationByAppMode(IEnumUtils.valueOfIgnoreCase(EAppMode::class.java, PreferenceUtils.getString("key_app_mode", BaseBuildConfigConstants.APP_MODE)))
        else
            changeOrientationByDisplay()
    }

    /**
     * It returns false both for a mode other than phone or tablet and when the screen is already
     * in the target orientation, e.g. TABLET_MODE while landscape returns false.
     */
    protected fun changeOrientationByAppMode(appMode: EAppMode): Boolean {
        val currentOrientation = resources.configuration.orientation
        if (EAppMode.PHONE_MODE == appMode)
            // rotation in portrait mode in phone
            return setOrientationPortrait(currentOrientation)
        else if (EAppMode.TABLET_MODE == appMode)
        // rotation in landscape mode in tablet
            return setOrientationLandscape(currentOrientation)
        return false
    }

    /**
     * Unlike changeOrientationByAppMode, this path also persists the detected mode, so the next
     * call finds "key_app_mode" and skips the size check.
     */
    protected fun changeOrientationByDisplay(): Boolean {
        val currentOrientation = resources.configuration.orientation
        if (checkAppMode()) {
            // rotation in portrait mode in phone
            setAppMode(EAppMode.PHONE_MODE)
            return setOrientationPortrait(currentOrientation)
        } else {
            // rotation in landscape mode in tablet
            setAppMode(EAppMode.TABLET_MODE)
            return setOrientationLandscape(currentOrientation)
        }
    }

    internal fun checkAppMode(): Boolean {
        // The mask keeps only the screen size bits, so small and normal mean phone, while large,
        // xlarge or undefined all fall to tablet.
        val screenLayout = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return screenLayout == Configuration.SCREENLAYOUT_SIZE_SMALL || screenLayout == Configuration.SCREENLAYOUT_SIZE_NORMAL
    }

    /**
     * Returns the window's content root, the parent of the layout set by the activity.
     */
    override fun findRootElement(): View {
        return findViewById(android.R.id.content)
    }
}
