package com.mimevan.excel.app.files;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevan.excel.manager.base.ApiResult;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.account.AuthManager;
import max.main.AppContext;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waits for the app's background work and server answers; taps views by their text; signs a new user in. */
final class Ui {
    static void idle() {
        until(() -> false, 1500);
    }

    static void until(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    static void tap(View root, String text) {
        View v = find(root, text);
        assertTrue("no view shows " + text, v != null);
        v.performClick();
    }

    /** Registers and signs in a new user through the app's AuthManager. */
    static void signIn(Activity activity, String phone) {
        AuthManager auth = AuthManager.create(new AppContext(activity));
        ApiResult[] r = new ApiResult[1];
        auth.signUp(phone, "secret1", "secret1", "user", x -> r[0] = x);
        until(() -> r[0] != null, 5000);
        r[0] = null;
        auth.signIn(phone, "secret1", x -> r[0] = x);
        until(() -> r[0] != null, 5000);
        assertTrue(r[0].getMessage(), r[0].isSuccess() && auth.hasAuth());
    }
}
