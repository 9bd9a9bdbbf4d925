/*
 * Implements the preview library's media loader with Glide: each request decodes the path as a
 * bitmap into the given image view, shows the empty-picture drawable on error, and forwards
 * success or failure to the library's target so it can update its own state.
 */
package com.elletra.edu.utils

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.elletra.edu.R
import com.previewlibrary.loader.IZoomMediaLoader
import com.previewlibrary.loader.MySimpleTarget

/**
 * Loads the preview library's images with Glide and reports the outcome to its target.
 */
class ImageLoader : IZoomMediaLoader {

    override fun displayImage(context: Fragment, path: String, imageView: ImageView, simpleTarget: MySimpleTarget) {
        // Glide.with(Fragment) ties the request to the fragment's lifecycle.
        Glide.with(context)
            .asBitmap()
            .load(path)
            .error(R.drawable.empty_picture_nor)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                    // The exception is not passed on; the target only learns that loading failed.
                    simpleTarget.onLoadFailed(null)
                    // Returning false lets Glide go on and put the error drawable into the view.
                    return false
                }

                override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    simpleTarget.onResourceReady()
                    // Returning false lets Glide set the bitmap into the image view itself.
                    return false
                }
            })
            .into(imageView)
    }
}
