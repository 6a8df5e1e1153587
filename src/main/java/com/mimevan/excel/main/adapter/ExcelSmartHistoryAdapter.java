/*
 * Lists local and cloud spreadsheet history entries and adds a multi-select edit mode on top of
 * them. Tapping a row's action icon opens a sheet to open, select, share or clear that entry, and
 * a long press on it enters edit mode with the row already checked. checkedList holds the selected
 * models; setChecked, clearChecked and checkedAll each switch the nav bar text between select-all
 * and cancel-all wording when the host is ExcelSmartHistoryActivity. Clearing removes history
 * records, deletes local files directly or cloud files through CloudFileManager, then reloads from
 * HistoryManager and reports the new size to onClearFinishListener.
 */
package com.mimevan.excel.main.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;

import com.mimevan.excel.R;
import com.mimevan.excel.common.format.FileSizeFormatter;
import com.mimevan.excel.common.format.TimeFormatter;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.BaseMainActivity;
import com.mimevan.excel.main.activity.ExcelSmartEditActivity;
import com.mimevan.excel.main.activity.ExcelSmartHistoryActivity;
import com.mimevan.excel.model.common.smarttable.SmartWorkBookInfoModel;
import com.mimevan.excel.model.realm.SmartWorkBookHistoryModel;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.service.manager.CloudFileManager;
import com.mimevan.excel.service.manager.ExcelShareManager;
import com.mimevan.excel.service.manager.HistoryManager;
import com.mimevan.excel.service.result.ApiResult;
import com.mimevan.excel.service.result.listener.ApiResultListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.dialog.MQActionSheetDialog;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class ExcelSmartHistoryAdapter extends MQRecyclerViewAdapter<ExcelSmartHistoryAdapter.ExcelHistoryViewHolder, SmartWorkBookInfoModel>{
    /**
     * Decides whether rows show a checkbox or the action icon.
     */
    boolean isEditMode = false;
    /**
     * Created lazily by most accessors, so it can still be null before the first one runs.
     * Membership relies on the model's contains/equals.
     */
    List<SmartWorkBookInfoModel> checkedList;
    /**
     * Keeps the sheet most recently built so its item listeners can dismiss it. Each click on an
     * action icon replaces it.
     */
    MQActionSheetDialog actionSheetDialog;

    public ExcelSmartHistoryAdapter(MQManager mqManager) {
        super(mqManager);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_excel_history;
    }

    @Override
    public void onBind(ExcelHistoryViewHolder holder, int position, SmartWorkBookInfoModel data) {
        // Rows are recycled, so the checkbox state is reset from checkedList on every bind instead
        // of being left from an earlier row.
        if (isEditMode()) {
            // edit
            holder.cb_main.visible(View.VISIBLE);
            holder.iv_action.visible(View.GONE);

            if (checkedList != null && checkedList.contains(data)) {
                holder.cb_main.toView(CheckBox.class).setChecked(true);
            } else {
                holder.cb_main.toView(CheckBox.class).setChecked(false);
            }
        } else {
            holder.cb_main.visible(View.GONE);
            holder.iv_action.visible(View.VISIBLE);
        }

        // Only the last row gets the bottom spacing. Every other row is reset to 0 because a
        // recycled holder may still carry the margin.
        if (position+1 == getDataSize()) {
            holder.rl_main_box.marginBottom($.dimenResId(R.dimen.common_space));
        } else {
            holder.rl_main_box.marginBottom(0);
        }

        // The click has already toggled the checkbox, so its current state is copied into
        // checkedList. setChecked then rebinds this row.
        holder.cb_main.toView(CheckBox.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChecked(data, holder.cb_main.toView(CheckBox.class).isChecked());
            }
        });

        holder.tv_size.text(FileSizeFormatter.format(data.getSize()));
        // The type is lower-cased, so name "report" with type "XLSX" is shown as "report.xlsx".
        holder.tv_name.text(data.getName() + "." + data.getType().toLowerCase());
        holder.tv_time.text(TimeFormatter.format(data.getLastTime()));

        // Cloud entries show a cloud icon and a fixed label in place of a local path.
        if (data.isCloud()) {
            holder.iv_icon.image(R.mipmap.icon_file_location_type_cloud);
            holder.tv_path.text("来自云表格");
        } else {
            holder.iv_icon.image(R.mipmap.icon_file_location_type_mobile);
            holder.tv_path.text(data.getPath());
        }

        // setEditMode empties the selection first, so checking afterwards leaves only this row
        // selected.
        holder.iv_action.longClick(e -> {
            setEditMode(true);
            setChecked(data, true);

            return false;
        });

        // A new sheet is built on each click, and each item dismisses it through actionSheetDialog
        // after running its action.
        holder.iv_action.click(e -> {
            MQActionSheetDialog.DialogBuilder dialogBuilder = MQActionSheetDialog.createBuilder($);
            dialogBuilder.setCancelTextColor(Color.RED);
            dialogBuilder.addCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionSheetDialog.dismiss();
                }
            });
            dialogBuilder.addSheet("打开", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(data);
                    actionSheetDialog.dismiss();
                }
            });
            dialogBuilder.addSheet("选择", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The same order as the long press: entering edit mode clears the selection,
                    // then one row is checked.
                    setEditMode(true);

                    setChecked(getData(position), true);

                    actionSheetDialog.dismiss();
                }
            });
            dialogBuilder.addSheet("分享", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareFile(data);

                    actionSheetDialog.dismiss();
                }
            });
            dialogBuilder.addSheet("清空", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearFile(data);

                    actionSheetDialog.dismiss();
                }
            });

            actionSheetDialog = dialogBuilder.create();
            actionSheetDialog.show();
        });
    }

    /**
     * Logs the analytics event, then opens the editor by cloud id for cloud entries or by local
     * file path otherwise.
     */
    public void open(SmartWorkBookInfoModel data) {
        AppServices.instance($).analytics().logEvent("4006", "打开历史表格");

        if (data.isCloud()) {
            String cloudId = data.getCloudId();

            ExcelSmartEditActivity.openCloudId($, cloudId);
        } else {
            ExcelSmartEditActivity.open($, data.getPath());
        }
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        // Turning the mode on or off always empties the selection and rebinds all rows so the
        // checkboxes appear or disappear. The listener is told only after that.
        isEditMode = editMode;

        clearChecked();

        notifyDataSetChanged();

        if (onSetEditModeListener != null) {
            onSetEditModeListener.onSetEditMode(editMode);
        }
    }

    /**
     * Also creates checkedList when it is null, so callers can use it right after this.
     */
    public boolean isChecked(SmartWorkBookInfoModel data) {
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }

        return checkedList.contains(data);
    }

    public void actionChecked(SmartWorkBookInfoModel data) {
        setChecked(data, !isChecked(data));
    }

    /**
     * Compares counts only. With 3 rows and 3 checked models it returns true, and with no rows and
     * nothing checked 0 == 0 also returns true.
     */
    public boolean isCheckedAll() {
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }

        return checkedList.size() == getDataSize();
    }

    public void setChecked(SmartWorkBookInfoModel data, boolean checked) {
        setChecked(data, checked, true);
    }

    /**
     * Adds only when absent and removes only when present, so a model never appears twice in
     * checkedList.
     */
    public void setChecked(SmartWorkBookInfoModel data, boolean checked, boolean isUpdateItemView) {
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }

        if (checked) {
            if (!checkedList.contains(data)) {
                checkedList.add(data);
            }
        } else {
            if (checkedList.contains(data)) {
                checkedList.remove(data);
            }
        }

        // Example: with 2 rows and one already checked, checking the other makes 2 == 2, so the
        // nav bar switches to the cancel-all text.
        if (isCheckedAll()) {
            if ($.getActivity() instanceof ExcelSmartHistoryActivity) {
                $.getActivity(ExcelSmartHistoryActivity.class).getNavBar().setRightText("取消全选");
            }
        } else {
            if ($.getActivity() instanceof ExcelSmartHistoryActivity) {
                $.getActivity(ExcelSmartHistoryActivity.class).getNavBar().setRightText("全选");
            }
        }

        // Pass false to update the list without rebinding the row, for example when the caller
        // rebinds everything itself.
        if (isUpdateItemView) {
            // update
            notifyItemChanged(getDataSource().indexOf(data));
        }
    }

    /**
     * Empties the selection, rebinds every row and resets the nav bar to the select-all text.
     */
    public void clearChecked() {
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }

        checkedList.clear();

        // update
        notifyDataSetChanged();

        if ($.getActivity() instanceof ExcelSmartHistoryActivity) {
            $.getActivity(ExcelSmartHistoryActivity.class).getNavBar().setRightText("全选");
        }
    }

    /**
     * Clears the list before copying the whole data source, so no model is added twice.
     */
    public void checkedAll() {
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }

        checkedList.clear();
        checkedList.addAll(getDataSource());

        // update
        notifyDataSetChanged();

        if ($.getActivity() instanceof ExcelSmartHistoryActivity) {
            $.getActivity(ExcelSmartHistoryActivity.class).getNavBar().setRightText("取消全选");
        }
    }

    public static class ExcelHistoryViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder{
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
        @MQBindElement(R.id.rl_main)
        ProElement rl_main;
        @MQBindElement(R.id.rl_main_box)
        ProElement rl_main_box;
        @MQBindElement(R.id.tv_size)
        ProElement tv_size;

        public ExcelHistoryViewHolder(MQElement $) {
            super($);
        }

        @Override
        protected View getClickView() {
            // Hands the base holder rl_main's view as the row's click target.
            return rl_main.toView();
        }
    }

    // 分享
    public void shareFile() {
        // Sharing from the selection needs exactly one checked entry. With 0, or 2 or more, only a
        // toast is shown.
        if (getCheckedSize() == 1) {
            shareFile(getCheckedList().get(0));
        } else {
            // 只能选择一个进行分享
            $.toast("只能选择分享一项内容");
        }
    }

    public void shareFile(final SmartWorkBookInfoModel data) {
        // The share runs inside the Runnable given to checkExcelFreeUse, so whether and when it
        // runs is left to that check.
        $.getActivity(BaseMainActivity.class).checkExcelFreeUse(new Runnable() {
            @Override
            public void run() {
                // Cloud shares keep the loading view open until the result callback. Local shares
                // pass the path, name and lower-cased type straight through.
                if (data.isCloud()) {
                    $.openLoading();
                    ExcelShareManager.instance($).shareCloudFile(data, new ApiResultListener() {
                        @Override
                        public void onResult(ApiResult apiResult) {
                            $.closeLoading();
                        }
                    });
                } else {
                    ExcelShareManager.instance($).shareLocalFile(data.getPath(), data.getName(), data.getType().toLowerCase(), "文件分享", data.getName());
                }
            }
        });
    }

    // 清除选中文件
    public boolean allowDeleteFile() {
        // A hook that controls whether the confirm dialogs offer "also delete the document". It
        // returns true here.
        return true;
    }

    public void clearFiles() {
        // The title shows the count, so 3 checked entries give "已选3项".
        if (getCheckedSize() == 0) {
            $.toast("请选择一项内容");
            return;
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder($.getContext());
        MQElement element = $.layoutInflateResId(R.layout.dialog_alert_checkbox);

        element.find(R.id.tv_title).text("已选" + getCheckedSize() + "项");
        element.find(R.id.tv_message).text("确认清除选中的文档记录？");

        element.find(R.id.cb_main).toView(CheckBox.class).setText("同时删除文档");

        boolean allowDeleteFile = allowDeleteFile();

        element.find(R.id.cb_main).visible(allowDeleteFile ? View.VISIBLE : View.GONE);

        dialog.setView(element.toView());
        dialog.setPositiveButton("清除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The checkbox is read when the button is clicked. allowDeleteFile is checked
                // again so that a hidden box never leads to deleting files.
                boolean isDeleteFile = allowDeleteFile() ? element.find(R.id.cb_main).toView(CheckBox.class).isChecked() : false;

                clearRemoveCheckedList(isDeleteFile);

                dialogInterface.dismiss();
            }
        });

        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The single-entry version of clearFiles. It uses the same dialog with a fixed count of 1 and
     * acts only on data.
     */
    public void clearFile(SmartWorkBookInfoModel data) {
        AlertDialog.Builder dialog = new AlertDialog.Builder($.getContext());
        MQElement element = $.layoutInflateResId(R.layout.dialog_alert_checkbox);

        element.find(R.id.tv_title).text("已选1项");
        element.find(R.id.tv_message).text("确认清除选中的文档记录？");

        element.find(R.id.cb_main).toView(CheckBox.class).setText("同时删除文档");

        boolean allowDeleteFile = allowDeleteFile();

        element.find(R.id.cb_main).visible(allowDeleteFile ? View.VISIBLE : View.GONE);

        dialog.setView(element.toView());
        dialog.setPositiveButton("清除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                boolean isDeleteFile = allowDeleteFile() ? element.find(R.id.cb_main).toView(CheckBox.class).isChecked() : false;

                clearRemove(data, isDeleteFile);

                dialogInterface.dismiss();
            }
        });

        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The history record is removed by path before anything else. A local file is deleted at once
     * when requested, while a cloud entry's id is gathered for a remote delete.
     */
    public void clearRemove(SmartWorkBookInfoModel data, boolean isDeleteFile) {
        List<String> cloudIds = new ArrayList<>();

        String path = data.getPath();
        SmartWorkBookHistoryModel.remove(path);

        if (isDeleteFile && !data.isCloud()) {
            File file = new File(path);
            file.delete();
        }

        if (data.isCloud()) {
            cloudIds.add(data.getCloudId());
        }

        // With a remote delete, clearUpdate waits for the callback and runs whatever the ApiResult
        // is. Without one, it runs immediately.
        if (isDeleteFile && cloudIds.size() != 0) {
            $.openLoading();
            CloudFileManager.instance($).deleteFiles(cloudIds, new ApiResultListener() {
                @Override
                public void onResult(ApiResult apiResult) {
                    $.closeLoading();

                    clearUpdate();
                }
            });
        } else {
            clearUpdate();
        }
    }

    /**
     * The guard also covers the case where checkedList was never created.
     */
    public void clearRemoveCheckedList(boolean isDeleteFile) {
        if (checkedList == null || checkedList.size() == 0) {
            $.toast("至少要选择一项内容");
            return;
        }

        // Holds one id for each checked cloud entry, all sent in a single deleteFiles call after
        // the loop.
        List<String> cloudIds = getCheckedCloudIds();

        for (SmartWorkBookInfoModel data : getCheckedList()) {
            String path = data.getPath();
            SmartWorkBookHistoryModel.remove(path);

            if (isDeleteFile && !data.isCloud()) {
                File file = new File(path);
                file.delete();
            }
        }

        if (isDeleteFile && cloudIds != null && cloudIds.size() != 0) {
            $.openLoading();
            CloudFileManager.instance($).deleteFiles(cloudIds, new ApiResultListener() {
                @Override
                public void onResult(ApiResult apiResult) {
                    $.closeLoading();

                    clearUpdate();
                }
            });
        } else {
            clearUpdate();
        }
    }

    /**
     * Runs after every clear. It empties the selection, replaces the data with the list from
     * HistoryManager, rebinds, and reports that list's size.
     */
    void clearUpdate() {
        clearChecked();

        setDataSource(HistoryManager.instance($).getHistoryList());

        notifyDataSetChanged();

        if (onClearFinishListener != null) {
            onClearFinishListener.onClearFinish(getDataSize());
        }
    }

    /**
     * Creates checkedList if needed, so it returns 0 instead of failing on null.
     */
    public int getCheckedSize() {
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }

        return checkedList.size();
    }

    public List<SmartWorkBookInfoModel> getCheckedList() {
        // Returns the live list, not a copy, and it is null if no lazy accessor has run yet.
        return checkedList;
    }

    public List<String> getCheckedCloudIds() {
        // Iterates checkedList directly. In this adapter it is called only after
        // clearRemoveCheckedList has confirmed the list is non-empty.
        List<String> ids = new ArrayList<>();

        for (SmartWorkBookInfoModel data : checkedList) {
            if (data.isCloud()) {
                ids.add(data.getCloudId());
            }
        }

        return ids;
    }

    /**
     * Optional. setEditMode checks it for null before calling it.
     */
    OnSetEditModeListener onSetEditModeListener;

    public void setOnSetEditModeListener(OnSetEditModeListener onSetEditModeListener) {
        this.onSetEditModeListener = onSetEditModeListener;
    }

    public interface OnSetEditModeListener {
        void onSetEditMode(boolean mode);
    }

    /**
     * Optional. clearUpdate checks it for null before passing on the reloaded size.
     */
    OnClearFinishListener onClearFinishListener;

    public void setOnClearFinishListener(OnClearFinishListener onClearFinishListener) {
        this.onClearFinishListener = onClearFinishListener;
    }

    public interface OnClearFinishListener {
        void onClearFinish(int size);
    }
}
