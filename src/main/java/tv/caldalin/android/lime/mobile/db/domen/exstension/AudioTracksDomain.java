/*
 * Loads the audio language stored for a content and the current profile, and wraps it for the
 * caller.
 */
package tv.caldalin.android.lime.mobile.db.domen.exstension;

import android.content.ContentResolver;

import tv.caldalin.android.lime.mobile.db.provider.AudioTracksContract;

/**
 * The audio track chosen for a content.
 */
public class AudioTracksDomain {

    public enum ContentType {
        CHANNEL
    }

    public static class TrackInfo {
        public String langCode;
    }

    public final TrackInfo trackInfo = new TrackInfo();

    /** Null when no choice is stored. */
    public static AudioTracksDomain loadByContentIdType(ContentResolver resolver, long contentId, String contentType) {
        // loadLangCode takes the profile from the signed-in account, so an account has to exist
        // when this is called.
        String langCode = AudioTracksContract.loadLangCode(resolver, AudioTracksContract.CONTENT_URI, contentId, contentType);
        if (langCode == null) {
            return null;
        }
        // A new object on each call, with langCode as the only field that is set.
        AudioTracksDomain domain = new AudioTracksDomain();
        domain.trackInfo.langCode = langCode;
        return domain;
    }
}
