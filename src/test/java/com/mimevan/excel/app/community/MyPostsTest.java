/*
 * Robolectric tests for publishing community posts and managing them under My works, against a
 * fresh ApiServer from ServerRule. addPhoto taps the grid's add cell and picks 从相册选择 from the
 * action sheet via tapSheet. It then answers the album request with a PNG that photo() wrote.
 * pullDown sends a drag gesture to refresh the works list, and waitFor pumps the main looper until
 * lists, toasts or activity state reach the expected value. The first test grants storage and
 * camera permissions before the image flow starts.
 */
package com.mimevan.excel.app.community;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevan.excel.R;
import com.mimevan.excel.app.ServerRule;
import com.mimevan.excel.app.activity.main.CreatePostActivity;
import com.mimevan.excel.app.activity.main.LoginActivity;
import com.mimevan.excel.app.activity.main.MainActivity;
import com.mimevan.excel.app.activity.main.MyCreatorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.account.AuthManager;
import max.main.AppContext;
import max.main.android.widget.tab.MTabBarLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {
    @Rule
    public ServerRule server = new ServerRule();

    static void waitFor(BooleanSupplier done) {
        // The condition is checked first, then up to 100 rounds of 100 ms looper time plus 50 ms
        // real sleep run, and a last idle() drains queued tasks before the assert.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(50); } catch (InterruptedException ignored) { }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static View find(View root, String text) {
        // The search is depth-first and returns the first TextView whose text equals the label, or
        // null.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** Taps the row of the latest shown dialog (action sheet) that reads text. */
    static void tapSheet(String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        // Idling lets the row's click handler finish before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 100, moves to 140, 300 and 600 in 20 ms steps and lifts at 600
        // after 100 ms, a 500 pixel downward drag at x 100.
        float[] ys = {100, 140, 300, 600};
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
    }

    /**
     * Each call writes a 64×64 PNG of one colour under its own name in the cache dir, so calls
     * with different names give distinct images.
     */
    static Uri photo(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        return Uri.fromFile(file);
    }

    /** The add cell, then 从相册选择, then the album hands back the photo. */
    static void addPhoto(CreatePostActivity post, Uri photo) {
        RecyclerView images = post.findViewById(R.id.rv_list);
        // The add cell is taken to be the grid's last laid-out child, which holds again after each
        // photo is added.
        images.getChildAt(images.getChildCount() - 1).findViewById(R.id.rl_image_add).performClick();
        tapSheet("从相册选择");
        ShadowActivity.IntentForResult pick = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The album's answer is a result intent carrying the photo Uri.
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPublishedPostIsListedUnderMyWorksWithItsImagesAndCanBeDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MTabBarLayout) main.findViewById(R.id.tab_bar_main)).setCurrentItem(3);
        waitFor(() -> main.findViewById(R.id.ll_header_action_creator) != null);

        // logged out, 作品 asks for login
        main.findViewById(R.id.ll_header_action_creator).performClick();
        // While logged out, the creator entry starts LoginActivity; reading that intent also
        // removes it, so the next read gets MyCreatorActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AuthManager auth = AuthManager.create(new AppContext(main));
        auth.signUp("13800000001", "secret12", "secret12", "", r -> auth.signIn("13800000001", "secret12", null));
        waitFor(auth::hasAuth);

        main.findViewById(R.id.ll_header_action_creator).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCreatorActivity.class.getName(), open.getComponent().getClassName());
        MyCreatorActivity mine = Robolectric.buildActivity(MyCreatorActivity.class, open).setup().get();
        RecyclerView list = mine.findViewById(R.id.rv_main);
        // A new account starts with an empty works list, and the wait also covers the adapter not
        // being set yet.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 0);

        // the publish screen, opened as the community tab's camera button opens it
        CreatePostActivity.open(mine.appContext);
        CreatePostActivity post = Robolectric.buildActivity(CreatePostActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        addPhoto(post, photo("a.png", Color.RED));
        addPhoto(post, photo("b.png", Color.BLUE));
        // empty text is refused; the images stay uploaded for the next try
        find(post.getWindow().getDecorView(), "发布").performClick();
        // Publishing with no text must give this toast and keep the screen open.
        waitFor(() -> "上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) post.findViewById(R.id.et_content)).setText("我的第一个作品");
        find(post.getWindow().getDecorView(), "发布").performClick();
        waitFor(post::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        // The works list shows the post only after the pull-to-refresh gesture on its container.
        pullDown(mine.findViewById(R.id.rl_main));
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("我的第一个作品", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        RecyclerView photos = row.findViewById(R.id.rl_images);
        // Two thumbnails are expected, one per photo added.
        waitFor(() -> photos.getChildCount() == 2);

        row.findViewById(R.id.iv_action).performClick();
        tapSheet("仅自己可见");
        // The row's private marker appears after choosing 仅自己可见.
        waitFor(() -> row.findViewById(R.id.iv_private).getVisibility() == View.VISIBLE);

        row.findViewById(R.id.iv_action).performClick();
        tapSheet("删除");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aPostWithTextOnlyIsPublished() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AuthManager auth = AuthManager.create(main.appContext);
        auth.signUp("13800000002", "secret12", "secret12", "", r -> auth.signIn("13800000002", "secret12", null));
        waitFor(auth::hasAuth);

        CreatePostActivity.open(main.appContext);
        // No photos are added here, so the text alone has to be enough to publish.
        CreatePostActivity post = Robolectric.buildActivity(CreatePostActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((TextView) post.findViewById(R.id.et_content)).setText("只有文字的作品");
        find(post.getWindow().getDecorView(), "发布").performClick();
        waitFor(post::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }
}
