package tv.caldalin.android.lime.mobile.app;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on background threads and hands results back to the main thread.
 */
public class ThreadPoolScheduler {
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void handleResult(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }
}
