/*
 * Plain RecyclerView adapter over a list of ArticleModel; each row shows title, excerpt and an
 * optional image, and a tap opens JiqiaoDetailActivity for that row's model. The list is kept by
 * reference: setDatas swaps it, addDatas and addSpots append to it. None of these call a notify
 * method, so callers must refresh the RecyclerView themselves. The type field is only stored and
 * returned for callers.
 */
package com.mimevan.excel.app.adapter.main;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevan.excel.R;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.main.JiqiaoDetailActivity;
import com.mimevan.excel.model.response.ArticleModel;

import java.util.List;

import max.main.AppContext;

public class JiqiaoAdapter extends RecyclerView.Adapter<JiqiaoAdapter.ViewHolder> {
    /**
     * Assigned directly from the caller, so appends here also change the caller's list.
     */
    private List<ArticleModel> spots;
    private LayoutInflater inflater;
    int type;
    Context mContext;

    public JiqiaoAdapter(Context context, List<ArticleModel> spots) {
        inflater = LayoutInflater.from(context);
        this.spots = spots;

        this.mContext = context;
    }

    /**
     * Does nothing when no list is set, while addSpots needs a list to exist.
     */
    public void addDatas(List<ArticleModel> spots) {
        if (this.spots != null)
            this.spots.addAll(spots);
    }

    public void addSpots(List<ArticleModel> spots) {
        this.spots.addAll(spots);
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return this.spots != null ? spots.size() : 0;
    }

    public ArticleModel getItemPosition(int pos) {
        // Returns null for a position past the end; with 3 items, pos 3 gives null.
        return (this.spots != null && this.spots.size() >= pos + 1) ? spots.get(pos) : null;
    }

    public int getType() {
        return type;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // A fresh AppContext around the stored context is built on every bind and used for element
        // helpers, the activity lookup and opening the detail screen.
        AppContext $ = new AppContext(mContext);

        try {
            final ArticleModel model = spots.get(i);

            viewHolder.tv_title.setText(model.getTitle());
            viewHolder.tv_desp.setText(model.getExcerpt());

            viewHolder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JiqiaoDetailActivity.open($, model);
                }
            });

            // Hidden first because recycled holders keep the previous row's visibility; it is
            // shown again only for a non-blank image url.
            $.element(viewHolder.iv_chuan).visible(View.GONE);
            if ($.util().str().isNotBlank(model.getImage())) {
                $.element(viewHolder.iv_chuan).visible(View.VISIBLE);
                $.getActivity(AppBaseActivity.class).loadListImage($.element(viewHolder.iv_chuan), model.getImage());
            } else {
                $.element(viewHolder.iv_chuan).visible(View.GONE);
            }

        } catch (Exception ex) {
            // Any failure during binding hides the image and logs the error; text set before the
            // failure stays.
            $.element(viewHolder.iv_chuan).visible(View.GONE);
            ex.printStackTrace();
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches it.
        return new ViewHolder(inflater.inflate(R.layout.adapter_jiqiao, viewGroup, false));
    }

    public void setDatas(List<ArticleModel> spots) {
        this.spots = spots;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_desp;
        ImageView iv_chuan;
        View action;

        /**
         * Each view is looked up once per holder and reused on every rebind.
         */
        ViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_desp = view.findViewById(R.id.tv_desp);
            iv_chuan = view.findViewById(R.id.iv_chuan);
            action = view.findViewById(R.id.action);
        }
    }
}
