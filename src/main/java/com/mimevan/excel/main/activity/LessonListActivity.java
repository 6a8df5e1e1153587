package com.mimevan.excel.main.activity;

import android.support.v4.app.FragmentTransaction;

import com.mimevan.excel.R;
import com.mimevan.excel.main.fragment.LessonListFragment;

/**
 * Shows the nav bar titled 视频课程 and puts a new LessonListFragment into fl_main. A fresh fragment
 * instance is made on each onInit.
 */
public class LessonListActivity extends BaseMainActivity {
    public static void open(BaseActivity activity){
        activity.startActivityAnimate(LessonListActivity.class);
    }

    @Override
    protected void onInit() {
        showNavBar("视频课程",true);
        //显示listFragment
        FragmentTransaction supportFragmentManager=$.supportFragmentManager().a();
        supportFragmentManager.j(R.id.fl_main,new LessonListFragment());
        supportFragmentManager.e();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_lesson_list;
    }
}
