/*
 * Robolectric tests that open lessons from MainActivity's 课程 tab, tap items in
 * LessonPlayerActivity's outline, and check the 我的 tab's play history. A fresh MainActivity
 * controller is built before each test, and the history is cleared after it, so rows left by one
 * test never reach the next. openLesson() resumes the main screen, taps the first row of the given
 * section, pauses the main screen, builds the player from the started Intent and switches the
 * player to its outline tab. Tests then tap outline items by their text. Server replies are
 * handled only while idle() runs the main looper.
 */
package com.mimevan.excel.app.lesson;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.mimevan.excel.R;
import com.mimevan.excel.app.ServerRule;
import com.mimevan.excel.app.activity.main.LessonPlayHistoryActivity;
import com.mimevan.excel.app.activity.main.LessonPlayerActivity;
import com.mimevan.excel.app.activity.main.LoginActivity;
import com.mimevan.excel.app.activity.main.MainActivity;
import com.mimevan.excel.app.view.main.MVideoPlayer;
import com.mimevan.excel.model.realm.LessonPlayHistoryModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import max.main.android.widget.tab.MTabBarLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lessons opened from the 课程 tab, played, and listed in the play history. */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The controller is kept instead of the activity so tests can resume and pause MainActivity
     * around the player screens they open.
     */
    ActivityController<MainActivity> main;

    @Before
    public void start() {
        // No launch or consent step comes first: MainActivity is built directly, and the idle lets
        // its tabs load from the server.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    @After
    public void clear() {
        // Clearing the play history after each test is what lets
        // lockedItemAsksToUnlockInsteadOfPlaying expect an empty history.
        LessonPlayHistoryModel.removeAll();
    }

    /** Runs the main looper while the server's answers arrive on the HTTP threads. */
    static void idle() {
        // Twenty rounds advance the looper's clock by 20 × 100 = 2000 ms and sleep for 20 × 30 =
        // 600 ms of real time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * findViewsWithText matches text that contains the search text, ignoring case, so "1.1
     * 认识Excel" can also match longer labels. The first view found is returned. When nothing
     * matches, get(0) throws and the test fails.
     */
    static View text(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** Taps the first lesson of a 课程 tab section and shows the lesson's outline. */
    ActivityController<LessonPlayerActivity> openLesson(int section) {
        // Resuming first matters on later calls, because an earlier openLesson left MainActivity
        // paused.
        main.resume();
        // Item 1 of the tab bar is the 课程 page that holds the lesson sections.
        main.get().<MTabBarLayout>findViewById(R.id.tab_bar_main).setCurrentItem(1);
        idle();
        // section is the id of a section view such as R.id.hrv_lesson. Its first bound row's title
        // box is the tap target.
        RecyclerView list = main.get().findViewById(section).findViewById(R.id.rv_recommends);
        list.getChildAt(0).findViewById(R.id.ll_title_box).performClick();
        // Pausing mirrors the main screen going to the background while the player is on top.
        main.pause();
        ActivityController<LessonPlayerActivity> lesson = Robolectric.buildActivity(LessonPlayerActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        idle();
        // Item 1 of the player's own tab bar is the outline that lists chapters and items.
        lesson.get().<MTabBarLayout>findViewById(R.id.tab_bar_main).setCurrentItem(1);
        idle();
        return lesson;
    }

    @Test
    public void freeItemPlaysAndIsListedInHistory() throws InterruptedException {
        ActivityController<LessonPlayerActivity> first = openLesson(R.id.hrv_lesson);
        View tabs = first.get().findViewById(R.id.tab_bar_main);
        // The course title and chapter name come from the server's data for the first lesson of
        // the hrv_lesson section.
        assertEquals("Excel入门必修课", ((TextView) tabs.findViewById(R.id.tv_lesson_detail_title)).getText().toString());
        assertEquals("第一章", ((TextView) tabs.findViewById(R.id.tv_lesson_session_name)).getText().toString());
        text(tabs, "1.1 认识Excel").performClick();
        idle();
        MVideoPlayer player = first.get().findViewById(R.id.player_main);
        // The player's URL is the server's base URL plus the item's file path, which shows that
        // the free item went to the player.
        assertEquals(server.server.baseUrl() + "files/sample.mp4", player.jzDataSource.getCurrentUrl());
        // Tapping a free item only gets the player to the preparing state, and the test checks
        // that state rather than actual playback.
        assertEquals(Jzvd.STATE_PREPARING, player.state);
        // The first player is taken through pause, stop and destroy before the second lesson
        // opens, as it would be when the user leaves it.
        first.pause().stop().destroy();
        // Play times are kept in whole seconds: the second play must be a later second.
        Thread.sleep(1100);

        // The second section's first lesson gives a second history row with a later play time.
        ActivityController<LessonPlayerActivity> second = openLesson(R.id.hrv_lesson_2);
        text(second.get().findViewById(R.id.tab_bar_main), "1.1 SUM与AVERAGE").performClick();
        idle();
        second.pause().stop().destroy();

        // The 我的 tab opens the history: newest first, then cleared.
        main.resume();
        // Item 3 of the main tab bar is the 我的 page with the history entry.
        main.get().<MTabBarLayout>findViewById(R.id.tab_bar_main).setCurrentItem(3);
        idle();
        main.get().findViewById(R.id.rl_action_history).performClick();
        LessonPlayHistoryActivity history = Robolectric.buildActivity(LessonPlayHistoryActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView rows = history.findViewById(R.id.rv_my_lesson_play_history);
        // Exactly two rows: one for each item played above, with the newest first.
        assertEquals(2, rows.getChildCount());
        // Row 0 is read by its item name and row 1 by its course title, so both fields of a
        // history row are checked.
        assertEquals("1.1 SUM与AVERAGE", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_name)).getText().toString());
        assertEquals("Excel入门必修课", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        text(history.getWindow().getDecorView(), "清空").performClick();
        idle();
        // The 清空 action asks for confirmation, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After clearing, the empty-state text shows and the list is hidden.
        assertEquals(View.VISIBLE, history.findViewById(R.id.tv_nodata).getVisibility());
        assertEquals(View.GONE, rows.getVisibility());
    }

    @Test
    public void guestsCollectAsksToLogIn() {
        ActivityController<LessonPlayerActivity> lesson = openLesson(R.id.hrv_lesson);
        // No account is signed in anywhere in this class, so collecting goes to the login screen.
        lesson.get().findViewById(R.id.ll_collect).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(lesson.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("您还没有登录~", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount()); // one message, not two in a row
    }

    @Test
    public void lockedItemAsksToUnlockInsteadOfPlaying() {
        ActivityController<LessonPlayerActivity> lesson = openLesson(R.id.hrv_lesson);
        // The locked item matches by its text as well, but its tap shows an unlock question
        // instead of starting the player.
        text(lesson.get().findViewById(R.id.tab_bar_main), "1.2 输入与填充").performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("本节课需要解锁后才可以继续观看，是否要解锁？", shadowOf(dialog).getMessage().toString());
        // STATE_NORMAL shows that the player never began loading the locked item.
        assertEquals(Jzvd.STATE_NORMAL, lesson.get().<MVideoPlayer>findViewById(R.id.player_main).state);
        // A refused play leaves no history record.
        assertTrue(LessonPlayHistoryModel.get().isEmpty());
    }
}
