/*
 * Binds the nine view fields of a VideoActivity by looking up each layout id through the supplied
 * finder and casting the result to Element. unBind sets the same nine fields back to null.
 * VideoActivity's onInit and load dereference these fields, so bind has to run before them.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class VideoActivity$MBinder<T extends VideoActivity> implements BindManager.Binder<T> {
	
	@Override
	public void bind(AppContext appContext, BindManager.Finder finder, Object activity,
			T target) {
	
				// Each lookup result is cast to Element, so an id that resolves to some other type
				// throws ClassCastException at this point.
				target.tab_bar_main = (Element) finder.find(appContext, activity, R.id.tab_bar_main);
				target.rl_main = (Element) finder.find(appContext, activity, R.id.rl_main);
				target.iv_back = (Element) finder.find(appContext, activity, R.id.iv_back);
				target.ll_share = (Element) finder.find(appContext, activity, R.id.ll_share);
				target.ll_collect = (Element) finder.find(appContext, activity, R.id.ll_collect);
				target.iv_collect = (Element) finder.find(appContext, activity, R.id.iv_collect);
				target.tv_hits = (Element) finder.find(appContext, activity, R.id.tv_hits);
				target.tv_collect = (Element) finder.find(appContext, activity, R.id.tv_collect);
				target.tv_title = (Element) finder.find(appContext, activity, R.id.tv_title);
			}

	public void unBind(T target) {
	
	
				// After this, any use of these fields by the activity fails with a
				// NullPointerException.
				target.tab_bar_main = null;
				target.rl_main = null;
				target.iv_back = null;
				target.ll_share = null;
				target.ll_collect = null;
				target.iv_collect = null;
				target.tv_hits = null;
				target.tv_collect = null;
				target.tv_title = null;
			}

}
