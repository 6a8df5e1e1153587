/*
 * Hosts a spreadsheet editor. A web page from the app assets renders one sheet at a time, while a
 * horizontal tab list and an action menu edit the workbook held in spreadWorkBookModel. Sheet data
 * goes to the page as JSON through loadJsonData and comes back through getJsonData, which
 * asyncCurrentSheet and onSelectSheet call before the Java model is read or another sheet is
 * shown. Page callbacks set needSave, and open, create and close requests made while it is true go
 * through showSaveDialog. A successful save fires events whose listeners act only when the
 * matching enable flag was set before the save.
 */
package com.mimevan.excel.main.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.mimevan.excel.R;
import com.mimevan.excel.common.util.FileSizeFormatter;
import com.mimevan.excel.common.util.PathUtils;
import com.mimevan.excel.common.config.ExcelConstants;
import com.mimevan.excel.common.config.WebBridge;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.service.web.js.JavaScriptManagerBase;
import com.mimevan.excel.service.result.ApiResult;
import com.mimevan.excel.service.result.callback.ResultCallback;
import com.mimevan.excel.service.manager.CloudSpreadManager;
import com.mimevan.excel.service.manager.SpreadSheetManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.listener.KeyBoardListener;
import com.mimevan.excel.main.adapter.SpreadSheetAdapter;
import com.mimevan.excel.main.dialog.RenameDialog;
import com.mimevan.excel.model.common.spreadsheet.SpreadSheetDataSourceModel;
import com.mimevan.excel.model.common.spreadsheet.SpreadSheetModel;
import com.mimevan.excel.model.common.spreadsheet.SpreadSheetStyleModel;
import com.mimevan.excel.model.common.spreadsheet.SpreadWorkBookModel;
import com.mimevan.excel.model.realm.SpreadWorkBookHistoryModel;
import com.mimevan.excel.model.response.CloudSpreadWorkBookModel;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import m.query.activity.MQActivity;
import m.query.annotation.MQBindElement;
import m.query.dialog.MQActionSheetDialog;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQEventManager;
import m.query.module.alert.MQAlert;
import m.query.widget.base.MQWebView;
import m.query.widget.web.MQWebLayout;

@Deprecated
public class ExcelEditAcivity extends BaseMainActivity {
    /**
     * Intent extra keys, read by the page-load handler in onInit and written by the static open
     * overloads: a full file path, a serialized workbook model, or a cloud workbook id.
     */
    private static final String EXTRA_OPEN_FULL_FILENAME = "EXTRA_OPEN_FULL_FILENAME";
    private static final String EXTRA_CLOUD_SPREAD_WORK_BOOK = "EXTRA_CLOUD_SPREAD_WORK_BOOK";
    private static final String EXTRA_CLOUD_SPREAD_WORK_BOOK_ID = "EXTRA_CLOUD_SPREAD_WORK_BOOK_ID";

    private static final int CHOOSE_FILE_REQUEST_CODE = 1000;

    /**
     * Handed to the file picker in pickFile and matched by the activity-result handler set in
     * onInit before it reads the "paths" list.
     */
    private static final int REQUESTCODE_FROM_ACTIVITY = 209;

    /**
     * Static handoff slot. open(MQManager, SpreadWorkBookModel) stores a model here before
     * starting the activity. The page-load handler opens it and resets it to null when the intent
     * carries no filename, cloud id, serialized model or data Uri.
     */
    static SpreadWorkBookModel tempSpreadWorkBookModel;

    /**
     * Workbook being edited. It is null until a file, cloud workbook or new workbook is loaded,
     * and most actions return early while it is null.
     */
    SpreadWorkBookModel spreadWorkBookModel;

    @MQBindElement(R.id.wlMain)
    ProElement wlMain;

    @MQBindElement(R.id.rv_sheets)
    ProElement rv_sheets;

    @MQBindElement(R.id.rl_icon_box)
    ProElement rl_icon_box;

    /**
     * Recreated by each fillSheets call. Its select index marks the sheet currently shown in the
     * page, and it is the target when page data is read back.
     */
    SpreadSheetAdapter spreadSheetAdapter;

    /**
     * Rebuilt on every long press of a tab.
     */
    MQActionSheetDialog actionSheetDialog;
    /**
     * Built once on the first menu tap and reused afterwards.
     */
    MQActionSheetDialog actionBookDialog;
    /**
     * Holds the most recently created alert, so that button handlers can dismiss it through this
     * field.
     */
    AlertDialog saveAlertDialog;

    SpreadSheetManager spreadSheetManager;
    CloudSpreadManager cloudSpreadManager;

    /**
     * Set true by the page change callbacks and by sheet edits. Cleared after a successful save or
     * when the user discards changes. finish and the open and new-workbook menu entries consult
     * it.
     */
    boolean needSave = false;

    /**
     * Each flag names the follow-up that the matching ExcelSaveFinishToNotify event should run
     * after a save, and the listener clears its own flag first. A successful save fires all three
     * events, so only flags set beforehand take effect.
     */
    boolean enableExcelSaveFinishToNotifyOpenWorkBook = false;
    boolean enableExcelSaveFinishToNotifyCreateNewWorkBook = false;
    boolean enableExcelSaveFinishToNotifyCloseWorkBook = false;

