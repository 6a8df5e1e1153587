// Stand-in for com.flyco.tablayout.listener.CustomTabEntity (FlycoTabLayout, not on Maven Central in a
// version that fits): one tab of a CommonTabLayout (title and the two icon resources, 0 = no icon).
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
