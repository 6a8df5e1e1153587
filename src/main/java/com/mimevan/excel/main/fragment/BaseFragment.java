/*
 * Base for lazily created fragments. On element creation it inflates the layout a subclass names,
 * binds annotated view fields to that layout, then hands control to the subclass's onInit. A
 * loading layout fills the slot until the lazy view is set.
 */
package com.mimevan.excel.main.fragment;

import android.support.v4.app.FragmentActivity;

import com.mimevan.excel.R;
import com.mimevan.excel.main.activity.BaseMainActivity;

import m.query.fragment.MQLazyFragment;
import m.query.main.MQElement;

public abstract class BaseFragment extends MQLazyFragment {
    public abstract int onLayout();

    /**
     * Returns null when the fragment is detached or hosted by any other activity type, because
     * getActivity then gives null or a non-matching type, so callers must allow for null.
     */
    public BaseMainActivity getBaseActivity() {
        FragmentActivity activity = getActivity();

        if (activity instanceof BaseMainActivity) {
            return (BaseMainActivity) activity;
        }
        return null;
    }

    @Override
    public int getLazyLoadingLayout() {
        return R.layout.view_fragment_loading;
    }

    public boolean onAnimated() {
        return false;
    }

    @Override
    protected void onCreateElement() {
        super.onCreateElement();

        setMainElement(onLayout(), onAnimated(), new MQLazyFragment.MQLazyFragmentSetElementListener() {
            @Override
            public void onFinish(MQElement element) {
                // Binding runs before onInit, so subclasses can use their bound fields there.
                $.binder(element.toView(), BaseFragment.this);
                onInit(element);
            }
        });

    }

    public abstract void onInit(MQElement element);

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }
}
