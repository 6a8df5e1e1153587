/*
 * Hosts a CategoryListFragment for one category and type, with the navigation title, category and
 * type passed in through intent extras. open(type) always sends category "0" and no title, so in
 * that case the nav bar receives a null title.
 */
package com.mimevan.excel.app.activity.main;

import android.content.Intent;

import com.mimevan.excel.R;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.fragment.main.CategoryListFragment;

public class ArticleListActivity extends AppBaseActivity {
    public static void open( int type) {
        Intent intent = new Intent(curr_max.getContext(), ArticleListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("cate", "0");
        curr_max.getActivity(AppBaseActivity.class).startActivityAnimate(intent);
    }

    public static void open(String title,  int type, String cate) {
        Intent intent = new Intent(curr_max.getContext(), ArticleListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("cate",cate);
        intent.putExtra("title",title);
        curr_max.getActivity(AppBaseActivity.class).startActivityAnimate(intent);
    }


    @Override
    protected void onInit() {
        showNavBar(getNavTitle(), true);
        // cate must be an integer string, because a null or non-numeric value makes parseInt
        // throw. Lazy loading is turned off so the fragment loads at once.
        CategoryListFragment fragment = CategoryListFragment.instance(Integer.parseInt(getCate()),getType());
        fragment.setLazyLoading(false);
        appContext.replaceFragment(R.id.fl_main, fragment);
    }

    public String getCate(){
        return getIntent().getStringExtra("cate");
    }
    public String getNavTitle() {
        return getIntent().getStringExtra("title");
    }


    public int getType() {
        // Returns -1 when no type extra was given.
        return  getIntent().getIntExtra("type", -1);
    }


    @Override
    protected int onLayout() {
        return R.layout.activity_article_list;
    }
}
