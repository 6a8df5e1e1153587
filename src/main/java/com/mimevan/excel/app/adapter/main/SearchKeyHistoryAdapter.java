/*
 * Binds a list of search-key history records to rows. Each row shows the record's key in tv_key,
 * and the whole sl_key element is the row's click target.
 */
package com.mimevan.excel.app.adapter.main;

import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.model.realm.SearchKeyHistoryModel;

import max.main.AppContext;
import max.main.ViewElement;
import max.main.android.opt.RecyclerAdapter;

public class SearchKeyHistoryAdapter extends RecyclerAdapter<SearchKeyHistoryAdapter.SearchKeyHistoryViewHolder, SearchKeyHistoryModel> {
    public SearchKeyHistoryAdapter(AppContext max) {
        super(max);
    }

    @Override
    public void onBind(SearchKeyHistoryViewHolder holder, int position, SearchKeyHistoryModel data) {
        // Only the key text is written, and no other field of the record is shown.
        holder.tv_key.text(data.getKey());
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_search_key_history;
    }

    public static class SearchKeyHistoryViewHolder extends ViewHolder {
        Element sl_key, tv_key;

        public SearchKeyHistoryViewHolder(ViewElement $) {
            super($);
        }

        @Override
        protected View getClickView() {
            // Relies on sl_key having been set by the binder's bind step, and after unBind it is
            // null.
            return sl_key.toView();
        }
    }
}
