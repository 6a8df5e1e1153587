/*
 * Base activity that wraps every subclass layout in a shared navigation shell. setContentView
 * picks a shell layout from which drawer fragments the subclass supplies, inflates it, sets up
 * shared elements, the status bar and drawers in initBase, then inflates the subclass layout into
 * the container. The navigation bar is built lazily on the first showNavBar call, and the title
 * and button setters do nothing before that. A static animateType, shared by all instances, picks
 * the transition for launches and for finish, and finish resets it to 8.
 */
package com.mimevan.excel.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.gyf.barlibrary.ImmersionBar;
import com.mimevan.excel.R;
import com.mimevan.excel.common.utils.StatusBarHelper;

import java.lang.reflect.Method;

import m.query.activity.MQActivity;
import m.query.main.MQElement;
import m.query.widget.base.MQNavBar;

abstract public class BaseActivity extends MQActivity {

    /**
     * Shared by all instances: setAnimateType changes the transition for every later launch until
     * restoreAnimateType or finish puts it back to ANIMATE_TYPE.
     */
    static int animateType = 8;
    static final int ANIMATE_TYPE = 8;
    static final boolean STATUS_BAR_TEXT_COLOR_DARK = true;

    public static void setAnimateType(int animateType){
        BaseActivity.animateType = animateType;
    }

    public static void restoreAnimateType(){
        BaseActivity.animateType = ANIMATE_TYPE;
    }

    MQElement drawerMainLayout;

    /**
     * -1 means unset, in which case getCurrentAnimateType falls back to the shared static value.
     */
    int currentAnimateType = -1;

    private int getCurrentAnimateType(){
        if(currentAnimateType == -1) return animateType;
        return currentAnimateType;
    }

    /**
     * Captures the shared value for this instance, then resets the static, so only this instance
     * keeps the custom type and later launches use the default.
     */
    private void setCurrentAnimateType() {
        currentAnimateType = animateType;
        restoreAnimateType();
    }

    MQElement container;
    MQElement navTitleBar;
    MQElement navTitleBarContainer;

    MQElement mainContainer;

    MQElement llMainBox;

    MQElement llMainBg;

    MQElement topAdContainer;

    MQElement rlFullContent;

    /**
     * Guards all nav bar setters: navTitleBar stays null until loadNavBar has run.
     */
    boolean isLoadNavBar = false;

    protected ImmersionBar mImmersionBar;

    // 初始化公用元素
    void initBase(){
        // Must run after super.setContentView has installed a shell layout, because these lookups
        // search that layout.
        container = $.element(R.id.container);
        navTitleBarContainer = $.element(R.id.navTitleBarContainer);
        mainContainer = $.element(R.id.mainContainer);

        llMainBox = $.element(R.id.ll_main_box);
        llMainBg = $.element(R.id.ll_main_bg);
        topAdContainer = $.element(R.id.topAdContainer);
        rlFullContent = $.element(R.id.rl_full_content);
        drawerMainLayout = $.element(R.id.drawer_main_layout);

        if (isImmerseStatus()) {
            // The bar is made transparent below, so llMainBox is passed to StatusBarHelper to
            // adjust it for the status bar area.
            StatusBarHelper.adjustForStatusBar(llMainBox.toView());

            llMainBg.toView().setBackgroundColor($.util().color().parse("#ffffff"));

            // 初始化沉浸式状态栏
            mImmersionBar = ImmersionBar.with(this).transparentBar().keyboardEnable(true);
            if (STATUS_BAR_TEXT_COLOR_DARK == true) {
                mImmersionBar.statusBarDarkFont(true);
            }
            mImmersionBar.init();

            // On KitKat and later the translucent status flag is also added to the window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Non-immersive screens on Marshmallow and later get a light status bar style instead.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // 修正左右抽屉
        if(drawerMainLayout != null) {
            // Only runs when the shell has a drawer layout. The fragment getters are called again
            // here, so they must give the same null or non-null answers as in setContentView,
            // which already chose the layout from them.
            Fragment leftFragment = getLeftFragment();

            FragmentTransaction transaction = $.supportFragmentManager().a();

            if (leftFragment != null) {
                transaction.j(R.id.left_drawer, leftFragment);
            }

            Fragment rightFragment = getRightFragment();
            if (rightFragment != null) {
                transaction.j(R.id.right_drawer, rightFragment);
            }

            transaction.e();
        }
    }

    /**
     * Subclasses return false to skip the immersive setup; showNavBar(title, isBack) then also
     * hides the nav bar's status area.
     */
    public boolean isImmerseStatus(){
        return true;
    }

    public Fragment getLeftFragment(){
        return null;
    }

    public Fragment getRightFragment(){
        return null;
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        // 防止用户在设置中更改字体大小导致界面失控，将文字大小使用固定值
        if (config.fontScale != 1) {
            config.fontScale = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                Context configurationContext = createConfigurationContext(config);
                res = configurationContext.getResources();
                dm.scaledDensity = dm.density * config.fontScale;
            }else {
                res.updateConfiguration(config, dm);
            }
        }

        return res;
    }

