/*
 * Shows the parent-partner agreement screen: on setup it fetches an image source by the code
 * "parentPartnerUrl" and loads it with Glide, and its button submits a parent-partner application.
 * Before submitting, setData fills the shared header and body fields with a signed header and an
 * encrypted body, which applyParentPartner then sends. A successful reply opens a dialog that
 * leaves the screen from its close button or after two seconds; failures show as toasts.
 */
package com.elletra.edu.ui.parent

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.base.BasePresenter
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.dialog.BaseDialog
import com.elletra.edu.model.bean.CodeBean
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.EventBusEvent
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import com.elletra.edu.utils.AESUtil
import com.elletra.edu.utils.SPManager
import java.util.Locale

open class ParentAgreementActivity : BaseActivity<BasePresenter>() {

    /**
     * Written by setData and read by applyParentPartner; both stay empty until setData runs, so
     * the send must follow it.
     */
    private var header : HashMap<String, Any> = HashMap()
    private var body = ""
    /**
     * Start index into the encrypted path; the rest of that string becomes the body's encryption
     * key, so a path result shorter than 16 characters makes substring throw.
     */
    private val interceptPosition = 16    // 获取路径的开始位置

    override fun onEventBus(event: EventBusEvent?) {

        when(event?.code){
            1 -> {

            }
        }

    }

    override fun initView() {
        setCenterTitle("家长合伙人协议")
        showBack()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.parentAgreement_btn).setOnClickListener {
            applyParentPartner()
        }

        getByCode()
    }

    private fun applyParentPartner() {
        // Passing null selects the apply-partner path and leaves "code" out of the body.
        setData(null)

        EDUApi.INSTANCE.applyParentPartner(header, body, object : EDUApi.EDUNetCallback<EDUResponse<String>>{
            override fun onSuccess(bean: EDUResponse<String>?) {
                // A code of 1 or a true success flag counts as accepted; a null bean fails both
                // and reaches the toast with a null message.
                if (bean?.code == 1 || bean?.success == true) {

                    val dialog = BaseDialog(
                        this@ParentAgreementActivity,
                        R.style.BaseDialog,
                        R.layout.custom_dialog_apply_parent_succ
                    )

                    dialog.findViewById<View>(R.id.applyParentSucc_close)
                        .setOnClickListener {
                            dialog.dismiss()
                            onBackPressed()
                        }

                    dialog.setCanceledOnTouchOutside(true)
                    dialog.show()

                    // 延时两秒结束页面
                    findViewById<TextView>(R.id.parentAgreement_btn).postDelayed({
                        if (dialog != null) {
                            dialog.dismiss()
                            onBackPressed()
                        }
                    }, 2000)
                } else {
                    ToastUtils.showLong(bean?.message)
                }
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                ToastUtils.showLong(throwable.message)
            }

        })
    }


    private fun getByCode() {

        val bodyMap : HashMap<String, Any> = HashMap()
        bodyMap.put("code", "parentPartnerUrl")

        val headerMap : HashMap<String, Any> = HashMap()

        // The same headerMap instance goes to onBody and then to the request, so anything onBody
        // places in it is sent as headers.
        val params = RxPresenter.onBody("/api/param/getByCode", bodyMap, headerMap)

        EDUApi.INSTANCE.getByCode(headerMap, params, object : EDUApi.EDUNetCallback<EDUResponse<CodeBean>>{
            override fun onSuccess(bean: EDUResponse<CodeBean>?) {
                // The image loads only when a value is present; otherwise the view keeps its
                // layout content.
                if (bean?.data?.value != null) {
                    Glide.with(this@ParentAgreementActivity)
                        .load(bean?.data?.value)
                        .into(findViewById<ImageView>(R.id.parentAgreement_img))
                }
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                ToastUtils.showLong(throwable.message)
            }
        })
    }

    override fun initPresener(): BasePresenter {
        return object : BasePresenter{
            override fun detachView() {
            }

        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_parent_agreement
    }





    /**
     * Signs appId, timestamp, randNum and userId with the stored app secret, MD5-hashes that
     * signature into the header, and encrypts the same fields plus an optional code into the body
     * field. Timestamp and randNum are generated once so signature and body carry identical
     * values.
     */
    private fun setData(code : String?) {

        val appSecret = SPManager.getAppSecret()

        val timestamp = AESUtil.generateTimeStamp()
        val randNum = AESUtil.generateRandNum()

        val signParams: HashMap<String, Any> = HashMap()
        signParams["appId"] = SPManager.getAppKey()
        signParams["timestamp"] = timestamp
        signParams["randNum"] = randNum
        signParams["userId"] = SPManager.getUserId()

        val body: HashMap<String, Any> = HashMap()
        body["appId"] = SPManager.getAppKey()
        body["timestamp"] = timestamp
        body["randNum"] = randNum
        body["userId"] = SPManager.getUserId()
        if (code != null) {
            body["code"] = code
        }

        // 签名1：包含appId, timestamp, randNum, userId
        val sign = AESUtil.generateSign(signParams, appSecret)

        // 签名2：MD5加密
        var md5Sign = EncryptUtils.encryptMD5ToString(sign)
        md5Sign = md5Sign.uppercase(Locale.getDefault())  // 转为大写

        header = getHeader(md5Sign)

        val bodyStr = AESUtil.generateBody(body)
        // The encrypted form of the target path supplies the key: a non-null code selects the
        // getByCode path, null the apply path.
        val finalPath =
            if (code == null) AESUtil.encryptPath("/api/user/applyParentPartner") else AESUtil.encryptPath("/api/param/getByCode")
        val key = finalPath.substring(interceptPosition)
        this.body = AESUtil.encrypt(bodyStr, key.lowercase(Locale.getDefault()), "1473892682912812")
    }

    /**
     * Returns a new map on each call with JSON content type, stored token, app key and the given
     * signature.
     */
    protected fun getHeader(sign: String): HashMap<String, Any> {
        val header : HashMap<String, Any> = HashMap()
        header["Content-Type"] = "application/json"
        header["token"] = SPManager.getAppToken()
        header["sign"] = sign
        header["appKey"] = SPManager.getAppKey()
        return header
    }

}
