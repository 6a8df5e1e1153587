/*
 * Shows the coin-earning tasks above the user's gold info, in a daily list and a new-user list
 * whose section is hidden when empty. onInit records an entry event, opens one loading indicator
 * and starts two fetches: fetchDefaultTasks for the daily list and, through updateNewUserTask,
 * fetchPointTasks for the new-user list. Both callbacks close the indicator and both finish the
 * screen on failure. Each list gets its own CoinTaskAdapter and a vertical LinearLayoutManager.
 */
package com.mimevan.excel.app.activity.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.adapter.main.CoinTaskAdapter;
import com.mimevan.excel.app.view.ui.GoldInfoView;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;

import java.util.List;

import callback.ResultCallback;
import app.account.AuthManager;
import app.account.TaskManager;

public class CoinTaskActivity extends AppBaseActivity {

    TaskManager taskManager;
    AuthManager userAuthManager;

    Element rvDayTask;
    Element givUser;

    CoinTaskAdapter dayTaskAdapter;

    public static void open() {
        AppBaseActivity.open(CoinTaskActivity.class);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Uses the same id as the detail event recorded in onInit, pairing entry and exit of the
        // page.
        AppStatManager.create(max).recordEventValue("500", "点击收藏页面内容");
    }

    @Override
    protected void onInit() {
        AppStatManager.create(max).recordEventDetail("500", "点击收藏页面内容");

        showNavBar("做任务，赢学习币", true);

        userAuthManager = AuthManager.create(max);
        taskManager = TaskManager.create(max);

        // Opened once for both fetches started below; each of the two callbacks closes it.
        openLoading();
        taskManager.fetchDefaultTasks(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {

                closeLoading();
                if (result.isSuccess()) {
                    dayTaskAdapter = new CoinTaskAdapter(max);
                    dayTaskAdapter.setDataSource(result.getDataAs(List.class));
                    rvDayTask.toView(RecyclerView.class).setAdapter(dayTaskAdapter);

                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(max.getContext());
                    rvDayTask.toView(RecyclerView.class).setLayoutManager(linearLayoutManager);

                    rvDayTask.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                } else {
                    max.toast(result.getMessage());
                    finish();
                }
            }
        });


        // Runs right after the daily fetch is started, not after it finishes, so both requests are
        // in flight together and their callbacks may arrive in either order.
        updateNewUserTask();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_task;
    }


    /**
     * Fields for the new-user section, bound by CoinTaskActivity$MBinder like the ones above.
     */
    Element llNewTask;
    Element rvNewUserTask;
    CoinTaskAdapter newUserTaskAdapter;

    /**
     * Each call builds a fresh adapter for the new-user list. It needs the taskManager created in
     * onInit; before that the field is null and the call throws NullPointerException.
     */
    public void updateNewUserTask() {
        taskManager.fetchPointTasks(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                max.closeLoading();

                if (result.isSuccess()) {
                    List list = result.getDataAs(List.class);

                    // A null or empty list hides the whole section with GONE; for example, 0 tasks
                    // takes the GONE branch, while 1 or more shows the section and fills the list.
                    if (list != null && list.size() > 0) {
                        llNewTask.visible(View.VISIBLE);

                        newUserTaskAdapter = new CoinTaskAdapter(max);
                        newUserTaskAdapter.setDataSource(list);
                        rvNewUserTask.toView(RecyclerView.class).setAdapter(newUserTaskAdapter);

                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(max.getContext());
                        rvNewUserTask.toView(RecyclerView.class).setLayoutManager(linearLayoutManager);

                        rvNewUserTask.toView(RecyclerView.class).setNestedScrollingEnabled(false);
                    }else {
                        llNewTask.visible(View.GONE);
                    }
                } else {
                    // A failed fetch here closes the whole screen, daily list included.
                    max.toast(result.getMessage());
                    finish();
                }
            }
        });
    }

    /**
     * Refreshes only the gold view, not the task lists.
     */
    public void updateUserGold() {
        givUser.toView(GoldInfoView.class).reload();
    }
}
