/*
 * Lets the user edit their profile: it pre-fills the screen from stored user data, picks sex from
 * a wheel picker and takes a head image from the camera or a gallery screen. Each new image is
 * uploaded at once through the presenter, and the returned id becomes headImgId. Saving checks the
 * fields, builds the signed headers and encrypted body in setData, and then sends them through
 * updateUser. Because uploadImg resets headImgId to 0 and only a successful upload sets it again,
 * a save is refused while an upload is pending or after it fails.
 */
package com.elletra.edu.ui.main.mine.user_info

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.elletra.edu.R
import com.elletra.edu.RuntimeRationale
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.extension.toast
import com.elletra.edu.extension.validDismiss
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.EventBusEvent
import com.elletra.edu.model.bean.SexBean
import com.elletra.edu.model.bean.resp.NullDataResp
import com.elletra.edu.model.bean.resp.OSSDataResp
import com.elletra.edu.ui.dialog.PhotoDialog
import com.elletra.edu.ui.teachers_in.SelectPictureActivity
import com.elletra.edu.utils.AESUtil
import com.elletra.edu.utils.GlideUtil
import com.elletra.edu.utils.ImageUtils
import com.elletra.edu.utils.SPManager
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Date

class UserInfoActivity : BaseActivity<UserInfoPresenter>(), UserInfoContract.View {

    /**
     * Built once in initSexView, which initView calls, so it stays null until initView has run.
     */
    var sexView: OptionsPickerView<SexBean>? = null//选择性别
    /**
     * The picker's first-column index selects an entry here, and that entry's pickerViewText
     * becomes sexText.
     */
    private val sexItems = listOf<SexBean>(
            SexBean(1, "男"),
            SexBean(0, "女")
    )

    /**
     * These values are fixed when the activity is created and reused by every save request it
     * makes; uploadImg generates its own fresh pair instead.
     */
    private val timestamp = AESUtil.generateTimeStamp()//生成时间戳
    private val randNum = AESUtil.generateRandNum()//生成随机数
    private var nickName = "" //用户昵称

    private var sexText = "" // 性别
    private var photoPath: String? = null //本地照片路径
    private var photoName: String? = null//本地照片名字
    /**
     * A value of 0 means no usable image, and toUpdate refuses to save in that case.
     */
    private var headImgId: Int = 0 //头像
    /**
     * setData fills this field and encryptBody, and updateUser only reads them, so setData must
     * run first.
     */
    private var headers = hashMapOf<String, Any>() //请求头
    private var encryptBody = ""//加密的数据

    /**
     * headImgId is replaced only when the response reports success and carries data; the response
     * message is shown as a toast either way.
     */
    override fun getUploadImgSueecss(bean: EDUResponse<OSSDataResp>?) {
        bean?.apply {
            if (bean.success) {
                bean.data?.apply {
                    this@UserInfoActivity.headImgId = bean.data!!.id!!
                }
            }
        }
        bean?.message.toast()
    }

    override fun getUploadImgError(error: String?) {
        error?.toast()
    }

    /**
     * On success the screen closes and broadcasts UPDATE_USER_INFO_SUCCESS with 0. A response with
     * success set to false does nothing visible.
     */
    override fun getUpdateUserSueecss(bean: EDUResponse<NullDataResp>?) {
        bean?.apply {
            if (bean.success) {
                finish()
                EventBusEvent.sendEventBus(EventBusEvent.UPDATE_USER_INFO_SUCCESS, 0)
            }
        }
    }

    override fun getUpdateUserError(error: String?) {
        error.toast()
    }

    override fun initPresener(): UserInfoPresenter {
        return UserInfoPresenter(this)
    }

    /**
     * Pre-filling headImgId from the stored headImageId lets an existing avatar pass the save
     * check without a new upload. Pre-filling sexText does the same for sex.
     */
    override fun initView() {
        setCenterTitle(resources.getString(R.string.my_info))
        showBack()
        initSexView()
        //数据回显
        SPManager.getUserDataResp()?.apply {
            GlideUtil.loadCover(this.headImageUrl, findViewById<CircleImageView>(R.id.take_photo))
            findViewById<EditText>(R.id.nickname_text)?.setText(this.username)
            findViewById<TextView>(R.id.phone_text)?.text = this.mobile
            findViewById<TextView>(R.id.sex_text)?.text = this.sex
            this.sex?.let { this@UserInfoActivity.sexText = it }
            this.headImageId?.let { this@UserInfoActivity.headImgId = it.toInt() }
        }
    }

