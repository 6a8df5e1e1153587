/*
 * Hosts a LessonOutlineFragment as a child in fl_list_main and forwards the lesson model to it.
 * The model is stored so that one set before onInit is applied once the child has been created.
 */
package com.mimevan.excel.main.fragment;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;

import com.mimevan.excel.R;
import com.mimevan.excel.model.response.LessonModel;

import m.query.main.MQElement;

public class WeLessonListFragment extends BaseFragment {

    LessonOutlineFragment lessonOutlineFragment;
    LessonModel lessonModel;

    /**
     * Refreshes the child's session list in place. It does nothing if onInit has not run yet or
     * the child has no adapter.
     */
    public void notifyUpdateData() {
        if (lessonOutlineFragment != null) {
            RecyclerView.Adapter adapter = lessonOutlineFragment.getSessionAdapter();
            if(adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onInit(MQElement element) {
        lessonOutlineFragment = new LessonOutlineFragment();

        FragmentTransaction fragmentManager = getChildFragmentManager().beginTransaction();
        fragmentManager.j(R.id.fl_list_main, lessonOutlineFragment);
        fragmentManager.e();

        if(lessonModel != null) {
            setLesson(lessonModel);
        }
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_welesson_list;
    }

    public void setLesson(LessonModel lessonModel) {
        // Stored first so that onInit can replay it.
        this.lessonModel = lessonModel;
        if(lessonOutlineFragment != null) {
            lessonOutlineFragment.setLesson(lessonModel);
        }
    }
}
