/*
 * Each getter reads preferences under its companion key and falls back to a BuildConfig constant
 * while the key is unset. Nothing is cached, so a stored value shows on the next call. The private
 * constructor makes getInst() the only source of an instance.
 */
package tv.caldalin.android.lime.mobile.managers

import tv.caldalin.android.lime.mobile.BuildConfig
import tv.caldalin.android.lime.mobile.utils.PreferenceUtils

/**
 * Settings that the operator's configuration may change; each defaults to its build value.
 */
class ConfigManager private constructor() {

    /** Seconds that playback outside the home network stays behind live. */
    fun streamMinDelayOutsideNetwork(): Int =
        PreferenceUtils.getInt(KEY_STREAM_MIN_DELAY_OUTSIDE_NETWORK, BuildConfig.STREAM_MIN_DELAY_OUTSIDE_NETWORK)

    fun denyPlayingLiveOutsideNetwork(): Boolean =
        PreferenceUtils.getBoolean(KEY_DENY_PLAYING_LIVE_OUTSIDE_NETWORK, BuildConfig.DENY_PLAYING_LIVE_OUTSIDE_NETWORK)

    fun isSubtitlesVisible(): Boolean = PreferenceUtils.getBoolean(KEY_SHOW_SUBTITLES, BuildConfig.SHOW_SUBTITLES)

    fun audioTrackLanguage(): String = PreferenceUtils.getString(KEY_AUDIO_TRACK_LANGUAGE, BuildConfig.DEFAULT_AUDIO_LANG)

    companion object {
        // Public constants, so writers store under exactly the names these getters read. A value
        // stored under any other name is never seen.
        const val KEY_STREAM_MIN_DELAY_OUTSIDE_NETWORK = "key_stream_min_delay_outside_network"
        const val KEY_DENY_PLAYING_LIVE_OUTSIDE_NETWORK = "key_deny_playing_live_outside_network"
        const val KEY_SHOW_SUBTITLES = "key_show_subtitles"
        const val KEY_AUDIO_TRACK_LANGUAGE = "key_audio_track_language"

        // Built once when the companion is first used, and returned unchanged by each getInst()
        // call.
        private val inst = ConfigManager()

        fun getInst(): ConfigManager = inst
    }
}
