/*
 * Player options read from preferences: whether the CSI is added to urls.
 */
package tv.caldalin.android.smartplayer.model

data class PlayerSettings(val addCsiToUrl: Boolean)
