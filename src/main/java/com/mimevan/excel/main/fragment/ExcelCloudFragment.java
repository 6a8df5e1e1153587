/*
 * Shows the signed-in user's cloud workbooks in a paged pull-to-refresh list, headed by a summary
 * of remaining cloud space and storage slots, or shows a welcome panel with a login button when
 * nobody is signed in. onInit sets up the managers, the refresh manager, the list header and the
 * listeners, then calls loadData, which picks the panel and, when logged in, starts loadSpace and
 * load. load fetches the refresh manager's current page, and loadSpace chains a config request
 * into a free-space request. A long press enters an edit mode whose action bar cancels, deletes or
 * shares; hiding the tab leaves edit mode and showing it reloads.
 */
package com.mimevan.excel.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mimevan.excel.R;
import com.mimevan.excel.common.util.FileSizeFormatter;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.service.app.impl.AppManager;
import com.mimevan.excel.service.result.ApiResult;
import com.mimevan.excel.service.result.callback.ResultCallback;
import com.mimevan.excel.service.sheet.CloudSpreadManager;
import com.mimevan.excel.service.sheet.SpreadSheetManager;
import com.mimevan.excel.service.user.impl.UserAuthManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.ExcelCloudActivity;
import com.mimevan.excel.main.activity.ExcelSmartEditActivity;
import com.mimevan.excel.main.adapter.ExcelCloudAdapter;
import com.mimevan.excel.main.widget.JPFooterView;
import com.mimevan.excel.main.widget.JPHeaderView;
import com.mimevan.excel.model.response.AppConfigModel;
import com.mimevan.excel.model.response.CloudSpreadWorkBookModel;
import com.mimevan.excel.model.response.ExcelFreeResultModel;
import com.mimevan.excel.model.response.UserModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.manager.MQRefreshManager;
import m.query.widget.refresh.MQRefreshLayout;

public class ExcelCloudFragment extends BaseTabFragment {
    /**
     * Views bound from the layout by ExcelCloudFragment$MQBinder; they are null before binding and
     * after unBind.
     */
    @MQBindElement(R.id.rl_main)
    ProElement rl_main;

    @MQBindElement(R.id.rv_main)
    ProElement rv_main;

    @MQBindElement(R.id.tv_nodata)
    ProElement tv_nodata;

    @MQBindElement(R.id.ll_edit_action)
    ProElement ll_edit_action;

    @MQBindElement(R.id.ll_edit_action_cancel)
    ProElement ll_edit_action_cancel;

    @MQBindElement(R.id.ll_edit_action_delete)
    ProElement ll_edit_action_delete;

    @MQBindElement(R.id.ll_edit_action_share)
    ProElement ll_edit_action_share;

    @MQBindElement(R.id.rl_content)
    ProElement rl_content;

    @MQBindElement(R.id.ll_cloud_welcome)
    ProElement ll_cloud_welcome;

    @MQBindElement(R.id.ll_cloud_main)
    ProElement ll_cloud_main;

    @MQBindElement(R.id.btn_login)
    ProElement btn_login;

    SpreadSheetManager spreadSheetManager;

    /**
     * Owns the list adapter and paging state; it is created in onInit, so getAdapter and every
     * listener depend on onInit having run.
     */
    MQRefreshManager<ExcelCloudAdapter> refreshManager;

    /**
     * Elements of the list header inflated from view_cloud_header. ll_space_info is the header
     * element itself, so hiding it hides the whole summary, while the two box elements toggle the
     * space row and the slot row separately.
     */
    MQElement headerView;
    MQElement ll_space_info;
    MQElement tv_space;
    MQElement pb_space;
    MQElement ll_space_box;
    MQElement ll_num_box;
    MQElement tv_num;
    MQElement pb_num;

    /**
     * load and loadSpace make their requests through these managers, which are fetched at the
     * start of onInit.
     */
    CloudSpreadManager cloudSpreadManager;
    UserAuthManager userAuthManager;
    AppManager appManager;

