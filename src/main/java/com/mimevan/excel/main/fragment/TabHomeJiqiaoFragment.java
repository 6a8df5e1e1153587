/*
 * Shows tip articles as a swipeable card stack with share and collect buttons. onInit attaches a
 * CardStackLayoutManager to cv_main, opens the activity's loading view and calls initCard. The
 * initCard callback closes that view and either creates the JiqiaoAdapter or appends another page
 * to it. Swiping a card resets the collect icon and, when exactly three cards remain after the
 * manager's e() position, calls initCard again to fetch more. Share and collect act on the adapter
 * item at that same position and do nothing until the first load has created the adapter.
 */
package com.mimevan.excel.main.fragment;

import com.mimevan.excel.R;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.service.api.ApiResult;
import com.mimevan.excel.service.api.callback.ResultCallback;
import com.mimevan.excel.service.user.manager.CollectionManager;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.adapter.JiqiaoAdapter;
import com.mimevan.excel.model.response.ArticleModel;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.StackFrom;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class TabHomeJiqiaoFragment extends BaseTabFragment {

    // 模块：
    // 服务注入
    // 绑定组件
    // 绑定事件
    @Override
    public void onInit(MQElement element) {
        collectionManager = AppServices.instance($).collectionManager();

        initNav();

        // The layout manager is built first, so cv_main already has it when the load callback sets
        // the adapter, and the click handlers find manager non-null.
        initCardLayoutManager();
        // The loading view opened here is closed at the top of the initCard callback, whether the
        // request succeeds or not; later page loads call close again without reopening it.
        getBaseActivity().openLoading();
        initCard();

        iv_share.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if (zuoWenAdapter != null && manager != null) {
                    ArticleModel jiqiao = zuoWenAdapter.getItemPosition(manager.e());
                    if (jiqiao != null) {
                        AppServices.instance($).shareManager().shareArticle(jiqiao, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult r) {
                            }
                        });
                    }
                }
            }
        });

        iv_collection.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement element) {
                if (zuoWenAdapter != null && manager != null) {
                    final ArticleModel jiqiao = zuoWenAdapter.getItemPosition(manager.e());
                    if (jiqiao != null) {
                        // The event is logged before the request, so it is counted even when
                        // adding the collection fails.
                        AppServices.instance($).statisticsManager().logEvent("301", "点击攻略页面收藏");

                        collectionManager.addCollection(jiqiao, new ResultCallback() {
                            @Override
                            public void onResult(ApiResult r) {
                                // Only a successful result marks the article collected, swaps the
                                // icon and shows the toast; a failed one changes nothing on
                                // screen.
                                if (r.isSuccess()) {
                                    jiqiao.setCollected(true);
                                    iv_collection.image(R.mipmap.icon_jiqiao_collection_yes);
                                    $.toast("技巧收藏成功");
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Null until the first successful load; initCard creates it once and afterwards only appends
     * to it.
     */
    JiqiaoAdapter zuoWenAdapter;

    // 卡片查询
    private void initCard() {
        AppServices.instance($).articleManager().loadArticles("157", new ResultCallback() {
            @Override
            public void onResult(ApiResult r) {
                $.closeLoading();
                if (r.isSuccess()) {
                    // The data is read as a raw List and handed to the adapter as ArticleModel
                    // items.
                    List<ArticleModel> zuoWenArticleList = r.getData(List.class);
                    if (zuoWenAdapter == null) {
                        zuoWenAdapter = new JiqiaoAdapter($.getContext(), zuoWenArticleList);
                        cv_main.toView(CardStackView.class).setAdapter(zuoWenAdapter);
                    } else {
                        // Later results are appended after the existing items rather than
                        // replacing them, and notifyDataSetChanged redraws the whole stack.
                        zuoWenAdapter.addDatas(zuoWenArticleList);

                        // 刷新数据
                        zuoWenAdapter.notifyDataSetChanged();
                        $.util().log().debug(TabHomeJiqiaoFragment.class, "addDatas");
                    }

                    // 布局
                    rl_jiqiao_box.visible($.VISIBLE);
                }
            }
        });
    }


    private CardStackLayoutManager manager;

    // 布局设计
    private void initCardLayoutManager() {
        manager = new CardStackLayoutManager(getContext(), new CardStackListener() {
            @Override
            public void onCardDragging(Direction direction, float ratio) {

            }

            @Override
            public void onCardSwiped(Direction direction) {
                // Every swipe resets the collect icon to the uncollected image, without reading
                // the collected flag of the next article.
                iv_collection.image(R.mipmap.icon_jiqiao_collection);
                // Worked example: with 20 items the test is 20 - (e() + 1) == 3, so initCard runs
                // when e() returns 16; once a page of 20 more is appended the count is 40 and the
                // next trigger is at 36. Because the test is an equality, a value that passes 16
                // without landing on it loads nothing.
                if (zuoWenAdapter != null && zuoWenAdapter.getItemCount() - (manager.e() + 1) == 3) {
                    // 加载更多
                    $.util().log().debug(TabHomeJiqiaoFragment.class, "initCard ");
                    initCard();
                }
            }

            @Override
            public void onCardRewound() {

            }

            @Override
            public void onCardCanceled() {

            }

        });

        manager.r(3);

        manager.q(6f);

        manager.n(0.95f);

        manager.p(0.3f);

        manager.m(0f);

        manager.setStackFrom(StackFrom.Bottom);

        manager.setDirections(Direction.g);

        manager.j(true);

        manager.k(true);

        cv_main.toView(CardStackView.class).setLayoutManager(manager);
    }

    /**
     * Unlike the other home tabs, this one hides the nav bar shadow; the title comes from the
     * xiaojiqiao string resource, and onUserVisible reapplies all of it each time the tab is
     * shown.
     */
    void initNav() {
        getBaseActivity().showNavBar($.stringResId(R.string.xiaojiqiao), false);
        getBaseActivity().getNavBar().hideShadow();
        getBaseActivity().getNavBar().setRightIcon(0);
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_tab_jiqiao;
    }

    // 声明需要绑定的组件
    @MQBindElement(R.id.cv_main)
    ProElement cv_main;

    @MQBindElement(R.id.iv_share)
    ProElement iv_share;

    @MQBindElement(R.id.iv_collection)
    ProElement iv_collection;

    @MQBindElement(R.id.rl_jiqiao_box)
    ProElement rl_jiqiao_box;

    /**
     * Taken from AppServices in onInit and used only by the collect button.
     */
    CollectionManager collectionManager;

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        initNav();
    }
}