    /**
     * When true, finish skips the unsaved-changes prompt and closes the activity.
     */
    boolean enableFinish = false;

    /**
     * Reads the shown sheet's data from the page and merges it into the model before running the
     * follow-up, so that saves see the latest edits. Without a workbook or adapter it returns
     * without running the runnable. The index is read before the asynchronous script call, so the
     * data lands on the sheet that was selected when the request started.
     */
    private void asyncCurrentSheet(Runnable runnable) {
        if (spreadWorkBookModel == null) {
            return;
        }

        if (spreadSheetAdapter == null) {
            return;
        }

        int index = spreadSheetAdapter.getSelectIndex();

        wlMain.toMQWebLayout()
                .getWebView()
                .evaluateJavascript("javascript:getJsonData();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // updateData catches its own exceptions, so the runnable still runs even
                        // when the returned text cannot be parsed.
                        updateData(value, index);

                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                });
    }

    /**
     * Picks the first free name of the form SheetN, counting from 1. With Sheet1 and Sheet2
     * present, the loop tests Sheet1, then Sheet2, and settles on Sheet3. The new sheet is
     * appended and then selected, which first stores the page data of the outgoing sheet.
     */
    private void createNewSheet() {
        if (spreadWorkBookModel == null) {
            return;
        }

        int index = 1;
        String name = "Sheet" + index;
        while (spreadWorkBookModel.sheetExist(name)) {
            name = "Sheet" + (++index);
        }

        SpreadSheetModel spreadSheetModel = new SpreadSheetModel($);

        spreadSheetModel.setName(name);

        spreadWorkBookModel.getSheets().add(spreadSheetModel);

        onSelectSheet(spreadWorkBookModel.getSheets().size() - 1, spreadSheetModel);
    }

    /**
     * Replaces the current workbook with a new one of the first supported type that holds a single
     * Sheet1, rebuilds the tabs and loads the empty sheet into the page. It leaves needSave alone;
     * the discard path clears it before calling this.
     */
    private void createNewWorkBook() {
        spreadWorkBookModel = new SpreadWorkBookModel($);
        spreadWorkBookModel.setName("工作簿");
        spreadWorkBookModel.setType(ExcelConstants.SUPPORTED_TYPES[0]);

        SpreadSheetModel spreadSheetModel = new SpreadSheetModel($);
        spreadSheetModel.setName("Sheet1");

        spreadWorkBookModel.getSheets().add(spreadSheetModel);

        fillSheets();
        fillSheets();
        fillExcel(spreadSheetModel);
    }

    /**
     * Serializes the sheet's data source to JSON and passes it as a string argument to the page's
     * loadJsonData function through a javascript: URL.
     */
    private void fillExcel(SpreadSheetModel spreadSheetModel) {
        SpreadSheetDataSourceModel spreadSheetDataSourceModel = spreadSheetModel.getDataSource();

        String json = $.util().json().stringify(spreadSheetDataSourceModel);

        // Escape so the JSON text stays intact inside the single-quoted JS string
        json = json.replace("\\", "\\\\").replace("'", "\\'");

        // Backslashes are doubled before quotes are escaped; in the reverse order, the backslash
        // added in front of each quote would be doubled too. A cell text It's arrives as
        // loadJsonData('...It\'s...').
        wlMain.webLoadUrl("javascript:loadJsonData('" + json + "');");
    }

    /**
     * Sets the nav bar title from the workbook name cut to 30, creates a fresh adapter over the
     * workbook's sheet list, and installs the tab click and long-press handlers. With no workbook
     * or no sheets it returns before any of this and leaves any previous adapter in place. The
     * handlers below edit spreadWorkBookModel.getSheets() directly and then notify the adapter.
     */
    private void fillSheets() {
        if (spreadWorkBookModel == null) {
            return;
        }

        if (spreadWorkBookModel.getSheets().size() <= 0) {
            return;
        }

        getNavBar().setTitle($.util().str().cut(spreadWorkBookModel.getName(), 30));

        spreadSheetAdapter = new SpreadSheetAdapter($);
        spreadSheetAdapter.setDataSource(spreadWorkBookModel.getSheets());

        rv_sheets.toRecycleView().setAdapter(spreadSheetAdapter);
        spreadSheetAdapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<SpreadSheetModel>() {
            @Override
            public void onItemClick(int index, SpreadSheetModel item) {
                onSelectSheet(index, item);
            }
        });

        // A long press first selects the pressed sheet, which stores the outgoing sheet's page
        // data. It then builds an action sheet; each move entry is added only when a neighbour
        // exists on that side.
        spreadSheetAdapter.setOnItemLongClickListener(new MQRecyclerViewAdapter.OnItemLongClickListener<SpreadSheetModel>() {
            @Override
            public boolean onItemLongClick(final int index, final SpreadSheetModel item) {
                onSelectSheet(index, item);

                MQActionSheetDialog.DialogBuilder builder = new MQActionSheetDialog.DialogBuilder($.getContext())
                        .setCancel("取消")
                        .setCancelTextColor($.util().color().parse("#f00"))
                        .addCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                actionSheetDialog.dismiss();
                            }
                        })
                        .addSheet("重命名", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RenameDialog renameDialog = new RenameDialog($);
                                renameDialog.setName(item.getName());
                                renameDialog.setOnResultListener(new RenameDialog.OnResultListener() {
                                    @Override
                                    public void onResult(String name) {
                                        // A name that sheetExist reports as taken is rejected with
                                        // an alert. Only an accepted name marks the workbook dirty
                                        // and redraws that one tab.
                                        if (spreadWorkBookModel.sheetExist(name)) {
                                            $.alert("该名称已被使用，请尝试其他名称");
                                        } else {
                                            ExcelEditAcivity.this.setNeedSave(true);
                                            item.setName(name);
                                            spreadSheetAdapter.notifyItemChanged(index);
                                        }
                                    }
                                });

                                renameDialog.show();

                                actionSheetDialog.dismiss();
                            }
                        });

                // Swaps the sheet with its left neighbour in the model list. Example: at index 2,
                // sheets 1 and 2 trade places, selection follows the moved sheet to 1, and only
                // those two rows are redrawn. The page still shows the same sheet, so no reload is
                // needed, and later read-backs go to its new index.
                if (index > 0) {
                    builder.addSheet("向前移动", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SpreadSheetModel spreadSheetModel = spreadWorkBookModel.getSheets().get(index - 1);

                            spreadWorkBookModel.getSheets().set(index - 1, item);
                            spreadWorkBookModel.getSheets().set(index, spreadSheetModel);

                            setNeedSave(true);
                            spreadSheetAdapter.setSelectIndex(index - 1);
                            spreadSheetAdapter.notifyItemRangeChanged(index - 1, 2);

                            actionSheetDialog.dismiss();
                        }
                    });
                }

                // Mirror of the move above, offered only while index+1 is inside the list.
                // Example: at index 2 of 4 sheets, positions 2 and 3 swap and selection moves to
                // 3.
                if ((index + 1) < spreadWorkBookModel.getSheets().size()) {
                    builder.addSheet("向后移动", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SpreadSheetModel spreadSheetModel = spreadWorkBookModel.getSheets().get(index + 1);

                            spreadWorkBookModel.getSheets().set(index + 1, item);
                            spreadWorkBookModel.getSheets().set(index, spreadSheetModel);

                            spreadSheetAdapter.setSelectIndex(index + 1);
                            spreadSheetAdapter.notifyItemRangeChanged(index, 2);

                            setNeedSave(true);

                            actionSheetDialog.dismiss();
                        }
                    });
                }

                builder.addSheet("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion is refused when only one sheet remains, so the workbook keeps
                        // at least one sheet.
                        if (spreadWorkBookModel.getSheets().size() > 1) {
                            $.confirm("删除后无法恢复，确定要删除当前工作表吗？", new MQAlert.MQOnClickListener() {
                                @Override
                                public void onClick() {
                                    // After removal, the same index now holds the following sheet,
                                    // and the last index clamps to the new end. Example: with 3
                                    // sheets, deleting index 2 leaves size 2 and selection 1,
                                    // while deleting index 0 keeps selection 0, which is now the
                                    // former second sheet.
                                    spreadWorkBookModel.getSheets().remove(index);

                                    int newSelectIndex = spreadWorkBookModel.getSheets().size();

                                    int selectIndex = index;
                                    if (selectIndex >= newSelectIndex) {
                                        selectIndex = newSelectIndex - 1;
                                    }

                                    setNeedSave(true);

                                    // force bypasses the same-index check, because the index may
                                    // be unchanged while the sheet behind it differs.
                                    // disableScript skips reading the page back, which would
                                    // otherwise write the deleted sheet's data into whichever
                                    // sheet now sits at the old index.
                                    onSelectSheet(selectIndex, spreadWorkBookModel.getSheets().get(selectIndex), true, true);
                                }
                            }, new MQAlert.MQOnClickListener() {
                                @Override
                                public void onClick() {

                                }
                            });

                        } else {
                            $.alert("删除失败，必须要保留一个工作表！");
                        }
                        // The action sheet closes right away, and the confirm dialog handles the
                        // outcome on its own.
                        actionSheetDialog.dismiss();
                    }
                });

                // Stored in actionSheetDialog so that the entry handlers above can dismiss it.
                actionSheetDialog = builder.create();
                actionSheetDialog.show();
                return false;
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * With unsaved changes and no prior permission, shows the save prompt and returns without
     * finishing. Saving sets the close flag, so the close-event listener finishes after a
     * successful save. Discarding sets enableFinish and calls finish again, which then reaches
     * super.finish. Cancel leaves the activity open.
     */
    @Override
    public void finish() {
        if (isNeedSave()) {
            if (!enableFinish) {
                showSaveDialog(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ExcelEditAcivity.this.enableExcelSaveFinishToNotifyCloseWorkBook = true;

                        ExcelEditAcivity.this.save();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        enableFinish = true;
                        ExcelEditAcivity.this.finish();
                    }
                });
            }

            // This check also runs right after the prompt is shown, when enableFinish is still
            // false. Only a later call made after a listener sets it gets past.
            if (!enableFinish) {
                return;
            }
        }

        super.finish();
    }

    /**
     * Writes the local workbook after syncing the shown sheet from the page. On success it fires
     * all four save-finished events: each notify listener acts only if its flag is set, and the
     * update listener clears needSave. On failure only the message is shown.
     */
    private void goSave() {
        $.openLoading();

        asyncCurrentSheet(new Runnable() {
            @Override
            public void run() {
                spreadSheetManager.saveWorkBook(spreadWorkBookModel, new ResultCallback() {
                    @Override
                    public void onResult(ApiResult apiResult) {
                        $.closeLoading();

                        if (apiResult.isSuccess()) {
                            $.fireEvent("ExcelSaveFinishToNotifyOpenWorkBook");
                            $.fireEvent("ExcelSaveFinishToNotifyCreateNewWorkBook");
                            $.fireEvent("ExcelSaveFinishToNotifyCloseWorkBook");
                            $.fireEvent("ExcelSaveFinishToUpdateNeedSave");
                        } else {
                            $.toast(apiResult.getMessage());
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_excel_edit;
    }

    /**
     * Tab-click selection: returns when the index is already selected, and otherwise stores the
     * current sheet before switching.
     */
    private void onSelectSheet(int index, SpreadSheetModel item) {
        onSelectSheet(index, item, false, false);
    }

    /**
     * Switches the page to another sheet. Unless disableScript is set, it first fetches the page
     * data and stores it under si, then updates the selection, scrolls the tab list and loads the
     * new sheet. On that path all of this happens inside the script callback, so the selection
     * changes only after the old data is stored.
     */
    private void onSelectSheet(int index, SpreadSheetModel item, boolean force, boolean disableScript) {
        // Captured before the asynchronous call, so the outgoing sheet's data is stored under the
        // index that was selected when the switch began.
        final int si = spreadSheetAdapter.getSelectIndex();

        if (!force) {
            if (si == index) {
                    return;
            }

        }

        final SpreadSheetModel spreadSheetModel = item;

        if (disableScript) {
            spreadSheetAdapter.setSelectIndex(index);
            rv_sheets.toRecycleView().scrollToPosition(index);
            fillExcel(spreadSheetModel);
            spreadSheetAdapter.notifyDataSetChanged();
        } else {
            wlMain.toMQWebLayout()
                    .getWebView()
                    .evaluateJavascript("javascript:getJsonData();", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            // Any exception in the switch is printed and not thrown out of the
                            // script callback.
                            try {
                                updateData(value, si);

                                spreadSheetAdapter.setSelectIndex(index);
                                rv_sheets.toRecycleView().scrollToPosition(index);
                                fillExcel(spreadSheetModel);
                                spreadSheetAdapter.notifyDataSetChanged();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
        }
    }

    public boolean isNeedSave() {
        return needSave;
    }

    /**
     * Gets the managers, sets up the menu and the save-related event listeners, configures the tab
     * list and the web layout, and loads the asset page. Once the page finishes loading, it opens
     * whatever the intent asks for. Content is loaded only after the page finishes, because
     * fillExcel and the read-backs drive the page by script.
     */
    @Override
    protected void onInit() {
        spreadSheetManager = SpreadSheetManager.getInstance($);
        cloudSpreadManager = CloudSpreadManager.getInstance($);

        showNavBar("Excel", true);
        showNavBarRightButton(R.mipmap.nav_icon_more_dark, new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                // Built once, because each entry checks needSave or the workbook at the moment it
                // is tapped.
                if (actionBookDialog == null) {
                    MQActionSheetDialog.DialogBuilder builder = new MQActionSheetDialog.DialogBuilder($.getContext())
                            .setCancel("取消")
                            .setCancelTextColor($.util().color().parse("#f00"))
                            .addCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    actionBookDialog.dismiss();
                                }
                            })
                            .addSheet("打开工作簿", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With unsaved changes, choosing save sets the open flag so
                                    // that pickFile runs from the save-finished listener, and
                                    // choosing not to save opens the picker at once.
                                    if (needSave) {
                                        showSaveDialog(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                enableExcelSaveFinishToNotifyOpenWorkBook = true;
                                                save();
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                pickFile();
                                            }
                                        });
                                    } else {
                                        pickFile();
                                    }
                                    actionBookDialog.dismiss();
                                }
                            })
                            .addSheet("新建工作簿", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same pattern for a new workbook; the discard path clears
                                    // needSave before replacing the workbook.
                                    if (needSave) {
                                        showSaveDialog(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                enableExcelSaveFinishToNotifyCreateNewWorkBook = true;
                                                save();
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                setNeedSave(false);
                                                createNewWorkBook();
                                            }
                                        });
                                    } else {
                                        createNewWorkBook();
                                    }
                                    actionBookDialog.dismiss();
                                }
                            })
                            .addSheet("新建工作表", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    createNewSheet();
                                    actionBookDialog.dismiss();
                                }
                            })
                            .addSheet("保存", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    save();
                                    actionBookDialog.dismiss();
                                }
                            })
                            .addSheet("另存为", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    saveOther();
                                    actionBookDialog.dismiss();
                                }
                            });

                    actionBookDialog = builder.create();
                }
                actionBookDialog.show();
            }
        });

        // Acts only when the open entry asked for it, and clears the flag first so that later
        // saves do not reopen the picker.
        $.setEvent("ExcelSaveFinishToNotifyOpenWorkBook", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                if (enableExcelSaveFinishToNotifyOpenWorkBook) {
                    enableExcelSaveFinishToNotifyOpenWorkBook = false;
                    pickFile();
                }
            }
        });

        // Carries a cloud workbook id as data. A non-null id clears needSave and replaces the
        // current workbook with that cloud copy, without opening loading first.
        $.setEvent("ExcelSaveLocationCloudFinish", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                Object data = option.getData();

                if (data != null) {
                    setNeedSave(false);

                    String cloudId = data.toString();

                    openCloudFile(cloudId, false);
                }
            }
        });

        $.setEvent("ExcelSaveFinishToNotifyCreateNewWorkBook", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                if (enableExcelSaveFinishToNotifyCreateNewWorkBook) {
                    enableExcelSaveFinishToNotifyCreateNewWorkBook = false;
                    createNewWorkBook();
                }
            }
        });

        // Sets enableFinish before calling finish, so the override skips the prompt and closes.
        $.setEvent("ExcelSaveFinishToNotifyCloseWorkBook", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                if (enableExcelSaveFinishToNotifyCloseWorkBook) {
                    enableExcelSaveFinishToNotifyCloseWorkBook = false;
                    enableFinish = true;
                    ExcelEditAcivity.this.finish();
                }
            }
        });

        // Fired by goSave's success path; the cloud save path clears needSave directly instead.
        $.setEvent("ExcelSaveFinishToUpdateNeedSave", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                ExcelEditAcivity.this.setNeedSave(false);
            }
        });

        // Reads the name, type and path from a Bundle and points the current workbook at them, so
        // later saves use the new path. The title set here is not cut, unlike the one in
        // fillSheets.
        $.setEvent("ExcelOtherSaveFinishToUpdatePath", new MQEventManager.MQEventListener() {
            @Override
            public void onEvent(MQEventManager.MQEventOption option) {
                Bundle bundle = option.getData(Bundle.class);

                String name = bundle.getString("name");
                String type = bundle.getString("type");
                String path = bundle.getString("path");

                if (spreadWorkBookModel != null) {
                    spreadWorkBookModel.setName(name);
                    spreadWorkBookModel.setType(type);
                    spreadWorkBookModel.setPath(path);

                    getNavBar().setTitle(name);
                }
            }
        });

        // Adds a sheet only when a workbook exists, and marks it dirty afterwards.
        rl_icon_box.click((element) -> {
            if (spreadWorkBookModel != null) {
                createNewSheet();

                setNeedSave(true);
            }
        });

        // Keeps the keyboard hidden on entry and stops it from resizing or panning the window.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        KeyBoardListener.getInstance(this).init();

        LinearLayoutManager manager = new LinearLayoutManager(this);

        // Sheet tabs scroll sideways under the page.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rv_sheets.toRecycleView().setLayoutManager(manager);

        // Exposes ExcelEditJavaScriptManager to page scripts under WebBridge.JS_INTERFACE_NAME.
        // Its change callbacks are how cell edits set needSave.
        wlMain.webJSInterface(new ExcelEditJavaScriptManager($), WebBridge.JS_INTERFACE_NAME);

        wlMain.webResponsive();

        wlMain.toMQWebLayout().getProgress().visible(View.GONE);

        wlMain.toMQWebLayout().setRefreshEnable(false);

        wlMain.webLoadUrl("file:///android_asset/excel_h5/index.html");

        wlMain.toMQWebLayout().setOnCreateInputConnectionListener(new MQWebView.OnCreateInputConnectionListener() {
            @Override
            public void onCreateInputConnection(EditorInfo outAttrs) {
                // Each input connection the web view creates gets the Done action for the
                // keyboard's action key.
                outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
            }
        });

        setActivityResult(new MQActivity.MQOnActivityResult() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Handles the picker result. A null Intent is ignored, and only the first
                    // entry of the "paths" list is opened.
                    if (requestCode == REQUESTCODE_FROM_ACTIVITY) {
                    if (data != null) {
                        List<String> list = data.getStringArrayListExtra("paths");
                        if (list.size() > 0) {
                            String filename = list.get(0);
                            openFile(filename);
                        }
                    }
                }
            }
        });

        // Chooses what to open, in this order: a non-blank file path, a cloud id, a serialized
        // workbook or cloud workbook model, a data Uri converted to a path, the static
        // tempSpreadWorkBookModel, and finally a new empty workbook.
        wlMain.webOnLoadFinishListener(new MQWebLayout.OnLoadFinishListener() {
            @Override
            public void onLoadFinish(MQElement element) {
                String filename = getIntent().getStringExtra(EXTRA_OPEN_FULL_FILENAME);
                String cloudId = getIntent().getStringExtra(EXTRA_CLOUD_SPREAD_WORK_BOOK_ID);

                if (!$.util().str().isNotBlank(filename)) {
                    if ($.util().str().isNotBlank(cloudId)) {
                        openCloudFile(cloudId, true);
                        return;
                    }

                    Serializable seri = getIntent().getSerializableExtra(EXTRA_CLOUD_SPREAD_WORK_BOOK);

                    if (seri instanceof SpreadWorkBookModel) {
                        SpreadWorkBookModel model = (SpreadWorkBookModel) seri;
                        openFile(model);
                        return;
                    } else if (seri instanceof CloudSpreadWorkBookModel) {
                        // Loading is opened here because openCloudFile(model) closes it in its
                        // callback but never opens it.
                        $.openLoading();
                        CloudSpreadWorkBookModel model = (CloudSpreadWorkBookModel) seri;
                        openCloudFile(model);
                        return;
                    }

                    Uri uri = getIntent().getData();

                    if (uri == null) {
                        if (tempSpreadWorkBookModel != null) {
                            openFile(tempSpreadWorkBookModel);
                            // Cleared after use, so a later launch without extras builds a new
                            // workbook instead of reopening this one.
                            tempSpreadWorkBookModel = null;
                            return;
                        }
                        createNewWorkBook();
                        return;
                    }

                    // If the conversion gives null, the openFile(String) call below does nothing.
                    filename = FileSizeFormatter.getPathFromUri($.getContext(), uri);
                }

                openFile(filename);
            }
        });
    }

    /**
     * Makes the given model current, rebuilds the tabs, shows the first sheet when there is one,
     * and records the current time through the model's history object. Unlike openFile(String), it
     * opens no loading.
     */
    private void openFile(final SpreadWorkBookModel spreadWorkBookModel) {
        this.spreadWorkBookModel = spreadWorkBookModel;

        fillSheets();

        if (spreadWorkBookModel.getSheets().size() > 0) {
            fillExcel(spreadWorkBookModel.getSheets().get(0));
        }

        spreadWorkBookModel.getSpreadWorkBookHistoryModel().saveLastTime($.util().date().time());
    }

    /**
     * Second step of a cloud open: the cloud manager turns the stored JSON into workbook JSON, and
     * a SpreadWorkBookModel built from it is opened. Loading is closed either way. On failure a
     * toast is shown and finish is called, which prompts only if needSave is set.
     */
    private void openCloudFile(CloudSpreadWorkBookModel cloudSpreadWorkBookModel) {
        cloudSpreadManager.loadWorkBookJson(cloudSpreadWorkBookModel.getJsonData(), new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                $.closeLoading();

                if (apiResult.isSuccess()) {
                    String spreadWorkBookJson = apiResult.getData().toString();

                    SpreadWorkBookModel spreadWorkBookModel = cloudSpreadWorkBookModel.toSpreadWorkBookModel(spreadWorkBookJson);

                    openFile(spreadWorkBookModel);
                } else {
                    $.toast(apiResult.getMessage());

                    finish();
                }
            }
        });
}

    /**
     * First step of a cloud open: fetches the cloud workbook by id and hands it to
     * openCloudFile(model), which closes loading. On failure this method closes loading itself,
     * shows the message and calls finish. The save-location listener passes false, so no loading
     * is opened on that path.
     */
    private void openCloudFile(String cloudId, boolean loading) {
        if (loading) {
            $.openLoading();
        }

        cloudSpreadManager.loadCloudWorkBook(cloudId, false, new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                if (apiResult.isSuccess()) {
                    CloudSpreadWorkBookModel cloudSpreadWorkBookModel = apiResult.getData(CloudSpreadWorkBookModel.class);

                    openCloudFile(cloudSpreadWorkBookModel);
                } else {
                    $.closeLoading();

                    $.toast(apiResult.getMessage());

                    finish();
                }
            }
        });
    }

    /**
     * Opens a workbook from a file path through SpreadSheetManager; a null path does nothing. On
     * success it replaces the current workbook and shows its first sheet. On failure the current
     * workbook stays and only a toast appears.
     */
    private void openFile(String filename) {
        if (filename != null) {
            $.openLoading();

            spreadSheetManager.openWorkBook(filename, new ResultCallback() {
                @Override
                public void onResult(ApiResult apiResult) {
                    $.closeLoading();

                    if (apiResult.isSuccess()) {
                        spreadWorkBookModel = apiResult.getData(SpreadWorkBookModel.class);

                        fillSheets();
                        if (spreadWorkBookModel.getSheets().size() > 0) {
                            fillExcel(spreadWorkBookModel.getSheets().get(0));
                        }
                        spreadWorkBookModel.getSpreadWorkBookHistoryModel().saveLastTime($.util().date().time());
                    } else {
                        $.toast(apiResult.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Resolves a Uri through PathUtils. Any exception is printed and null is returned.
     */
    private static String getPath(Context context, Uri uri) {
        try {
            return PathUtils.getPath(context, uri);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Opens the file picker restricted to ExcelConstants.SUPPORTED_TYPES and rooted at the SD card
     * directory. The picked path arrives through the activity-result handler keyed on
     * REQUESTCODE_FROM_ACTIVITY.
     */
    private void pickFile() {
        new com.leon.lfilepickerlibrary.LFilePicker()
                .d(this)
                .e(true)
                .f(ExcelConstants.SUPPORTED_TYPES)
                .j($.dirSDCard())
                .k("选择Excel文件")
                .g(1)
                .h(false)
                .i(REQUESTCODE_FROM_ACTIVITY)
                .c();
    }

    /**
     * Routes a save. No path means save-as. A cloud workbook is synced from the page and uploaded.
     * A local target file that exists, whose history model reports isHasSave false, asks before
     * overwriting; any other local case goes straight to goSave.
     */
    private void save() {
        if (spreadWorkBookModel == null) {
            return;
        }

        String path = spreadWorkBookModel.getPath();

        if ($.util().str().isBlank(path)) {
            saveOther();
        } else {
            if (spreadWorkBookModel.isCloud()) {

                $.openLoading();

                asyncCurrentSheet(new Runnable() {
                    @Override
                    public void run() {
                        cloudSpreadManager.saveCloudWorkBook(spreadWorkBookModel.getCloudId(), spreadWorkBookModel.getJsonData(), new ResultCallback() {
                            @Override
                            public void onResult(ApiResult apiResult) {

                                $.closeLoading();

                                if (apiResult.isSuccess()) {
                                    // Cloud success clears needSave here and fires only the three
                                    // notify events, not the update event that goSave uses.
                                    needSave = false;

                                    $.fireEvent("ExcelSaveFinishToNotifyOpenWorkBook");
                                    $.fireEvent("ExcelSaveFinishToNotifyCreateNewWorkBook");
                                    $.fireEvent("ExcelSaveFinishToNotifyCloseWorkBook");

                                    $.toast("保存成功");
                                } else {
                                    $.toast(apiResult.getMessage());
                                }
                            }
                        });
                    }
                });
            } else {
                SpreadWorkBookHistoryModel spreadWorkBookHistoryModel = spreadWorkBookModel.getSpreadWorkBookHistoryModel();

                File f = new File(path);

                if (f.exists() && !spreadWorkBookHistoryModel.isHasSave()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    // Not cancelable, so the back key cannot dismiss it and one of the three
                    // buttons must be chosen.
                    builder.setCancelable(false);

                    builder.setTitle("提示：").setMessage("目标文件已存在，是否要覆盖？（如果目标文件包含函数、图表、透视图、图片等功能，覆盖后会丢失，请谨慎选择）");

                    builder.setPositiveButton("覆盖", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goSave();
                        }
                    });

                    builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveAlertDialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("另存为", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveOther();
                        }
                    });

                    saveAlertDialog = builder.create();

                    saveAlertDialog.show();
                } else {
                    goSave();
                }
            }
        }
    }

    /**
     * Syncs the shown sheet into the model first, so the workbook handed to the save-location
     * screen carries the latest page edits.
     */
    private void saveOther() {
        asyncCurrentSheet(new Runnable() {
            @Override
            public void run() {
                ExcelSaveLocationActivity.open($, spreadWorkBookModel);
            }
        });
    }

    public void setNeedSave(boolean needSave) {
        this.needSave = needSave;
    }

    /**
     * Three-way prompt in which the positive button cancels, the neutral button saves and the
     * negative button discards. Save and discard run the given listener if it is not null and then
     * close the dialog. The dialog is kept in saveAlertDialog, replacing any earlier one, because
     * the handlers dismiss it through that field.
     */
    private void showSaveDialog(final DialogInterface.OnClickListener saveOnClickListener, final DialogInterface.OnClickListener noSaveOnClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(false);

        builder.setTitle("提示：").setMessage("是否保存对当前工作簿的更改？");

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveAlertDialog.dismiss();
            }
        });

        builder.setNeutralButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (saveOnClickListener != null) {
                    saveOnClickListener.onClick(dialog, which);
                }

                saveAlertDialog.dismiss();
            }
        });

        builder.setNegativeButton("不保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (noSaveOnClickListener != null) {
                    noSaveOnClickListener.onClick(dialog, which);
                }

                saveAlertDialog.dismiss();
            }
        });

        saveAlertDialog = builder.create();

        saveAlertDialog.show();
    }

    /**
     * Merges page JSON into the sheet at sheetIndex. Cell data is replaced whole when present,
     * while styles are merged cell by cell, so a cell missing from the page's style map keeps its
     * stored style and null entries are skipped. Parse or index errors are printed and swallowed,
     * which can leave the model partly updated or not updated at all.
     */
    private void updateData(String jsonData, int sheetIndex) {
        try {
            SpreadSheetDataSourceModel spreadSheetDataSourceModel = $.util().json().parse(SpreadSheetDataSourceModel.class, jsonData);

            if (spreadSheetDataSourceModel.getData() != null) {
                spreadWorkBookModel.getSheets().get(sheetIndex).getDataSource().setData(spreadSheetDataSourceModel.getData());
            }

            if (spreadSheetDataSourceModel.getStyles() != null) {
                for (String cellname : spreadSheetDataSourceModel.getStyles()
                        .keySet()) {
                    SpreadSheetStyleModel styleModel = spreadSheetDataSourceModel.getStyles()
                            .get(cellname);

                    if (styleModel != null) {
                        spreadWorkBookModel.getSheets().get(sheetIndex).getDataSource()
                                .getStyles()
                                .put(cellname, styleModel);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Methods that page scripts can call through the JavaScript bridge. Both change callbacks
     * ignore their arguments and only mark the hosting activity dirty. WebView runs these on its
     * own bridge thread, not the UI thread.
     */
    public static class ExcelEditJavaScriptManager extends JavaScriptManagerBase {

        public ExcelEditJavaScriptManager(MQManager $) {
            super($);
        }

        public ExcelEditJavaScriptManager(MQManager $, WebView webView) {
            super($, webView);
        }

        public ExcelEditAcivity getAcivity() {
            return $.getActivity(ExcelEditAcivity.class);
        }

        @JavascriptInterface
        public void help() {
            // Opens an article screen for a fixed article id.
            ArticleDetailActivity.open($, "3252");
        }

        @JavascriptInterface
        public void onAfterStyleChange(String sheetName, String newStyleJson) {
            getAcivity().setNeedSave(true);
        }

        @JavascriptInterface
        public void onAfterValueChange(String sheetName, String valuesJson) {
            getAcivity().setNeedSave(true);
        }
    }

    /**
     * Each open variant starts the activity from inside the runnable given to checkExcelFreeUse
     * and prepares the cloud manager first. This one passes no extras, so the page-load handler
     * falls through to tempSpreadWorkBookModel or a new workbook.
     */
    public static void open(final MQManager $) {
        $.getActivity(BaseMainActivity.class)
                .checkExcelFreeUse(new Runnable() {
                    @Override
                    public void run() {
                        CloudSpreadManager.getInstance($).prepare();

                        $.getActivity(BaseMainActivity.class)
                                .startActivityAnimate(ExcelEditAcivity.class);
                    }
                });
    }

    /**
     * Hands the model over through the static tempSpreadWorkBookModel instead of an intent extra.
     * The launched activity opens it only when no other extra or Uri is present, and then clears
     * it.
     */
    public static void open(final MQManager $, final SpreadWorkBookModel spreadWorkBookModel) {
        $.getActivity(BaseMainActivity.class)
                .checkExcelFreeUse(new Runnable() {
                    @Override
                    public void run() {
                        tempSpreadWorkBookModel = spreadWorkBookModel;

                        CloudSpreadManager.getInstance($).prepare();

                        $.getActivity(BaseMainActivity.class)
                                .startActivityAnimate(ExcelEditAcivity.class);
                    }
                });
    }

    /**
     * Passes the cloud model as a Serializable extra and records an analytics event before
     * launching. The page-load handler opens loading and then calls openCloudFile(model).
     */
    public static void open(final MQManager $, final CloudSpreadWorkBookModel cloudSpreadWorkBookModel) {
        $.getActivity(BaseMainActivity.class).checkExcelFreeUse(new Runnable() {
            @Override
            public void run() {
                AppServices.getInstance($)
                        .getAnalytics()
                        .record("4005", "打开云表格");
                
                Intent intent = new Intent($.getContext(), ExcelEditAcivity.class);
                intent.putExtra(EXTRA_CLOUD_SPREAD_WORK_BOOK, cloudSpreadWorkBookModel);
                CloudSpreadManager.getInstance($).prepare();
                $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
            }
        });
    }

    /**
     * Passes a full path extra, which takes precedence over every other source whenever it is not
     * blank.
     */
    public static void open(final MQManager $, final String full_filename) {
        $.getActivity(BaseMainActivity.class)
                .checkExcelFreeUse(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent($.getContext(), ExcelEditAcivity.class);
                        intent.putExtra(EXTRA_OPEN_FULL_FILENAME, full_filename);
                        CloudSpreadManager.getInstance($).prepare();

                        AppServices.getInstance($)
                                .getAnalytics()
                                .record("4004", "打开本地表格");

                        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
                    }
                });
    }

    /**
     * Passes only the cloud id, and the launched activity fetches the workbook with loading shown.
     */
    public static void openCloudId(final MQManager $, final String id) {
        $.getActivity(BaseMainActivity.class)
                .checkExcelFreeUse(new Runnable() {
                    @Override
                    public void run() {

                        Intent intent = new Intent($.getContext(), ExcelEditAcivity.class);
                        intent.putExtra(EXTRA_CLOUD_SPREAD_WORK_BOOK_ID, id);
                        CloudSpreadManager.getInstance($).prepare();
                        $.getActivity(BaseMainActivity.class).startActivityAnimate(intent);
                    }
                });

    }
}
