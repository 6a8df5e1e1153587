/*
 * Shows a titled list screen that hosts a CategoryListFragment in R.id.fl_main. open puts a string
 * id and a title in the Intent. onInit falls back to a default title when the title is empty and
 * parses the id to an int for the fragment.
 */
package com.mimevan.excel.app.activity.main;

import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.mimevan.excel.R;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.base.BaseActivity;
import com.mimevan.excel.app.fragment.main.CategoryListFragment;

public class JiqiaoListActivity extends AppBaseActivity {
    @Override
    protected void onInit() {

        String title = getIntent().getStringExtra("title");

        showNavBar(appContext.util().str().isEmpty(title) ? "列表" : title, true);

        // The id must be a decimal integer string: a missing or non-numeric extra makes parseInt
        // throw NumberFormatException during onInit.
        CategoryListFragment fragment = CategoryListFragment.instance(Integer.parseInt(getIntent().getStringExtra("id")), true);

        fragment.setLazyLoading(false);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_main, fragment);
        transaction.commit();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_jiqiao_list;
    }

    public static void open(String id, String title) {
        Intent intent = new Intent(AppBaseActivity.curr_max.getContext(), JiqiaoListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        AppBaseActivity.curr_max.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }
}
