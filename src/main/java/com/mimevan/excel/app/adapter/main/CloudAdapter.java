/*
 * Shows the user's cloud workbooks in a RecyclerView list and drives per-row actions: open,
 * select, rename, share and delete. The selection is a list of workbook ids in checkedList,
 * created lazily by whichever method touches it first. Changes made through checkedAll,
 * clearChecked or setChecked also update the CloudActivity nav bar's select-all label when that
 * activity hosts the adapter. Turning edit mode on or off always resets the selection. Deletes and
 * renames go to CloudSpreadManager first and change local data only after a successful ApiResult;
 * after a delete, clearUpdate resets the selection and reports the remaining row count to the
 * listener.
 */
package com.mimevan.excel.app.adapter.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import app.account.AuthManager;
import app.account.CloudSpreadManager;
import callback.ResultCallback;
import model.AccountInfo;
import com.mimevan.excel.model.response.CloudSpreadWorkBookModel;
import max.main.android.dialog.AlertDialogBuilder;
import max.main.android.dialog.DialogHelper;

import excel.util.FileUtil;
import excel.util.ExcelShareManager;
import excel.util.WorkBookHistoryManager;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.main.CloudActivity;
import com.mimevan.excel.app.activity.main.SpreadEditActivity;
import com.mimevan.excel.app.activity.main.VipActivity;
import com.mimevan.excel.app.dialog.main.RenameDialog;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.realm.SmartWorkBookHistoryModel;

import java.util.ArrayList;
import java.util.List;

import max.main.AppContext;
import max.main.ViewElement;
import max.main.android.opt.RecyclerAdapter;

public class CloudAdapter extends RecyclerAdapter<CloudAdapter.CloudViewHolder, CloudSpreadWorkBookModel> {
    /**
     * Holds the action sheet most recently built by a row's action button; every item listener
     * dismisses through this field, so it refers to whichever sheet was last shown.
     */
    AlertDialogBuilder actionSheetDialog;

    /**
     * When true, rows show the checkbox instead of the action button; it changes only through
     * setEditMode, which also clears the selection.
     */
    boolean isEditMode = false;

    /**
     * Called by clearUpdate after a delete attempt, with the number of rows still in the data
     * source.
     */
    public interface OnClearFinishListener {
        void onClearFinish(int len);
    }

    /**
     * Notified from setEditMode with the new mode, after the selection has been cleared and the
     * list redrawn.
     */
    public interface OnSetEditModeListener {
        void onSetEditMode(boolean isEditMode);
    }

    /**
     * When true, onBind hides each row's ll_right_box.
     */
    boolean onlyRead = false;
    public CloudAdapter(AppContext context) {
        super(context);

    }

    /**
     * Linear scan of the data source comparing ids; returns the first matching index, or -1 when
     * none matches.
     */
    private int getPositionById(String id) {
        int index = 0;
        for (CloudSpreadWorkBookModel cloudSpreadWorkBookModel : getDataSource()) {
            if (cloudSpreadWorkBookModel.getId().equals(id)) {
                return index;
            }
            index ++;
        }
        return -1;
    }

    /**
     * Removes the row at getPositionById(id) from the data source without notifying the adapter;
     * callers redraw through clearUpdate.
     */
    private void removeById(String id) {
        getDataSource().remove(getPositionById(id));
    }

    private void removeByIds(List<String> ids) {
        for (String id : ids) {
            removeById(id);
        }
    }

    /**
     * Toggles selection of the row at position through setChecked, which also refreshes that row
     * and the nav bar label.
     */
    public void actionChecked(int position) {
        setChecked(position, !isChecked(position));
    }

    public boolean allowDeleteFile() {
        return true;
    }

