package com.mimevan.excel.app.adapter.main;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.main.CoinTaskActivity;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;

import app.account.AuthManager;
import app.account.ShareManager;
import app.account.TaskManager;

import com.mimevan.excel.model.response.TaskModel;

import max.main.AppContext;
import max.main.android.opt.RecyclerAdapter;
import max.main.ViewElement;

import max.main.android.dialog.DialogHelper;

import callback.ResultCallback;

public class CoinTaskAdapter extends RecyclerAdapter<CoinTaskAdapter.TaskViewHolder, TaskModel> {
    /**
     * Created once in the constructor and used only for the sign-in task call.
     */
    TaskManager taskManager;

    public CoinTaskAdapter(AppContext max) {
        super(max);
        taskManager = TaskManager.create(this.max);
    }

    /**
     * Opens a fixed external app's launcher activity by its explicit component. NEW_TASK starts
     * that activity in its own task, and if the app is not installed, the thrown
     * ActivityNotFoundException becomes a toast asking the user to install it.
     */
    private void getWechatApi() {

        try {

            Intent intent = new Intent(Intent.ACTION_MAIN);
//下面两个参数，一个代表包名，一个代表主窗口类名
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            max.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            max.toast("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    @Override
    public void onBind(TaskViewHolder holder, int position, TaskModel taskModel) {
        holder.tvName.text(taskModel.getName());


        holder.tvDescription.text(taskModel.getDescription());


        String detailInfo = "奖励  " + taskModel.getCoin() + "学习币/次  ";

        // A zero reward drops the reward text, and a task that can be rewarded more than once gets
        // its completion count appended. With coin 5, rewardNumber 3 and complete 2, the text is
        // the reward part followed by the count 2; with coin 0 and rewardNumber 1 it is empty.
        if(taskModel.getCoin() == 0) {
            detailInfo = "";
        }

        if (taskModel.getRewardNumber() > 1) {
            detailInfo += "已完成" + taskModel.getComplete() + "次";
        }

        holder.tvDetail.text(detailInfo);


        ViewElement taskView = holder.btnDo;


        // Both branches set both views' visibility and replace the click listener, so a holder
        // bound again for another task keeps nothing from its earlier row; the finished case
        // installs an empty listener.
        if (taskModel.isFinish()) {
            holder.tvFinish.visible(View.VISIBLE);
            holder.btnDo.visible(View.GONE);
            taskView = holder.btnDo;
            taskView.click(new ViewElement.ClickListener() {
                @Override
                public void onClick(ViewElement view) {

                }
            });
        } else {
            holder.btnDo.visible(View.VISIBLE);
            holder.tvFinish.visible(View.GONE);
            taskView = holder.btnDo;
            taskView.click(new ViewElement.ClickListener() {
                @Override
                public void onClick(ViewElement view) {
                    // getAction() must not be null, since equals is called on it; an action that
                    // matches no branch makes the tap do nothing.
                    if (taskModel.getAction().equals("sign_in")) {
                        if (max.getActivity() instanceof CoinTaskActivity) {
                            AppStatManager.create(max).recordEvent("503", "点击任务页面签到");
                        }

                        max.openLoading();
                        taskManager.doTaskAction(taskModel.getAction(), new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                max.closeLoading();
                                if (result.isSuccess()) {
                                    // Marking the model finished and calling notifyDataSetChanged
                                    // makes the next bind take the finished branch and hide the
                                    // button; the host screen is then asked to refresh the user's
                                    // coin total.
                                    taskModel.setFinish(true);
                                    notifyDataSetChanged();
                                    max.getActivity(CoinTaskActivity.class).updateUserGold();
                                    max.toast("签到成功，" + taskModel.getCoin() + "学习币奉上！");
                                } else {
                                    max.toast(result.getMessage());
                                }
                            }
                        });
                    } else if (taskModel.getAction().equals("share_article")) {
                        AppStatManager.create(max).recordEvent("504", "点击任务页面分享内容");
                        max.alert("温馨提示：", "请在攻略、视频或者秘籍详情页，点击分享按钮，成功分享到朋友圈即可获取学习币奖励！");
                    } else if (taskModel.getAction().equals("add_wechat")) {
                        AuthManager authManager = AuthManager.create(max);
                        String code = authManager.getUser().getAddWechatCode();

                        // The user's code is copied before the dialog opens, so it is on the
                        // clipboard whether or not they choose to jump; confirming calls
                        // getWechatApi.
                        max.clipboardText(code);

                        max.confirm("激活码" + code + "已复制，" + "请在打开微信添加微信客服好友，粘贴发送激活码即可！" + "是否立刻跳转到微信？", new DialogHelper.DialogClickListener() {

                            @Override
                            public void onClick() {
                                getWechatApi();
                            }
                        }, new DialogHelper.DialogClickListener() {
                            @Override
                            public void onClick() {
                            }
                        });
                    } else if (taskModel.getAction().equals("share_app")) {
                        AppStatManager.create(max).recordEvent("505", "点击任务页面分享APP");
                        ShareManager shareManager = ShareManager.create(max);
                        shareManager.shareApp(new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                max.toast(result.getMessage());
                            }
                        });
                    } else if (taskModel.getAction().equals("store_grade")) {
                        AppStatManager.create(max).recordEvent("506", "点击任务页面应用评分");
                        // The rating listener is set after the rating flow has started. On success
                        // it records an event and refreshes both the coins and the new-user task
                        // list; on failure it only records an event.
                        max.getActivity(AppBaseActivity.class).goAppStoreRating();

                        max.getActivity(AppBaseActivity.class).setOnAppStoreRatingListener(new AppBaseActivity.AppStoreRatingListener() {
                            @Override
                            public void onFail() {
                                AppStatManager.create(max).recordEvent("508", "应用评分任务失败");
                            }

                            @Override
                            public void onSuccess() {
                                AppStatManager.create(max).recordEvent("507", "应用评分任务成功");
                                max.getActivity(CoinTaskActivity.class).updateUserGold();
                                max.getActivity(CoinTaskActivity.class).updateNewUserTask();
                            }
                        });


                    } else if (taskModel.getAction().equals("invite_friend") || taskModel.getAction().equals("friend_buy_gold")) {
                        // Invite tasks and friend-purchase tasks share this handler: both open the
                        // invite share and toast its result message.
                        AppStatManager.create(max).recordEvent("509", "点击任务页面邀请好友");
                        ShareManager shareManager = ShareManager.create(max);
                        shareManager.shareInvite(new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                max.toast(result.getMessage());
                            }
                        });
                    }
                }
            });
        }

        // The image is loaded in both branches, after the finished state has been set.
        holder.ivTaskImage.loadImageFadeIn(taskModel.getImage());
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_coin_task;
    }


    public static class TaskViewHolder extends RecyclerAdapter.ViewHolder {
        Element ivTaskImage;
        Element tvName;
        Element tvDetail;
        Element btnDo;
        Element tvFinish;
        Element tvDescription;

        public TaskViewHolder(ViewElement itemView) {
            super(itemView);
        }
    }
}
