/*
 * Turns player callbacks into calls on the playback listener, each posted through m_handler except
 * onRenderedFirstFrame, which calls it directly. State changes go through onStateChanged, which
 * uses the startSeeking and startBuffering flags to choose between seek-complete and buffering
 * reports. Player, DRM and other exceptions go through onError, which maps them to integer codes
 * and may schedule a reconnect through ReconnectManager. Once onError sets the error flag, every
 * later state change is dropped, and nothing in this class clears that flag. Callers should call
 * setStartSeeking before a seek so the next ready state is reported as a finished seek.
 */
package tv.caldalin.android.smartplayer.exo

import android.content.Context
import android.media.MediaCodec
import android.util.Log
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.audio.AudioCapabilities
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.MediaCodecVideoDecoderException
import tv.caldalin.android.smartplayer.SmartPlayer
import tv.caldalin.android.smartplayer.objects.ReconnectManager
import tv.caldalin.android.smartplayer.utils.LogUtils
import tv.caldalin.smlexoplayer.Player

/**
 * Subclasses supply the player itself, and this class is registered as its listener and as the
 * audio capabilities listener.
 */
abstract class ExoSmartPlayerCallback internal constructor(context: Context) : SmartPlayer(context), Player.Listener, AudioCapabilitiesReceiver.Listener {

    // - Error codes reported to the listener
    companion object {

        private const val TAG = "ExoSmartPlayerCallback"

        /**
         * Sent with the DRM reason as the internal code, so the listener can tell the DRM cases
         * apart.
         */
        const val DRM_UNSUPPOERTED_EXCEPTION_CODE = Int.MAX_VALUE
        const val CRYPTO_EXCEPTION_CODE = 406
        const val HTTP_DATA_SOURCE_EXCEPTION_CODE = 404
        const val HTTP_DATA_DISCONNECT_EXCEPTION_CODE = 405
        const val UNKNOUN_HOST_EXCEPTION_CODE = 111

        // - Cause is a MediaCodecVideoDecoderException
        const val DECODER_INIT_FAILED_ERROR = 1000

        // - Added to the current position when reconnecting after an unknown host error
        const val CORRECT_TIME_FOR_EPG = 5000

        // - Player error reasons
        const val MEDIA_ERROR_INSUFFICIENT_OUTPUT_PROTECTION = 4
    }

    /**
     * Counts unknown-host errors since the last error that reached the listener, which decides
     * whether the next one reconnects or is reported.
     */
    internal var countUnknownHostException = 0
    /**
     * Set when the player goes idle, and nothing in this class sets it back to false.
     */
    var isPlayerNeedsPrepare = false
        protected set
    protected var startSeeking = false
    protected var startBuffering = false
    protected var firstPreparing = true
    /**
     * While true, onStateChanged ignores every state, so no buffering or completion events follow
     * an error.
     */
    protected var onError = false

    ///////////////////////////////////////////////////////////////////////////////////////////////

