package com.alnefen.archmage.glide;

import android.content.Context;
import android.widget.ImageView;

import com.alnefen.archmage.R;
import com.youth.banner.loader.ImageLoader;

/**
 *    desc   : 轮播图的图片加载器，通过 Glide 加载
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The callers pass the text "null" when there are no banners: the placeholder shows.
        if (path == null || "null".equals(path)) {
            imageView.setImageResource(R.drawable.banner_load);
            return;
        }
        GlideApp.with(context)
                .load(path)
                .placeholder(R.drawable.banner_load)
                .error(R.drawable.banner_fail)
                .into(imageView);
    }
}