    override fun initListener() {
        findViewById<ConstraintLayout>(R.id.head_portrait_view)?.setOnClickListener {
            showPhotoView()
        }
        findViewById<ConstraintLayout>(R.id.sex_view)?.setOnClickListener {
            showSexView()
        }
        // The title bar's right-hand "保存" text triggers toUpdate.
        setRightText("保存", 0, View.OnClickListener { toUpdate() })
    }

    /**
     * The branches test resultCode, not requestCode. With RESULT_OK, a camera result (request 520)
     * keeps the photoPath that getOutputMediaFileUri set earlier, while request 521 takes the path
     * from a string extra. A resultCode of 521 instead reads a list extra and uploads only its
     * first entry.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                try {
                    if (requestCode == 521) {
                        photoPath = data?.getStringExtra("intent_selected_picture")
                    }
                    Glide.with(this).load(photoPath).into(findViewById<CircleImageView>(R.id.take_photo))
                    uploadImg(photoPath)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            521 -> {
                val mSelected = data?.getStringArrayListExtra("intent_selected_picture")
                if (mSelected != null) {
                    if (mSelected.size > 0) {
                        val path = mSelected[0]
                        Glide.with(this).load(path).into(findViewById<CircleImageView>(R.id.take_photo))
                        uploadImg(path)
                    }
                }
            }

        }
    }

    /**
     * The checks run in order (image, then nickname, then sex). The first one that fails shows a
     * toast and stops the save.
     */
    private fun toUpdate() {
        this.nickName = findViewById<EditText>(R.id.nickname_text)?.text.toString().trim()
        if (headImgId == 0) {
            "头像不能为空".toast()
            return
        }
        if (TextUtils.isEmpty(this.nickName)) {
            "昵称不能为空".toast()
            return
        }
        if (TextUtils.isEmpty(this.sexText)) {
            "性别不能为空".toast()
            return
        }
        setData()
        updateUser()
    }

    /**
     * 请求参数
     */
    protected fun setData() {
        // The sign is the MD5 of AESUtil.generateSign over the six fields and the app secret. It
        // is uppercased, and the body below is built from the same six values.
        var singStr = EncryptUtils.encryptMD5ToString(AESUtil.generateSign(hashMapOf<String, Any>(
                "appId" to SPManager.getAppKey()
                , "timestamp" to timestamp//时间戳
                , "randNum" to randNum//随机数
                , "nickName" to nickName
                , "sex" to sexText
                , "headImgId" to headImgId), SPManager.getAppSecret()))
        singStr = singStr.toUpperCase()
        headers = getHeader(singStr)
        var params = AESUtil.generateBody(hashMapOf<String, Any>(
                "appId" to SPManager.getAppKey()
                , "timestamp" to timestamp//时间戳
                , "randNum" to randNum//随机数
                , "nickName" to nickName
                , "sex" to sexText
                , "headImgId" to headImgId))
        // The encrypted API path has its first 16 characters removed and is lowercased. The result
        // is passed as the second argument to AESUtil.encrypt, together with a fixed string.
        var path: String = AESUtil.encryptPath("/api/user/updateUser")
        path = path.substring(16)
        path=path.toLowerCase()
        encryptBody = AESUtil.encrypt(params, path, "1473892682912812")
    }

    private fun updateUser() {
        mPresener?.updateUser(headers, encryptBody)
    }

    /**
     * The local timestamp and randNum shadow the fields, so each upload is signed with new values.
     * A null path is passed on as an empty string.
     */
    private fun uploadImg(picPath: String?) {
        val timestamp = AESUtil.generateTimeStamp()//生成时间戳
        val randNum = AESUtil.generateRandNum()//生成随机数
        val imgStr = ImageUtils.bitmapToString(picPath ?: "")

        var sign = EncryptUtils.encryptMD5ToString(AESUtil.generateSign(hashMapOf<String, Any>(
                // 公共参数
                "appId" to SPManager.getAppKey()
                , "timestamp" to timestamp//时间戳
                , "randNum" to randNum//随机数
                , "imgStr" to imgStr
        ), SPManager.getAppSecret()))
        sign = sign.toUpperCase()
        val header = getHeader(sign)
        var params = AESUtil.generateBody(hashMapOf<String, Any>(
                // 公共参数
                "appId" to SPManager.getAppKey()
                , "timestamp" to timestamp//时间戳
                , "randNum" to randNum//随机数
                , "imgStr" to imgStr
        ))
        var path: String = AESUtil.encryptPath("/api/upload/uploadImg")
        path = path.substring(16)
        path=path.toLowerCase()
        var encryptBody = AESUtil.encrypt(params, path, "1473892682912812")
        // Clearing the id before sending blocks a save until getUploadImgSueecss stores the new
        // id. If the upload fails, headImgId stays 0.
        headImgId = 0
        mPresener?.uploadImg(header, encryptBody)
    }

