/*
 * Binds the one rvRecommends list of HomeRecommendArticleView and clears it on unbind.
 * HomeRecommendArticleView.onInit sets up this list, so binding must happen first.
 */
package com.mimevan.excel.app.view.ui;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class HomeRecommendArticleView$MBinder<T extends HomeRecommendArticleView> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object source, T target)
    {
        target.rvRecommends = (Element)finder.find(appContext, source, R.id.rv_recommends);
    }

    public void unBind(T target)
    {
        target.rvRecommends = null;
    }

    public void unBind(Object target)
    {
        unBind((T)target);
    }
}
