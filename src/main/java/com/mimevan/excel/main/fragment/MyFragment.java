/*
 * Drives the account tab: it shows the user's profile, coin and resource counts, VIP state, cache
 * size and app version, and routes taps to other screens. onInit fetches the UserAuthManager
 * first, then init() registers the click handlers, updateUserInfo() fills the profile, and
 * initShow(false) shows the logout, action and resource-coin boxes. onUserVisible calls
 * updateUserInfo again. updateUserInfo either loads the logged-in user's data asynchronously and
 * fills the views from it, or falls back to vistor(), a guest profile whose header opens the login
 * screen. All of these share the bound view fields, which are null whenever the fragment is
 * unbound.
 */
package com.mimevan.excel.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.core.ManagerFactory;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;
import com.mimevan.excel.core.manager.impl.UserAuthManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.CoinChangeActivity;
import com.mimevan.excel.main.activity.CoinRechargeActivity;
import com.mimevan.excel.main.activity.CoinTaskActivity;
import com.mimevan.excel.main.activity.CollectionActivity;
import com.mimevan.excel.main.activity.LessonPlayHistoryActivity;
import com.mimevan.excel.main.activity.LoginActivity;
import com.mimevan.excel.model.response.UserModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.optimize.MQCircleTransform;
import m.query.module.alert.MQAlert;

public class MyFragment extends BaseTabFragment {
	/**
	 * Filled by MyFragment$MQBinder.bind with the view of the given id and set to null by its
	 * unBind. A field added here needs a matching line in both methods.
	 */
	@MQBindElement(R.id.rl_share_app)ProElement rlShareApp;
	@MQBindElement(R.id.rl_store_review)ProElement rlStoreReview;
	@MQBindElement(R.id.iv_vip)ProElement ivVip;
	@MQBindElement(R.id.tv_vip)ProElement tvVip;
	@MQBindElement(R.id.ll_vip)ProElement llVip;
	@MQBindElement(R.id.rl_clear_cache)ProElement rlClearCache;
	@MQBindElement(R.id.tv_app_cache)ProElement tvAppCache;
	@MQBindElement(R.id.ll_clear_cache_box)ProElement llClearCacheBox;
	@MQBindElement(R.id.ll_logout_box)ProElement llLogoutBox;
	@MQBindElement(R.id.tv_app_version)ProElement tvAppVersion;
	@MQBindElement(R.id.ll_resource_coin_box)ProElement llResourceCoinBox;
	@MQBindElement(R.id.rl_user_info)ProElement rlUserInfo;
	@MQBindElement(R.id.iv_avatar)ProElement ivAvatar;
	@MQBindElement(R.id.tv_user_name)ProElement tvUserName;
	@MQBindElement(R.id.tv_user_descript)ProElement tvUserDescript;
	@MQBindElement(R.id.rl_log_out)ProElement rlLogOut;

	@MQBindElement(R.id.ll_action_task)ProElement llActionTask;
	@MQBindElement(R.id.ll_action_change)ProElement llActionChange;
	@MQBindElement(R.id.ll_action_coin_recharge)ProElement llActionCoinRecharge;
	@MQBindElement(R.id.rl_action_lesson_play_history)ProElement rlActionLessonPlayHistory;
	@MQBindElement(R.id.ll_action_box)ProElement llActionBox;

	@MQBindElement(R.id.tv_my_gold_num)ProElement tvMyGoldNum;
	@MQBindElement(R.id.ll_action_collection)ProElement llActionCollection;
	@MQBindElement(R.id.tv_my_score)ProElement tvMyScore;

	@MQBindElement(R.id.rl_action_kefu)ProElement rlActionKefu;
	@MQBindElement(R.id.rl_action_myresource)ProElement rlActionMyresource;
	@MQBindElement(R.id.rl_action_collect)ProElement rlActionCollect;
	@MQBindElement(R.id.rl_action_my_gold)ProElement rlActionMyGold;


