/*
 * Binds ArticleModel items into list or staggered-grid rows and sends taps to the matching screen
 * after a VIP check. Setters store display flags, a header title, a more-listener and a screen
 * type. onBind reads these on every bind to toggle the header, description, type and hit views,
 * size grid thumbnails, and record stat events on click. onLayout and the thumbnail sizing both
 * follow isGrid, and the holder's fields are filled from their @MQBindElement ids.
 */
package com.mimevan.excel.main.adapter;

import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.ArticleDetailActivity;
import com.mimevan.excel.main.activity.BaseActivity;
import com.mimevan.excel.main.activity.BaseMainActivity;
import com.mimevan.excel.main.activity.CoinChangeActivity;
import com.mimevan.excel.main.activity.LessonPlayerActivity;
import com.mimevan.excel.main.activity.ResourceActivity;
import com.mimevan.excel.main.activity.TaoDetailActivity;
import com.mimevan.excel.main.activity.VideoActivity;
import com.mimevan.excel.main.activity.WeLessonActivity;
import com.mimevan.excel.main.widget.AngleImageView;
import com.mimevan.excel.model.response.ArticleModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;
import m.query.module.alert.MQAlert;

public class ArtcileListAdapter extends MQRecyclerViewAdapter<ArtcileListAdapter.ArtcileListViewHolder, ArticleModel> {

    /**
     * The type value decides which stat event a row click records. onBind compares only TypeHome
     * and TypeCollect, and the constructor starts at TypeHome.
     */
    public static final int TypeHome = 0;

    public static final int TypeCollect = 176;
    public static final int TypeLesson = 177;
    public static final int TypeFile = 178;
    public static final int TypeArticle = 179;

    /**
     * Display flags read on every bind: hideTag suppresses the header on the first row, hideType
     * drives the type label's visibility, and hideHits hides the hit-count box. All default to
     * false.
     */
    boolean hideTag;
    boolean hideType;
    boolean hideHits;
    int type;

    /**
     * Header title and the listener for the header's all-lessons button, used only when position 0
     * shows the header. A null mTitle leaves title_text unchanged.
     */
    String mTitle;
    MQElement.MQOnClickListener clickMoreListener;

    /**
     * Chooses both the row layout returned by onLayout and whether onBind resizes the thumbnail
     * box.
     */
    boolean isGrid;

    public ArtcileListAdapter(MQManager $) {
        super($);

        type = TypeHome;
    }

    public void setGrid(boolean isGrid) {
        this.isGrid = isGrid;
    }

