/*
 * The banner calls this for each page; path may be any value Glide.load accepts.
 */
package com.dorronor.waimai.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

/**
 * Loads the banner's pictures with Glide.
 */
class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        // Fills the banner slot by cropping while keeping proportions.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(context).load(path).into(imageView)
    }
}
