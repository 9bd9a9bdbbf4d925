/*
 * Bottom dialog that shares either a web link or a bitmap to WeChat chat or Moments through
 * ShareKeeper, plus a third button that copies the link or saves the image. The constructor used
 * decides the mode: a non-empty url takes the link path, while the bitmap constructor passes an
 * empty url so only the bitmap path can run. onCreate builds the result listener, fills the
 * optional views, sizes the window and then wires each button from the fields set at construction.
 */
package com.elletra.edu.ui.dialog

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ImageUtils
import com.elletra.edu.R
import com.elletra.edu.extension.toast
import com.elletra.edu.extension.validDismiss
import com.elletra.edu.share.OnShareListener
import com.elletra.edu.share.ShareKeeper
import com.elletra.edu.share.WXShareTask
import com.elletra.edu.utils.AppUtil

class ShareDialog : Dialog {
    companion object {
        val baseUrl = "http://mobile.sample-school.example/#/h5"
    }
    val activity : FragmentActivity
    val url : String
    private var title : String? = null
    private var desc : String? = null
    private var imgUrl : String? = null
    private var bitmap : Bitmap? = null
    /**
     * When non-empty, this replaces the copy button's label; the copy handler compares that label
     * to choose between saving and copying.
     */
    private var otherName : String = ""
    /**
     * Assigned in onCreate, so it must not be read before the dialog is created.
     */
    private lateinit var shareListener: OnShareListener

    constructor(activity: FragmentActivity, url : String):super(activity, R.style.CustomDialog){
        this.activity = activity
        this.url = url
    }

    constructor(activity: FragmentActivity, url : String, title : String?, desc : String?, imgUrl : String?) : this(activity, url) {
        this.title = title
        this.desc = desc
        this.imgUrl = imgUrl
    }


    /**
     * Delegates with an empty url so both share handlers fall through to their bitmap branch.
     */
    constructor(activity: FragmentActivity, bitmap : Bitmap, otherName: String): this(activity, "") {
        this.bitmap = bitmap
        this.otherName = otherName
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share)
        window!!.decorView.setBackgroundColor(Color.TRANSPARENT)
        // Clearing the decor background and padding lets the layout reach the screen edges,
        // matching the full width set in setUpWindow.
        window!!.decorView.setPadding(0, 0, 0, 0)

        // Attached only to the link shares; bitmap shares are sent without it, so they get no
        // result toast.
        shareListener = object : OnShareListener {
            override fun onShareSuccess(sharePlatForm: Int, shareType: Int) {
                "分享成功".toast()
            }

            override fun onShareFailed(sharePlatForm: Int, shareType: Int, failedMessage: String?) {
                "分享失败".toast()
            }

            override fun onCancleShare(sharePlatForm: Int, shareType: Int, message: String?) {
                "分享取消".toast()
            }
        }

        if(!TextUtils.isEmpty(otherName))findViewById<TextView>(R.id.dialog_share_copy)?.text = otherName

        if(bitmap != null){
            // The image view is shown only in bitmap mode; otherwise it keeps the visibility from
            // the layout.
            findViewById<ImageView>(R.id.dialog_share_image)!!.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.dialog_share_image)!!.setImageBitmap(bitmap!!)
        }

        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setUpWindow()

        findViewById<TextView>(R.id.dialog_share_cancel)?.setOnClickListener {
            validDismiss(this)
        }

        //微信
        findViewById<TextView>(R.id.dialog_share_weixin)?.setOnClickListener {

            // Without WeChat installed the dialog stays open and only shows a toast.
            if (WXShareTask.isWeixinAvilible(this.context)) {
                // The url is checked before the bitmap, so the link wins; if both are missing
                // nothing is shared, yet the dialog still closes.
                if (!TextUtils.isEmpty(url)) {
                    ShareKeeper.getInstance()
                        .builder(ActivityUtils.getTopActivity())
                        .setWebUrl(url)
                        .setPlatform(ShareKeeper.PLATFORM_WECHAT)
                        .setTitle(title?: "星河邀您一起来学习，优质课程随心购")
                        .setOnShareListener(shareListener)
                        .setImageUrl(imgUrl?:"http://images.sample-school.example/1582556434573722a2bff-e9f9-4d72-8139-647317d8e19e.png?x-oss-process=image/resize,p_60/format,jpg")
                        .setDesc(desc?: "欢迎来到${AppUtils.getAppName()}")
                        .share()
                    "分享中".toast(context)
                } else if (bitmap != null){
                    ShareKeeper.getInstance()
                            .builder(ActivityUtils.getTopActivity())
                            .setShareType(ShareKeeper.SHARE_TYPE_BITMAP)
                            .setPlatform(ShareKeeper.PLATFORM_WECHAT)
                            .setImageBitmap(bitmap)
                            .share()
                    "分享中".toast(context)
                }

                this.dismiss()
            } else {
                "请先安装微信".toast(context)
            }
        }

        //微信朋友圈
        findViewById<TextView>(R.id.dialog_share_circle)?.setOnClickListener {

            if (WXShareTask.isWeixinAvilible(this.context)) {
                if (!TextUtils.isEmpty(url)) {
                    // Same as the chat branch except for the platform and the description, which
                    // ignores desc and always uses the app-name text.
                    ShareKeeper.getInstance()
                        .builder(ActivityUtils.getTopActivity())
                        .setWebUrl(url)
                        .setPlatform(ShareKeeper.PLATFORM_WECHAT_MOMENTS)
                        .setTitle(title?: "星河邀您一起来学习，优质课程随心购")
                        .setOnShareListener(shareListener)
                        .setImageUrl(imgUrl?:"http://images.sample-school.example/1582556434573722a2bff-e9f9-4d72-8139-647317d8e19e.png?x-oss-process=image/resize,p_60/format,jpg")
                        .setDesc("欢迎来到${AppUtils.getAppName()}")
                        .share()
                    "分享中".toast(context)
                } else if (bitmap != null) {
                    ShareKeeper.getInstance()
                            .builder(ActivityUtils.getTopActivity())
                            .setShareType(ShareKeeper.SHARE_TYPE_BITMAP)
                            .setPlatform(ShareKeeper.PLATFORM_WECHAT_MOMENTS)
                            .setImageBitmap(bitmap)
                            .share()
                    "分享中".toast(context)
                }
                this.dismiss()
            } else {
                "请先安装微信".toast(context)
            }
        }

        findViewById<TextView>(R.id.dialog_share_copy)?.setOnClickListener {
            val text = findViewById<TextView>(R.id.dialog_share_copy)!!.text

            // Saving happens only when the label equals the save text and a bitmap exists; any
            // other case copies url, which is empty in bitmap mode, and leaves the dialog open.
            if ("保存图片" == text && bitmap != null) {
                //保存图片
                ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG)
                "图片已保存到相册".toast(context)
                this@ShareDialog.dismiss()
            } else {
                "已复制".toast(context)
                AppUtil.copyText(url, context)
            }
        }
    }

    /**
     * Pins the window to the bottom of the screen at full width and content height.
     */
    private fun setUpWindow(){
        window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }
        // Writing the attributes back is what makes the window apply the edited values.
        window?.attributes = window?.attributes
    }
}
