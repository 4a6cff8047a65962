/*
 * Hosts one channel's playback. onCreateView makes a ControlZalaChannelPlayer with this fragment
 * as its EpgPlayListener, registers on the shared bus and calls startChannel, which checks access
 * before playing live and rebuilds the program rows. The controller calls back fillData,
 * onChangeEpg and hidePlayer to update the info text, the highlighted row and the player's
 * visibility. Row clicks and swipes pass through the same access check. A background query passes
 * home-network status to the controller, and onDestroyView leaves the bus and frees the player.
 */
package tv.caldalin.android.lime.mobile.ui.base.channels;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.lime.mobile.R;
import tv.caldalin.android.lime.mobile.app.BaseApp;
import tv.caldalin.android.lime.mobile.app.BaseBuildConfigConstants;
import tv.caldalin.android.lime.mobile.content.ChannelWorker;
import tv.caldalin.android.lime.mobile.content.MetaDataManager;
import tv.caldalin.android.lime.mobile.content.utils.ContentWorkerEpgUtils;
import tv.caldalin.android.lime.mobile.db.domen.EPGDomain;
import tv.caldalin.android.lime.mobile.db.domen.RecordedProgramDomain;
import tv.caldalin.android.lime.mobile.event.BusProvider;
import tv.caldalin.android.lime.mobile.event.PlayerSwipeEvent;
import tv.caldalin.android.lime.mobile.listener.EpgPlayListener;
import tv.caldalin.android.lime.mobile.managers.dataManagers.NpvrManager;
import tv.caldalin.android.lime.mobile.player.ControlZalaChannelPlayer;
import tv.caldalin.android.lime.mobile.utils.AccessToContentManager;
import tv.caldalin.android.sdk.sdp.objects.Channel;
import tv.caldalin.android.sdk.sdp.objects.NPVRRecord;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;
import tv.caldalin.android.smartplayer.enums.SwipeDirection;
import tv.caldalin.android.smartplayer.model.DRMParams;
import tv.caldalin.android.smartplayer.player.ChannelPlayer;

/**
 * Plays a channel, with its programs listed below the player; a click on a program starts it.
 */
public class BaseEpgPlayFragment extends Fragment implements EpgPlayListener {
    private static final String ARG_CHANNEL_ID = "channel_id";

    /**
     * Set in onAttach; used as the context for workers and access checks.
     */
    public Context mContext;
    /**
     * Swipes and row clicks read this, and startChannel sets it before anything else.
     */
    public long mChannelId;
    /** Whether the device is in the operator's home network; null while not known. */
    public Boolean isHomeNetwork = null;
    /**
     * Created in onCreateView, so it is null until the view exists.
     */
    public ControlZalaChannelPlayer controlLimeChannelPlayer;

    private View playerView;
    private TextView infoView;
    private LinearLayout epgList;
    /**
     * One holder per row of epgList, in list order; onChangeEpg walks it to mark the played
     * program.
     */
    private final List<EpgViewHolder> holders = new ArrayList<>();

    public static BaseEpgPlayFragment newInstance(long channelId) {
        BaseEpgPlayFragment fragment = new BaseEpgPlayFragment();
        Bundle args = new Bundle();
        // Read back with requireArguments in onCreateView.
        args.putLong(ARG_CHANNEL_ID, channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_epg_play, container, false);
        playerView = view.findViewById(R.id.player_view);
        infoView = view.findViewById(R.id.epg_info);
        epgList = view.findViewById(R.id.epg_list);
        // Made before startChannel, whose access callback uses it.
        controlLimeChannelPlayer = new ControlZalaChannelPlayer(requireActivity(), this);
        BusProvider.getInstanceBus().register(this);
        // Reads the channel from the arguments each time the view is built, not the last swiped-to
        // mChannelId.
        startChannel(requireArguments().getLong(ARG_CHANNEL_ID));
        // Runs after the first play request, so the home-network answer reaches the controller
        // later.
        checkHomeNetwork();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The bus is left before the player is released, so no swipe starts a channel during
        // teardown.
        BusProvider.getInstanceBus().unregister(this);
        controlLimeChannelPlayer.onDestroy();
        super.onDestroyView();
    }

