/*
 * Shows a nickname editor for the current user. The save action checks that the field is not
 * blank, then sends only the nickname through UserApi.updateInfo. On success it refreshes the
 * cached user before closing the screen; on failure it shows the server message and leaves the
 * screen open. The clear icon is shown only while the field has text. The field is prefilled from
 * the current user's nickname at the end of onInit.
 */
package com.mimevan.excel.main.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.api.UserApi;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.UserModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class SettingNicknameActivity extends BaseMainActivity {
    @MQBindElement(R.id.et_name)
    ProElement et_name;

    @MQBindElement(R.id.iv_clear)
    ProElement iv_clear;

    /**
     * Starts the screen only when the user service reports the nickname as editable; otherwise the
     * call does nothing.
     */
    public static void open(MQManager $) {
        if(AppServices.get($).user().isNicknameEditable()) {
            $.getActivity(BaseMainActivity.class).startActivityAnimate(SettingNicknameActivity.class);
        }
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_setting_nickname;
    }

    @Override
    protected void onInit() {
        showNavBar("昵称", true);
        getNavBar().setRightText("保存");
        getNavBar().setRightTextClickListener(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement ele) {
                String nickName = et_name.text();
                // A blank entry, including one of only whitespace if isBlank treats it so, stops
                // here with a toast and sends no request.
                if($.util().str().isBlank(nickName)) {
                    $.toast("你好像没有填写昵称奥！");
                }
                else {
                    openLoading();
                    // The nickname goes in the second argument; every other argument is null.
                    UserApi.of($).updateInfo(null, nickName, null, null, null, null, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {
                            if(result.isSuccess()) {
                                // Finishing waits for refreshUser, so screens shown afterwards
                                // read the new nickname from the refreshed user.
                                AppServices.get($).user().refreshUser(new ResultCallback() {
                                    @Override
                                    public void onResult(ApiResult result) {
                                        closeLoading();
                                        finish();
                                        $.toast("保存成功");
                                    }
                                });

                            }
                            else {
                                // The loading state is closed on failure too, and the screen stays
                                // open for another attempt.
                                $.toast(result.getMessage());

                                closeLoading();
                            }
                        }
                    });
                }
            }
        });

        // Runs while the field is still empty, before the prefill below, so the icon starts
        // hidden.
        updateClear();

        et_name.textChanged(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClear();
            }
        });

        // Clears the text and refreshes the icon directly instead of relying on the watcher.
        iv_clear.click((ele) -> {
            et_name.text("");
            updateClear();
        });

        UserModel currentUser = AppServices.get($).user().currentUser();
        // Done last, after the watcher is attached; the icon for this prefilled value depends on
        // that watcher being notified.
        et_name.text(currentUser.getNickName());
    }

    /**
     * Hides the clear icon for blank text and shows it otherwise.
     */
    void updateClear() {
        if($.util().str().isBlank(et_name.text())) {
            iv_clear.visible(View.GONE);
        }
        else {
            iv_clear.visible(View.VISIBLE);
        }
    }
}
