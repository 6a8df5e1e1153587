/*
 * Screen with the "视频课程" navigation bar whose body is a LessonListFragment placed in the
 * R.id.fl_main container of activity_lesson_list.
 */
package com.mimevan.excel.app.activity.main;

import androidx.fragment.app.FragmentTransaction;

import com.mimevan.excel.R;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.base.BaseActivity;
import com.mimevan.excel.app.fragment.main.LessonListFragment;

public class LessonListActivity extends AppBaseActivity {
    /**
     * Starts the screen through the caller's animated start helper, so any caller needs a
     * BaseActivity to open it.
     */
    public static void open(BaseActivity activity){
        activity.startActivityAnimate(LessonListActivity.class);
    }

    @Override
    protected void onInit() {
        showNavBar("视频课程",true);
        //显示listFragment
        FragmentTransaction supportFragmentManager=appContext.supportFragmentManager().beginTransaction();
        // replace removes any fragment already in fl_main, so running this again swaps the list
        // instead of stacking a second copy.
        supportFragmentManager.replace(R.id.fl_main,new LessonListFragment());
        supportFragmentManager.commit();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_lesson_list;
    }
}
