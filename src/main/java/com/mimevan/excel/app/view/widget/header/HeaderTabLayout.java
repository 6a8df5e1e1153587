/*
 * Tab bar layout that supplies its own layout resource and finds the header box, bottom shadow and
 * scrollable content area by id on each call. Callers can recolour the header, reveal the shadow,
 * or choose whether the content sits below the header or overlaps it.
 */
package com.mimevan.excel.app.view.widget.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mimevan.excel.R;

import max.main.android.widget.MFragmentScrollable;
import max.main.android.widget.tab.MTabBarLayout;

public class HeaderTabLayout extends MTabBarLayout {

    @Override
    protected int getLayoutResId() {
        return R.layout.widge_layout_header_tab;
    }

    public HeaderTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showBottomShadow() {
        findViewById(R.id.view_bottom_shadow).setVisibility(VISIBLE);
    }

    public RelativeLayout getHeaderView() {
        return (RelativeLayout) findViewById(R.id.rl_header_box);
    }

    public void setBarBackgroundColor(int color) {
        findViewById(R.id.rl_header_box).setBackgroundColor(color);
    }

    public void setBarBackgroundResource(int resId) {
        findViewById(R.id.rl_header_box).setBackgroundResource(resId);
    }

    public void setContentBelow(boolean status) {
        // The content view is cast to MFragmentScrollable but kept as a ViewGroup, since only its
        // layout params are touched.
        ViewGroup fsMain = (MFragmentScrollable) findViewById(R.id.fs_main);

        RelativeLayout.LayoutParams contentParams = null;
        ViewGroup.LayoutParams currentLayoutParams = fsMain.getLayoutParams();

        // Existing RelativeLayout params are reused so their other rules survive; any other kind
        // is replaced by fresh full-width, wrap-height params that carry only the BELOW rule.
        if(currentLayoutParams != null && currentLayoutParams instanceof RelativeLayout.LayoutParams) {
            contentParams = (RelativeLayout.LayoutParams) currentLayoutParams;
        }
        else {
            contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // place the content below the header, or clear the rule
        contentParams.addRule(RelativeLayout.BELOW, status ? R.id.rl_header_box : 0);

        fsMain.setLayoutParams(contentParams);
    }
}
