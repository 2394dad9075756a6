/*
 * Plugs into DuBanner as its image loader, passing each slot's ImageView and URL string straight
 * to ImageUtils.loadImageWithContext.
 */
package com.nordator.miaoke.ui.discover.energy

import android.content.Context
import android.widget.ImageView

import com.nordator.miaoke.api.ImageUtils
import com.nordator.miaoke.widgets.banner.DuBanner

object BannerImageLoader : DuBanner.BannerImageLoader {
    override fun displayImage(context: Context, imageView: ImageView, data: String?) {
        ImageUtils.loadImageWithContext(context, imageView, data)
    }
}
