/*
 * Sets up the home screen. onInit adds a history button to the nav bar and locks the side drawer
 * closed, then asks the config service for the app config. When the answer is local or not in
 * review mode, the drawer is unlocked and gets a user button, and opening it refreshes the user
 * info in the left fragment. It then checks two runtime permissions, offers to request them if any
 * is denied, and flushes the stats.
 */
package com.mimevan.excel.main.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.c_2;
import android.support.v4.widget.DrawerLayout;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.service.api.ApiResult;
import com.mimevan.excel.service.api.callback.ResultCallback;
import com.mimevan.excel.service.manager.impl.UserAuthManager;
import com.mimevan.excel.main.fragment.MyFragment;
import com.mimevan.excel.model.response.AppConfigModel;

import m.query.main.MQElement;
import m.query.module.alert.MQAlert;

public class MainActivity extends BaseMainActivity {

    @Override
    protected void onInit() {

        userAuthManager = AppServices.get($).getUserAuthManager();

        setPressBackTwiceFinishApp(true);

        showNavBar("首页");
        showNavBarRightButton(R.mipmap.nav_icon_history_dark, new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                AppServices.get($).getStats().log("11", "点击首页观看历史");

                LessonPlayHistoryActivity.open($.getActivity(BaseActivity.class));
            }
        });
        // The drawer starts locked closed and stays that way unless the config callback below
        // unlocks it.
        getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        AppServices.get($).getConfig().fetchAppConfig(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // isLocal is tested first, so getData is read only for a remote result; a remote
                // config in review mode leaves the drawer locked and shows no user button.
                if (result.isLocal() || !result.getData(AppConfigModel.class).isReview()) {
                    getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    getDrawerLayout().setEnabled(true);

                    showNavBarLeftButton(R.mipmap.nav_icon_user_dark, new MQElement.MQOnClickListener() {
                        @Override
                        public void onClick(MQElement element) {
                            AppServices.get($).getStats().log("13", "点击首页用户");
                            drawerMainLayout.toView(DrawerLayout.class).G(Gravity.LEFT);
                        }
                    });

                    getDrawerLayout().a(new DrawerLayout.DrawerListener() {
                        @Override
                        public void onDrawerSlide(View drawerView, float slideOffset) {

                        }

                        @Override
                        public void onDrawerOpened(View drawerView) {
                            // Relies on myFragment having been set by getLeftFragment.
                            myFragment.updateUserInfo();
                        }

                        @Override
                        public void onDrawerClosed(View drawerView) {

                        }

                        @Override
                        public void onDrawerStateChanged(int newState) {

                        }
                    });

                    getDrawerLayout().setOnDragListener(new View.OnDragListener() {
                        @Override
                        public boolean onDrag(View v, DragEvent event) {
                            // Returning false leaves drag events unhandled by this listener.
                            return false;
                        }
                    });

                }

                if (!result.isLocal() && result.getData(AppConfigModel.class).isShowAd()) {
                }
            }

        });

        String[] permissions = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE};
        boolean permissionDenied = false;
        // The loop stops at the first permission that c_2.a reports as PERMISSION_DENIED, since
        // one denied permission is enough to show the prompt.
        for (String permission : permissions) {
            if (c_2.a($.getContext(), permission) == PackageManager.PERMISSION_DENIED) {
                permissionDenied = true;
                break;
            }
        }
        if (permissionDenied) {
            // The count comes from permissions.length, so the message always says 2, however many
            // were denied; pressing the alert's button requests the whole array.
            $.alert("您需要同意获得" + permissions.length +"项系统权限，才可以正常使用哦", new MQAlert.MQOnClickListener() {
                @Override
                public void onClick() {
                    AppServices.get($).getConfig().requestPermissions(permissions, new ResultCallback() {
                        @Override
                        public void onResult(ApiResult result) {

                        }
                    });
                }
            });
        }

        AppServices.get($).getStats().flush();

    }

    @Override
    protected int onLayout() {
        return R.layout.activity_main;
    }

    /**
     * Set by getLeftFragment and read when the drawer opens.
     */
    MyFragment myFragment;

    @Override
    public Fragment getLeftFragment() {

        // A new MyFragment is created on each call and replaces the stored reference.
        myFragment = new MyFragment();
        return myFragment;

    }

    UserAuthManager userAuthManager;
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
