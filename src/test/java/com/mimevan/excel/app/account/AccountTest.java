/*
 * Robolectric tests for registration, login, profile edits, logout and account deletion, each
 * against a fresh ApiServer from ServerRule. next() turns the intent an activity just started into
 * a set-up activity, and type, click and clickNavText act on views by id or label. waitFor pumps
 * the main looper until a condition holds. signUp() registers and signs in PHONE through
 * AuthManager directly, skipping the screens. logIn() goes through LoginActivity and reports
 * whether it finished, which is how the tests tell accepted credentials from refused ones.
 */
package com.mimevan.excel.app.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mimevan.excel.R;
import com.mimevan.excel.app.ServerRule;
import com.mimevan.excel.app.activity.main.CropPictureActivity;
import com.mimevan.excel.app.activity.main.DeleteAccountActivity;
import com.mimevan.excel.app.activity.main.LoginActivity;
import com.mimevan.excel.app.activity.main.MainActivity;
import com.mimevan.excel.app.activity.main.RegisterActivity;
import com.mimevan.excel.app.activity.main.SettingActivity;
import com.mimevan.excel.app.activity.main.SettingNicknameActivity;
import com.mimevan.excel.app.activity.main.SettingPasswordActivity;
import com.mimevan.excel.app.activity.main.SettingUserActivity;
import com.mimevan.excel.manager.base.ApiResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public ServerRule server = new ServerRule();

    static final String PHONE = "13800000001";

    static void waitFor(BooleanSupplier done) {
        // This checks the condition first, so it may not idle at all; each round advances 100 ms
        // of looper time and sleeps 50 ms of real time, up to 100 rounds, and the idle() after the
        // loop runs whatever is still queued before the final assert.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(50); } catch (InterruptedException ignored) { }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Each call takes one started intent off the shadow's queue, so calls must follow the
        // order in which activities were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the same intent keeps the extras the starting screen put in it.
        return Robolectric.buildActivity(type, intent).setup();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps the nav bar's right text (e.g. 保存/提交/注册). */
    static void clickNavText(View v, String label) {
        // Every matching TextView in the tree is clicked, not just the first, since the walk goes
        // on through the siblings after a match; it is also used for rows of a dialog.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) v.performClick();
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickNavText(((ViewGroup) v).getChildAt(i), label);
    }

    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The idle lets work posted by the button's handler run before the caller checks its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean logIn(String password) {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = c.get();
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        type(login, R.id.et_username, PHONE);
        type(login, R.id.et_password, password);
        // Clearing the toast record keeps a toast from an earlier attempt from ending the wait at
        // once.
        ShadowToast.reset();
        click(login, R.id.btn_login);
        waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        // True means the screen closed and the login was accepted; false means a toast came first.
        return login.isFinishing();
    }

    static void signUp() {
        AuthManager auth = AuthManager.create(new AppContext(RuntimeEnvironment.getApplication()));
        // The one-element array lets the lambda store the sign-in result, which the wait then
        // polls for.
        ApiResult[] done = new ApiResult[1];
        // The nickname passed is empty, which is why later screens show PHONE as the name.
        auth.signUp(PHONE, "secret12", "secret12", "", r -> auth.signIn(PHONE, "secret12", r2 -> done[0] = r2));
        waitFor(() -> done[0] != null);
        assertTrue(done[0].isSuccess());
    }

    @Test
    public void registerThenLogInShowsNicknameOnMy() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = main.get();
        ((MTabBarLayout) m.findViewById(R.id.tab_bar_main)).setCurrentItem(3);
        waitFor(() -> m.findViewById(R.id.tv_user_name) != null);
        // This is the placeholder shown while logged out.
        assertEquals("点击登录/注册", text(m, R.id.tv_user_name));

        click(m, R.id.rl_user_info);
        LoginActivity login = next(m, LoginActivity.class).get();
        click(login, R.id.btn_login);
        // Tapping login with the box unchecked shows the hint view instead of sending anything.
        assertEquals(View.VISIBLE, login.findViewById(R.id.gouxuantongyi).getVisibility());
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        click(login, R.id.btn_login);
        // With the box checked but the fields empty, the format check refuses the phone.
        waitFor(() -> "手机号或邮箱格式不正确".equals(ShadowToast.getTextOfLatestToast()));

        click(login, R.id.btn_regist);
        RegisterActivity reg = next(login, RegisterActivity.class).get();
        ((CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
        type(reg, R.id.et_username, PHONE);
        type(reg, R.id.et_password, "secret12");
        type(reg, R.id.et_repassword, "secret12");
        click(reg, R.id.btn_register);
        waitFor(reg::isFinishing);

        // Registering left the app signed in, so logout is needed for logIn() to exercise the
        // credentials.
        AuthManager.create(new AppContext(m)).logout();
        assertFalse(logIn("wrong-pass"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logIn("secret12"));

        // Pausing and resuming MainActivity is what makes the My tab show the now signed-in user.
        main.pause().resume();
        waitFor(() -> PHONE.equals(text(m, R.id.tv_user_name)));
    }

    @Test
    public void profileChangesNicknameAvatarAndPassword() throws Exception {
        signUp();
        ActivityController<SettingUserActivity> c = Robolectric.buildActivity(SettingUserActivity.class).setup();
        SettingUserActivity su = c.get();
        assertEquals(PHONE, text(su, R.id.tv_nickname));

        // nickname
        click(su, R.id.rl_action_nickname);
        Activity nick = next(su, SettingNicknameActivity.class).get();
        type(nick, R.id.et_name, "小明");
        clickNavText(nick.getWindow().getDecorView(), "保存");
        waitFor(nick::isFinishing);
        // The new nickname is checked only after SettingUserActivity is resumed.
        c.pause().resume();
        assertEquals("小明", text(su, R.id.tv_nickname));

        // avatar: album pick -> crop -> upload
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File image = new File(app.getCacheDir(), "picked.png");
        // A 64×64 solid red PNG in the cache dir is what the album hands back.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        click(su, R.id.rl_action_avatar);
        clickNavText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        ShadowActivity.IntentForResult pick = shadowOf(su).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The album result carries a file Uri; SettingUserActivity then starts the crop screen for
        // a result, which is read next.
        shadowOf(su).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ShadowActivity.IntentForResult cropStart = shadowOf(su).getNextStartedActivityForResult();
        CropPictureActivity crop = Robolectric.buildActivity(CropPictureActivity.class, cropStart.intent).setup().get();
        // One second of looper time lets the crop screen load the picked image before save is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(crop, R.id.save);
        waitFor(crop::isFinishing);
        // The crop screen's own result code and intent are passed back as the answer to the crop
        // request.
        shadowOf(su).receiveResult(cropStart.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The avatar counts as uploaded once the stored user's avatar URL points under this
        // server's files/ path.
        waitFor(() -> AuthManager.create(su.max).getUser().getAvatar().startsWith(server.server.baseUrl() + "files/"));

        // password, then log out and log in with the new one
        click(su, R.id.rl_action_password);
        Activity pw = next(su, SettingPasswordActivity.class).get();
        type(pw, R.id.et_old_password, "secret12");
        type(pw, R.id.et_new_password, "newpass12");
        type(pw, R.id.et_re_newpassword, "newpass12");
        clickNavText(pw.getWindow().getDecorView(), "保存");
        waitFor(pw::isFinishing);
        // A new SettingActivity is built for logout, and the positive button of its confirm dialog
        // carries it out.
        assertEquals("密码修改成功，下次登录生效", ShadowToast.getTextOfLatestToast());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.rl_action_logout);
        confirm();
        assertFalse(AuthManager.create(su.max).hasAuth());
        // The user block is hidden once signed out.
        assertEquals(View.GONE, settings.findViewById(R.id.ll_user).getVisibility());
        // The old password must now be refused and the new one accepted.
        assertFalse(logIn("secret12"));
        assertTrue(logIn("newpass12"));
    }

    @Test
    public void deletedAccountCannotLogIn() {
        signUp();
        SettingUserActivity su = Robolectric.buildActivity(SettingUserActivity.class).setup().get();
        click(su, R.id.rl_action_delete_user);
        DeleteAccountActivity del = next(su, DeleteAccountActivity.class).get();
        type(del, R.id.et_account, PHONE);
        type(del, R.id.et_password, "secret12");
        clickNavText(del.getWindow().getDecorView(), "提交");
        // Deletion asks for confirmation, and the screen closes only after the positive button.
        confirm();
        waitFor(del::isFinishing);
        assertFalse(AuthManager.create(del.max).hasAuth());
        assertFalse(logIn("secret12"));
        // A deleted account is refused with the same message as a wrong password.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
