/*
 * Shows the list of workbook histories in a recycler view, with a banner, an empty-state label and
 * an edit mode for selecting, deleting and sharing entries. onInit creates the managers and then
 * calls load, which also runs each time the fragment becomes visible again, so the list is re-read
 * from the history manager on every return. The adapter is created once and reused; each load
 * replaces its data and registers its listeners and button handlers again. Edit mode is kept by
 * the adapter, and its callback shows or hides the bottom action bar.
 */
package com.mimevan.excel.app.fragment.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.account.ShareManager;
import app.excel.sheet.WorkBookHistory;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.CloudHistoryActivity;
import com.mimevan.excel.app.activity.main.SpreadEditActivity;
import com.mimevan.excel.app.activity.main.SpreadImportActivity;
import com.mimevan.excel.app.adapter.main.CloudHistoryAdapter;
import com.mimevan.excel.app.fragment.base.BaseFragment;
import com.mimevan.excel.app.view.ui.HomeBannerView;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.main.ui.RecognitionTableActivityHelper;

import excel.util.ExcelShareManager;
import excel.util.WorkBookHistoryManager;

import java.util.List;

import max.main.ViewElement;
import max.main.android.opt.RecyclerAdapter;

public class CloudHistoryFragment extends BaseFragment {
    Element rv_main;
    CloudHistoryAdapter cloudHistoryAdapter;
    ShareManager shareManager;
    WorkBookHistoryManager excelHistoryManager;
    ExcelShareManager excelShareManager;
    Element tv_nodata;
    Element rl_content;
    Element ll_edit_action;
    Element ll_edit_action_cancel;
    Element ll_edit_action_delete;
    Element ll_edit_action_share;
    Element btn_create;
    Element btn_open;
    Element btn_ocr_table;
    Element banner;

    /**
     * Returns null until load has run for the first time.
     */
    public CloudHistoryAdapter getExcelHistoryAdapter() {
        return cloudHistoryAdapter;
    }

    public void load() {
        banner.visible(View.VISIBLE);
        //load banner
        int height = (int)(appContext.displaySize().getWidth() / 1080f * 160);
        banner.toView(HomeBannerView.class).load(height, false);

        // The adapter and the layout manager are set up only on the first call; later calls reuse
        // the same adapter, so only its data changes.
        if(cloudHistoryAdapter == null) {
            cloudHistoryAdapter = new CloudHistoryAdapter(appContext);
            rv_main.toRecycleView().setLayoutManager(new LinearLayoutManager(appContext.getContext()));
        }

        final List<WorkBookHistory> list = excelHistoryManager.listHistories();
        // A null or empty history list shows the empty-state label and hides the content area; a
        // list with at least one entry does the reverse.
        if(list != null && list.size() > 0) {
            tv_nodata.visible(View.GONE);
            rl_content.visible(View.VISIBLE);
        } else {
            tv_nodata.visible(View.VISIBLE);
            rl_content.visible(View.GONE);
        }
        cloudHistoryAdapter.setDataSource(list);

        rv_main.toRecycleView().setAdapter(cloudHistoryAdapter);

        cloudHistoryAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<WorkBookHistory>() {
            @Override
            public void onItemClick(int position, WorkBookHistory item) {
                // In edit mode a tap toggles the item's checked state instead of opening it;
                // otherwise cloud entries open by their cloud name and local ones by their file
                // path.
                if(cloudHistoryAdapter.isEditMode()) {
                    cloudHistoryAdapter.actionChecked(item);
                } else {
                    AppStatManager.create(appContext).recordEvent("4006", "打开历史表格");
                    if(item.getCloud()) {
                        final String cloudId = item.getCloudName();
                        SpreadEditActivity.openCloudId(appContext, cloudId);
                    } else {
                        SpreadEditActivity.open(appContext, item.getPath());
                    }
                }
            }
        });

        cloudHistoryAdapter.setOnItemLongClickListener(new RecyclerAdapter.OnItemLongClickListener<WorkBookHistory>() {
            @Override
            public boolean onItemLongClick(int position, WorkBookHistory item) {
                // A long press enters edit mode with the pressed item already checked, and
                // returning true reports the press as handled.
                cloudHistoryAdapter.setEditMode(true);
                cloudHistoryAdapter.setChecked(item, true);
                return true;
            }
        });

        cloudHistoryAdapter.setOnSetEditModeListener(new CloudHistoryAdapter.OnSetEditModeListener() {
            @Override
            public void onSetEditMode(boolean editMode) {
                if(editMode) {
                    // The nav bar text is changed only when the host is a CloudHistoryActivity; in
                    // any other host only the action bar is toggled.
                    if(appContext.getActivity() instanceof CloudHistoryActivity) {
                        appContext.getActivity(CloudHistoryActivity.class).getNavBar().setRightText("全选");
                    }
                    ll_edit_action.visible(View.VISIBLE);
                } else {
                    if(appContext.getActivity() instanceof CloudHistoryActivity) {
                        appContext.getActivity(CloudHistoryActivity.class).getNavBar().setRightText("编辑");
                    }
                    ll_edit_action.visible(View.GONE);
                }
            }
        });

        cloudHistoryAdapter.setOnClearFinishListener(new CloudHistoryAdapter.OnClearFinishListener() {
            @Override
            public void onClearFinish(int count) {
                // Only a count of zero after clearing switches back to the empty-state view; a
                // non-zero count leaves the list visible.
                if(count == 0) {
                    tv_nodata.visible(View.VISIBLE);
                    rl_content.visible(View.GONE);
                }
            }
        });

        //-----------------底部按钮开始--------------------
        //取消
        ll_edit_action_cancel.click(element -> {
            // The selection is cleared as well as edit mode being turned off, so the next long
            // press starts from an empty selection.
            cloudHistoryAdapter.clearChecked();
            cloudHistoryAdapter.setEditMode(false);
        });

        //删除
        ll_edit_action_delete.click(element -> {
            cloudHistoryAdapter.clearFiles();
        });

        //分享
        ll_edit_action_share.click(element -> {
            cloudHistoryAdapter.shareFile();
        });
        //-----------------底部按钮结束--------------------

        btn_create.click(element -> {
            AppStatManager.create(appContext).recordEvent("4000", "点击新建表格");
            SpreadEditActivity.open(appContext);
        });

        btn_open.click(element -> {
            AppStatManager.create(appContext).recordEvent("4001", "点击本地表格");
            SpreadImportActivity.open();
        });

        btn_ocr_table.click(element -> {
            RecognitionTableActivityHelper.create2(getBaseActivity()).recognizeTable();
        });
    }

    @Override
    public int getLazyLoadingLayout() {
        return 0;
    }

    @Override
    public void onInit(ViewElement intent) {
        // The history manager has to exist before load runs, because load reads the list from it.
        shareManager = ShareManager.create(appContext);
        excelHistoryManager = WorkBookHistoryManager.create(appContext);
        excelShareManager = ExcelShareManager.newInstance(appContext);
        load();
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_cloud_history;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        load();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // Edit mode is switched off whenever the fragment is hidden; the adapter exists by this
        // point because onInit has already run load.
        cloudHistoryAdapter.setEditMode(false);
    }
}
