/*
 * Shows the signed-in user's cloud spreadsheets in a paged, pull-to-refresh list, or a welcome
 * view with a login button when there is no auth. onInit creates the managers and a RefreshManager
 * with 50 items per page. Unless onlyRead is set, it also wires item taps, long-press edit mode
 * and the cancel, delete and share actions to the CloudAdapter. loadData runs once at init and
 * again whenever the fragment becomes visible; it checks auth and calls load. load fetches a page
 * from CloudSpreadManager and switches between the list and the no-data view, and becoming
 * invisible turns edit mode off.
 */
package com.mimevan.excel.app.fragment.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.account.AuthManager;
import app.account.CloudSpreadManager;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.CloudActivity;
import com.mimevan.excel.app.activity.main.SpreadEditActivity;
import com.mimevan.excel.app.adapter.main.CloudAdapter;
import com.mimevan.excel.app.fragment.base.BaseFragment;
import com.mimevan.excel.app.view.main.JPFooterView;
import com.mimevan.excel.app.view.main.JPHeaderView;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.ApiResult;

import excel.util.ExcelShareManager;

import java.util.List;

import com.mimevan.excel.model.response.CloudSpreadWorkBookModel;

import max.main.ViewElement;
import max.main.android.opt.RecyclerAdapter;
import max.main.android.widget.refresh.MRefreshLayout;
import max.main.manager.RefreshManager;

import callback.ResultCallback;

public class CloudFragment extends BaseFragment {
    CloudSpreadManager cloudSpreadManager;
    AppManager appManager;
    RefreshManager<CloudAdapter> refreshManager;
    Element rl_main, rv_main, tv_nodata;
    Element ll_edit_action, ll_edit_action_cancel, ll_edit_action_delete, ll_edit_action_share;
    ExcelShareManager spreadSheetManager;
    Element rl_content;

    Element ll_cloud_main, ll_cloud_welcome;

    Element btn_login;

    AuthManager userAuthManager;

    /**
     * Must be set before onInit, which copies it to the adapter and uses it to decide whether the
     * tap, long-press and edit-action listeners are attached at all.
     */
    boolean onlyRead = false;

    public CloudFragment() {

    }

    public CloudFragment(boolean onlyRead) {
        this.onlyRead = onlyRead;
    }

    public boolean isOnlyRead() {
        return onlyRead;
    }

    public void setOnlyRead(boolean onlyRead) {
        this.onlyRead = onlyRead;
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_cloud;
    }

