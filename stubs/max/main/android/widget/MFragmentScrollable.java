// Stand-in for max.main.android.widget.MFragmentScrollable, the max.main framework's fragment pager
// (the framework is not available): a ViewPager showing one fragment per page, with page titles for
// a tab strip and a switch to forbid swiping between pages.
package max.main.android.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class MFragmentScrollable extends ViewPager {
    private boolean mScrollable = true;

    public MFragmentScrollable(Context context) {
        this(context, null);
    }

    public MFragmentScrollable(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the pager adapter tags its fragments with the pager's id
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
    }

    /** Pages with the fragment manager of the fragment (or else the activity) that holds this view. */
    public void setupFragments(List<Fragment> fragments, List<String> titles, int index) {
        setupFragments(hostFragmentManager(this), fragments, titles, index);
    }

    public void setupFragments(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles, int index) {
        final List<Fragment> pages = new ArrayList<>(fragments);
        final List<String> pageTitles = titles == null ? new ArrayList<String>() : new ArrayList<>(titles);
        setOffscreenPageLimit(Math.max(1, pages.size()));
        setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position < pageTitles.size() ? pageTitles.get(position) : null;
            }
        });
        setCurrentItem(index, false);
    }

    /** false forbids changing pages by swiping. */
    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollable && super.onTouchEvent(ev);
    }

    /** The child fragment manager of the innermost fragment whose view holds {@code view}, else the activity's. */
    public static FragmentManager hostFragmentManager(View view) {
        Context context = view.getContext();
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        Fragment host = findHost(manager.getFragments(), view);
        return host != null ? host.getChildFragmentManager() : manager;
    }

    private static Fragment findHost(List<Fragment> fragments, View view) {
        for (Fragment fragment : fragments) {
            View root = fragment.getView();
            if (root != null && isAncestor(root, view)) {
                Fragment inner = findHost(fragment.getChildFragmentManager().getFragments(), view);
                return inner != null ? inner : fragment;
            }
        }
        return null;
    }

    private static boolean isAncestor(View ancestor, View view) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent == ancestor) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }
}
