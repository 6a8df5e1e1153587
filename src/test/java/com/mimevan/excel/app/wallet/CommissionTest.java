/*
 * Drives one agent's commission flow end to end against the server the rule provides. One account
 * pays the join order. A second account visits that agent's link and buys VIP. The first account
 * then checks its commission, customer row, withdrawal and log. Screens are reached through
 * WalletTest's helpers: open clicks an entry and builds the started screen, list waits for rows,
 * and waitUntil idles the main looper until a condition holds. The test depends on the order of
 * its signIn calls, since each screen opened after one is expected to show that account's figures.
 */
package com.mimevan.excel.app.wallet;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mimevan.excel.R;
import com.mimevan.excel.app.ServerRule;
import com.mimevan.excel.app.activity.main.CoinOrderActivity;
import com.mimevan.excel.app.activity.main.CommissionActivity;
import com.mimevan.excel.app.activity.main.CommissionCustomerActivity;
import com.mimevan.excel.app.activity.main.CommissionGetActivity;
import com.mimevan.excel.app.activity.main.CommissionLinkActivity;
import com.mimevan.excel.app.activity.main.CommissionLogActivity;
import com.mimevan.excel.app.activity.main.MainActivity;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.model.response.OrderModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.Consumer;

import app.account.AuthManager;
import app.account.CommissionManager;
import app.account.WalletApi;
import callback.ResultCallback;
import max.main.AppContext;
import max.main.android.widget.tab.MTabBarLayout;

import static com.mimevan.excel.app.wallet.WalletTest.list;
import static com.mimevan.excel.app.wallet.WalletTest.open;
import static com.mimevan.excel.app.wallet.WalletTest.text;
import static com.mimevan.excel.app.wallet.WalletTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An agent's customers, commission and withdrawals, from the 我的 tab's 分销 entry. */
@RunWith(RobolectricTestRunner.class)
public class CommissionTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Turns a callback API into a blocking call: the lambda stores the result in a one-element
     * array, because a lambda cannot assign a local. waitUntil then idles the looper until the
     * array is filled. If the callback never fires, waitUntil's assertion fails the test.
     */
    static ApiResult await(Consumer<ResultCallback> call) {
        ApiResult[] result = new ApiResult[1];
        call.accept(r -> result[0] = r);
        waitUntil(() -> result[0] != null);
        return result[0];
    }

    /** Signs the phone's account in, registering it first under the nickname unless that is null. */
    static void signIn(AuthManager auth, String phone, String nickname) {
        // The sign-up result is not checked, only the sign-in below. A failed registration
        // therefore surfaces as a failed sign-in, with the server's message as the assertion text.
        if (nickname != null) await(cb -> auth.signUp(phone, "secret1", "secret1", nickname, cb));
        ApiResult in = await(cb -> auth.signIn(phone, "secret1", cb));
        assertTrue(in.getMessage(), in.isSuccess());
    }

    @Test
    public void aCustomersPaidOrderEarnsTheAgentCommission() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppContext app = new AppContext(main);
        AuthManager auth = AuthManager.create(app);
        signIn(auth, "13800000002", "代理");
        // Index 4 is the 我的 tab, the same index WalletTest uses.
        main.<MTabBarLayout>findViewById(R.id.tab_bar_main).setCurrentItem(4);
        // The entry exists only after the tab's content has been built; waiting keeps open from
        // clicking a null view.
        waitUntil(() -> main.findViewById(R.id.rl_action_commission) != null);

        // The join offer's picture creates the join order; once it is paid the account is an agent.
        CommissionActivity join = open(main, R.id.rl_action_commission, CommissionActivity.class);
        // The picture has no click listener until the offer has loaded, so clicking earlier would
        // start nothing.
        waitUntil(() -> join.findViewById(R.id.pic).hasOnClickListeners());
        CoinOrderActivity order = open(join, R.id.pic, CoinOrderActivity.class);
        waitUntil(() -> text(order, R.id.tv_orderid).length() > 0);
        // The number shown in tv_orderid is passed to the server hook, which accepts an order
        // number or id. It returns false if no unpaid order matches.
        assertTrue(server.server.markOrderPaid(text(order, R.id.tv_orderid)));
        // User info is fetched again after the payment, which was made only on the server side.
        await(auth::fetchUserInfo);

        // Someone opens the agent's link, then registers and pays a year of super VIP (198元, 30%).
        CommissionActivity agent = open(main, R.id.rl_action_commission, CommissionActivity.class);
        CommissionLinkActivity link = open(agent, R.id.ll_commission_link, CommissionLinkActivity.class);
        waitUntil(() -> text(link, R.id.tv_link).startsWith("http"));
        // The server's agent route records the uid parameter with the caller's address, and
        // answers 404 when it has no page, so 200 shows the link resolved.
        assertEquals(200, ((HttpURLConnection) new URL(text(link, R.id.tv_link)).openConnection()).getResponseCode());
        // A non-null nickname registers this second account before signing it in.
        signIn(auth, "13800000003", "客户");
        ApiResult vip = await(cb -> WalletApi.create(app).createVipOrder("buy_vip_365", cb));
        // Paying 198元 at 30% gives the agent 198 × 0.30 = 59.40元, the figure checked below.
        assertTrue(server.server.markOrderPaid(vip.getDataAs(OrderModel.class).getOrderid()));

        // A null nickname skips registration, since the agent's account already exists.
        signIn(auth, "13800000002", null);
        CommissionActivity figures = open(main, R.id.rl_action_commission, CommissionActivity.class);
        // Both fields are awaited together because they may load separately; either alone could
        // match before the other updates.
        waitUntil(() -> text(figures, R.id.tv_leiji).equals("59.40元") && text(figures, R.id.tv_customers).equals("1个客户"));
        CommissionCustomerActivity customers = open(figures, R.id.ll_commission_customer, CommissionCustomerActivity.class);
        // Row 0 is the only customer, the account signed up above.
        View row = list(customers, R.id.rv_list).getChildAt(0);
        assertEquals("客户", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("为我赚59.40元佣金", ((TextView) row.findViewById(R.id.tv_fee)).getText().toString());

        // 50 of the 59.40 is withdrawn and stored as processing; 20 more is past what is left.
        CommissionGetActivity get = open(figures, R.id.tv_tixian, CommissionGetActivity.class);
        // The available balance must be loaded first; it is the 59.40 that the 50 is drawn from.
        waitUntil(() -> text(get, R.id.tv_money).equals("59.40元"));
        get.<EditText>findViewById(R.id.et_get_money).setText("50");
        get.<EditText>findViewById(R.id.et_get_zhifubao).setText("agent@example.com");
        get.<EditText>findViewById(R.id.et_conn_qq).setText("12345");
        get.findViewById(R.id.btn_get_money).performClick();
        // The latest dialog can still be an older one, so both its presence and its message are
        // polled.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "提现申请已提交，我们会尽快处理".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After 50 of 59.40 is taken, 9.40 remains, so 20 is refused. The request goes through the
        // manager directly rather than the form, and the server's message is compared.
        assertEquals("账户余额不足", await(cb -> CommissionManager.create(app).requestWithdraw("20", "提现支付宝：agent@example.com；", cb)).getMessage());

        CommissionLogActivity log = open(figures, R.id.ll_commission_log, CommissionLogActivity.class);
        View withdrawal = list(log, R.id.rv_list).getChildAt(0);
        // The log's first row is the withdrawal: −50.00 with the amount shown to two decimals.
        assertEquals("-50.00元", ((TextView) withdrawal.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("正在处理中", ((TextView) withdrawal.findViewById(R.id.tv_status)).getText().toString());
    }
}