    @Override
    public void onBind(ArtcileListViewHolder holder, int position, ArticleModel articleModel) {
        // Resets the button's listener on every bind so a recycled holder that last showed the
        // header stops calling clickMoreListener. The header branch below replaces it again for
        // position 0.
        holder.ll_all_lesson.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {

            }
        });

        // The play overlay starts hidden on every bind, and only the video branch further down
        // shows it again.
        if(null != holder.rl_video_play) {
            holder.rl_video_play.visible(View.GONE);
        }

        if(isGrid) {
            if(null != holder.iv_angle) {
                holder.iv_angle.toView(AngleImageView.class).initRoundAngle($.px(4), $.px(4), 0, 0);
            }
            // half the screen width minus the side paddings and the column gap
            float imageWidth = $.displaySize().getWidth() / 2f - 14 - 14 - 8;

            // keep the thumbnail's aspect ratio
            int imageHeight = (int)(imageWidth / articleModel.getMore().getThumbnail_width() * articleModel.getMore().getThumbnail_height());

            // Example: a display 1080 wide gives 540 - 36 = 504 for the width, and a 300 by 400
            // thumbnail then gives 504 / 300 * 400 = 672, so the picture box is set 672 tall.
            holder.rl_pic_box.height(imageHeight);
        }


        // Only position 0 can show the header, and hideTag turns it off even there. Every other
        // row hides it explicitly so a recycled header does not reappear further down the list.
        if(position == 0 && !hideTag) {
            holder.llHeader.visible(View.VISIBLE);
            if(mTitle != null) {
                holder.title_text.text(mTitle);
            }
            holder.ll_all_lesson.click(new MQElement.MQOnClickListener() {
                @Override
                public void onClick(MQElement element) {
                    if(clickMoreListener != null) {
                        clickMoreListener.onClick(element);
                    }
                }
            });
        } else {
            holder.llHeader.visible(View.GONE);
        }

        holder.tvTitle.text(articleModel.getTitle());
        // A blank excerpt hides the description instead of showing an empty line. Both branches
        // set visibility because holders are reused.
        if($.util().str().isBlank(articleModel.getExcerpt())) {
            holder.tvDescription.visible(View.GONE);
        } else {
            holder.tvDescription.visible(View.VISIBLE);
            holder.tvDescription.text(articleModel.getExcerpt());
        }

        $.getActivity(BaseMainActivity.class).loadListImage(holder.ivPic, articleModel.getImage());

        // VIP items need a logged-in VIP user. A guest gets a toast and nothing opens. A non-VIP
        // user gets a confirm dialog whose first button opens CoinChangeActivity and whose second
        // does nothing. In both cases the click returns without logging or navigating.
        holder.rlItem.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if(articleModel.isVip()) {
                    if(! AppServices.get($).user().isLogin()) {
                        $.toast("必须是VIP才可以访问VIP专享资源哦！");
                        return;
                    }
                    if(!AppServices.get($).user().getUser().isVip()) {
                        $.confirm("提醒：", "必须是VIP才可以访问VIP专享资源哦！", "立刻解锁VIP", "再逛逛", new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {
                                CoinChangeActivity.open($.getActivity(BaseActivity.class));
                            }
                        }, new MQAlert.MQOnClickListener() {
                            @Override
                            public void onClick() {

                            }
                        });

                        return;
                    }
                }

                // Stat events are recorded before navigation, and the type event and the cid event
                // can both fire for one tap. For example, a home row with cid 18 records "16" and
                // then "1002".
                if(type == TypeHome) {
                    AppServices.get($).stat().event("16", "点击首页每日推荐攻略");
                }

                if(type == TypeCollect) {
                    AppServices.get($).stat().event("401", "点击收藏页面内容");
                }


                if(articleModel.getCid() == 26) {
                    AppServices.get($).stat().event("1001", "点击首页基础教程攻略");
                }
                if(articleModel.getCid() == 18) {
                    AppServices.get($).stat().event("1002", "点击首页调色教程攻略");
                }
                if(articleModel.getCid() == 19) {
                    AppServices.get($).stat().event("1003", "点击首页文字特效攻略");
                }
                if(articleModel.getCid() == 20) {
                    AppServices.get($).stat().event("1004", "点击首页图片合成攻略");
                }
                if(articleModel.getCid() == 21) {
                    AppServices.get($).stat().event("1005", "点击首页手绘教程攻略");
                }
                if(articleModel.getCid() == 22) {
                    AppServices.get($).stat().event("1006", "点击首页抠图教程攻略");
                }
                if(articleModel.getCid() == 23) {
                    AppServices.get($).stat().event("1007", "点击首页磨皮教程攻略");
                }
                if(articleModel.getCid() == 24) {
                    AppServices.get($).stat().event("1008", "点击首页滤镜教程攻略");
                }
                if(articleModel.getCid() == 25) {
                    AppServices.get($).stat().event("1009", "点击首页签名教程攻略");
                }


                // The screen is picked by the first matching kind in the order lesson, file, tao,
                // video, weLesson, and anything else opens the article detail. The video and
                // weLesson screens take the manager directly, while the others take the activity
                // obtained as BaseActivity.
                if(articleModel.isLesson()) {
                    LessonPlayerActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                } else if(articleModel.isFile()) {
                    ResourceActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                } else if(articleModel.isTao()) {
                    TaoDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                } else if (articleModel.isVideo()) {
                    VideoActivity.open($, articleModel.getId());
                } else if (articleModel.isWeLesson()) {
                    WeLessonActivity.open($, articleModel.getId());
                } else {
                    ArticleDetailActivity.open($.getActivity(BaseActivity.class), articleModel.getId());
                }

            }
        });

        // The update time is written first and is overwritten with the published time for rows
        // that fall through to the article branch below.
        holder.tvUpdateTime.text(articleModel.getUpdateTime() + " 更新");
        // hideType and hideHits are applied on every bind so a reused holder picks up the current
        // flags.
        if(hideType) {
            holder.tvType.visible(View.GONE);
        } else {
            holder.tvType.visible(View.VISIBLE);
        }

        if(hideHits) {
            holder.rl_click_box.visible(View.GONE);
        } else {
            holder.rl_click_box.visible(View.VISIBLE);
        }


        // The hit suffix and type label follow the same kind checks as the click handler, with
        // creator items added here. For example, a video with hits string "3" shows "3次观看" and its
        // play overlay.
        if(articleModel.isLesson() || articleModel.isWeLesson()) {
            holder.tvClick.text(articleModel.getHitsStr() + "次学习");
            holder.tvType.text("课程");
        } else {
            if(articleModel.isFile()) {
                holder.tvClick.text(articleModel.getHitsStr() + "次下载");
                holder.tvType.text("秘籍");
            } else {
                if(articleModel.isVideo()) {
                    if(null != holder.rl_video_play) {
                        holder.rl_video_play.visible(View.VISIBLE);
                    }
                    holder.tvClick.text(articleModel.getHitsStr() + "次观看");
                    holder.tvType.text("视频");
                } else if(articleModel.isTao()) {
                    holder.tvClick.text(articleModel.getHitsStr() + "次浏览");
                    holder.tvType.text("商品");
                } else if (articleModel.isCreator()) {
                    holder.tvClick.text(articleModel.getHitsStr() + "次浏览");
                    holder.tvType.text("作品");
                } else {
                    holder.tvUpdateTime.text("发布于 " + articleModel.getPublishedTime());
                    holder.tvType.text("攻略");
                    holder.tvClick.text(articleModel.getHitsStr() + "次阅读");
                }

            }
        }


        holder.tvType.visible(View.GONE);
    }

    @Override
    public int onLayout() {
        // isGrid selects between the staggered-grid row layout and the plain list row layout.
        if(isGrid) {
            return R.layout.adapter_article_staggered_grid;
        } else {
            return R.layout.adapter_article_list;
        }
    }


    public static class ArtcileListViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(R.id.iv_angle)
        ProElement iv_angle;
        @MQBindElement(R.id.ll_header)
        ProElement llHeader;
        @MQBindElement(R.id.ll_all_lesson)
        ProElement ll_all_lesson;

        @MQBindElement(R.id.rl_click_box)
        ProElement rl_click_box;

        @MQBindElement(R.id.rl_pic_box)
        ProElement rl_pic_box;

        @MQBindElement(R.id.tv_title)
        ProElement tv_title;

        @MQBindElement(R.id.tv_title)
        ProElement tvTitle;
        @MQBindElement(R.id.tv_description)
        ProElement tvDescription;

        @MQBindElement(R.id.title_text)
        ProElement title_text;
        @MQBindElement(R.id.tv_update_time)
        ProElement tvUpdateTime;
        @MQBindElement(R.id.rl_item)
        ProElement rlItem;
        @MQBindElement(R.id.iv_pic)
        ProElement ivPic;
        @MQBindElement(R.id.tv_click)
        ProElement tvClick;
        @MQBindElement(R.id.tv_type)
        ProElement tvType;

        @MQBindElement(R.id.rl_video_play)
        ProElement rl_video_play;


        public ArtcileListViewHolder(MQElement $) {
            super($);
        }
    }

    /**
     * These setters only store values, so rows already on screen keep their old look until they
     * are bound again.
     */
    public void setHideTag(boolean hideTag) {
        this.hideTag = hideTag;
    }

    public void setOnClickMoreListener(MQElement.MQOnClickListener listener) {
        this.clickMoreListener = listener;
    }
    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHideType(boolean hideType) {
        this.hideType = hideType;
    }

    public void setHideHits(boolean hideHits) {
        this.hideHits = hideHits;
    }
}
