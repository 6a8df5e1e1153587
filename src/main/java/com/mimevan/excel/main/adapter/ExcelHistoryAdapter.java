/*
 * Shows the workbook history in a recycler list and manages a multi-select edit mode over it.
 * Selection lives in checkedList, which is created lazily by whichever accessor runs first.
 * setChecked, checkedAll and clearChecked keep the right-hand label of the hosting
 * ExcelHistoryActivity's nav bar in step with whether every row is selected.
 * clearRemoveCheckedList drops the selected history entries, optionally deleting local files and
 * cloud copies, then clearUpdate reloads the list and reports the new count. Listeners hear when
 * edit mode changes and when a clear finishes.
 */
package com.mimevan.excel.main.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.mimevan.excel.R;
import com.mimevan.excel.base.util.TimeFormatter;
import com.mimevan.excel.service.manager.CloudSpreadManager;
import com.mimevan.excel.service.result.ApiResult;
import com.mimevan.excel.service.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.ExcelHistoryActivity;
import com.mimevan.excel.model.common.spreadsheet.SpreadWorkBookModel;
import com.mimevan.excel.model.realm.SpreadWorkBookHistoryModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class ExcelHistoryAdapter extends MQRecyclerViewAdapter<ExcelHistoryAdapter.ExcelHistoryViewHolder, SpreadWorkBookHistoryModel> {
    /**
     * Changed only through setEditMode; onBind reads it to swap the checkbox and the action icon.
     */
    boolean isEditMode = false;
    /**
     * Selected rows, matched with contains and remove. setChecked keeps duplicates out, and the
     * list stays null until first touched.
     */
    List<SpreadWorkBookHistoryModel> checkedList;
    OnSetEditModeListener onSetEditModeListener;

    OnClearFinishListener onClearFinishListener;

    public ExcelHistoryAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_excel_history;
    }

    /**
     * Empties the selection, redraws every row and resets the nav bar label to its unselected
     * text; it does not leave edit mode.
     */
    public void clearChecked() {
        if(checkedList == null) checkedList = new ArrayList<>();
        checkedList.clear();
        notifyDataSetChanged();

        if($.getActivity() instanceof ExcelHistoryActivity) {
            $.getActivity(ExcelHistoryActivity.class).getNavBar().setRightText("全选");
        }
    }

    public boolean isChecked(SpreadWorkBookHistoryModel spreadWorkBookHistoryModel) {
        if(checkedList == null) checkedList = new ArrayList<>();
        return checkedList.contains(spreadWorkBookHistoryModel);
    }

    /**
     * Flips one row's state; an unchecked row becomes checked and is redrawn.
     */
    public void actionChecked(SpreadWorkBookHistoryModel spreadWorkBookHistoryModel) {
        setChecked(spreadWorkBookHistoryModel, !isChecked(spreadWorkBookHistoryModel));
    }

    /**
     * Adds or removes a row without duplicates, then re-evaluates isCheckedAll for the nav label.
     * With isRefresh, only that row is redrawn, at its position in the data source.
     */
    public void setChecked(SpreadWorkBookHistoryModel spreadWorkBookHistoryModel, boolean isChecked, boolean isRefresh) {
        if(checkedList == null) checkedList = new ArrayList<>();
        if(isChecked) {
            if(!checkedList.contains(spreadWorkBookHistoryModel)) {
                checkedList.add(spreadWorkBookHistoryModel);
            }
        }
        else {
            if(checkedList.contains(spreadWorkBookHistoryModel)) {
                checkedList.remove(spreadWorkBookHistoryModel);
            }
        }

        if(isCheckedAll()) {
            if($.getActivity() instanceof ExcelHistoryActivity) {
                $.getActivity(ExcelHistoryActivity.class).getNavBar().setRightText("取消全选");
            }
        }
        else {
            if($.getActivity() instanceof ExcelHistoryActivity) {
                $.getActivity(ExcelHistoryActivity.class).getNavBar().setRightText("全选");
            }
        }

        if(isRefresh) {
            notifyItemChanged(getDataSource().indexOf(spreadWorkBookHistoryModel));
        }
    }

    public void setChecked(SpreadWorkBookHistoryModel spreadWorkBookHistoryModel, boolean isChecked) {
        setChecked(spreadWorkBookHistoryModel, isChecked, true);
    }

    public boolean allowDeleteFile() {
        return true;
    }

    /**
     * Shows a toast and stops when nothing is selected. Each selected entry is dropped from
     * history by its path. With isRemoveFile, local files are also deleted from disk and cloud ids
     * are sent for remote deletion. For example, with three selected rows of which one is a cloud
     * file, two files are deleted and one id is sent.
     */
    public void clearRemoveCheckedList(boolean isRemoveFile) {
        if(checkedList == null || checkedList.size() == 0) {
            $.toast("至少要选择一项内容");
            return;
        }

        List<String> cloudIds = getCheckedCloudIds();

        for(SpreadWorkBookHistoryModel spreadWorkBookHistoryModel: getCheckedList()) {
            SpreadWorkBookModel spreadWorkBookModel = spreadWorkBookHistoryModel.toSpreadWorkBookModel();

            String path = spreadWorkBookHistoryModel.getPath();
            SpreadWorkBookHistoryModel.remove(path);

            if(isRemoveFile && !spreadWorkBookModel.isCloud()) {
                new File(path).delete();
            }
        }

        // Cloud files are deleted remotely before the list is refreshed
        if(isRemoveFile && cloudIds != null && cloudIds.size()!= 0) {
            // The loading indicator stays up until the server answers, and clearUpdate runs on any
            // result, success or not.
            $.openLoading();
            CloudSpreadManager.get($).deleteCloudFiles(cloudIds, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    $.closeLoading();

                    clearUpdate();
                }
            });
        }
        else {
            // No remote call is needed here, so the list refreshes at once.
            clearUpdate();
        }
    }

    /**
     * Reads checkedList directly, so it must already exist; clearRemoveCheckedList checks this
     * before calling.
     */
    public List<String> getCheckedCloudIds() {
        List<String> cloudIds = new ArrayList<>();
        for(SpreadWorkBookHistoryModel spreadWorkBookHistoryModel: checkedList) {
            SpreadWorkBookModel spreadWorkBookModel = spreadWorkBookHistoryModel.toSpreadWorkBookModel();

            if(spreadWorkBookModel.isCloud()) {
                cloudIds.add(spreadWorkBookModel.getCloudId());
            }
        }
        return cloudIds;
    }

    /**
     * Resets the selection, replaces the data with a fresh history query, and passes the new row
     * count to the listener.
     */
    void clearUpdate() {
        clearChecked();
        setDataSource(SpreadWorkBookHistoryModel.get());
        notifyDataSetChanged();

        if(onClearFinishListener != null) {
            onClearFinishListener.onClearFinish(getDataSize());
        }
    }

    /**
     * Selects every row now in the data source, replacing any earlier selection.
     */
    public void checkedAll() {
        if(checkedList == null) checkedList = new ArrayList<>();
        checkedList.clear();

        checkedList.addAll(getDataSource());

        notifyDataSetChanged();

        if($.getActivity() instanceof ExcelHistoryActivity) {
            $.getActivity(ExcelHistoryActivity.class).getNavBar().setRightText("取消全选");
        }
    }

    /**
     * True when the selection size equals the data size, so an empty list with nothing selected
     * also counts as all selected.
     */
    public boolean isCheckedAll() {
        if(checkedList == null) checkedList = new ArrayList<>();
        return checkedList.size() == getDataSize();
    }

    public int getCheckedSize() {
        if(checkedList == null) checkedList = new ArrayList<>();
        return checkedList.size();
    }

    public void setOnClearFinishListener(OnClearFinishListener onClearFinishListener) {
        this.onClearFinishListener = onClearFinishListener;
    }

    @Override
    public void onBind(ExcelHistoryViewHolder holder, int position, final SpreadWorkBookHistoryModel data) {
        // Edit mode shows the checkbox in place of the action icon and syncs its state from
        // checkedList without creating that list.
        if(isEditMode()) {
            holder.cb_main.visible(View.VISIBLE);
            holder.iv_action.visible(View.GONE);

            if(checkedList != null && checkedList.contains(data)) {
                holder.cb_main.toView(CheckBox.class).setChecked(true);
            }
            else {
                holder.cb_main.toView(CheckBox.class).setChecked(false);
            }
        }
        else {
            holder.cb_main.visible(View.GONE);
            holder.iv_action.visible(View.VISIBLE);
        }

        // Re-attached on every bind so the listener points at the current row. The checkbox has
        // already toggled when onClick runs, so its new state is passed to setChecked.
        holder.cb_main.toView(CheckBox.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChecked(data, holder.cb_main.toView(CheckBox.class).isChecked());
            }
        });

        SpreadWorkBookModel spreadWorkBookModel = data.toSpreadWorkBookModel();
        // The name gets the lower-cased type as its extension; name "report" with type "XLSX"
        // shows "report.xlsx".
        holder.tv_name.text(spreadWorkBookModel.getName() + "." + spreadWorkBookModel.getType().toLowerCase());
        holder.tv_time.text(TimeFormatter.format(data.getLastTime()));
        // Cloud workbooks show a fixed label instead of a path.
        holder.tv_path.text(spreadWorkBookModel.isCloud()? "来自云表格" : spreadWorkBookModel.getPath());

        if(spreadWorkBookModel.isXls()) {
            holder.iv_icon.image(R.mipmap.icon_xls);
        }

        if(spreadWorkBookModel.isXlsx()) {
            holder.iv_icon.image(R.mipmap.icon_xlsx);
        }
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Any switch, on or off, discards the current selection before redrawing and notifying the
     * listener.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;

        clearChecked();

        notifyDataSetChanged();

        if(onSetEditModeListener != null) {
            onSetEditModeListener.onSetEditMode(isEditMode);
        }
    }

    public List<SpreadWorkBookHistoryModel> getCheckedList() {
        return checkedList;
    }

    /**
     * ExcelHistoryAdapter$ExcelHistoryViewHolder$MQBinder fills these fields by view id and nulls
     * them on unbind.
     */
    public static class ExcelHistoryViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.iv_icon)
        ProElement iv_icon;

        @MQBindElement(R.id.tv_name)
        ProElement tv_name;

        @MQBindElement(R.id.tv_path)
        ProElement tv_path;

        @MQBindElement(R.id.tv_time)
        ProElement tv_time;

        @MQBindElement(R.id.iv_action)
        ProElement iv_action;

        @MQBindElement(R.id.cb_main)
        ProElement cb_main;

        public ExcelHistoryViewHolder(MQElement view) {
            super(view);
        }
    }

    public void setOnSetEditModeListener(OnSetEditModeListener onSetEditModeListener) {
        this.onSetEditModeListener = onSetEditModeListener;
    }

    public interface OnSetEditModeListener {
        void onSetEditMode(boolean isEditMode);
    }

    public interface OnClearFinishListener {
        /**
         * total is the row count after the reload.
         */
        void onClearFinish(int total);
    }
}
