// Stands in for the max.main framework (not available): the per-screen service object.
package max.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import max.main.android.activity.MaxActivity;
import max.main.android.dialog.DialogHelper;
import max.main.manager.BindManager;
import max.main.manager.EventManager;
import max.main.manager.IntervalManager;
import max.main.manager.LoadingManager;
import max.main.manager.RefreshManager;
import max.main.manager.RequestManager;

public class AppContext {
    /** Process-wide context, set by MaxApplication.onCreate. */
    public static AppContext context;

    static final int REQUEST_PICK_PHOTO = 0x6d01;
    static final int REQUEST_TAKE_PHOTO = 0x6d02;

    private final Context base;

    public AppContext(Activity activity) {
        this((Context) activity);
    }

    public AppContext(Context context) {
        this.base = context;
    }

    public AppContext(View view) {
        this(view.getContext());
    }

    public interface ImageCallback {
        void onPhoto(Uri uri);
    }

    // ---- context and activity

    public Context getContext() {
        return base;
    }

    public Activity getActivity() {
        Context c = base;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public <T> T getActivity(Class<T> type) {
        Activity a = getActivity();
        return type.isInstance(a) ? type.cast(a) : null;
    }

    public void startActivity(Class<?> cls, int animateType) {
        startActivity(new Intent(getContext(), cls), animateType);
    }

    public void startActivity(Intent intent) {
        if (getActivity() == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    public void startActivity(Intent intent, int animateType) {
        startActivity(intent);
        activityAnimateType(animateType);
    }

    public void startActivityResult(Intent intent, int requestCode) {
        getActivity().startActivityForResult(intent, requestCode);
    }

    public void finishActivity(int animateType) {
        Activity a = getActivity();
        if (a != null) {
            a.finish();
            activityAnimateType(animateType, true);
        }
    }

    public void activityAnimateType(int type) {
        activityAnimateType(type, false);
    }

    /** 0 = no animation, 5 = fade, anything else = slide. */
    public void activityAnimateType(int type, boolean exit) {
        Activity a = getActivity();
        if (a == null) return;
        if (type == 0) a.overridePendingTransition(0, 0);
        else if (type == 5) a.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        else if (exit) a.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        else a.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    public FragmentManager supportFragmentManager() {
        return ((FragmentActivity) getActivity()).getSupportFragmentManager();
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        supportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public void requestPermission(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
    }

    public void inputShow(ViewElement e) {
        View v = e.toView();
        v.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    public void inputHide(ViewElement e) {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(e.toView().getWindowToken(), 0);
    }

    public void pickPhoto(ImageCallback callback) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoResult(REQUEST_PICK_PHOTO, null, callback);
        getActivity().startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    public void takePhoto(ImageCallback callback) {
        File file = new File(dirCache(), "photo_" + System.currentTimeMillis() + ".jpg");
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        photoResult(REQUEST_TAKE_PHOTO, uri, callback);
        getActivity().startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void photoResult(int code, Uri output, ImageCallback callback) {
        MaxActivity activity = getActivity(MaxActivity.class);
        if (activity == null) return;
        activity.setActivityResult((requestCode, resultCode, data) -> {
            if (requestCode != code || resultCode != Activity.RESULT_OK) return;
            callback.onPhoto(output != null ? output : data.getData());
        });
    }

    // ---- toasts, dialogs, loading

    public void toast(String message) {
        util().async().runOnUiThread(() -> Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show());
    }

    public void alert(String message) {
        alert("", message, null);
    }

    public void alert(String message, DialogHelper.DialogClickListener ok) {
        alert("", message, ok);
    }

    public void alert(String title, String message) {
        alert(title, message, null);
    }

    private void alert(String title, String message, DialogHelper.DialogClickListener ok) {
        new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, w) -> { if (ok != null) ok.onClick(); })
                .show();
    }

    public void confirm(String message, DialogHelper.DialogClickListener ok, DialogHelper.DialogClickListener cancel) {
        confirm("", message, getContext().getString(android.R.string.ok), getContext().getString(android.R.string.cancel), ok, cancel);
    }

    public void confirm(String title, String message, String okText, String cancelText, DialogHelper.DialogClickListener ok, DialogHelper.DialogClickListener cancel) {
        new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(okText, (d, w) -> { if (ok != null) ok.onClick(); })
                .setNegativeButton(cancelText, (d, w) -> { if (cancel != null) cancel.onClick(); })
                .show();
    }

    public void loadingOption(LoadingManager.Options options) {
        LoadingManager.setOptions(getActivity(), options);
    }

    public void openLoading() {
        LoadingManager.open(getActivity(), null);
    }

    public void openLoading(LoadingManager.Options options) {
        LoadingManager.open(getActivity(), options);
    }

    public void closeLoading() {
        LoadingManager.close(getActivity());
    }

    // ---- elements, inflation, binding

    public ViewElement element(int id) {
        Activity a = getActivity();
        View v = a == null ? null : a.findViewById(id);
        return v == null ? null : element(v);
    }

    public ViewElement element(View view) {
        return BindManager.newElement(view);
    }

    public ViewElement layoutInflateResId(int layout) {
        return element(LayoutInflater.from(getContext()).inflate(layout, null));
    }

    public ViewElement layoutInflateResId(int layout, ViewGroup parent) {
        View v = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        parent.addView(v);
        return element(v);
    }

    public ViewElement layoutInflateResId(int layout, ViewGroup parent, boolean attach) {
        if (attach) return layoutInflateResId(layout, parent);
        return element(LayoutInflater.from(getContext()).inflate(layout, parent, false));
    }

    public ViewElement layoutInflateResId(int layout, ViewElement parent) {
        return layoutInflateResId(layout, (ViewGroup) parent.toView());
    }

    public ViewElement layoutInflateResId(int layout, ViewElement parent, boolean attach) {
        return layoutInflateResId(layout, (ViewGroup) parent.toView(), attach);
    }

    /** Runs target's $MBinder; the search root is the target itself. */
    public void binder(Object target) {
        BindManager.bind(this, target, target);
    }

    public void binder(View root, Object target) {
        BindManager.bind(this, root, target);
    }

    public <A> RefreshManager<A> createRefreshManager(Class<A> adapterClass, ViewElement recycler, int pageSize, RefreshManager.RefreshListener listener, View footer) {
        A adapter;
        try {
            adapter = adapterClass.getConstructor(AppContext.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(adapterClass.getName(), e);
        }
        recycler.toView(RecyclerView.class).setAdapter((RecyclerView.Adapter<?>) adapter);
        return new RefreshManager<>(adapter, recycler.toView(), pageSize, listener, footer);
    }

    public IntervalManager interval() {
        return new IntervalManager();
    }

    // ---- events and threads

    public void setEvent(String name, EventManager.EventListener listener) {
        EventManager.register(name, getActivity() != null ? getActivity() : getContext(), listener);
    }

    public void fireEvent(String name) {
        EventManager.fire(name, null);
    }

    public void fireEvent(String name, Object data) {
        EventManager.fire(name, data);
    }

    public void threadMain(EventManager.EventListener listener) {
        util().async().runOnUiThread(() -> listener.onEvent(new EventManager.Event(null)));
    }

    // ---- http

    public void get(String url, RequestManager.RequestCallback callback) {
        RequestManager.request(RequestManager.HttpMethod.GET, url, null, null, null, callback);
    }

    public void get(String url, Map<String, String> params, RequestManager.RequestCallback callback) {
        RequestManager.request(RequestManager.HttpMethod.GET, url, params, null, null, callback);
    }

    public void post(String url, Map<String, String> data, RequestManager.RequestCallback callback) {
        RequestManager.request(RequestManager.HttpMethod.POST, url, null, data, null, callback);
    }

    public void post(String url, Map<String, String> params, Map<String, String> data, RequestManager.RequestCallback callback) {
        RequestManager.request(RequestManager.HttpMethod.POST, url, params, data, null, callback);
    }

    public void put(String url, Map<String, String> params, Map<String, String> data, RequestManager.RequestCallback callback) {
        RequestManager.request(RequestManager.HttpMethod.PUT, url, params, data, null, callback);
    }

    public void postJson(String url, String json, RequestManager.RequestCallback callback) {
        RequestManager.request(RequestManager.HttpMethod.POST, url, null, null, json, callback);
    }

    public void postJson(String url, Map<String, String> params, String json, RequestManager.RequestCallback callback) {
        RequestManager.request(RequestManager.HttpMethod.POST, url, params, null, json, callback);
    }

    // ---- persistence: one SharedPreferences file, each value stored as JSON

    private SharedPreferences prefs() {
        return getContext().getApplicationContext().getSharedPreferences("max_main_prop", Context.MODE_PRIVATE);
    }

    public void prop(String key, Object value) {
        prefs().edit().putString(key, util().json().toJson(value)).apply();
    }

    public <T> T prop(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        return json == null ? null : util().json().fromJson(type, json);
    }

    public boolean propExist(String key) {
        return prefs().contains(key);
    }

    public void propRemove(String key) {
        prefs().edit().remove(key).apply();
    }

    // ---- resources, device, files

    public JsonSerializer util() {
        return JsonSerializer.getInstance();
    }

    public String stringResId(int id) {
        return getContext().getString(id);
    }

    public int colorResId(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public int dimenResId(int id) {
        return getContext().getResources().getDimensionPixelSize(id);
    }

    public int resource(String name, String type) {
        return getContext().getResources().getIdentifier(name, type, packageName());
    }

    public int px(float dp) {
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }

    public int statusHeight() {
        int id = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getContext().getResources().getDimensionPixelSize(id) : 0;
    }

    public DisplaySize displaySize() {
        android.util.DisplayMetrics m = getContext().getResources().getDisplayMetrics();
        return new DisplaySize(m.widthPixels, m.heightPixels);
    }

    public static class DisplaySize {
        final int width, height;

        DisplaySize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() { return width; }

        public int getHeight() { return height; }
    }

    public String appVersion() {
        try {
            return getContext().getPackageManager().getPackageInfo(packageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String packageName() {
        return getContext().getPackageName();
    }

    public String metaDataApplication(String key) {
        try {
            ApplicationInfo info = getContext().getPackageManager().getApplicationInfo(packageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String assetsFile(String name) {
        try (InputStream in = getContext().getAssets().open(name)) {
            return new String(util().file().readBytes(in), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    public TypedArray obtainStyledAttr(AttributeSet attrs, int[] styleable) {
        return attrs == null ? null : getContext().obtainStyledAttributes(attrs, styleable);
    }

    public String dirSDCard() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public String dirCache() {
        return getContext().getCacheDir().getAbsolutePath();
    }

    public String albumDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public void clipboardText(String text) {
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public Bitmap uriToBitmap(Uri uri) {
        return util().bitmap().decode(getContext(), uri);
    }

    public Uri bitmapToUri(Bitmap bitmap, Bitmap.CompressFormat format) {
        File file = new File(dirCache(), "bitmap_" + System.currentTimeMillis() + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        } catch (java.io.IOException e) {
            return null;
        }
        return Uri.fromFile(file);
    }
}
