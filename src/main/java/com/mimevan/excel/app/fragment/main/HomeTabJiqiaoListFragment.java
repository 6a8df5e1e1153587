/*
 * Loads a set of article categories and shows each one as a tab backed by its own
 * CategoryListFragment. onInit first creates the recorder used for the request, then calls
 * loadCategorys. That method fetches the categories behind a loading dialog and, on success, fills
 * the view pager and links the sliding tab strip to it.
 */
package com.mimevan.excel.app.fragment.main;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.account.VideoViewRecorder;
import callback.ResultCallback;
import com.mimevan.excel.model.response.CategoryModel;

import com.flyco.tablayout.SlidingTabLayout;
import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.fragment.base.BaseLazyFragment;
import com.mimevan.excel.manager.base.ApiResult;

import java.util.ArrayList;
import java.util.List;

import max.main.ViewElement;
import max.main.android.widget.MFragmentScrollable;

/**
 * 小技巧 入口
 */
public class HomeTabJiqiaoListFragment extends BaseLazyFragment {

    Element tl_jiqiao_main;
    Element vp_jiqiao_main;

    VideoViewRecorder articleManager;

    private List<CategoryModel> mCategorys;
    /**
     * Filled on a successful load and handed to the pager; entries are appended to it, not
     * replaced.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    void initNav() {
        getBaseActivity().showNavBar("小技巧", false);
        getBaseActivity().getNavBar().hideRight();
    }

    void loadCategorys() {
        //load categories
        appContext.openLoading();
        articleManager.loadCategories("157,67,87", new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                appContext.closeLoading();
                if(result.isSuccess()) {
                    // Tabs are built only when the result is both successful and persisted; a
                    // successful result that is not persisted changes nothing and shows no
                    // message.
                    if(result.isPersist()) {
                        mCategorys = result.getDataAs(List.class);
                        List<String> titles = new ArrayList<>();
                        int index = 0;
                        for(CategoryModel item: mCategorys) {
                            titles.add(item.getName());
                            CategoryListFragment fragment = CategoryListFragment.instance(item.getId(), true);
                            // Only the first category's fragment has lazy loading turned off, so
                            // with three categories the first loads at once while the second and
                            // third stay lazy; index is incremented on every pass.
                            if(index++ == 0) fragment.setLazyLoading(false);
                            mFragments.add(fragment);
                        }

                        vp_jiqiao_main.toView(MFragmentScrollable.class).setupFragments(mFragments, titles, 0);
                        // The tab strip is linked only after the pager holds its fragments and
                        // titles, because SlidingTabLayout builds its tabs from the pager's
                        // adapter.
                        tl_jiqiao_main.toView(SlidingTabLayout.class).setViewPager(vp_jiqiao_main.toView(ViewPager.class));
                    }
                } else {
                    appContext.toast(result.getMessage());
                }
            }
        });
    }

    @Override
    public void onInit(ViewElement intent) {
        articleManager = VideoViewRecorder.create(appContext);
        loadCategorys();

        initNav();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_home_jiqiao_list;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
    }
}