    @Override
    public void onInit(MQElement element) {
        spreadSheetManager = SpreadSheetManager.getInstance($);
        cloudSpreadManager = CloudSpreadManager.getInstance($);
        appManager = AppServices.getInstance($).getAppManager();
        userAuthManager = AppServices.getInstance($).getUserAuthManager();

        rv_main.toRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
        Class<ExcelCloudAdapter> adapterClass = ExcelCloudAdapter.class;
        LinearLayout layout = new JPFooterView($.getContext());
        // Both gestures map onto load without the loading overlay: pull-to-refresh asks for a
        // refresh, and load-more asks for a following page. The custom footer passed in here is
        // hidden below.
        refreshManager = rv_main.createRefreshManager(adapterClass, rv_main, 200, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onRefresh(MQRefreshManager refreshManager) {
                load(false, true);
            }

            @Override
            public void onLoadMore(MQRefreshManager refreshManager) {
                load(false, false);
            }
        }, layout);

        // Pull-to-refresh uses a custom header, while the layout's own pull-up loading is switched
        // off and the footer is set to GONE.
        rl_main.toView(MQRefreshLayout.class).setCustomHeaderView(new JPHeaderView($.getContext()));
        rl_main.toView(MQRefreshLayout.class).setPullLoadEnable(false);

        layout.setVisibility(View.GONE);

        // The header is inflated once and given to the adapter as its header element, and the
        // summary views are then looked up inside it.
        headerView = $.layoutInflateResId(R.layout.view_cloud_header, rv_main, false);
        refreshManager.getAdapter().setHeaderElement(headerView);
        ll_space_info = headerView;
        tv_space = headerView.find(R.id.tv_space);
        pb_space = headerView.find(R.id.pb_space);
        ll_space_box = headerView.find(R.id.ll_space_box);
        ll_num_box = headerView.find(R.id.ll_num_box);
        tv_num = headerView.find(R.id.tv_num);
        pb_num = headerView.find(R.id.pb_num);


