package tv.caldalin.android.lime.mobile.ui.dialogs;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog of the app, telling its listener which button was used.
 */
public abstract class ADialog extends DialogFragment {

    /** Override the clicks of interest; the others do nothing. */
    public static class ABtnListener {
        public void doOkClick() {
        }

        public void doOkClick(String message) {
        }

        public void doCloseClick() {
        }

        public void doCancelClick() {
        }
    }

    protected ABtnListener listener;
}
