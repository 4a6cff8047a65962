/*
 * The index goes through PreferenceUtils under a key built from both ids. The language goes first
 * through the content resolver into the audio-tracks table and then to the account DAO.
 */
package tv.caldalin.android.lime.mobile.managers;

import android.content.Context;

import tv.caldalin.android.lime.mobile.content.MetaDataManager;
import tv.caldalin.android.lime.mobile.db.provider.AudioTracksContract;
import tv.caldalin.android.lime.mobile.utils.PreferenceUtils;
import tv.caldalin.android.sdk.SdkException;

/**
 * Keeps the audio track chosen for each item: its index locally, its language in the
 * audio-tracks table and on the server.
 */
public class AudioTrackManager {
    private final Context context;

    public AudioTrackManager(Context context) {
        this.context = context;
    }

    public void saveAudioTrack(long id, long secondId, int trackIndex) {
        // Key example: id 5 and secondId 7 give audio_track_5_7. The two ids are not
        // interchangeable, because 7 and 5 give a different key.
        PreferenceUtils.putInt("audio_track_" + id + "_" + secondId, trackIndex);
    }

    /** -1 when nothing is saved. */
    public int getAudioTrackForItem(long id, long secondId) {
        return PreferenceUtils.getInt("audio_track_" + id + "_" + secondId, -1);
    }

    public void saveAudioTrackOnServer(long contentId, String contentType, long profileId, String langCode, String type,
                                       String subType, String description, String languageTag) {
        // The local row is written before the server call, so it stays even when that call fails.
        AudioTracksContract.saveLangCode(context.getContentResolver(), AudioTracksContract.CONTENT_URI, contentId,
                contentType, profileId, langCode);
        try {
            MetaDataManager.getFactoryDAO().getAccountdao().saveAudioTrack(profileId, contentId, contentType, langCode);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }
}
