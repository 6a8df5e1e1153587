/*
 * Sends task actions to the server and fetches task lists for the current user over authenticated
 * requests. doTaskAction reports what responseAuthAction makes of the reply, and the share
 * listeners call it after a completed share. fetchTasksByType checks success twice and strips the
 * store_grade task unless the account config allows it.
 */
package app.account;

import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;

import java.util.List;

import app.api.ApiResponse;
import callback.ResultCallback;
import model.AccountInfo;
import com.mimevan.excel.model.response.TaskModel;
import max.main.AppContext;

public class TaskManager extends BaseManager {
    public TaskManager(AppContext appContext) {
        super(appContext);
        AuthManager.create(appContext);
    }

    public static TaskManager create(AppContext appContext) {
        return new TaskManager(appContext);
    }

    /**
     * The action name fills the {0} slot, so store_grade gives action=store_grade.
     */
    public void doTaskAction(String action, ResultCallback callback) {
        String url = AppManager.create(appContext).buildApiUrl("main/task/dothis?token={TOKEN}&action={0}", action);
        authGet(url, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                responseAuthAction(callback, result);
            }
        });
    }

    /**
     * The result's data is itself an ApiResponse, so both the outer request and the inner response
     * must succeed. Each failure passes its own message on.
     */
    void fetchTasksByType(int type, ResultCallback callback) {
        String url = AppManager.create(appContext).buildApiUrl("main/task/all?token={TOKEN}&ct={0}&app=10000", type);

        authGet(url, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess()){
                    ApiResponse response = result.getDataAs(ApiResponse.class);
                    if(response.isSuccess()){
                        List<TaskModel> tasks = response.getDataList(TaskModel.class);
                        AccountInfo accountInfo = AppManager.create(appContext).getConfig();
                        // 条件不满足时移除评分任务
                        if(accountInfo == null || !accountInfo.isGradeVip()) {
                            TaskModel gradeTask = null;
                            // When several tasks share this action, the last one found is the only
                            // one removed.
                            for(TaskModel task : tasks) {
                                if(task.getAction().equals("store_grade")) {
                                    gradeTask = task;
                                }
                            }
                            if(gradeTask != null) {
                                tasks.remove(gradeTask);
                            }
                        }

                        callBackSuccessResult(callback, tasks);
                    }
                    else{
                        callBackError(callback, response.getErrorMessage());
                    }
                }
                else{
                    callBackError(callback, result.getMessage());
                }
            }
        });
    }

    public void fetchDefaultTasks(ResultCallback callback) {
        // Type 1 fetches the default list and type 3 the point tasks; the number goes into the ct
        // parameter.
        fetchTasksByType(1, callback);
    }

    public void fetchPointTasks(ResultCallback callback) {
        fetchTasksByType(3, callback);
    }

    /**
     * Reports completion of the grading task through the same task-action request.
     */
    public void completeGradeTask(ResultCallback callback) {
        doTaskAction("store_grade", callback);
    }


}