    init {
        this.firstPreparing = true
        this.onError = false
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////// STATE CHANGE ////////////////////////////////////

    private fun onStateChanged(playWhenReady: Boolean, playbackState: Int){
        if (onError) {
            return
        }

        // Playback states come as the raw numbers 1 to 4, as marked on each branch.
        when (playbackState) {
            1 -> { // idle
                run{
                    LogUtils.i(TAG, "STATE_IDLE, onError")
                    // Idle is reported as a failed prepare, and callers can read
                    // isPlayerNeedsPrepare to decide whether to prepare again.
                    isPlayerNeedsPrepare = true
                    m_handler.post {
                        mCaldalinPlayerListener?.onPrepared(this, false)
                    }
                }
            }
            2 -> { // buffering
                run {
                    LogUtils.i(TAG, "STATE_BUFFERING, onBufferingUpdate (enoughData=false)")
                    startBuffering = true
                    m_handler.post {
                        mCaldalinPlayerListener?.onBufferingUpdate(this, false)
                    }
                }
            }
            3 -> { // ready
                // Seeking wins over buffering. If both flags are set, both are cleared and the
                // seek path runs. A ready state with neither flag set reports nothing.
                if (startSeeking) {
                    LogUtils.i(TAG, "STATE_READY && startSeeking, onSeekComplite")
                    startSeeking = false
                    startBuffering = false
                    m_handler.post {
                        mCaldalinPlayerListener?.onSeekComplete(this)
                    }

                    LogUtils.i(TAG, "STATE_READY && startSeeking, onBufferingUpdate (enoughData=true)")
                    // Posted 250 ms late on the same handler, so the listener gets onSeekComplete
                    // before it hears that buffering has ended.
                    m_handler.postDelayed({mCaldalinPlayerListener?.onBufferingUpdate(this, true)}, 250)

                } else if (startBuffering) {
                    LogUtils.i(TAG, "STATE_READY && startBuffering, onBufferingUpdate (enoughData=true)")
                    startBuffering = false
                    startSeeking = false
                    m_handler.post {
                        mCaldalinPlayerListener?.onBufferingUpdate(this, true)
                    }

                }
            }
            4 -> { // ended
                run {
                    LogUtils.i(TAG, "STATE_ENDED, onCompletion")
                    m_handler.post {
                        mCaldalinPlayerListener?.onCompletion(this)
                    }
                }
            }
            else -> LogUtils.i(TAG, "STATE_READY, default")
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////// ERROR HANDLER  ////////////////////////////////////
    fun onError(exception: Exception) {
        LogUtils.i(TAG, "onError " + exception.message)

        onError = true

        // Both codes stay -1 when no branch below matches. The exception's own message is kept
        // unless the crypto branch replaces it.
        var exceptionCode = -1
        var internalErrorCode = -1
        var exceptionMessage = exception.message

        // Only the first matching branch applies. The two ExoPlaybackException checks match on
        // message text, so an exception whose message names both classes takes the disconnect
        // path.
        if (exception is UnsupportedDrmException) {
            exceptionCode = DRM_UNSUPPOERTED_EXCEPTION_CODE
            internalErrorCode = exception.reason
        } else if (exception is HttpDataSource.HttpDataSourceException) {
            exceptionCode = HTTP_DATA_SOURCE_EXCEPTION_CODE
        } else if (exception is ExoPlaybackException && exception.message?.contains("HttpDataSource\$HttpDataSourceException") == true) {
            exceptionCode = HTTP_DATA_DISCONNECT_EXCEPTION_CODE

            val relativePosition = mCaldalinPlayerListener.currentPositionRelative
            // A disconnect schedules a reconnect at the current position, but it is still reported
            // as an error below and resets the unknown-host count.
            ReconnectManager().createTaskForReconnectPlayContent(context, 0, relativePosition)
        } else if (exception is ExoPlaybackException && exception.message?.contains("UnknownHostException") == true) {
            exceptionCode = UNKNOUN_HOST_EXCEPTION_CODE

            // Only the first unknown-host error in a row schedules a reconnect and returns early,
            // skipping the counter reset and the listener call. The next one falls through and is
            // reported like any other error.
            countUnknownHostException++
            if (countUnknownHostException <= 1) {
                // Resumes slightly ahead, for example a relative position of 60000 becomes 65000.
                val relativePosition = mCaldalinPlayerListener.currentPositionRelative + CORRECT_TIME_FOR_EPG
                ReconnectManager().createTaskForReconnectPlayContent(context, 0, relativePosition)
                return
            }
        } else if (exception.cause != null && exception.cause is MediaCodecVideoDecoderException) {
            exceptionCode = DECODER_INIT_FAILED_ERROR
        } else if (exception.cause != null && exception.cause is MediaCodec.CryptoException) {
            val cause = exception.cause as MediaCodec.CryptoException?
            Log.e(TAG, "onError crypto: $cause, errorCode: ${cause!!.errorCode}")
            exceptionCode = CRYPTO_EXCEPTION_CODE
            exceptionMessage = cause.message
            // For crypto failures the listener gets the codec's own error code and message instead
            // of the outer exception's.
            internalErrorCode = cause.errorCode
        }

        // Every reported error restarts the count, so the next unknown-host error can reconnect
        // again.
        countUnknownHostException = 0

        // Logs a readable text before the listener is told.
        logError(exception)

        m_handler.post {
            mCaldalinPlayerListener?.onError(this, exceptionCode, internalErrorCode, exceptionMessage)
        }
    }

    /**
     * Builds a log text only. It does not change the codes sent to the listener.
     */
    private fun logError(exception: Exception) {
        val errorText = if (exception is UnsupportedDrmException) {
            // Special case DRM failures.
            // Below API 18 the platform has no MediaDrm, so any DRM failure there is reported as
            // unsupported.
            if (Util.SDK_INT < 18) {
                "error_drm_not_supported"
            } else if (exception.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME) {
                "error_drm_unsupported_scheme"
            } else {
                "error_drm_unknown"
            }
        } else if (exception is ExoPlaybackException) {
            // Uses the cause's message, or an empty string when there is no cause or it has no
            // message.
            exception.cause?.message ?: ""
        } else {
            ""
        }

        Log.e("DRM_ERROR", errorText)
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////// Listener's implementation ////////////////////////////////////

    override fun onTimelineChanged(reason: Int) {
        Log.d("PlayerListener", "onTimelineChanged:$reason")
    }

    /**
     * Passes the track groups and selections to the listener unchanged, after logging them.
     */
    override fun onTracksChanged(trackGroups: Array<Array<Player.TrackInfo>>, trackSelections: IntArray) {
        Log.d("PlayerListener", "onTracksChanged:$trackGroups$trackSelections")
        m_handler.post {
            mCaldalinPlayerListener?.onTracksChanged(trackGroups, trackSelections)
        }
    }


    override fun onLoadingChanged(isLoading: Boolean) {
        Log.d("PlayerListener", "onLoadingChanged:$isLoading")
    }

    /**
     * playWhenReady is passed on, but onStateChanged never uses it.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        onStateChanged(playWhenReady, playbackState)
    }

    /**
     * Player errors share the same mapping and reconnect rules as DRM session errors.
     */
    override fun onPlayerError(e: ExoPlaybackException) {
        onError(e)
    }

    override fun onPositionDiscontinuity(reason: Int) {
        Log.d("PlayerListener", "onPositionDiscontinuity:$reason") }

    fun onSeekProcessed() {
        Log.d("PlayerListener", "onSeekProcessed:") }

    override fun onRenderedFirstFrame() {
        Log.d("PlayerListener", "onRenderedFirstFrame")

        // Not posted to m_handler, so the listener runs on whatever thread the player uses for
        // this callback.
        mCaldalinPlayerListener?.onRenderedFirstFrame()
    }

    override fun onDrmSessionManagerError(exception: Exception) {
        Log.w(TAG, "onDrmSessionManagerError:", exception)
        // DRM session failures also set the error flag, which stops later state reports.
        onError(exception)
    }

    override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
        LogUtils.i(TAG, "onVideoSizeChanged width: $width height: $height")
        m_handler.post {
            // Drops unappliedRotationDegrees and passes only the size and pixel ratio.
            mCaldalinPlayerListener?.onVideoSizeChanged(this, width, height, pixelWidthHeightRatio)
        }
    }

    override fun onAudioCapabilitiesChanged(audioCapabilities: AudioCapabilities) {
        LogUtils.i(TAG, "onAudioCapabilitiesChanged")
        m_handler.post {
            mCaldalinPlayerListener?.onAudioCapabilitiesChanged()
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////

    fun setStartSeeking() {
        // Must be called before the player reports ready, or the seek is reported as plain
        // buffering or not at all.
        startSeeking = true
    }

    fun setFirstPreparing() {
        // Only sets the flag. This class never reads it, so its effect lies with whoever does.
        firstPreparing = true
    }
}
