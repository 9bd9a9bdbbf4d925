/*
 * Wraps Glide to load images into views or callbacks, to clear its memory cache and to read that
 * cache's size. loadCover and clearMemory first pass their context through isValidContextForGlide,
 * which rejects an Activity that is finishing or destroyed; loadImage only checks for null.
 * loadImage sends a Bitmap request and reports the outcome through the onLoadImage callback rather
 * than into a view. getMemorySize reaches Glide's private memoryCache field by reflection.
 */
package com.elletra.edu.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.cache.MemoryCache
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.elletra.edu.R

object GlideUtil {

    /**
     * 获取glide缓存大小
     *
     * @param context
     * @return
     */
    fun getMemorySize(context: Context): Long {
        var memorySize: Long = 0
        val glide = Glide.get(context)
        try {
            // Reads the private memoryCache field of the Glide singleton by reflection; any of the
            // caught failures leaves the size at 0.
            val glideClass = Class.forName("com.bumptech.glide.Glide")
            val field = glideClass.getDeclaredField("memoryCache")
            field.isAccessible = true
            // The value returned is the cache's currentSize as reported by MemoryCache.
            memorySize = (field.get(glide) as MemoryCache).currentSize
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }

        return memorySize
    }

    /**
     * 清理缓存
     * @param mContext
     */
    fun clearMemory(mContext: Context) {
        if (!isValidContextForGlide(mContext)) return
        // Glide requires clearMemory to run on the main thread.
        Glide.get(mContext).clearMemory()
    }

    /**
     * 判断 Glide上下文是否有效
     *
     * @param context
     * @return
     */
    private fun isValidContextForGlide(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        if (context is Activity) {
            // isDestroyed exists only from JELLY_BEAN_MR1 onward, so older releases check
            // isFinishing alone.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                !(context.isDestroyed || context.isFinishing)
            } else {
                !context.isFinishing
            }
        }
        // Any context that is not an Activity, such as the application context, counts as valid.
        return true
    }


    /**
     * Receives either the loaded bitmap with a null error bitmap, or a null bitmap with the
     * decoded default drawable.
     */
    interface onLoadImage {
        fun showBitmap(netBitmap: Bitmap?, errorBitmap: Bitmap?)
    }

    fun loadCover(url: String?, view: ImageView, @DrawableRes defaultDrawable: Int = R.drawable.empty_picture_nor) {
        // The request is bound to the view's lifecycle, the same drawable serves as both
        // placeholder and error image, and nothing loads when the view's context is rejected.
        if (isValidContextForGlide(view.context))
            Glide.with(view)
                    .asBitmap()
                    .load(url)
                    .placeholder(defaultDrawable)
                    .error(defaultDrawable)
                    .into(view)
    }

    /**
     * 加载图片 并回调成功与失败的bitmap
     * @param context
     * @param imageUrl
     * @param onLoadImage
     */
    fun loadImage(context: Context?, imageUrl: String? = "",
                  onLoadImage: onLoadImage? = null, @DrawableRes defaultDrawable: Int = R.drawable.empty_picture_nor) {
        if (context == null) return
        // submit() loads into a future target instead of a view, so the caller receives the result
        // only through the listener.
        Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .addListener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                        // On failure the default drawable is decoded into a Bitmap during this
                        // call and passed as the second argument.
                        onLoadImage?.showBitmap(null, BitmapFactory.decodeResource(context.resources, defaultDrawable))
                        // Returning true keeps Glide from notifying the target itself; here that
                        // happens only when isFirstResource is true.
                        return isFirstResource
                    }

                    override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        onLoadImage?.showBitmap(resource, null)
                        return isFirstResource
                    }

                })
                .submit()
    }
}
