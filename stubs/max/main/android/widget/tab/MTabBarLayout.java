// Stand-in for max.main.android.widget.tab.MTabBarLayout, the max.main framework's tab bar (the
// framework is not available): a FlycoTabLayout CommonTabLayout plus an MFragmentScrollable pager with
// one fragment per tab; a tab click (unless the listener vetoes it) or a swipe switches the page.
// Built in code, or from the layout of getLayoutResId() (tab strip and pager found by type). Tabs come
// from setItems/setTabs/setupTabs or from the layout attributes "tabTitles" and "tabFragments"
// (comma-separated titles and fragment class names, any namespace).
package max.main.android.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import max.main.android.widget.MFragmentScrollable;

public class MTabBarLayout extends RelativeLayout {

    public static class TabItem implements CustomTabEntity {
        private final String title;
        private final int selectIcon;
        private final int unselectIcon;
        private final Fragment fragment;

        public TabItem(String title, int selectIcon, int unselectIcon, Fragment fragment) {
            this.title = title;
            this.selectIcon = selectIcon;
            this.unselectIcon = unselectIcon;
            this.fragment = fragment;
        }

        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unselectIcon;
        }
    }

    public static class TabBarItem extends TabItem {
        public TabBarItem(String title, int selectIcon, int unselectIcon, Fragment fragment) {
            super(title, selectIcon, unselectIcon, fragment);
        }
    }

    public static class FragmentTabItem extends TabItem {
        public FragmentTabItem(String title, int selectIcon, int unselectIcon, Fragment fragment) {
            super(title, selectIcon, unselectIcon, fragment);
        }
    }

    public static class FragmentTab extends TabItem {
        public FragmentTab(String title, int selectIcon, int unselectIcon, Fragment fragment) {
            super(title, selectIcon, unselectIcon, fragment);
        }
    }

    public interface TabBarLayoutListener {
        /** Before a clicked tab is shown; false keeps the current tab. */
        boolean onSelectItem(int index, TabItem item);

        void onSelectedItem(int index, TabItem item);

        void onSetItems(List<TabItem> items);

        void onSetItemsFinish(CommonTabLayout tabLayout);
    }

    private CommonTabLayout mTabLayout;
    private MFragmentScrollable mContent;
    private List<TabItem> mItems;
    private TabBarLayoutListener mListener;
    private boolean mContentScroll = true;
    private boolean mTabsAtBottom;

    private final OnTabSelectListener mTabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            if (mListener != null && !mListener.onSelectItem(position, mItems.get(position))) {
                mTabLayout.setCurrentTab(mContent.getCurrentItem());
                return;
            }
            mContent.setCurrentItem(position, mContentScroll);
        }

        @Override
        public void onTabReselect(int position) {
        }
    };

    private final ViewPager.SimpleOnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mTabLayout.setCurrentTab(position);
            if (mListener != null && mItems != null && position < mItems.size()) {
                mListener.onSelectedItem(position, mItems.get(position));
            }
        }
    };

    public MTabBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getLayoutResId() != 0) {
            inflate(context, getLayoutResId(), this);
        } else {
            mTabLayout = new CommonTabLayout(context);
            mTabLayout.setId(generateViewId());
            addView(mTabLayout);
            addView(new MFragmentScrollable(context));
            applyContentLayout();
        }
        init();
        List<TabItem> items = itemsFromAttributes(attrs);
        if (items != null) {
            setup(MFragmentScrollable.hostFragmentManager(this), items, false);
        }
    }

    /** Layout inflated into the bar (0: tab strip and pager are built in code). */
    protected int getLayoutResId() {
        return 0;
    }

    /** Finds the tab strip and the pager (by type) and connects them. */
    public void init() {
        mTabLayout = find(this, CommonTabLayout.class);
        mContent = find(this, MFragmentScrollable.class);
        mTabLayout.setOnTabSelectListener(mTabSelectListener);
        mContent.removeOnPageChangeListener(mPageListener);
        mContent.addOnPageChangeListener(mPageListener);
        mContent.setScrollable(mContentScroll);
    }

    /** Places the pager next to the tab strip again (code-built bar), or re-lays out the pager. */
    public void applyContentLayout() {
        if (getLayoutResId() != 0) {
            find(this, MFragmentScrollable.class).requestLayout();
            return;
        }
        int height = (int) ((mTabsAtBottom ? 50 : 44) * getResources().getDisplayMetrics().density);
        LayoutParams tabParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        tabParams.addRule(mTabsAtBottom ? ALIGN_PARENT_BOTTOM : ALIGN_PARENT_TOP);
        find(this, CommonTabLayout.class).setLayoutParams(tabParams);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentParams.addRule(mTabsAtBottom ? ABOVE : BELOW, find(this, CommonTabLayout.class).getId());
        find(this, MFragmentScrollable.class).setLayoutParams(contentParams);
    }

    /** Bottom tabs (icons and titles, no swiping) with the fragment manager that holds this view. */
    public void setItems(List<TabItem> items) {
        mContentScroll = false;
        setup(MFragmentScrollable.hostFragmentManager(this), items, true);
    }

    public void setTabs(FragmentManager fragmentManager, List<TabItem> items) {
        setup(fragmentManager, items, false);
    }

    public void setupTabs(FragmentManager fragmentManager, List<TabItem> items) {
        setup(fragmentManager, items, false);
    }

    private void setup(FragmentManager fragmentManager, List<TabItem> items, boolean bottom) {
        mItems = new ArrayList<>(items);
        if (mListener != null) {
            mListener.onSetItems(mItems);
        }
        if (bottom) {
            mTabsAtBottom = true;
            mTabLayout.setIndicatorHeight(0);
            applyContentLayout();
        }
        mTabLayout.setTabData(new ArrayList<CustomTabEntity>(mItems));
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (TabItem item : mItems) {
            fragments.add(item.getFragment());
            titles.add(item.getTabTitle());
        }
        mContent.setupFragments(fragmentManager, fragments, titles, 0);
        mContent.setScrollable(mContentScroll);
        mTabLayout.setCurrentTab(0);
        if (mListener != null) {
            mListener.onSetItemsFinish(mTabLayout);
        }
    }

    /** A listener set after the tabs exist is told about them at once. */
    public void setTabBarLayoutListener(TabBarLayoutListener listener) {
        mListener = listener;
        if (mItems != null) {
            listener.onSetItems(mItems);
            listener.onSetItemsFinish(mTabLayout);
        }
    }

    /** Shows tab {@code index}; the page slides only while swiping is allowed. */
    public void setCurrentItem(int index) {
        mContent.setCurrentItem(index, mContentScroll);
        mTabLayout.setCurrentTab(mContent.getCurrentItem());
    }

    /** Allows or forbids swiping between the tab pages. */
    public void setTabContentScroll(boolean scroll) {
        mContentScroll = scroll;
        mContent.setScrollable(scroll);
    }

    public CommonTabLayout getTabLayout() {
        return mTabLayout;
    }

    private List<TabItem> itemsFromAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return null;
        }
        String titles = null;
        String fragments = null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("tabTitles".equals(attrs.getAttributeName(i))) {
                titles = attrs.getAttributeValue(i);
            } else if ("tabFragments".equals(attrs.getAttributeName(i))) {
                fragments = attrs.getAttributeValue(i);
            }
        }
        if (fragments == null) {
            return null;
        }
        String[] names = fragments.split(",");
        String[] tabTitles = titles == null ? new String[0] : titles.split(",");
        List<TabItem> items = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            try {
                Fragment fragment = (Fragment) Class.forName(names[i].trim()).getConstructor().newInstance();
                items.add(new TabItem(i < tabTitles.length ? tabTitles[i].trim() : "", 0, 0, fragment));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("tabFragments: cannot create " + names[i], e);
            }
        }
        return items;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