    /**
     * Plays the channel live (or its program on air) where a click on its program on air would be
     * allowed: the channel is available and, for a blocked account, has lock-live access. Else the
     * denial is shown and nothing plays. Lists its programs either way.
     */
    void startChannel(long channelId) {
        mChannelId = channelId;
        Channel channel = ChannelWorker.getChannelById(mContext, channelId);
        // A missing channel leaves the old player and rows in place, although mChannelId already
        // holds the new id.
        if (channel == null) {
            return;
        }
        // Clears the previous channel's info before the access answer arrives.
        infoView.setText(null);
        AccessToContentManager.checkAccessToChannel(mContext, channelId, new AccessToContentManager.IAccessChannelResult() {
            @Override
            public void onAccessGranted(AccessToContentManager.AccessToContentStateForChannel result) {
                if (MetaDataManager.getServiceAccount().getServiceAccountState() == ServiceAccountState.BLOCKED
                        && !channel.isAccessByLockLive()) {
                    // Routed through this callback's own onAccessDenied, so the denial is shown
                    // and the player is stopped and hidden.
                    onAccessDenied(AccessToContentManager.AccessToContentStateForChannel.CHANNEL_BLOCKED_ACCOUNT_STATE_BLOCKED_BY_LOCK_LIVE);
                    return;
                }
                // DRM params come from the channel's DRM id and type plus the build's DRM config,
                // and are set before any url is prepared.
                controlLimeChannelPlayer.setDrmParams(new DRMParams(channel.getDrmId(), channel.getDrmType(),
                        BaseBuildConfigConstants.getDrmConfig()));
                playerView.setVisibility(View.VISIBLE);
                // Forces live (1), since a row click may have left 0 or 2 on the controller.
                controlLimeChannelPlayer.setEpgType(1);
                // Prepares with the channel and its program on air now; startFirstUrl then starts
                // it.
                controlLimeChannelPlayer.initFirstUrl(channelId, ChannelWorker.loadOnlineEpg(mContext, channelId), null);
                controlLimeChannelPlayer.startFirstUrl();
            }

            @Override
            public void onAccessDenied(AccessToContentManager.AccessToContentStateForChannel result) {
                AccessToContentManager.onAccessDenied(mContext, result);
                // Stops what was playing, so the previous channel does not keep running under the
                // denial.
                controlLimeChannelPlayer.stop();
                hidePlayer();
            }
        });

        // Views and holders are cleared together, keeping holders matched with the shown rows.
        epgList.removeAllViews();
        holders.clear();
        for (EPGDomain epg : ChannelWorker.loadEpgList(mContext, channelId)) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_epg, epgList, false);
            EpgViewHolder holder = new EpgViewHolder(row, epg);
            // Checks access again using mChannelId at click time, then hands this fragment, the
            // row and its program to EpgRunAccessResult.
            row.setOnClickListener(v -> AccessToContentManager.checkAccessToChannel(mContext, mChannelId,
                    new EpgRunAccessResult(this, holder, epg)));
            holders.add(holder);
            epgList.addView(row);
        }
    }

    // Asked once: the backend tells whether the device is in the operator's network.
    private void checkHomeNetwork() {
        BaseApp.getThreadPoolScheduler().execute(() -> {
            Boolean homeNetwork = MetaDataManager.getFactoryDAO().getAccountdao().isHomeNetwork();
            // The query runs on the pool and handleResult brings the answer back. A null answer or
            // a detached fragment is ignored, so isHomeNetwork stays null.
            BaseApp.getThreadPoolScheduler().handleResult(() -> {
                if (homeNetwork != null && isAdded()) {
                    isHomeNetwork = homeNetwork;
                    controlLimeChannelPlayer.setIsHomeNetwork(homeNetwork);
                }
            });
        });
    }

    /** A horizontal swipe on the player plays the next (left) or previous (right) channel by number. */
    @Subscribe
    public void onPlayerSwipe(PlayerSwipeEvent event) {
        List<Long> channelIds = ChannelWorker.loadChannelIds(mContext);
        int index = channelIds.indexOf(mChannelId);
        // A channel no longer in the list ignores the swipe.
        if (index >= 0) {
            int step = event.direction == SwipeDirection.LEFT ? 1 : -1;
            // Worked example: ids [3, 8, 12] with current 3 and RIGHT give step -1, so (0 - 1 + 3)
            // % 3 = 2 and channel 12 plays. LEFT from 12 wraps to 3. Adding the size keeps the
            // index non-negative.
            startChannel(channelIds.get((index + step + channelIds.size()) % channelIds.size()));
        }
    }

    @Override
    public void fillData(String name, String description) {
        // Name and description on two lines; a null part shows as the text null.
        infoView.setText(name + "\n" + description);
    }

    @Override
    public void onChangeEpg(long start, long end) {
        for (EpgViewHolder holder : holders) {
            // Activates each row whose start in ms equals start and deactivates the others; when
            // no row matches, none is marked.
            holder.row.setActivated(holder.epg.epg.getStartDate().getTime() == start);
        }
    }

    @Override
    public void hidePlayer() {
        // GONE also frees the player's space in the layout; a granted startChannel shows it again.
        playerView.setVisibility(View.GONE);
    }

    /**
     * A row of the program list.
     */
    public class EpgViewHolder {
        final TextView row;
        final EPGDomain epg;

        EpgViewHolder(TextView row, EPGDomain epg) {
            this.row = row;
            this.epg = epg;
            // Each new row starts without a record, which also sets the program's recordedProgram
            // to null.
            setRecord(epg, null);
        }

        public void getNpvrRecord(EPGDomain epg, NpvrManager.ICallback<RecordedProgramDomain> callback) {
            // Asks the shared NpvrManager for the program's record; the answer comes through
            // callback.
            NpvrManager.Companion.getInstance().getOrLoadRecord(epg, callback);
        }

        /** The row shows the program's time and name, and whether it is recorded. */
        public void setRecord(EPGDomain epg, RecordedProgramDomain record) {
            // Kept on the program itself; getEpgTypeUrl reads recordedProgram from the played
            // program before looking a record up for type 2.
            epg.setRecordedProgram(record);
            // Example: a program starting at 21:05 named News shows 21:05  News, plus the recorded
            // mark when a record is given.
            String text = DateFormat.format("HH:mm", epg.epg.getStartDate()) + "  " + epg.epg.getName();
            row.setText(record != null ? text + "  " + getString(R.string.recorded_mark) : text);
        }

        public boolean startProgramm(EPGDomain epg) {
            // Returns the controller's answer, which the resume step below depends on.
            return controlLimeChannelPlayer.onChangeEpg(epg, true, true);
        }

        /**
         * Starts the program (as its record when that is RECORDED), then resumes it where it was
         * left when the player saved a position.
         */
        public void checkMediaPositionAndStartProgramm(EPGDomain epg, RecordedProgramDomain record) {
            // Only status RECORDED switches to type 2; any other status, or no record, leaves the
            // type unchanged.
            if (record != null && record.getNpvrRecord().getStatus() == NPVRRecord.STATUS_RECORDED) {
                controlLimeChannelPlayer.setEpgType(2);
            }
            ChannelPlayer channelPlayer = controlLimeChannelPlayer.getChannelPlayerInstance(requireActivity());
            // isLive selects which kind of saved position is checked.
            boolean isLive = ContentWorkerEpgUtils.getStatusEpg(epg) == ContentWorkerEpgUtils.STATUS_ON_AIR;
            // Resume is asked only after a successful start; && skips the position check
            // otherwise.
            if (startProgramm(epg) && channelPlayer.isMediaPositionExist(isLive)) {
                channelPlayer.switchToState(ChannelPlayer.STATE_RESUME);
            }
        }
    }
}
