// Stand-in for the app's Alipay payment task around the Alipay SDK, which is not available here:
// no order is ever paid, so pay() always finishes with state 0 (failed).
package alipay;

public class AliPayTask {

    public interface OnFinishListener {
        /** state: 1 paid, 0 failed, -1 cancelled. */
        void onFinish(int state, AliPayResult result);
    }

    public AliPayTask(Object context) {
    }

    public void setOrderInfo(String orderInfo) {
    }

    public void pay(OnFinishListener listener) {
        listener.onFinish(0, new AliPayResult());
    }
}
