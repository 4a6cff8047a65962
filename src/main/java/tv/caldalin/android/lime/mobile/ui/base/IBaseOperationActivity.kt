/*
 * Declares the operations a base screen provides: hiding the keyboard now or through a Runnable,
 * locking and switching orientation, changing locale, showing an app dialog and finding the root
 * view.
 */
package tv.caldalin.android.lime.mobile.ui.base

import android.view.View
import java.util.Locale
import tv.caldalin.android.lime.mobile.ui.dialogs.ADialog

/**
 * The operations every screen of the app offers.
 */
interface IBaseOperationActivity {
    fun hideKeyboard()

    fun getRunnableHideKeyboard(): Runnable

    fun lockOrientation()

    fun unlockOrientation()

    fun setOrientationPortrait(orientation: Int): Boolean

    fun setOrientationLandscape(orientation: Int): Boolean

    fun setLocale(newLocale: Locale?)

    fun showDialog(dialog: ADialog?)

    fun changeOrientationAndUpdateAppMode(): Boolean

    fun findRootElement(): View
}
