package tv.caldalin.android.lime.mobile.listener;

/**
 * What the channel player controller tells the screen.
 */
public interface EpgPlayListener {
    /** The info panel shows the played program. */
    void fillData(String name, String description);

    /** Another program, running from start to end (ms), is played. */
    void onChangeEpg(long start, long end);

    void hidePlayer();
}
