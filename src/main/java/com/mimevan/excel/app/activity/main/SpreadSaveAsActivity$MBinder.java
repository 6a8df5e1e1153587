/*
 * Binds SpreadSaveAsActivity's free-space label, cloud description label and its two save-target
 * rows to Element fields, looking each one up by resource id through the Finder. unBind nulls the
 * same four fields. The Object overload casts and delegates, and it throws for anything that is
 * not a SpreadSaveAsActivity.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class SpreadSaveAsActivity$MBinder<T extends SpreadSaveAsActivity>
        implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder binder, Object source, T target) {
        target.tv_use_able_length = ((Element) (binder.find(appContext, source, R.id.tv_use_able_length)));
        target.rl_action_save_cloud = ((Element) (binder.find(appContext, source, R.id.rl_action_save_cloud)));
        target.tv_cloud_desp = ((Element) (binder.find(appContext, source, R.id.tv_cloud_desp)));
        // All four lookups cast to Element, so a view of another type fails here with
        // ClassCastException.
        target.rl_action_save_mobile = ((Element) (binder.find(appContext, source, R.id.rl_action_save_mobile)));
    }

    public void unBind(T target) {
        target.tv_use_able_length = null;
        target.rl_action_save_cloud = null;
        target.tv_cloud_desp = null;
        target.rl_action_save_mobile = null;
    }

    public void unBind(Object target) {
        unBind(((T) (target)));
    }
}
