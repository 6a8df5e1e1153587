// Stand-in for the app's WeChat Pay helper around the WeChat Open SDK, which is not available here:
// no order is ever paid, so pay() reports a failure to the listener.
package wxpay;

public class WxPayHelper {

    public interface PayListener {
        void onSuccess();

        void onFailure();

        void onCancel();
    }

    private static PayListener payListener;

    public static WxPayHelper create(Object context) {
        return new WxPayHelper();
    }

    public static void setPayListener(PayListener listener) {
        payListener = listener;
    }

    public void pay(String trade) {
        if (payListener != null) payListener.onFailure();
    }
}
