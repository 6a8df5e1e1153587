/*
 * Binds SpreadImportActivity's eight import-source views to its package-private Element fields and
 * clears them again. bind asks the Finder for each resource id under the given source and casts
 * the result to Element. unBind nulls the same fields. The Object overload casts its argument and
 * delegates, so a caller holding an untyped target reaches the typed version.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class SpreadImportActivity$MBinder<T extends SpreadImportActivity>
        implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder binder, Object source, T target) {
        // The cast throws ClassCastException if the Finder returns something other than an
        // Element.
        target.rl_action_phone_search = ((Element) (binder.find(appContext, source, R.id.rl_action_phone_search)));
        target.rl_action_phone = ((Element) (binder.find(appContext, source, R.id.rl_action_phone)));
        target.rl_action_document = ((Element) (binder.find(appContext, source, R.id.rl_action_document)));
        target.rl_action_download = ((Element) (binder.find(appContext, source, R.id.rl_action_download)));
        target.rl_action_wx = ((Element) (binder.find(appContext, source, R.id.rl_action_wx)));
        target.rl_action_wx_download = ((Element) (binder.find(appContext, source, R.id.rl_action_wx_download)));
        target.rl_action_QQ = ((Element) (binder.find(appContext, source, R.id.rl_action_QQ)));
        target.rl_action_TIM = ((Element) (binder.find(appContext, source, R.id.rl_action_TIM)));
    }

    public void unBind(T target) {
        // Nulling releases each view reference; after this, onInit's click wiring would fail on
        // any field.
        target.rl_action_phone_search = null;
        target.rl_action_phone = null;
        target.rl_action_document = null;
        target.rl_action_download = null;
        target.rl_action_wx = null;
        target.rl_action_wx_download = null;
        target.rl_action_QQ = null;
        target.rl_action_TIM = null;
    }

    public void unBind(Object target) {
        // T erases to its bound, so this cast checks against SpreadImportActivity and throws for
        // any other object.
        unBind(((T) (target)));
    }
}
