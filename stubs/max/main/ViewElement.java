// Stands in for the max.main framework (not available): wraps one View ("element").
package max.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import max.main.android.widget.MWebLayout;
import max.main.android.widget.NavBar;
import max.main.android.widget.tab.MTabBarLayout;
import max.main.util.AsyncTaskRunner;

public class ViewElement extends AppContext {
    private final View view;

    public ViewElement(View view) {
        super(view);
        this.view = view;
    }

    public interface ClickListener {
        void onClick(ViewElement element);
    }

    public interface OnLongClickListener {
        boolean onLonbgClick(ViewElement element);
    }

    public interface AnimationListener {
        void onAnimationStart(ViewElement element, Animation animation);

        void onAnimationEnd(ViewElement element, Animation animation);

        void onAnimationRepeat(ViewElement element, Animation animation);
    }

    /** binder(target) on an element searches this element's view; a dialog (e.g. one an adapter opens) searches itself. */
    @Override
    public void binder(Object target) {
        if (target instanceof android.app.Dialog) super.binder(target);
        else binder(view, target);
    }

    // ---- casts and tree

    public View toView() {
        return view;
    }

    public <T> T toView(Class<T> type) {
        return type.cast(view);
    }

    public RecyclerView toRecycleView() {
        return (RecyclerView) view;
    }

    public TextView toTextView() {
        return (TextView) view;
    }

    public ImageView toImageView() {
        return (ImageView) view;
    }

    public WebView toWebView() {
        return (WebView) view;
    }

    public NavBar toNavBar() {
        return (NavBar) view;
    }

    public MTabBarLayout toTabBarLayout() {
        return (MTabBarLayout) view;
    }

    public ViewElement find(int id) {
        View v = view.findViewById(id);
        return v == null ? null : element(v);
    }

    public ViewElement childAt(int index) {
        return element(((ViewGroup) view).getChildAt(index));
    }

    public int childCount() {
        return ((ViewGroup) view).getChildCount();
    }

    public ViewElement add(ViewElement child) {
        ((ViewGroup) view).addView(child.toView());
        return this;
    }

    public ViewElement removeAllChild() {
        ((ViewGroup) view).removeAllViews();
        return this;
    }

    // ---- text

    public ViewElement text(CharSequence text) {
        ((TextView) view).setText(text);
        return this;
    }

    public String text() {
        CharSequence s = ((TextView) view).getText();
        return s == null ? null : s.toString();
    }

    public ViewElement textColor(int color) {
        ((TextView) view).setTextColor(color);
        return this;
    }

    public ViewElement textColorResId(int id) {
        return textColor(colorResId(id));
    }

    public ViewElement textChanged(TextWatcher watcher) {
        ((TextView) view).addTextChangedListener(watcher);
        return this;
    }

    // ---- state and events

    public ViewElement visible(int visibility) {
        view.setVisibility(visibility);
        return this;
    }

    public ViewElement click(ClickListener listener) {
        view.setOnClickListener(listener == null ? null : v -> listener.onClick(this));
        return this;
    }

    public ViewElement click() {
        view.performClick();
        return this;
    }

    public ViewElement longClick(OnLongClickListener listener) {
        view.setOnLongClickListener(listener == null ? null : v -> listener.onLonbgClick(this));
        return this;
    }

    public ViewElement clickable(boolean clickable) {
        view.setClickable(clickable);
        return this;
    }

    public ViewElement tag(Object tag) {
        view.setTag(tag);
        return this;
    }

    public Object tag() {
        return view.getTag();
    }

    public ViewElement progress(int value, boolean animate) {
        ((ProgressBar) view).setProgress(value, animate);
        return this;
    }

    public ViewElement progressMax(int max) {
        ((ProgressBar) view).setMax(max);
        return this;
    }

    // ---- images

    public ViewElement image(int resId) {
        ((ImageView) view).setImageResource(resId);
        return this;
    }

    public ViewElement image(Bitmap bitmap) {
        ((ImageView) view).setImageBitmap(bitmap);
        return this;
    }

    public ViewElement loadImage(String url) {
        return loadImage(new ImageLoadOptions(url));
    }

    public ViewElement loadImageFadeIn(String url) {
        return loadImageFadeIn(url, false);
    }

    public ViewElement loadImageFadeIn(String url, boolean circle) {
        ImageLoadOptions options = new ImageLoadOptions(url);
        options.setCircle(circle);
        options.setFadeDuration(300);
        return loadImage(options);
    }

