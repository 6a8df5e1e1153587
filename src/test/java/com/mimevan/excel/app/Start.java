/*
 * Runs the app once against a local ApiServer and dumps what each screen shows. start() boots the
 * server and sets the API host property, builds LaunchActivity, and taps agree on its consent
 * dialog if one is up. It then builds whatever activity LaunchActivity started and shows it.
 * show() collects the visible strings through texts() and renders the activity window, plus any
 * showing dialog centred over it, into a PNG under target/screens. idle() advances the main looper
 * between steps so posted work can run, and the server is stopped in a finally block even when a
 * step throws.
 */
package com.mimevan.excel.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;
import com.mimevan.excel.app.activity.main.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start command (see README): the replacement API server on 127.0.0.1, then
 * LaunchActivity under Robolectric; prints what each screen shows and saves a PNG of it.
 * Not a test (surefire runs it only when asked for by name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer().start(0);
        System.setProperty("excel.api.host", server.baseUrl());
        try {
            Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            idle();
            // getLatestDialog may return null when no dialog was shown; both show() and the check
            // below accept that.
            Dialog consent = ShadowDialog.getLatestDialog();
            show(launch, consent, "launch");
            if (consent != null) {
                click(consent.getWindow().getDecorView(), "btn_agree");
                idle();
            }
            // The intent is read from launch's shadow, and its component's class name is loaded
            // reflectively, so whichever activity was started gets built with the same intent and
            // extras.
            Intent intent = shadowOf(launch).getNextStartedActivity();
            Activity next = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            idle();
            show(next, null, "main");
        } finally {
            server.stop();
        }
    }

    static void idle() {
        // Twenty steps of 100 ms advance the paused main looper by 2 s of simulated time, running
        // tasks as they fall due.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void show(Activity activity, Dialog dialog, String name) throws Exception {
        System.out.println("== screen: " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts);
        System.out.println("   texts: " + texts);
        View root = activity.getWindow().getDecorView();
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("== dialog: " + dialog.getClass().getName());
            System.out.println("   texts: " + dialogTexts);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        // A view not laid out yet reports 0 width or height, and createBitmap rejects a zero size,
        // so each side is clamped to at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill comes first so the PNG has an opaque background behind the views.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            // Centres the dialog over the activity: with a root 1080 wide and a dialog 800 wide,
            // the canvas shifts 140 pixels right before the dialog's decor view is drawn.
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   png: " + png.getAbsolutePath());
    }

    static void texts(View view, List<String> out) {
        // A GONE or INVISIBLE view hides its whole subtree, so the walk stops there; texts are
        // collected depth-first and empty ones are skipped.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    static void click(View root, String idName) {
        // The id is looked up by its name at runtime, and getIdentifier gives 0 when the app's
        // resources hold no id of that name.
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        root.findViewById(id).performClick();
    }
}
