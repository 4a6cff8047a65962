/*
 * Settings for reaching a DRM license server, all held as strings.
 */
package tv.caldalin.android.smartplayer.model

data class DrmConfig(val clientType: String, val idKey: String, val keyPath: String, val serverUrl: String)
