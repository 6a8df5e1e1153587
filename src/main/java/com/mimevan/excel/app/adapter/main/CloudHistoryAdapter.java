/*
 * Shows history records of local and cloud spreadsheets in a list and runs the actions on them:
 * open, select, rename, share, backup repair and clearing. Two pieces of state are shared:
 * isEditMode, which switches rows between an action icon and a checkbox, and checkedList, the
 * current selection, which most methods create lazily. setEditMode and clearChecked empty the
 * selection, and setChecked, clearChecked and checkedAll keep the CloudHistoryActivity nav-bar
 * button in step between 全选 and 取消全选. Clearing removes the stored history entry by path, can
 * delete the local file or the cloud file through CloudSpreadManager, and then clearUpdate reloads
 * the list and reports the new row count.
 */
package com.mimevan.excel.app.adapter.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;

import excel.util.FileUtil;
import excel.util.ExcelShareManager;
import excel.util.WorkBookHistoryManager;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.main.CloudHistoryActivity;
import com.mimevan.excel.app.activity.main.SpreadEditActivity;
import com.mimevan.excel.app.activity.main.VipActivity;
import com.mimevan.excel.app.dialog.main.RenameDialog;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.realm.SmartWorkBookHistoryModel;

import callback.ResultCallback;
import model.AccountInfo;
import max.main.android.dialog.AlertDialogBuilder;
import max.main.android.dialog.DialogHelper;
import app.account.AuthManager;
import app.account.CloudSpreadManager;
import app.excel.sheet.WorkBookHistory;
import app.media.TimeFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import max.main.AppContext;
import max.main.ViewElement;
import max.main.android.opt.RecyclerAdapter;

public class CloudHistoryAdapter extends RecyclerAdapter<CloudHistoryAdapter.CloudHistoryViewHolder, WorkBookHistory> {

    /**
     * Called from clearUpdate with the number of rows left after a clear has finished.
     */
    OnClearFinishListener onClearFinishListener;

    /**
     * Holds the action sheet built most recently; its item listeners close the sheet through this
     * field, so each listener closes whichever sheet was built last.
     */
    AlertDialogBuilder actionSheetDialog;

    public interface OnClearFinishListener {
        void onClearFinish(int count);
    }

    /**
     * When true, rows show a checkbox in place of the action icon; change it through setEditMode
     * so the selection is reset as well.
     */
    boolean isEditMode = false;

    public interface OnSetEditModeListener {
        void onSetEditMode(boolean isEditMode);
    }

    OnSetEditModeListener onSetEditModeListener;

    /**
     * The selected records. It stays null until first use; methods that read it mostly create it
     * on demand, but getCheckedList can return null and getCheckedCloudIds needs it to be
     * non-null. Lookups use List.contains and remove, so matching depends on how WorkBookHistory
     * defines equals.
     */
    List<WorkBookHistory> checkedList;

    public CloudHistoryAdapter(AppContext appContext) {
        super(appContext);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_cloud_history;
    }

