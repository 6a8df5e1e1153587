/*
 * Hosts a CategoryListFragment for one category, titled by the caller. open() passes the id and
 * title as string extras. onInit parses the id to an int and places the fragment in fl_main.
 */
package com.mimevan.excel.main.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.mimevan.excel.R;
import com.mimevan.excel.main.fragment.CategoryListFragment;

import m.query.main.MQManager;

public class JiqiaoListActivity extends BaseMainActivity {

    @Override
    protected int onLayout() {
        return R.layout.activity_jiqiao_list;
    }

    @Override
    protected void onInit() {
        String title = getIntent().getStringExtra("title");
        // A null or blank title falls back to the default list title.
        showNavBar($.util().str().isBlank(title) ? "列表" : title, true);

        // The id extra must be a decimal integer string; Integer.parseInt throws
        // NumberFormatException for null or non-numeric text.
        CategoryListFragment fragment = CategoryListFragment.instance(Integer.parseInt(getIntent().getStringExtra("id")), true);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.j(R.id.fl_main, fragment);
        ft.e();
    }

    public static void open(MQManager $main, String id, String title) {
        Intent intent = new Intent($main.getContext(), JiqiaoListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);

        $main.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }
}
