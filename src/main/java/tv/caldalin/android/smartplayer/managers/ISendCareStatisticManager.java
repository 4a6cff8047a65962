package tv.caldalin.android.smartplayer.managers;

public interface ISendCareStatisticManager {
    /** The id of the current statistics session, sent with smart media urls. */
    String getCsi();
}
