/*
 * The contract between a channel player and the screen that hosts it. The player pulls saved
 * per-item choices (bitrate, audio track, subtitles), settings and button availability, and it
 * pushes user actions and dialogs back. In ChannelPlayer, showAlertDialog receives playback error
 * dialogs and isNonSkipAdv decides whether forward seeks are refused.
 */
package tv.caldalin.android.smartplayer.listener;

import android.app.AlertDialog;
import android.content.Context;

import java.util.HashMap;
import java.util.List;

import tv.caldalin.android.sdk.sdp.objects.Device;
import tv.caldalin.android.smartplayer.managers.ISendCareStatisticManager;

/**
 * What a channel player asks of, and tells, the screen that controls it.
 */
public interface ChannelPlayerListener {

    /**
     * Declares no methods. It is passed with next and previous clicks only as a callback type.
     */
    interface IActionCallback {
    }

    HashMap<String, String> getVideoQualitiesAliasNames();

    boolean isUseSmartMedia();

    void saveBitrateForItem(int bitrate);

    int getPreviousBitrateForItem();

    void saveAudioTrackForItem(int trackIndex);

    /**
     * Unlike saveAudioTrackForItem, which takes only an index, this carries the track's full
     * description for storage on the server.
     */
    void saveAudioTrackOnServer(String langCode, String type, String subType, String description, String languageTag, long index);

    int getPreviousTrackForItem();

    String getPreviousTrackLang();

    String getPreviousSubtitlesLang();

    void saveSelectedSubtitles(String langCode);

    void deleteSelectedSubtitles();

    List<String> getAudioTracksOrder();

    void seekToRelative(int relative);

    void addMediaPosition();

    void showAlertDialog(Context context, AlertDialog dlgAlert);

    ISendCareStatisticManager getStatisticManager();

    boolean isAddCsiToUrl();

    boolean isTabletMode();

    boolean isNonSkipAdv();

    long skipAdvSecTimeout();

    boolean isOutsideNetworkMode();

    int getPlayerPositionForOutsideNetworkMode();

    int getDefaultBandwidthEstimate();

    String getDefaultSubtitlesLanguage();

    boolean isSubtitlesVisible();

    boolean isWatchAndRecordSelectedForOutsideNetwork();

    boolean getAccessNextButton();

    boolean getAccessNextPrevButton();

    boolean getAccessPrevButton();

    String getPlayingMediaName();

    List<Device> getStbDeviceList();

    boolean isAnimateAvailable();

    boolean isAutoCurrentBitrateVisible();

    boolean isBitrateAvailable();

    boolean isFavorite();

    boolean isFavoriteAvailable();

    boolean isPlayingTrailer();

    void onClickToNextBtn(Context context, IActionCallback callback);

    void onClickToPrevBtn(Context context, boolean isLonePress, IActionCallback callback);

    void openVideoInStb(Device device);

    void setFavorite(boolean favorite);

    void shareVideo();
}
