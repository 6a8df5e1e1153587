/*
 * Paged article list screen whose content and title depend on the intent extras type, cate and
 * title. onInit sets up a linear RecyclerView and a refresh manager with custom header and footer
 * views. It then tunes the adapter by type and starts the first load. load turns the intent values
 * into the category and type sent to the article manager, together with the refresh manager's
 * current page and page size, and passes the result back to the refresh manager.
 */
package com.mimevan.excel.main.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.mimevan.excel.R;
import com.mimevan.excel.manager.AppServices;
import com.mimevan.excel.manager.content.impl.ArticleManager;
import com.mimevan.excel.manager.result.ApiResult;
import com.mimevan.excel.manager.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.main.adapter.ArtcileListAdapter;
import com.mimevan.excel.main.widget.JPFooterView;
import com.mimevan.excel.main.widget.JPHeaderView;
import com.mimevan.excel.model.response.ArticleModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.manager.MQRefreshManager;
import m.query.widget.refresh.MQRefreshLayout;

public class ArticleListActivity extends BaseMainActivity {

    @MQBindElement(R.id.rl_list)
    ProElement rl_list;

    @MQBindElement(R.id.rv_list)
    ProElement rvList;

    ArticleManager articleManager;

    MQRefreshManager<ArtcileListAdapter> refreshManager;

    /**
     * Page size handed to the refresh manager, which then reports it back through getPageSize when
     * loading.
     */
    int pagesize = 10;

    /**
     * Opens the list with only a type, so the category falls back to the default in load and the
     * nav title comes from the type.
     */
    public static void open(BaseActivity $, int type) {
        Intent intent = new Intent($, ArticleListActivity.class);
        intent.putExtra("type", type);
        $.startActivityAnimate(intent);
    }

    public static void open(BaseActivity $, String title, int type, String cate) {
        Intent intent = new Intent($, ArticleListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("cate", cate);
        intent.putExtra("title", title);
        $.startActivityAnimate(intent);
    }

    public String getCate() {
        return getIntent().getStringExtra("cate");
    }

    public String getNavTitle() {
        return getIntent().getStringExtra("title");
    }

    /**
     * Defaults to 0 when the extra is missing.
     */
    public int getType() {
        return getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void onInit() {
        articleManager = AppServices.from($).articleManager();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.toRecycleView().setLayoutManager(linearLayoutManager);

        refreshManager = $.createRefreshManager(ArtcileListAdapter.class, rvList, pagesize, new MQRefreshManager.MQRefreshListener() {
            @Override
            public void onLoadMore(MQRefreshManager refresh) {
                // Load more appends the next page without the loading dialog; pull-to-refresh
                // reloads from the start.
                load(false, false);
            }

            @Override
            public void onRefresh(MQRefreshManager refresh) {
                load(false, true);
            }
        }, new JPFooterView($.getContext()));

        rl_list.toView(MQRefreshLayout.class).setCustomHeaderView(new JPHeaderView($.getContext()));

        // By default the adapter hides both tags and type labels. Only type -1 turns the type
        // labels back on.
        refreshManager.getAdapter().setHideTag(true);
        refreshManager.getAdapter().setHideType(true);

        // Types 0, 2, 3 and 100 map to adapter types 179, 177, 178 and 178 and to their own nav
        // titles. Any other type keeps the adapter's own setting and sets no title here.
        if (getType() == 0) {
            refreshManager.getAdapter().setType(179);
            showNavBar("攻略", true);
        }

        if (getType() == 2) {
            refreshManager.getAdapter().setType(177);
            showNavBar("课程", true);

        }

        if (getType() == 3) {
            refreshManager.getAdapter().setType(178);
            showNavBar("秘籍", true);
        }

        if (getType() == 100) {
            refreshManager.getAdapter().setType(178);
            showNavBar("每日早盘", true);
        }

        if (getType() == -1) {
            refreshManager.getAdapter().setHideType(false);
        }

        // A non-blank title extra replaces any title chosen from the type above.
        if ($.util().str().isNotBlank(getNavTitle())) {
            showNavBar(getNavTitle(), true);
        }

        load(true, true);
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_article_list;
    }

    /**
     * The dialog opens only when load is true, but it is closed whenever refresh is true. The
     * first call passes true for both.
     */
    void load(final boolean load, final boolean refresh) {
        if (load) {
            $.openLoading();
        }
        int type = getType();
        // Category 13 is used unless the intent gives a non-blank cate. Type 100 overrides both:
        // it sends category 14 with type 0. Example: type 100 with cate 20 requests category 14,
        // type 0.
        String cate = "13";
        if ($.util().str().isNotBlank(getCate())) {
            cate = getCate();
        }
        if (type == 100) {
            cate = "14";
            type = 0;
        }
        articleManager.loadList(cate, type + "", refreshManager.getPage(), refreshManager.getPageSize(), new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if (refresh) {
                    $.closeLoading();
                }
                // On success the refresh manager gets the list with the refresh flag, which
                // separates a reload from an appended page. On failure it is told which of the two
                // failed.
                if (result.isSuccess()) {
                    List<ArticleModel> list = result.getData(List.class);
                    refreshManager.loadData(refresh, list);

                } else {
                    refreshManager.error(refresh);
                }
            }
        });
    }

}
