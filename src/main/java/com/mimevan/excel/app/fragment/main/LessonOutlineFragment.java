/*
 * Shows a lesson's session outline as a vertical RecyclerView list. The lesson can arrive through
 * setLesson before or after the view is bound. dataInViews acts only once both rvSession and
 * lessonModel are present, and onInit and setLesson both call it. The first run creates the
 * adapter and layout manager; later runs put the new sessions into the same adapter and notify it.
 * setLazyLoading(false) makes getLazyLoadingLayout return 0 instead of the base class's layout.
 */
package com.mimevan.excel.app.fragment.main;

import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.widget.HeaderScrollHelper;
import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.adapter.main.LessonSessionAdapter;
import com.mimevan.excel.app.fragment.base.BaseFragment;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.model.response.LessonModel;

import max.main.ViewElement;

public class LessonOutlineFragment extends BaseFragment implements HeaderScrollHelper.ScrollableContainer
{

    Element rvSession;

    boolean lazyLoading = true;

    @Override
    public int onLayout() {
        return R.layout.fragment_lesson_outline;
    }

    /**
     * Falls back to one lazily made empty ScrollView while rvSession is unbound, so the
     * header-scroll container always gets a view.
     */
    @Override
    public View getScrollableView() {
        if (rvSession != null) {
            return rvSession.toView();
        }
        if (scrollView == null) {
            scrollView = new ScrollView(appContext.getContext());
        }
        return scrollView;
    }

    @Override
    public int getLazyLoadingLayout() {
        if (lazyLoading) {
            return super.getLazyLoadingLayout();
        }
        return 0;
    }

    LessonModel lessonModel;
    LessonSessionAdapter sessionAdapter;

    ScrollView scrollView;

    @Override
    public void onInit(ViewElement savedInstanceState) {
        dataInViews();

        AppStatManager.create(appContext).recordEvent("101", "进入视频页面目录");
    }

    void dataInViews() {
        if (rvSession != null && lessonModel != null) {
            // The adapter is built only once, and only when both the view and the lesson exist.
            if (sessionAdapter == null) {
                sessionAdapter = new LessonSessionAdapter(appContext);
                sessionAdapter.setDataSource(lessonModel.getSessions());
                rvSession.toView(RecyclerView.class).setAdapter(sessionAdapter);
                rvSession.toView(RecyclerView.class).setNestedScrollingEnabled(false);

                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                rvSession.toRecycleView().setLayoutManager(manager);
            }
            else {
                sessionAdapter.setDataSource(lessonModel.getSessions());
                sessionAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setLazyLoading(boolean isSet) {
        lazyLoading = isSet;
    }

    /**
     * Returns null until dataInViews has run with both a bound list and a lesson.
     */
    public LessonSessionAdapter getSessionAdapter() {
        return sessionAdapter;
    }

    public void setLesson(LessonModel articleCategory) {
        this.lessonModel = articleCategory;

        dataInViews();

    }
}
