package tv.caldalin.android.lime.mobile.player;

import android.util.Log;

import tv.caldalin.android.lime.mobile.db.domen.RecordedProgramDomain;
import tv.caldalin.android.lime.mobile.managers.dataManagers.NpvrManager;

/**
 * Picks how to keep playing outside the network from the NPVR status of the played EPG. A null
 * result does nothing. Any status other than ACTIVE or RECORDED, and any error, runs
 * showOutsideDialogCallback instead. Requires owner.playedEpg to be set.
 */
class ControlZalaChannelPlayerRecordStatusCallback implements NpvrManager.ICallback<RecordedProgramDomain> {

    final ControlZalaChannelPlayer owner;
    final LimeChannelPlayer channelPlayer;
    final Runnable showOutsideDialogCallback;

    ControlZalaChannelPlayerRecordStatusCallback(ControlZalaChannelPlayer owner, LimeChannelPlayer channelPlayer, Runnable
            showOutsideDialogCallback) {
        this.owner = owner;
        this.channelPlayer = channelPlayer;
        this.showOutsideDialogCallback = showOutsideDialogCallback;
    }

    @Override
    public void onSuccess(RecordedProgramDomain result) {
        if (result != null) {
            // Ordinal lookup: the server status must be a valid NPVRStatus index.
            RecordedProgramDomain.NPVRStatus status = RecordedProgramDomain.NPVRStatus.values()[result.getNpvrRecord().getStatus().intValue()];
            if (status == RecordedProgramDomain.NPVRStatus.ACTIVE) {
                Log.d(ControlZalaChannelPlayer.TAG, "getOrLoadRecord, epg.id: " + owner.playedEpg.epg.getId() + ", epg.name: " + owner.playedEpg.epg.getName() +
                        ", " + "record status: " + status.name());
                owner.isOutsideNetworkMode = true;
                int seekRelative = owner.getPlayerPositionForOutsideNetworkMode();
                owner.loadNewUrl(0, owner.playedEpg.getId(), owner.playedEpg, false, false, false,
                        seekRelative);
                channelPlayer.stopLiveOrTstv = false;
            } else if (status == RecordedProgramDomain.NPVRStatus.RECORDED) {
                // RECORDED loads as type 2 from 0 and is then seeked. As in the ACTIVE branch, the
                // position is computed before loadNewUrl changes the type it depends on.
                int seekRelative = owner.getPlayerPositionForOutsideNetworkMode();
                owner.loadNewUrl(2, owner.playedEpg.getId(), owner.playedEpg, false, false, false, 0);
                Log.d(ControlZalaChannelPlayer.TAG, "getOrLoadRecord, epg.id: " + owner.playedEpg.epg.getId() + ", epg.name: " + owner.playedEpg.epg.getName() +
                        " seekRelative: " + seekRelative + ", " + "record status: " + status.name());
                channelPlayer.seekToRelative(seekRelative);
                channelPlayer.stopLiveOrTstv = false;
            } else {
                Log.d(ControlZalaChannelPlayer.TAG, "getOrLoadRecord, epg.id: " + owner.playedEpg.epg.getId() + ", epg.name: " + owner.playedEpg.epg.getName() +
                        ", " + "record status: " + status.name());
                showOutsideDialogCallback.run();
            }
        } else {
            showOutsideDialogCallback.run();
        }
    }

    @Override
    public void onError(Throwable exception) {
        showOutsideDialogCallback.run();
    }
}
