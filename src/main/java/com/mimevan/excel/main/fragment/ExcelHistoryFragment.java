/*
 * Shows the spreadsheet history records in a RecyclerView, with an empty-state view and a
 * multi-select edit mode whose action bar cancels, deletes or shares the checked rows. onInit
 * fetches the share and spreadsheet managers, then calls load. load runs again every time the tab
 * becomes visible, so the list is re-read from SpreadWorkBookHistoryModel.get() on each show. Edit
 * mode and the checked set live in the adapter. The fragment reacts through the adapter's
 * listeners by toggling its action bar and the host activity's nav bar text, and it turns edit
 * mode off whenever the tab is hidden.
 */
package com.mimevan.excel.main.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.CheckBox;

import com.mimevan.excel.R;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.service.api.ApiResult;
import com.mimevan.excel.service.api.callback.ResultCallback;
import com.mimevan.excel.service.platform.share.ShareManager;
import com.mimevan.excel.service.manager.SpreadSheetManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.ExcelEditAcivity;
import com.mimevan.excel.main.activity.ExcelHistoryActivity;
import com.mimevan.excel.main.adapter.ExcelHistoryAdapter;
import com.mimevan.excel.model.common.spreadsheet.SpreadWorkBookModel;
import com.mimevan.excel.model.realm.SpreadWorkBookHistoryModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class ExcelHistoryFragment extends BaseTabFragment {
    /**
     * ExcelHistoryFragment$MQBinder fills these view fields in bind and nulls them in unBind. They
     * are package-private so that the binder, in the same package, can write them.
     */
    @MQBindElement(R.id.rv_main)
    ProElement rv_main;
    @MQBindElement(R.id.tv_nodata)
    ProElement tv_nodata;
    @MQBindElement(R.id.rl_content)
    ProElement rl_content;

    @MQBindElement(R.id.ll_edit_action)
    ProElement ll_edit_action;
    @MQBindElement(R.id.ll_edit_action_cancel)
    ProElement ll_edit_action_cancel;
    @MQBindElement(R.id.ll_edit_action_delete)
    ProElement ll_edit_action_delete;
    @MQBindElement(R.id.ll_edit_action_share)
    ProElement ll_edit_action_share;

    /**
     * Created on the first load and reused afterwards, so the edit mode and checked rows it holds
     * outlive a reload.
     */
    ExcelHistoryAdapter excelHistoryAdapter;
    ShareManager shareManager;
    SpreadSheetManager spreadSheetManager;


    @Override
    public void onInit(MQElement savedInstanceState) {
        shareManager = AppServices.get($).getShareManager();
        spreadSheetManager = SpreadSheetManager.get($);
        load();
    }

    public ExcelHistoryAdapter getExcelHistoryAdapter() {
        return excelHistoryAdapter;
    }

    public void load() {
        // The adapter and its LinearLayoutManager are built only once. Later calls only swap the
        // data source and reattach the adapter.
        if(excelHistoryAdapter == null) {
            excelHistoryAdapter = new ExcelHistoryAdapter($);
            rv_main.toRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
        }

        // The query may return null. Null and an empty list both show tv_nodata and hide
        // rl_content.
        List<SpreadWorkBookHistoryModel> getAll = SpreadWorkBookHistoryModel.get();

        if(getAll != null && getAll.size() > 0) {
            tv_nodata.visible(View.GONE);
            rl_content.visible(View.VISIBLE);
        } else {
            tv_nodata.visible(View.VISIBLE);
            rl_content.visible(View.GONE);
        }

        excelHistoryAdapter.setDataSource(getAll);

        // The adapter is reattached, and every listener below is set again, on each load call, not
        // only on the first.
        rv_main.toRecycleView().setAdapter(excelHistoryAdapter);

        excelHistoryAdapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<SpreadWorkBookHistoryModel>() {
            @Override
            public void onItemClick(int i, SpreadWorkBookHistoryModel spreadWorkBookInfoModel) {
                // In edit mode a tap toggles the row's checked state instead of opening the
                // workbook.
                if(excelHistoryAdapter.isEditMode()) {
                    excelHistoryAdapter.actionChecked(spreadWorkBookInfoModel);
                } else {
                    AppServices.get($).getStatistics().event("4006", "打开历史表格");

                    SpreadWorkBookModel spreadWorkBookModel = spreadWorkBookInfoModel.toSpreadWorkBookModel();

                    // A cloud workbook opens by its cloud id. A local one opens by the path stored
                    // on the history record.
                    if(spreadWorkBookModel.isCloud()) {
                        String cloudId = spreadWorkBookModel.getCloudId();
                        ExcelEditAcivity.openCloudId($, cloudId);
                    } else {
                        ExcelEditAcivity.open($, spreadWorkBookInfoModel.getPath());
                    }
                }
            }
        });

        excelHistoryAdapter.setOnItemLongClickListener(new MQRecyclerViewAdapter.OnItemLongClickListener<SpreadWorkBookHistoryModel>() {
            @Override
            public boolean onItemLongClick(int i, SpreadWorkBookHistoryModel spreadWorkBookInfoModel) {
                // A long press enters edit mode and checks the pressed row at once, so the user
                // starts with one selection.
                excelHistoryAdapter.setEditMode(true);

                excelHistoryAdapter.setChecked(spreadWorkBookInfoModel, true);


                return false;
            }
        });

        excelHistoryAdapter.setOnSetEditModeListener(new ExcelHistoryAdapter.OnSetEditModeListener() {
            @Override
            public void onSetEditMode(boolean enable) {
                // true sets the nav bar right text to "全选" and shows the action bar; false
                // restores "编辑" and hides it. The nav bar is touched only when the host is an
                // ExcelHistoryActivity, while the action bar changes under any host.
                if(enable) {
                    if ($.getActivity() instanceof ExcelHistoryActivity) {
                        ($.getActivity(ExcelHistoryActivity.class)).getNavBar().setRightText("全选");
                    }

                    ll_edit_action.visible(View.VISIBLE);
                } else {
                    if ($.getActivity() instanceof ExcelHistoryActivity) {
                        ($.getActivity(ExcelHistoryActivity.class)).getNavBar().setRightText("编辑");
                    }

                    ll_edit_action.visible(View.GONE);
                }

            }
        });

        excelHistoryAdapter.setOnClearFinishListener(new ExcelHistoryAdapter.OnClearFinishListener() {
            @Override
            public void onClearFinish(int size) {
                // Only the empty case is handled here. A nonzero remaining count leaves the
                // current visibility unchanged.
                if(size == 0) {
                    tv_nodata.visible(View.VISIBLE);
                    rl_content.visible(View.GONE);
                }
            }
        });

        // The checks are cleared before edit mode is turned off, so no selection carries into the
        // next edit session.
        ll_edit_action_cancel.click((v)->{
            excelHistoryAdapter.clearChecked();
            excelHistoryAdapter.setEditMode(false);
        });

        ll_edit_action_delete.click((v)->{
            clearFiles();
        });

        ll_edit_action_share.click((v)->{
            shareFile();
        });
    }



    /**
     * Needs at least one checked row; with zero it only shows a toast. Otherwise it builds a
     * confirm dialog from dialog_alert_checkbox whose title embeds the count, for example 3
     * checked rows give "已选3项". The "also delete document" checkbox is shown only when the adapter
     * allows file deletion.
     */
    private void clearFiles() {
        int checkedSize = excelHistoryAdapter.getCheckedSize();

        if( checkedSize == 0) {
            $.toast("请选择一项内容");

            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder($.getContext());
        MQElement element = $.layoutInflateResId(R.layout.dialog_alert_checkbox);

        element.find(R.id.tv_title).text("已选" + excelHistoryAdapter.getCheckedSize() + "项");

        element.find(R.id.tv_message).text("确认清除选中的文档记录？");
        element.find(R.id.cb_main).toView(CheckBox.class).setText("同时删除文档");

        boolean allowDeleteFile = excelHistoryAdapter.allowDeleteFile();

        element.find(R.id.cb_main).visible(allowDeleteFile ? View.VISIBLE : View.GONE);

        builder.setView(element.toView());

        builder.setPositiveButton("清除", new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int which) {
            // allowDeleteFile is asked again when the button is clicked. If it is false,
            // removeFile stays false whatever the checkbox state.
            boolean removeFile = false;
            if(excelHistoryAdapter.allowDeleteFile()) {
                removeFile = element.find(R.id.cb_main).toView(CheckBox.class).isChecked();
            }
            excelHistoryAdapter.clearRemoveCheckedList(removeFile);

            dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Sharing requires exactly one checked row. Zero, or two or more, only show a toast and
     * return.
     */
    private void shareFile() {
        int checkedSize = excelHistoryAdapter.getCheckedSize();

        if( checkedSize != 1) {
            $.toast("只能选择分享一项内容");

            return;
        }

        List<SpreadWorkBookHistoryModel> models = excelHistoryAdapter.getCheckedList();

        // get(0) relies on the check above that exactly one row is checked.
        SpreadWorkBookModel model = models.get(0).toSpreadWorkBookModel();

        // For a cloud workbook a loading indicator is shown around syncCloud and closed in the
        // callback, whatever ApiResult it receives.
        if(model.isCloud()) {
            $.openLoading();

            spreadSheetManager.syncCloud(model, new ResultCallback() {
                @Override
                public void onResult(ApiResult apiResult) {

                    $.closeLoading();
                }
            });
        } else {
            // A local workbook is shared by its file path, with the workbook name passed
            // alongside.
            spreadSheetManager.shareFile(model.getPath(), "文件分享", model.getName(), null);
        }


    }

    @Override
    public int onLayout() {
        return R.layout.fragment_excel_history;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        load();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();

        // Leaving the tab always drops edit mode. This depends on onInit's load having already
        // created the adapter.
        excelHistoryAdapter.setEditMode(false);
    }
}