    /** Downloads on a worker thread and sets the bitmap on the main thread. */
    public ViewElement loadImage(ImageLoadOptions options) {
        ImageView iv = (ImageView) view;
        if (iv.getTag(-0x6d02) == null) iv.setTag(-0x6d02, new Drawable[]{iv.getDrawable()}); // the view's own image, as laid out
        if (options.placeholder != 0) iv.setImageResource(options.placeholder);
        iv.setTag(-0x6d01, options.url);
        if (options.url == null || options.url.isEmpty()) {
            // No address: an earlier picture is cleared back to the view's own image.
            if (options.errorImage != 0) iv.setImageResource(options.errorImage);
            else if (options.placeholder == 0) iv.setImageDrawable(((Drawable[]) iv.getTag(-0x6d02))[0]);
            return this;
        }
        util().async().execute(new AsyncTaskRunner.AsyncTask() {
            @Override
            public Object run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(options.url).openConnection();
                    try (InputStream in = c.getInputStream()) {
                        Bitmap b = BitmapFactory.decodeStream(in);
                        if (b != null && options.maxSize > 0 && Math.max(b.getWidth(), b.getHeight()) > options.maxSize) {
                            float s = options.maxSize / (float) Math.max(b.getWidth(), b.getHeight());
                            b = Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * s), Math.round(b.getHeight() * s), true);
                        }
                        return b != null && options.circle ? util().bitmap().circle(b) : b;
                    }
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onFinish(Object result) {
                if (!options.url.equals(iv.getTag(-0x6d01))) return;
                if (result == null) {
                    if (options.errorImage != 0) iv.setImageResource(options.errorImage);
                    return;
                }
                if (options.centerCrop) iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setImageBitmap((Bitmap) result);
                if (options.fadeDuration > 0) {
                    AlphaAnimation a = new AlphaAnimation(0f, 1f);
                    a.setDuration(options.fadeDuration);
                    iv.startAnimation(a);
                }
            }
        });
        return this;
    }

    public ViewElement adjustViewBounds(boolean adjust) {
        ((ImageView) view).setAdjustViewBounds(adjust);
        return this;
    }

    public ViewElement scaleType(ImageView.ScaleType type) {
        ((ImageView) view).setScaleType(type);
        return this;
    }

    // ---- look and layout

    public ViewElement background(int resId) {
        view.setBackgroundResource(resId);
        return this;
    }

    public ViewElement backgroundColorResId(int id) {
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), id));
        return this;
    }

    public ViewElement opacity(float alpha) {
        view.setAlpha(alpha);
        return this;
    }

    /** An unchanged height asks for no new layout (callers set it from layout listeners). */
    public ViewElement height(int px) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p.height == px) return this;
        p.height = px;
        view.setLayoutParams(p);
        return this;
    }

    public ViewElement width(int px) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        p.width = px;
        view.setLayoutParams(p);
        return this;
    }

    private ViewGroup.MarginLayoutParams margins() {
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    public ViewElement marginTop(int px) {
        margins().topMargin = px;
        view.requestLayout();
        return this;
    }

    public ViewElement marginBottom(int px) {
        margins().bottomMargin = px;
        view.requestLayout();
        return this;
    }

    public ViewElement marginLeft(int px) {
        margins().leftMargin = px;
        view.requestLayout();
        return this;
    }

    public ViewElement padding(int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
        return this;
    }

    public ViewElement paddingTop(int top) {
        return padding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    public ViewElement setLayoutParams(ViewGroup.LayoutParams params) {
        view.setLayoutParams(params);
        return this;
    }

    public ViewElement fadeIn(int toAlpha, int duration, AnimationListener listener) {
        return fade(0f, toAlpha, duration, listener);
    }

    public ViewElement fadeOut(int toAlpha, int duration, AnimationListener listener) {
        return fade(1f, toAlpha, duration, listener);
    }

    private ViewElement fade(float from, float to, int duration, AnimationListener listener) {
        AlphaAnimation a = new AlphaAnimation(from, to);
        a.setDuration(duration);
        a.setFillAfter(true);
        if (listener != null) a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { listener.onAnimationStart(ViewElement.this, animation); }

            @Override
            public void onAnimationEnd(Animation animation) { listener.onAnimationEnd(ViewElement.this, animation); }

            @Override
            public void onAnimationRepeat(Animation animation) { listener.onAnimationRepeat(ViewElement.this, animation); }
        });
        view.startAnimation(a);
        return this;
    }

    // ---- pull-to-refresh (MRefreshLayout / MWebLayout)

    private XRefreshView refreshView() {
        return find(view, XRefreshView.class);
    }

    public ViewElement refreshStop() {
        XRefreshView r = refreshView();
        if (r != null) r.stopRefresh();
        return this;
    }

    public ViewElement refreshLoadMoreStop() {
        XRefreshView r = refreshView();
        if (r != null) r.stopLoadMore();
        return this;
    }

    public ViewElement loadMoreEnable(boolean enable) {
        XRefreshView r = refreshView();
        if (r != null) r.setPullLoadEnable(enable);
        return this;
    }

    // ---- web (a WebView, or the WebView inside an MWebLayout)

    private static final Map<WebView, Client> clients = new WeakHashMap<>();

    /** Forwards to the client given by webViewClient and reports finished pages. */
    static class Client extends WebViewClient {
        WebViewClient inner;
        MWebLayout.WebLoadFinishListener finish;
        ViewElement element;

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return inner != null && inner.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (inner != null) inner.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (inner != null) inner.onPageFinished(view, url);
            if (finish != null) finish.onLoadFinish(element);
        }
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private WebView web() {
        return find(view, WebView.class);
    }

    private Client client() {
        WebView w = web();
        Client c = clients.get(w);
        if (c == null) {
            c = new Client();
            clients.put(w, c);
            w.setWebViewClient(c);
        }
        return c;
    }

    public ViewElement webResponsive() {
        android.webkit.WebSettings s = web().getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        client();
        return this;
    }

    public ViewElement webJSInterface(Object bridge, String name) {
        web().addJavascriptInterface(bridge, name);
        return this;
    }

    public ViewElement webLoadUrl(String url) {
        web().loadUrl(url);
        return this;
    }

    public ViewElement webLoadHtml(String html) {
        web().loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        return this;
    }

    public ViewElement webViewClient(WebViewClient webViewClient) {
        client().inner = webViewClient;
        return this;
    }

    public ViewElement webOnLoadFinishListener(MWebLayout.WebLoadFinishListener listener) {
        Client c = client();
        c.finish = listener;
        c.element = this;
        return this;
    }

    public String webTitle() {
        return web().getTitle();
    }

    public boolean webCanGoBack() {
        return web().canGoBack();
    }

    public ViewElement webGoBack() {
        web().goBack();
        return this;
    }
}