    /**
     * Each return to visibility reloads without the loading indicator, but only when the user has
     * auth.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();

        loadData(false, true);
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();

        // The null checks cover calls that arrive before onInit has created the refresh manager.
        if(refreshManager != null && refreshManager.getAdapter() != null) {
            refreshManager.getAdapter().setEditMode(false);
        }

    }

    @Override
    public void onInit(ViewElement $) {

        // The managers are created first because the listeners and the final loadData call below
        // use them.
        spreadSheetManager = ExcelShareManager.newInstance(appContext);
        cloudSpreadManager = CloudSpreadManager.create(appContext);
        appManager = AppManager.create(appContext);
        userAuthManager = AuthManager.create(appContext);

        rv_main.toRecycleView().setLayoutManager(new LinearLayoutManager(appContext.getContext()));

        // Fifty items per page; load-more fetches the next page silently and pull-to-refresh
        // reloads from the start.
        refreshManager = rv_main.createRefreshManager(CloudAdapter.class, rv_main, 50, new RefreshManager.RefreshListener() {
            @Override
            public void onLoadMore(RefreshManager manager) {
                load(false, false);
            }

            @Override
            public void onRefresh(RefreshManager manager) {
                load(false, true);
            }
        }, new JPFooterView(appContext.getContext()));

        refreshManager.getAdapter().setOnlyRead(isOnlyRead());


        rl_main.toView(MRefreshLayout.class).setCustomHeaderView(new JPHeaderView(appContext.getContext()));


        if(!isOnlyRead()){
            // In edit mode a tap passes the position to actionChecked; otherwise it opens the
            // workbook by its cloud id in SpreadEditActivity.
            refreshManager.getAdapter().setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<CloudSpreadWorkBookModel>() {
                @Override
                public void onItemClick(int position, CloudSpreadWorkBookModel model) {

                    if(refreshManager.getAdapter().isEditMode()) {
                        refreshManager.getAdapter().actionChecked(position);
                    } else {
                        SpreadEditActivity.openCloudId(appContext, model.getId());
                    }


                }
            });

            // A long-press enters edit mode if needed, marks the pressed row checked and returns
            // true.
            refreshManager.getAdapter().setOnItemLongClickListener(new RecyclerAdapter.OnItemLongClickListener<CloudSpreadWorkBookModel>() {
                @Override
                public boolean onItemLongClick(int position, CloudSpreadWorkBookModel model) {


                    if(!refreshManager.getAdapter().isEditMode()) {
                        refreshManager.getAdapter().setEditMode(true);
                    }

                    refreshManager.getAdapter().setChecked(position, true);


                    return true;
                }
            });

            // Entering edit mode shows ll_edit_action and, when hosted by CloudActivity, changes
            // the nav bar's right text; leaving edit mode hides the bar and sets the other text.
            refreshManager.getAdapter().setOnSetEditModeListener(new CloudAdapter.OnSetEditModeListener() {
                @Override
                public void onSetEditMode(boolean mode) {
                    if(mode) {
                        if(appContext.getActivity() instanceof  CloudActivity) {
                            appContext.getActivity(CloudActivity.class).getNavBar().setRightText("全选");
                        }
                        ll_edit_action.visible(View.VISIBLE);
                    } else {
                        if(appContext.getActivity() instanceof  CloudActivity) {
                            appContext.getActivity(CloudActivity.class).getNavBar().setRightText("编辑");
                        }
                        ll_edit_action.visible(View.GONE);
                    }
                }
            });

            // After files are cleared, updateCache re-fetches the first page, and a count of 0
            // swaps the list for the no-data view.
            refreshManager.getAdapter().setOnClearFinishListener(new CloudAdapter.OnClearFinishListener() {
                @Override
                public void onClearFinish(int count) {
                    updateCache();
                    if(count == 0) {
                        tv_nodata.visible(View.VISIBLE);
                        rl_main.visible(View.GONE);
                    }
                }
            });

            // Checks are cleared before edit mode is turned off.
            ll_edit_action_cancel.click(v-> {
                refreshManager.getAdapter().clearChecked();
                refreshManager.getAdapter().setEditMode(false);
            });

            ll_edit_action_delete.click(v-> {
                refreshManager.getAdapter().clearFiles();
            });

            ll_edit_action_share.click(v-> {
                refreshManager.getAdapter().shareFile();
            });

        }

        // The login button and the no-data view are wired even in read-only mode; tapping the
        // no-data view reloads with the loading indicator.
        btn_login.click(v-> {
            userAuthManager.requireLogin();
        });

        tv_nodata.click(v-> {
            load(true, true);
        });
        // The initial load shows the loading indicator.
        loadData(true, true);
    }


    /**
     * With auth, load runs and the main area replaces the welcome view; without it only the views
     * are switched and nothing is fetched. The second argument reaches load as its refresh flag.
     */
    private void loadData(boolean isOpenLoading, boolean isCache) {
        if(userAuthManager.hasAuth()){
            load(isOpenLoading, isCache);

            ll_cloud_main.visible(View.VISIBLE);
            ll_cloud_welcome.visible(View.GONE);
        } else {
            ll_cloud_main.visible(View.GONE);

            ll_cloud_welcome.visible(View.VISIBLE);
        }

    }

    /**
     * Requests the first cloud page with a null callback, so no result is handled here.
     */
    void updateCache() {
        cloudSpreadManager.getFirstPageList(null);
    }



    /**
     * A refresh resets the refresh manager before the page number is read for the request.
     */
    void load(boolean openLoading, boolean refresh) {
        if(openLoading) {
            appContext.openLoading();
        }

        if(refresh) {
            refreshManager.reset(refresh);
        }

        // only the first page is served from the cache
        boolean isCache = refreshManager.getPage() == 1;
        // For example, page 1 is requested with the cache allowed and page 3 without it; page and
        // size, 50 here, come from the refresh manager.
        cloudSpreadManager.getCloudPage(refreshManager.getPage(), refreshManager.getPageSize(), isCache,new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(openLoading) {
                    appContext.closeLoading();
                }
                if(result.isSuccess()) {
                    List<CloudSpreadWorkBookModel> list = result.getDataAs(List.class);



                    // A non-empty page shows the list; a null or empty page shows the no-data
                    // view only on a refresh, so an empty load-more keeps the loaded list.
                    if(list != null && list.size() > 0) {
                        tv_nodata.visible(View.GONE);
                        rl_main.visible(View.VISIBLE);
                    } else if(refresh) {
                        tv_nodata.visible(View.VISIBLE);
                        rl_main.visible(View.GONE);
                    }

                    // loadSuccess is called even for a null or empty list.
                    refreshManager.loadSuccess(refresh, list);

                } else {
                    // A failed refresh also switches to the no-data view before the error is reported.
                    if(refresh) {
                        tv_nodata.visible(View.VISIBLE);
                        rl_main.visible(View.GONE);
                    }

                    refreshManager.loadError(refresh);
                }
            }
        });
    }

    /**
     * Reads refreshManager directly, so it is usable only after onInit.
     */
    public CloudAdapter getAdapter() {
        return refreshManager.getAdapter();
    }

}
