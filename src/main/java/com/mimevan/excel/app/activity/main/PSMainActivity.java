/*
 * Builds a tabbed, swipeable set of tutorial categories. onInit creates a VideoViewRecorder, shows
 * the nav bar and loads the categories under id "27" behind a loading dialog. On a successful
 * result that is also marked persist, each category contributes one tab title and one fragment in
 * the same order: LessonListFragment for category 17, a CategoryListFragment for that id
 * otherwise. The pager is then filled and the sliding tab bar attached to it. getLeftFragment
 * supplies a MyFragment and keeps a reference to it.
 */
package com.mimevan.excel.app.activity.main;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.mimevan.excel.R;
import app.account.VideoViewRecorder;
import com.mimevan.excel.manager.base.ApiResult;
import callback.ResultCallback;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.base.BaseActivity;
import com.mimevan.excel.app.fragment.main.CategoryListFragment;
import com.mimevan.excel.app.fragment.main.LessonListFragment;
import com.mimevan.excel.app.fragment.main.MyFragment;
import com.mimevan.excel.model.response.CategoryModel;

import java.util.ArrayList;
import java.util.List;

import max.main.AppContext;
import max.main.android.widget.MFragmentScrollable;

public class PSMainActivity extends AppBaseActivity {


    public static void open(AppContext $) {
        $.getActivity(BaseActivity.class).startActivityAnimate(PSMainActivity.class);
    }


    Element tlMain;
    Element vpMain;

    private List<CategoryModel> mCategorys;
    /**
     * Filled in step with the titles list, so fragment i always belongs to tab title i.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    MyFragment myFragment;

    VideoViewRecorder articleManager;

    @Override
    public Fragment getLeftFragment() {
        myFragment = new MyFragment();
        return myFragment;
    }

    @Override
    protected void onInit() {

        articleManager = VideoViewRecorder.create(appContext);

        showNavBar("PS教程",true);

        loadCategorys();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_ps_main;
    }


    void loadCategorys() {
        appContext.openLoading();
        articleManager.loadCategories("27", new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                appContext.closeLoading();
                if (result.isSuccess()) {

                    // A successful result not marked persist builds no tabs and shows no message.
                    if (result.isPersist()) {
                        mCategorys = result.getDataAs(List.class);
                        List<String> titles = new ArrayList<>();

                        for(CategoryModel categoryModel:mCategorys) {
                            titles.add(categoryModel.getName());
                            // The category with id 17 gets the dedicated lesson list; every other
                            // id gets a generic list for that id.
                            if (categoryModel.getId() == Integer.parseInt("17")) {//课程
                                mFragments.add(new LessonListFragment());
                            } else {
                                mFragments.add(CategoryListFragment.instance(categoryModel.getId()));
                            }
                        }

                        // The pager receives fragments and titles with page 0 selected, then the
                        // tab bar is bound to that same pager view.
                        vpMain.toView(MFragmentScrollable.class).setupFragments(mFragments, titles, 0);
                        tlMain.toView(SlidingTabLayout.class).setViewPager(vpMain.toView(ViewPager.class));

                    }
                } else {
                    // Only a failed result is reported to the user, as a toast with the server
                    // message.
                    appContext.toast(result.getMessage());
                }

            }

        });
    }
}
