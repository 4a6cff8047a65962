/*
 * Adds alert helpers to the app's base activity: a built AlertDialog is shown as is, while a typed
 * message becomes a one-button alert fragment.
 */
package tv.caldalin.android.lime.mobile.ui.base

import android.app.AlertDialog
import tv.caldalin.android.lime.mobile.R
import tv.caldalin.android.lime.mobile.enums.EMessageType
import tv.caldalin.android.lime.mobile.ui.dialogs.ADialog
import tv.caldalin.android.lime.mobile.ui.dialogs.AlertDialogFragment

abstract class ABaseActivity : ABaseOperationActivity() {

    fun showAlertDialog(dialog: AlertDialog) {
        dialog.show()
    }

    fun showMessage(type: EMessageType, text: String) {
        // The text fills the message type's format string, and the base ABtnListener makes OK do
        // nothing.
        showDialog(AlertDialogFragment.newInstanceOk(getString(R.string.dialog_title_alert),
                getString(type.messageRes, text), ADialog.ABtnListener()))
    }
}