	/**
	 * Set in onInit before anything reads it. The click handlers and updateUserInfo query it for
	 * login state.
	 */
	UserAuthManager userAuthManager;

	@Override
	public void onFirstUserVisible() {
		super.onFirstUserVisible();

	}

	@Override
	public void onInit(MQElement $) {
		// Must come first: updateUserInfo() reads userAuthManager immediately, and the handlers
		// that init() registers read it on every tap.
		userAuthManager = ManagerFactory.instance(this.$).userAuthManager();

		init();

		updateUserInfo();

		initShow(false);
	}

	/**
	 * true hides the three boxes with View.GONE and false shows them with View.VISIBLE. onInit
	 * passes false.
	 */
	void initShow(boolean review) {
		int show = (review ? View.GONE : View.VISIBLE);
		llLogoutBox.visible(show);
		llActionBox.visible(show);
		llResourceCoinBox.visible(show);
	}

	@Override
	public int onLayout() {
		return R.layout.fragment_my;
	}

	void init() {
		// Prefixes the version reported by $ with V, e.g. 2.3.1 becomes V2.3.1.
		tvAppVersion.text("V" + this.$.appVersion());

		//退出登录
		rlLogOut.click(new MQElement.MQOnClickListener() {
			@Override
			public void onClick(MQElement $) {
				// Event 22 is logged on every tap, whether or not the user is logged in.
				ManagerFactory.instance(MyFragment.this.$).statisticsManager().onEvent("22", "点击我的页面接错账号绑定");
				if(userAuthManager.isLogin()) {
					// Logout happens only after the user confirms, and the second listener is a
					// cancel path that changes nothing. updateUserInfo then redraws the header,
					// counts and VIP row for the new login state.
					MyFragment.this.$.confirm("退出后将无法使用指定功能，确定要退出吗？", new MQAlert.MQOnClickListener() {
						@Override
						public void onClick() {
							userAuthManager.logout();
							updateUserInfo();
						}
					}, new MQAlert.MQOnClickListener() {
						@Override
						public void onClick() {

						}
					});
				}
				else {
					MyFragment.this.$.toast("账号已登出");
				}
			}
		});

		// This handler and the recharge, gold, change, collection and resource handlers open their
		// screen only when checkLogin returns true. Play history, customer service and collect
		// open without that check.
		llActionTask.click(new MQElement.MQOnClickListener() {
			@Override
			public void onClick(MQElement $) {
				if(userAuthManager.checkLogin()) {
					CoinTaskActivity.open(getBaseActivity());
				}
			}
		});

		llActionCoinRecharge.click(new MQElement.MQOnClickListener() {
			@Override
			public void onClick(MQElement $) {
				ManagerFactory.instance(MyFragment.this.$).statisticsManager().onEvent("18", "点击我的页面充值");
				if(userAuthManager.checkLogin()) {
					CoinRechargeActivity.open(getBaseActivity());
				}
			}
		});


		// Logs its own event 23 but opens the same CoinRechargeActivity as the recharge entry.
		rlActionMyGold.click(new MQElement.MQOnClickListener() {
			@Override
			public void onClick(MQElement $) {
				ManagerFactory.instance(MyFragment.this.$).statisticsManager().onEvent("23", "点击我的页面我的学习币");

				if(userAuthManager.checkLogin()) {
					CoinRechargeActivity.open(getBaseActivity());
				}
			}
		});

		llActionChange.click(new MQElement.MQOnClickListener() {
			@Override
			public void onClick(MQElement $) {
				ManagerFactory.instance(MyFragment.this.$).statisticsManager().onEvent("17", "点击我的页面兑换");

				if(userAuthManager.checkLogin()) {
					CoinChangeActivity.open(getBaseActivity());
				}
			}
		});

		llActionCollection.click(new MQElement.MQOnClickListener() {
			@Override
			public void onClick(MQElement $) {
				if(userAuthManager.checkLogin()) {
					CollectionActivity.open(getBaseActivity());
				}
			}
		});

		rlActionMyresource.click(new MQElement.MQOnClickListener() {
			@Override
			public void onClick(MQElement $) {
				// Logs the same event 17 and opens the same CoinChangeActivity as llActionChange,
				// so statistics cannot tell the two entries apart.
				ManagerFactory.instance(MyFragment.this.$).statisticsManager().onEvent("17", "点击我的页面兑换");
				if(userAuthManager.checkLogin()) {
					CoinChangeActivity.open(getBaseActivity());
				}

			}
		});

		rlActionLessonPlayHistory.click(new MQElement.MQOnClickListener() {
			@Override
			public void onClick(MQElement $) {
				ManagerFactory.instance(MyFragment.this.$).statisticsManager().onEvent("19", "点击我的页面观看历史");

				LessonPlayHistoryActivity.open(getBaseActivity());
			}
		});

		rlActionKefu.click(new MQElement.MQOnClickListener() {
			@Override
			public void onClick(MQElement $) {
				ManagerFactory.instance(MyFragment.this.$).statisticsManager().onEvent("21", "点击我的页面在线客服");

				ManagerFactory.instance(MyFragment.this.$).customerServiceManager().openChat();
			}
		});

		rlActionCollect.click(new MQElement.MQOnClickListener() {
			@Override
			public void onClick(MQElement $) {
				// Opens CollectionActivity like llActionCollection, but without the login check.
				CollectionActivity.open(getBaseActivity());
			}
		});

		rlClearCache.click(new MQElement.MQOnClickListener() {
			@Override
			public void onClick(MQElement $) {
				// Refreshes the displayed size first, so the confirm dialog appears over the
				// current figure. After clearAllCache the size is read again to show what remains.
				tvAppCache.text(MyFragment.this.$.util().cache().getTotalCacheSize(MyFragment.this.$.getContext()));

				MyFragment.this.$.confirm("清理后缓存的图片视频将会被删除，确定要清除缓存吗？", new MQAlert.MQOnClickListener() {
					@Override
					public void onClick() {
						MyFragment.this.$.util().cache().clearAllCache(MyFragment.this.$.getContext());
						tvAppCache.text(MyFragment.this.$.util().cache().getTotalCacheSize(MyFragment.this.$.getContext()));
					}
				}, new MQAlert.MQOnClickListener() {
					@Override
					public void onClick() {

					}
				});
			}
		});

		rlShareApp.click(new MQElement.MQOnClickListener() {
			@Override
			public void onClick(MQElement $) {
				// The share result is ignored, because the callback is empty.
				ManagerFactory.instance(MyFragment.this.$).appManager().shareApp(new ResultCallback() {
					@Override
					public void onResult(ApiResult r) {

					}
				});
			}
		});

		rlStoreReview.click(new MQElement.MQOnClickListener() {
			@Override
			public void onClick(MQElement $) {
				final Uri uri = Uri.parse("market://details?id=" + MyFragment.this.$.packageName());
				final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
				rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getBaseActivity().startActivityAnimate(rateAppIntent);
			}
		});
	}

