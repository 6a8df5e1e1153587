package com.mimevan.excel.main.activity;

import android.content.Intent;
import android.view.View;

import com.mimevan.excel.R;
import com.mimevan.excel.service.AppServices;
import com.mimevan.excel.service.result.ApiResult;
import com.mimevan.excel.service.result.callback.ResultCallback;
import com.mimevan.excel.main.ProElement;
import com.mimevan.excel.model.response.SliderModel;

import java.util.List;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;
import m.query.utils.ThreadUtils;

public class FirstActivity extends BaseMainActivity {
    SliderModel sliderModel;

    @MQBindElement(R.id.main)
    ProElement main;

    @MQBindElement(R.id.rl_box)
    ProElement rl_box;

    @MQBindElement(R.id.pic)
    ProElement pic;

    @MQBindElement(R.id.tv_tiaguo)
    ProElement tv_tiaguo;

    /**
     * Seconds before the screen closes itself; multiplied by 1000 at the delay call, so 5 gives
     * 5000 ms.
     */
    int delaySeconds = 5;
    @Override
    protected int onLayout() {
        return R.layout.activity_first;
    }


    @Override
    protected void onInit() {
        rl_box.marginTop($.statusHeight());

        // The "model" extra is put by open(); this screen expects it to be present and to have a
        // non-null url.
        this.sliderModel = (SliderModel) getIntent().getSerializableExtra("model");
        // Only a slider whose url is "vip" is skipped, and only when the user is logged in and
        // already VIP.
        if(sliderModel.getUrl().equals("vip")) {
            if(AppServices.of($).user().isLogin()) {
                if(AppServices.of($).user().userInfo().isVip()) {
                    finish();
                }
            }
        }

        pic.loadImageFadeIn(sliderModel.getImage());
        pic.click((r)->{
            AppServices.of($).sliderApi().handleSlider(sliderModel);
        });
        tv_tiaguo.click((r)->{
            finish();
        });
        // The screen closes after the delay even if the skip label is never tapped.
        $.util().thread().delayed(delaySeconds * 1000, new ThreadUtils.MQThreadDelayedListener() {
            @Override
            public void onFinish() {
                FirstActivity.this.finish();
            }
        });

        // The root element is made visible only after the image and handlers are set up.
        main.visible(View.VISIBLE);
    }

    /**
     * Only the first slider from the loaded list is shown; on a failed call, no data or an empty
     * list, nothing is opened.
     */
    public static void open(MQManager $main) {
        AppServices.of($main).sliderApi().loadSliders(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                if(result.isSuccess() && result.hasData()) {
                    List<SliderModel> models = result.getData(List.class);
                    if(models != null && models.size() > 0) {
                        SliderModel sliderModel = models.get(0);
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
