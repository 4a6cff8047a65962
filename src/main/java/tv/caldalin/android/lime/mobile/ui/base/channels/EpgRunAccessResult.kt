/*
 * Callback for a channel access check that starts playback of the given EPG program. When access
 * is granted, it asks the holder for the program's network recording, stores the result on the
 * holder and then starts the program. Outside the home network it first notifies the
 * outside-network handler and starts the program directly; at home it checks the media position
 * together with the record. If the record lookup fails, the blocked-account lock rules are checked
 * before playback starts without a record. Both callback branches do nothing once the fragment is
 * no longer added.
 */
package tv.caldalin.android.lime.mobile.ui.base.channels

import tv.caldalin.android.lime.mobile.content.ChannelWorker
import tv.caldalin.android.lime.mobile.content.MetaDataManager
import tv.caldalin.android.lime.mobile.content.utils.ContentWorkerEpgUtils
import tv.caldalin.android.lime.mobile.db.domen.EPGDomain
import tv.caldalin.android.lime.mobile.db.domen.RecordedProgramDomain
import tv.caldalin.android.lime.mobile.managers.dataManagers.NpvrManager
import tv.caldalin.android.lime.mobile.utils.AccessToContentManager
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState

/**
 * Handles the channel access result and starts the selected EPG program
 */
internal class EpgRunAccessResult(private val fragment: BaseEpgPlayFragment, private val holder: BaseEpgPlayFragment.EpgViewHolder, private val epg: EPGDomain?) : AccessToContentManager.IAccessChannelResult {

    /**
     * Returns false if the channel is unknown. For a blocked account, live programs (on air)
     * need isAccessByLockLive and DVR programs (finished) need isAccessByLockDvr. Other statuses
     * pass. A denial is already reported here, so callers only return. A service account must be
     * present.
     */
    private fun isAccessByLock(channelId: Long, mEpg: EPGDomain): Boolean {
        // The channel comes from the id passed by the caller (the fragment's current channel), not
        // from the EPG entry.
        val channel = ChannelWorker.getChannelById(fragment.mContext, channelId)

        if (channel == null)
            return false

        val serviceAccount = MetaDataManager.getServiceAccount()

        if (serviceAccount!!.serviceAccountState == ServiceAccountState.BLOCKED) {
            if (ContentWorkerEpgUtils.getStatusEpg(mEpg) == ContentWorkerEpgUtils.STATUS_ON_AIR && !channel.isAccessByLockLive) {
                AccessToContentManager.onAccessDenied(fragment.mContext, AccessToContentManager.AccessToContentStateForChannel.CHANNEL_BLOCKED_ACCOUNT_STATE_BLOCKED_BY_LOCK_LIVE)
                return false
            }
            // a finished program is a recorded (DVR) one
            if (ContentWorkerEpgUtils.getStatusEpg(mEpg) == ContentWorkerEpgUtils.STATUS_FINISHED && !channel.isAccessByLockDvr) {
                AccessToContentManager.onAccessDenied(fragment.mContext, AccessToContentManager.AccessToContentStateForChannel.CHANNEL_BLOCKED_ACCOUNT_STATE_BLOCKED_BY_LOCK_DVR)
                return false
            }
        }
        return true
    }

    override fun onAccessGranted(result: AccessToContentManager.AccessToContentStateForChannel) {
        // The program must be non-null here, because `!!` throws before any lookup starts.
        holder.getNpvrRecord(epg!!, object : NpvrManager.ICallback<RecordedProgramDomain?> {
            override fun onSuccess(record: RecordedProgramDomain?) {
                // When the fragment has been detached by the time the result arrives, the record
                // and playback are dropped.
                if (fragment.isAdded) {
                    holder.setRecord(epg, record)

                    // Only false takes the outside-network path; every other value takes the home
                    // path, which checks the position with the record.
                    if (fragment.isHomeNetwork == false) {
                        fragment.controlLimeChannelPlayer.outsideNetworkHandler.onChangeProgram(epg)
                        holder.startProgramm(epg)
                    } else {
                        holder.checkMediaPositionAndStartProgramm(epg, record)
                    }
                }
            }

            override fun onError(e: Throwable) {
                if (fragment.isAdded) {
                    // Only the error path applies the lock rules. On a denial it stops without
                    // setting a record or starting playback.
                    if (!isAccessByLock(fragment.mChannelId, epg))
                        return

                    // A failed lookup leaves the holder with a null record, and that same null is
                    // passed to the position check.
                    holder.setRecord(epg, null)

                    if (fragment.isHomeNetwork == false) {
                        fragment.controlLimeChannelPlayer.outsideNetworkHandler.onChangeProgram(epg)
                        holder.startProgramm(epg)
                    } else {
                        holder.checkMediaPositionAndStartProgramm(epg, null)
                    }
                }
            }
        })

    }

    /**
     * The denial state is forwarded unchanged to the same reporter that isAccessByLock uses.
     */
    override fun onAccessDenied(result: AccessToContentManager.AccessToContentStateForChannel) {
        AccessToContentManager.onAccessDenied(fragment.mContext, result)
    }
}
