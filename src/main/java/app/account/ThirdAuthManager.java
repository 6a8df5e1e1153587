/*
 * Signs a user in through a ShareSDK platform and reports the outcome to an AuthCallback as a code
 * plus a ThirdAuthResultModel. startAuthorize stores the callback in a static field and runs the
 * platform's authorize inside an async task. The platform listener turns complete, error and
 * cancel into Handler messages 1, -1 and 0. AuthHandler maps each message back onto the stored
 * callback and then clears it. Because the callback and authType are static, a second
 * startAuthorize before the first finishes replaces both for whichever reply comes next.
 */
package app.account;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.mimevan.excel.manager.base.BaseManager;
import com.mimevan.excel.model.prop.ThirdAuthResultModel;

import listener.AuthCallback;
import max.main.AppContext;
import max.main.JsonSerializer;
import max.main.util.AsyncTaskRunner;
import listener.ThirdAuthProvider;

import java.util.HashMap;

public class ThirdAuthManager extends BaseManager implements ThirdAuthProvider {

    /**
     * Set to the platform name by each startAuthorize and copied into every result built
     * afterwards.
     */
    public static String authType = "Wechat";

    public ThirdAuthManager(AppContext context) {
        super(context);
    }

    /**
     * A Handler built with no Looper argument binds to the looper of the thread creating this
     * manager, so handleMessage runs there rather than on the listener's thread.
     */
    AuthHandler handler = new AuthHandler();

    static ThirdAuthResultModel buildAuthResult(Platform platform) {
        // A null platform or one without valid auth yields null, which the handler reports as -1.
        if (platform != null && platform.isAuthValid()) {
            PlatformDb platDB = platform.getDb();//获取数平台数据DB
            //通过DB获取各种数据

            ThirdAuthResultModel thirdAuthResultModel = new ThirdAuthResultModel();
            thirdAuthResultModel.setUid(platDB.getUserId());
            thirdAuthResultModel.setToken(platDB.getToken());

            // The Wechat platform takes unionid from the platform DB; any other platform reuses
            // the user id as its unionid.
            if(platform.getName().equals(Wechat.NAME)) {
                thirdAuthResultModel.setUnionid(platDB.get("unionid"));
            } else {
                thirdAuthResultModel.setUnionid(platDB.getUserId());
            }

            thirdAuthResultModel.setIcon(platDB.getUserIcon());
            thirdAuthResultModel.setName(platDB.getUserName());
            thirdAuthResultModel.setAuthType(authType);

            return thirdAuthResultModel;
        }

        return null;
    }

    /**
     * Shared by all instances; set in startAuthorize and reset to null by AuthHandler after a
     * message is delivered.
     */
    static AuthCallback authCallback;

    static class AuthHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // 1 is success, 0 cancel and -1 error; any other what is also reported as -1 with no
            // model.
            switch (msg.what)
            {
                case -1://失败
                    // With no callback the method returns before the reset below, which leaves
                    // authCallback null either way.
                    if(authCallback == null) {
                        return;
                    }

                    authCallback.onAuthResult(-1,null);
                    break;
                case 0://取消
                    if(authCallback == null) {
                        return;
                    }

                    authCallback.onAuthResult(0,null);
                    break;
                case 1://成功
                    if(authCallback == null) {
                        return;
                    }

                    Platform platform = (Platform)msg.obj;
                    ThirdAuthResultModel authModel = buildAuthResult(platform);
                    if(authModel != null) {
                        authCallback.onAuthResult(1,authModel);
                    } else {
                        // A completed auth whose platform yields no model is reported as a -1
                        // failure.
                        authCallback.onAuthResult(-1,authModel);
                    }

                    break;
                default:
                    if(authCallback == null) {
                        return;
                    }

                    authCallback.onAuthResult(-1,null);

                    break;
            }

            // Cleared so that a later stray message finds no callback and is dropped.
            authCallback = null;
        }
    }

    @Override
    public void startAuthorize(final String platform, final AuthCallback callback) {
        authCallback = callback;
        // onFinish does nothing because results arrive only through the listener and the handler,
        // not through run's return value.
        JsonSerializer.getInstance().async().execute(new AsyncTaskRunner.AsyncTask() {
            @Override
            public Object run() {
                // Written before the platform is set up, so buildAuthResult stamps the name passed
                // to this call.
                ThirdAuthManager.authType = platform;
                final Platform plat = ShareSDK.getPlatform(platform);
                plat.SSOSetting(false);
                plat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                        Message msg = new Message();
                        msg.what = 1;
                        // The Platform travels in msg.obj so buildAuthResult can read its DB on
                        // the handler's thread.
                        msg.obj = platform;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        handler.sendEmptyMessage(-1);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        handler.sendEmptyMessage(0);
                    }
                });
                plat.authorize();
                return null;
            }

            @Override
            public void onFinish(Object o) {
            }
        });
    }
}
