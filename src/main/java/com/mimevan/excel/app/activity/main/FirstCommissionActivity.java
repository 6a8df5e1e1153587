/*
 * Shows the commission home image taken from the app configuration, reusing the same layout as
 * FirstActivity. A tap on the image opens CommissionActivity, the skip view closes the screen, and
 * a timer closes it after five seconds. open() passes no extras because the image comes from the
 * config, not the intent.
 */
package com.mimevan.excel.app.activity.main;

import com.mimevan.excel.R;
import com.mimevan.excel.manager.app.AppManager;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;

import max.main.AppContext;
import max.main.util.AsyncTaskRunner;

public class FirstCommissionActivity extends AppBaseActivity {
    Element rl_box;

    Element pic;

    Element tv_tiaguo;

    /**
     * Seconds before auto-close; 5 becomes a 5000 ms delay.
     */
    int delaySeconds = 5;
    @Override
    protected int onLayout() {
        return R.layout.activity_first;
    }


    @Override
    protected void onInit() {
        rl_box.marginTop(appContext.statusHeight());

        String commissionHomeImage = AppManager.create(appContext).getConfig().getCommissionHomeImage();
        pic.loadImageFadeIn(commissionHomeImage);
        pic.click((r)->{
            CommissionActivity.open();
        });
        tv_tiaguo.click((r)->{
            finish();
        });
        appContext.util().async().delay(delaySeconds * 1000, new AsyncTaskRunner.DataLoadCallback() {
            @Override
            public void onFinish() {
                FirstCommissionActivity.this.finish();
            }
        });
    }

    public static void open(AppContext $main) {
        $main.startActivity(FirstCommissionActivity.class, 0);
    }
}
