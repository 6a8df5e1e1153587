/*
 * Hosts a LessonOutlineFragment as a child fragment and passes a LessonModel on to it, so a lesson
 * can be set before or after the view is initialised. setLesson always stores the model. onInit
 * creates the child, places it in fl_list_main, then passes on any model stored earlier.
 * notifyUpdateData asks the child's session adapter to redraw.
 */
package com.mimevan.excel.app.fragment.main;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevan.excel.R;
import com.mimevan.excel.app.fragment.base.BaseFragment;
import com.mimevan.excel.model.response.LessonModel;

import max.main.ViewElement;

public class WeLessonListFragment extends BaseFragment {
    LessonModel lessonModel;
    LessonOutlineFragment lessonOutlineFragment;

    /**
     * Does nothing until onInit has created the child, and nothing while the child has no session
     * adapter yet.
     */
    public void notifyUpdateData() {
        if(lessonOutlineFragment != null) {
            RecyclerView.Adapter sessionAdapter = lessonOutlineFragment.getSessionAdapter();
            if(sessionAdapter != null) {
                sessionAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onInit(ViewElement $) {
        lessonOutlineFragment = new LessonOutlineFragment();
        lessonOutlineFragment.setLazyLoading(false);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_list_main, lessonOutlineFragment);
        fragmentTransaction.commit();

        // A lesson set before onInit was only stored, so it is forwarded now that the child
        // exists.
        if(lessonModel != null) {
            setLesson(lessonModel);
        }
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_welesson_list;
    }


    public void setLesson(LessonModel lessonModel) {
        this.lessonModel = lessonModel;

        if(lessonOutlineFragment != null) {
            lessonOutlineFragment.setLesson(lessonModel);
        }
    }
}
