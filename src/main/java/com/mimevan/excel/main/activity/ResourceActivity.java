/*
 * Shows one downloadable resource, identified by an ID carried in the launching Intent, and lets
 * the user buy, download or open it, collect it and share it. Each onResume calls loadData, which
 * fetches the detail, replaces model and calls inView. inView refreshes text, pricing and VIP
 * hints, rebinds the click handlers and can render the HTML body into the web view. A successful
 * purchase reloads the page, so the button switches from buying to downloading. download either
 * caches an Excel template under the cache dir and opens it in the editor, or copies the file link
 * to the clipboard and offers to share it.
 */
package com.mimevan.excel.main.activity;

import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.mimevan.excel.R;
import com.mimevan.excel.support.util.FileSizeFormatter;
import com.mimevan.excel.support.web.WebBridge;
import com.mimevan.excel.core.AppServices;
import com.mimevan.excel.core.manager.impl.AdManager;
import com.mimevan.excel.core.manager.impl.CollectionManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.AppConfigModel;
import com.mimevan.excel.model.response.ResourceModel;
import com.mimevan.excel.model.response.UserModel;
import com.mimevan.excel.core.result.ApiResult;
import com.mimevan.excel.core.result.callback.ResultCallback;

import java.io.File;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.module.alert.MQAlert;

public class ResourceActivity extends BaseMainActivity {

    @MQBindElement(R.id.rl_download)
    ProElement rlDownload;

    @MQBindElement(R.id.tv_collection)
    ProElement tvCollection;

    @MQBindElement(R.id.iv_collection)
    ProElement ivCollection;

    @MQBindElement(R.id.tv_download)
    ProElement tvDownload;

    @MQBindElement(R.id.tv_title)
    ProElement tvTitle;
    
    @MQBindElement(R.id.tv_user_nickname)
    ProElement tvUserNickname;
    
    @MQBindElement(R.id.tv_download_count)
    ProElement tvDownloadCount;
    
    @MQBindElement(R.id.tv_consume)
    ProElement tvConsume;
    
    @MQBindElement(R.id.tv_kt_vip)
    ProElement tvKtVip;

    @MQBindElement(R.id.ll_collect)
    ProElement llCollect;

    @MQBindElement(R.id.wv_resource_detail)
    ProElement wvResourceDetail;

    @MQBindElement(R.id.ll_share)
    ProElement llShare;

    /**
     * Null until the first successful fetch; the handlers bound in inView read it when tapped, so
     * they always see the latest fetch.
     */
    ResourceModel model;
    
    CollectionManager collectionManager;
    
    /**
     * Set on the first loadData call, so only the first onResume shows the loading overlay.
     */
    boolean isLoad = false;
    FileDownloadListener fileDownloadListener;
    AdManager gdManager;

    /**
     * Intent extra key written by open and read back by getId.
     */
    private static final String KEY_ID = "KEY_ID";

    public static void open(BaseActivity activity, String id) {
        Intent intent = new Intent(activity, ResourceActivity.class);
        intent.putExtra(KEY_ID, id);
        activity.startActivityAnimate(intent);
    }

