/*
 * Lists locally saved collection records. onInit reads them once through CollectionModel.get(),
 * chooses between the empty-state label and the list, and then attaches a
 * LocalCollectionListAdapter with a vertical LinearLayoutManager to the list element.
 */
package com.mimevan.excel.app.activity.main;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.adapter.main.LocalCollectionListAdapter;
import com.mimevan.excel.model.realm.CollectionModel;

import java.util.List;

public class LocalCollectionActivity extends AppBaseActivity {

    @Override
    protected int onLayout() {
        return R.layout.activity_local_collection;
    }

    Element tvEmpty;
    Element rvMain;
    LocalCollectionListAdapter mAdapter;

    @Override
    protected void onInit() {
        showNavBar("收藏", true);

        List<CollectionModel> collectionModels = CollectionModel.get();

        // A null or empty result shows only the empty label. The adapter is still built and given
        // that same list below, so it must cope with null or empty data.
        if(collectionModels == null || collectionModels.size() == 0) {
            tvEmpty.visible(View.VISIBLE);
            rvMain.visible(View.GONE);
        }else {
            tvEmpty.visible(View.GONE);
            rvMain.visible(View.VISIBLE);
        }

        mAdapter = new LocalCollectionListAdapter(appContext);
        mAdapter.setDataSource(collectionModels);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvMain.toRecycleView().setLayoutManager(layoutManager);
        rvMain.toRecycleView().setAdapter(mAdapter);
    }
}