	/**
	 * Guest state: shows the description line, hides the VIP row, zeroes both counts, uses the
	 * default avatar and makes the header open LoginActivity. The success path of updateUserInfo
	 * later replaces that header listener with a no-op.
	 */
	void vistor() {
		tvUserDescript.visible(View.VISIBLE);
		llVip.visible(View.GONE);


		tvMyGoldNum.text("0个");
		tvMyScore.text("剩余0个资源币");
		ivAvatar.image(R.mipmap.avatar_default);
		tvUserName.text("未绑定账号");
		tvUserDescript.text($.stringResId(R.string.my_binddesp));

		rlUserInfo.click(new MQElement.MQOnClickListener() {
			@Override
			public void onClick(MQElement $) {
				LoginActivity.open(getBaseActivity());
			}
		});
	}

	/**
	 * Like vistor, but with the logo avatar, a welcome text and a header that does nothing on tap.
	 * Unlike vistor, it leaves the visibility of tvUserDescript and llVip unchanged.
	 */
	void reviewVistor() {

		tvMyGoldNum.text("0个");
		tvMyScore.text("剩余0个资源币");
		ivAvatar.image(R.mipmap.logo_cirle);
		tvUserName.text("个人中心");
		tvUserDescript.text($.stringResId(R.string.my_welcome));

		rlUserInfo.click(new MQElement.MQOnClickListener() {
			@Override
			public void onClick(MQElement $) {
			}
		});
	}

