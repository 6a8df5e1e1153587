// Stand-in for the Alipay SDK's payment result as handed over by AlipayHelper (the SDK is not
// available here; see AlipayHelper).
package alipay;

public class PayResult {
}
