/*
 * Fills VVideoFragment's player container and lock overlay from their view ids through the finder
 * in bind, and clears both fields in unBind; onInit uses both.
 */
package com.mimevan.excel.app.fragment.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class VVideoFragment$MBinder<T extends com.mimevan.excel.app.fragment.main.VVideoFragment> implements BindManager.Binder<T> {
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object source, T target) {
        target.playerMain = ((Element) finder.find(appContext, source, R.id.player_main));

        target.rl_lock = ((Element) finder.find(appContext, source, R.id.rl_lock));

    }

    public void unBind(T target) {
        target.playerMain = null;

        target.rl_lock = null;

    }

}
