package tv.caldalin.android.smartplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import tv.caldalin.android.smartplayer.listener.SmartPlayerListener;

/**
 * A media player that reports to one SmartPlayerListener on the main looper.
 */
public abstract class SmartPlayer {
    protected final Context context;
    protected final Handler m_handler = new Handler(Looper.getMainLooper());
    protected SmartPlayerListener mCaldalinPlayerListener;

    protected SmartPlayer(Context context) {
        this.context = context;
    }

    public void setListener(SmartPlayerListener listener) {
        mCaldalinPlayerListener = listener;
    }

    /** Loads the url and plays it from the start. */
    public abstract void prepare(String url);

    public abstract void seekTo(int position);

    public abstract long getCurrentPosition();

    public abstract void stop();

    public abstract void release();
}