    /**
     * Taps open the VIP screen only for a logged-in user; otherwise the tap has no effect.
     */
    void bindVipEvent() {
        tvKtVip.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement self) {
            	if(AppServices.get($).user().isLogin()) {
            		VipActivity.open($);
            	}
            }

        });
    }
    
    //下载
    public void download() {
    	// Requires a loaded model, because the file URL and the template flag come from it.
    	String url = model.getFileUrl();
    	if(model.isExcelTemplate()) {
    		// Templates are cached as excel_template/<last URL segment>, e.g. a URL ending in
    		// a/b/report.xlsx is cached as excel_template/report.xlsx. A URL with no '/' keeps its
    		// whole text, because lastIndexOf returns -1 and the substring starts at 0.
    		String tempFullPath = $.dirCache() + "/excel_template";

	    	String tempFileName = url.substring(url.lastIndexOf('/') + 1);
	    	
	    	File temp = new File(tempFullPath);
	    	// mkdir creates only this one folder level, so it relies on dirCache() already
	    	// existing.
	    	if(!temp.exists()) {
	    		temp.mkdir();
	    	}
	    	
	    	String cache_file_full_name = tempFullPath + "/" + tempFileName;
	    	      	
	    	// If a file is already at the cache path, it is opened at once with no network
	    	// request. Two URLs that end in the same file name share one cache entry.
	    	if(new File(cache_file_full_name).exists()) {
	    		AppServices.get($).analytics().event("4011", "打开模板");
	    		AppServices.get($).history().addRecent(getId());
	    		
	    		ExcelSmartEditActivity.open($, true, cache_file_full_name, model.getTitle());
	    	} else {
	    		$.openLoading();
	    		
		    	// FileDownloader writes straight to the cache path. Only completed, error and warn
		    	// act; the other callbacks are left empty.
		    	FileDownloader.getImpl().create(
			    		model.getFileUrl()
			    	).setPath(
			    		cache_file_full_name
			    	).setListener(new FileDownloadListener() {

						@Override
						protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
						}

						@Override
						protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
						}

						// Runs the same steps as the cache-hit branch, after first closing the
						// overlay opened before the download.
						@Override
						protected void completed(BaseDownloadTask task) {
							$.closeLoading();
							AppServices.get($).history().addRecent(getId());
				    		AppServices.get($).analytics().event("4011", "打开模板");
				    		
				    		ExcelSmartEditActivity.open($, true, cache_file_full_name, model.getTitle());
						}

						@Override
						protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
						}

						@Override
						protected void error(BaseDownloadTask task, Throwable e) {
							$.toast("文件下载失败，请重试");
							$.closeLoading();
						}

						// Handled like a failure: the user sees the retry toast and the overlay is
						// closed.
						@Override
						protected void warn(BaseDownloadTask task) {
							$.toast("文件下载失败，请重试");
							$.closeLoading();
						}

						@Override
						protected void blockComplete(BaseDownloadTask task) {
						}

						@Override
						protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
						}

                        @Override
                        protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {

                        }
                    }).start();
	    	}
    	} else {
    		// The recent entry is recorded before the user answers the dialog, so it is kept even
    		// if the user declines.
    		$.clipboardText(url);
    		AppServices.get($).history().addRecent(getId());
    		$.confirm("提示：", "下载地址已经复制，您现在要发送到QQ吗？",
    				"发送到QQ", "一会儿再说",
    				new MQAlert.MQOnClickListener() {
    					@Override
    					public void onClick() {
                            // A false return from the share helper is reported with the toast
                            // asking the user to install the app.
                            boolean result = FileSizeFormatter.shareToQq($.getContext(), url);
                            if(!result) {
                                //failed
                                $.toast("发送失败，请确认是否安装QQ应用。");
                            }
    					}
    				}, new MQAlert.MQOnClickListener() {
				// Declining does nothing more; the link stays on the clipboard.
				@Override
				public void onClick() {
				}
			});
    	}
    }
    
    /**
     * Read from the Intent on every call; it is null if the screen was started without open().
     */
    public String getId() {
        return getIntent().getStringExtra(KEY_ID);
    }

    /**
     * setDetail comes from result.needDetail() and decides whether the HTML body is reloaded. The
     * isFinishing check matters because the fetch callback can arrive after the user has left the
     * screen.
     */
    void inView(boolean setDetail) {
    	if(isFinishing()) {
    		return;
    	}
    	
    	tvTitle.text(model.getTitle());

        updateCollect();

        // The author is optional; when it is absent, the nickname view keeps its previous text.
        if(model.getAuthor() != null) {
            tvUserNickname.text(model.getAuthor().getName());
        }
        
        AppServices.get($).config().load();
        
        tvDownloadCount.text(model.getHitsStr() + "人下载");

		// For example, a final price of 30 shows "30学习币" and the button "30学习币购买资源". An owned or
		// free resource shows "已购买", and the button label depends on whether it is a template.
		if(model.isNeedConsumeResource()) {
			tvConsume.text(model.getExtend().getFinalConsumeCoin() + "学习币");
			rlDownload.visible(View.VISIBLE);
			tvDownload.text(model.getExtend().getFinalConsumeCoin() + "学习币购买资源");
		} else {
			tvConsume.text("已购买");
			tvDownload.text(model.isExcelTemplate() ? "打开模板" : "下载资源");
			rlDownload.visible(View.VISIBLE);
		}
		
		// The VIP hint stays visible only while a purchase is still needed.
		tvKtVip.visible(View.VISIBLE);
		if(!model.isNeedConsumeResource()) {
			tvKtVip.visible(View.GONE);
		}

		// A VIP value of 0 shows the free-with-VIP hint. Otherwise a logged-in VIP sees the VIP
		// price followed by the regular price struck through, e.g. "20学习币" with a small struck-out
		// "30学习币". Other users see the model's VIP price in the hint.
		if(model.getExtend().getVipConsumeResource() == 0) {
			tvKtVip.text("开通超级VIP后免费下载 >");
			bindVipEvent();
		} else {
			UserModel user = AppServices.get($).user().getCurrentUser();
    		if(user != null && user.isVip()) {
    			if(model.isNeedConsumeResource()) {
    				tvConsume.text(Html.fromHtml(model.getExtend().getVipConsumeCoin() + "学习币 <strike><small>" + model.getExtend().getConsumeCoin() + "学习币</small></strike>"));
    			} else {
    				tvConsume.text("已购买");
    			}
				tvKtVip.text("已开通VIP 享受特惠价");
			} else {
				tvKtVip.text("开通超级VIP后仅需" + model.getVipConsumeCoin() + "学习币 >");
				bindVipEvent();
			}
		}
		
    	// Handlers are rebound after every load so that they use the latest model.
    	initEvent();
    	
    	if(setDetail) {
            // The asset detail.html must contain the {CONTENT} placeholder, which receives the
            // resource's HTML content.
            String html = $.assetsFile("detail.html").replace("{CONTENT}", model.getContent());
            
            wvResourceDetail.webResponsive();
            
            // The bridge is registered before the HTML is loaded so that scripts on the page can
            // reach it as soon as the page loads.
            wvResourceDetail.webJSInterface(AppServices.get($).webBridge(), WebBridge.bridgeName);
            
            wvResourceDetail.webLoadHtml(html);
    	}
    }

    void initEvent() {
        rlDownload.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement self) {
                AppServices.get($).analytics().event("203", "点击秘籍页面下载");

                AppConfigModel configModel = AppServices.get($).config().load();
				// The analytics event above is logged even when a logged-out user's tap stops
				// here.
				if(!AppServices.get($).user().isLogin()) {
					return;
				}
				
				if(model.isNeedConsumeResource()) {
					AppServices.get($).user().getCurrentUser().isVip();
					// After the user confirms and the purchase succeeds, loadData refetches with
					// download set to false. The refreshed model then no longer needs a purchase,
					// and the next tap downloads.
					$.confirm("需要消耗" + model.getExtend().getFinalConsumeCoin() + "个学习币，确定要购买吗？", new MQAlert.MQOnClickListener() {
						@Override
						public void onClick() {
							$.openLoading();
							AppServices.get($).resourceManager().buyResource(model.getId(), new ResultCallback() {
								@Override
								public void onResult(ApiResult result) {
									if(result.isSuccess()) {
										AppServices.get($).analytics().event("204", "成功消耗资源币下载秘籍");
										loadData(true, false);
									} else {
										$.closeLoading();
										$.toast(result.getMessage());
									}
								}
							});
						}
					}, null);
				} else {
					if(model.getExtend().getConsumeResource() == 0 && configModel != null) {
						configModel.isShowAd();
					}
					// Owned and free resources go straight to the file action.
					download();
				}
			}
        });

        llCollect.visible(View.VISIBLE);

		llCollect.click(new MQElement.MQOnClickListener() {
			@Override
			public void onClick(MQElement self) {
				// Refreshes the icon from the current model before the request is sent.
				updateCollect();

				if(AppServices.get($).user().isLogin()) {
					$.openLoading();

					// The collect or remove call is chosen from the current flag. Only a
					// successful result flips model's flag; either way the server message is shown
					// and the icon is refreshed.
					if(!model.isCollected()) {
					    AppServices.get($).analytics().event("201", "点击秘籍页面收藏");
						collectionManager.add(model, new ResultCallback() {
							@Override
							public void onResult(ApiResult result) {
								if(result.isSuccess()) {
                                    model.setCollected(true);
								}
								
								updateCollect();
									
								$.closeLoading();
								$.toast(result.getMessage());
							}
						});
					} else {
					    AppServices.get($).analytics().event("205", "点击秘籍页面移除收藏");
						collectionManager.remove(model.getId(), new ResultCallback() {
							@Override
							public void onResult(ApiResult result) {
								if(result.isSuccess()) {
                                    model.setCollected(false);
								}
								
								updateCollect();
								
								$.closeLoading();
								$.toast(result.getMessage());
							}
						});
					}
				}
				

			}
		});
		
		llShare.click(new MQElement.MQOnClickListener() {
			@Override
			public void onClick(MQElement self) {
                AppServices.get($).analytics().event("202", "点击秘籍页面分享");

                // The share manager is given the whole model, and only its result message reaches
                // the user.
                AppServices.get($).share().shareResource(model, new ResultCallback() {
					@Override
					public void onResult(ApiResult result) {
                        $.toast(result.getMessage());
                    }
                });

            }
		});
    }

    /**
     * showLoading controls both opening and closing the overlay. download runs download() after
     * the view has been refreshed with the new model. A failed fetch shows the message and closes
     * the screen.
     */
    void loadData(boolean showLoading, boolean download) {
        if(showLoading){
            $.openLoading();
        }
        
        isLoad = true;

        AppServices.get($).resources().fetchDetail(getId(), true, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(showLoading) {
                    $.closeLoading();
                }

                if(result.isSuccess()) {
                    // set$ gives the new model this screen's manager before inView reads it.
                    model = result.getData(ResourceModel.class);
                    model.set$($);
                    inView(result.needDetail());

                    if(download) {
                        download();
                    }

                } else {
                    $.toast(result.getMessage());

                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ends the page timing that onInit starts under the same code "200".
        AppServices.get($).analytics().pageEnd("200", "进入秘籍页面");
    }

    @Override
    protected void onInit() {
    	gdManager = AppServices.get($).adManager();
    	// WebView data directories may not be shared between processes
    	if (Build.VERSION.SDK_INT >= 28) {
            String processName = getProcessName(this);
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    	
        collectionManager = AppServices.get($).collectionManager();

        showNavBar($.stringResId(R.string.resource_detail_title), true);

        AppServices.get($).analytics().pageStart("200", "进入秘籍页面");
        
        gdManager.init();
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_resource;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is refetched on every resume, so changes made on other screens, such as a
        // purchase or VIP status, appear here.
        loadData(!isLoad, false);
    }

    /**
     * Requires a loaded model; both the collect click and the collection result callbacks call it.
     */
    void updateCollect() {
        if(model.isCollected()) {
            ivCollection.image(R.mipmap.icon_star_collect_full);
            tvCollection.text("已收藏");
        } else {
            tvCollection.text("收藏");
            ivCollection.image(R.mipmap.icon_star_collect);
        }
    }

}
