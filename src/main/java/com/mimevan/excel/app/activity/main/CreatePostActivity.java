/*
 * Lets the user write a post, attach images and choose whether it is public, then uploads each
 * image and publishes the post with the returned image URLs. The nav bar's right button drives the
 * flow: it shows a loading overlay and starts one upload per image. Each successful upload
 * callback stores a URL and advances a shared progress counter, and the last one calls
 * uploadCreator to publish. The upload_images and progress fields carry state between these
 * callbacks and across retries.
 */
package com.mimevan.excel.app.activity.main;

import android.graphics.Bitmap;
import android.net.Uri;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.widget.ProgressBar;

import com.mimevan.excel.R;
import com.mimevan.excel.manager.app.ImageManager;
import com.mimevan.excel.service.api.ArticleService;
import com.mimevan.excel.manager.base.ApiResult;
import com.mimevan.excel.app.Element;
import com.mimevan.excel.app.activity.base.AppBaseActivity;
import com.mimevan.excel.app.adapter.main.UploadImageAdapter;
import com.mimevan.excel.model.response.UploadResultModel;

import java.util.ArrayList;
import java.util.List;

import max.main.AppContext;
import max.main.ViewElement;
import max.main.android.dialog.AlertDialogBuilder;
import max.main.util.AsyncTaskRunner;

public class CreatePostActivity extends AppBaseActivity {

    /**
     * Opens the screen with no preselected images, so onInit starts from an empty list.
     */
    public static void open(AppContext $) {
        open($, null);
    }

    /**
     * The images go through the static temp_images field before the activity starts, because
     * onInit reads that field and then clears it; the list reference itself is stored.
     */
    public static void open(AppContext $, List<Uri> images) {

        temp_images = images;
        $.getActivity(AppBaseActivity.class).startActivityAnimate(CreatePostActivity.class);
    }

    Element et_content;

    Element rv_list;

    Element ll_public;

    Element iv_public;

    Element tv_public;

    /**
     * Post visibility; it starts as public and changes only through the action sheet opened from
     * ll_public.
     */
    boolean is_public = true;

    UploadImageAdapter imagesAdapter;

    Element rl_loading;

    Element pb_loading;

    /**
     * Static hand-off between open and onInit, holding the images only until onInit consumes them.
     */
    static List<Uri> temp_images;

    @Override
    protected void onInit() {


        rl_loading.visible(View.GONE);
        rl_loading.click(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement $) {

            }
        });

        showNavBar("发布作品", true);
        getNavBar().setRightText("发布");

        getNavBar().setRightTextClickListener(new ViewElement.ClickListener() {
            @Override
            public void onClick(ViewElement element) {
                // The counter is reset on every tap, because upload callbacks increment it and
                // publishing starts once it reaches the image count.
                progress=0;
                rl_loading.visible(View.VISIBLE);
                List<Bitmap> images = imagesAdapter.getImages();
                // one extra step for publishing the post after the uploads
                float size = images.size() + 1;

                pb_loading.toView(ProgressBar.class).setMax(100);
                pb_loading.toView(ProgressBar.class).setProgress(0);
                // When URLs from an earlier attempt exist for every image, no images are uploaded
                // again and only publishing is retried.
                if(images.isEmpty())
                    upload_images = new ArrayList<String>();
                // With no images the list above is empty, so this check is 0 == 0 and the post is
                // published at once.
                if(upload_images!=null && upload_images.size()==images.size()){
                    uploadCreator();
                }else{
                    // A partial URL list from a failed attempt is dropped, so every image is
                    // uploaded again.
                    upload_images = null;
                    for(Bitmap image: images){
                        // Each image gets its own upload call, and URLs are appended in the order
                        // the callbacks run.
                        ImageManager.create(appContext).uploadImage(image, Bitmap.CompressFormat.JPEG, (ApiResult result)->{
                            if(result.isSuccess()){
                                UploadResultModel urm = result.getDataAs(UploadResultModel.class);
                                if(upload_images==null)
                                    upload_images = new ArrayList<String>();
                                upload_images.add(urm.getUrl());

                                float lastProgress = CreatePostActivity.this.progress/size*100;

                                CreatePostActivity.this.progress++;
                                // With three images, size is 4, so successive uploads move the bar
                                // to 25, 50 and 75 percent. The last quarter is filled after
                                // publishing.
                                float nowProgress = CreatePostActivity.this.progress/size*100;

                                pb_loading.progress((int)nowProgress, true);
                                // Publishing is triggered from the callback whose increment brings
                                // the counter to the image count.
                                if(CreatePostActivity.this.progress>=images.size()){
                                    uploadCreator();
                                }
                            }else{
                                // Hiding the overlay lets the user tap the button again to retry.
                                rl_loading.visible(View.GONE);
                                appContext.toast("上传失败，请重试");
                            }
                        });
                    }
                }
            }
        });

        // Selected images are shown three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(appContext.getContext(), 3);

        rv_list.toRecycleView().setLayoutManager(layoutManager);

        imagesAdapter = new UploadImageAdapter(appContext);

        // The handed-over list is read once and the static field is cleared, so a later open does
        // not reuse it.
        if(temp_images==null)
            temp_images = new ArrayList<Uri>();
        imagesAdapter.setCurrentSelectedImages(temp_images);
        temp_images = null;
        rv_list.toRecycleView().setAdapter(imagesAdapter);

        rv_list.toRecycleView().setNestedScrollingEnabled(false);

        ll_public.click((ViewElement element)->{

            // The dialog is kept in a field so each item's listener can dismiss it before
            // refreshing the visibility display.
            actionSheetDialog = AlertDialogBuilder.create(appContext)
                    .addItem("公开", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            is_public = true;
                            actionSheetDialog.dismiss();
                            updatePublic();
                        }
                    })
                    .addItem("仅自己可见", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            is_public = false;
                            actionSheetDialog.dismiss();
                            updatePublic();
                        }
                    })
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionSheetDialog.dismiss();
                        }
                    }).show();
        });

    }

    AlertDialogBuilder actionSheetDialog;


    /**
     * Switches the icon and label to match is_public. It is called after each choice in the action
     * sheet.
     */
    void updatePublic(){
        if(is_public){
            iv_public.image(R.mipmap.icon_notlocked);
            tv_public.text("公开");
        }else{
            iv_public.image(R.mipmap.icon_locked);
            tv_public.text("仅自己可见");
        }
    }
    /**
     * Image URLs from uploads, kept between attempts. A null value makes the next tap upload all
     * images.
     */
    List<String> upload_images;
    int progress=0;
    /**
     * Publishes the typed text, the visibility flag and the collected URLs. Call it only after
     * upload_images holds one URL per image.
     */
    void uploadCreator(){
        float all_images_size = imagesAdapter.getImages().size() + 1;
        ArticleService.instance(appContext).publish(et_content.text(), is_public, upload_images, (ApiResult result)->{
            if(result.isSuccess()){
                float rate = progress/all_images_size*100;
                // Success fills the bar to 100 regardless of the counter. The 500 ms delay lets
                // the full bar show before the screen closes.
                pb_loading.progress(100, true);

                appContext.util().async().delay(500, new AsyncTaskRunner.DataLoadCallback() {
                    @Override
                    public void onFinish() {
                        rl_loading.visible(View.GONE);
                        appContext.toast("上传成功");
                        finish();
                    }
                });

            }else{
                rl_loading.visible(View.GONE);
                appContext.toast("上传失败，请重试");
            }

        });
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_create_post;
    }
}
