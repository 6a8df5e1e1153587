package com.mimevan.excel.main.adapter;

import com.mimevan.excel.R;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.activity.ArticleDetailActivity;
import com.mimevan.excel.main.activity.ArticleListActivity;
import com.mimevan.excel.main.activity.BaseActivity;
import com.mimevan.excel.main.activity.LessonPlayerActivity;
import com.mimevan.excel.main.activity.ResourceActivity;
import com.mimevan.excel.model.response.SliderModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * Home entrance grid. The url of each SliderModel decides where a tap leads: a bare keyword, a
 * "prefix_id" pair, or a web link.
 */
public class HomeEntranceAdapter extends MQRecyclerViewAdapter<HomeEntranceAdapter.HomeEntranceViewHolder, SliderModel> {

    public HomeEntranceAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_home_entrance_item;
    }

    @Override
    public void onBind(HomeEntranceViewHolder holder, final int position, final SliderModel sliderModel) {
        holder.ivAction.loadImageFadeIn(sliderModel.getImage());
        holder.tvAction.text(sliderModel.getTitle());

        holder.llAction.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement target) {
                // Splitting "posts_14" gives ["posts", "14"]. A url with no underscore gives a
                // one-element array, which is why the exact keywords are tested first.
                String urls[] = sliderModel.getUrl().split("_");

                // Bare keywords open a whole list with a fixed type: lessons gives 2, files gives
                // 3 and posts gives 0.
                if (sliderModel.getUrl().equals("lessons")) {
                    AppServices.instance($).statistics().onEvent("8", "点击首页课程");
                    ArticleListActivity.open($.getActivity(BaseActivity.class), 2);
                }else if (sliderModel.getUrl().equals("files")) {
                    AppServices.instance($).statistics().onEvent("9", "点击首页秘籍");

                    ArticleListActivity.open($.getActivity(BaseActivity.class), 3);
                }else if (sliderModel.getUrl().equals("posts")) {
                    AppServices.instance($).statistics().onEvent("10", "点击首页攻略");

                    ArticleListActivity.open($.getActivity(BaseActivity.class), 0);
                }else if (urls.length == 2) {
                    if (urls[0].equals("posts")) {
                        // Id 14 under posts logs an extra statistics event before the list opens.
                        if (urls[1].equals("14")) {
                            AppServices.instance($).statistics().onEvent("28", "点击每日早盘");
                        }

                        ArticleListActivity.open($.getActivity(BaseActivity.class), sliderModel.getTitle(), 0, urls[1]);
                    } else if (urls[0].equals("files")) {
                        ArticleListActivity.open($.getActivity(BaseActivity.class), sliderModel.getTitle(), 3, urls[1]);
                    } else if (urls[0].equals("lessons")) {
                        ArticleListActivity.open($.getActivity(BaseActivity.class), sliderModel.getTitle(), 2, urls[1]);
                    }  else if (urls[0].equals("cate")) {
                        // "cate" passes -1 as the list type, with urls[1] as the id.
                        ArticleListActivity.open($.getActivity(BaseActivity.class), sliderModel.getTitle(), -1, urls[1]);
                    }  else if (urls[0].equals("lesson")) {
                        LessonPlayerActivity.open($.getActivity(BaseActivity.class), urls[1]);
                    }else if (urls[0].equals("file")) {
                        ResourceActivity.open($.getActivity(BaseActivity.class), urls[1]);
                    }  else if (urls[0].equals("post")) {
                        ArticleDetailActivity.open($.getActivity(BaseActivity.class), urls[1]);
                    }
                } else {
                    // Urls without "http" are ignored. A url that starts with "B" goes through
                    // openPrefixedUrl, and any other goes through openUrl.
                    if (sliderModel.getUrl().contains("http")) {
                        if (sliderModel.getUrl().indexOf("B") == 0) {
                            AppServices.instance($).browser().openPrefixedUrl(sliderModel.getUrl());
                        } else {
                            AppServices.instance($).browser().openUrl(sliderModel.getUrl());
                        }
                    }
                }
            }
        });
    }

    static public class HomeEntranceViewHolder extends MQRecyclerViewAdapter.MQRecyclerViewHolder {
        @MQBindElement(R.id.ll_action)
        ProElement llAction;
        @MQBindElement(R.id.iv_action)
        ProElement ivAction;
        @MQBindElement(R.id.tv_action)
        ProElement tvAction;

        public HomeEntranceViewHolder(MQElement $) {
            super($);
        }
    }
}
