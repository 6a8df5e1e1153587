// Stand-in for Banner 1.4's com.youth.banner.loader.ImageLoader: pages are ImageViews that the
// subclass fills in displayImage (see com.youth.banner.Banner).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
