/*
 * Binds the commission screen's views by resource ID. These are the picture and container shown to
 * users who are not agents, the agent info block with the avatar, nickname and the figure texts
 * filled from the commission info, and the five navigation rows. Each lookup searches under the
 * given target and writes onto the activity. unBind nulls all sixteen fields in the same order.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import max.main.AppContext;
import max.main.manager.BindManager;

public class CommissionActivity$MBinder<T extends CommissionActivity> implements BindManager.Binder<T> {

    /**
     * Views are looked up under target but assigned to source's fields, so the search root and the
     * receiving object are passed separately.
     */
    @Override
    public void bind(AppContext appContext, BindManager.Finder finder, Object target, T source) {
        source.pic = (Element) finder.find(appContext, target, R.id.pic);
        source.ll_info = (Element) finder.find(appContext, target, R.id.ll_info);
        source.sv_join = (Element) finder.find(appContext, target, R.id.sv_join);
        source.iv_avatar = (Element) finder.find(appContext, target, R.id.iv_avatar);
        source.tv_nickname = (Element) finder.find(appContext, target, R.id.tv_nickname);
        source.tv_agent_time = (Element) finder.find(appContext, target, R.id.tv_agent_time);
        source.tv_balance = (Element) finder.find(appContext, target, R.id.tv_balance);
        source.tv_tixian = (Element) finder.find(appContext, target, R.id.tv_tixian);
        source.tv_leiji = (Element) finder.find(appContext, target, R.id.tv_leiji);
        source.tv_dongjie = (Element) finder.find(appContext, target, R.id.tv_dongjie);
        source.tv_customers = (Element) finder.find(appContext, target, R.id.tv_customers);
        source.ll_commission_customer = (Element) finder.find(appContext, target, R.id.ll_commission_customer);
        source.ll_commission_log = (Element) finder.find(appContext, target, R.id.ll_commission_log);
        source.ll_commission_list = (Element) finder.find(appContext, target, R.id.ll_commission_list);
        source.ll_commission_ercode = (Element) finder.find(appContext, target, R.id.ll_commission_ercode);
        source.ll_commission_link = (Element) finder.find(appContext, target, R.id.ll_commission_link);

    }

    /**
     * After this the activity holds no references to these views, and any later use of one of
     * these Element fields would meet null.
     */
    public void unBind(T target) {
        target.pic = null;
        target.ll_info = null;
        target.sv_join = null;
        target.iv_avatar = null;
        target.tv_nickname = null;
        target.tv_agent_time = null;
        target.tv_balance = null;
        target.tv_tixian = null;
        target.tv_leiji = null;
        target.tv_dongjie = null;
        target.tv_customers = null;
        target.ll_commission_customer = null;
        target.ll_commission_log = null;
        target.ll_commission_list = null;
        target.ll_commission_ercode = null;
        target.ll_commission_link = null;

    }
}
