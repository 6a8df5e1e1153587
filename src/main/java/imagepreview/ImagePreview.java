/*
 * Builds a full-screen Dialog when show() runs: a black FrameLayout holds a ViewPager of
 * ImageViews and a bottom-centred TextView indicator. The pager adapter and listeners read the
 * Builder's fields, so images, currentIndex and saveOnLongPress must be set before show(). Glide
 * loads each page's image into its view, and tapping any page dismisses the dialog. With
 * saveOnLongPress, a long press loads the image again as a Bitmap and inserts it into MediaStore,
 * with a toast reporting the outcome.
 */
package imagepreview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of one or more images (URLs or file:// paths): swipe between them, an
 * optional "n/total" indicator, and optionally a long press saves the image to the gallery.
 */
public class ImagePreview {
    public static class Builder {
        final Activity activity;
        /**
         * Starts empty, so a Builder shown without images() gives a pager with zero pages.
         */
        List<String> images = new ArrayList<>();
        boolean showIndicator;
        /**
         * Zero-based index of the first page shown; the indicator displays it plus one.
         */
        int currentIndex;
        boolean saveOnLongPress;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder images(List<String> images) {
            this.images = images;
            return this;
        }

        public Builder showIndicator(boolean showIndicator) {
            this.showIndicator = showIndicator;
            return this;
        }

        public Builder currentIndex(int currentIndex) {
            this.currentIndex = currentIndex;
            return this;
        }

        public Builder saveOnLongPress(boolean saveOnLongPress) {
            this.saveOnLongPress = saveOnLongPress;
            return this;
        }

        public void show() {
            // The fullscreen no-title theme lets the preview cover the whole screen with no window
            // title.
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            FrameLayout root = new FrameLayout(activity);
            root.setBackgroundColor(Color.BLACK);

            ViewPager pager = new ViewPager(activity);
            TextView indicator = new TextView(activity);
            indicator.setTextColor(Color.WHITE);
            // The indicator is still created and updated when hidden; GONE only keeps it off
            // screen.
            indicator.setVisibility(showIndicator ? View.VISIBLE : View.GONE);

            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return images.size();
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    // instantiateItem returns the ImageView itself as the page key, so a reference
                    // comparison is enough.
                    return view == object;
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    ImageView image = new ImageView(activity);
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // Glide.with(activity) ties the load to the activity's lifecycle.
                    Glide.with(activity).load(images.get(position)).into(image);
                    image.setOnClickListener(v -> dialog.dismiss());
                    if (saveOnLongPress) {
                        image.setOnLongClickListener(v -> {
                            // position is captured per page, so each long press saves that page's
                            // own image.
                            save(images.get(position));
                            return true;
                        });
                    }
                    container.addView(image);
                    return image;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    // Detaches the pages ViewPager discards as the user swipes away from them.
                    container.removeView((View) object);
                }
            });
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Example: position 2 of 5 images shows "3/5".
                    indicator.setText((position + 1) + "/" + images.size());
                }
            });
            // onPageSelected does not fire for the page that is already current, e.g. index 0, so
            // the indicator text is also set directly on the next line.
            pager.setCurrentItem(currentIndex);
            indicator.setText((currentIndex + 1) + "/" + images.size());

            root.addView(pager);
            // Added after the pager so it is drawn on top of the images.
            root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            dialog.setContentView(root);
            dialog.show();
        }

        void save(String image) {
            // A CustomTarget built with no size asks Glide for the image at its original size, not
            // the size shown on screen.
            Glide.with(activity).asBitmap().load(image).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    // insertImage returns the new content Uri, or null when the insert fails; the
                    // toast text is chosen from that.
                    String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "image", null);
                    Toast.makeText(activity, uri != null ? "图片已保存到相册" : "图片保存失败", Toast.LENGTH_SHORT).show();
                }

                // The bitmap is not kept after saving, so there is nothing to release here.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }
}
