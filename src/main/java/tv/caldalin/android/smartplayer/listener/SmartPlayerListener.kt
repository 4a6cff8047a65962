/*
 * Declares the callbacks through which a SmartPlayer reports playback events, most of them
 * receiving the player itself. The methods returning Boolean or AdvertisementStatus, and the
 * currentPositionRelative property, hand a value back to the code that calls them, so a listener
 * can answer queries as well as observe.
 */
package tv.caldalin.android.smartplayer.listener

import android.media.TimedText
import tv.caldalin.android.smartplayer.SmartPlayer
import tv.caldalin.android.smartplayer.utils.AdvertisementStatus
import tv.caldalin.smlexoplayer.Player

interface SmartPlayerListener {

    fun onBufferingUpdate(mp: SmartPlayer, enoughData: Boolean)

    fun onPrepared(mp: SmartPlayer, startWhenPrepared: Boolean)

    fun onCompletion(mp: SmartPlayer)

    fun onVideoSizeChanged(mp: SmartPlayer, width: Int, height: Int, pixelWidthRation: Float)

    /**
     * exceptionMessage defaults to null, so a caller may pass only the two error codes.
     */
    fun onError(mp: SmartPlayer, framework_err: Int, impl_err: Int, exceptionMessage: String? = null): Boolean

    fun onInfo(mp: SmartPlayer, what: Int, extra: Int): Boolean

    fun onSeekComplete(mp: SmartPlayer)

    fun onTracksChanged(trackInfos: Array<Array<Player.TrackInfo>>, trackSelections: IntArray)

    fun onAudioCapabilitiesChanged()

    fun onRenderedFirstFrame()

    fun onTimedText(mPlayer: SmartPlayer, timedText: TimedText)

    fun stopUnavailableLive(): Boolean

    fun stopUnavailableContent(position: Int, duration: Int): Boolean


    fun onUpdateProgress(progress: Int, position: Int, duration: Int)

    val currentPositionRelative: Int
    fun onStartSeekFromOnline()
    fun isRewindForwardAvailiable(oldPosition: Int, newPosition: Int, duration: Int): AdvertisementStatus

}
