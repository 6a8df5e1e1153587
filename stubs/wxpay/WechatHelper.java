// Stand-in for the app's WeChat Pay helper (order-id flavour) around the WeChat Open SDK, which is
// not available here: setting the order starts the payment, and no order is ever paid, so the
// listener hears a failure.
package wxpay;

public class WechatHelper {

    public interface PayListener {
        void onSuccess();

        void onFailure();

        void onCancel();
    }

    private static PayListener listener;

    public static WechatHelper create(Object context) {
        return new WechatHelper();
    }

    public static void setListener(PayListener payListener) {
        listener = payListener;
    }

    public void setOrderId(CharSequence orderId) {
        if (listener != null) listener.onFailure();
    }
}
