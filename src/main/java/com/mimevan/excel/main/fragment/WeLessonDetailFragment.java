/*
 * Hosts a LessonDetailFragment as a child in fl_main and forwards lessons to it. A lesson passed
 * to setLesson before onInit is kept and replayed once the child exists. After that, each
 * setLesson call goes straight to the child, with showImage called before the child's setLesson.
 */
package com.mimevan.excel.main.fragment;

import android.support.v4.app.FragmentTransaction;

import com.mimevan.excel.R;
import com.mimevan.excel.model.response.LessonModel;

import m.query.main.MQElement;

public class WeLessonDetailFragment extends BaseFragment {

    LessonDetailFragment lessonDetailFragment;
    LessonModel lessonModel;

    @Override
    public void onInit(MQElement element) {
        lessonDetailFragment = new LessonDetailFragment();

        FragmentTransaction fragmentManager = getChildFragmentManager().beginTransaction();
        fragmentManager.j(R.id.fl_main, lessonDetailFragment);
        fragmentManager.e();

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
        if(lessonDetailFragment != null) {
            lessonDetailFragment.showImage();
            lessonDetailFragment.setLesson(lessonModel);
        }
    }
}
