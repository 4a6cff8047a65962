/*
 * Raises the player's stopLiveOrTstv flag and shows the stored dialog through the owner's
 * activity, which must be an ABaseActivity.
 */
package tv.caldalin.android.lime.mobile.player;

import tv.caldalin.android.lime.mobile.ui.base.ABaseActivity;
import tv.caldalin.android.lime.mobile.ui.dialogs.ADialog;

class ControlZalaChannelPlayerShowDialogRunnable implements Runnable {
    final ControlZalaChannelPlayer owner;
    final LimeChannelPlayer channelPlayer;
    final ADialog dialog;

    ControlZalaChannelPlayerShowDialogRunnable(ControlZalaChannelPlayer owner, LimeChannelPlayer channelPlayer, ADialog dialog) {
        this.owner = owner;
        this.channelPlayer = channelPlayer;
        this.dialog = dialog;
    }

    public void run() {
        // The flag is raised before the dialog appears, so the player sees it while the question
        // is open.
        channelPlayer.stopLiveOrTstv = true;
        ((ABaseActivity) owner.activity).showDialog(dialog);
    }
}
