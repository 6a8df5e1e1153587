/*
 * Lists cloud workbooks and manages selecting, sharing, opening and deleting them. In edit mode a
 * checkbox replaces each row's action icon, and checked rows are tracked by id in checkedList
 * rather than by position. The action icon opens a sheet whose items call open, setEditMode plus
 * setChecked, shareFile or clearFile. Deletion is confirmed in a dialog and sent to
 * CloudSpreadManager; only on success are the rows and their history dropped, and clearUpdate then
 * resets the selection and reports the remaining count. When the host is ExcelCloudActivity,
 * selection changes also switch its nav bar's right text between select-all and cancel-select-all.
 */
package com.mimevan.excel.main.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.mimevan.excel.R;
import com.mimevan.excel.util.format.FileSizeFormatter;
import com.mimevan.excel.manager.AppServices;
import com.mimevan.excel.manager.excel.CloudSpreadManager;
import com.mimevan.excel.manager.excel.ExcelHistoryManager;
import com.mimevan.excel.manager.excel.ExcelShareManager;
import com.mimevan.excel.manager.result.ApiResult;
import com.mimevan.excel.manager.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.BaseMainActivity;
import com.mimevan.excel.main.activity.ExcelCloudActivity;
import com.mimevan.excel.main.activity.ExcelSmartEditActivity;
import com.mimevan.excel.model.realm.SpreadWorkBookHistoryModel;
import com.mimevan.excel.model.response.CloudSpreadWorkBookModel;

import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.dialog.MQActionSheetDialog;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.widget.base.MQNavBar;

public class ExcelCloudAdapter extends MQRecyclerViewAdapter<ExcelCloudAdapter.ExcelCloudViewHolder, CloudSpreadWorkBookModel> {

    /**
     * When true, rows show the checkbox and hide the action icon. It is changed only through
     * setEditMode, so the selection is reset at the same time.
     */
    boolean isEditMode = false;
    /**
     * Ids of checked workbooks, created lazily by the first method that needs it, so it can still
     * be null before then; onBind checks for null instead of creating it.
     */
    List<String> checkedList;

    public ExcelCloudAdapter(MQManager $) {
        super($);
    }

    /**
     * Selection is cleared both on entering and on leaving edit mode. Callers that want a row
     * checked must call setChecked after this, as the long-press and select-sheet paths do.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        clearChecked();
        notifyDataSetChanged();
        if (onSetEditModeListener != null) {
            onSetEditModeListener.onSetEditMode(isEditMode);
        }
    }

    /**
     * Always returns true in this adapter.
     */
    public boolean allowDeleteFile() {
        return true;
    }

