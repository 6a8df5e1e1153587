// Stands in for the max.main framework (not available): the lazily built fragment base.
package max.main.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import max.main.AppContext;

public abstract class MFragment extends Fragment {
    public AppContext appContext;

    private FrameLayout container;
    private int pendingLayout;
    private boolean pendingAnimated;
    private ElementCallback pendingCallback;
    private boolean built, userVisible, firstVisibleDone;

    public interface ElementCallback {
        void onCreated(max.main.ViewElement root);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = new AppContext(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        container = new FrameLayout(inflater.getContext());
        int lazy = getLazyLoadingLayout();
        if (lazy != 0) inflater.inflate(lazy, container, true);
        onCreateElement();
        return container;
    }

    /** Called when the fragment must build its content (normally through setMainElement). */
    protected void onCreateElement() {
    }

    /**
     * Inflates layout as the content and hands its root to cb: at once when there is no lazy
     * placeholder, else when the fragment first becomes visible to the user.
     */
    public void setMainElement(int layout, boolean animated, ElementCallback cb) {
        pendingLayout = layout;
        pendingAnimated = animated;
        pendingCallback = cb;
        if (getLazyLoadingLayout() == 0 || userVisible) build();
    }

    private void build() {
        if (built || pendingCallback == null || container == null) return;
        built = true;
        container.removeAllViews();
        View root = LayoutInflater.from(container.getContext()).inflate(pendingLayout, container, false);
        container.addView(root);
        if (pendingAnimated && getLazyLoadingLayout() != 0) {
            AlphaAnimation a = new AlphaAnimation(0f, 1f);
            a.setDuration(300);
            root.startAnimation(a);
        }
        pendingCallback.onCreated(appContext.element(root));
    }

    /** Placeholder shown until the fragment is first visible; 0 = build at once. */
    public int getLazyLoadingLayout() {
        return 0;
    }

    public void onFirstUserVisible() {
    }

    public void onUserVisible() {
    }

    public void onUserInvisible() {
    }

    private void updateVisibility() {
        boolean visible = isResumed() && getUserVisibleHint() && !isHidden();
        if (visible == userVisible) return;
        userVisible = visible;
        if (!visible) {
            onUserInvisible();
            return;
        }
        build();
        if (!firstVisibleDone) {
            firstVisibleDone = true;
            onFirstUserVisible();
        }
        onUserVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        built = false;
        userVisible = false;
        container = null;
    }
}
