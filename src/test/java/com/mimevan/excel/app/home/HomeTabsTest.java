/*
 * Robolectric tests that bring the app from its launch screen into MainActivity, then check what
 * the home slider and each bottom tab show and which screen a tapped item starts. Static helpers
 * do the shared work: start() gets past the launch screen, page() switches tabs, text() finds a
 * shown label by its exact text, and clickItem() and assertOpened() tap a row and check the Intent
 * it started. Replies from the server reach the app off the main thread, and their results are
 * only handled when the main looper runs. So idle() follows each step that waits for the server.
 * aNewerVersionOffersTheUpdate publishes a newer version before it starts the app and puts the
 * installed version back before it ends.
 */
package com.mimevan.excel.app.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mimevan.excel.R;
import com.mimevan.excel.app.ServerRule;
import com.mimevan.excel.app.activity.main.ArticleDetailActivity;
import com.mimevan.excel.app.activity.main.LaunchActivity;
import com.mimevan.excel.app.activity.main.LessonListActivity;
import com.mimevan.excel.app.activity.main.LessonPlayerActivity;
import com.mimevan.excel.app.activity.main.MainActivity;
import com.mimevan.excel.app.activity.main.VideoActivity;
import com.mimevan.excel.app.dialog.main.UpdateVersionDialog;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.app.AppPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.account.AuthManager;
import app.account.VideoViewRecorder;
import max.main.AppContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * The rule's server object is what aNewerVersionOffersTheUpdate uses to publish the version
     * the app will find when it fetches its config.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /** Runs the main looper while the app's requests to the local server come back. */
    static void idle() {
        // Twenty rounds advance the looper's clock by 20 × 150 = 3000 ms and sleep for 20 × 50 =
        // 1000 ms of real time. The sleep gives background threads time to post their results, and
        // the clock advance runs those posts along with any delayed ones.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interruption is rethrown unchecked, so tests that call idle() need no throws
                // clause.
                throw new RuntimeException(e);
            }
        }
    }

    /** A user who consented before starts the app: the launch screen hands over to MainActivity. */
    static MainActivity start() {
        // setup() takes the activity through create, start and resume before the consent flag is
        // written.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Consent is stored through the same AppPrefs the app reads, and the idle that follows
        // lets the launch screen go on and start its next screen.
        AppPrefs.create(new AppContext(launch)).setPrivacyAgreed(true);
        idle();
        // getNextStartedActivity removes the recorded Intent, and building MainActivity from it
        // passes on whatever extras the launch screen set.
        Intent next = shadowOf(launch).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // This second idle lets MainActivity load the server's data before the test inspects any
        // tab.
        idle();
        return main;
    }

    /** The shown text view reading exactly {@code text}, or null. */
    static TextView text(View view, String text) {
        // Hidden views end the search for their whole subtree, so a label on a tab page that is
        // not shown is not found.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals needs the whole text to match, so "Excel" would not match "Excel技巧". The
        // search is depth-first in child order, and the first match wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Clicks the label's direct parent, on the understanding that the parent is the clickable row.
     * A missing label makes text() return null, and the NullPointerException fails the test.
     */
    static void clickItem(View page, String title) {
        ((View) text(page, title).getParent()).performClick();
        // idle() without a duration runs only tasks that are already due, which is enough for a
        // click handler that starts an activity at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call takes one Intent off the recorded queue, so calls must follow the same order as
     * the clicks. With nothing started, intent is null and the test fails.
     */
    static void assertOpened(MainActivity main, Class<?> screen, String key, String id) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra(key));
    }

    /**
     * Relies on the tab bar's view tree. In its child 0, the tab buttons sit two levels down. Its
     * child 1 holds one page per tab in the same order. Tab indices start at 0, for example 1 for
     * the lessons page and 3 for the 我的 page.
     */
    static View page(MainActivity main, int tab) {
        ViewGroup bar = main.findViewById(R.id.tab_bar_main);
        ((ViewGroup) ((ViewGroup) bar.getChildAt(0)).getChildAt(0)).getChildAt(tab).performClick();
        idle();
        return ((ViewGroup) bar.getChildAt(1)).getChildAt(tab);
    }

    /**
     * Returns the first shown dialog that is an UpdateVersionDialog, or null when none has been
     * shown.
     */
    static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UpdateVersionDialog) return dialog;
        }
        return null;
    }

    /**
     * Sends one downward drag at x = 100. The finger goes down at y = 100, moves to 140, 300 and
     * 600 at 20 ms steps, and lifts at 600 after 100 ms. That is a 500 px pull.
     */
    static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {100, 140, 300, 600};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
        // The refresh that the pull starts needs the server's reply before rows can be read again.
        idle();
    }

    @Test
    public void homeTabShowsTheServersSlides() {
        MainActivity main = start();
        // This test publishes no newer version, so no update dialog may appear.
        assertNull(updateDialog());

        // The slider view wraps its ViewPager as child 0.
        ViewPager slides = (ViewPager) ((ViewGroup) main.findViewById(R.id.slider)).getChildAt(0);
        assertTrue(slides.isShown());
        // The server supplies three slides. A change in its data changes this count.
        assertEquals(3, slides.getAdapter().getCount());
        ImageView first = (ImageView) slides.getChildAt(0);
        // A non-null drawable shows that the slide image was set.
        assertNotNull(first.getDrawable());

        // The first slide links lesson 1201.
        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpened(main, LessonPlayerActivity.class, "KEY_LESSON_ID", "1201");
    }

    @Test
    public void lessonListSlideOpensTheLessonList() {
        MainActivity main = start();
        ViewPager slides = (ViewPager) ((ViewGroup) main.findViewById(R.id.slider)).getChildAt(0);
        // The second slide's click starts LessonListActivity instead of the player.
        slides.getChildAt(1).performClick(); // the second slide links the lesson list
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LessonListActivity.class.getName(), next.getComponent().getClassName());
        // The list is built from the started Intent so it gets the same extras, and the idle that
        // follows lets its rows load.
        LessonListActivity list = Robolectric.buildActivity(LessonListActivity.class, next).setup().get();
        idle();
        ((View) text(list.findViewById(R.id.rv_list), "函数进修课").getParent()).performClick();
        // The list row labelled 函数进修课 must start the player for lesson 1202.
        Intent lesson = shadowOf(list).getNextStartedActivity();
        assertEquals(LessonPlayerActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("1202", lesson.getStringExtra("KEY_LESSON_ID"));
    }

    @Test
    public void tabsShowTheServersDataAndOpenItems() {
        MainActivity main = start();

        View lessons = page(main, 1);
        assertNotNull(text(lessons, "精选微课"));
        assertNotNull(text(lessons, "Excel表格基础"));
        // In the lesson row, the hit count is the third child (index 2) of the row that holds the
        // title.
        TextView hits = (TextView) ((ViewGroup) text(lessons, "Excel入门必修课").getParent()).getChildAt(2);
        assertEquals("0次学习", hits.getText().toString());
        // Someone watches lesson 1201; pulling the list down shows the new count.
        VideoViewRecorder.create(new AppContext(main)).record("1201");
        pullDown(lessons.findViewById(R.id.rl_main));
        // The row is looked up again because the reload may have rebound the list with new views.
        hits = (TextView) ((ViewGroup) text(lessons, "Excel入门必修课").getParent()).getChildAt(2);
        assertEquals("1次学习", hits.getText().toString());
        clickItem(lessons, "Excel入门必修课");
        assertOpened(main, LessonPlayerActivity.class, "KEY_LESSON_ID", "1201");
        clickItem(lessons, "Excel表格基础");
        // A lesson row opens the player with its id, while an article row opens
        // ArticleDetailActivity, whose extras are not checked here.
        assertEquals(ArticleDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Tab 2 lists tips, and a tip item starts VideoActivity.
        View tips = page(main, 2);
        assertNotNull(text(tips, "Excel技巧"));
        clickItem(tips, "快速求和技巧");
        assertEquals(VideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // With no one signed in, tab 3 shows the login prompt.
        View my = page(main, 3);
        assertNotNull(text(my, "点击登录/注册"));

        // Signed in now, the user opens 首页's 云表格 page for the first time: it shows the list, not 登录.
        AuthManager auth = AuthManager.create(new AppContext(main));
        // signIn runs only inside signUp's callback, so it uses the account that was just created.
        // The sign-in callback does nothing, so the idle below has to wait for it.
        auth.signUp("13800000031", "secret1", "secret1", "user", up -> auth.signIn("13800000031", "secret1", in -> { }));
        idle();
        // Switching to tab 0 after signing in means the 云表格 page is first opened by a signed-in
        // user.
        View home = page(main, 0);
        clickItem(home, "云表格");
        // A second idle lets the 云表格 page finish its own loading before ll_cloud_main is checked.
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_cloud_main).getVisibility());
    }

    @Test
    public void aNewerVersionOffersTheUpdate() {
        // Installed versions from 1.0.0 on may wait: 以后再说 closes the dialog, not the home screen.
        server.server.publishVersion("9.0.0", "1.0.0", new byte[]{1, 2, 3});
        MainActivity main = start();
        Dialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the published version with a V prefix.
        assertNotNull(text(dialog.getWindow().getDecorView(), "V9.0.0"));
        text(dialog.getWindow().getDecorView(), "以后再说").performClick();
        idle();
        assertFalse(dialog.isShowing());
        // isFinishing staying false shows that dismissing the dialog did not close MainActivity.
        assertFalse(main.isFinishing());

        // The app keeps the config for the whole process: leave it at the installed version.
        server.server.publishVersion("1.0.0", "1.0.0", new byte[0]);
        // The idle that follows lets this reload finish before the test ends, so the next test in
        // the process does not see version 9.0.0.
        AppManager.create(new AppContext(main)).refreshConfig(true, result -> { });
        idle();
    }
}
