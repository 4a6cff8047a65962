/*
 * Handles the record-and-watch dialog for the owner. OK sets the owner's record-and-watch and
 * outside-network flags and reloads the played program as type 0 from the outside-network
 * position, then clears the player's stop flag. Close and cancel only clear the record-and-watch
 * flag.
 */
package tv.caldalin.android.lime.mobile.player;

import tv.caldalin.android.lime.mobile.ui.dialogs.ADialog;

class ControlZalaChannelPlayerRecordAndWatchListener extends ADialog.ABtnListener {
    final ControlZalaChannelPlayer owner;
    final LimeChannelPlayer channelPlayer;

    ControlZalaChannelPlayerRecordAndWatchListener(ControlZalaChannelPlayer owner, LimeChannelPlayer channelPlayer) {
        this.owner = owner;
        this.channelPlayer = channelPlayer;
    }

    @Override
    public void doOkClick() {
        owner.watchAndRecordSelected = true;
        owner.isOutsideNetworkMode = true;
        // The position is read before loadNewUrl replaces the type it depends on; owner.playedEpg
        // must be set.
        int position = owner.getPlayerPositionForOutsideNetworkMode();
        owner.loadNewUrl(0, owner.playedEpg.getId(), owner.playedEpg, false, false, false, position);
        channelPlayer.stopLiveOrTstv = false;
    }

    @Override
    public void doCloseClick() {
        owner.watchAndRecordSelected = false;
    }

    @Override
    public void doCancelClick() {
        owner.watchAndRecordSelected = false;
    }
}
