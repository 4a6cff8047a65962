package tv.caldalin.android.smartplayer.exo

import android.content.Context
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver
import tv.caldalin.smlexoplayer.Player

/**
 * The player the app plays through: it drives the renderer and hears the renderer's events, and
 * those of the audio outputs, through ExoSmartPlayerCallback.
 */
class ExoSmartPlayer(context: Context) : ExoSmartPlayerCallback(context) {

    val player = Player()
    private val audioCapabilitiesReceiver = AudioCapabilitiesReceiver(context, this)

    init {
        player.addListener(this)
        audioCapabilitiesReceiver.register()
    }

    // A new prepare clears the error, so the renderer's states are reported again.
    override fun prepare(url: String) {
        onError = false
        isPlayerNeedsPrepare = false
        player.prepare(url)
        player.setPlayWhenReady(true)
    }

    override fun seekTo(position: Int) {
        setStartSeeking()
        player.seekTo(position.toLong())
    }

    override fun getCurrentPosition(): Long = player.currentPosition

    override fun stop() = player.stop()

    override fun release() {
        audioCapabilitiesReceiver.unregister()
        player.release()
    }
}
