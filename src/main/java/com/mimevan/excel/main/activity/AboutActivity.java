/*
 * Screen that shows the app version and the support contacts, and links to support chat,
 * registration and privacy pages. onInit reads the app config once from the app manager. It fills
 * the version text unconditionally, while the QQ and email texts and the copy-email action depend
 * on that config.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.manager.AppServices;
import com.mimevan.excel.manager.app.impl.AppManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.AppConfigModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

public class AboutActivity extends BaseMainActivity {

    AppManager appManager;

    @MQBindElement(R.id.tv_version)
    ProElement tv_version;
    @MQBindElement(R.id.tv_qq)
    ProElement tv_qq;
    @MQBindElement(R.id.tv_email)
    ProElement tv_email;

    @MQBindElement(R.id.rl_action_connect_qqkefu)
    ProElement rl_action_connect_qqkefu;
    @MQBindElement(R.id.rl_action_email)
    ProElement rl_action_email;
    @MQBindElement(R.id.rl_action_yinsi)
    ProElement rl_action_yinsi;
    @MQBindElement(R.id.rl_action_zhuce)
    ProElement rl_action_zhuce;

    /**
     * Starts this screen from whichever BaseMainActivity the manager currently belongs to.
     */
    public static void open(MQManager $) {
        $.getActivity(BaseMainActivity.class).startActivityAnimate(AboutActivity.class);
    }

    @Override
    protected void onInit() {
        appManager = AppServices.from($).appManager();

        showNavBar("关于我们", true);

        AppConfigModel config = appManager.config();

        // The version is shown with a V prefix, for example app version 2.3.1 becomes V2.3.1.
        tv_version.text("V" + $.appVersion());

        // With no config loaded, the QQ and email rows keep their layout text and tapping the
        // email row does nothing.
        if (null != config) {
            tv_qq.text(config.getServiceQQ());
            tv_email.text(config.getServiceEmail());
            // Copies the email into the clipboard and confirms it with a toast.
            rl_action_email.click($1 -> {
                $.clipboardText(config.getServiceEmail());
                $.toast("邮箱已经复制到粘贴板！");
            });
        }

        // These three actions do not depend on the config, so they are wired up even when it is
        // missing.
        rl_action_connect_qqkefu.click($1 -> {
            AppServices.from($).qqKefu().connect();
        });

        rl_action_zhuce.click($1 -> {
            AppServices.from($).appManager().openRegister();
        });
        rl_action_yinsi.click($1 -> {
            AppServices.from($).appManager().openPrivacy();
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_about;
    }
}
