/*
 * Exercises the coin, VIP and order screens a newly registered user reaches from the 我的 tab,
 * against the server the rule provides. signedInOnMyTab registers and signs in PHONE, then selects
 * the tab. open, list, text, waitToast and confirm drive the UI: each waits by idling the main
 * looper in virtual time while pausing briefly in real time. Server hooks such as grantCoins act
 * on PHONE directly. The static helpers are also used by CommissionTest.
 */
package com.mimevan.excel.app.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevan.excel.R;
import com.mimevan.excel.app.ServerRule;
import com.mimevan.excel.app.activity.main.CoinChangeActivity;
import com.mimevan.excel.app.activity.main.CoinRechargeActivity;
import com.mimevan.excel.app.activity.main.CoinOrderActivity;
import com.mimevan.excel.app.activity.main.CoinTaskActivity;
import com.mimevan.excel.app.activity.main.MainActivity;
import com.mimevan.excel.app.activity.main.MyOrderActivity;
import com.mimevan.excel.app.activity.main.PurchaseVipActivity;
import com.mimevan.excel.app.activity.main.VipActivity;
import com.mimevan.excel.manager.base.ApiResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.account.AuthManager;
import app.account.TaskManager;
import max.main.AppContext;
import max.main.android.widget.tab.MTabBarLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coins, VIP and orders as a new user meets them from the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * The one account every test here registers, and the key grantCoins credits.
     */
    static final String PHONE = "13800000001";

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Each round advances the main looper 100 ms of virtual time and sleeps 20 ms of real time, so
     * work done off the main thread, like server replies, can arrive. After 300 rounds, about 6 s
     * real and 30 s virtual, the final assertion fails if the condition still doesn't hold. The
     * loop stops as soon as it holds.
     */
    static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Throws a ClassCastException if the view is not a TextView, and a NullPointerException if the
     * id isn't in the activity.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only the latest toast is compared. An earlier match that was followed by another toast is
     * missed, and a stale match counts at once.
     */
    static void waitToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Presses OK on the latest dialog; the cast fails if that dialog is not an AlertDialog.
     */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** A new user signs up and in, then opens the 我的 tab of the main screen. */
    MainActivity signedInOnMyTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AuthManager auth = AuthManager.create(new AppContext(main));
        ApiResult[] signedIn = new ApiResult[1];
        // Sign-in is started from the sign-up callback, so it runs only after registration
        // answers, whatever that answer was.
        auth.signUp(PHONE, "secret1", "secret1", "新用户", up -> auth.signIn(PHONE, "secret1", in -> signedIn[0] = in));
        waitUntil(() -> signedIn[0] != null);
        assertTrue(signedIn[0].getMessage(), signedIn[0].isSuccess());
        main.<MTabBarLayout>findViewById(R.id.tab_bar_main).setCurrentItem(4);
        waitUntil(() -> main.findViewById(R.id.rl_action_task) != null);
        return main;
    }

    /** Clicks the entry and builds the screen it starts. */
    static <T extends Activity> T open(Activity from, int entry, Class<T> screen) {
        from.findViewById(entry).performClick();
        // The started intent is queued on the shadow, not run, so the screen is built by hand
        // below.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Taking the intent removes it from the queue. A later open from the same screen then
        // waits for a new start instead of reusing this one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built with the started intent, so its extras reach the new activity.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Waits until the adapter has at least one row. An empty list therefore fails the test, so
        // this helper suits only lists expected to have rows.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // measure(0, 0) uses an UNSPECIFIED spec. The layout gives a 1000×4000 area, which binds
        // rows into child views that getChildAt can return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    @Test
    public void signInTaskGrantsCoinsOnce() {
        CoinTaskActivity tasks = open(signedInOnMyTab(), R.id.rl_action_task, CoinTaskActivity.class);
        // Row 0 of the day tasks is the sign-in task, as the name check confirms.
        View signIn = list(tasks, R.id.rv_day_task).getChildAt(0);
        assertEquals("每日签到", ((TextView) signIn.findViewById(R.id.tv_name)).getText().toString());

        signIn.findViewById(R.id.btn_do).performClick();
        waitToast("签到成功，10学习币奉上！");
        waitUntil(() -> text(tasks, R.id.tv_gold_coin).equals("10个学习币"));

        ApiResult[] again = new ApiResult[1];
        // The same task is invoked again by its key; the server refuses a second completion on the
        // same day.
        TaskManager.create(new AppContext(tasks)).doTaskAction("sign_in", r -> again[0] = r);
        waitUntil(() -> again[0] != null);
        assertEquals("今日已完成", again[0].getMessage());
    }

    @Test
    public void coinsBuyVipOnlyWhenEnough() {
        MainActivity home = signedInOnMyTab();
        CoinChangeActivity change = open(home, R.id.rl_action_coin_change, CoinChangeActivity.class);
        View monthCard = list(change, R.id.rv_change_vip).getChildAt(0);

        // A new user has no coins yet, so the month card is refused.
        monthCard.findViewById(R.id.btn_change).performClick();
        confirm();
        waitToast("学习币不足");

        // 3000 coins is enough for the month card in row 0, as the toast that follows shows.
        server.server.grantCoins(PHONE, 3000);
        monthCard.findViewById(R.id.btn_change).performClick();
        confirm();
        waitToast("兑换成功");
        // Without this reset, the waitToast below would match the previous 兑换成功 toast at once,
        // before the second exchange answers.
        ShadowToast.reset();
        server.server.grantCoins(PHONE, 10000); // the permanent normal VIP: it outlasts the super one
        list(change, R.id.rv_change_vip).getChildAt(2).findViewById(R.id.btn_change).performClick();
        confirm();
        waitToast("兑换成功");

        // Leaving and reselecting the tab makes 我的 show the new VIP state, which tv_vip then
        // reports.
        home.<MTabBarLayout>findViewById(R.id.tab_bar_main).setCurrentItem(0);
        home.<MTabBarLayout>findViewById(R.id.tab_bar_main).setCurrentItem(4);
        waitUntil(() -> text(home, R.id.tv_vip).equals("尊贵的永久普通VIP"));
        CoinRechargeActivity recharge = open(home, R.id.rl_action_coin_recharge, CoinRechargeActivity.class);
        waitUntil(() -> text(recharge, R.id.tv_vip_status).equals("已开通永久普通VIP"));
        // Not the highest kind: the exchange still opens, without the normal plan already held.
        RecyclerView plans = list(open(home, R.id.rl_action_coin_change, CoinChangeActivity.class), R.id.rv_change_vip);
        // Three rows were offered before, since index 2 was clicked; one fewer now remains.
        assertEquals(2, plans.getAdapter().getItemCount());
    }

    @Test
    public void vipOrderStaysUnpaidAndCanBeCancelled() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registers a package under this name with the shadow package manager, so app code that
        // queries for it finds it installed.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        MainActivity home = signedInOnMyTab();
        VipActivity vip = open(home, R.id.rl_action_vip, VipActivity.class);
        list(vip, R.id.rv_vip);
        CoinOrderActivity order = open(vip, R.id.btn_order, CoinOrderActivity.class);
        waitUntil(() -> text(order, R.id.tv_orderid).length() > 0);
        order.findViewById(R.id.tv_pay_wx).performClick();
        // Payment reports failure here, so the order stays unpaid for the checks below.
        waitToast("支付失败，请重试");

        MyOrderActivity orders = open(home, R.id.rl_action_myorder, MyOrderActivity.class);
        View row = list(orders, R.id.rv_main).getChildAt(0);
        // Row 0 of My Orders is the order just created, matched by its number.
        assertEquals(text(order, R.id.tv_orderid), ((TextView) row.findViewById(R.id.tv_orderid)).getText().toString());
        assertEquals("未支付", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());

        row.findViewById(R.id.tv_order_cancel).performClick();
        confirm();
        // The list is re-read on each poll, since rebinding after the cancel can replace the row
        // views held above.
        waitUntil(() -> "已取消".equals(((TextView) list(orders, R.id.rv_main).getChildAt(0).findViewById(R.id.tv_status)).getText().toString()));
    }

    @Test
    public void failedPaymentOnThePurchasePageClosesTheLoading() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        MainActivity home = signedInOnMyTab();
        PurchaseVipActivity.open(new AppContext(home)); // what 会员 opens when the config asks for this page
        // PurchaseVipActivity.open only starts an intent; the page is built from the intent queued
        // on home.
        PurchaseVipActivity page = Robolectric.buildActivity(PurchaseVipActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        list(page, R.id.rv_vip);
        page.findViewById(R.id.btn_order).performClick();
        waitToast("支付失败，请重试");
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading overlay
    }
}
