/*
 * Renders ArticleModel items either as a vertical list or as a staggered grid, chosen by isGrid in
 * onLayout. onBind resets per-row state, shows the header block only on the first row, and picks a
 * type label and hit-count suffix from the item's kind. Taps on the picture or the row go to
 * actionClick, which gates VIP items, records stat events from the page type and the item's cid,
 * then opens the detail screen for that kind. onBind reads the flag and title fields each time it
 * runs, so the setters take effect on rows bound afterwards.
 */
package com.mimevan.excel.app.adapter.main;

import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.activity.main.ArticleDetailActivity;
import com.mimevan.excel.app.activity.main.LessonPlayerActivity;
import com.mimevan.excel.app.activity.main.ResourceActivity;
import com.mimevan.excel.app.activity.main.TaoDetailActivity;
import com.mimevan.excel.app.activity.main.VideoActivity;
import com.mimevan.excel.app.activity.main.VipActivity;
import com.mimevan.excel.app.activity.main.WeLessonActivity;
import com.mimevan.excel.manager.app.AppStatManager;
import com.mimevan.excel.model.response.ArticleModel;

import app.account.AuthManager;
import max.main.android.dialog.DialogHelper;
import max.main.AppContext;
import max.main.ViewElement;
import max.main.android.opt.RecyclerAdapter;

public class ArtcileListAdapter extends RecyclerAdapter<ArtcileListAdapter.ArtcileListViewHolder, ArticleModel> {
    boolean hideType;
    boolean hideHits;
    boolean hideTag;

    boolean isGrid;

    /**
     * actionClick compares type only with TypeHome and TypeCollect; the other constants record no
     * page event.
     */
    public static final int TypeCollect = 176;
    public static final int TypeFile = 178;

    public static final int TypeArticle = 179;

    public static final int TypeLesson = 177;

    public static final int TypeHome = 0;
    /**
     * Defaults to TypeHome, so unless setType is called every click also records the home
     * recommendation event.
     */
    int type = TypeHome;

    public ArtcileListAdapter(AppContext context) {
        super(context);
    }

    public void setGrid(boolean grid) {
        isGrid = grid;
    }

    public void setHideHits(boolean hideHits) {
        this.hideHits = hideHits;
    }

    public void setHideTag(boolean hideTag) {
        this.hideTag = hideTag;
    }

    public void setHideType(boolean hideType) {
        this.hideType = hideType;
    }

    /**
     * When null, the header keeps whatever title text the row already shows.
     */
    String mTitle;
    ViewElement.ClickListener clickMoreListener;
    public void setTitle(String title) {
        this.mTitle = title;
    }
    public void setOnClickMoreListener(ViewElement.ClickListener clickMoreListener) {
        this.clickMoreListener = clickMoreListener;
    }

