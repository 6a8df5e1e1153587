/*
 * Hosts a LessonDetailFragment inside R.id.fl_main and passes lessons to it. setLesson stores the
 * lesson even before the child exists, and onInit forwards the stored lesson after adding the
 * child, so calls made before or after onInit both reach it.
 */
package com.mimevan.excel.app.fragment.main;

import androidx.fragment.app.FragmentTransaction;

import com.mimevan.excel.R;
import com.mimevan.excel.app.fragment.base.BaseFragment;
import com.mimevan.excel.model.response.LessonModel;

import max.main.ViewElement;

public class WeLessonDetailFragment extends BaseFragment {
    LessonModel lessonModel;
    LessonDetailFragment lessonDetailFragment;

    @Override
    public int getLazyLoadingLayout() {
        return 0;
    }

    @Override
    public void onInit(ViewElement $) {
        lessonDetailFragment = new LessonDetailFragment();

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_main, lessonDetailFragment);
        transaction.commit();

        if(lessonModel != null) {
            setLesson(lessonModel);
        }
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_welesson_detail;
    }

    public void setLesson(LessonModel lessonModel) {
        this.lessonModel = lessonModel;

        // Before onInit the child is null, so the lesson is only kept.
        if(lessonDetailFragment == null)
            return;

        lessonDetailFragment.showImage();
        lessonDetailFragment.setLesson(lessonModel);
    }
}
