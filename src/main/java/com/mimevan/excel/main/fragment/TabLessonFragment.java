/*
 * Tab fragment that only inflates its lesson layout and does no other setup.
 */
package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;

import m.query.main.MQElement;

public class TabLessonFragment extends BaseTabFragment {

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_lesson;
    }

    @Override
    public void onInit(MQElement element) {
    }
}
