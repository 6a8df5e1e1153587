/*
 * Base activity that wraps every subclass layout in a shared navigation frame. setContentView
 * picks a frame layout from the drawer fragments the subclass supplies, inflates it, and lets
 * initBase bind the frame views, set up status-bar handling and install the drawers. Only then is
 * the subclass layout inflated into the container. The nav bar is built on the first showNavBar
 * call, and the nav-bar setters do nothing until then. The transition animation type is a static
 * shared by all activities and reset to ANIMATE_TYPE after use; an optional mode finishes the
 * activity only on a second back press.
 */
package com.mimevan.excel.app.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.barlibrary.ImmersionBar;
import com.mimevan.excel.R;

import java.lang.reflect.Method;

import max.main.manager.SystemBarManager;

public abstract class BaseActivity extends max.main.android.activity.MaxActivity {

    /**
     * Shared by every instance. A value passed to setAnimateType stays in effect for all later
     * transitions until restoreAnimateType puts it back to 8.
     */
    static int animateType = 8;

    public final static int ANIMATE_TYPE = 8;

    //是否是黑色状态栏字体
    static final boolean STATUS_BAR_TEXT_COLOR_DARK = true;

    /**
     * -1 means no per-activity type; getCurrentAnimateType then falls back to the shared static.
     */
    int currentAnimateType = -1;

    boolean isLoadNavBar = false;

    public static void restoreAnimateType() {
        BaseActivity.animateType = ANIMATE_TYPE;
    }

    public static void setAnimateType(int animateType) {
        BaseActivity.animateType = animateType;
    }

    /**
     * The exit animation is chosen before the back-twice check. In back-twice mode the static is 5
     * only while super.finish runs, and it is then restored to 8.
     */
    @Override
    public void finish() {
        appContext.activityAnimateType(getCurrentAnimateType(), true);
        if(isPressBackTwiceFinishApp) {
            setAnimateType(5);
        }
        super.finish();
        restoreAnimateType();
    }

    private int getCurrentAnimateType() {
        return currentAnimateType == -1 ? animateType : currentAnimateType;
    }


