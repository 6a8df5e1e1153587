// Stands in for the max.main framework (not available): process-wide named events.
package max.main.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventManager {
    private static final Handler main = new Handler(Looper.getMainLooper());
    /** name -> (owner -> listener): one listener per name and owner (activity). */
    private static final Map<String, Map<Object, EventListener>> registry = new HashMap<>();

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class Event {
        final Object data;

        public Event(Object data) {
            this.data = data;
        }

        public <T> T getData(Class<T> type) {
            return type.cast(data);
        }
    }

    public static synchronized void register(String name, Object owner, EventListener listener) {
        registry.computeIfAbsent(name, k -> new LinkedHashMap<>()).put(owner, listener);
    }

    /** Drops every listener registered by owner (called when an activity is destroyed). */
    public static synchronized void unregister(Object owner) {
        for (Map<Object, EventListener> m : registry.values()) m.remove(owner);
    }

    /** Calls the listeners of name on the main thread. */
    public static void fire(String name, Object data) {
        main.post(() -> {
            List<EventListener> listeners;
            synchronized (EventManager.class) {
                Map<Object, EventListener> m = registry.get(name);
                listeners = m == null ? new ArrayList<>() : new ArrayList<>(m.values());
            }
            for (EventListener l : listeners) l.onEvent(new Event(data));
        });
    }
}
