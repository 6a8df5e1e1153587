package com.mimevan.excel.main.fragment;

import android.content.Intent;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.luck.picture.lib.config.a_2;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.h_2;
import com.mimevan.excel.R;
import com.mimevan.excel.business.result.ApiResult;
import com.mimevan.excel.business.result.callback.ResultCallback;
import com.mimevan.excel.business.service.ArticleService;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.CreatePostActivity;
import com.mimevan.excel.main.adapter.CreatorAdapter;
import com.mimevan.excel.main.widget.JPFooterView;
import com.mimevan.excel.main.widget.JPHeaderView;

import java.util.List;

import m.query.activity.MQActivity;
import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.manager.MQRefreshManager;
import m.query.widget.refresh.MQRefreshLayout;

/**
 * Two-column grid of creators. A camera button in the nav bar opens a picker, and the chosen media
 * is passed to CreatePostActivity.
 */
public class CommunityFragment extends BaseTabFragment {
    @MQBindElement(R.id.rv_list)
    ProElement rv_list;

    @MQBindElement(R.id.rl_main)
    ProElement rl_main;

    MQRefreshManager<CreatorAdapter> refreshManager;

    /**
     * Runs on init and each time the tab becomes visible, because the nav bar, its shadow and its
     * right button belong to the host activity and other tabs change them.
     */
    void initNav() {
        getBaseActivity().showNavBar("作品", false);
        getBaseActivity().getNavBar().showShadow();
        getBaseActivity().showNavBarRightButton(R.mipmap.nav_icon_camera, new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // open the picture picker; the picked media is handled in the activity result below
                h_2.b(CommunityFragment.this)
                        .g(a_2.o())
                        .e(4)
                        .k(2)
                        .a(true)
                        .f(true)
                        .i(false)
                        .l("/camera_image")
                        .c(false)
                        .g(true)
                        .h(100)
                        .b(60)
                        .d(188);

                // Registered on the host activity when clicked. Only a RESULT_OK result opens
                // CreatePostActivity; cancelled picks are ignored.
                getBaseActivity().setActivityResult(new MQActivity.MQOnActivityResult() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (resultCode == getBaseActivity().RESULT_OK) {
                            List<LocalMedia> result = h_2.e(data);
                            CreatePostActivity.open($, result);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onInit(MQElement element) {
        initNav();

        // Two spans, vertical orientation (1).
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, 1);
        rv_list.toMQRecycleView().setLayoutManager(layoutManager);
        refreshManager = $.createRefreshManager(CreatorAdapter.class, rv_list, 20, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onLoadMore(MQRefreshManager rm) {
                load(false, false);
            }

            @Override
            public void onRefresh(MQRefreshManager rm) {
                load(false, true);
            }
        }, new JPFooterView($.getContext()));

        rl_main.toView(MQRefreshLayout.class).setCustomHeaderView(new JPHeaderView($.getContext()));
        // Only this first load shows the loading dialog; refresh and load-more run without it.
        load(true, true);
    }

    void load(boolean loading, boolean refresh) {
        if (loading) {
            $.openLoading();
        }
        ArticleService.instance($).loadCreators(refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (loading) {
                    $.closeLoading();
                }

                if (result.isSuccess()) {
                    List list = result.getData(List.class);
                    refreshManager.loadData(refresh, list);
                } else {
                    // Unlike the other lists here, a failure also shows the server message.
                    refreshManager.error(refresh);
                    $.toast(result.getMessage());
                }
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_community;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
    }
}
