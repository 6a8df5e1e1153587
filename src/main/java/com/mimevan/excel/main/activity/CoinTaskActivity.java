/*
 * Shows two task lists with the user's gold panel: daily tasks and tasks for new users, both
 * loaded through TaskManager. onInit records a page-enter statistic, opens a loading indicator and
 * starts both requests one after the other without waiting. Each callback closes the indicator.
 * Either request failing toasts the message and finishes the activity. The new-user section is
 * shown only when its list has items. The public updateNewUserTask and updateUserGold let other
 * code refresh the new-user list or the gold panel later.
 */
package com.mimevan.excel.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.api.ApiResult;
import com.mimevan.excel.core.api.callback.ResultCallback;
import com.mimevan.excel.core.logic.manager.TaskManager;
import com.mimevan.excel.core.logic.manager.UserAuthManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.adapter.CoinTaskAdapter;
import com.mimevan.excel.main.view.GoldInfoView;

import java.util.List;

import m.query.annotation.MQBindElement;

public class CoinTaskActivity extends BaseMainActivity {

    public static void open(BaseActivity activity){
        activity.startActivityAnimate(CoinTaskActivity.class);
    }

    @MQBindElement(R.id.rv_day_task)
    ProElement rvDayTask;

    @MQBindElement(R.id.giv_user)
    ProElement givUser;

    @MQBindElement(R.id.ll_new_task)
    ProElement llNewTask;

    @MQBindElement(R.id.rv_newuser_task)
    ProElement rvNewUserTask;

    CoinTaskAdapter dayTaskAdapter;

    UserAuthManager userAuthManager;
    TaskManager taskManager;

    @Override
    protected int onLayout() {
        return R.layout.activity_coin_task;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with enterPage in onInit by using the same page id and label.
        AppServices.from($).getStatistics().leavePage("500", "点击收藏页面内容");
    }

    @Override
    protected void onInit() {

        AppServices.from($).getStatistics().enterPage("500", "点击收藏页面内容");

        showNavBar("做任务，赢学习币", true);

        userAuthManager = AppServices.from($).getUserAuthManager();
        taskManager = AppServices.from($).getTaskManager();

        openLoading();
        taskManager.loadDayTasks(new ResultCallback(){

            @Override
            public void onResult(ApiResult result) {

                // Closed before the success check, so the indicator ends whether or not the daily
                // tasks load.
                CoinTaskActivity.this.closeLoading();

                if(result.isSuccess()) {

                    dayTaskAdapter = new CoinTaskAdapter($);

                    dayTaskAdapter.setDataSource(result.getData(List.class));
                    rvDayTask.toView(RecyclerView.class).setAdapter(dayTaskAdapter);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(CoinTaskActivity.this.$.getContext());
                    rvDayTask.toView(RecyclerView.class).setLayoutManager(layoutManager);
                    // Disables the RecyclerView's nested scrolling.
                    rvDayTask.toView(RecyclerView.class).setNestedScrollingEnabled(false);

                } else {
                    CoinTaskActivity.this.$.toast(result.getMessage());
                    finish();
                }

            }
        });

        // Runs right after the daily-task request is sent, so both requests are in flight
        // together, and either reply may arrive first.
        updateNewUserTask();

    }

    CoinTaskAdapter newUserTaskAdapter;

    /**
     * Each call builds a new adapter from the fresh reply, so calling it again replaces the whole
     * list. If the reply is null or has zero items, the section is hidden with GONE, which also
     * removes its space from the layout.
     */
    public void updateNewUserTask(){
        taskManager.loadNewUserTasks(new ResultCallback(){

            @Override
            public void onResult(ApiResult result) {

                // Also closes the indicator opened in onInit, independent of the daily-task
                // callback.
                $.closeLoading();

                if(result.isSuccess()) {

                    List data = result.getData(List.class);

                    if(data != null && data.size()>0) {

                        llNewTask.visible(View.VISIBLE);

                        newUserTaskAdapter = new CoinTaskAdapter($);

                        newUserTaskAdapter.setDataSource(data);

                        rvNewUserTask.toView(RecyclerView.class).setAdapter(newUserTaskAdapter);

                        LinearLayoutManager layoutManager = new LinearLayoutManager(CoinTaskActivity.this.$.getContext());
                        rvNewUserTask.toView(RecyclerView.class).setLayoutManager(layoutManager);
                        rvNewUserTask.toView(RecyclerView.class).setNestedScrollingEnabled(false);

                    }  else {
                        llNewTask.visible(View.GONE);
                    }

                } else {
                    CoinTaskActivity.this.$.toast(result.getMessage());
                    // A failure here ends the whole screen, even if the daily tasks loaded.
                    finish();
                }

            }
        });
    }

    /**
     * Reloads the gold panel's data through its GoldInfoView, leaving the task lists untouched.
     */
    public void updateUserGold(){
        givUser.toView(GoldInfoView.class).reload();
    }
}
