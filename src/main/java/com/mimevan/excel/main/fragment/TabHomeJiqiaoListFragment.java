/*
 * Loads a fixed set of article categories and shows one CategoryListFragment per category in a
 * swipeable pager with a sliding tab strip. onInit fetches the ArticleManager and then requests
 * the categories under a loading indicator. On success each category adds its name to the titles
 * and its fragment to mFragments in the same order, so tab i matches page i. The nav bar title and
 * hidden shadow are applied on init and each time the fragment becomes visible.
 */
package com.mimevan.excel.main.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.core.service.article.ArticleManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.CategoryModel;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.widget.base.MQFragmentScrollable;

public class TabHomeJiqiaoListFragment extends BaseTabFragment {

    @MQBindElement(R.id.tl_jiqiao_main)
    ProElement tl_jiqiao_main;

    @MQBindElement(R.id.vp_jiqiao_main)
    ProElement vp_jiqiao_main;

    private List<CategoryModel> mCategorys;

    /**
     * Only appended to, in step with the title list built in loadCategorys.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    public int onLayout() {
        return R.layout.fragment_home_jiqiao_list;
    }

    ArticleManager articleManager;

    @Override
    public void onInit(MQElement element) {
        // Must be set before loadCategorys, which calls it straight away.
        articleManager = AppServices.instance(this.$).getArticleManager();

        loadCategorys();
        initNav();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        initNav();
    }

    void initNav(){
        getBaseActivity().showNavBar("小技巧", false);
        getBaseActivity().getNavBar().hideShadow();
    }

    void loadCategorys() {
        $.openLoading();
        articleManager.loadCategories("157,67,87", new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                // Closed before the result is checked, so the indicator goes away on both success
                // and failure.
                $.closeLoading();
                if (apiResult.isSuccess()) {
                    // A successful result without data builds no tabs and shows no message.
                    if (apiResult.hasData()) {
                        mCategorys = apiResult.getData(List.class);

                        List<String> titles = new ArrayList<>();
                        for (CategoryModel categoryModel : mCategorys) {
                            titles.add(categoryModel.getName());

                            Fragment fragment = CategoryListFragment.instance(categoryModel.getId(), true);
                            mFragments.add(fragment);
                        }

                        // The pager gets its fragments and titles, starting at page 0, before the
                        // tab strip is attached to it, so the strip finds its pages when it binds.
                        vp_jiqiao_main.toView(MQFragmentScrollable.class).setFragments(mFragments, titles, 0);
                        tl_jiqiao_main.toView(SlidingTabLayout.class).setViewPager(vp_jiqiao_main.toView(ViewPager.class));

                    }
                } else {
                    // On failure the server's message is shown as a toast.
                    $.toast(apiResult.getMessage());
                }

            }
        });
    }
}
