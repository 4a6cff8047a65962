package tv.caldalin.android.smartplayer.model

/** The DRM of the content to play: its key id and type, and the license server to ask. */
data class DRMParams(val drmId: Long, val drmType: String?, val drmConfig: DrmConfig)
