/*
 * Fills AboutActivity's view fields by finding each id through the finder and casting the result
 * to Element, and unBind sets them all back to null. Until bind runs, every one of these fields is
 * null.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class AboutActivity$MBinder<T extends AboutActivity> implements BindManager.Binder<T>{
   @Override
   public void bind(AppContext $,BindManager.Finder finder, Object obj, T target) {
     target.tv_version = (Element)finder.find($, obj, R.id.tv_version);
		 target.tv_qq = (Element)finder.find($, obj, R.id.tv_qq);
		 target.tv_email = (Element)finder.find($, obj, R.id.tv_email);
		 target.tv_banquan = (Element)finder.find($, obj, R.id.tv_banquan);
		 target.rl_action_connect_qqkefu = (Element)finder.find($, obj, R.id.rl_action_connect_qqkefu);
		 target.rl_action_email = (Element)finder.find($, obj, R.id.rl_action_email);
		 target.tv_weixin = (Element)finder.find($, obj, R.id.tv_weixin);
		 target.rl_action_connect_weixinkefu = (Element)finder.find($, obj, R.id.rl_action_connect_weixinkefu);
		 target.rl_action_zhuce = (Element)finder.find($, obj, R.id.rl_action_zhuce);
		 target.rl_action_yinsi = (Element)finder.find($, obj, R.id.rl_action_yinsi);
		 target.tv_desp = (Element)finder.find($, obj, R.id.tv_desp);
	 }

   /**
    * Drops every view reference so the activity no longer holds its views after unbinding.
    */
   public void unBind(T target) {
     
     target.tv_version= null;
		 target.tv_qq= null;
		 target.tv_email= null;
		 target.tv_banquan= null;
		 target.rl_action_connect_qqkefu= null;
		 target.rl_action_email= null;
		 target.tv_weixin= null;
		 target.rl_action_connect_weixinkefu= null;
		 target.rl_action_zhuce= null;
		 target.rl_action_yinsi= null;
		 target.tv_desp= null;
	  }

   /**
    * Unchecked cast. Passing anything that is not an AboutActivity fails with ClassCastException
    * when the typed unBind is called.
    */
   public void unBind(Object target) {
      unBind((T) target);
   }
}
