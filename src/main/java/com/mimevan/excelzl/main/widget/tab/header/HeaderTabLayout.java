/*
 * Supplies the header tab bar with its own layout and lets callers control the header box. Callers
 * can set its background, toggle the bottom shadow with showShadow and hideShadow, and choose
 * whether the scrollable fragment area sits beneath it. Each method looks its child view up by id
 * on every call, so the inflated layout must contain rl_header_box, view_bottom_shadow and
 * fs_main.
 */
package com.mimevan.excelzl.main.widget.tab.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mimevan.excelzl.R;

import m.query.widget.base.MQFragmentScrollable;
import m.query.widget.tab.MQTabBarLayout;

public class HeaderTabLayout extends MQTabBarLayout {
    public HeaderTabLayout(Context context) {
        super(context);
    }

    public HeaderTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int onLayoutView() {
        return R.layout.widge_layout_header_tab;
    }

    public RelativeLayout getHeaderView() {
        return (RelativeLayout) findViewById(R.id.rl_header_box);
    }

    @Override
    public void showShadow() {
        findViewById(R.id.view_bottom_shadow).setVisibility(VISIBLE);
    }

    @Override
    public void hideShadow() {
        findViewById(R.id.view_bottom_shadow).setVisibility(GONE);
    }

    public void setBarBackgroundColor(int color) {
        findViewById(R.id.rl_header_box).setBackgroundColor(color);
    }

    public void setBarBackgroundResource(int res) {
        findViewById(R.id.rl_header_box).setBackgroundResource(res);
    }

    /**
     * Keeps the fragment area's existing RelativeLayout params when it has them, so its other
     * rules survive; otherwise it starts from full width and wrapped height.
     */
    public void setContentBelow(boolean below) {
        MQFragmentScrollable fragmentScrollable = (MQFragmentScrollable) findViewById(R.id.fs_main);
        RelativeLayout.LayoutParams layoutParams;

        ViewGroup.LayoutParams params = fragmentScrollable.getLayoutParams();
        if(params!=null && params instanceof RelativeLayout.LayoutParams) {
            layoutParams = (RelativeLayout.LayoutParams) params;
        } else {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        // An anchor of 0 clears the BELOW rule in RelativeLayout, so passing false lets the
        // content overlap the header instead of stacking under it.
        layoutParams.addRule(RelativeLayout.BELOW, below?R.id.rl_header_box:0);
        fragmentScrollable.setLayoutParams(layoutParams);
    }
}
