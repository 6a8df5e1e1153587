// Stands in for the max.main framework (not available): the dialog base holding an AppContext.
package max.main.android.dialog;

import android.app.Dialog;
import android.content.Context;

import max.main.AppContext;

public class MaxDialog extends Dialog {
    public AppContext appContext;

    public MaxDialog(Context context) {
        this(new AppContext(context));
    }

    public MaxDialog(Context context, int theme) {
        this(new AppContext(context), theme);
    }

    public MaxDialog(AppContext max) {
        super(max.getContext());
        this.appContext = max;
    }

    public MaxDialog(AppContext max, int theme) {
        super(max.getContext(), theme);
        this.appContext = max;
    }
}
