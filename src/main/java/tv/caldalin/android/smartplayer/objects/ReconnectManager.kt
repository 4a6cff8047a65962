package tv.caldalin.android.smartplayer.objects

import android.content.Context
import android.os.Handler
import android.os.Looper
import tv.caldalin.android.smartplayer.player.ChannelPlayer

/**
 * Restarts what the context's channel player plays, after a pause that grows with each attempt.
 */
class ReconnectManager {

    fun createTaskForReconnectPlayContent(context: Context, attempt: Int, position: Int) {
        Handler(Looper.getMainLooper()).postDelayed({
            ChannelPlayer.getInstance(context)?.reconnect(position)
        }, RECONNECT_DELAY_MS * (attempt + 1))
    }

    companion object {
        const val RECONNECT_DELAY_MS = 3000L
    }
}
