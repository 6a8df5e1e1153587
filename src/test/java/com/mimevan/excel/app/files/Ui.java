/*
 * Shared helpers for the file tests. One pair runs the paused main looper while waiting on
 * wall-clock time, so background threads and server answers can finish. Another pair finds and
 * taps views by their shown text. The rest open a workbook in the editor, buy VIP through the
 * server's test hook and register and sign in a user. Helpers that drive the app call until or
 * idle after each step, and their results depend on the app's work having run by then.
 */
package com.mimevan.excel.app.files;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.main.SpreadEditActivity;
import com.mimevan.excel.manager.base.ApiResult;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import app.account.AuthManager;
import app.account.WalletApi;
import com.mimevan.excel.model.response.OrderModel;
import max.main.AppContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waits for the app's background work and server answers; taps views by their text; signs a new user in. */
final class Ui {
    /**
     * The condition never holds, so this always runs the full 1500 ms of real time, advancing the
     * main looper in 250 ms steps.
     */
    static void idle() {
        until(() -> false, 1500);
    }

    static void until(BooleanSupplier done, long millis) {
        // The deadline is in real time and not looper time, since the looper clock jumps ahead on
        // each pass.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Advancing the paused looper by 250 ms runs posted and delayed tasks that have come
            // due, such as timers and callbacks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // The short real sleep gives background threads time to finish network and file work
            // between looper passes. An interrupt is rethrown unchecked.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // A final idle runs anything posted during the last pass. A timeout does not fail here, so
        // callers assert on the state afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null if none does. contentEquals compares the characters, so styled text still matches.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /**
     * Same depth-first walk as find, matching on class. isInstance also accepts subclasses of the
     * given type.
     */
    static View findType(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findType(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        return null;
    }

    /**
     * Fails the test with the missing text rather than with a null pointer.
     */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertTrue("no view shows " + text, v != null);
        v.performClick();
    }

    /** Opens the workbook in the editor as the file screens do, taking the new user's free use when offered. */
    static SpreadEditActivity openInEditor(Activity host, File file) {
        // The editor is opened through AppBaseActivity.curr_max, while the started intent is read
        // from host below. Host must therefore be the activity that records this start.
        SpreadEditActivity.open(AppBaseActivity.curr_max, file.getAbsolutePath());
        idle();
        // The trial dialog may be absent or already closed. Its negative button takes the free
        // use, and the flow continues either way.
        AlertDialog trial = ShadowAlertDialog.getLatestAlertDialog();
        if (trial != null && trial.isShowing()) trial.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        Intent edit = shadowOf(host).getNextStartedActivity();
        // The next started activity must be the editor; any other intent means the open was
        // refused or redirected.
        assertEquals(SpreadEditActivity.class.getName(), edit.getComponent().getClassName());
        SpreadEditActivity editor = Robolectric.buildActivity(SpreadEditActivity.class, edit).setup().get();
        idle();
        return editor;
    }

    /** Buys a VIP month through the app's order flow; the server's test hook stands in for the payment. */
    static void becomeVip(Activity activity, ApiServer server) {
        AppContext app = new AppContext(activity);
        ApiResult[] r = new ApiResult[1];
        WalletApi.create(app).createVipOrder("buy_vip_30", x -> r[0] = x);
        until(() -> r[0] != null, 5000);
        // On failure the order call's own message is shown. The VIP only takes effect once the
        // server's hook marks the order paid.
        assertTrue(r[0].getMessage(), server.markOrderPaid(r[0].getDataAs(OrderModel.class).getOrderid()));
        // The result slot is cleared so the next wait does not end on the order's stale answer.
        r[0] = null;
        AuthManager.create(app).fetchUserInfo(x -> r[0] = x);
        until(() -> r[0] != null, 5000);
        assertTrue(AuthManager.create(app).getUser().isVip());
    }

    /** Registers and signs in a new user through the app's AuthManager. */
    static void signIn(Activity activity, String phone) {
        AuthManager auth = AuthManager.create(new AppContext(activity));
        ApiResult[] r = new ApiResult[1];
        // The password is given twice, as the sign-up call takes it twice. Only the later sign-in
        // result is asserted.
        auth.signUp(phone, "secret1", "secret1", "user", x -> r[0] = x);
        until(() -> r[0] != null, 5000);
        r[0] = null;
        auth.signIn(phone, "secret1", x -> r[0] = x);
        until(() -> r[0] != null, 5000);
        // Success needs both a successful answer and stored credentials on the manager.
        assertTrue(r[0].getMessage(), r[0].isSuccess() && auth.hasAuth());
    }
}
