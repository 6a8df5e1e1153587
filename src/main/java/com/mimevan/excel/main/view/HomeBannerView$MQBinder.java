/*
 * Sets and clears the slider and av_banner fields of a HomeBannerView. bind finds each by the id
 * in its @MQBindElement annotation and casts it to ProElement; unBind nulls both.
 */
package com.mimevan.excel.main.view;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class HomeBannerView$MQBinder<T extends HomeBannerView> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object viewCache, T target) {
        target.slider = (ProElement) source.findView($, viewCache, R.id.slider);
        target.av_banner = (ProElement) source.findView($, viewCache, R.id.av_banner);
    }

    @Override
    public void unBind(T target) {
        target.slider = null;
        target.av_banner = null;
    }

}