	@Override
	public void onUserVisible() {
		super.onUserVisible();

		updateUserInfo();
	}

	public void updateUserInfo() {
		// tvUserName is null before bind and after unBind, so returning here avoids writing to
		// detached views. The callback repeats the test because the request can finish after the
		// fragment was unbound.
		if(this.tvUserName == null) return;

		tvAppCache.text(this.$.util().cache().getTotalCacheSize(this.$.getContext()));

		if(this.userAuthManager.isLogin()) {
			// The profile views change only inside the callback. Until it runs they keep what an
			// earlier call or vistor() put there.
			this.userAuthManager.loadUserInfo(new ResultCallback() {
				@Override
				public void onResult(ApiResult r) {
					if (tvUserName == null) return;
					if (r.isSuccess()) {
						//填充个人信息
						tvUserDescript.visible($.GONE);
						tvUserDescript.text($.stringResId(R.string.user_description));
						llVip.visible(View.VISIBLE);
                        UserModel userModel = userAuthManager.getUser();
                        // The request options apply MQCircleTransform, and the avatar URL from the
                        // UserModel is loaded into the ImageView wrapped by ivAvatar.
                        com.bumptech.glide.p.f_2 options = new com.bumptech.glide.p.f_2()
                                .i()
                                .Q(new MQCircleTransform()); //裁剪
                        $.imageRequestManager().l(userModel.getAvatar()).a(options).w0(ivAvatar.toImageView());
                        tvUserName.text(userModel.getNickName());

                        // Counts are shown with units, e.g. coin 12 gives 12个 and download score 3
                        // gives 剩余3个资源币.
                        tvMyGoldNum.text(userModel.getCoin() + "个");
                        tvMyScore.text("剩余" + userModel.getDownloadScore() + "个资源币");

                        // Three cases: a permanent VIP gets the fixed permanent-VIP label, other
                        // VIPs get vip_description, and non-VIPs get the no-VIP icon and
                        // vip_kt_description.
                        if(userModel.isVip()) { //VIP
                            ivVip.image(R.mipmap.icon_yes_vip);
                            if(userModel.isForeverVip()) {
                                tvVip.text("尊贵的永久VIP用户");
                            }
                            else {
                                tvVip.text($.stringResId(R.string.vip_description));
                            }
                        }
                        else {
                            ivVip.image(R.mipmap.icon_no_vip);
                            tvVip.text($.stringResId(R.string.vip_kt_description));
                        }

                        llVip.click(new MQElement.MQOnClickListener() {
                            @Override
                            public void onClick(MQElement $) {
                                CoinChangeActivity.open(getBaseActivity());
                            }
                        });

                        // Replaces the guest listener from vistor() with a no-op, so a logged-in
                        // header no longer opens the login screen.
                        rlUserInfo.click(new MQElement.MQOnClickListener() {
                            @Override
                            public void onClick(MQElement $) {
                            }
                        });

                    } else {
						// When the result carries a message, it is only shown as an alert and the
						// views keep their previous content. Otherwise the panel falls back to the
						// guest view.
						if (r.isShowMessage()) {
							$.alert(r.getMessage());
						} else {
							vistor();
						}
					}
				}
			});
		}
		else {
			vistor();
		}
	}
}
