/*
 * Loads banner items for a channel, drops VIP-only items for users who already hold a VIP status,
 * and opens the screen or page an item's URL names. loadItems reports cached data first and then
 * the network result, so its callback can fire twice. loadHomeItems, loadDefaultItems and
 * loadItemByTitle all go through it. openItem picks a target by matching the item URL against
 * fixed words and prefixes in order.
 */
package app.account;

import com.mimevan.excel.app.activity.main.ArticleDetailActivity;
import com.mimevan.excel.app.activity.main.CoinChangeActivity;
import com.mimevan.excel.app.activity.main.CoinTaskActivity;
import com.mimevan.excel.app.activity.main.CommissionActivity;
import com.mimevan.excel.app.activity.base.BaseActivity;
import com.mimevan.excel.app.activity.main.LessonListActivity;
import com.mimevan.excel.app.activity.main.LessonPlayHistoryActivity;
import com.mimevan.excel.app.activity.main.LessonPlayerActivity;
import com.mimevan.excel.app.activity.main.MainActivity;
import com.mimevan.excel.app.activity.main.ResourceActivity;
import com.mimevan.excel.app.activity.main.ServiceCustomerActivity;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;
import com.mimevan.excel.model.prop.UserModel;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiResponse;
import callback.ResultCallback;
import models.BannerModel;
import max.main.AppContext;
import max.main.manager.RequestManager;

public class SlideManager extends BaseManager {
    public SlideManager(AppContext appContext) {
        super(appContext);
    }

    public static SlideManager create(AppContext appContext) {
        return new SlideManager(appContext);
    }

    /**
     * Returns the first item whose title equals the given one. Returns null when the list is null
     * or empty or has no match.
     */
    private BannerModel findItemByTitle(List<BannerModel> items, String title) {
        if (items != null && items.size() > 0) {
            for (BannerModel item : items) {
                if (item.getTitle().equals(title)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Removes from the given list, in place, every item whose URL reads VIP in any letter case,
     * but only when the user is a VIP or Nvip user; then it reports the list. Guests and other
     * users get the list unchanged. Matches are collected first and removed after the loop,
     * because removing during a for-each over the list would throw
     * ConcurrentModificationException.
     */
    void filterVipItems(List<BannerModel> items, ResultCallback callback) {
        List<BannerModel> vips = new ArrayList<>();
        UserModel userModel = AuthManager.create(appContext).getUser();
        for (BannerModel item : items) {
            if (userModel != null && (userModel.isNvip() || userModel.isVip())) {
                if (item.getUrl().toUpperCase().equals("VIP")) {
                    vips.add(item);
                }
            }
        }
        for (BannerModel vip : vips) {
            items.remove(vip);
        }

        callBackSuccessResult(callback, items);

    }

    /**
     * Reports cached data before the request, so the callback may run once with the cache and
     * again with the fresh result or an error. A fresh success body is saved with appContext.prop
     * under the request URL.
     */
    void loadItems(int channelId, ResultCallback callback) {
        String url = AppManager.create(appContext).buildApiUrl("main/slide/items?id={0}",channelId);

        // 先用缓存数据回调，再请求最新数据
        ApiResponse response = ApiResponse.fromCache(appContext, url);
        if(response.isSuccess()) {
            filterVipItems(response.getDataList(BannerModel.class), callback);
        }

        decryptGet(url, new RequestManager.RequestCallback() {
            @Override
            public void onSuccess(RequestManager.HttpResponse response) {
                ApiResponse response1 = ApiResponse.parse(appContext, response.getBody());
                if (response1.isSuccess()) {
                    appContext.prop(url, response.getBody());
                    filterVipItems(response1.getDataList(BannerModel.class), callback);
                } else {
                    callBackError(callback, response1.getErrorMessage());
                }
            }

            @Override
            public void onError(RequestManager.HttpResponse response) {
                callBackError(callback);
            }
        });
    }

    public void loadHomeItems(ResultCallback callback) {
        // Loads channel 20; the default items and the title lookup use channel 2.
        loadItems(20, callback);
    }

    public void loadItemByTitle(String title, ResultCallback callback) {
        // Because loadItems may answer twice, this callback can also run twice, once from the
        // cache and once from the network.
        loadItems(2, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (result.isSuccess()) {
                    List<BannerModel> items = result.getDataAs(List.class);
                    BannerModel item = findItemByTitle(items, title);
                    if (item != null) {
                        callBackSuccessResult(callback, item);
                        return;
                    }
                }
                // A failed load and a missing title both report an error with no message.
                callBackError(callback);
            }
        });
    }

    public void loadDefaultItems(ResultCallback callback) {
        loadItems(2, callback);
    }

    /**
     * The checks run in order, so the exact lessonlist test must stay ahead of the lesson prefix
     * test, which would otherwise catch it. Prefix forms carry an id after an underscore: post_15
     * splits into post and 15 and opens article 15, and a URL without an underscore opens nothing.
     * The vip and task targets open only when requireLogin returns true.
     */
    public void openItem(BannerModel item) {
        if(item.getUrl().equals("lessonlist")){
            LessonListActivity.open(appContext.getActivity(BaseActivity.class));
        }
        else if(item.getUrl().indexOf("post") == 0) {
            String[] urls = item.getUrl().split("_");
            if(urls.length >= 2) {
                ArticleDetailActivity.open(urls[1]);
            }
        }
        else if(item.getUrl().indexOf("file") == 0) {
            String[] urls = item.getUrl().split("_");
            if(urls.length >= 2) {
                ResourceActivity.open(urls[1]);
            }
        }
        else if(item.getUrl().indexOf("lesson") == 0) {
            String[] urls = item.getUrl().split("_");
            if(urls.length >= 2) {
                LessonPlayerActivity.open(urls[1]);
            }
        }
        else if(item.getUrl().equals("connect_service")) {
            ServiceCustomerActivity.open();
        }
        else if(item.getUrl().equals("history")) {
            LessonPlayHistoryActivity.open();
        }
        else if(item.getUrl().equals("vip")) {
            if(AuthManager.create(appContext).requireLogin()) {
                CoinChangeActivity.open();
            }
        }
        else if(item.getUrl().equals("task")) {
            if(AuthManager.create(appContext).requireLogin()) {
                CoinTaskActivity.open();
            }
        }
        else if(item.getUrl().equals("jiqiao")) {
            if(appContext.getActivity() instanceof MainActivity) {
                appContext.getActivity(MainActivity.class).showJiqaio();
            }
        }
        else if(item.getUrl().equals("commission")) {
            CommissionActivity.open();
        }
        else if(appContext.util().str().isLink(item.getUrl())) {
            // 以B开头的链接去掉前缀并替换参数后打开
            if(item.getUrl().indexOf("B") == 0) {
                // The link test runs on the full URL, B included. A URL starting with B loses only
                // its first character, has its tokens replaced and opens in the app; other links
                // open in the browser.
                String tempUrl = item.getUrl().substring(1,item.getUrl().length());
                tempUrl = CustomerInfoManager.create(appContext).replaceTokens(tempUrl);
                AppManager.create(appContext).openUrl(tempUrl);
            }
            else {
                AppManager.create(appContext).openInBrowser(item.getUrl());
            }
        }
    }
}
