/*
 * Sends user feedback text to the server. The text is checked for emptiness locally before any
 * request is made. If AuthManager has a signed-in user, the request also carries that user's
 * nickname, mobile and email. The server reply reaches the callback through responseAction, and a
 * transport error reaches it through callBackError.
 */
package app.account;

import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;
import com.mimevan.excel.model.prop.UserModel;

import max.main.AppContext;
import max.main.manager.RequestManager;
import callback.ResultCallback;

import java.util.HashMap;

public class FeedbackManager extends BaseManager {
	private FeedbackManager(AppContext context) {
		super(context);
	}

	public static FeedbackManager create(AppContext context) {
		return new FeedbackManager(context);
	}

	private void notifyActionResult(ResultCallback callback, ApiResult result) {
		responseAuthAction(callback, result);
	}

	public void submitFeedback(String content, ResultCallback callback) {
		HashMap<String, String> options = new HashMap<>();
		options.put("content", content);

		// An empty message ends here with a prompt and no request; the map built above is simply
		// dropped.
		if (appContext.util().str().isEmpty(content)) {
			callBackError(callback, "请输入意见反馈内容");
			return;
		}

		UserModel user = AuthManager.create(appContext).getUser();
		// For a guest the name, phone and email keys are absent from the map rather than sent
		// empty.
		if (user != null) {
			options.put("name", user.getNickName());
			options.put("phone", user.getMobile());
			options.put("email", user.getEmail());
		}

		// {0} is filled with "1". Posted without the login check, so a guest's content reaches the server too.
		decryptPost(AppManager.create(appContext).buildApiUrl("main/setting/feedback?app={0}", "1"), options, new RequestManager.RequestCallback() {
			@Override
			public void onError(RequestManager.HttpResponse response) {
				callBackError(callback);
			}

			@Override
			public void onSuccess(RequestManager.HttpResponse response) {
				responseAction(callback, response);
			}
		});
	}
}
