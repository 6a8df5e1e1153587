/*
 * Builds a filter header for a category list fragment. It has a row of category buttons loaded
 * under a parent id, plus a search entry and a VIP banner driven by remote config and the
 * signed-in user. create hands the header layout to the fragment and does its setup once the
 * fragment reports the inflated view. createWithView inflates the header into a given root right
 * away. Tapping a button resets every button to the normal style, marks the tapped one selected,
 * sets the fragment's category id and reloads it. The whole header stays hidden until categories
 * load successfully.
 */
package com.mimevan.excel.manager.main.ui;

import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.app.activity.main.SearchSpreadMubanActivity;
import com.mimevan.excel.app.activity.main.VipActivity;
import com.mimevan.excel.app.fragment.main.CategoryListFragment;
import com.mimevan.excel.app.view.main.AngleImageView;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.manager.base.BaseManager;
import com.mimevan.excel.model.prop.UserModel;

import java.util.List;

import model.AccountInfo;
import models.BannerModel;
import com.mimevan.excel.model.response.CategoryModel;

import max.main.AppContext;
import max.main.ViewElement;

import app.account.AuthManager;
import app.account.SlideManager;
import app.account.VideoViewRecorder;

import callback.ResultCallback;

public class MubanFilterPresenter extends BaseManager {
    /**
     * Source of the category list; loadCategories is the only call made on it here.
     */
    VideoViewRecorder mubanService;
    /**
     * Null until the header is inflated; updateVipAndSearchBanner returns early while it is null.
     */
    ViewElement filterView;
    CategoryListFragment categoryFragment;


    /**
     * Setup runs inside the listener because the header view exists only after the fragment
     * inflates the custom layout.
     */
    private MubanFilterPresenter(AppContext appContext, CategoryListFragment categoryFragment) {
        super(appContext);

        mubanService = VideoViewRecorder.create(appContext);
        this.categoryFragment = categoryFragment;
        categoryFragment.setCustomerHeaderLayout(R.layout.view_muban_filter);
        this.categoryFragment.setOnSetCustomerHeaderViewListener(new CategoryListFragment.OnSetCustomerHeaderViewListener() {
            @Override
            public void onSetCustomerHeaderView(View view) {
                // Hidden at first; loadTemplates shows it only after a successful category load.
                filterView = MubanFilterPresenter.this.appContext.element(view).visible(View.GONE);

                updateVipAndSearchBanner();

                ViewElement llCateBox = MubanFilterPresenter.this.appContext.element(view.findViewById(R.id.ll_cate_box));
                loadTemplates(llCateBox, "162");
            }
        });
    }

    /**
     * Eager variant: the header is inflated and attached to rootView at once, then filled in the
     * same way as in the listener path.
     */
    private MubanFilterPresenter(AppContext appContext, CategoryListFragment categoryFragment, View rootView) {
        super(appContext);

        mubanService = VideoViewRecorder.create(appContext);
        this.categoryFragment = categoryFragment;
        filterView = this.appContext.layoutInflateResId(R.layout.view_muban_filter, this.appContext.element(rootView), true);

        filterView.visible(View.GONE);

        updateVipAndSearchBanner();
        loadTemplates(filterView.find(R.id.ll_cate_box),"162");

    }

    public static MubanFilterPresenter create(AppContext appContext, CategoryListFragment categoryFragment) {
        return new MubanFilterPresenter(appContext, categoryFragment);
    }

    public static MubanFilterPresenter createWithView(AppContext appContext, CategoryListFragment categoryFragment, ViewElement rootView) {
        return new MubanFilterPresenter(appContext, categoryFragment, rootView.toView());
    }

    /**
     * Pairs with applySelectedStyle; each tap applies this to every button before marking one
     * selected.
     */
    void applyNormalStyle(ViewElement tvName) {
        tvName.background(R.drawable.shape_muban_filter);

        tvName.textColor(appContext.util().color().parse("#2d2d2d"));
    }

    void applySelectedStyle(ViewElement tvName) {
        tvName.textColor(appContext.util().color().parse("#fff"));
        tvName.background(R.drawable.shape_muban_filter_select);
    }

