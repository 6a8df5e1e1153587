/*
 * Shows articles of a fixed category as a vertical list and reloads them on init and each time the
 * tab becomes visible. On success load builds a new adapter from the returned list and sets it,
 * with a new linear layout manager, on rv_main. A failed load leaves whatever list was shown
 * before. The nav bar title and shadow are also set on init and on each visible.
 */
package com.mimevan.excel.main.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.adapter.ResourceListAdapter;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class TabResourceFragment extends BaseTabFragment {

    @MQBindElement(R.id.rv_main)
    ProElement rv_main;

    ResourceListAdapter resourceListAdapter;

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_resource;
    }

    @Override
    public void onInit(MQElement element) {
        load();

        initNav();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        initNav();

        load();
    }

    void initNav(){
        getBaseActivity().showNavBar("PPT资源", false);
        getBaseActivity().getNavBar().showShadow();
    }

    void load(){
        // The arguments are fixed, so every load asks for the same articles.
        AppServices.instance($).getArticleManager().loadArticles("153", "-1", 1,100, new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                if(apiResult.isSuccess()){
                    // Each successful load makes a fresh adapter and replaces the previous one, so
                    // the list shows only the latest result.
                    resourceListAdapter = new ResourceListAdapter($);
                    resourceListAdapter.setDataSource(apiResult.getData(List.class));
                    rv_main.toMQRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
                    rv_main.toMQRecycleView().setAdapter(resourceListAdapter);

                }
            }
        });
    }
}
