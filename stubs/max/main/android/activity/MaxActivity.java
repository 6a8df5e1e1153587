// Stands in for the max.main framework (not available): the activity base (layout, binding, init hooks).
package max.main.android.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import max.main.AppContext;
import max.main.manager.EventManager;
import max.main.manager.LoadingManager;

public abstract class MaxActivity extends AppCompatActivity {
    public AppContext appContext;
    public AppContext max;

    private ActivityResultListener activityResultListener;
    private OnRequestPermissionsResultListener permissionsResultListener;

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface OnRequestPermissionsResultListener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /** Layout of the screen; 0 = none. */
    protected int onLayout() {
        return 0;
    }

    /** Called once after the layout is set and the fields are bound. */
    protected void onInit() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = max = new AppContext(this);
        int layout = onLayout();
        if (layout != 0) setContentView(layout);
        appContext.binder(this);
        onInit();
    }

    public void setActivityResult(ActivityResultListener listener) {
        activityResultListener = listener;
    }

    public void setActivityRequestPermissionsResult(OnRequestPermissionsResultListener listener) {
        permissionsResultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultListener != null) activityResultListener.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionsResultListener != null) permissionsResultListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        LoadingManager.close(this);
        EventManager.unregister(this);
        super.onDestroy();
    }
}
