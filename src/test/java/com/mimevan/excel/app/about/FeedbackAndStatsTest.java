/*
 * Robolectric tests for the feedback screen and the usage report, each run against the ApiServer
 * that ServerRule starts for that test and checked through what that server recorded. waitFor
 * pumps the main looper until a condition holds, and withText finds a view by its shown label, so
 * buttons and menu rows are tapped by their text. The feedback test first submits as a guest, then
 * signs up and in through AuthManager and reaches the same screen from the main tab bar.
 */
package com.mimevan.excel.app.about;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevan.excel.R;
import com.mimevan.excel.app.ServerRule;
import com.mimevan.excel.app.activity.main.FeedbackActivity;
import com.mimevan.excel.app.activity.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.account.AuthManager;
import max.main.AppContext;
import max.main.android.widget.tab.MTabBarLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAndStatsTest {
    @Rule
    public ServerRule server = new ServerRule();

    static void waitFor(BooleanSupplier done) {
        // The i == 0 clause forces at least one 100 ms idle even when the condition already holds;
        // after that it runs at most 100 rounds, each also sleeping 20 ms of real time so work on
        // other threads can progress.
        for (int i = 0; i == 0 || i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertTrue(done.getAsBoolean());
    }

    static View withText(View v, String text) {
        // contentEquals compares any CharSequence by content, so styled text matches too; the
        // search is depth-first and returns the first match or null.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void feedbackWithTextIsStoredAndAnEmptyOneIsRefused() {
        FeedbackActivity guest = Robolectric.buildActivity(FeedbackActivity.class).setup().get(); // as 意见反馈 opens it for a guest
        ((TextView) guest.findViewById(R.id.et_content)).setText("没登录也想提");
        withText(guest.getWindow().getDecorView(), "提交").performClick();
        // The activity finishing is the signal that the submission went through.
        waitFor(guest::isFinishing);
        assertEquals("没登录也想提", server.server.feedback().get(0).get("content"));
        // The guest entry carries no phone, unlike the signed-in entry checked at the end.
        assertNull(server.server.feedback().get(0).get("phone"));

        AuthManager auth = AuthManager.create(new AppContext(RuntimeEnvironment.getApplication()));
        // signIn is called from signUp's callback, so it runs only after registration has
        // answered.
        auth.signUp("13800000014", "1234567", "1234567", "tester", r -> auth.signIn("13800000014", "1234567", null));
        waitFor(auth::hasAuth);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 3 selects the tab that holds the 意见反馈 row; the wait below covers the row not
        // existing right after the switch.
        main.<MTabBarLayout>findViewById(R.id.tab_bar_main).setCurrentItem(3);
        waitFor(() -> withText(main.getWindow().getDecorView(), "意见反馈") != null);
        withText(main.getWindow().getDecorView(), "意见反馈").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
        View submit = withText(feedback.getWindow().getDecorView(), "提交");
        submit.performClick();
        // An empty submission must give this toast and leave the screen open.
        waitFor(() -> "请输入意见反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());

        ((TextView) feedback.findViewById(R.id.et_content)).setText("表格打不开");
        submit.performClick();
        waitFor(feedback::isFinishing);
        assertEquals("意见反馈成功，谢谢您的支持！", ShadowToast.getTextOfLatestToast());
        // The guest's entry sits at index 0 and this one at 1, since the rule gives each test a
        // new server.
        assertEquals(2, server.server.feedback().size());
        Map<String, String> stored = server.server.feedback().get(1);
        assertEquals("表格打不开", stored.get("content"));
        assertEquals("13800000014", stored.get("phone"));
    }

    @Test
    public void openingTheHomeScreenReportsANewUserToTheServer() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Building MainActivity alone must produce the report; nothing is tapped.
        waitFor(() -> !server.server.stats().isEmpty());
        Map<String, String> stat = server.server.stats().get(0);
        assertEquals("1", stat.get("type"));
        assertEquals("1.0.0", stat.get("version"));
        assertEquals("ZL6_官网", stat.get("channel"));
    }
}
