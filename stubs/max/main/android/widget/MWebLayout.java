// Stand-in for max.main.android.widget.MWebLayout, the max.main framework's web page container (the
// framework is not available): an XRefreshView (pull down to refresh, pull up / scroll to the end to
// load more) around a WebView with a thin progress bar over its top. The page's progress moves the
// bar; at 100 % the bar hides and a running refresh stops. WebLoadFinishListener is the type of the
// callback that ViewElement.webOnLoadFinishListener takes.
package max.main.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.andview.refreshview.XRefreshView;

import max.main.ViewElement;

public class MWebLayout extends XRefreshView {

    public interface PullRefreshListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);
    }

    public interface WebLoadFinishListener {
        void onLoadFinish(ViewElement element);
    }

    private final WebView mWebView;
    private final ProgressBar mProgress;

    public MWebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout content = new FrameLayout(context);
        mWebView = new WebView(context);
        content.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgress.setMax(100);
        content.addView(mProgress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (2 * getResources().getDisplayMetrics().density)));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mWebView.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(android.view.View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                checkAutoLoadMore();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress.setProgress(newProgress);
                if (newProgress >= 100) {
                    mProgress.setVisibility(GONE);
                    stopRefresh();
                }
            }
        });
    }

    /** The WebView as an element. */
    public ViewElement getWebView() {
        return new ViewElement(mWebView);
    }

    /** The progress bar as an element. */
    public ViewElement getProgress() {
        return new ViewElement(mProgress);
    }

    public void setRefreshEnable(boolean enable) {
        setPullRefreshEnable(enable);
    }

    public void setOnPullRefreshListener(final PullRefreshListener listener) {
        setXRefreshViewListener(new XRefreshViewListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                listener.onRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                listener.onLoadMore(isSilence);
            }
        });
    }
}
