// Stand-in for the Alipay SDK's payment result as handed over by AliPayTask (the SDK is not
// available here; see AliPayTask).
package alipay;

public class AliPayResult {
}
