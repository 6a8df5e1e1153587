package com.mimevan.excel.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.adapter.LocalCollectionListAdapter;
import com.mimevan.excel.model.realm.CollectionModel;

import java.util.List;

import m.query.annotation.MQBindElement;

/**
 * Shows the collections stored on the device.
 */
public class LocalCollectionActivity extends BaseMainActivity {

    @Override
    protected int onLayout() {
        return R.layout.activity_local_collection;
    }

    @MQBindElement(R.id.tv_empty)
    ProElement tvEmpty;
    @MQBindElement(R.id.rv_main)
    ProElement rvMain;
    LocalCollectionListAdapter mAdapter;

    @Override
    protected void onInit() {
        showNavBar("收藏", true);

        List<CollectionModel> collectionModels = CollectionModel.get();

        // A null or empty list shows tv_empty and hides the list. The adapter is still made and
        // attached in both cases, with that list as its data.
        if(collectionModels == null || collectionModels.size() == 0) {
            tvEmpty.visible(View.VISIBLE);
            rvMain.visible(View.GONE);
        }else {
            tvEmpty.visible(View.GONE);
            rvMain.visible(View.VISIBLE);
        }

        mAdapter = new LocalCollectionListAdapter($);
        mAdapter.setDataSource(collectionModels);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvMain.toRecycleView().setLayoutManager(layoutManager);
        rvMain.toRecycleView().setAdapter(mAdapter);
    }
}