    /**
     * Every request from this screen carries these four entries: JSON content type, stored token,
     * sign and app key.
     */
    private fun getHeader(sign: String): HashMap<String, Any> {
        val headers = hashMapOf<String, Any>()
        headers["Content-Type"] = "application/json"
        headers["token"] = SPManager.getAppToken()
        headers["sign"] = sign
        headers["appKey"] = SPManager.getAppKey()
        return headers
    }

    private fun initSexView() {
        // Only options1 is used, because the picker is given a single column.
        sexView = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
            this.sexText = sexItems[options1].pickerViewText
            findViewById<TextView>(R.id.sex_text)?.text = sexText
        })
                .setLayoutRes(R.layout.view_options_wheelview, CustomListener {
                    it.findViewById<TextView>(R.id.cancel)
                            .setOnClickListener { sexView?.dismiss() }
                    it.findViewById<TextView>(R.id.ok)
                            .setOnClickListener {
                                sexView?.returnData()
                                sexView?.dismiss()
                            }
                })
                .setOutSideCancelable(true)
                .setLineSpacingMultiplier(2f)
                .build<SexBean>()
        sexView?.setPicker(sexItems)
    }

    private fun showPhotoView() {
        val photoDialog = PhotoDialog(this)
        // The dialog's position is passed through the permission check. After permission is
        // granted, 0 opens the camera and any other value opens SelectPictureActivity.
        photoDialog.setOnItemClickLenstener { position ->
            checkPermissions(position)
            photoDialog.validDismiss()
        }
        photoDialog.show()
    }

    private fun showSexView() {
        sexView?.show()
    }

    /**
     * Camera and storage are requested together. If they are granted, the chosen picker opens. If
     * a denial is permanent, the settings dialog is shown; any other denial does nothing.
     */
    private fun checkPermissions(position: Int) {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                .rationale(RuntimeRationale())
                .onGranted(Action<MutableList<String>> { toPhotoPickerPage(position) })
                .onDenied(Action<MutableList<String>> { permissions ->
                    if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                        showSettingDialog(permissions)
                    }
                })
                .start()
    }

    private fun toPhotoPickerPage(postion: Int) {
        if (postion == 0) goCamare()
        else {
            //相册
            startActivityForResult(Intent(this, SelectPictureActivity::class.java), 521)
        }
    }

    private fun showSettingDialog(deniedPermissions: List<String>) {
        // The denied permissions are turned into readable names and joined one per line into the
        // rationale message.
        val permissionNames = Permission.transformText(this, deniedPermissions)
        val message = getString(R.string.message_permission_rationale, TextUtils.join("\n", permissionNames))
        AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.resume) { _, _ ->

                }
                .setNegativeButton(R.string.cancel) { _, _ -> }
                .show()
    }

    /**
     * getOutputMediaFileUri runs before the camera starts and sets photoPath as a side effect,
     * which is the path the RESULT_OK branch later uploads.
     */
    private fun goCamare() {
        val intent = Intent(
                "android.media.action.IMAGE_CAPTURE")
        intent.putExtra(
                MediaStore.EXTRA_SCREEN_ORIENTATION,
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                getOutputMediaFileUri())
        startActivityForResult(intent, 520)
    }

    @SuppressLint("SimpleDateFormat")
    protected fun getOutputMediaFileUri(): Uri {
        val sdcardDir = Environment.getExternalStorageDirectory()
        val dateFormat = SimpleDateFormat(
                "yyyyMMddHHmmss")
        val date = dateFormat.format(Date())
        val photoName = "$date.jpg"
        val picPath = (sdcardDir.toString() + "/"
                + "tianDream" + "/" + photoName)
        FileUtils.createOrExistsFile(picPath)

        val mediaFile = FileUtils.getFileByPath(picPath)
        photoPath = mediaFile.absolutePath
        this.photoName = mediaFile.name
        var fileUri: Uri
        if (Build.VERSION.SDK_INT >= 24) {
            fileUri = FileProvider.getUriForFile(
                    this@UserInfoActivity, "com.elletra.edu.provider",
                    mediaFile)
        } else {
            fileUri = Uri.fromFile(mediaFile)
        }
        return fileUri
    }

    override fun getLayoutId() = R.layout.activity_user_info


}
