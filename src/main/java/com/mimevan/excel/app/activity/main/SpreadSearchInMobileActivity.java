/*
 * Searches device storage for spreadsheet files on a background task and shows them in a list that
 * the user can filter by name. The static open methods can first require login and VIP, then
 * require storage permission, and start the activity with an optional path, title and hide_path
 * flag. onInit picks the root, which defaults to the SD card directory. Under scoped storage,
 * rootSearchFile may first ask for document-tree access before runSearch starts the recursive
 * walk. Matches are posted to the UI thread into searchSpreadFiles, which holds every match, and
 * into spreadFiles, the filtered list the adapter shows. The volatile isStop flag lets the UI stop
 * the walk, and finishAlert reports the result when the task ends.
 */
package com.mimevan.excel.app.activity.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.account.AuthManager;
import callback.ResultCallback;
import max.main.android.dialog.DialogHelper;
import constant.ExcelFileTypes;
import max.main.android.activity.MaxActivity;
import max.main.android.opt.RecyclerAdapter;
import model.SpreadFile;
import storage.StorageHelper;
import max.main.util.AsyncTaskRunner;
import excel.util.FileUtil;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.adapter.main.SpreadFileAdapter;
import com.mimevan.excel.app.dialog.main.SpreadSearchVipRemindDialog;
import com.mimevan.excel.manager.base.ApiResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NotifyDataSetChanged")
public class SpreadSearchInMobileActivity extends AppBaseActivity {
    /**
     * Request code for the document-tree access request; both result listeners ignore any result
     * that carries a different code.
     */
    private static final int REQUEST_CODE_FOR_DIR = 1256;

    /**
     * Written on the UI thread (stop button, back confirmation, finishAlert) and read by the
     * background walk, hence volatile. Both walkers check it only on entry, so after it turns true
     * the current folder's loop still finishes, but every deeper call returns at once.
     */
    volatile boolean isStop = false;

    Element tv_search_path;
    Element rv_main;
    Element btn_stop;
    Element tv_count;
    Element rl_search_loading;
    Element sl_search;

    Element et_key;
    Element iv_cancel;
    Element iv_search;

    int counter = 0;

    /**
     * Every match found so far, in discovery order; this is the source that search() filters from.
     */
    List<SpreadFile> searchSpreadFiles = new ArrayList<>();
    /**
     * The adapter's data source. The code changes its contents in place with clear/add/addAll and
     * then calls notifyDataSetChanged, rather than replacing it.
     */
    List<SpreadFile> spreadFiles = new ArrayList<>();
    SpreadFileAdapter spreadFileAdapter;