    /**
     * Replaces the selection with every id in the data source, redraws all rows and switches the
     * CloudActivity nav bar's right text to the deselect-all label.
     */
    public void checkedAll() {
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }
        checkedList.clear();
        checkedList.addAll(getAllCloudIds());
        notifyDataSetChanged();
        if (max.getActivity() instanceof CloudActivity) {
            max.getActivity(CloudActivity.class).getNavBar().setRightText("取消全选");
        }
    }

    /**
     * Empties the selection and redraws all rows. setEditMode and clearUpdate also call it, so any
     * mode change or finished delete resets the nav bar to the select-all label.
     */
    public void clearChecked() {
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }
        checkedList.clear();
        notifyDataSetChanged();
        if (max.getActivity() instanceof CloudActivity) {
            max.getActivity(CloudActivity.class).getNavBar().setRightText("全选");
        }
    }

    /**
     * Asks for confirmation before deleting one workbook from its row's action sheet; the title is
     * fixed at one item because only this model is affected, and the dialog's checkbox is hidden.
     */
    public void clearFile(CloudSpreadWorkBookModel cloudSpreadWorkBookModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(max.getContext());
        ViewElement dialogView = max.layoutInflateResId(R.layout.dialog_alert_checkbox);
        dialogView.find(R.id.tv_title).text("已选1项");
        dialogView.find(R.id.tv_message).text("删除后无法恢复，确认要删除选中的文档？");

        dialogView.find(R.id.cb_main).visible(View.GONE);

        builder.setView(dialogView.toView());
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletion runs only from the positive button; the negative button just dismisses.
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
     * Confirms deleting the whole selection; with nothing selected it shows a toast and opens no
     * dialog. The title shows the current count, so three checked ids give a title containing 3.
     */
    public void clearFiles() {
        if (getCheckedSize() == 0) {
            max.toast("请选择一项内容");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(max.getContext());
        ViewElement dialogView = max.layoutInflateResId(R.layout.dialog_alert_checkbox);
        dialogView.find(R.id.tv_title).text("已选" + getCheckedSize() + "项");
        dialogView.find(R.id.tv_message).text("删除后无法恢复，确认要删除选中的文档？");

        dialogView.find(R.id.cb_main).visible(View.GONE);

        builder.setView(dialogView.toView());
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
     * The row and its local history entry are dropped only after the server accepts the delete.
     * The callback refreshes whether or not the delete succeeded.
     */
    public void clearRemove(CloudSpreadWorkBookModel cloudSpreadWorkBookModel) {
        // A null model stops here with a toast, before any network call.
        if (cloudSpreadWorkBookModel == null) {
            max.toast("内容不存在");
            return;
        }
        // Wraps the single id in a list so this path can use the same deleteFiles call as the
        // multi-select path.
        List<String> ids = new ArrayList<>();
        ids.add(cloudSpreadWorkBookModel.getId());

        if (ids.size() == 0) {
            clearUpdate();
            return;
        }

        // The loading indicator opened here is closed first thing in the callback, on success and
        // on failure.
        max.openLoading();
        CloudSpreadManager.create(max).deleteFiles(ids, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                max.closeLoading();
                if (result.isSuccess()) {
                    removeByIds(ids);

                    // Each deleted id is also removed from the local workbook history kept by
                    // WorkBookHistoryManager.
                    for (String id : ids) {
                        WorkBookHistoryManager.create(max).removeUserHistory(id);
                    }
                }
                else {
                    max.toast(result.getMessage());
                }
                clearUpdate();
            }
        });
    }
    /**
     * Deletes every selected workbook on the server, then removes those rows and their history
     * entries locally. An empty or unset selection shows a toast and returns without calling
     * clearUpdate.
     */
    public void clearRemoveCheckedList() {
        if (checkedList == null || checkedList.size() == 0) {
            max.toast("至少要选择一项内容");
            return;
        }

        // ids is the same list object as checkedList, not a copy, so it reflects any later change
        // to the selection.
        List<String> ids = getCheckedList();

        if (ids.size() == 0) {
            clearUpdate();
            return;
        }

        max.openLoading();
        CloudSpreadManager.create(max).deleteFiles(ids, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                max.closeLoading();
                if (result.isSuccess()) {
                    // Rows are removed by checkedList, the same list as ids, before clearUpdate
                    // empties it in clearChecked; this order matters, because clearing first would
                    // leave nothing to remove or to purge from history.
                    removeByIds(checkedList);

                    for (String id : ids) {
                        WorkBookHistoryManager.create(max).removeUserHistory(id);
                    }
                }
                else {
                    max.toast(result.getMessage());
                }
                // Also runs on failure, so a failed delete still drops the selection and notifies
                // the listener.
                clearUpdate();
            }
        });
    }

    /**
     * Finishes any delete attempt: empties the selection (which updates the nav bar), redraws the
     * list, then passes the remaining row count to onClearFinishListener if one is set.
     */
    void clearUpdate() {
        clearChecked();

        notifyDataSetChanged();

        // 回调，刷新
        if (onClearFinishListener != null) {
            onClearFinishListener.onClearFinish(getDataSize());
        }
    }

    /**
     * Collects ids in data-source order, so an id's index here equals its adapter position;
     * setChecked relies on this to find which row to refresh.
     */
    public List<String> getAllCloudIds() {
        List<String> ids = new ArrayList<>();
        for (CloudSpreadWorkBookModel cloudSpreadWorkBookModel : getDataSource()) {
            ids.add(cloudSpreadWorkBookModel.getId());
        }
        return ids;
    }

    /**
     * Returns the live selection list, which is still null if no other method has initialised it
     * yet.
     */
    public List<String> getCheckedList() {
        return checkedList;
    }

    /**
     * Initialises checkedList on first use, so callers get 0 instead of a null dereference.
     */
    public int getCheckedSize() {
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }
        return checkedList.size();
    }

    /**
     * Returns the first model whose id equals the given id, or null when none does.
     */
    public CloudSpreadWorkBookModel getDataById(String id) {
        for (CloudSpreadWorkBookModel cloudSpreadWorkBookModel : getDataSource()) {
            if (cloudSpreadWorkBookModel.getId().equals(id)) {
                return cloudSpreadWorkBookModel;
            }
        }
        return null;
    }

    /**
     * Matches by the model's id, so selection is tied to workbook ids rather than row positions.
     */
    public boolean isChecked(int position) {
        CloudSpreadWorkBookModel cloudSpreadWorkBookModel = getData(position);

        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }
        return checkedList.contains(cloudSpreadWorkBookModel.getId());
    }
    /**
     * True when the number of selected ids equals the row count; for example, 0 selected out of 0
     * rows counts as all selected.
     */
    public boolean isCheckedAll() {
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }
        return checkedList.size() == getDataSize();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public boolean isOnlyRead() {
        return onlyRead;
    }

    /**
     * Holders are reused, so each visibility, margin and checkbox state is set in both branches
     * and a recycled holder doesn't keep the previous row's values. The listeners capture position
     * and the model, so rows must be rebound after the data changes, which notifyDataSetChanged
     * triggers.
     */
    @Override
    public void onBind(CloudViewHolder excelCloudViewHolder, final int position, final CloudSpreadWorkBookModel cloudSpreadWorkBookModel) {

        if (isOnlyRead()) {
            excelCloudViewHolder.ll_right_box.visible(View.GONE);
        }
        else {
            excelCloudViewHolder.ll_right_box.visible(View.VISIBLE);
        }

        // Only the last row gets the common_space bottom margin: with 5 rows, position 4 gets it
        // and positions 0 to 3 get 0.
        if (position + 1 == getDataSize()) {
            excelCloudViewHolder.rl_main_box.marginBottom(max.dimenResId(R.dimen.common_space));
        }
        else {
            excelCloudViewHolder.rl_main_box.marginBottom(0);
        }

        if (isEditMode()) {
            excelCloudViewHolder.cb_main.visible(View.VISIBLE);
            excelCloudViewHolder.iv_action.visible(View.GONE);
            // checkedList may still be null here, and in that case the box is shown unchecked.
            if (checkedList != null && checkedList.contains(cloudSpreadWorkBookModel.getId())) {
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

        // The checkbox has already toggled itself when the click listener runs, so this records
        // the box's new state instead of toggling separately, which keeps checkedList and the box
        // in agreement.
        excelCloudViewHolder.cb_main.toView(CheckBox.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudAdapter.this.setChecked(position, excelCloudViewHolder.cb_main.toView(CheckBox.class).isChecked());
            }
        });

        // Shows the name with the lowercased type as an extension: name Budget with type XLSX
        // displays as Budget.xlsx.
        excelCloudViewHolder.tv_name.text(cloudSpreadWorkBookModel.getName() + "." + cloudSpreadWorkBookModel.getType().toLowerCase());

        excelCloudViewHolder.tv_size.text(FileUtil.formatFileSize(cloudSpreadWorkBookModel.getSize()));
        excelCloudViewHolder.tv_time.text(cloudSpreadWorkBookModel.getLastTime());
        // A long press enters edit mode and then selects this row; the order matters because
        // setEditMode clears the selection.
        excelCloudViewHolder.iv_action.longClick(wrapper -> {
            CloudAdapter.this.setEditMode(true);
            CloudAdapter.this.setChecked(position, true);
            return true;
        });
        // Builds a fresh action sheet on every tap and stores it in actionSheetDialog, so the item
        // listeners below can dismiss it.
        excelCloudViewHolder.iv_action.click(wrapper -> {
            AlertDialogBuilder.Builder actionSheetBuilder = AlertDialogBuilder.create(max);
            // 0xffff0000 is opaque red in ARGB.
            actionSheetBuilder.setCancelTextColor(0xffff0000);

            actionSheetBuilder.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionSheetDialog.dismiss();
                }
            });

            actionSheetBuilder.addItem("打开", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(cloudSpreadWorkBookModel);
                    actionSheetDialog.dismiss();
                }
            });
            actionSheetBuilder.addItem("选择", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same order as the long press: setEditMode clears the selection, so the row
                    // is checked afterwards.
                    CloudAdapter.this.setEditMode(true);
                    CloudAdapter.this.setChecked(position, true);
                    actionSheetDialog.dismiss();
                }
            });
            actionSheetBuilder.addItem("重命名", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // rename takes the bound position and looks the model up again through
                    // getData.
                    rename(position);
                    actionSheetDialog.dismiss();
                }
            });
            actionSheetBuilder.addItem("分享", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareFile(cloudSpreadWorkBookModel);
                    actionSheetDialog.dismiss();
                }
            });
            actionSheetBuilder.addItem("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearFile(cloudSpreadWorkBookModel);
                    actionSheetDialog.dismiss();
                }
            });
            actionSheetDialog = actionSheetBuilder.build();
            actionSheetDialog.show();
        });
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_cloud;
    }

    /**
     * Records a statistics event, then opens the editor on the cloud id; this adapter does no
     * download or check first.
     */
    public void open(CloudSpreadWorkBookModel cloudSpreadWorkBookModel) {
        AppStatManager.create(max).recordEvent("4006", "打开历史表格");

        String id = cloudSpreadWorkBookModel.getId();

        SpreadEditActivity.openCloudId(max, id);
    }

    /**
     * Shows RenameDialog prefilled with the current name. The new name goes to the server with the
     * id and type, and only on success are the local history record, the model's name and the list
     * updated.
     */
    public void rename(int position) {
        // 重命名
        final CloudSpreadWorkBookModel cloudSpreadWorkBookModel = getData(position);

        RenameDialog dialog = new RenameDialog(max);
        dialog.setName(cloudSpreadWorkBookModel.getName());
        dialog.setOnResultListener(new RenameDialog.OnResultListener() {
            @Override
            public void onResult(String result_name) {
                max.openLoading();
                CloudSpreadManager.create(max).rename(cloudSpreadWorkBookModel.getId(), result_name, cloudSpreadWorkBookModel.getType(), new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        max.closeLoading();
                        if (result.isSuccess()) {
                            SmartWorkBookHistoryModel.rename(cloudSpreadWorkBookModel.getLocalPath(), result_name);
                            cloudSpreadWorkBookModel.setName(result_name);
                            notifyDataSetChanged();

                            // After a successful rename, the cloud page is requested again with an
                            // empty callback, so this adapter uses none of its result.
                            CloudSpreadManager.create(max).getCloudPage(1, 50, true, new ResultCallback() {
                                @Override
                                public void onResult(ApiResult result) {

                                }
                            });
                        }
                        else {
                            max.toast(result.getMessage());
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Resolves the model at position and updates the selection with a single-row refresh.
     */
    public void setChecked(int position, boolean isChecked) {
        CloudSpreadWorkBookModel cloudSpreadWorkBookModel = getData(position);

        setChecked(cloudSpreadWorkBookModel, isChecked, true);
    }

    /**
     * Adds or removes the model's id without duplicates, then sets the nav bar label from
     * isCheckedAll: checking the last unchecked row of 4 switches it to deselect-all. When
     * notifyItem is true, only that row is refreshed, at the id's index in getAllCloudIds.
     */
    public void setChecked(CloudSpreadWorkBookModel cloudSpreadWorkBookModel, boolean isChecked, boolean notifyItem) {
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }

        if (isChecked) {
            if (!checkedList.contains(cloudSpreadWorkBookModel.getId())) {
                checkedList.add(cloudSpreadWorkBookModel.getId());
            }
        }
        else {
            checkedList.remove(cloudSpreadWorkBookModel.getId());
        }

        if (isCheckedAll()) {
            if (max.getActivity() instanceof CloudActivity) {
                max.getActivity(CloudActivity.class).getNavBar().setRightText("取消全选");
            }
        }
        else {
            if (max.getActivity() instanceof CloudActivity) {
                max.getActivity(CloudActivity.class).getNavBar().setRightText("全选");
            }
        }
        if (notifyItem) {
            notifyItemChanged(getAllCloudIds().indexOf(cloudSpreadWorkBookModel.getId()));
        }

    }

    /**
     * Selected workbook ids; null until first touched, then only emptied, never set back to null.
     */
    List<String> checkedList;



    /**
     * Sets the mode, clears the selection and redraws every row so checkboxes or action buttons
     * appear, then notifies the listener.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;

        clearChecked();

        notifyDataSetChanged();

        if (onSetEditModeListener != null) {
            onSetEditModeListener.onSetEditMode(editMode);
        }
    }

    OnClearFinishListener onClearFinishListener;
    public void setOnClearFinishListener(OnClearFinishListener onClearFinishListener) {
        this.onClearFinishListener = onClearFinishListener;
    }

    OnSetEditModeListener onSetEditModeListener;
    public void setOnSetEditModeListener(OnSetEditModeListener onSetEditModeListener) {
        this.onSetEditModeListener = onSetEditModeListener;
    }

    public void setOnlyRead(boolean onlyRead) {
        this.onlyRead = onlyRead;
    }

    /**
     * Shares the selection only when exactly one id is checked; zero or several checked ids show a
     * toast.
     */
    public void shareFile() {
        if (getCheckedSize() != 1) {
            max.toast("只能选择分享一项内容");
        }
        else {
            String id = getCheckedList().get(0);
            CloudSpreadWorkBookModel cloudSpreadWorkBookModel = getDataById(id);
            shareFile(cloudSpreadWorkBookModel);
        }
    }

    /**
     * Sharing needs a logged-in user; when requireLogin returns false nothing happens here. A VIP
     * flag in the app config (when present) or on the current user lets the share run; otherwise
     * an alert leads to VipActivity.
     */
    public void shareFile(CloudSpreadWorkBookModel cloudSpreadWorkBookModel) {
        AuthManager authManager = AuthManager.create(max);

        if (authManager.requireLogin()) {
            AccountInfo accountInfo = AppManager.create(max).getConfig();

            if (accountInfo != null && accountInfo.isVip() || authManager.getUser().isVip()) {
                shareFileRun(cloudSpreadWorkBookModel);
            }
            else {
                max.alert("开通VIP才可以分享！", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick() {
                        VipActivity.open();
                    }
                });
            }
        }

    }

    /**
     * The share runs inside the Runnable given to checkExcelFreeUse, so it starts only if that
     * check invokes it; the callback shows an error toast if needed and then closes the loading
     * indicator.
     */
    public void shareFileRun(final CloudSpreadWorkBookModel cloudSpreadWorkBookModel) {
        AppBaseActivity appBaseActivity = max.getActivity(AppBaseActivity.class);
        appBaseActivity.checkExcelFreeUse(new Runnable() {
            @Override
            public void run() {
                CloudAdapter.this.max.openLoading();
                ExcelShareManager.newInstance(max).shareWorkBook(cloudSpreadWorkBookModel, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult result) {
                        if (result.isError()) {
                            max.toast(result.getMessage());
                        }

                        max.closeLoading();
                    }
                });
            }
        });
    }

    /**
     * Holder whose Element fields are filled by CloudAdapter$CloudViewHolder$MBinder from the
     * matching R.id names.
     */
    public static class CloudViewHolder extends RecyclerAdapter.ViewHolder {

        com.mimevan.excel.app.Element iv_icon;
        com.mimevan.excel.app.Element tv_name;
        com.mimevan.excel.app.Element tv_size;
        com.mimevan.excel.app.Element tv_time;
        com.mimevan.excel.app.Element cb_main;

        Element iv_action;
        Element rl_main_box;
        Element ll_right_box;
        Element rl_main;
        public CloudViewHolder(ViewElement view) {
            super(view);
        }

        /**
         * Uses rl_main as the row's click target, so rl_main must already be bound when this is
         * called.
         */
        @Override
        protected View getClickView() {
            return rl_main.toView();
        }
    }
}