        refreshManager.getAdapter().setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<CloudSpreadWorkBookModel>() {
            @Override
            public void onItemClick(int i, CloudSpreadWorkBookModel model) {
                // In edit mode a tap passes the position to actionChecked; outside edit mode it
                // opens the workbook in ExcelSmartEditActivity by its cloud id.
                if(refreshManager.getAdapter().isEditMode())
                {
                    refreshManager.getAdapter().actionChecked(i);
                }
                else{
                    ExcelSmartEditActivity.openCloudId($, model.getId());
                }
            }
        });

        refreshManager.getAdapter().setOnSetEditModeListener(new ExcelCloudAdapter.OnSetEditModeListener() {
            @Override
            public void onSetEditMode(boolean isEdit) {
                // Keeps the nav bar label and the bottom action bar in step with edit mode; 0 and
                // 8 are View.VISIBLE and View.GONE. Because of the instanceof check, the label
                // changes only when the host is ExcelCloudActivity, while the action bar toggles
                // in any host.
                if(isEdit)
                {
                    if($.getActivity() instanceof ExcelCloudActivity)
                    {
                        $.getActivity(ExcelCloudActivity.class).getNavBar().setRightText("全选");
                    }
                    ll_edit_action.visible(0);
                }
                else{
                    if($.getActivity() instanceof ExcelCloudActivity)
                    {
                        $.getActivity(ExcelCloudActivity.class).getNavBar().setRightText("编辑");
                    }
                    ll_edit_action.visible(8);
                }
            }
        });

        refreshManager.getAdapter().setOnClearFinishListener(new ExcelCloudAdapter.OnClearFinishListener() {
            @Override
            public void onClearFinish(int lastIndex) {
                // After the adapter finishes a deletion, cloudSpreadManager's cache is cleared.
                // When the adapter reports lastIndex 0, the no-data view replaces the content.
                updateCache();
                if(lastIndex == 0)
                {
                    tv_nodata.visible(0);
                    rl_content.visible(8);
                }
            }
        });

        refreshManager.getAdapter().setOnItemLongClickListener(new MQRecyclerViewAdapter.OnItemLongClickListener<CloudSpreadWorkBookModel>() {
            @Override
            public boolean onItemLongClick(int i, CloudSpreadWorkBookModel model) {
                // A long press first switches into edit mode if needed, then sets the pressed item
                // to checked rather than toggling it, so long-pressing an item that is already
                // checked keeps it checked.
                if(!refreshManager.getAdapter().isEditMode())
                {
                    refreshManager.getAdapter().setEditMode(true);
                }
                $.util().log().debug(ExcelCloudFragment.class, "LongClickIndex=="+i);
                refreshManager.getAdapter().setChecked(i, true);
                return true;
            }
        });

        // Tapping the empty view retries as a refresh and shows the loading overlay.
        tv_nodata.click(v -> load(true, true));
        // The selection is cleared first and edit mode is switched off afterwards.
        ll_edit_action_cancel.click(v -> {
            refreshManager.getAdapter().clearChecked();
            refreshManager.getAdapter().setEditMode(false);
        });
        ll_edit_action_delete.click(v -> {
            refreshManager.getAdapter().clearFiles();
        });
        ll_edit_action_share.click(v -> {
            refreshManager.getAdapter().shareFile();
        });

        btn_login.click(v -> {
            userAuthManager.login();
        });

        // The first load shows the loading overlay and counts as a refresh.
        loadData(true, true);

    }

    /**
     * Reads the login state on every call. When logged in it shows the main panel and starts both
     * requests; otherwise it shows only the welcome panel with the login button and fetches
     * nothing.
     */
    private void loadData(boolean showLoading, boolean isRefresh)
    {
        if(userAuthManager.isLogin()) {
            loadSpace();
            load(showLoading, isRefresh);
            ll_cloud_main.visible(View.VISIBLE);
            ll_cloud_welcome.visible(View.GONE);
        }
        else{
            ll_cloud_main.visible(View.GONE);
            ll_cloud_welcome.visible(View.VISIBLE);
        }
    }

    private void loadSpace() {
        // The app config supplies the configured totals, and loadFreeSpace then supplies what
        // remains. If the config request fails, or the user is no longer logged in when it
        // returns, nothing more is requested and the header is left as it was.
        appManager.loadConfig(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess())
                {
                    AppConfigModel configModel = result.getData(AppConfigModel.class);
                    if(userAuthManager.isLogin()) {
                        // The user is read before the second request, so the VIP flag at this
                        // moment decides which layout is shown.
                        UserModel userModel = userAuthManager.getUser();

                        cloudSpreadManager.loadFreeSpace(true, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                if(result.isSuccess())
                                {
                                    ExcelFreeResultModel freeResultModel = result.getData(ExcelFreeResultModel.class);
                                    // A VIP user sees only the space row, and only when a total
                                    // space is configured above zero; otherwise the whole header
                                    // is hidden.
                                    if(userModel.isVip())
                                    {
                                        if(configModel.getCloudSpreadSpace() > 0)
                                        {
                                            ll_space_info.visible(0);
                                            ll_space_box.visible(0);
                                            ll_num_box.visible(8);
                                            tv_space.text("可用空间 "+FileSizeFormatter.format(freeResultModel.getResidueCloudSpace()));

                                            ProgressBar pb = pb_space.toView(ProgressBar.class);

                                            // Progress is the used share as a percentage,
                                            // truncated by the int cast. With a total of 200 and
                                            // 50 remaining, (1 - 50/200) * 100 = 75; with 1 of 3
                                            // remaining, 66.6 becomes 66. The total was checked to
                                            // be above zero, so the division never divides by
                                            // zero.
                                            pb.setProgress((int)((1 - ((double)freeResultModel.getResidueCloudSpace()/(double) configModel.getCloudSpreadSpace())) * 100));
                                        }
                                        else{
                                            ll_space_info.visible(8);
                                        }
                                    }
                                    else{
                                        // A non-VIP user sees one row for each total configured
                                        // above zero: both rows, space only or slots only. When
                                        // neither total is above zero, the header is hidden again.
                                        ll_space_info.visible(0);
                                        if(configModel.getCloudSpreadFreeNum() > 0 && configModel.getCloudSpreadSpace() > 0) {
                                            ll_space_box.visible(0);
                                            ll_num_box.visible(0);
                                            tv_space.text("可用空间 "+FileSizeFormatter.format(freeResultModel.getResidueCloudSpace()));
                                            tv_num.text("可用存储位 "+freeResultModel.getResidueCloudNum()+"个");

                                            ProgressBar pb = pb_space.toView(ProgressBar.class);
                                            pb.setProgress((int)((1 - ((double)freeResultModel.getResidueCloudSpace()/(double)configModel.getCloudSpreadSpace())) * 100));

                                            pb = pb_num.toView(ProgressBar.class);
                                            // The slot bar uses the same formula on counts: with 4
                                            // slots configured and 3 left, (1 - 3/4) * 100 = 25.
                                            pb.setProgress((int)((1 - ((double)freeResultModel.getResidueCloudNum()/(double)configModel.getCloudSpreadFreeNum())) * 100));
                                        }
                                        else if(configModel.getCloudSpreadFreeNum() <= 0 && configModel.getCloudSpreadSpace() > 0){
                                            ll_space_box.visible(0);
                                            ll_num_box.visible(8);
                                            tv_space.text("可用空间 "+FileSizeFormatter.format(freeResultModel.getResidueCloudSpace()));

                                            ProgressBar pb = pb_space.toView(ProgressBar.class);
                                            pb.setProgress((int)((1 - ((double)freeResultModel.getResidueCloudSpace()/(double)configModel.getCloudSpreadSpace())) * 100));
                                        }
                                        else if(configModel.getCloudSpreadFreeNum() > 0 && configModel.getCloudSpreadSpace() <= 0){
                                            ll_space_box.visible(8);
                                            ll_num_box.visible(0);
                                            tv_num.text("可用存储位 "+freeResultModel.getResidueCloudNum()+"个");

                                            ProgressBar pb = pb_num.toView(ProgressBar.class);
                                            pb.setProgress((int)((1 - ((double)freeResultModel.getResidueCloudNum()/(double)configModel.getCloudSpreadFreeNum())) * 100));
                                        }
                                        else{
                                            // neither a free count nor a free space is configured
                                            ll_space_info.visible(8);
                                        }
                                    }
                                    // The return skips the hide below, so that line runs only when
                                    // the free-space request fails.
                                    return;
                                }
                                ll_space_info.visible(8);
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * refreshManager is created in onInit, so calling this earlier fails on a null refreshManager.
     */
    public ExcelCloudAdapter getAdapter()
    {
        return refreshManager.getAdapter();
    }

    /**
     * Requests the refresh manager's current page and page size. When showLoading is set, the
     * overlay opened here is closed in the callback whatever the outcome. isRefresh is passed on
     * to loadData or error, so the refresh manager learns which kind of load finished.
     */
    void load(boolean showLoading, boolean isRefresh) {
        if(showLoading) {
            $.openLoading();
        }
        cloudSpreadManager.loadWorkBooks(refreshManager.getPage(), refreshManager.getPageSize(), true,new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(showLoading) {
                    $.closeLoading();
                }
                if(result.isSuccess()) {
                    // getData(List.class) returns a raw List, which is assigned unchecked to the
                    // workbook list.
                    List<CloudSpreadWorkBookModel> workBookModels = result.getData(List.class);
                    // A null or empty page shows the no-data view and hides the list, but the
                    // result is still handed to the refresh manager below.
                    if(workBookModels != null && workBookModels.size() > 0) {
                        tv_nodata.visible(8);
                        rl_main.visible(0);
                        rl_content.visible(0);
                    }else{
                        tv_nodata.visible(0);
                        rl_main.visible(8);
                    }
                    refreshManager.loadData(isRefresh, workBookModels);
                }else{
                    // On failure the no-data view is shown, and tapping it calls load again.
                    tv_nodata.visible(0);
                    rl_main.visible(8);
                    refreshManager.error(isRefresh);
                }
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_excel_cloud;
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // Leaves edit mode when the tab is hidden. The null checks cover calls that come before
        // onInit has created the refresh manager.
        if(refreshManager != null && refreshManager.getAdapter() != null) {
            refreshManager.getAdapter().setEditMode(false);
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        // Re-runs loadData as a refresh without the overlay, so the panel, header and list follow
        // the login state each time the tab is shown.
        loadData(false, true);
    }

    /**
     * Passes null to clearCache; this runs after each deletion finishes.
     */
    void updateCache()
    {
        cloudSpreadManager.clearCache(null);
    }


}
