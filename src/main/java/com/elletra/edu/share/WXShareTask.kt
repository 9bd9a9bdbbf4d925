package com.elletra.edu.share

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.elletra.edu.base.EDUApplication
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

/**
 * Sends a ShareKeeper.Builder to WeChat (chat or moments) through the WeChat open SDK.
 */
object WXShareTask {
    private const val WECHAT_PACKAGE = "com.tencent.mm"
    private const val THUMB_SIZE = 150

    fun isWeixinAvilible(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo(WECHAT_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun share(builder: ShareKeeper.Builder) {
        val context: Context = builder.activity ?: EDUApplication.getInstance()
        if (builder.shareType == ShareKeeper.SHARE_TYPE_BITMAP) {
            val bitmap = builder.imageBitmap
            if (bitmap == null) {
                failed(builder, "分享的图片为空")
                return
            }
            val message = WXMediaMessage(WXImageObject(bitmap))
            message.thumbData = toThumbData(bitmap)
            send(context, builder, message)
            return
        }
        val webUrl = builder.webUrl
        if (TextUtils.isEmpty(webUrl)) {
            failed(builder, "分享的链接为空")
            return
        }
        val message = WXMediaMessage(WXWebpageObject(webUrl))
        message.title = builder.title
        message.description = builder.desc
        val imageUrl = builder.imageUrl
        if (TextUtils.isEmpty(imageUrl)) {
            send(context, builder, message)
            return
        }
        // The link's thumbnail is downloaded off the main thread, then the message is sent.
        val appContext = context.applicationContext
        EDUApplication.appExecutors.networkIO().execute {
            val thumb = try {
                Glide.with(appContext).asBitmap().load(imageUrl).submit(THUMB_SIZE, THUMB_SIZE).get()
            } catch (e: Exception) {
                null
            }
            EDUApplication.appExecutors.mainThread().execute {
                if (thumb != null) message.thumbData = toThumbData(thumb)
                send(context, builder, message)
            }
        }
    }

    private fun send(context: Context, builder: ShareKeeper.Builder, message: WXMediaMessage) {
        val api = WXAPIFactory.createWXAPI(context, ShareKeeper.WX_APP_ID, false)
        api.registerApp(ShareKeeper.WX_APP_ID)
        val req = SendMessageToWX.Req()
        req.transaction = "share" + System.currentTimeMillis()
        req.message = message
        req.scene = if (builder.platform == ShareKeeper.PLATFORM_WECHAT_MOMENTS) {
            SendMessageToWX.Req.WXSceneTimeline
        } else {
            SendMessageToWX.Req.WXSceneSession
        }
        if (api.sendReq(req)) {
            builder.listener?.onShareSuccess(builder.platform, builder.shareType)
        } else {
            failed(builder, "分享失败")
        }
    }

    private fun failed(builder: ShareKeeper.Builder, message: String) {
        builder.listener?.onShareFailed(builder.platform, builder.shareType, message)
    }

    private fun toThumbData(bitmap: Bitmap): ByteArray {
        val thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
        val out = ByteArrayOutputStream()
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out)
        return out.toByteArray()
    }
}
