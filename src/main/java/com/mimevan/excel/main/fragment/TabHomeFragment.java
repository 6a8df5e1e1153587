/*
 * Sets up the course tab: it titles the activity's nav bar, logs an entry event, configures
 * rl_main as a refresh container that only allows pull-down, and loads the HomeContentView held in
 * content. The content and rl_main fields are filled by TabHomeFragment$MQBinder from the ids in
 * their annotations.
 */
package com.mimevan.excel.main.fragment;

import com.andview.refreshview.XRefreshView;
import com.mimevan.excel.R;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.view.HomeContentView;
import com.mimevan.excel.main.widget.JPHeaderView;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.utils.ThreadUtils;
import m.query.widget.refresh.MQRefreshLayout;
import m.query.widget.refresh.MQRefreshViewHeader;

public class TabHomeFragment extends BaseFragment {

    // 声明需要绑定的组件
    @MQBindElement(R.id.content)
    ProElement content;

    @MQBindElement(R.id.rl_main)
    ProElement rl_main;


    // 主要动作：
    // 注入服务
    // 显示导航
    // 绑定事件
    @Override
    public void onInit(final MQElement element) {

        initNav();  // 显示标题

        // 记录用户进入课程
        AppServices.instance($).statisticsManager().logEvent("1013", "用户进入选课");

        // 通过MQElement获取rl_main的XRefreshView
        XRefreshView rl_main_refresh = rl_main.toView(XRefreshView.class);
        // 设置顶部刷新的View对象
        rl_main_refresh.setCustomHeaderView(new MQRefreshViewHeader($.getContext()));
        // Content stays pinned while refreshing, with a pinned time of 500 ms.
        rl_main_refresh.setPinnedContent(true);
        rl_main_refresh.setPinnedTime(500);
        // 只允许下拉刷新，不允许上拉加载
        rl_main_refresh.setEnableScrollPullUp(false);
        rl_main_refresh.setEnableScrollPullDown(true);

        // 下拉刷新监听
        rl_main_refresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                content.toView(HomeContentView.class).reload(false);
                $.util().thread().delayed(500, new ThreadUtils.MQThreadDelayedListener() {
                    @Override
                    public void onFinish() {
                        rl_main.refreshStop();
                    }
                });
            }
        });

        // 刷新数据
        content.toView(HomeContentView.class).reload(true);

        // A second custom header, JPHeaderView, is set on the same rl_main viewed as an
        // MQRefreshLayout; this happens after the XRefreshView header is set and after the first
        // reload has started.
        rl_main.toView(MQRefreshLayout.class).setCustomHeaderView(new JPHeaderView($.getContext()));
    }


    // 布局
    @Override
    public int onLayout() {
        return R.layout.fragment_tab_home;
    }

    // 导航，标题显示
    void initNav() {
        getBaseActivity().showNavBar("课程", false);
        getBaseActivity().getNavBar().showShadow();
        getBaseActivity().getNavBar().setRightIcon(0);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        initNav();  // 显示标题
    }
}
