/*
 * Binds HomeBannerView's slider and av_banner from view ids through the finder and clears them on
 * unbind. HomeBannerView calls root.binder(this) right after inflating, before it uses either
 * field.
 */
package com.mimevan.excel.app.view.ui;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class HomeBannerView$MBinder<T extends HomeBannerView>  implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object source, T target)
    {
        target.slider = (Element)finder.find(appContext, source, R.id.slider);
        target.av_banner = (Element)finder.find(appContext, source, R.id.av_banner);
    }

    public void unBind(T target)
    {
        target.slider = null;
        target.av_banner = null;
    }

    public void unBind(Object target)
    {
        unBind((T)target);
    }
}
