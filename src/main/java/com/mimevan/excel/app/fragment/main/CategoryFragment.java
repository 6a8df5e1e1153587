/*
 * Shows a tabbed set of article lists. On init it fetches the categories for one fixed key, builds
 * one CategoryListFragment per category, uses the category names as tab titles and wires the tab
 * strip to the pager. The nav bar title is set at init and again each time the fragment becomes
 * visible, because the bar belongs to the hosting activity rather than to this fragment.
 */
package com.mimevan.excel.app.fragment.main;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.mimevan.excel.R;
import app.account.VideoViewRecorder;
import com.mimevan.excel.app.fragment.base.BaseLazyFragment;
import com.mimevan.excel.manager.base.ApiResult;
import callback.ResultCallback;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.model.response.CategoryModel;

import java.util.ArrayList;
import java.util.List;

import max.main.ViewElement;
import max.main.android.widget.MFragmentScrollable;

public class CategoryFragment extends BaseLazyFragment {

    VideoViewRecorder articleManager;

    Element tlMain;

    Element vpMain;

    MyFragment myFragment;
    /**
     * Holds the last fetched category list; its order sets both the tab order and the page order.
     */
    private List<CategoryModel> mCategorys;

    /**
     * Only ever appended to and never cleared; loadCategorys is its only writer and runs from
     * onInit.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    void initNav() {
        getBaseActivity().showNavBar("PS做图教程", false);
        getBaseActivity().getNavBar().hideShadow();
    }
    void loadCategorys() {
        appContext.openLoading();
        articleManager.loadCategories("27", new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // The overlay opened before the request is closed on every outcome, before the
                // result is inspected.
                appContext.closeLoading();
                if (result.isSuccess()) {
                    // Tabs are built only when the result is both successful and persisted; a
                    // successful but non-persisted result leaves the pager empty and shows no
                    // message.
                    if (result.isPersist()) {
                        mCategorys = result.getDataAs(List.class);
                        List<String> list = new ArrayList<>();
                        for (CategoryModel categoryModel: mCategorys) {
                            list.add(categoryModel.getName());
                            mFragments.add(CategoryListFragment.instance(categoryModel.getId()));
                        }

                        // Titles and fragments are parallel lists, so title i names page i; the 0
                        // selects the first page.
                        vpMain.toView(MFragmentScrollable.class).setupFragments(mFragments, list, 0);
                        // The strip is attached only after the pager has its fragments, so it is
                        // built from the pages just set up.
                        tlMain.toView(SlidingTabLayout.class).setViewPager(vpMain.toView(ViewPager.class));
                    }
                } else {
                    appContext.toast(result.getMessage());
                }
            }
        });
    }

    @Override
    public void onInit(ViewElement element) {
        // The manager must exist before loadCategorys runs, because the request goes through it.
        articleManager = VideoViewRecorder.create(appContext);
        loadCategorys();
        initNav();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_category;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        initNav();
    }
}
