// Stand-in for max.main.android.widget.refresh.MRefreshLayout, the max.main framework's pull-to-refresh
// container (the framework is not available): an XRefreshView around one content child (a list);
// refresh, load-more and header/footer are XRefreshView's.
package max.main.android.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.andview.refreshview.XRefreshView;

public class MRefreshLayout extends XRefreshView {

    public MRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
