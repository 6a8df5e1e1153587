// Stands in for the max.main framework (not available): the modal loading view, one per activity.
package max.main.manager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import java.util.Map;
import java.util.WeakHashMap;

public class LoadingManager {
    private static final Map<Activity, Options> options = new WeakHashMap<>();
    private static final Map<Activity, Dialog> open = new WeakHashMap<>();

    public static class Options {
        View loadingView;
        int backgroundColor = 0x66000000;
        boolean cancelable, canceledOnTouchOutside;

        public void setLoadingView(View view) { loadingView = view; }

        public void setBackgroundColor(int color) { backgroundColor = color; }

        public void setCancelable(boolean b) { cancelable = b; }

        public void setCanceledOnTouchOutside(boolean b) { canceledOnTouchOutside = b; }
    }

    public static void setOptions(Activity activity, Options o) {
        if (activity != null) options.put(activity, o);
    }

    /** Shows the loading dialog of the activity with o, or with its default options when o is null. */
    public static void open(Activity activity, Options o) {
        if (activity == null || activity.isFinishing()) return;
        Dialog shown = open.get(activity);
        if (shown != null && shown.isShowing()) return;
        if (o == null) o = options.get(activity);
        if (o == null) o = new Options();
        View content = o.loadingView != null ? o.loadingView : new ProgressBar(activity);
        if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(content);
        Window w = d.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(0));
            w.setDimAmount(0);
            w.getDecorView().setBackgroundColor(o.backgroundColor);
        }
        d.setCancelable(o.cancelable);
        d.setCanceledOnTouchOutside(o.canceledOnTouchOutside);
        open.put(activity, d);
        d.show();
    }

    /** Dismisses it; nothing when none is shown. */
    public static void close(Activity activity) {
        Dialog d = activity == null ? null : open.remove(activity);
        if (d != null && d.isShowing()) d.dismiss();
    }
}
