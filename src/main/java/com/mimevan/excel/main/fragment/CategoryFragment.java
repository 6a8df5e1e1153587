package com.mimevan.excel.main.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.mimevan.excel.R;
import com.mimevan.excel.business.AppServices;
import com.mimevan.excel.business.manager.article.ArticleManager;
import com.mimevan.excel.business.result.ApiResult;
import com.mimevan.excel.business.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.CategoryModel;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQFragmentScrollable;

/**
 * Loads the categories and builds one CategoryListFragment tab per category in the view pager.
 */
public class CategoryFragment extends BaseTabFragment {

    ArticleManager articleManager;

    @MQBindElement(R.id.tl_main)
    ProElement tlMain;

    @MQBindElement(R.id.vp_main)
    ProElement vpMain;

    MyFragment myFragment;
    private List<CategoryModel> mCategorys;

    /**
     * This list is only ever appended to. loadCategorys runs once, from onInit.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    void initNav() {
        // The nav bar belongs to the host activity and other tabs change it, so it is set again
        // each time this tab becomes visible.
        getBaseActivity().showNavBar("PS做图教程", false);
        getBaseActivity().getNavBar().hideShadow();
    }
    void loadCategorys() {
        $.openLoading();
        articleManager.loadCategories("27", new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                $.closeLoading();
                if (result.isSuccess()) {
                    // A successful result without data leaves the pager empty and shows no
                    // message.
                    if (result.hasData()) {
                        mCategorys = result.getData(List.class);
                        List<String> list = new ArrayList<>();
                        for (CategoryModel categoryModel: mCategorys) {
                            list.add(categoryModel.getName());
                            mFragments.add(CategoryListFragment.instance(categoryModel.getId()));
                        }

                        // Titles and fragments are paired by index, and page 0 is selected first.
                        // The tab layout is attached only after the pager has its fragments.
                        vpMain.toView(MQFragmentScrollable.class).setFragments(mFragments, list, 0);
                        tlMain.toView(SlidingTabLayout.class).setViewPager(vpMain.toView(ViewPager.class));
                    }
                } else {
                    $.toast(result.getMessage());
                }
            }
        });
    }

    @Override
    public void onInit(MQElement element) {
        articleManager = AppServices.instance($).getArticleManager();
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
