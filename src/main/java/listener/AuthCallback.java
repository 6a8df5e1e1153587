package listener;

import com.mimevan.excel.model.prop.ThirdAuthResultModel;

/**
 * Outcome of a third-party authorization: status 1 success (with the result), 0 cancelled,
 * -1 failed.
 */
public interface AuthCallback {
    void onAuthResult(int status, ThirdAuthResultModel result);
}
