package com.elletra.edu.share

import android.app.Activity
import android.graphics.Bitmap

/**
 * Entry point for sharing: builder(activity) collects what to share and share() hands it to
 * WeChat through WXShareTask.
 */
class ShareKeeper private constructor() {

    companion object {
        const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

        const val PLATFORM_WECHAT = 3
        const val PLATFORM_WECHAT_MOMENTS = 4

        const val SHARE_TYPE_WEB = 101
        const val SHARE_TYPE_BITMAP = 102

        private val keeper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ShareKeeper() }

        @JvmStatic
        fun getInstance(): ShareKeeper = keeper
    }

    fun builder(activity: Activity?): Builder = Builder(activity)

    class Builder(val activity: Activity?) {
        var webUrl: String? = null
            private set
        var platform: Int = PLATFORM_WECHAT
            private set
        var title: String? = null
            private set
        var desc: String? = null
            private set
        var imageUrl: String? = null
            private set
        var imageBitmap: Bitmap? = null
            private set
        var shareType: Int = SHARE_TYPE_WEB
            private set
        var listener: OnShareListener? = null
            private set

        fun setWebUrl(webUrl: String?) = apply { this.webUrl = webUrl }

        fun setPlatform(platform: Int) = apply { this.platform = platform }

        fun setTitle(title: String?) = apply { this.title = title }

        fun setDesc(desc: String?) = apply { this.desc = desc }

        fun setImageUrl(imageUrl: String?) = apply { this.imageUrl = imageUrl }

        fun setImageBitmap(bitmap: Bitmap?) = apply { this.imageBitmap = bitmap }

        fun setShareType(shareType: Int) = apply { this.shareType = shareType }

        fun setOnShareListener(listener: OnShareListener?) = apply { this.listener = listener }

        fun share() {
            WXShareTask.share(this)
        }
    }
}
