package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.BaseMainActivity;
import com.mimevan.excel.model.realm.DownloadResourceModel;
import com.mimevan.excel.model.response.ResourceOrderModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * Lists resources the user has obtained, with title, cover image and local download state.
 */
public class MyResourceAdapter extends MQRecyclerViewAdapter<MyResourceAdapter.MyResourceHolder, ResourceOrderModel> {
    public MyResourceAdapter(MQManager mq) {
        super(mq);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_my_resource;
    }

    public static class MyResourceHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.tv_status)
        ProElement tvStatus;
        @MQBindElement(R.id.iv_pic)
        ProElement ivPic;

        public MyResourceHolder(MQElement element) {
            super(element);
        }
    }

    @Override
    public void onBind(MyResourceHolder holder, int position, ResourceOrderModel model) {
        holder.tvTitle.text(model.getTitle());
        $.getActivity(BaseMainActivity.class).loadListImage(holder.ivPic, model.getPost().getImage());

        // The checks run in priority order. An active download is reported before a pause, and the
        // finished flag decides between "downloaded" and "not downloaded" only when neither
        // applies.
        DownloadResourceModel downloadResourceModel = model.getPost().getDownloadModel(false);

        if (downloadResourceModel.isDownloading()) {
            holder.tvStatus.text("秘籍下载中...");
        } else if (downloadResourceModel.isDownloadPause()) {
            holder.tvStatus.text("暂停下载");
        } else {
            holder.tvStatus.text(downloadResourceModel.isDownloadFinish() ? "秘籍已下载到手机" : "未下载");
        }
    }
}
