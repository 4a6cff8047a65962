package tv.caldalin.android.smartplayer.utils;

/**
 * Whether the viewer may rewind or fast-forward over the part being played.
 */
public enum AdvertisementStatus {
    AVAILABLE,
    NON_SKIPPABLE
}
