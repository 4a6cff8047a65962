/*
 * Stores the subtitles language per profile and content through the same saveLangCode helper and
 * selection as audio tracks, but aimed at the subtitles table's URI.
 */
package tv.caldalin.android.lime.mobile.managers;

import android.content.Context;

import tv.caldalin.android.lime.mobile.db.provider.AudioTracksContract;
import tv.caldalin.android.lime.mobile.db.provider.SubtitlesContract;

/**
 * Keeps the subtitles language chosen for each item in the subtitles table.
 */
public class SubtitlesManager {
    private final Context context;

    public SubtitlesManager(Context context) {
        this.context = context;
    }

    public void saveSubtitles(long contentId, String contentType, long profileId, String langCode, String name, String url) {
        // Same call as AudioTrackManager, with the subtitles URI in place of the audio-tracks one.
        AudioTracksContract.saveLangCode(context.getContentResolver(), SubtitlesContract.CONTENT_URI, contentId,
                contentType, profileId, langCode);
    }

    public void deleteSubtitles(long profileId, long contentId, String contentType) {
        // Removes the matching rows of the subtitles table. The arguments go in the order profile
        // id, content id, content type for SELECTION_PROFILE_CONTENT.
        context.getContentResolver().delete(SubtitlesContract.CONTENT_URI, AudioTracksContract.SELECTION_PROFILE_CONTENT,
                new String[]{String.valueOf(profileId), String.valueOf(contentId), contentType});
    }
}
