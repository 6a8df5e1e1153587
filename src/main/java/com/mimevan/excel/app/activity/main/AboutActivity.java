package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.app.AppManager;

import app.account.CustomerServiceManager;

import model.AccountInfo;

public class AboutActivity extends AppBaseActivity {
    AppManager appManager;

    Element tv_version;

    Element tv_qq;

    Element tv_email;

    Element tv_banquan;

    Element rl_action_connect_qqkefu;

    Element rl_action_email;

    Element tv_weixin;

    Element rl_action_connect_weixinkefu;

    Element rl_action_zhuce;

    Element rl_action_yinsi;

    Element tv_desp;


    @Override
    protected int onLayout() {
        return R.layout.activity_about;
    }

    public static void open() {
        AppBaseActivity.open(AboutActivity.class);
    }
    @Override
    protected void onInit() {
        appManager = AppManager.create(appContext);

        showNavBar("关于我们", true);

        // May be null. The contact texts then keep their layout defaults, and the email row gets
        // no click handler, while the two kefu rows are still wired below.
        AccountInfo accountInfo = appManager.getConfig();

        // For example, an appVersion of 1.2.0 is shown as V1.2.0.
        tv_version.text("V" + appContext.appVersion());

        if(accountInfo != null) {
            tv_qq.text(accountInfo.getQq());
            tv_weixin.text(accountInfo.getWeixin());
            tv_email.text(accountInfo.getEmail());
            rl_action_email.click(element -> CustomerServiceManager.create(appContext).openCustomerService());
        }

        // The app name and company name come from string resources, so renaming them changes this
        // text.
        tv_desp.text(appContext.stringResId(R.string.app_name) + "是一款使用手机编辑表格文件的APP，支持读写XLSX和XLS文件，并且提供海量Excel模板，和OFFICE办公软件学习课程，手机做表格，无论何时何地都可以轻松办公。");
        tv_banquan.text(appContext.stringResId(R.string.company_name) + " 版权所有");

        rl_action_connect_qqkefu.click(element -> CustomerServiceManager.create(appContext).openCustomerService());
        rl_action_connect_weixinkefu.click(element -> CustomerServiceManager.create(appContext).openCustomerService());
        // Each click creates a fresh AppManager rather than using the appManager field.
        // rl_action_zhuce opens showUserPrivacy and rl_action_yinsi opens showPrivacy.
        rl_action_zhuce.click(element -> AppManager.create(appContext).showUserPrivacy());
        rl_action_yinsi.click(element -> AppManager.create(appContext).showPrivacy());

    }
}
