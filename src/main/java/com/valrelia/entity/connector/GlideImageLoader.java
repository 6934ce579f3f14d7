/*
 * Banner image loader that hands each path to Glide with full disk caching and uses the banner
 * drawable as both placeholder and error image.
 */
package com.valrelia.entity.connector;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrelia.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader{
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Any path that is not a String is cast to Integer, a resource id; any other type throws
        // ClassCastException.
        Glide.with(context).load(path instanceof String ? (String)path : (Integer)path).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.banner).placeholder(R.mipmap.banner).into(imageView);
    }
}
