// Stands in for the max.main framework (not available): runs the generated X$MBinder classes and wraps found views in elements.
package max.main.manager;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import max.main.AppContext;
import max.main.ViewElement;

public class BindManager {
    private static volatile Constructor<? extends ViewElement> elementConstructor;
    /** Binder per host class; NONE when the host has no binder. */
    private static final Map<Class<?>, Binder<Object>> binders = new ConcurrentHashMap<>();
    private static final Binder<Object> NONE = (ctx, finder, source, target) -> { };

    public interface Binder<T> {
        void bind(AppContext ctx, Finder finder, Object source, T target);

        default void unBind(Object target) {
        }
    }

    public interface Finder {
        <E> E find(AppContext ctx, Object source, int id);
    }

    private static final Finder finder = new Finder() {
        @Override
        @SuppressWarnings("unchecked")
        public <E> E find(AppContext ctx, Object source, int id) {
            View v;
            if (source instanceof View) v = ((View) source).findViewById(id);
            else if (source instanceof Activity) v = ((Activity) source).findViewById(id);
            else if (source instanceof Dialog) v = ((Dialog) source).findViewById(id);
            else if (source instanceof Fragment) v = ((Fragment) source).requireView().findViewById(id);
            else if (source instanceof RecyclerView.ViewHolder) v = ((RecyclerView.ViewHolder) source).itemView.findViewById(id);
            else v = null;
            return v == null ? null : (E) newElement(v);
        }
    };

    /** Registers the element class that wraps found views (it needs a public (View) constructor). */
    public void binderElementClass(Class<? extends ViewElement> type) {
        try {
            elementConstructor = type.getConstructor(View.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
    }

    /** Wraps the view in the registered element class (ViewElement when none is registered). */
    public static ViewElement newElement(View view) {
        Constructor<? extends ViewElement> c = elementConstructor;
        if (c == null) return new ViewElement(view);
        try {
            return c.newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs target's X$MBinder (found by name) with source as the search root; nothing when there is none. */
    public static void bind(AppContext ctx, Object source, Object target) {
        binders.computeIfAbsent(target.getClass(), BindManager::load).bind(ctx, finder, source, target);
    }

    @SuppressWarnings("unchecked")
    private static Binder<Object> load(Class<?> host) {
        try {
            return (Binder<Object>) Class.forName(host.getName() + "$MBinder", true, host.getClassLoader()).getConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return NONE;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(host.getName() + "$MBinder", e);
        }
    }
}