    /**
     * Calls Display.getRealMetrics through reflection and returns {width, height} in pixels. If
     * the call fails, the trace is printed and {0, 0} is returned.
     */
    public int[] getAccurateScreenDpi()
    {
        int[] screenSize = new int[2];
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Class c;
        try {
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            screenSize[0] = dm.widthPixels;
            screenSize[1] = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return screenSize;
    }

    /**
     * Precondition: showNavBar must have been called, or navTitleBar is still null.
     */
    public MQNavBar getNavBar(){
        return navTitleBar.toNavBar();
    }

    @Override
    public void setContentView(int layoutResID) {

        // Layout choice: no drawer fragments gives normal, right only gives sliding_right, left
        // only gives sliding_left, and both give sliding.
        int resId = R.layout.activity_navigation_normal;

        if(getLeftFragment() == null && getRightFragment() != null){
            resId = R.layout.activity_navigation_sliding_right;
        }else if(getLeftFragment() != null && getRightFragment() == null){
            resId = R.layout.activity_navigation_sliding_left;
        }else if(getLeftFragment() != null && getRightFragment() != null){
            resId = R.layout.activity_navigation_sliding;
        }

        super.setContentView(resId);

        initBase();

        // The subclass layout goes into the shell's container only after initBase has found that
        // container.
        $.layoutInflateResId(layoutResID, container.toView(ViewGroup.class));
    }

    public void setNavBarTitle(String title){
        if(isLoadNavBar) {
            navTitleBar.toNavBar().setTitle(title);
        }
    }

    void loadNavBar(int backgroundResId){
        // Builds a new MQNavBar, adds it to the shell's container, and gives it dark title and
        // right text colors with the status area shown.
        navTitleBar = $.element(new MQNavBar(this));

        // 添加navBar
        navTitleBarContainer.add(navTitleBar);
        navTitleBar.toNavBar().setBackgroundResource(backgroundResId);
        navTitleBar.toNavBar().setTitleColorRes(R.color.statusBarTextColorDark);
        navTitleBar.toNavBar().setRightTextColorRes(R.color.statusBarTextColorDark);
        navTitleBar.toNavBar().showStatus();
    }

    public void showNavBar(){
        // 不存在就装载
        if(!isLoadNavBar){
            // Loaded once with the primary color background; later calls only make the existing
            // bar visible again.
            loadNavBar(R.color.colorPrimary);
            isLoadNavBar = true;
        }

        navTitleBar.visible(View.VISIBLE);
    }

    public void showNavBar(String title){
        showNavBar();
        setNavBarTitle(title);
    }

    public void showNavBar(String title, boolean isBack){
        showNavBar();
        setNavBarTitle(title);

        if(isBack){
            showNavBarBack();
        }

        // The status area is shown only for immersive screens, matching the transparent status bar
        // set up in initBase.
        if(!isImmerseStatus()){
            getNavBar().hideStatus();
        }else{
            getNavBar().showStatus();
        }
    }

    public DrawerLayout getDrawerLayout(){
       if(drawerMainLayout != null){
           return drawerMainLayout.toView(DrawerLayout.class);
       }

       return null;
    }

    public void showNavBarLeftButton(int imageResId, MQElement.MQOnClickListener listener ) {
        // Silently ignored until showNavBar has loaded the bar, so call showNavBar first.
        if(isLoadNavBar){
            navTitleBar.toNavBar().setLeftIcon(imageResId);
            navTitleBar.toNavBar().setLeftIconClickListener(listener);
        }
    }

    public void showNavBarRightButton(int imageResId, MQElement.MQOnClickListener listener){
        if(isLoadNavBar){
            navTitleBar.toNavBar().setRightIcon(imageResId);
            navTitleBar.toNavBar().setRightIconClickListener(listener);
        }
    }

    public MQElement getFullContent() {
        return rlFullContent;
    }

    public void hideNavBar(){
        // Precondition: the bar must already be loaded, because navTitleBar is null before
        // showNavBar.
        navTitleBar.visible(View.GONE);
    }

    public void showNavBarBack(){
        if(isLoadNavBar){
            // The back icon's listener calls finish, so leaving this way also plays the exit
            // animation and resets the shared type.
            navTitleBar.toNavBar().setLeftIcon(R.mipmap.nav_icon_back_dark);
            navTitleBar.toNavBar().setLeftIconClickListener(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    finish();
                }
            });
        }
    }

    // 二次确认后可以退出
    private long exitTime = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(mImmersionBar != null)
            mImmersionBar.destroy();
    }

    public void confirmFinish() {

        // The second press must come within 2000 ms. Example: a press at t=10000 shows the toast
        // and stores 10000; a press at 11500 (gap 1500) finishes; a press at 12500 instead shows
        // the toast again. Because exitTime starts at 0, the first press always shows the toast.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            $.toast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Applies the exit transition, finishes, then resets the shared type, so a one-off
        // setAnimateType affects only one transition.
        $.activityAnimateType(getCurrentAnimateType(), true);
        super.finish();

        restoreAnimateType();
    }

    // 启动一个Activity动画
    public void startActivityAnimate(Intent intent){
        // Reads the shared type but does not reset it, so a custom type stays in effect until
        // finish or restoreAnimateType.
        $.startActivity(intent, animateType);
    }

    public void startActivityAnimate(Class<?> cls){
        $.startActivity(cls, animateType);
    }

    public void startActivityResultAnimate(Intent intent, int requestCode){
        // Uses the platform's startActivityForResult so the result returns to onActivityResult,
        // then applies the shared animate type.
        startActivityForResult(intent, requestCode);
        $.activityAnimateType(animateType);
    }

    public void startActivityResultAnimate(Class<?> cls,  int requestCode){
        // Builds an explicit intent from this activity and cls, then follows the same path as the
        // Intent overload.
        Intent intent = new Intent(this, cls);
        startActivityForResult(intent, requestCode);
        $.activityAnimateType(animateType);
    }

}
