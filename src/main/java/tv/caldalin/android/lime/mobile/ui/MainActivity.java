package tv.caldalin.android.lime.mobile.ui;

import android.os.Bundle;

import java.util.List;

import tv.caldalin.android.lime.mobile.content.ChannelWorker;
import tv.caldalin.android.lime.mobile.ui.base.ABaseActivity;
import tv.caldalin.android.lime.mobile.ui.base.channels.BaseEpgPlayFragment;

/**
 * The launcher: plays the channel given by EXTRA_CHANNEL_ID, else the first by number. Back
 * closes the player first, while this activity stays to show what its closing asks.
 */
public class MainActivity extends ABaseActivity {
    public static final String EXTRA_CHANNEL_ID = "channel_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeOrientationAndUpdateAppMode();
        if (savedInstanceState != null) {
            return;
        }
        long channelId = getIntent().getLongExtra(EXTRA_CHANNEL_ID, -1);
        if (channelId < 0) {
            List<Long> channelIds = ChannelWorker.loadChannelIds(this);
            if (channelIds.isEmpty()) {
                return;
            }
            channelId = channelIds.get(0);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, BaseEpgPlayFragment.newInstance(channelId))
                .addToBackStack(null)
                .commit();
    }
}
