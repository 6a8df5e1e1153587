package com.mimevan.excel.app.activity.main;

import max.main.AppContext;
import max.main.manager.BindManager;

public class FirstActivity$MBinder<T extends FirstActivity> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext $, BindManager.Finder source, Object result, T ref) {
        // Each id must match the annotation on the field it is assigned to, and the view must be an
        // Element for the cast.
        ref.main = (com.mimevan.excel.app.Element) source.find($, result, com.mimevan.excel.R.id.main);
        ref.pic = (com.mimevan.excel.app.Element) source.find($, result, com.mimevan.excel.R.id.pic);
        ref.rl_box = (com.mimevan.excel.app.Element) source.find($, result, com.mimevan.excel.R.id.rl_box);
        ref.tv_tiaguo = (com.mimevan.excel.app.Element) source.find($, result, com.mimevan.excel.R.id.tv_tiaguo);
    }

    public void unBind(T ref) {
        ref.main = null;
        ref.pic = null;
        ref.rl_box = null;
        ref.tv_tiaguo = null;
    }

}
