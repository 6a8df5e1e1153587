/*
 * Lets the user reach customer service, either through an in-app screen or through an outside chat
 * app using the support ids in AppManager's config. Both contact methods copy the support id to
 * the clipboard first, so the user can add the contact by hand whichever branch follows. They then
 * check for the chat app's package before launching it. A null config shows only a retry toast.
 */
package app.account;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.mimevan.excel.app.activity.base.BaseActivity;
import com.mimevan.excel.app.activity.main.ServiceCustomerActivity;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.BaseManager;

import model.AccountInfo;
import max.main.AppContext;
import max.main.android.dialog.DialogHelper;

import java.util.List;

public class CustomerServiceManager extends BaseManager {
	public CustomerServiceManager(AppContext context) {
		super(context);
	}

	public static CustomerServiceManager create(AppContext context) {
		return new CustomerServiceManager(context);
	}

	// 是否安装微信
	private boolean isWechatInstalled() {
		// getInstalledPackages(0) lists every installed package with no extra flags; the loop
		// compares names exactly, stops at the first match, and gives false for a null or empty
		// list.
		List<PackageInfo> pinfo = appContext.getContext().getPackageManager().getInstalledPackages(0);
		if(pinfo != null){
			for(int i = 0; i < pinfo.size(); i++){
				String pn = pinfo.get(i).packageName;
				if(pn.equals("com.tencent.mm")){
					return true;
				}
			}
		}
		return false;
	}

	// 是否安装qq
	private boolean isQqInstalled() {
		List<PackageInfo> pinfo = appContext.getContext().getPackageManager().getInstalledPackages(0);
		if(pinfo != null){
			for(int i = 0; i < pinfo.size(); i++){
				String pn = pinfo.get(i).packageName;
				if(pn.equals("com.tencent.mobileqq")){
					return true;
				}
			}
		}

		return false;
	}

	public void openCustomerService() {
		ServiceCustomerActivity.open();
	}

	// 联系QQ客服
	public void contactQqSupport() {
		// On a null config nothing is copied or launched; only the retry toast appears.
		AccountInfo accountInfo = AppManager.create(appContext).getConfig();
		if(accountInfo != null) {
			// Copied before the install check so the QQ number is on the clipboard in both
			// branches below.
			appContext.clipboardText(accountInfo.getQq());

			if (isQqInstalled()) {
				// The QQ number fills {0} of the mqqwpa chat URI, and the intent is started
				// through the current activity looked up as BaseActivity.
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(appContext.util().str().format("mqqwpa://im/chat?chat_type=wpa&uin={0}", accountInfo.getQq())));
				appContext.getActivity(BaseActivity.class).startActivityAnimate(intent);
			} else {
				appContext.toast("您没有安装QQ应用，安装后才可以联系客服，或者你也可以自己添加QQ客服好友，客服QQ已经自动复制");
			}
		} else {
			appContext.toast("无法连接到QQ，请重试！你也可以自己添加QQ客服好友，客服QQ已经自动复制");
		}
	}

	// 联系微信客服
	public void contactWechatSupport() {
		AccountInfo accountInfo = AppManager.create(appContext).getConfig();
		if(accountInfo != null) {
			appContext.clipboardText(accountInfo.getWeixin());

			if (isWechatInstalled()) {
				PackageManager packageManager = appContext.getContext().getPackageManager();
				Intent appIntent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
				// Rather than starting the launch intent as it is, a fresh MAIN/LAUNCHER intent in
				// a new task takes only its component, so the app opens at its launcher entry.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(appIntent.getComponent());
				// The app is launched only from the alert's click listener, after the user has
				// read that the WeChat id was copied.
				appContext.alert("客服小易的微信号已经自动复制，请进入微信添加小易好友即可联系客服小易哦！", new DialogHelper.DialogClickListener() {
					@Override
					public void onClick() {
						appContext.getActivity(BaseActivity.class).startActivityAnimate(intent);
					}
				});
			} else {
				appContext.toast("您没有安装微信，安装后才可以联系客服小易，或者你也可以自己添加客服好友，微信号已经自动复制！");
			}
		} else {
			appContext.toast("无法连接到微信，请重试！你也可以自己添加微信客服好友，微信号已经自动复制！");
		}
	}
}
