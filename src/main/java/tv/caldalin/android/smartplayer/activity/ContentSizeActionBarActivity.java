package tv.caldalin.android.smartplayer.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the player screens: a FragmentActivity under the theme's action bar.
 */
public class ContentSizeActionBarActivity extends FragmentActivity {
    public static final String TAG = "ContentSizeActionBarActivity";
}
