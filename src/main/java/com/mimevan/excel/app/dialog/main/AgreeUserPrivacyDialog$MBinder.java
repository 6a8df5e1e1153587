/*
 * Injects the privacy dialog's views: the agreement and privacy links, the agree and decline
 * buttons, the two panels, the back arrow and the title. Each field is resolved by id through the
 * finder and cast to Element. unBind nulls the same eight fields, and its Object overload casts
 * and delegates to the typed overload.
 */
package com.mimevan.excel.app.dialog.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class AgreeUserPrivacyDialog$MBinder<T extends AgreeUserPrivacyDialog> implements BindManager.Binder<T> {

    @Override
    public void bind(AppContext max, BindManager.Finder viewHolder, Object provider, T target) {
        target.tv_user = (Element) viewHolder.find(max, provider, R.id.tv_user);
        target.tv_privacy = (Element) viewHolder.find(max, provider, R.id.tv_privacy);
        target.btn_no_agree = (Element) viewHolder.find(max, provider, R.id.btn_no_agree);
        target.btn_agree = (Element) viewHolder.find(max, provider, R.id.btn_agree);

        // The home panel and the privacy panel are the two views that the dialog switches between
        // with its visibility calls.
        target.ll_privacy = (Element) viewHolder.find(max, provider, R.id.ll_privacy);
        target.ll_home = (Element) viewHolder.find(max, provider, R.id.ll_home);

        target.iv_back = (Element) viewHolder.find(max, provider, R.id.iv_back);
        target.tv_title = (Element) viewHolder.find(max, provider, R.id.tv_title);
    }

    public void unBind(T target) {
        target.tv_user = null;
        target.tv_privacy = null;
        target.btn_no_agree = null;
        target.btn_agree = null;

        target.ll_privacy = null;
        target.ll_home = null;

        target.iv_back = null;
        target.tv_title = null;

    }

    /**
     * The cast is unchecked; an argument that is not an AgreeUserPrivacyDialog fails with a
     * ClassCastException.
     */
    public void unBind(Object target) {
        unBind((T) target);
    }
}
