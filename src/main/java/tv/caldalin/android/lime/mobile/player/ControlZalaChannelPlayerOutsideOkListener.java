/*
 * OK-button listener for the outside-network notice; pressing OK runs an empty handler, so the
 * dialog only closes.
 */
package tv.caldalin.android.lime.mobile.player;

import tv.caldalin.android.lime.mobile.ui.dialogs.ADialog;

class ControlZalaChannelPlayerOutsideOkListener extends ADialog.ABtnListener {
    final ControlZalaChannelPlayer owner;

    ControlZalaChannelPlayerOutsideOkListener(ControlZalaChannelPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void doOkClick(String message) {
    }
}
