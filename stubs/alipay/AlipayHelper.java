// Stand-in for the app's Alipay helper around the Alipay SDK, which is not available here: no
// order is ever paid, so pay() always finishes with 0 (failed).
package alipay;

public class AlipayHelper {

    public interface PayCallback {
        /** isSuccess: 1 paid, 0 failed, -1 cancelled. */
        void onFinish(int isSuccess, PayResult result);
    }

    public static AlipayHelper create(Object context) {
        return new AlipayHelper();
    }

    public void setOrderId(CharSequence orderId) {
    }

    public void pay(PayCallback callback) {
        callback.onFinish(0, new PayResult());
    }
}
