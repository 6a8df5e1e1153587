/*
 * Binds each BannerModel to a grid tile that shows its image and title, and on tap routes by the
 * model's url string. Three exact keywords open an article list in a fixed mode, after recording a
 * stat event. A url that splits into exactly two underscore-separated parts picks a list, player,
 * resource or detail screen by its first part and passes the second part as an id. Anything else
 * is handled as a web link. The click listener captures the model it was bound with, so a tap
 * always routes by that tile's current model.
 */
package com.mimevan.excel.app.adapter.main;

import com.mimevan.excel.R;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.app.AppStatManager;
import app.account.CustomerInfoManager;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.main.ArticleDetailActivity;
import com.mimevan.excel.app.activity.main.ArticleListActivity;
import com.mimevan.excel.app.activity.main.LessonPlayerActivity;
import com.mimevan.excel.app.activity.main.ResourceActivity;
import models.BannerModel;

import max.main.ViewElement;
import max.main.AppContext;
import max.main.android.opt.RecyclerAdapter;

/**
 * Home entrance grid. The url of each BannerModel decides where a tap leads: a bare keyword, a
 * "prefix_id" pair, or a web link.
 */
public class HomeEntranceAdapter extends RecyclerAdapter<HomeEntranceAdapter.HomeEntranceViewHolder, BannerModel> {

    public HomeEntranceAdapter(AppContext $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_home_entrance_item;
    }

    @Override
    public void onBind(HomeEntranceViewHolder holder, final int position, final BannerModel sliderModel) {
        holder.ivAction.loadImageFadeIn(sliderModel.getImage());
        holder.tvAction.text(sliderModel.getTitle());

        holder.llAction.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement target) {
                // The split runs before the keyword checks. For example "posts_14" gives
                // ["posts","14"], while "a_b_c" gives three parts and falls through to the link
                // branch.
                String urls[] = sliderModel.getUrl().split("_");

                // Exact keyword matches are tested first, so these three urls open list modes 2, 3
                // and 0 with no id or title.
                if (sliderModel.getUrl().equals("lessons")) {
                    AppStatManager.create(max).recordEvent("8", "点击首页课程");
                    ArticleListActivity.open(2);
                }else if (sliderModel.getUrl().equals("files")) {
                    AppStatManager.create(max).recordEvent("9", "点击首页秘籍");

                    ArticleListActivity.open(3);
                }else if (sliderModel.getUrl().equals("posts")) {
                    AppStatManager.create(max).recordEvent("10", "点击首页攻略");

                    ArticleListActivity.open(0);
                }else if (urls.length == 2) {
                    if (urls[0].equals("posts")) {
                        // Only the id "14" records an extra stat event, and its list still opens
                        // the same way as any other posts id.
                        if (urls[1].equals("14")) {
                            AppStatManager.create(max).recordEvent("28", "点击每日早盘");
                        }

                        // Plural prefixes open a filtered list titled with the banner title and
                        // the id as filter; "cate" uses mode -1.
                        ArticleListActivity.open(sliderModel.getTitle(), 0, urls[1]);
                    } else if (urls[0].equals("files")) {
                        ArticleListActivity.open(sliderModel.getTitle(), 3, urls[1]);
                    } else if (urls[0].equals("lessons")) {
                        ArticleListActivity.open(sliderModel.getTitle(), 2, urls[1]);
                    }  else if (urls[0].equals("cate")) {
                        ArticleListActivity.open(sliderModel.getTitle(), -1, urls[1]);
                    }  else if (urls[0].equals("lesson")) {
                        // Singular prefixes open one item directly by the id in the second part.
                        LessonPlayerActivity.open(urls[1]);
                    }else if (urls[0].equals("file")) {
                        ResourceActivity.open(urls[1]);
                    }  else if (urls[0].equals("post")) {
                        ArticleDetailActivity.open(urls[1]);
                    }
                } else {
                    // Urls without "http" are ignored. A url that starts with "B" loses the "B", has
                    // its tokens replaced and opens outside the app; any other opens in the app's browser.
                    if (sliderModel.getUrl().contains("http")) {
                        if (sliderModel.getUrl().indexOf("B") == 0) {
                            AppManager.create(max).openUrl(CustomerInfoManager.create(max).replaceTokens(sliderModel.getUrl().substring(1)));
                        } else {
                            AppManager.create(max).openInBrowser(sliderModel.getUrl());
                        }
                    }
                }
            }
        });
    }

    /**
     * llAction receives the tap, ivAction shows the image and tvAction the title.
     */
    static public class HomeEntranceViewHolder extends RecyclerAdapter.ViewHolder {
        Element llAction;
        Element ivAction;
        Element tvAction;

        public HomeEntranceViewHolder(ViewElement $) {
            super($);
        }
    }
}
