/*
 * The subtitles counterpart of AudioTracksDomain: loads the subtitles language stored for a
 * content and the current profile.
 */
package tv.caldalin.android.lime.mobile.db.domen.exstension;

import android.content.ContentResolver;

import tv.caldalin.android.lime.mobile.db.provider.AudioTracksContract;
import tv.caldalin.android.lime.mobile.db.provider.SubtitlesContract;

/**
 * The subtitles chosen for a content.
 */
public class SubtitlesDomain {

    public enum ContentType {
        CHANNEL
    }

    public static class Subtitles {
        public String langCode;
    }

    public final Subtitles subtitles = new Subtitles();

    /** Null when no choice is stored. */
    public static SubtitlesDomain loadByContentIdType(ContentResolver resolver, long contentId, String contentType) {
        // Uses the audio contract's helper with the subtitles uri; both tables are built by the
        // same createSql, so the same query works on either.
        String langCode = AudioTracksContract.loadLangCode(resolver, SubtitlesContract.CONTENT_URI, contentId, contentType);
        if (langCode == null) {
            return null;
        }
        // A row was found, and only langCode is filled in.
        SubtitlesDomain domain = new SubtitlesDomain();
        domain.subtitles.langCode = langCode;
        return domain;
    }
}
