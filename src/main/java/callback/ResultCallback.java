package callback;

import com.mimevan.excel.manager.base.ApiResult;

/**
 * Receives the outcome of a manager call (success, error or warning, with optional data).
 */
public interface ResultCallback {
    void onResult(ApiResult result);
}
