/*
 * Reads commission data and submits withdrawal requests. Most authenticated replies wrap an
 * ApiResponse inside the ApiResult, so methods unwrap it and check both levels before delivering a
 * typed model or list. getInfo shows a copy cached in appContext.prop before the network reply
 * arrives; each of the other methods is a single request followed by one callback, with no shared
 * state.
 */
package app.account;

import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;

import java.util.HashMap;
import java.util.List;

import app.api.ApiResponse;
import callback.ResultCallback;
import max.main.AppContext;
import max.main.manager.RequestManager;
import com.mimevan.excel.model.response.CommissionCustomerModel;
import com.mimevan.excel.model.response.CommissionInfoModel;
import com.mimevan.excel.model.response.CommissionModel;
import com.mimevan.excel.model.response.CommissionLogModel;

public class CommissionManager extends BaseManager {
    /**
     * The constructor is private, so instances come only from create.
     */
    private CommissionManager(AppContext context) {
        super(context);
    }

    public static CommissionManager create(AppContext context) {
        return new CommissionManager(context);
    }

    public void getCommissionList(ResultCallback callback){
        String url = AppManager.create(appContext).buildApiUrl("main/commission/commissionList");

        // Fetched without a token through decryptGet, and items are parsed as CommissionModel.
        decryptGet(url, new RequestManager.RequestCallback() {
            @Override
            public void onError(RequestManager.HttpResponse response) {
                callBackError(callback);
            }

            @Override
            public void onSuccess(RequestManager.HttpResponse response) {
                responseResultList(callback, CommissionModel.class, response);
            }
        });
    }

    /**
     * Placeholders are filled by argument position, not URL order: level fills {0}, page {1},
     * pageSize {2} and type {3}, which is the order field. For example, getCustomers(1, 2, 3, 20)
     * builds level=1&page=3&pageSize=20&order=2.
     */
    public void getCustomers(int level, int type, int page, int pageSize, ResultCallback callback) {
        String url = AppManager.create(appContext).buildApiUrl("main/commission/customers?token={TOKEN}&level={0}&page={1}&pageSize={2}&order={3}", level,
                page, pageSize, type);

        authGet(url, new ResultCallback() {
            @Override
            public void onResult(ApiResult response) {
                // Success is checked twice: first the outer ApiResult, then the ApiResponse
                // inside it, whose message is passed on when it fails. An outer failure gives a
                // generic error.
                if(response.isSuccess()) {
                    ApiResponse result = response.getDataAs(ApiResponse.class);
                    if(result.isSuccess()) {
                        List<CommissionCustomerModel> data = result.getDataList(CommissionCustomerModel.class);
                        callBackSuccessResult(callback, data);
                    } else {
                        callBackError(callback, result.getMessage());
                    }
                } else {
                    callBackError(callback);
                }
            }
        });
    }

    /**
     * Uses the same two-level unwrap as getCustomers, with items parsed as CommissionLogModel and
     * a generic error when the outer result fails.
     */
    public void getLogs(int page, int pageSize, ResultCallback callback) {
        String url = AppManager.create(appContext).buildApiUrl("main/commission/logs?token={TOKEN}&page={0}&pageSize={1}", page, pageSize);

        authGet(url, new ResultCallback() {
            @Override
            public void onResult(ApiResult response) {
                if(response.isSuccess()) {
                    ApiResponse result = response.getDataAs(ApiResponse.class);
                    if(result.isSuccess()) {
                        List<CommissionLogModel> data = result.getDataList(CommissionLogModel.class);
                        callBackSuccessResult(callback, data);
                    } else {
                        callBackError(callback, result.getMessage());
                    }
                } else {
                    callBackError(callback);
                }
            }
        });
    }

    /**
     * account is sent as remark and amount as money, both passed unchanged as strings with no
     * local checks.
     */
    public void requestWithdraw(String amount, String account, ResultCallback callback) {
        String url = AppManager.create(appContext).buildApiUrl("main/commission/getMoney?token={TOKEN}");

        HashMap<String, String> params = new HashMap<>();
        params.put("remark", account);
        params.put("money", amount);

        authPost(url, params, new ResultCallback() {
            @Override
            public void onResult(ApiResult response) {
                // Both success and failure carry the server message from ApiResponse.
                ApiResponse result = response.getDataAs(ApiResponse.class);
                if(result.isSuccess()) {
                    callBackSuccess(callback, result.getMessage());
                } else {
                    callBackError(callback, result.getMessage());
                }
            }
        });
    }

    /**
     * There is no useCache flag here; the cached copy is read on every call before the request
     * goes out.
     */
    public void getInfo(ResultCallback callback) {
        String url = AppManager.create(appContext).buildApiUrl("main/commission/info?token={TOKEN}");

        // Deliver the cached response first, if there is one
        boolean hasData = false;
        // The cache is read from context.prop, keyed by the request URL. It counts only if it
        // parses to a successful ApiResponse. The cached result is delivered with true, and the
        // network one with !finalHasData so it knows whether data was already shown.
        String prop = appContext.prop(url, String.class);
        if(appContext.util().str().isNotEmpty(prop)) {
            ApiResponse result = ApiResponse.fromJson(appContext, prop);
            if(result.isSuccess()) {
                CommissionInfoModel data = result.getDataAs(CommissionInfoModel.class);
                callBackSuccessResult(callback, data, true);

                hasData = true;
            }
        }

        boolean finalHasData = hasData;
        // true is passed to authGet, and the reply is unwrapped in the same two levels as
        // getCustomers.
        authGet(url, true, new ResultCallback() {
            @Override
            public void onResult(ApiResult response) {
                if(response.isSuccess()) {
                    ApiResponse result = response.getDataAs(ApiResponse.class);
                    if(result.isSuccess()) {
                        CommissionInfoModel data = result.getDataAs(CommissionInfoModel.class);
                        callBackSuccessResult(callback, data, !finalHasData);
                    } else {
                        callBackError(callback, result.getMessage());
                    }
                } else {
                    callBackError(callback);
                }
            }
        });
    }
}