    @Override
    public void onBind(ArtcileListViewHolder vh, int position, ArticleModel data) {
        // clear a "more" listener left over from a recycled header item
        vh.ll_all_lesson.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement ele) {

            }
        });

        // Reset to GONE on each bind so a recycled video row's play badge does not carry over;
        // only the video branch shows it again.
        if(vh.rl_video_play != null) {
            vh.rl_video_play.visible(View.GONE);
        }

        if(isGrid) {
            // two columns: scale the picture height to half the screen width
            int height = (int)(max.displaySize().getWidth() / 2.0f / data.getMore().getThumbnail_width() * data.getMore().getThumbnail_height());
            vh.rl_pic_box.height(height);
        }

        // The header appears only on row 0 and only when hideTag is false; every other row hides
        // it, which also clears a header left on a recycled row.
        if(position == 0  && !hideTag) {
            if(mTitle != null) {
                vh.title_text.text(mTitle);
            }
            vh.ll_all_lesson.click(new ViewElement.ClickListener() {
                @Override
                public void onClick(ViewElement ele) {
                    if(clickMoreListener != null) {
                        clickMoreListener.onClick(ele);
                    }
                }
            });
            vh.ll_header.visible(View.VISIBLE);
        }else {
            vh.ll_header.visible(View.GONE);
        }

        vh.tvTitle.text(data.getTitle());
        // An empty excerpt hides the description line instead of showing blank space.
        if(max.util().str().isEmpty(data.getExcerpt())) {
            vh.tvDescription.visible(View.GONE);
        }else {
            vh.tvDescription.visible(View.VISIBLE);
            vh.tvDescription.text(data.getExcerpt());
        }

        max.getActivity(AppBaseActivity.class).loadListImage(vh.ivPic, data.getImage());

        // Both click targets are reassigned on every bind, so each lambda captures the item
        // currently bound to this row.
        vh.sl_img_click_bg.click(v -> {
            actionClick(data);
        });

        vh.rlItem.click(v -> {
            actionClick(data);
        });

        // The default branch below overwrites this with the published time.
        vh.tvUpdateTime.text(data.getUpdateTime() + " 更新");

        if(hideType) {
            vh.tvType.visible(View.GONE);
        }else {
            vh.tvType.visible(View.VISIBLE);
        }

        if(hideHits) {
            vh.rl_click_box.visible(View.GONE);
        }else {
            vh.rl_click_box.visible(View.VISIBLE);
        }

        // The order of checks decides the label. For example, an item that is both a lesson and a
        // video is labelled as a course and gets no play badge.
        if(data.isLesson() || data.isWeLesson()) {
            vh.tvClick.text(data.getHitsStr() + "次学习");
            vh.tvType.text("课程");
        } else if(data.isFile()) {
            vh.tvClick.text(data.getHitsStr() + "次下载");
            vh.tvType.text("秘籍");
        }else if(data.isVideo()) {
            if(vh.rl_video_play != null) {
                vh.rl_video_play.visible(View.VISIBLE);
            }

            vh.tvClick.text(data.getHitsStr() + "次观看");
            vh.tvType.text("视频");
        } else if(data.isTao()) {
            vh.tvClick.text(data.getHitsStr() + "次浏览");
            vh.tvType.text("商品");
        } else if(data.isCreator()) {
            vh.tvClick.text(data.getHitsStr() + "次浏览");
            vh.tvType.text("作品");
        } else {
            // Any kind not matched above is treated as a guide article and shows its publish time
            // instead of its update time.
            vh.tvUpdateTime.text("发布于 " + data.getPublishedTime());
            vh.tvType.text("攻略");
            vh.tvClick.text(data.getHitsStr() + "次阅读");
        }

        vh.tvType.visible(hideType ? View.GONE : View.VISIBLE);
    }

    /**
     * A VIP item stops here if requireLogin returns false, in which case a toast is shown. It also
     * stops here if the user is logged in but not VIP, in which case a dialog offers VipActivity
     * and its dismiss button does nothing. Only non-VIP items or VIP users reach the stats and
     * navigation.
     */
    void actionClick(ArticleModel data) {
        if(data.isVip()) {
            if(!AuthManager.create(max).requireLogin()) {
                max.toast("必须是VIP才可以访问VIP专享资源哦！");
                return;
            }

            if(!AuthManager.create(max).getUser().isVip()) {
                max.confirm("提醒：", "必须是VIP才可以访问VIP专享资源哦！", "立刻解锁VIP", "再逛逛", new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick() {
                        VipActivity.open();
                    }
                }, new DialogHelper.DialogClickListener() {
                    @Override
                    public void onClick() {

                    }
                });

                return;
            }
        }


        if(type == TypeHome) {
            AppStatManager.create(max).recordEvent("16", "点击首页每日推荐攻略");
        }

        if(type == TypeCollect) {
            AppStatManager.create(max).recordEvent("401", "点击收藏页面内容");
        }

        // The cid checks are independent ifs, so a home click on cid 26 records both event 16 and
        // event 1001. The cids 26 and 18 to 25 map to events 1001 to 1009.
        if(data.getCid() == 26) {
            AppStatManager.create(max).recordEvent("1001", "点击首页基础教程攻略");
        }

        if(data.getCid() == 18) {
            AppStatManager.create(max).recordEvent("1002", "点击首页调色教程攻略");
        }

        if(data.getCid() == 19) {
            AppStatManager.create(max).recordEvent("1003", "点击首页文字特效攻略");
        }

        if(data.getCid() == 20) {
            AppStatManager.create(max).recordEvent("1004", "点击首页图片合成攻略");
        }

        if(data.getCid() == 21) {
            AppStatManager.create(max).recordEvent("1005", "点击首页手绘教程攻略");
        }

        if(data.getCid() == 22) {
            AppStatManager.create(max).recordEvent("1006", "点击首页抠图教程攻略");
        }

        if(data.getCid() == 23) {
            AppStatManager.create(max).recordEvent("1007", "点击首页磨皮教程攻略");
        }

        if(data.getCid() == 24) {
            AppStatManager.create(max).recordEvent("1008", "点击首页滤镜教程攻略");
        }

        if(data.getCid() == 25) {
            AppStatManager.create(max).recordEvent("1009", "点击首页签名教程攻略");
        }

        // This tests tao before video, while onBind tests video first, so an item flagged as both
        // is labelled as a video but opens TaoDetailActivity. Creator items and all unmatched
        // kinds open ArticleDetailActivity.
        if(data.isLesson()) {
            LessonPlayerActivity.open(data.getId());
        } else if(data.isFile()) {
            ResourceActivity.open(data.getId());
        } else if(data.isTao()) {
            TaoDetailActivity.open(data.getId());
        } else if(data.isVideo()) {
            VideoActivity.open(data.getId());
        } else if(data.isWeLesson()) {
            WeLessonActivity.open(data.getId());
        } else {
            ArticleDetailActivity.open(data.getId());
        }
    }

    @Override
    public int onLayout() {
        if(isGrid) {
            return R.layout.adapter_article_staggered_grid;
        }

        return R.layout.adapter_article_list;
    }

    /**
     * Any int is accepted; values other than the declared constants simply match no page event.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * The fields are package-private so that the generated MBinder in the same package can assign
     * them.
     */
    public static class ArtcileListViewHolder extends RecyclerAdapter.ViewHolder {
        Element ll_header;
        Element rl_click_box;
        Element ll_all_lesson;
        Element ll_main;
        Element rl_pic_box;
        Element tv_title;
        Element tvTitle;
        Element tvDescription;
        Element title_text;
        Element tvUpdateTime;
        Element iv_angle;
        Element rlItem;
        Element ivPic;
        Element tvClick;
        Element tvType;
        Element sl_img_click_bg;
        Element rl_video_play;

        public ArtcileListViewHolder(ViewElement itemView) {
            super(itemView);
        }
    }
}