    /**
     * The list is rebuilt only when isPersist holds. If it holds but isSuccess does not, just the
     * "all" item is added and the header stays hidden.
     */
    void loadTemplates(ViewElement llCatelist, String parent) {
        mubanService.loadCategories(parent, new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                if (apiResult.isPersist()) {
                    // Clearing first keeps repeated loads from stacking duplicate buttons.
                    llCatelist.removeAllChild();

                    // The leading item stands for the parent itself. Its tag is the parent string,
                    // so parent must be numeric or Integer.parseInt throws NumberFormatException
                    // on tap.
                    ViewElement itemCateAll = appContext.layoutInflateResId(R.layout.view_muban_filter_item, llCatelist, false);
                    itemCateAll.tag(parent);
                    itemCateAll.find(R.id.tv_type).click(v -> {
                        if (categoryFragment != null) {
                            final String tag = (String) itemCateAll.tag();
                            int categoryId = Integer.parseInt(tag);

                            // Tapping the category that is already active does nothing, which
                            // avoids a needless reload.
                            if (categoryFragment.getCategoryId() != categoryId) {
                                int childCount = llCatelist.childCount();

                                // Resets every child, including the leading item, so only one
                                // button looks selected afterward.
                                for (int i = 0; i < childCount; i ++) {
                                    applyNormalStyle(llCatelist.childAt(i).find(R.id.tv_type));
                                }

                                categoryFragment.setCategoryId(categoryId);
                                categoryFragment.load(true, true, false);

                                applySelectedStyle(v);
                            }

                        }
                    });

                    llCatelist.add(itemCateAll);

                    if (apiResult.isSuccess()) {
                        // The data comes back as a raw List, and each element is cast to
                        // CategoryModel by the loop.
                        List<CategoryModel> categoryList = apiResult.getDataAs(List.class);
                        for (CategoryModel category : categoryList) {
                            ViewElement item = appContext.layoutInflateResId(R.layout.view_muban_filter_item);
                            item.find(R.id.tv_type).text(category.getName());
                            // The tag holds the whole CategoryModel so the click handler can read
                            // its id from v.tag().
                            item.find(R.id.tv_type).tag(category);

                            // New category buttons start in the normal style. The leading item's
                            // first look comes from its layout.
                            applyNormalStyle(item.find(R.id.tv_type));

                            item.find(R.id.tv_type).click(v -> {
                                if (categoryFragment != null) {
                                    CategoryModel category2 = (CategoryModel) v.tag();
                                    int categoryId = category2.getId();

                                    if (categoryFragment.getCategoryId() != categoryId) {
                                        int childCount = llCatelist.childCount();

                                        for (int i = 0; i < childCount; i ++) {
                                            applyNormalStyle(llCatelist.childAt(i).find(R.id.tv_type));
                                        }
                                        applySelectedStyle(v);
                                        categoryFragment.setCategoryId(categoryId);
                                        categoryFragment.load(true, true, false);
                                    }

                                }
                            });

                            llCatelist.add(item);
                        }

                        // The header becomes visible only here, after the category buttons are in
                        // place.
                        if (filterView != null) {
                            filterView.visible(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * The search entry and the VIP banner box are hidden first, and each is shown later from its
     * own async callback. Nothing happens while filterView is null.
     */
    public void updateVipAndSearchBanner() {
        if (filterView == null) {
            return;
        }

        ViewElement slMubanImgBox = filterView.find(R.id.sl_muban_img_box);

        slMubanImgBox.visible(View.GONE);

        ViewElement rlSearchTemp = filterView.find(R.id.rl_search_temp);
        ViewElement slSearchTemp = filterView.find(R.id.sl_search_temp);
        ViewElement ivMubanVip = filterView.find(R.id.iv_muban_vip);
        ViewElement slImgClickBg = filterView.find(R.id.sl_img_click_bg);
        ViewElement ivAngle = filterView.find(R.id.iv_angle);
        slSearchTemp.visible(View.GONE);

        // The search click handler is attached only when the config enables search, so a hidden
        // entry has no handler.
        AppManager.create(appContext).fetchConfig(new ResultCallback() {
            @Override
            public void onResult(ApiResult apiResult) {
                if (apiResult.isSuccess()) {

                    AccountInfo accountInfo = apiResult.getDataAs(AccountInfo.class);
                    if (accountInfo.isShowSearch()) {
                        slSearchTemp.visible(View.VISIBLE);
                        rlSearchTemp.click(v -> {
                            SearchSpreadMubanActivity.open();
                        });
                    }
                }
            }
        });

        // The same appContext.px(4) radius is applied to all four corners.
        ivAngle.toView(AngleImageView.class).initRoundAngle(appContext.px(4), appContext.px(4),  appContext.px(4), appContext.px(4));

        UserModel userModel = AuthManager.create(appContext).getUser();
        // A missing user is treated as non-VIP and gets the banner lookup.
        if (userModel == null || !userModel.isVip()) {
            SlideManager.create(appContext).loadItemByTitle("muban_vip", new ResultCallback() {
                @Override
                public void onResult(ApiResult apiResult) {
                    if (apiResult.isSuccess()) {
                        BannerModel bannerModel = apiResult.getDataAs(BannerModel.class);
                        // With no banner the box stays hidden and no click handler is set.
                        if (bannerModel != null) {
                            ivMubanVip.loadImage(bannerModel.getImage());

                            slMubanImgBox.visible(View.VISIBLE);

                            slImgClickBg.click(v -> {
                                VipActivity.open();
                            });
                        }
                    }
                }
            });
        }
    }
}
