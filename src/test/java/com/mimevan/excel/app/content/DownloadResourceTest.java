/*
 * Drives the resource page end to end against the test server. A new user's purchase is first
 * refused for lack of coins. Coins are then bought, and the server hook marks that order paid. The
 * same purchase then succeeds, and the download opens the template in the spreadsheet editor. Each
 * step waits on what the page or a toast shows, because the app's answers arrive asynchronously.
 */
package com.mimevan.excel.app.content;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.DialogInterface;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.mimevan.excel.R;
import com.mimevan.excel.app.ServerRule;
import com.mimevan.excel.app.activity.main.ResourceActivity;
import com.mimevan.excel.app.activity.main.SpreadEditActivity;
import com.mimevan.excel.model.response.OrderModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.account.AuthManager;
import app.account.WalletApi;
import max.main.AppContext;

import static com.mimevan.excel.app.content.CollectArticleTest.signUpAndIn;
import static com.mimevan.excel.app.content.CollectArticleTest.text;
import static com.mimevan.excel.app.content.CollectArticleTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadResourceTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Taps the download row and accepts the dialog that tap raises. The latest dialog must be that
     * confirmation, so call this only after the page has loaded and nothing else has opened a
     * dialog.
     */
    static void buyConfirmed(ResourceActivity page) {
        page.findViewById(R.id.rl_download).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void templateIsRefusedWithoutCoinsAndDownloadsOnceBought() {
        // The phone number must be new to the server so the account starts with no coins and is
        // refused below.
        signUpAndIn("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResourceActivity.class).putExtra("KEY_ID", "1301");
        ResourceActivity page = Robolectric.buildActivity(ResourceActivity.class, intent).setup().get();
        // The priced label shows the resource with KEY_ID 1301 has loaded; tapping earlier would
        // act on an empty page.
        waitFor(() -> "100学习币购买资源".equals(text(page, R.id.tv_download)));

        buyConfirmed(page);
        waitFor(() -> "学习币不足，您可以开通VIP或充值学习币".equals(ShadowToast.getTextOfLatestToast()));

        // The user buys 1000 coins; the payment is confirmed by the server's test hook.
        AppContext app = new AppContext(RuntimeEnvironment.getApplication());
        // One-element arrays let the callbacks pass results out of the lambdas, since captured
        // locals must stay effectively final.
        OrderModel[] order = new OrderModel[1];
        WalletApi.create(app).createCoinOrder("coin_1000", r -> order[0] = r.getDataAs(OrderModel.class));
        waitFor(() -> order[0] != null);
        // The coins only reach the account once the server's hook marks this order paid; the
        // assertion fails if the hook reports it could not.
        assertTrue(server.server.markOrderPaid(order[0].getOrderid()));

        buyConfirmed(page);
        // After the paid purchase the same row no longer asks for coins: its label turns to
        // opening the template.
        waitFor(() -> "打开模板".equals(text(page, R.id.tv_download)));
        AuthManager auth = AuthManager.create(app);
        boolean[] fetched = new boolean[1];
        auth.fetchUserInfo(r -> fetched[0] = true);
        waitFor(() -> fetched[0]);
        // 900 is the 1000 coins bought less the 100-coin price shown on the label before the
        // purchase.
        assertEquals(900, auth.getUser().getCoin());

        // Robolectric binds services only to a binder the test names: hand it the library's own service.
        FileDownloadService.SeparateProcessService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(page, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        page.findViewById(R.id.rl_download).performClick();
        // A tap on the bought resource downloads the template into the cache folder excel_template
        // and then starts the editor. The file must therefore be non-empty by the time that start
        // is seen.
        File file = new File(page.getCacheDir(), "excel_template/sample.xlsx");
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(SpreadEditActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(file.length() > 0);
    }
}
