/*
 * Gives MFragment subclasses a fixed setup order. When the element is created, the layout id from
 * onLayout and the flag from onAnimated go to setMainElement. Its creation callback binds the
 * layout's views into the subclass's fields, and only then calls onInit, so onInit can use those
 * fields. getBaseActivity returns the hosting activity only when it is an AppBaseActivity,
 * otherwise null.
 */
package com.mimevan.excel.app.fragment.base;

import com.mimevan.excel.app.activity.base.AppBaseActivity;

import max.main.ViewElement;
import max.main.android.fragment.MFragment;

abstract public class BaseFragment extends MFragment {
    public AppBaseActivity getBaseActivity() {
        Object obj = getActivity();
        if(obj instanceof AppBaseActivity) {
            return (AppBaseActivity)obj;
        }
        return null;
    }

    /**
     * Defaults to true; a subclass overrides it to pass false to setMainElement.
     */
    public boolean onAnimated() {
        return true;
    }

    @Override
    protected void onCreateElement() {
        super.onCreateElement();

        setMainElement(onLayout(), onAnimated(), new ElementCallback() {
            @Override
            public void onCreated(ViewElement $) {
                // bind the layout's views to the fragment's fields before initialising
                appContext.binder($.toView(), BaseFragment.this);

                onInit($);
            }
        });

    }

    abstract public int onLayout();

    abstract public void onInit(ViewElement $);

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
    }
}
