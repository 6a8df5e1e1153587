/*
 * Lists coin-reward tasks from TaskModel items and runs the matching flow when a row's button is
 * pressed. onBind fills the text, chooses between a finished label and an active button, and
 * installs a click handler that branches on the task action. Sign-in calls TaskManager and
 * refreshes the list. The share, invite and rating actions hand off to the share manager or the
 * host activity, and add_wechat copies a code and offers to open WeChat. Several branches fetch
 * the host activity as a specific class, so the adapter depends on which activity hosts it.
 */
package com.mimevan.excel.main.adapter;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.core.service.impl.TaskManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.BaseMainActivity;
import com.mimevan.excel.main.activity.CoinTaskActivity;
import com.mimevan.excel.model.response.TaskModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.module.alert.MQAlert;

public class CoinTaskAdapter extends MQRecyclerViewAdapter<CoinTaskAdapter.TaskViewHolder, TaskModel> {

    /**
     * Field initializers run after the superclass constructor, so this reads the inherited $ once
     * per adapter and every sign-in click reuses the resulting manager.
     */
    TaskManager taskManager = AppServices.instance($).getTaskManager();

    public CoinTaskAdapter(MQManager $) {
        super($);
    }

    @Override
    public void onBind(TaskViewHolder _holder, int i, TaskModel _model) {
        _holder.tvName.text(_model.getName());
        _holder.tvDescription.text(_model.getDescription());
        // Example: coin 10, rewardNumber 3, complete 2 gives 奖励  10学习币/次  已完成2次; coin 0 drops the
        // reward part, and a rewardNumber of 1 or less drops the count.
        String detail = "奖励  " + _model.getCoin() + "学习币/次  ";
        if(_model.getCoin() == 0) {
            detail = "";
        }
        if(_model.getRewardNumber() > 1) {
            detail = detail + "已完成" + _model.getComplete() + "次";
        }
        _holder.tvDetail.text(detail);
        if(_model.isFinish()) {
            _holder.tvFinish.visible(View.VISIBLE);
            _holder.btnDo.visible(View.GONE);
            // A no-op listener replaces any handler left on this reused holder, so tapping a
            // finished row cannot start the previous row's task.
            _holder.btnDo.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement $) {

                }
            });
        }else {
            _holder.btnDo.visible(View.VISIBLE);
            _holder.tvFinish.visible(View.GONE);

            _holder.btnDo.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    // Actions are compared with equals on getAction, so a null action throws; an
                    // action matching no branch does nothing on tap.
                    if(_model.getAction().equals("sign_in")) {
                        if($.getActivity() instanceof CoinTaskActivity){
                            AppServices.instance($).getStatisticsManager().onEvent("503", "点击任务页面签到");
                        }

                        // The loading indicator is closed first in the callback, on success and
                        // failure alike.
                        $.openLoading();
                        taskManager.doTask(_model.getAction(), new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                $.closeLoading();
                                if(result.isSuccess()) {
                                    // The model is flagged locally and the whole list rebound, so
                                    // this row switches to the finished label without refetching.
                                    _model.setFinish(true);
                                    notifyDataSetChanged();
                                    if($.getActivity() instanceof CoinTaskActivity){
                                        $.getActivity(CoinTaskActivity.class).updateUserGold();
                                    }
                                    $.toast("签到成功，" + _model.getCoin() + "学习币奉上！");
                                }else {
                                    $.toast(result.getMessage());
                                }
                            }
                        });
                    }else if(_model.getAction().equals("share_article")) {
                        AppServices.instance($).getStatisticsManager().onEvent("504", "点击任务页面分享内容");
                        $.alert("温馨提示：", "请在攻略、视频或者秘籍详情页，点击分享按钮，成功分享到朋友圈即可获取学习币奖励！");
                    }else if(_model.getAction().equals("add_wechat")) {
                        String addWechatCode = AppServices.instance($).getConfigManager().getConfig().getAddWechatCode();
                        // The code is copied before the dialog opens so it can be pasted in WeChat
                        // whether or not the user accepts; the negative button does nothing.
                        $.clipboardText(addWechatCode);
                        $.confirm("激活码" + addWechatCode + "已复制，请在打开微信添加微信客服好友，粘贴发送激活码即可！是否立刻跳转到微信？", new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                getWechatApi();
                            }
                        }, new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {

                            }
                        });
                    }else if(_model.getAction().equals("share_app")) {
                        AppServices.instance($).getStatisticsManager().onEvent("505", "点击任务页面分享APP");
                        AppServices.instance($).getShareManager().shareApp(new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                $.toast(result.getMessage());
                            }
                        });
                    }else if(_model.getAction().equals("store_grade")) {
                        AppServices.instance($).getStatisticsManager().onEvent("506", "点击任务页面应用评分");
                        // This call and the listener below fetch the host as BaseMainActivity, and
                        // onSuccess fetches it as CoinTaskActivity, all without an instanceof
                        // check, so this branch relies on the host being of those types.
                        $.getActivity(BaseMainActivity.class).goAppStoreRating();

                        $.getActivity(BaseMainActivity.class).setOnAppStoreRatingListener(new BaseMainActivity.OnAppStoreRatingListener() {
                            @Override
                            public void onFail() {
                                AppServices.instance($).getStatisticsManager().onEvent("508", "应用评分任务失败");
                            }

                            @Override
                            public void onSuccess() {
                                AppServices.instance($).getStatisticsManager().onEvent("507", "应用评分任务成功");
                                $.getActivity(CoinTaskActivity.class).updateUserGold();
                                $.getActivity(CoinTaskActivity.class).updateNewUserTask();
                            }
                        });
                    }else if(_model.getAction().equals("invite_friend") || _model.getAction().equals("friend_buy_gold")) {
                        AppServices.instance($).getStatisticsManager().onEvent("509", "点击任务页面邀请好友");
                        AppServices.instance($).getShareManager().inviteFriend(new ResultCallback() {
                            @Override
                            public void onResult(ApiResult result) {
                                $.toast(result.getMessage());
                            }
                        });
                    }
                }
            });
        }


        // Runs for finished and active tasks alike.
        _holder.ivTaskImage.loadImageFadeIn(_model.getImage());
    }

    // Opens WeChat's launcher screen, or tells the user WeChat is not installed.
    private void getWechatApi() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName comp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(comp);
            $.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException activity) {
            $.toast("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }


    @Override
    public int onLayout() {
        return R.layout.adapter_coin_task;
    }

    /**
     * Fields are assigned by CoinTaskAdapter$TaskViewHolder$MQBinder using the ids in these
     * annotations.
     */
    public static class TaskViewHolder extends MQRecyclerViewHolder {

        @MQBindElement(R.id.iv_task_image)
        ProElement ivTaskImage;
        @MQBindElement(R.id.tv_name)
        ProElement tvName;
        @MQBindElement(R.id.tv_detail)
        ProElement tvDetail;
        @MQBindElement(R.id.tv_description)
        ProElement tvDescription;
        @MQBindElement(R.id.btn_do)
        ProElement btnDo;
        @MQBindElement(R.id.tv_finish)
        ProElement tvFinish;

        public TaskViewHolder(MQElement $) {
            super($);
        }
    }
}
