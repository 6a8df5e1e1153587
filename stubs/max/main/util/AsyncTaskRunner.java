// Stands in for the max.main framework (not available): background tasks with results on the main thread.
// Tasks run one after another on one worker thread, as Android's AsyncTask.execute runs them, so a
// save never writes a workbook while a formula refresh or style update still changes it.
package max.main.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncTaskRunner {
    private static final ExecutorService pool = Executors.newSingleThreadExecutor();
    private static Handler main;

    private static synchronized Handler main() {
        if (main == null) main = new Handler(Looper.getMainLooper());
        return main;
    }

    public interface AsyncTask {
        Object run();

        void onFinish(Object result);
    }

    public interface DataLoadCallback {
        void onFinish();
    }

    /** run() on a worker thread, then onFinish(result) on the main thread; a run() that throws hands null. */
    public void execute(AsyncTask task) {
        pool.execute(() -> {
            Object[] result = new Object[1];
            try {
                result[0] = task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            main().post(() -> task.onFinish(result[0]));
        });
    }

    /** onFinish() on the main thread after ms. */
    public void delay(long ms, DataLoadCallback callback) {
        main().postDelayed(callback::onFinish, ms);
    }

    public void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else main().post(r);
    }
}
