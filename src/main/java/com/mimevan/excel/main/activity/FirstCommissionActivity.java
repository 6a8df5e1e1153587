package com.mimevan.excel.main.activity;

import com.mimevan.excel.R;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.utils.ThreadUtils;

/**
 * Uses the same activity_first layout as FirstActivity but binds no main element, so nothing here
 * changes its visibility.
 */
public class FirstCommissionActivity extends BaseMainActivity {
    @MQBindElement(R.id.rl_box)
    ProElement rl_box;

    @MQBindElement(R.id.pic)
    ProElement pic;

    @MQBindElement(R.id.tv_tiaguo)
    ProElement tv_tiaguo;

    int delaySeconds = 5;
    @Override
    protected int onLayout() {
        return R.layout.activity_first;
    }


    @Override
    protected void onInit() {
        rl_box.marginTop($.statusHeight());

        // The image comes from the home config rather than from a slider.
        String commissionHomeImage = AppServices.of($).appConfig().homeConfig().getCommissionHomeImage();
        pic.loadImageFadeIn(commissionHomeImage);
        // Tapping the image opens CommissionActivity without closing this screen; the timer below
        // still closes it.
        pic.click((r)->{
            CommissionActivity.open($);
        });
        tv_tiaguo.click((r)->{
            finish();
        });
        // Closes after delaySeconds, 5 giving 5000 ms, unless skipped earlier.
        $.util().thread().delayed(delaySeconds * 1000, new ThreadUtils.MQThreadDelayedListener() {
            @Override
            public void onFinish() {
                FirstCommissionActivity.this.finish();
            }
        });
    }

    public static void open(MQManager $main) {
        $main.startActivity(FirstCommissionActivity.class, 0);
    }
}