    /**
     * Calls Display.getRealMetrics through reflection and returns {widthPixels, heightPixels}. If
     * any exception is thrown, both entries stay 0.
     */
    public int[] getAccurateScreenDpi() {
        int[] realDpi = new int[2];
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, metrics);
            realDpi[0] = metrics.widthPixels;
            realDpi[1] = metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realDpi;
    }

    /**
     * Copies the shared type into this activity and resets the shared value, so later activities
     * get the default again.
     */
    private void setCurrentAnimateType() {
        currentAnimateType = animateType;
        restoreAnimateType();
    }

    max.main.ViewElement container;
    max.main.ViewElement mainContainer;
    max.main.ViewElement navTitleBarContainer;
    max.main.ViewElement navTitleBar;
    max.main.ViewElement rlFullContent;
    max.main.ViewElement drawerMainLayout;
    max.main.ViewElement llMainBox;
    max.main.ViewElement llMainBg;
    max.main.ViewElement topAdContainer;
    protected ImmersionBar mImmersionBar;

    /**
     * navTitleBar is assigned only in loadNavBar, so call showNavBar before this method or before
     * hideNavBar.
     */
    public max.main.android.widget.NavBar getNavBar() {
        return navTitleBar.toNavBar();
    }

    public DrawerLayout getDrawerLayout() {
        if(drawerMainLayout != null) {
            return drawerMainLayout.toView(DrawerLayout.class);
        }
        return null;
    }

    /**
     * Ignored until showNavBar has loaded the bar. The left and right button setters below follow
     * the same rule.
     */
    public void setNavBarTitle(String title) {
        if(isLoadNavBar) {
            navTitleBar.toNavBar().setTitle(title);
        }
    }

    /**
     * The first call builds the bar with a colorPrimary background. Later calls only make it
     * visible again.
     */
    public void showNavBar() {
        if(!isLoadNavBar) {
            loadNavBar(R.color.colorPrimary);
            isLoadNavBar = true;
        }
        navTitleBar.visible(View.VISIBLE);
    }

    public void showNavBarRightButton(int icon, max.main.ViewElement.ClickListener clickListener) {
        if(isLoadNavBar) {
            navTitleBar.toNavBar().setRightIcon(icon);
            navTitleBar.toNavBar().setRightIconClickListener(clickListener);
        }
    }

    public void showNavBarLeftButton(int icon, max.main.ViewElement.ClickListener clickListener) {
        if(isLoadNavBar) {
            navTitleBar.toNavBar().setLeftIcon(icon);
            navTitleBar.toNavBar().setLeftIconClickListener(clickListener);
        }
    }

    public void showNavBar(String title) {
        showNavBar();
        setNavBarTitle(title);
    }

    /**
     * The bar's status-bar padding follows isImmerseStatus. The base class returns true here, so
     * the padding stays shown unless a subclass overrides that method.
     */
    public void showNavBar(String title, boolean isShowGoBack) {
        showNavBar();
        setNavBarTitle(title);
        if(isShowGoBack) {
            showNavBarBack();
        }
        if(!isImmerseStatus()) {
            getNavBar().hideStatusBarPadding();
        }
        else {
            getNavBar().showStatusBarPadding();
        }

    }

    /**
     * The back icon calls the overridden finish, so it plays the exit animation.
     */
    public void showNavBarBack() {
        if(isLoadNavBar) {
            navTitleBar.toNavBar().setLeftIcon(R.mipmap.nav_icon_back_dark);
            navTitleBar.toNavBar().setLeftIconClickListener(new max.main.ViewElement.ClickListener() {
                @Override
                public void onClick(max.main.ViewElement ele) {
                    finish();
                }
            });
        }
    }

    /**
     * Hook that subclasses can override to false. Both initBase and showNavBar(String, boolean)
     * then take the non-immersive path.
     */
    public boolean isImmerseStatus() {
        return true;
    }

    public void hideNavBar() {
        navTitleBar.visible(View.GONE);
    }

    /**
     * Adds the new bar into navTitleBarContainer and enables status-bar padding by default;
     * showNavBar(String, boolean) may hide that padding afterwards.
     */
    void loadNavBar(int bgResId) {
        max.main.android.widget.NavBar $ele = new max.main.android.widget.NavBar(this);
        max.main.ViewElement $navBar = appContext.element($ele);
        navTitleBarContainer.add($navBar);
        navTitleBar = $navBar;

        navTitleBar.toNavBar().setBackgroundResource(bgResId);
        navTitleBar.toNavBar().setTitleColorRes(R.color.colorNavBarTextDark);
        navTitleBar.toNavBar().setRightTextColorRes(R.color.colorNavBarTextDark);
        navTitleBar.toNavBar().showStatusBarPadding();
    }

    public max.main.ViewElement getFullContent() {
        return rlFullContent;
    }

    /**
     * Must run after the frame layout is inflated, because each id here is looked up in that
     * frame.
     */
    void initBase() {
        container = appContext.element(R.id.container);
        navTitleBarContainer = appContext.element(R.id.navTitleBarContainer);
        mainContainer = appContext.element(R.id.mainContainer);
        llMainBox = appContext.element(R.id.ll_main_box);
        llMainBg = appContext.element(R.id.ll_main_bg);
        topAdContainer = appContext.element(R.id.topAdContainer);
        rlFullContent = appContext.element(R.id.rl_full_content);
        drawerMainLayout = appContext.element(R.id.drawer_main_layout);

        // Immersive path: pads llMainBox by the status-bar height, paints llMainBg black, asks
        // ImmersionBar for dark status text with keyboard handling, and makes the status bar
        // translucent on KitKat and later.
        if(isImmerseStatus()) {
            //状态栏透明和间距处理
            SystemBarManager.applyStatusBarPadding(llMainBox.toView());

            llMainBg.toView().setBackgroundColor(appContext.util().color().parse("#000"));

            // 在BaseActivity里初始化
            mImmersionBar = ImmersionBar.with(this)
                    .keyboardEnable(true);  //解决软键盘与底部输入框冲突问题
            mImmersionBar.statusBarDarkFont(true);

            mImmersionBar.init();   //所有子类都将继承这些相同的属性

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                Window window = getWindow();
                //透明状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            }
        } else {
            // Non-immersive path: on Android M and later, the light-status-bar flag gives dark
            // status icons.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

        }


        // getLeftFragment and getRightFragment are called here and again in setContentView. Their
        // null or non-null results must agree between calls, because the chosen frame decides
        // whether left_drawer and right_drawer exist.
        if(drawerMainLayout != null) {
            Fragment leftFragment = getLeftFragment();

            FragmentTransaction transaction = appContext.supportFragmentManager().beginTransaction();
            if(leftFragment != null) {
                transaction.replace(R.id.left_drawer, leftFragment);
            }

            Fragment rightFragment = getRightFragment();
            if(rightFragment != null) {
                transaction.replace(R.id.right_drawer, rightFragment);
            }

            transaction.commit();
        }
    }
    /**
     * Drawer hooks. Returning null from both selects the plain frame with no drawers.
     */
    public Fragment getLeftFragment() {
        return null;
    }
    public Fragment getRightFragment() {
        return null;
    }

    /**
     * Pins fontScale to 1 so the system font size does not enlarge text. For example, with a
     * system fontScale of 1.3, API 17 and later get resources from a context built with 1.0, and
     * scaledDensity is set equal to density, so 14sp draws like 14dp.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        if(configuration.fontScale != 1) {
            configuration.fontScale = 1;
            if(Build.VERSION.SDK_INT >= 17) {
                Context context = createConfigurationContext(configuration);
                resources = context.getResources();
                metrics.scaledDensity = metrics.density * configuration.fontScale;
            }
            else
                resources.updateConfiguration(configuration, metrics);
        }
        return resources;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mImmersionBar != null) mImmersionBar.destroy();
    }

    /**
     * Starting at 0 means the first press is always more than 2000 ms after exitTime, so it only
     * shows the toast.
     */
    private long exitTime = 0l;
    /**
     * A press at t shows the toast and sets exitTime to t. A second press at t+1500 is within 2000
     * ms and finishes; a press at t+2500 shows the toast again and restarts the window.
     */
    public void confirmFinish() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            appContext.toast("再按一次退出程序");
            exitTime= System.currentTimeMillis();
        }
        else {
            finish();
        }
    }

    boolean isPressBackTwiceFinishApp = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only in back-twice mode; otherwise the default key handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isPressBackTwiceFinishApp) {
            confirmFinish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setContentView(int layoutResId) {

        // Frame choice: no drawers gives normal, right only gives sliding_right, left only gives
        // sliding_left, and both give sliding.
        int id = R.layout.activity_navigation_normal;
        if(getLeftFragment() == null && getRightFragment() != null) {
            id = R.layout.activity_navigation_sliding_right;
        } else if(getLeftFragment() != null && getRightFragment() == null) {
            id = R.layout.activity_navigation_sliding_left;
        } else if(getLeftFragment() != null && getRightFragment() != null) {
            id = R.layout.activity_navigation_sliding;
        }

        // The frame must be inflated before initBase binds it, and container must be bound before
        // the subclass layout is inflated into it.
        super.setContentView(id);
        initBase();

        appContext.layoutInflateResId(layoutResId, container.toView(ViewGroup.class));
    }

    public boolean isPressBackTwiceFinishApp() {
        return isPressBackTwiceFinishApp;
    }

    public void setPressBackTwiceFinishApp(boolean isPressBackTwiceFinishApp) {
        this.isPressBackTwiceFinishApp = isPressBackTwiceFinishApp;
    }

    /**
     * Uses the shared animateType as it is at call time, which may still hold a value from an
     * earlier setAnimateType.
     */
    public void startActivityAnimate(Class<?> clazz) {
        appContext.startActivity(clazz, animateType);
    }

    public void startActivityResultAnimate(Class<?> clazz, int requestCode) {
        Intent intent = new Intent(this, clazz);

        // The animation type is applied after the activity is started.
        startActivityForResult(intent, requestCode);
        appContext.activityAnimateType(animateType);

    }

    public void startActivityResultAnimate(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        appContext.activityAnimateType(animateType);

    }

    public void startActivityAnimate(Intent intent) {
        appContext.startActivity(intent, animateType);
    }
}
