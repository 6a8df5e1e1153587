// Stand-in for max.main.android.widget.BaseView, the max.main framework's base of custom views (the
// framework is not available): a LinearLayout that inflates onLayout() into itself, runs the
// view's $MBinder on it and then calls onInit(); appContext/max is the framework context of the view.
package max.main.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import max.main.AppContext;

public abstract class BaseView extends LinearLayout {
    public AppContext appContext;
    public AppContext max;

    public BaseView(Context context) {
        super(context);
        setUp();
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    private void setUp() {
        appContext = max = new AppContext(getContext());
        if (onLayout() != 0) {
            LayoutInflater.from(getContext()).inflate(onLayout(), this, true);
        }
        appContext.binder(this, this);
        onInit();
    }

    /** Layout inflated into the view, 0 for none. */
    public abstract int onLayout();

    /** Called once the layout is inflated and the fields are bound. */
    public abstract void onInit();
}
