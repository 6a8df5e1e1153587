package com.mimevan.excel.app.adapter.main;

import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import com.mimevan.excel.model.response.HotKeyModel;
import max.main.AppContext;
import max.main.ViewElement;
import max.main.android.opt.RecyclerAdapter;

/**
 * Lists the hot search keys of the template search, one row per key, in the same row as the
 * saved search keys.
 */
public class SearchHotKeyAdapter extends RecyclerAdapter<SearchHotKeyAdapter.SearchHotKeyViewHolder, HotKeyModel> {
    public SearchHotKeyAdapter(AppContext max) {
        super(max);
    }

    @Override
    public void onBind(SearchHotKeyViewHolder holder, int position, HotKeyModel data) {
        holder.tv_key.text(data.getName());
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_search_key_history;
    }

    public static class SearchHotKeyViewHolder extends ViewHolder {
        Element sl_key, tv_key;

        public SearchHotKeyViewHolder(ViewElement $) {
            super($);
        }

        @Override
        protected View getClickView() {
            return sl_key.toView();
        }
    }
}
