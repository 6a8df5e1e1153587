/*
 * A lesson tab whose content view can be reloaded by pulling down on its refresh container. onInit
 * sets the host's nav bar, records an entry event, configures the pull-to-refresh behaviour and
 * does the first content load. onUserVisible only restores the nav bar.
 */
package com.mimevan.excel.app.fragment.main;

import com.andview.refreshview.XRefreshView;
import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.fragment.base.BaseLazyFragment;
import com.mimevan.excel.app.view.main.JPHeaderView;
import com.mimevan.excel.app.view.ui.HomeContentView;
import com.mimevan.excel.manager.app.AppStatManager;

import max.main.ViewElement;
import max.main.android.widget.refresh.MRefreshLayout;

import max.main.util.AsyncTaskRunner;
import com.mimevan.excel.app.view.main.JPHeaderView;

public class HomeTabLessonFragment extends BaseLazyFragment {
    Element content;
    Element rl_main;

    void initNav() {
        getBaseActivity().showNavBar("课程", false);
        getBaseActivity().getNavBar().hideRightText();
        getBaseActivity().getNavBar().setRightIcon(0);
    }

    @Override
    public void onInit(ViewElement intent) {
        initNav();

        AppStatManager.create(appContext).recordEvent("1013", "用户进入选课");

        XRefreshView xRefreshView = rl_main.toView(XRefreshView.class);
        xRefreshView.setCustomHeaderView(new JPHeaderView(appContext.getContext()));
        xRefreshView.setPinnedContent(true);
        xRefreshView.setPinnedTime(500);
        // Only pull-down refresh is enabled; pull-up loading is switched off.
        xRefreshView.setEnableScrollPullUp(false);
        xRefreshView.setEnableScrollPullDown(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // A pull reloads the content with false, while the first load in onInit passes
                // true. The indicator is stopped after a fixed 500 ms delay, not when the reload
                // finishes.
                content.toView(HomeContentView.class).reload(false);
                appContext.util().async().delay(500L, new AsyncTaskRunner.DataLoadCallback() {
                    @Override
                    public void onFinish() {
                        rl_main.refreshStop();
                    }
                });
            }
        });
        content.toView(HomeContentView.class).reload(true);

        // The same refresh container is also used as an MRefreshLayout and given a second
        // JPHeaderView.
        rl_main.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(appContext.getContext()));
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_hometab_lesson;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
    }
}
