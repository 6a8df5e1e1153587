/*
 * Shows the support contacts from the app config and lets the user reach each one. The QQ and
 * WeChat rows hand off to CustomerServiceManager, while the email row copies the address to the
 * clipboard and confirms with an alert.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.manager.app.AppManager;

import model.AccountInfo;
import app.account.CustomerServiceManager;
import max.main.ViewElement;

public class ServiceCustomerActivity extends AppBaseActivity {



    Element rl_action_connect_qqkefu;

    Element tv_qq;


    Element rl_action_weixin;

    Element tv_weixin;


    Element rl_action_email;

    Element tv_email;


    public static void open() {
        open(ServiceCustomerActivity.class);
    }

    /**
     * Created in onInit and used by the QQ and WeChat click handlers.
     */
    CustomerServiceManager customerServiceManager;

    @Override
    protected void onInit() {
        showNavBar("联系客服", true);

        customerServiceManager = CustomerServiceManager.create(appContext);

        // The config is read once here; the email click handler captures this same object instead
        // of reading the config again.
        AccountInfo accountInfo = AppManager.create(appContext).getConfig();

        tv_qq.text(accountInfo.getQq());

        tv_weixin.text(accountInfo.getWeixin());
        tv_email.text(accountInfo.getEmail());



        rl_action_connect_qqkefu.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement view) {
                customerServiceManager.contactQqSupport();
            }
        });

        rl_action_weixin.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement view) {
                customerServiceManager.contactWechatSupport();
            }
        });

        rl_action_email.click(v -> {
            appContext.clipboardText(accountInfo.getEmail());

            appContext.alert("投诉邮箱：" + accountInfo.getEmail() + "已经复制到您的剪贴板！");
        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_service_customer;
    }
}
