/*
 * Adapts DuBanner's image loading to ImageUtils for the experience banner, passing the context,
 * target view and path through unchanged.
 */
package com.nordator.miaoke.ui.discover

import android.content.Context
import android.widget.ImageView

import com.nordator.miaoke.api.ImageUtils
import com.nordator.miaoke.widgets.banner.DuBanner

internal object ExperienceDetailImageLoader : DuBanner.BannerImageLoader {
    override fun displayImage(context: Context?, imageView: ImageView?, path: String?) {
        ImageUtils.loadImageWithContext(context, imageView, path)
    }
}
