/*
 * Wraps the wallet endpoints. Each public method builds a URL with AppManager and then either
 * sends a GET through decryptGet or an authenticated POST through authPost. A BaseManager helper
 * then turns the reply into a model, a list or a message for the ResultCallback. Two private-level
 * helpers share the POST work: postOrder and postAuthAction. Both send a body with the single key
 * "action". No state is kept beyond the inherited appContext.
 */
package app.account;

import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;
import callback.ResultCallback;
import max.main.AppContext;
import max.main.manager.RequestManager.HttpResponse;
import max.main.manager.RequestManager.RequestCallback;
import com.mimevan.excel.model.response.CoinChangeModel;
import com.mimevan.excel.model.response.CoinChangeModel;
import com.mimevan.excel.model.response.OrderModel;
import app.api.ApiResponse;

import java.util.HashMap;

public class WalletApi extends BaseManager {
    public WalletApi(AppContext max) {
        super(max);
    }

    public static WalletApi create(AppContext max){
        return new WalletApi(max);
    }

    public void changeDownloadCoin(String action, ResultCallback resultCallback){
        // Every URL sent through authPost in this class carries the {TOKEN} placeholder, and it is
        // passed to buildApiUrl unchanged.
        String url = AppManager.create(appContext).buildApiUrl("main/wallet/change_download_coin?token={TOKEN}");
        postAuthAction(url, action, resultCallback);
    }

    public void changeVip(String action, ResultCallback resultCallback){
        String url = AppManager.create(appContext).buildApiUrl("main/wallet/change_vip?token={TOKEN}");
        postAuthAction(url, action, resultCallback);
    }

    public void commissionInfo(ResultCallback resultCallback){
        // This reply is parsed as a single CoinChangeModel. coinConsume and coinRechargeTypes
        // reuse the same model class but parse a list through responseResultList.
        String url = AppManager.create(appContext).buildApiUrl("main/wallet/commissionInfo?app=1");
        decryptGet(url, new RequestCallback() {
            @Override
            public void onError(HttpResponse response) {
                callBackError(resultCallback);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                responseResult(resultCallback, CoinChangeModel.class, response);
            }
        });
    }

    public void createCommissionOrder(String fee, ResultCallback resultCallback){
        String url = AppManager.create(appContext).buildApiUrl("main/wallet/createcommissionorder?token={TOKEN}");
        // postOrder takes the value first and the URL second, which is the reverse of
        // postAuthAction. Here fee ends up as the body's "action" field.
        postOrder(fee, url, resultCallback);
    }

    public void createVipOrder(String coin, ResultCallback resultCallback){
        String url = AppManager.create(appContext).buildApiUrl("main/wallet/createviporder?token={TOKEN}");
        // As with createCommissionOrder, coin is posted under the "action" key, not under a key
        // named coin.
        postOrder(coin, url, resultCallback);
    }

    public void coinConsume(ResultCallback resultCallback){
        String url = AppManager.create(appContext).buildApiUrl("main/wallet/coin_consume?app=10000");
        decryptGet(url, new RequestCallback() {
            @Override
            public void onError(HttpResponse response) {
                callBackError(resultCallback);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                responseResultList(resultCallback, CoinChangeModel.class, response);
            }
        });
    }

    public void coinRechargeTypes(ResultCallback resultCallback){
        String url = AppManager.create(appContext).buildApiUrl("main/wallet/coin_recharge_type?app=1");
        decryptGet(url, new RequestCallback() {
            @Override
            public void onError(HttpResponse response) {
                callBackError(resultCallback);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                responseResultList(resultCallback, CoinChangeModel.class, response);
            }
        });
    }

    public void getOrder(String orderId, ResultCallback resultCallback){
        // This is the only URL here built with an argument: orderId goes to buildApiUrl alongside
        // the {0} placeholder. It carries no {TOKEN}, so it is fetched with decryptGet rather than
        // authPost.
        String url = AppManager.create(appContext).buildApiUrl("main/wallet/get_order?orderid={0}", orderId);
        decryptGet(url, new RequestCallback() {
            @Override
            public void onError(HttpResponse response) {
                callBackError(resultCallback);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                responseResult(resultCallback, OrderModel.class, response);
            }
        });
    }

    /**
     * The body matches postOrder's, but the raw ApiResult goes straight to responseAuthResult with
     * OrderModel. So no stat event is recorded when this order fails.
     */
    public void createCoinOrder(String coin, ResultCallback resultCallback) {
        String url = AppManager.create(appContext).buildApiUrl("main/wallet/create_coin_order?token={TOKEN}");
        HashMap<String, String> body = new HashMap<>();
        body.put("action", coin);
        authPost(url, body, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                responseAuthResult(resultCallback, OrderModel.class, result);
            }
        });
    }

    /** Creates an order and records a stat event when it fails. */
    private void postOrder(String action, String url, ResultCallback resultCallback) {
        HashMap<String, String> body = new HashMap<>();
        body.put("action", action);
        authPost(url, body, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // There are two layers of outcome. result reports the request itself, and
                // ApiResponse reports the server's own status. Each failure records its own event
                // id so the two can be told apart.
                if(result.isSuccess()){
                    // The request's data must itself parse as ApiResponse before OrderModel can be
                    // taken from that envelope's data.
                    ApiResponse serverResult = result.getDataAs(ApiResponse.class);
                    if(serverResult.isSuccess()){
                        callBackSuccessResult(resultCallback, serverResult.getDataAs(OrderModel.class));
                    }else{
                        AppStatManager.create(appContext).recordEvent("6006", "创建订单失败");
                        // Event 6006 means the request got through but the server refused it, so
                        // the caller receives the server's message.
                        callBackError(resultCallback, serverResult.getMessage());
                    }
                }else{
                    AppStatManager.create(appContext).recordEvent("6007", "创建订单加载失败");
                    // Event 6007 means the request itself failed, so the caller receives the
                    // request-level message instead.
                    callBackError(resultCallback, result.getMessage());
                }
            }
        });
    }

    /**
     * This method is package-private and is used by changeDownloadCoin and changeVip. It takes the
     * URL first and the action second. All interpretation of the reply is delegated to
     * responseAuthAction.
     */
    void postAuthAction(String url, String action, ResultCallback resultCallback) {
        HashMap<String, String> body = new HashMap<>();
        body.put("action", action);
        authPost(url, body, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                responseAuthAction(resultCallback, result);
            }
        });
    }

    public void buyPost(String id, ResultCallback resultCallback){
        // When requireLogin returns false, the method returns before any request is made, and
        // resultCallback is never invoked.
        if(!AuthManager.create(appContext).requireLogin()){
            return;
        }
        String url = AppManager.create(appContext).buildApiUrl("main/wallet/buy?token={TOKEN}&type=1");
        HashMap<String, String> params = new HashMap<>();
        // Unlike the other POSTs here, the body key is post_id rather than action.
        params.put("post_id", id);
        authPost(url, params, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // Only a message-level outcome is reported through callBackMessage. No model is
                // parsed from the reply.
                callBackMessage(resultCallback, result);
            }
        });
    }
}
