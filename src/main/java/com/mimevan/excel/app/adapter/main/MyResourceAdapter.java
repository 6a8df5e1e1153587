/*
 * Binds downloaded-resource rows: each ResourceOrderModel supplies a title and, through its post,
 * a list image and a DownloadResourceModel whose state picks the status text.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.model.realm.DownloadResourceModel;
import com.mimevan.excel.model.response.ResourceOrderModel;

import max.main.ViewElement;
import max.main.AppContext;
import max.main.android.opt.RecyclerAdapter;

public class MyResourceAdapter extends RecyclerAdapter<MyResourceAdapter.MyResourceHolder, ResourceOrderModel> {
    public MyResourceAdapter(AppContext mq) {
        super(mq);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_my_resource;
    }

    public static class MyResourceHolder extends RecyclerAdapter.ViewHolder {
        Element tvTitle;
        Element tvStatus;
        Element ivPic;

        public MyResourceHolder(ViewElement element) {
            super(element);
        }
    }

    @Override
    public void onBind(MyResourceHolder holder, int position, ResourceOrderModel model) {
        holder.tvTitle.text(model.getTitle());
        max.getActivity(AppBaseActivity.class).loadListImage(holder.ivPic, model.getPost().getImage());

        // The download state is read on each bind, so the status text reflects it only as of the
        // last time this row was bound.
        DownloadResourceModel downloadResourceModel = model.getPost().getDownloadModel(false);

        // The checks run in the order downloading, then paused, then finished versus anything
        // else, so a model reporting several flags shows the first one that matches.
        if (downloadResourceModel.isDownloading()) {
            holder.tvStatus.text("秘籍下载中...");
        } else if (downloadResourceModel.isDownloadPause()) {
            holder.tvStatus.text("暂停下载");
        } else {
            holder.tvStatus.text(downloadResourceModel.isDownloadFinish() ? "秘籍已下载到手机" : "未下载");
        }
    }
}
