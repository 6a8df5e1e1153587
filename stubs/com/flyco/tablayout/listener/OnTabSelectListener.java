// Stand-in for com.flyco.tablayout.listener.OnTabSelectListener (FlycoTabLayout, not on Maven Central
// in a version that fits): told when a tab is clicked.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
