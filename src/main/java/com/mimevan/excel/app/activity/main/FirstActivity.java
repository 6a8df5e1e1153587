/*
 * Shows a full-screen banner image for the first home item and closes itself after a five-second
 * timer or a tap on the skip view. A tap on the image opens the item instead. open() loads the
 * home items asynchronously and starts the activity only when at least one exists, passing the
 * first BannerModel as the "model" extra that onInit reads back. Logged-in VIP users skip a banner
 * whose URL is "vip".
 */
package com.mimevan.excel.app.activity.main;

import android.content.Intent;
import android.view.View;

import com.mimevan.excel.R;
import app.account.AuthManager;
import app.account.SlideManager;
import com.mimevan.excel.manager.base.ApiResult;
import callback.ResultCallback;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import models.BannerModel;

import java.util.List;

import max.main.AppContext;
import max.main.util.AsyncTaskRunner;

public class FirstActivity extends AppBaseActivity {
    /**
     * Read from the "model" extra in onInit and dereferenced without a null check, so the activity
     * must be started through open() or with a non-null model extra.
     */
    BannerModel sliderModel;

    Element main;

    Element rl_box;

    Element pic;

    Element tv_tiaguo;

    /**
     * Auto-close delay in seconds, multiplied by 1000 for the delay call, so 5 gives a 5000 ms
     * timer.
     */
    int delaySeconds = 5;
    @Override
    protected int onLayout() {
        return R.layout.activity_first;
    }


    @Override
    protected void onInit() {
        // Shifts the box down by the status bar height so its content starts below the status bar.
        rl_box.marginTop(appContext.statusHeight());

        this.sliderModel = (BannerModel) getIntent().getSerializableExtra("model");
        // hasAuth is checked before getUser, so the user is only read when someone is logged in;
        // only a VIP user on a "vip" banner triggers finish().
        if(sliderModel.getUrl().equals("vip")) {
            if(AuthManager.create(appContext).hasAuth()) {
                if(AuthManager.create(appContext).getUser().isVip()) {
                    finish();
                }
            }
        }

        pic.loadImageFadeIn(sliderModel.getImage());
        pic.click((r)->{
            SlideManager.create(appContext).openItem(sliderModel);
        });
        tv_tiaguo.click((r)->{
            finish();
        });
        // The timer runs independently of the skip and image taps, so the activity closes after
        // the delay even if the user does nothing.
        appContext.util().async().delay(delaySeconds * 1000, new AsyncTaskRunner.DataLoadCallback() {
            @Override
            public void onFinish() {
                FirstActivity.this.finish();
            }
        });

        // The container is shown only after the image, click handlers and timer are set up.
        main.visible(View.VISIBLE);
    }

    public static void open(AppContext $main) {
        SlideManager.create($main).loadHomeItems(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // On failure, missing data or an empty list nothing is started, so no banner
                // screen appears.
                if(result.isSuccess() && result.hasData()) {
                    // Unchecked cast of the data to a raw List; its elements are treated as
                    // BannerModel and only the first one is used.
                    List<BannerModel> models = result.getDataAs(List.class);
                    if(models != null && models.size() > 0) {
                        BannerModel sliderModel = models.get(0);
                        Intent intent = new Intent($main.getContext(), FirstActivity.class);
                        intent.putExtra("model", sliderModel);
                        $main.util().log().debug(FirstActivity.class, "startActivity");
                        $main.startActivity(intent, 0);
                    }
                }
            }
        });
    }
}
