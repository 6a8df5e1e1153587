package com.mimevan.excel.main.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.manager.impl.ArticleManager;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.fragment.CategoryListFragment;
import com.mimevan.excel.main.fragment.LessonListFragment;
import com.mimevan.excel.main.fragment.MyFragment;
import com.mimevan.excel.model.response.CategoryModel;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.widget.base.MQFragmentScrollable;

/**
 * Category tabs over a ViewPager, built from the categories the server returns. It also has a
 * side-panel fragment.
 */
public class PSMainActivity extends BaseMainActivity {


    public static void open(MQManager $) {
        $.getActivity(BaseActivity.class).startActivityAnimate(PSMainActivity.class);
    }


    @MQBindElement(R.id.tl_main)
    ProElement tlMain;
    @MQBindElement(R.id.vp_main)
    ProElement vpMain;

    private List<CategoryModel> mCategorys;
    private List<Fragment> mFragments = new ArrayList<>();

    MyFragment myFragment;

    ArticleManager articleManager;

    @Override
    public Fragment getLeftFragment() {
        // A new MyFragment is made on each call, and the field keeps only the latest one.
        myFragment = new MyFragment();
        return myFragment;
    }

    @Override
    protected void onInit() {

        articleManager = AppServices.instance($).article();

        showNavBar("PS教程",true);

        loadCategorys();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_ps_main;
    }


    void loadCategorys() {
        $.openLoading();
        // The parent category id is passed as a string.
        articleManager.loadCategories("27", new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                $.closeLoading();
                if (result.isSuccess()) {

                    // A success with no data leaves the screen empty and shows no toast.
                    if (result.hasData()) {
                        mCategorys = result.getData(List.class);
                        List<String> titles = new ArrayList<>();

                        // Titles and fragments are added in the same loop, so index i of each
                        // refers to the same category.
                        for(CategoryModel categoryModel:mCategorys) {
                            titles.add(categoryModel.getName());
                            // Only the category whose id equals 17 gets the lesson list. Every
                            // other category gets a category list for its own id.
                            if (categoryModel.getId() == Integer.parseInt("17")) {//课程
                                mFragments.add(new LessonListFragment());
                            } else {
                                // mFragments is only appended to, so each call of loadCategorys
                                // would add another set of pages. It is called once, from onInit.
                                mFragments.add(CategoryListFragment.instance(categoryModel.getId()));
                            }
                        }

                        vpMain.toView(MQFragmentScrollable.class).setFragments(mFragments, titles, 0);
                        // The tab strip is attached after the pager has its fragments, so it picks
                        // up the titles. The first page, index 0, is selected.
                        tlMain.toView(SlidingTabLayout.class).setViewPager(vpMain.toView(ViewPager.class));

                    }
                } else {
                    $.toast(result.getMessage());
                }

            }

        });
    }
}
