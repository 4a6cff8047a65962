/*
 * The texts travel in the argument bundle and the listener in a field set by the factory.
 * newInstanceOk is newInstanceTwoButtons with null button texts, and a null cancel text alone
 * picks the one-button form.
 */
package tv.caldalin.android.lime.mobile.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A title and a message with OK, or with two buttons. OK of the one-button dialog calls
 * doOkClick(message); the two buttons call doOkClick() and doCancelClick(); closing calls doCloseClick().
 */
public class AlertDialogFragment extends ADialog {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_OK = "ok";
    private static final String ARG_CANCEL = "cancel";

    public static ADialog newInstanceOk(String title, String message, ABtnListener listener) {
        // Both button texts null, which gives the system OK label and doOkClick(message).
        return newInstanceTwoButtons(title, message, listener, null, null);
    }

    public static ADialog newInstanceTwoButtons(String title, String message, ABtnListener listener, String okText,
                                                String cancelText) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_OK, okText);
        args.putString(ARG_CANCEL, cancelText);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String message = args.getString(ARG_MESSAGE);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(message);
        // Only the cancel text is checked; the ok text plays no part in choosing the form.
        if (args.getString(ARG_CANCEL) == null) {
            // Passes the shown message back to doOkClick(String).
            builder.setPositiveButton(android.R.string.ok, (d, which) -> listener.doOkClick(message));
        } else {
            builder.setPositiveButton(args.getString(ARG_OK), (d, which) -> listener.doOkClick())
                    .setNegativeButton(args.getString(ARG_CANCEL), (d, which) -> listener.doCancelClick());
        }
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back or a touch outside cancels the dialog; super runs first, then doCloseClick.
        listener.doCloseClick();
    }
}
