/*
 * Wraps the order endpoints. The public lists of VIP comments and remind orders are fetched with
 * decryptGet and parsed into model lists. Cancelling an order and paging the user's own orders go
 * through authGet with the token. Only the VIP comments list consults the cache before the network
 * call.
 */
package app.account;

import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;

import com.mimevan.excel.model.response.OrderModel;
import com.mimevan.excel.model.response.RemindOrderModel;
import com.mimevan.excel.model.response.VipCommentModel;
import max.main.AppContext;
import max.main.manager.RequestManager;
import callback.ResultCallback;

public class OrderManager extends BaseManager {
	private OrderManager(AppContext context) {
		super(context);
	}

	public static OrderManager create(AppContext context) {
		return new OrderManager(context);
	}

	private void notifyActionResult(ResultCallback callback, ApiResult result) {
		responseAuthAction(callback, result);
	}

	public void loadVipComments(ResultCallback callback) {
		final String url = AppManager.create(appContext).buildApiUrl("main/order/vip_comments");
		// responseCacheResultList may hand a stored list for this URL to the callback straight
		// away; its boolean goes to responseResultList so the network reply is handled knowing
		// whether cached data was shown.
		boolean cache = responseCacheResultList(callback, VipCommentModel.class, url);

		decryptGet(url, new RequestManager.RequestCallback() {
			@Override
			public void onFailure(RequestManager.HttpResponse httpResponse) {
				callBackError(callback);
			}

			@Override
			public void onSuccess(RequestManager.HttpResponse httpResponse) {
				responseResultList(callback, VipCommentModel.class, url, cache, httpResponse);
			}
		});
	}

	public void cancelOrder(String orderId, ResultCallback callback) {
		// The lambda serves as the ResultCallback; the cancel outcome goes through
		// notifyActionResult, which is responseAuthAction with no model parsing.
		authGet(AppManager.create(appContext).buildApiUrl("main/order/cancel?orderid={0}&token={TOKEN}", orderId), result -> notifyActionResult(callback, result));
	}

	public void loadOrderList(int page, int pageSize, ResultCallback callback) {
		// page and pageSize go into {0} and {1} as given; nothing here checks their range.
		authGet(AppManager.create(appContext).buildApiUrl("main/order/getlist?token={TOKEN}&page={0}&pageSize={1}", page, pageSize), new ResultCallback() {
			@Override
			public void onResult(ApiResult result) {
				responseAuthResultList(callback, OrderModel.class, result);
			}
		});
	}

	public void loadRemindOrders(ResultCallback callback) {
		decryptGet(AppManager.create(appContext).buildApiUrl("main/order/remind_orders"), new RequestManager.RequestCallback() {
			@Override
			public void onFailure(RequestManager.HttpResponse httpResponse) {
				callBackError(callback);
			}

			@Override
			public void onSuccess(RequestManager.HttpResponse httpResponse) {
				// This overload takes neither a URL nor a cache flag, so remind orders skip the
				// cache step that VIP comments use.
				responseResultList(callback, RemindOrderModel.class, httpResponse);
			}
		});
	}
}