    /**
     * Returns the live list, not a copy, and it is null until another method has created it.
     */
    public List<String> getCheckedList() {
        return checkedList;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public int getCheckedSize() {
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }
        return checkedList.size();
    }
    public void clearChecked() {
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }
        checkedList.clear();
        notifyDataSetChanged();
        if ($.getActivity() instanceof ExcelCloudActivity) {
            $.getActivity(ExcelCloudActivity.class).getNavBar().setRightText("全选");
        }
    }

    public void checkedAll() {
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }
        checkedList.clear();
        // Replaces the selection with every id in the data source, in data order.
        checkedList.addAll(getAllCloudIds());
        notifyDataSetChanged();
        if ($.getActivity() instanceof ExcelCloudActivity) {
            $.getActivity(ExcelCloudActivity.class).getNavBar().setRightText("取消全选");
        }
    }

    public void setChecked(CloudSpreadWorkBookModel model, boolean checked, boolean notify) {
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }
        if (checked) {
            // The contains check keeps ids unique, which isCheckedAll relies on because it
            // compares only sizes.
            if (!checkedList.contains(model.getId())) {
                checkedList.add(model.getId());
            }
        }
        else {
            checkedList.remove(model.getId());
        }

        MQNavBar navBar;
        if (isCheckedAll()) {
            if ($.getActivity() instanceof ExcelCloudActivity) {
                navBar = $.getActivity(ExcelCloudActivity.class).getNavBar();
                navBar.setRightText("取消全选");
            }
        }
        else {
            if ($.getActivity() instanceof ExcelCloudActivity) {
                navBar = $.getActivity(ExcelCloudActivity.class).getNavBar();
                navBar.setRightText("全选");
            }
        }

        if (notify) {
            // The adapter position is the data index plus one, e.g. the workbook at index 2
            // refreshes adapter position 3.
            notifyItemChanged(getAllCloudIds().indexOf(model.getId()) + 1);
        }
    }

    /**
     * Compares counts only: with 5 rows and 5 checked ids this is true, and with no rows and no
     * checked ids it is also true.
     */
    public boolean isCheckedAll() {
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }
        return checkedList.size() == getDataSize();
    }

    public boolean isChecked(int position) {
        CloudSpreadWorkBookModel data = getData(position);

        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }
        return checkedList.contains(data.getId());
    }

    public void setChecked(int position, boolean checked) {
        setChecked(getData(position), checked, true);
    }

    public List<String> getAllCloudIds() {
        List<String> idList = new ArrayList<>();
        for(CloudSpreadWorkBookModel model : getDataSource()) {
            idList.add(model.getId());
        }
        return idList;
    }

    /**
     * Holds the most recently built sheet so that its item listeners can dismiss it. Each tap on
     * an action icon replaces it.
     */
    MQActionSheetDialog actionSheetDialog;

    @Override
    public void onBind(ExcelCloudViewHolder excelCloudViewHolder, int position, CloudSpreadWorkBookModel model) {
        if (isEditMode()) {
            excelCloudViewHolder.cb_main.visible(View.VISIBLE);
            excelCloudViewHolder.iv_action.visible(View.GONE);

            // Checked state is set in both branches because a recycled checkbox keeps the state
            // from its previous row.
            if (checkedList != null && checkedList.contains(model.getId())) {
                excelCloudViewHolder.cb_main.toView(CheckBox.class).setChecked(true);
            }
            else {
                excelCloudViewHolder.cb_main.toView(CheckBox.class).setChecked(false);
            }

        }
        else {
            excelCloudViewHolder.cb_main.visible(View.GONE);
            excelCloudViewHolder.iv_action.visible(View.VISIBLE);
        }

        // The click has already toggled the checkbox, so its new isChecked value is recorded. The
        // position used is the one captured at this bind.
        excelCloudViewHolder.cb_main.toView(CheckBox.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               setChecked(position, excelCloudViewHolder.cb_main.toView(CheckBox.class).isChecked());
            }
        });



        // The name and the lower-cased type form the shown file name, e.g. "Budget" and "XLSX"
        // give "Budget.xlsx".
        excelCloudViewHolder.tv_name.text(model.getName() + "." + model.getType().toLowerCase());
        excelCloudViewHolder.tv_size.text(FileSizeFormatter.format(model.getFileSize()));
        excelCloudViewHolder.tv_time.text(model.getLastTime());

        // Edit mode must be entered before the row is checked, because setEditMode clears the
        // selection.
        excelCloudViewHolder.iv_action.longClick(element -> {
            setEditMode(true);
            setChecked(position, true);
            return true;
        });

        excelCloudViewHolder.iv_action.click(element -> {


            MQActionSheetDialog.DialogBuilder builder = MQActionSheetDialog.createBuilder($);
            // 0xffff0000 is opaque red in ARGB.
            builder.setCancelTextColor(0xffff0000);
            builder.addCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionSheetDialog.dismiss();
                }
            });


            builder.addSheet("打开", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(model);
                    actionSheetDialog.dismiss();

                }
            });

            builder.addSheet("选择", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEditMode(true);
                    setChecked(position, true);

                    actionSheetDialog.dismiss();

                }
            });

            builder.addSheet("分享", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareFile(model);
                    actionSheetDialog.dismiss();
                }
            });

            // Deletion is not immediate: clearFile shows a confirmation dialog first.
            builder.addSheet("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearFile(model);
                    actionSheetDialog.dismiss();

                }
            });

            actionSheetDialog = builder.create();
            actionSheetDialog.show();
        });
    }

    /**
     * Confirmation for deleting one workbook. The title always says one item is selected, and the
     * layout's checkbox is hidden.
     */
    public void clearFile(CloudSpreadWorkBookModel cloudSpreadWorkBookModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder($.getContext());
        MQElement $view = $.layoutInflateResId(R.layout.dialog_alert_checkbox);

        $view.find(R.id.tv_title).text("已选1项");
        $view.find(R.id.tv_message).text("删除后无法恢复，确认要删除选中的文档？");

        $view.find(R.id.cb_main).visible(View.GONE);

        builder.setView($view.toView());
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearRemove(cloudSpreadWorkBookModel);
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
     * Bulk counterpart of clearFile: it refuses with a toast when nothing is checked and shows the
     * checked count in the title.
     */
    public void clearFiles() {
        if (getCheckedSize() == 0) {
            $.toast("请选择一项内容");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder($.getContext());
        MQElement $view = $.layoutInflateResId(R.layout.dialog_alert_checkbox);

        $view.find(R.id.tv_title).text("已选" + getCheckedSize() + "项");
        $view.find(R.id.tv_message).text("删除后无法恢复，确认要删除选中的文档？");

        $view.find(R.id.cb_main).visible(View.GONE);

        builder.setView($view.toView());
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearRemoveCheckedList();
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
     * Flips the row's checked state and refreshes that row.
     */
    public void actionChecked(int position) {
        setChecked(position, !isChecked(position));
    }

    /**
     * Linear search over the data source; returns null when no workbook has the id.
     */
    public CloudSpreadWorkBookModel getDataById(String id) {
        for(CloudSpreadWorkBookModel model : getDataSource()) {
            if (model.getId().equals(id)) {
                return model;
            }
        }
        return null;
    }

    public void shareFile() {
        // Sharing from the selection needs exactly one checked id; zero or several ids show the
        // same toast.
        if (getCheckedSize() != 1) {
            $.toast("只能选择分享一项内容");
            return;
        }
        else {
            shareFile(getDataById(getCheckedList().get(0)));
        }
    }

    public void shareFile(CloudSpreadWorkBookModel cloudSpreadWorkBookModel) {

        // The share runs only through checkExcelFreeUse's runnable. Loading stays open until the
        // callback, and a toast appears only on success.
        $.getActivity(BaseMainActivity.class).checkExcelFreeUse(new Runnable() {
            @Override
            public void run() {
                $.openLoading();
                ExcelShareManager.getInstance($).shareCloudFile(cloudSpreadWorkBookModel, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult apiResult) {
                        if (apiResult.isSuccess()) {
                            $.toast(apiResult.getMessage());
                        }
                        $.closeLoading();
                    }
                });
            }
        });
    }

    public void open(CloudSpreadWorkBookModel cloudSpreadWorkBookModel) {
        // A statistics event is recorded before the editor is opened with the cloud id.
        AppServices.getInstance($).statistics().onEvent("4006", "打开历史表格");
        String id = cloudSpreadWorkBookModel.getId();

        ExcelSmartEditActivity.openCloudId($, id);
    }

    private void removeByIds(List<String> cloudIdList) {
        for(String id : cloudIdList) {
            removeById(id);
        }
    }
    /**
     * getPositionById returns an int, so List.remove(int) is chosen and the row is removed by
     * index.
     */
    private void removeById(String id) {
        getDataSource().remove(getPositionById(id));
    }

    /**
     * Index of the first workbook with this id, or -1 when none matches.
     */
    private int getPositionById(String id) {
        int pos = 0;
        for(CloudSpreadWorkBookModel model : getDataSource()) {
            if (model.getId().equals(id)) {
                return pos;
            }
            pos++;
        }
        return -1;
    }

    public void clearRemoveCheckedList() {

        // checkedList can still be null here, so both a null list and an empty list are rejected.
        if (checkedList == null || checkedList.size() == 0) {
            $.toast("至少要选择一项内容");
            return;
        }

        // cloudList is the same list object as checkedList, so it must be used before clearUpdate
        // empties it. The callback removes the rows and their history before it calls clearUpdate.
        List<String> cloudList = getCheckedList();

        // Rows are removed locally and from history only after the server call succeeds. The list
        // is refreshed in the callback.
        if (cloudList.size() == 0) {
            clearUpdate();
            return;
        }

        // Loading is shown before the server request and closed first in the callback, whether or
        // not the request succeeded.
        $.openLoading();
        CloudSpreadManager.getInstance($).removeCloud(cloudList, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                $.closeLoading();
                if (result.isSuccess()) {
                    removeByIds(cloudList);

                    for(String id : cloudList) {
                        // Each removed id is also passed to SpreadWorkBookHistoryModel.remove.
                        SpreadWorkBookHistoryModel.remove(id);
                    }
                }
                else {
                    $.toast(result.getMessage());
                }
                // Runs on failure too, so a failed delete still clears the selection and notifies
                // the listener.
                clearUpdate();
            }
        });
    }

    /**
     * Shared finish step for deletions: clears the checks, redraws all rows and reports the
     * remaining row count to onClearFinishListener if one is set.
     */
    void clearUpdate() {
        clearChecked();

        notifyDataSetChanged();

        if (onClearFinishListener != null) {
            onClearFinishListener.onClearFinish(getDataSize());
        }
    }


    OnClearFinishListener onClearFinishListener;

    public void setOnClearFinishListener(OnClearFinishListener onClearFinishListener) {
        this.onClearFinishListener = onClearFinishListener;
    }

    public interface OnClearFinishListener {
        void onClearFinish(int dataSize);
    }

    /**
     * Deletes one workbook with the same server call as bulk delete by wrapping its id in a
     * one-element list. A null model only shows a toast.
     */
    public void clearRemove(CloudSpreadWorkBookModel model) {
        if (model == null) {
            $.toast("内容不存在");
            return;
        }

        List<String> cloudList = new ArrayList<>();
        cloudList.add(model.getId());

        if (cloudList.size() == 0) {
            clearUpdate();
            return;
        }

        $.openLoading();
        CloudSpreadManager.getInstance($).removeCloud(cloudList, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                $.closeLoading();
                if (result.isSuccess()) {
                    removeByIds(cloudList);

                    // Unlike bulk delete, history for the single id is removed through
                    // ExcelHistoryManager.
                    ExcelHistoryManager.getInstance($).removeHistory(model.getId());
                }
                else {
                    $.toast(result.getMessage());
                }
                clearUpdate();
            }
        });
    }

    OnSetEditModeListener onSetEditModeListener;

    public void setOnSetEditModeListener(OnSetEditModeListener onSetEditModeListener) {
        this.onSetEditModeListener = onSetEditModeListener;
    }

    /**
     * Called at the end of every setEditMode, with the new mode.
     */
    public interface OnSetEditModeListener {
        void onSetEditMode(boolean isEditMode);
    }



    @Override
    public int onLayout() {
        return R.layout.adapter_excel_cloud;
    }

    /**
     * The fields are filled by ExcelCloudAdapter$ExcelCloudViewHolder$MQBinder, which looks up the
     * same ids given in the MQBindElement annotations.
     */
    public static class ExcelCloudViewHolder extends MQRecyclerViewHolder {

        @MQBindElement(R.id.iv_icon)
        ProElement iv_icon;
        @MQBindElement(R.id.tv_name)
        ProElement tv_name;
        @MQBindElement(R.id.tv_size)
        ProElement tv_size;
        @MQBindElement(R.id.tv_time)
        ProElement tv_time;
        @MQBindElement(R.id.cb_main)
        ProElement cb_main;

        @MQBindElement(R.id.iv_action)
        ProElement iv_action;
        public ExcelCloudViewHolder(MQElement $) {
            super($);
        }
    }
}
