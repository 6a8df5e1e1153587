// Stands in for the max.main framework (not available): a repeating timer on the main thread.
package max.main.manager;

import android.os.Handler;
import android.os.Looper;

public class IntervalManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;

    public interface OnIntervalListener {
        void onInterval(IntervalManager manager);
    }

    public void start(int intervalMs, OnIntervalListener listener) {
        stop();
        tick = new Runnable() {
            @Override
            public void run() {
                if (tick != this) return;
                listener.onInterval(IntervalManager.this);
                if (tick == this) handler.postDelayed(this, intervalMs);
            }
        };
        handler.postDelayed(tick, intervalMs);
    }

    public void stop() {
        if (tick != null) handler.removeCallbacks(tick);
        tick = null;
    }

    public boolean isRunning() {
        return tick != null;
    }
}