    @Override
    public void onBind(CloudHistoryViewHolder excelHistoryViewHolder, int position, WorkBookHistory smartWorkBookInfoModel) {
        // Rows are recycled, so the checkbox state is set from checkedList on every bind;
        // otherwise a reused row would keep the checkbox state of the row it last showed.
        if (isEditMode()) {
            excelHistoryViewHolder.cb_main.visible(View.VISIBLE);
            excelHistoryViewHolder.iv_action.visible(View.GONE);
            if(checkedList != null && checkedList.contains(smartWorkBookInfoModel)) {
                excelHistoryViewHolder.cb_main.toView(CheckBox.class).setChecked(true);
            } else {
                excelHistoryViewHolder.cb_main.toView(CheckBox.class).setChecked(false);
            }
        } else {
            excelHistoryViewHolder.cb_main.visible(View.GONE);
            excelHistoryViewHolder.iv_action.visible(View.VISIBLE);
        }

        // Only the last row gets a bottom margin. With 5 items, position 4 gets common_space and
        // positions 0 to 3 are set back to 0, because a reused holder may have shown the last row
        // before.
        if(position + 1 == getDataSize()) {
            excelHistoryViewHolder.rl_main_box.marginBottom(max.dimenResId(R.dimen.common_space));
        } else {
            excelHistoryViewHolder.rl_main_box.marginBottom(0);
        }

        // The click has already toggled the checkbox when this runs, so its new state is passed to
        // setChecked, which records it and refreshes the row.
        excelHistoryViewHolder.cb_main.toView(CheckBox.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChecked(smartWorkBookInfoModel, excelHistoryViewHolder.cb_main.toView(CheckBox.class).isChecked());
            }
        });

        excelHistoryViewHolder.tv_size.text(FileUtil.formatFileSize(smartWorkBookInfoModel.getSize()));
        // The shown name is the record name plus its type in lower case, for example "Budget" with
        // type "XLSX" gives "Budget.xlsx".
        excelHistoryViewHolder.tv_name.text(smartWorkBookInfoModel.getName() + "." + smartWorkBookInfoModel.getType().toLowerCase());
        excelHistoryViewHolder.tv_time.text(TimeFormat.formatTimestamp(smartWorkBookInfoModel.getLastOpenTime()));

        // Cloud records show a fixed label in place of a path; local records show their stored
        // file path.
        if(smartWorkBookInfoModel.getCloud()) {
            excelHistoryViewHolder.iv_icon.image(R.mipmap.icon_file_type_excel);
            excelHistoryViewHolder.tv_path.text("来自云表格");
        } else {
            excelHistoryViewHolder.iv_icon.image(R.mipmap.icon_file_location_type_mobile);
            excelHistoryViewHolder.tv_path.text(smartWorkBookInfoModel.getPath());
        }

        // A long press enters edit mode and checks this row. setEditMode empties the selection
        // first, so this row is then the only one checked.
        excelHistoryViewHolder.iv_action.longClick(element -> {
            setEditMode(true);
            setChecked(smartWorkBookInfoModel, true);
            return true;
        });

        // A new action sheet is built on every tap, and some items are added only under
        // conditions, so the menu depends on the record.
        excelHistoryViewHolder.iv_action.click(element -> {
            AlertDialogBuilder.Builder builder = AlertDialogBuilder.create(max);
            builder.setTextColor(Color.RED);
            builder.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionSheetDialog.dismiss();
                }
            });

            builder.addItem("打开", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    open(smartWorkBookInfoModel);
                    actionSheetDialog.dismiss();
                }
            });

            builder.addItem("选择", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setEditMode(true);
                    // setEditMode has just emptied the selection, so the record at this position
                    // becomes the only checked one.
                    setChecked(getData(position), true);
                    actionSheetDialog.dismiss();
                }
            });

            // Renaming is offered only for cloud records; rename also rejects local records on its
            // own.
            if(smartWorkBookInfoModel.getCloud()) {
                builder.addItem("重命名", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rename(smartWorkBookInfoModel);
                        actionSheetDialog.dismiss();
                    }
                });
            }

            builder.addItem("分享", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareFile(smartWorkBookInfoModel);
                    actionSheetDialog.dismiss();
                }
            });

            // Repair appears only for a local record that has a file next to it named path +
            // ".bak", for example /sdcard/a.xlsx with /sdcard/a.xlsx.bak. After confirmation the
            // backup is copied over the original.
            if(!smartWorkBookInfoModel.getCloud()) {
                String path_bak = smartWorkBookInfoModel.getPath() + ".bak";
                if(new File(path_bak).exists()) {
                    builder.addItem("文件修复", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            max.confirm("如果文件正常，请不要修复，强制修复可能会导致数据丢失；如果文件已经损坏，可以尝试修复，是否继续？", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick() {
                                    if(FileUtil.copyFile(path_bak, smartWorkBookInfoModel.getPath())) {
                                        max.alert("修复成功，请再次打开试试！");
                                    } else {
                                        max.alert("非常抱歉，文件没有修复成功！");
                                    }
                                }
                            }, new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick() {

                                }
                            });

                            // The sheet is closed at once; the confirm dialog opened above is
                            // answered on its own afterwards.
                            actionSheetDialog.dismiss();
                        }
                    });
                }
            }

            builder.addItem("清空", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearFile(smartWorkBookInfoModel);
                    actionSheetDialog.dismiss();
                }
            });

            // Kept in the field so the item listeners added above can close this sheet.
            actionSheetDialog = builder.build();
            actionSheetDialog.show();
        });
    }

    /**
     * Clears a single record. A dialog asks for confirmation and offers a checkbox to delete the
     * document too, and the positive button passes that choice to clearRemove.
     */
    public void clearFile(WorkBookHistory smartWorkBookInfoModel) {

        AlertDialog.Builder builder = new AlertDialog.Builder(max.getContext());
        ViewElement element = max.layoutInflateResId(R.layout.dialog_alert_checkbox);
        element.find(R.id.tv_title).text("已选1项");
        element.find(R.id.tv_message).text("确认清除选中的文档记录？");
        element.find(R.id.cb_main).toView(CheckBox.class).setText("同时删除文档");
        boolean allowDeleteFile = allowDeleteFile();
        // allowDeleteFile returns true in this class, so the delete-document checkbox is visible
        // here.
        element.find(R.id.cb_main).visible(allowDeleteFile ? View.VISIBLE: View.GONE);

        builder.setView(element.toView());
        builder.setPositiveButton("清除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                boolean isDeleteFile = false;
                // Checked again when the button is pressed, so a hidden checkbox never causes the
                // file to be deleted.
                if(allowDeleteFile()) {
                    isDeleteFile = element.find(R.id.cb_main).toView(CheckBox.class).isChecked();
                }
                clearRemove(smartWorkBookInfoModel, isDeleteFile);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Empties the selection, redraws all rows and resets the nav-bar button to 全选 when the host is
     * CloudHistoryActivity.
     */
    public void clearChecked() {
        if(checkedList == null) {
            checkedList = new ArrayList<>();
        }

        checkedList.clear();

        notifyDataSetChanged();

        if(max.getActivity() instanceof CloudHistoryActivity) {
            max.getActivity(CloudHistoryActivity.class).getNavBar().setRightText("全选");
        }
    }

    /**
     * Clears several records: the same dialog as clearFile, titled with the selection count,
     * leading to clearRemoveCheckedList. With nothing selected it only shows a toast.
     */
    public void clearFiles() {
        if(getCheckedSize() == 0) {
            max.toast("请选择一项内容");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(max.getContext());
        ViewElement element = max.layoutInflateResId(R.layout.dialog_alert_checkbox);
        element.find(R.id.tv_title).text("已选" + getCheckedSize() + "项");
        element.find(R.id.tv_message).text("确认清除选中的文档记录？");
        element.find(R.id.cb_main).toView(CheckBox.class).setText("同时删除文档");
        boolean allowDeleteFile = allowDeleteFile();

        element.find(R.id.cb_main).visible(allowDeleteFile ? View.VISIBLE: View.GONE);

        builder.setView(element.toView());
        builder.setPositiveButton("清除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                boolean isDeleteFile = false;
                if(allowDeleteFile()) {
                    isDeleteFile = element.find(R.id.cb_main).toView(CheckBox.class).isChecked();
                }
                clearRemoveCheckedList(isDeleteFile);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Decides whether the delete-document option is offered and used; here it returns true.
     */
    public boolean allowDeleteFile() {
        return true;
    }

    /**
     * The history entry is removed by path every time. A local file is deleted only when
     * isDeleteFile is set, and a cloud record is deleted on the server only when isDeleteFile is
     * set. Example: a cloud record with isDeleteFile false loses only its entry, no network call
     * is made, and the list is refreshed at once.
     */
    public void clearRemove(WorkBookHistory smartWorkBookInfoModel, boolean isDeleteFile) {
        List<String> cloudIdList = new ArrayList<>();
        String path = smartWorkBookInfoModel.getPath();
        SmartWorkBookHistoryModel.remove(path);
        
        if(isDeleteFile && !smartWorkBookInfoModel.getCloud()) {
            new File(path).delete();
        }

        if(smartWorkBookInfoModel.getCloud()) {
            cloudIdList.add(smartWorkBookInfoModel.getCloudName());
        }

        // No server call is needed when nothing is deleted remotely, so the list is refreshed
        // right away.
        if(!(isDeleteFile && cloudIdList.size() != 0)) {
            clearUpdate();
            return;
        }

        // The loading indicator stays open until the delete callback closes it.
        max.openLoading();
        CloudSpreadManager.create(max).deleteFiles(cloudIdList, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // The list is refreshed whatever the server result, so the record disappears even
                // if the remote delete failed; a failure is reported to the user.
                max.closeLoading();
                if (!result.isSuccess()) {
                    max.toast(result.getMessage());
                }
                clearUpdate();
            }
        });
    }

    /**
     * Does the same as clearRemove for every selected record. The cloud names are collected into
     * one list and deleted in a single request after the loop. A null or empty selection only
     * shows a toast.
     */
    public void clearRemoveCheckedList(boolean isDeleteFile) {
        if(checkedList != null && checkedList.size() != 0) {
            List<String> cloudIdList = getCheckedCloudIds();
            for (WorkBookHistory smartWorkBookInfoModel: getCheckedList()) {
                String path = smartWorkBookInfoModel.getPath();
                SmartWorkBookHistoryModel.remove(path);
                if(isDeleteFile && !smartWorkBookInfoModel.getCloud()) {
                    new File(path).delete();
                }
            }

            if(!(isDeleteFile && cloudIdList != null && cloudIdList.size() != 0)) {
                clearUpdate();
                return;
            }

            // Same pattern as clearRemove: the list is refreshed even if the server call fails,
            // and a failure is shown as a toast.
            max.openLoading();
            CloudSpreadManager.create(max).deleteFiles(cloudIdList, new ResultCallback() {
                @Override
                public void onResult(ApiResult result) {
                    max.closeLoading();
                    if (!result.isSuccess()) {
                        max.toast(result.getMessage());
                    }
                    clearUpdate();
                }
            });
        } else {
            max.toast("至少要选择一项内容");
        }
    }

    /**
     * clearChecked runs first so that removed records do not stay in the selection. The list is
     * then reloaded from WorkBookHistoryManager and the listener gets the new size, for example 2
     * after clearing 1 of 3 rows.
     */
    void clearUpdate() {
        clearChecked();

        setDataSource(WorkBookHistoryManager.create(max).listHistories());
        notifyDataSetChanged();

        if(onClearFinishListener != null) {
            onClearFinishListener.onClearFinish(getDataSize());
        }
    }

    /**
     * Collects the cloud name of each selected cloud record and skips local ones; it loops over
     * checkedList directly, so checkedList must be non-null.
     */
    public List<String> getCheckedCloudIds() {
        List<String> checkedCloudIds = new ArrayList<>();
        for (WorkBookHistory smartWorkBookInfoModel: checkedList) {
            if(smartWorkBookInfoModel.getCloud()) {
                checkedCloudIds.add(smartWorkBookInfoModel.getCloudName());
            }
        }
        return checkedCloudIds;
    }

    public List<WorkBookHistory> getCheckedList() {
        return checkedList;
    }

    public int getCheckedSize() {
        if(checkedList == null) {
            checkedList = new ArrayList<>();
        }
        return checkedList.size();
    }

    public boolean isChecked(WorkBookHistory smartWorkBookInfoModel) {
        if(checkedList == null) {
            checkedList = new ArrayList<>();
        }
        return checkedList.contains(smartWorkBookInfoModel);
    }

    /**
     * Only the counts are compared, so an empty selection over an empty list also counts as all
     * checked (0 == 0).
     */
    public boolean isCheckedAll() {
        if(checkedList == null) {
            checkedList = new ArrayList<>();
        }
        return checkedList.size() == getDataSize();
    }

    /**
     * Records a stats event, then opens the editor by cloud name for cloud records or by file path
     * for local ones.
     */
    public void open(WorkBookHistory smartWorkBookInfoModel) {

        AppStatManager.create(max).recordEvent("4006", "打开历史表格");

        if(smartWorkBookInfoModel.getCloud()) {
            String cloudId = smartWorkBookInfoModel.getCloudName();
            SpreadEditActivity.openCloudId(max, cloudId);
        } else {
            SpreadEditActivity.open(max, smartWorkBookInfoModel.getPath());
        }
    }

    public void actionChecked(WorkBookHistory smartWorkBookInfoModel) {
        setChecked(smartWorkBookInfoModel, !isChecked(smartWorkBookInfoModel));
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Each mode change empties the selection, so edit mode starts with nothing checked and leaving
     * it keeps nothing checked. The listener is then told the new mode.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        clearChecked();

        notifyDataSetChanged();

        if(this.onSetEditModeListener != null) {
            this.onSetEditModeListener.onSetEditMode(isEditMode);
        }
    }

    public void setOnClearFinishListener(OnClearFinishListener onClearFinishListener) {
        this.onClearFinishListener = onClearFinishListener;
    }

    public void setOnSetEditModeListener(OnSetEditModeListener onSetEditModeListener) {
        this.onSetEditModeListener = onSetEditModeListener;
    }

    /**
     * Local records are refused with a toast. For a cloud record, a name dialog leads to a server
     * rename; on success the stored history entry and the model in memory get the new name and the
     * rows are redrawn.
     */
    public void rename(WorkBookHistory smartWorkBookInfoModel) {

        if(!smartWorkBookInfoModel.getCloud()) {
            max.toast("抱歉，没有权限更改本地文件");
            return;
        }

        RenameDialog dialog = new RenameDialog(max);
        dialog.setName(smartWorkBookInfoModel.getName());
        dialog.setOnResultListener(new RenameDialog.OnResultListener() {
            @Override
            public void onResult(String name) {
                // 重命名
                if(smartWorkBookInfoModel.getCloud()) {
                    max.openLoading();
                    CloudSpreadManager.create(max).rename(smartWorkBookInfoModel.getCloudName(), name, smartWorkBookInfoModel.getType(), new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            max.closeLoading();
                            if (result.isSuccess()) {
                                SmartWorkBookHistoryModel.rename(smartWorkBookInfoModel.getPath(), name);
                                smartWorkBookInfoModel.setName(name);
                                notifyDataSetChanged();
                                
                                // Afterwards requests cloud page 1 with 50 entries; the callback
                                // is empty, so the result is not used here.
                                CloudSpreadManager.create(max).getCloudPage(1, 50, true, new ResultCallback() {
                                    @Override
                                    public void onResult(ApiResult result) {

                                    }
                                });
                            } else {
                                max.toast(result.getMessage());
                            }
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    public void setChecked(WorkBookHistory smartWorkBookInfoModel, boolean isChecked) {
        setChecked(smartWorkBookInfoModel, isChecked, true);
    }

    /**
     * The nav-bar text is updated every time; the update flag only controls whether this record's
     * row is redrawn.
     */
    public void setChecked(WorkBookHistory smartWorkBookInfoModel, boolean isChecked, boolean update) {
        if(checkedList == null) {
            checkedList = new ArrayList<>();
        }

        if(isChecked) {
            if(!checkedList.contains(smartWorkBookInfoModel)) {
                checkedList.add(smartWorkBookInfoModel);
            }
        } else {
            if(checkedList.contains(smartWorkBookInfoModel)) {
                checkedList.remove(smartWorkBookInfoModel);
            }
        }

        if(isCheckedAll()) {
            if(max.getActivity() instanceof CloudHistoryActivity) {
                max.getActivity(CloudHistoryActivity.class).getNavBar().setRightText("取消全选");
            }
        } else {
            if(max.getActivity() instanceof CloudHistoryActivity) {
                max.getActivity(CloudHistoryActivity.class).getNavBar().setRightText("全选");
            }
        }

        if(update) {
            notifyItemChanged(getDataSource().indexOf(smartWorkBookInfoModel));
        }
    }

    /**
     * Replaces the selection with every record in the current data source and sets the nav-bar
     * button to 取消全选.
     */
    public void checkedAll() {
        if(checkedList == null) {
            checkedList = new ArrayList<>();
        }

        checkedList.clear();
        checkedList.addAll(getDataSource());

        notifyDataSetChanged();

        if(max.getActivity() instanceof CloudHistoryActivity) {
            max.getActivity(CloudHistoryActivity.class).getNavBar().setRightText("取消全选");
        }
    }

    /**
     * Sharing from the selection needs exactly one checked record; zero or several only show a
     * toast.
     */
    public void shareFile() {
        if(getCheckedSize() != 1) {
            max.toast("只能选择分享一项内容");
            return;
        }

        shareFile(getCheckedList().get(0));
    }

    /**
     * Shares only after requireLogin passes. By Java precedence the check reads (config present
     * and VIP) or user is VIP; otherwise an alert leads to VipActivity.
     */
    public void shareFile(WorkBookHistory smartWorkBookInfoModel) {

        AuthManager authManager = AuthManager.create(max);
        if(authManager.requireLogin()) {
            AccountInfo accountInfo = AppManager.create(max).getConfig();
            if(accountInfo != null && accountInfo.isVip() || authManager.getUser().isVip()) {
                shareFileRun(smartWorkBookInfoModel);
            } else {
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
     * Runs through the host activity's checkExcelFreeUse gate. Cloud records are shared as a
     * cached file while a loading indicator shows; local records open a share dialog with the file
     * path and the display name.
     */
    public void shareFileRun(WorkBookHistory smartWorkBookInfoModel) {

        max.getActivity(AppBaseActivity.class).checkExcelFreeUse(new Runnable() {
            @Override
            public void run() {
                // 分享
                if(smartWorkBookInfoModel.getCloud()) {
                    max.openLoading();
                    ExcelShareManager.newInstance(max).shareCachedFile(smartWorkBookInfoModel, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            max.closeLoading();
                        }
                    });
                } else {
                    ExcelShareManager.newInstance(max).showShareDialog(smartWorkBookInfoModel.getPath(),
                            "文件分享", smartWorkBookInfoModel.getName() + "." + smartWorkBookInfoModel.getType().toLowerCase(), null);
                }
            }
        });
    }

    /**
     * Its fields are filled by the generated MBinder; getClickView returns rl_main's view, so it
     * needs bind to have run.
     */
    public static class CloudHistoryViewHolder extends RecyclerAdapter.ViewHolder {
        Element iv_icon;
        Element tv_name;
        Element tv_path;
        Element tv_time;
        Element iv_action;
        Element cb_main;
        Element rl_main;
        Element rl_main_box;
        Element tv_size;

        public CloudHistoryViewHolder(ViewElement itemView) {
            super(itemView);
        }

        @Override
        protected View getClickView() {
            return this.rl_main.toView();
        }
    }
}
