/*
 * Drives the launch screen under Robolectric with the server rule in place. Accepting the privacy
 * dialog opens the main screen and is remembered on the next start. A second launch screen that is
 * not the task root finishes without opening anything, and refusing finishes the launch screen.
 * The main looper is advanced by hand, with idle for a fixed second and await for polling until a
 * condition holds or time runs out.
 */
package com.mimevan.excel.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.mimevan.excel.R;
import com.mimevan.excel.app.activity.main.LaunchActivity;
import com.mimevan.excel.app.activity.main.MainActivity;
import com.mimevan.excel.app.dialog.main.AgreeUserPrivacyDialog;

import com.mimevan.excel.manager.app.AppManager;

import max.main.AppContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The rule runs around each test, and the config wait in the first test needs it to answer.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Runs the main-looper tasks due within one second on the paused clock, which covers posted
     * delays up to that length.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the HTTP worker threads answer while the main looper runs their callbacks. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds; on timeout it returns quietly, so
        // callers assert the condition afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void consentOpensMainAndIsRemembered() throws InterruptedException {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        idle();
        // The launch screen's config request reaches the server and its reply is kept.
        AppManager appManager = AppManager.create(new AppContext(launch));
        await(() -> appManager.getConfig() != null);
        assertNotNull(appManager.getConfig());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreeUserPrivacyDialog && dialog.isShowing());

        dialog.findViewById(R.id.btn_agree).performClick();
        idle();
        // The recorded start intent is kept and reused at the end to launch the main screen the
        // way the app would.
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // A later start skips the dialog.
        ShadowDialog.reset();
        // Without ShadowDialog.reset the first launch's dialog would still be the latest one, and
        // the null check below would fail.
        LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // Starts the main screen from the intent the launch screen sent and checks that its tab
        // bar was inflated.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        assertNotNull(main.get().findViewById(R.id.tab_bar_main));
    }

    @Test
    public void aLaunchScreenFinishedDuringItsWaitOpensNothing() {
        // The launcher icon tapped while the app runs: the extra launch screen finishes in onCreate.
        Intent icon = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class, icon);
        // Set on the shadow before setup, because onCreate reads it.
        shadowOf(controller.get()).setIsTaskRoot(false);
        LaunchActivity launch = controller.setup().get();
        idle();
        assertTrue(launch.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void refusingClosesTheApp() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        idle();
        // No earlier test's consent carries over, because Robolectric gives each test fresh app
        // state, so the dialog appears again here.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no_agree).performClick();
        idle();
        assertTrue(launch.isFinishing());
        assertNull(shadowOf(launch).getNextStartedActivity());
        // Refusing dismisses the dialog as well as finishing the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
