/*
 * Shows a contact screen whose two support channels come from the app config, and passes a tap on
 * either row to the customer service manager. onInit runs in order: it sets the title bar, gets
 * the manager, loads the config, fills the texts and binds the taps. The handlers read
 * customerServiceManager when tapped, so it must be assigned before any tap.
 */
package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.manager.impl.CustomerServiceManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.AppConfigModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;

public class ServiceCustomerActivity extends BaseMainActivity {

	@MQBindElement(R.id.rl_action_connect_qqkefu)
	ProElement rl_action_connect_qqkefu;

	@MQBindElement(R.id.tv_qq)
	ProElement tv_qq;

	@MQBindElement(R.id.rl_action_weixin)
	ProElement rl_action_weixin;

	@MQBindElement(R.id.tv_weixin)
	ProElement tv_weixin;

	CustomerServiceManager customerServiceManager;

	/**
	 * Gets the current activity from the manager as a BaseActivity and starts this screen from it
	 * with the animated transition.
	 */
	public static void open(MQManager $) {
		$.getActivity(BaseActivity.class).startActivityAnimate(ServiceCustomerActivity.class);
	}

	@Override
	protected int onLayout() {
		return R.layout.activity_service_customer;
	}

	@Override
	protected void onInit() {
		showNavBar("联系客服", true);

		customerServiceManager = AppServices.get($).customerService();

		// The two text rows show values from the loaded config, while the taps below go through
		// the manager and do not read these texts.
		AppConfigModel config = AppServices.get($).config().load();

		tv_qq.text(config.getServiceQQ());
		tv_weixin.text(config.getServiceWechat());

		rl_action_connect_qqkefu.click(new MQElement.MQOnClickListener() {
			@Override
			public void onClick(MQElement self) {
				customerServiceManager.callQq();
			}
		});

		rl_action_weixin.click(new MQElement.MQOnClickListener() {
			@Override
			public void onClick(MQElement self) {
				customerServiceManager.openWechat();
			}
		});
	}
}
