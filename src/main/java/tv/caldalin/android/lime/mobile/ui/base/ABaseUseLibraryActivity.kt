package tv.caldalin.android.lime.mobile.ui.base

import tv.caldalin.android.smartplayer.activity.ContentSizeActionBarActivity

/**
 * Joins the app's screens to the player library's base activity.
 */
open class ABaseUseLibraryActivity : ContentSizeActionBarActivity()
