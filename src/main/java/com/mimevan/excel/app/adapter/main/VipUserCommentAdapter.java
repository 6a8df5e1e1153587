/*
 * Fills each row of a members' comment list with an avatar, nickname, text and a row of coloured
 * tag chips, then sets the card's bottom margin by the row's position. The generated binder fills
 * the holder's Element fields, and onBind reads them for every row shown. The card is the holder's
 * click target.
 */
package com.mimevan.excel.app.adapter.main;

import android.view.View;

import com.lihang.ShadowLayout;
import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;

import com.mimevan.excel.model.response.VipCommentModel;

import max.main.AppContext;
import max.main.ViewElement;
import max.main.android.opt.RecyclerAdapter;

public class VipUserCommentAdapter extends RecyclerAdapter<VipUserCommentAdapter.VipUserCommentViewHolder, VipCommentModel> {

    public VipUserCommentAdapter(AppContext max) {
        super(max);
    }
    @Override
    public int onLayout() {
        return R.layout.adapter_vip_user_comment;
    }

    @Override
    public void onBind(VipUserCommentViewHolder viewHolder, int position, VipCommentModel vipUserComment) {

        // Row views are reused by the recycler, so every field is set on each bind. Otherwise a
        // row would keep data from a different comment.
        viewHolder.iv_avatar.loadImage(vipUserComment.getAvatar());
        viewHolder.tv_nickname.text(vipUserComment.getNickname());
        viewHolder.iv_text.text(vipUserComment.getContent());
        // Clearing the old chips and hiding the container undoes whatever a recycled row showed
        // before. Tags that are null or empty leave the container hidden.
        viewHolder.wl_tags.removeAllChild();
        viewHolder.wl_tags.visible(View.GONE);
        String tags = vipUserComment.getTags();
        if(max.util().str().isNotEmpty(tags)) {
            // The tags are comma-separated codes: "1,3" becomes two chips, one orange and one
            // blue. Each piece is compared exactly, so " 3" with a space, or any code outside 1–6,
            // adds a chip that keeps the tag layout's default look and text.
            for (String noTag : tags.split(",")) {
                ViewElement element = max.layoutInflateResId(R.layout.view_vip_user_comment_tag);

                ViewElement slBox = element.find(R.id.sl_box);
                ViewElement tvName = element.find(R.id.tv_name);

                if(noTag.equals("1")) {
                    slBox.toView(ShadowLayout.class)
                            .setLayoutBackground(max.util().color().parse("#d27d15"));
                    tvName.text("识别表格");
                }

                if(noTag.equals("2")) {
                    slBox.toView(ShadowLayout.class)
                            .setLayoutBackground(max.util().color().parse("#1dca8b"));
                    tvName.text("编辑表格");
                }

                if(noTag.equals("3")) {
                    slBox.toView(ShadowLayout.class)
                            .setLayoutBackground(max.util().color().parse("#0c70c7"));
                    tvName.text("学习课程");
                }

                if(noTag.equals("4")) {
                    slBox.toView(ShadowLayout.class)
                            .setLayoutBackground(max.util().color().parse("#dd408a"));
                    tvName.text("表格模板");
                }

                if(noTag.equals("5")) {
                    slBox.toView(ShadowLayout.class)
                            .setLayoutBackground(max.util().color().parse("#ffe013"));
                    tvName.text("打印表格");
                }

                if(noTag.equals("6")) {
                    slBox.toView(ShadowLayout.class)
                            .setLayoutBackground(max.util().color().parse("#1149e9"));
                    tvName.text("资源下载");
                }

                viewHolder.wl_tags.add(element);
            }
            viewHolder.wl_tags.visible(View.VISIBLE);
        }

        // Only the last row gets no bottom margin. With 5 items, position 4 gets 0 and positions
        // 0–3 get the common_space gap.
        if(position+1 == getDataSize()) {
            viewHolder.sl_main.marginBottom(0);
        } else {
            viewHolder.sl_main.marginBottom(max.dimenResId(R.dimen.common_space));
        }

    }

    public static class VipUserCommentViewHolder extends RecyclerAdapter.ViewHolder {

        Element wl_tags;
        Element sl_main;

        Element iv_avatar;

        Element tv_nickname;

        Element iv_text;

        public VipUserCommentViewHolder(ViewElement viewHolder) {
            super(viewHolder);
        }

        /**
         * The whole shadow card is the click target, so sl_main must already be bound when clicks
         * are wired up.
         */
        @Override
        protected View getClickView() {
            return sl_main.toView();
        }

    }

}