    /**
     * Asks the current AppBaseActivity for storage permission before launching. On success an
     * empty path starts the activity with no extras, otherwise the path, title and hide_path go
     * into the intent. On failure the user is prompted to enable the permission.
     */
    private static void open(String path, String title, boolean hide_path) {
        curr_max.getActivity(AppBaseActivity.class).gainStoragePermissions(new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                if(apiResult.isSuccess()) {
                    if(curr_max.util().str().isEmpty(path)) {
                        open(SpreadSearchInMobileActivity.class);
                    }
                    else {
                        Intent intent = new Intent(curr_max.getContext(), SpreadSearchInMobileActivity.class);
                        intent.putExtra("search_path", path);
                        intent.putExtra("search_title", title);
                        intent.putExtra("hide_path", hide_path);
                        curr_max.startActivity(intent);
                    }

                }
                else {
                    curr_max.getActivity(AppBaseActivity.class).confirmEnableStoragePermission();
                }

            }
        });
    }

    /**
     * Searches from the default root with the default title and with paths shown.
     */
    public static void open(boolean requireVip) {
        open(requireVip, null, null, false);
    }

    /**
     * When requireVip is true the checks run in order: stop if requireLogin returns false, show
     * the VIP reminder dialog if the user is not VIP, and otherwise go through the permission
     * step.
     */
    public static void open(boolean requireVip, String path, String title, boolean hidePath) {
        if(!requireVip) {
            open(path, title, hidePath);
            return;
        }
        AuthManager authManager = AuthManager.create(AppBaseActivity.curr_max);
        if(!authManager.requireLogin()) {
            return;
        }
        if(!authManager.getUser().isVip()) {
            new SpreadSearchVipRemindDialog(AppBaseActivity.curr_max).show();
            return;
        }

        open(path, title, hidePath);
    }

    @SuppressLint("NotifyDataSetChanged")
    void finishAlert() {
        this.isStop = true;
        if(appContext.getActivity().isFinishing()) {
            return;
        }

        appContext.closeLoading();

        rl_search_loading.visible(View.GONE);

        // For example, with 3 matches the list is refreshed and the alert reports 3. With none,
        // both dialog buttons finish the activity, and the first one opens the create screen
        // before that.
        if(searchSpreadFiles.size() > 0) {
            spreadFileAdapter.notifyDataSetChanged();
            appContext.alert("共发现" + searchSpreadFiles.size() + "个表格！");
            return;
        }

        appContext.confirm("提示：", "没有发现任何表格文件，快去创建表格吧！", "新建表格", "以后再说", new DialogHelper.DialogClickListener() {
            @Override
            public void onClick() {
                SpreadCreateActivity.open(appContext);
                finish();
            }
        }, new DialogHelper.DialogClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    @Override
    protected void onInit() {
        String search_title = getIntent().getStringExtra("search_title");
        // Uses the search_title extra when it is non-empty, otherwise the default title.
        showNavBar(appContext.util().str().isNotEmpty(search_title) ? search_title : "搜索手机中的表格", true);

        boolean hide_path = getIntent().getBooleanExtra("hide_path", false);

        // The adapter and layout manager are created only when no adapter exists yet; the data
        // source and adapter are set again every time.
        if(spreadFileAdapter==null) {
            spreadFileAdapter = new SpreadFileAdapter(appContext, hide_path);
            rv_main.toRecycleView().setLayoutManager(new LinearLayoutManager(appContext.getContext()));
        }

        spreadFileAdapter.setDataSource(spreadFiles);

        rv_main.toRecycleView().setAdapter(spreadFileAdapter);

        String path = getIntent().getStringExtra("search_path");

        // A missing or empty search_path extra means a search of the whole SD card directory.
        if(appContext.util().str().isEmpty(path)) {
            path = appContext.dirSDCard();
        }

        if(StorageHelper.isScopedStorage(appContext.getContext())) {
            // path is reassigned above, so the anonymous Runnable needs this final copy to capture
            // it.
            final String search_path_final = path;
            // Under scoped storage the walk waits until rootSearchFile has finished its dialogs
            // and access request, and it may never start if the user cancels.
            rootSearchFile(path, new Runnable() {
                @Override
                public void run() {
                    runSearch(search_path_final, true);
                }
            });
        }
        else {
            runSearch(path, false);
        }

        iv_search.click(view -> {
            this.et_key.toView(EditText.class).requestFocus();
        });


        // Clears the key and restores the full list of matches.
        iv_cancel.click(view -> {
            this.et_key.text("");
            spreadFiles.clear();
            spreadFiles.addAll(searchSpreadFiles);
            spreadFileAdapter.notifyDataSetChanged();
        });

        this.et_key.toView(EditText.class).setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        this.et_key.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit shows or hides the cancel icon and refilters immediately, so the list
                // always reflects the current key.
                iv_cancel.visible(appContext.util().str().isNotEmpty(et_key.text()) ? View.VISIBLE : View.GONE);
                search();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.et_key.toView(EditText.class).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hides the keyboard and refilters. Returning true consumes the action for any
                // action id.
                appContext.inputHide(et_key);
                search();
                return true;
            }
        });

        sl_search.click(view -> {
            search();
        });

        // Only raises the flag and hides the overlay. The walk then unwinds, the task's onFinish
        // calls finishAlert, and that closes the loading opened here.
        btn_stop.click(view -> {
           appContext.openLoading();
           isStop = true;
           rl_search_loading.visible(View.GONE);
        });

        spreadFileAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<SpreadFile>() {
            @Override
            public void onItemClick(int position, SpreadFile spreadFile) {
                spreadFileAdapter.actionClick(spreadFile);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While a search is running, back asks for confirmation. The method returns true for every
        // key, so default key handling never runs, including the back press itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!isStop) {
                this.appContext.confirm("系统正在搜索表格，确定要离开吗？", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick() {
                        isStop = true;
                        finish();
                    }
                }, new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick() {

                    }
                });
            } else {
                this.finish();
            }
        }
        return true;
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_spread_search_in_mobile;
    }

    /**
     * Decides whether the walk can start directly. A path that is neither the SD card root nor
     * inside Android/data runs the runnable at once. Android/data requires tree access, and the SD
     * card root only offers it.
     */
    public void rootSearchFile(String path, Runnable runnable) {
        if(path!=null && !path.equals(appContext.dirSDCard()) && !path.contains("Android/data")) {
            if(runnable!=null) {
                runnable.run();
            }
            return;
        }

        // For another app's folder, granted access runs the search. Refusal at the dialog, a
        // denied request or a different request code finishes the activity.
        if(path.contains("Android/data")) {
            appContext.confirm("温馨提示：", "该目录为其他APP的目录，搜索该目录表格需要获取共享文件目录读取权限，是否继续？", "确认继续", "取消", new DialogHelper.DialogClickListener() {
                @Override
                public void onClick() {
                    StorageHelper.requestTreeAccess(SpreadSearchInMobileActivity.this, REQUEST_CODE_FOR_DIR);
                    setActivityResult(new MaxActivity.ActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if(requestCode != REQUEST_CODE_FOR_DIR || resultCode != Activity.RESULT_OK) {
                                appContext.alert("没有获取共享文件权限，无法搜索表格", new DialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick() {
                                        finish();
                                    }
                                });

                                return;
                            }

                            if(runnable!=null) {
                                runnable.run();
                            }

                        }
                    });
                }
            }, new DialogHelper.DialogClickListener() {
                @Override
                public void onClick() {
                    finish();
                }
            });

            return;
        }

        // Searching the whole shared storage: without tree access only the phone's own folders are searched
        appContext.confirm("温馨提示：", "如果要搜索手机中所有APP保存的表格，需要获取共享文件读取权限，这个过程可能会需要很长时间，是否要获取权限？（如果不获取，那么只搜索手机中保存的表格）", "获取权限搜索全部表格", "只搜索手机保存的表格", new DialogHelper.DialogClickListener() {
            @Override
            public void onClick() {
                StorageHelper.requestTreeAccess(SpreadSearchInMobileActivity.this, REQUEST_CODE_FOR_DIR);
                setActivityResult(new MaxActivity.ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if(requestCode != REQUEST_CODE_FOR_DIR || resultCode != Activity.RESULT_OK) {
                            appContext.alert("没有获取共享文件权限，现在只为您搜索手机目录的表格！", new DialogHelper.DialogClickListener() {
                                @Override
                                public void onClick() {
                                    if(runnable!=null) {
                                        runnable.run();
                                    }
                                }
                            });
                            return;
                        }

                        if(runnable!=null) {
                            runnable.run();
                        }
                    }
                });
            }
        }, new DialogHelper.DialogClickListener() {
            @Override
            public void onClick() {
                if(runnable!=null) {
                    runnable.run();
                }
            }
        });
    }

    void runSearch(String path, boolean rootSearch) {
        rl_search_loading.visible(View.VISIBLE);
        // The lists are cleared and the tree is walked off the UI thread. onFinish then runs
        // finishAlert, whether the walk completed or was stopped.
        appContext.util().async().execute(new AsyncTaskRunner.AsyncTask() {
            @Override
            public Object run() {
                spreadFiles.clear();
                searchSpreadFiles.clear();
                searchFile(path);
                return null;
            }

            @Override
            public void onFinish(Object result) {
                finishAlert();
            }
        });
    }

    /**
     * Rebuilds spreadFiles from searchSpreadFiles using a case-insensitive substring test. For
     * example, key "bud" becomes "BUD", which is contained in "BUDGET.XLSX", so that file stays.
     * An empty or null key restores every match.
     */
    void search() {
        String key_text = this.et_key.text();

        if(key_text==null) {
            key_text = "";
        }

        spreadFiles.clear();

        if(appContext.util().str().isNotEmpty(key_text)) {
            for (SpreadFile spreadFile: searchSpreadFiles) {
                if(spreadFile.getName().toUpperCase().contains(key_text.toUpperCase())) {
                    spreadFiles.add(spreadFile);
                }
            }
        }
        else {
            spreadFiles.addAll(searchSpreadFiles);
        }

        spreadFileAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the same rule as search() to a single file, so files found during the scan respect a
     * key the user has already typed.
     */
    private boolean matchesKey(SpreadFile spreadFile) {
        String key_text = this.et_key.text();
        return appContext.util().str().isEmpty(key_text) || spreadFile.getName().toUpperCase().contains(key_text.toUpperCase());
    }

    /**
     * Depth-first walk of the file system. Any exception, such as iterating the null that
     * listFiles gives for a folder it cannot list, is caught and ignored. That ends only this
     * folder's scan, and the caller's loop carries on with its siblings.
     */
    public void searchFile(String path) {
        if(isStop) {
            return;
        }

        if(this.appContext.util().str().isEmpty(path)) {
            return;
        }

        try {
            File d = new File(path);

            File[] files = null;

            // Other apps' data folders can only be read through the document tree
            if(!d.canRead() && d.getAbsolutePath().contains("/storage/emulated/0/Android/data")) {
                Uri uri = StorageHelper.getUriFromPath(d.getAbsolutePath());
                searchFileByDocumentFile(uri);
                return;
            }

            files = d.listFiles();

            for (File file : files) {

                if(file.isDirectory()) {
                    searchFile(file.getAbsolutePath());
                    continue;
                }

                // The extension is uppercased before the ExcelFileTypes lookup, so "a.xlsx" and
                // "A.XLSX" produce the same lookup.
                String extension = FileUtil.getFileExtension(file.getAbsolutePath());

                if(ExcelFileTypes.types.contains(extension.toUpperCase())) {
                    SpreadFile spreadFile = new SpreadFile(appContext);

                    spreadFile.setName(file.getName());
                    spreadFile.setType(extension.toUpperCase());
                    spreadFile.setPath(file.getAbsolutePath());

                    // Each match goes into the full list, and into the shown list if it fits the
                    // current key text, so it appears while the scan is still running.
                    // This walk runs on the async task's thread, so the list updates, count and
                    // adapter refresh are posted to the UI thread.
                    appContext.util().async().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchSpreadFiles.add(spreadFile);
                            if(matchesKey(spreadFile)) {
                                spreadFiles.add(spreadFile);
                            }
                            tv_count.text("目前已发现" + searchSpreadFiles.size() + "个表格，系统依旧在搜索中，请耐心等待...");
                            spreadFileAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same walk as searchFile, but over a document tree, recursing through child Uris. A folder
     * that does not exist ends the branch, and exceptions are swallowed in the same way.
     */
    public void searchFileByDocumentFile(Uri uri) {
        if(isStop) {
            return;
        }

        try {
            DocumentFile search_folder = DocumentFile.fromTreeUri(this, uri);

            if (!search_folder.exists()) {
                return;
            }

            DocumentFile[] files = search_folder.listFiles();

            for (DocumentFile file : files) {

                if(file.isDirectory()) {
                    searchFileByDocumentFile(file.getUri());
                    continue;
                }

                // A DocumentFile has no absolute path, so the extension comes from its display
                // name.
                String extension = FileUtil.getFileExtension(file.getName());

                if(ExcelFileTypes.types.contains(extension.toUpperCase())) {
                    SpreadFile spreadFile = new SpreadFile(appContext);

                    spreadFile.setName(file.getName());
                    spreadFile.setType(extension.toUpperCase());
                    // The stored path is converted back from the document Uri so that tapping the
                    // item works the same way as for plain files.
                    spreadFile.setPath(StorageHelper.getPathFromUri(file.getUri()));

                    appContext.util().async().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchSpreadFiles.add(spreadFile);
                            if(matchesKey(spreadFile)) {
                                spreadFiles.add(spreadFile);
                            }
                            tv_count.text("目前已发现" + searchSpreadFiles.size() + "个表格，系统依旧在搜索中，请耐心等待...");
                            spreadFileAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

}
