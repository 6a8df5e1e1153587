/*
 * Shows the smart-table history list from ExcelHistoryManager.getHistoryList() together with a
 * banner, create and open buttons, and the same multi-select edit mode as ExcelHistoryFragment.
 * Unlike that fragment, delete and share are carried out by the adapter itself, not by dialogs
 * here. load runs from onInit and again each time the tab becomes visible, reloading both the
 * banner and the list.
 */
package com.mimevan.excel.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.service.platform.share.ShareManager;
import com.mimevan.excel.service.manager.ExcelHistoryManager;
import com.mimevan.excel.service.manager.ExcelShareManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.ExcelHistoryActivity;
import com.mimevan.excel.main.activity.ExcelSmartEditActivity;
import com.mimevan.excel.main.adapter.ExcelSmartHistoryAdapter;
import com.mimevan.excel.main.view.HomeBannerView;
import com.mimevan.excel.model.common.smarttable.SmartWorkBookInfoModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class ExcelSmartHistoryFragment extends BaseTabFragment {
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
    @MQBindElement(R.id.btn_create)
    ProElement btn_create;
    @MQBindElement(R.id.btn_open)
    ProElement btn_open;
    @MQBindElement(R.id.banner)
    ProElement banner;

    ExcelSmartHistoryAdapter excelSmartHistoryAdapter;
    ShareManager shareManager;
    ExcelHistoryManager excelHistoryManager;
    ExcelShareManager excelShareManager;

    private static final int REQUESTCODE_FROM_FRAGMENT = 0x251;

    @Override
    public void onInit(MQElement savedInstanceState) {
        shareManager = AppServices.get($).getShareManager();
        excelHistoryManager = ExcelHistoryManager.get($);
        excelShareManager = ExcelShareManager.get($);
        load();
    }

    public ExcelSmartHistoryAdapter getExcelHistoryAdapter() {
        return excelSmartHistoryAdapter;
    }

    public void load() {
        banner.visible(View.VISIBLE);

        // The banner height scales 160 per 1080 of screen width. For example, a width of 720 gives
        // 720 / 1080 × 160 ≈ 106.7, which the int cast truncates to 106.
        int height = (int) (($.displaySize().getWidth() / 1080f) * 160);

        banner.toView(HomeBannerView.class).load(height, false);

        // The adapter and layout manager are created once and reused by every later load.
        if(excelSmartHistoryAdapter == null) {
            excelSmartHistoryAdapter = new ExcelSmartHistoryAdapter($);
            rv_main.toRecycleView().setLayoutManager(new LinearLayoutManager($.getContext()));
        }

        // The result may be null. Null and an empty list both show tv_nodata and hide rl_content.
        List<SmartWorkBookInfoModel> getAll = excelHistoryManager.getHistoryList();

        if(getAll != null && getAll.size() > 0) {
            tv_nodata.visible(View.GONE);
            rl_content.visible(View.VISIBLE);
        } else {
            tv_nodata.visible(View.VISIBLE);
            rl_content.visible(View.GONE);
        }

        excelSmartHistoryAdapter.setDataSource(getAll);

        rv_main.toRecycleView().setAdapter(excelSmartHistoryAdapter);

        excelSmartHistoryAdapter.setOnItemClickListener(new MQRecyclerViewAdapter.OnItemClickListener<SmartWorkBookInfoModel>() {
            @Override
            public void onItemClick(int i, SmartWorkBookInfoModel workBookInfoModel) {
                // In edit mode a tap toggles the row's checked state instead of opening it.
                if(excelSmartHistoryAdapter.isEditMode()) {
                    excelSmartHistoryAdapter.actionChecked(workBookInfoModel);
                } else {
                    AppServices.get($).getStatistics().event("4006", "打开历史表格");

                    // Cloud entries open by cloud id, local ones by path, both read straight from
                    // the info model with no conversion step.
                    if(workBookInfoModel.isCloud()) {
                        String cloudId =workBookInfoModel.getCloudId();
                        ExcelSmartEditActivity.openCloudId($, cloudId);
                    } else {
                        ExcelSmartEditActivity.open($, workBookInfoModel.getPath());
                    }
                }
            }
        });

        excelSmartHistoryAdapter.setOnItemLongClickListener(new MQRecyclerViewAdapter.OnItemLongClickListener<SmartWorkBookInfoModel>() {
            @Override
            public boolean onItemLongClick(int i, SmartWorkBookInfoModel workBookInfoModel) {
                // A long press enters edit mode with the pressed row already checked.
                excelSmartHistoryAdapter.setEditMode(true);

                excelSmartHistoryAdapter.setChecked(workBookInfoModel, true);

                return false;
            }
        });

        excelSmartHistoryAdapter.setOnSetEditModeListener(new ExcelSmartHistoryAdapter.OnSetEditModeListener() {
            @Override
            public void onSetEditMode(boolean enable) {
                // The nav bar text changes only when the host is an ExcelHistoryActivity. The
                // action bar is shown or hidden under any host.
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

        excelSmartHistoryAdapter.setOnClearFinishListener(new ExcelSmartHistoryAdapter.OnClearFinishListener() {
            @Override
            public void onClearFinish(int size) {
                // Only an empty result switches to the no-data view. Any remaining rows keep the
                // list visible.
                if(size == 0) {
                    tv_nodata.visible(View.VISIBLE);
                    rl_content.visible(View.GONE);
                }
            }
        });

        ll_edit_action_cancel.click((v)->{
            excelSmartHistoryAdapter.clearChecked();
            excelSmartHistoryAdapter.setEditMode(false);
        });

        ll_edit_action_delete.click((v)->{
            // Delete and share are delegated to the adapter, which holds the checked set.
            excelSmartHistoryAdapter.clearFiles();
        });

        ll_edit_action_share.click((v)->{
            excelSmartHistoryAdapter.shareFile();
        });

        btn_create.click((v) -> {
            AppServices.get($).getStatistics().event("4000", "点击新建表格");

            // Opens the smart editor with no path or cloud id.
            ExcelSmartEditActivity.open($);
        });

        btn_open.click((v) -> {
            AppServices.get($).getStatistics().event("4001", "点击本地表格");

            // Browsing for local files is handed to the host activity obtained from
            // getBaseActivity.
            getBaseActivity().browseExcelFiles();
        });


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

        // Hiding the tab always leaves edit mode. This relies on the adapter created by onInit's
        // load.
        excelSmartHistoryAdapter.setEditMode(false);
    }


}
