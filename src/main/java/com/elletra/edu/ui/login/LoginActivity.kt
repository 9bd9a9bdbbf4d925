/*
 * Runs a login screen where the user signs in with a phone number and an SMS code. Requests go
 * through the presenter and its results come back through the LoginContract.View callbacks. When
 * the view starts, it asks for a version check, and a newer build offers a download dialog. The
 * get-code button starts a 60-second countdown and sends the phone number as AES-encrypted JSON.
 * Login sends the phone number and code the same way, saves the returned credentials, and then
 * fetches user info with a signed header and an encrypted body. Saving the user info leads to
 * MainActivity after 200 ms.
 */
package com.elletra.edu.ui.login

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.UIData
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.dialog.DialogUtils
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.EventBusEvent
import com.elletra.edu.model.bean.req.VerificaCodeLoginReq
import com.elletra.edu.model.bean.req.VerificaCodeReq
import com.elletra.edu.model.bean.resp.CheckVersionDataResp
import com.elletra.edu.model.bean.resp.LoginDataResp
import com.elletra.edu.model.bean.resp.NullDataResp
import com.elletra.edu.model.bean.resp.UserDataResp
import com.elletra.edu.ui.main.MainActivity
import com.elletra.edu.ui.main.mine.ProtocolActivity
import com.elletra.edu.utils.AESUtil
import com.elletra.edu.utils.CountDownTimerUtils
import com.elletra.edu.utils.SPManager

import java.util.HashMap

/**
 * Implements every LoginContract.View callback; the presenter reached through mPresener is the one
 * returned by initPresener.
 */
class LoginActivity : BaseActivity<LoginPresenter>(), LoginContract.View {
    private val TAG = LoginActivity::class.java.simpleName
    /**
     * Kept so that a new countdown can cancel the running one, and so that onDestroy can stop it.
     */
    private var mCountDownTimerUtils: CountDownTimerUtils? = null
    /**
     * One shared Gson instance turns request objects into JSON before they are encrypted.
     */
    private val gson: Gson = Gson()

    override fun onLoginError(error: String?) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    /**
     * A null response only shows a failure toast. Otherwise the user data is stored first, and the
     * toast, the navigation, the event and finish all run 200 ms later through a post on the login
     * button.
     */
    override fun getUserInfoSueecss(bean: EDUResponse<UserDataResp>?) {
        if (bean != null) {
            SPManager.setUserInfo(bean.data)
            findViewById<AppCompatButton>(R.id.login_button).postDelayed({
                Toast.makeText(
                    this@LoginActivity,
                    "登录成功",
                    Toast.LENGTH_SHORT
                ).show()
                startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                EventBusEvent.sendEventBus(EventBusEvent.MINE_LOGIN_SUEECSS)
                finish()
            }, 200L)
        } else {
            Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show()
        }
    }

    override fun getUserInfoError(error: String?) {
        error?.toast()
    }

    override fun checkVersionSueecss(bean: EDUResponse<CheckVersionDataResp>?) {
        // Acts only when data is present and deviceId is 1, and only when versionNumber beats the
        // installed code. For example, a server value of 12 against installed 11 builds the
        // dialog, while 11 against 11 does nothing.
        if (bean?.data != null && bean.data!!.deviceId == 1) {
            if (bean.data!!.versionNumber > AppUtils.getAppVersionCode()) {
                val builder = AllenVersionChecker.getInstance()
                    .downloadOnly(
                        UIData.create().setDownloadUrl(bean.data!!.downloadUrl).setContent(
                            bean.data!!.content
                        ).setTitle("全新版本震撼来袭")
                    )
                builder.setCustomVersionDialogListener(DialogUtils.createCustomDialogTwo())
                builder.setSilentDownload(false)
                builder.setNewestVersionCode(bean.data!!.versionNumber)
                // Declining a forced update shows a toast and closes the whole app.
                builder.setForceUpdateListener(ForceUpdateListener {
                    ToastUtils.showLong("请更新版本")
                    AppUtils.exitApp()
                })
                // status 0 and isUpdate 1 set up the download identically; when neither matches,
                // the builder is never executed and no dialog appears.
                if (bean.data!!.status == 0) {
                    builder.setForceRedownload(false)
                    builder.setShowDownloadingDialog(true)
                    builder.setShowNotification(true)
                    builder.setRunOnForegroundService(true)
                    findViewById<AppCompatButton>(R.id.login_button).postDelayed({
                        builder.executeMission(this@LoginActivity)
                    }, 200L)
                } else if (bean.data!!.isUpdate == 1) {
                    builder.setForceRedownload(false)
                    builder.setShowDownloadingDialog(true)
                    builder.setShowNotification(true)
                    builder.setRunOnForegroundService(true)
                    findViewById<AppCompatButton>(R.id.login_button).postDelayed({
                        builder.executeMission(this@LoginActivity)
                    }, 200L)
                }

            }
        }
    }

    override fun checkVersionError(error: String?) {
        LogUtils.e(error)
    }

    override fun getLayoutId() = R.layout.activity_login

    override fun onLoginSueecss(bean: EDUResponse<LoginDataResp>?) {
        // Only code 1 counts as success. A null response or any other code shows the server
        // message, or a default text when that message is null.
        if (bean != null && bean.code == 1) {
            val appKey = bean.data?.appKey
            val appSecret = bean.data?.appSecret
            val token = bean.data?.token
            // Credentials must be saved before checkToken, because checkToken reads the login data
            // back from SPManager.
            SPManager.setAppKey(appKey, appSecret, token)
            SPManager.setLoginDataResp(bean.data)
            checkToken()
        } else {
            Toast.makeText(this@LoginActivity, bean?.message ?: "登录失败", Toast.LENGTH_SHORT).show()
        }
    }

    override fun sendCaptSueecss(bean: EDUResponse<NullDataResp>?) {
        "已发送验证码，请注意查收".toast(this)
    }

    override fun sendCaptError(error: String?) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    override fun initView() {
        showBack()
        setToolbarColor()
        // The version check fires as soon as the view is initialized, before any user input.
        mPresener?.checkVersion()
    }

    override fun initPresener(): LoginPresenter {
        return LoginPresenter(this)
    }

    override fun initListener() {
        super.initListener()
        findViewById<AppCompatEditText>(R.id.login_phone_num)?.apply {

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // The phone watcher enables login for any non-empty text. The code watcher
                    // below writes the same button, so whichever field changed last decides its
                    // state.
                    this@LoginActivity.findViewById<AppCompatButton>(R.id.login_button)?.apply {
                        isEnabled = !TextUtils.isEmpty(s)
                    }

                }

                override fun afterTextChanged(s: Editable?) {


                }
            })
        }

        // A blank trimmed phone number shows a toast and starts no countdown and no request.
        findViewById<TextView>(R.id.login_get_code)?.setOnClickListener{
            val phoneNum = findViewById<AppCompatEditText>(R.id.login_phone_num).text.toString()
                .trim()
            if (TextUtils.isEmpty(phoneNum)) {
                "手机号不能为空".toast()
                return@setOnClickListener
            }
            setCountDown(phoneNum)
        }

        findViewById<AppCompatEditText>(R.id.login_code_num)?.apply {

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Elvis binds tighter than >=, so a null value counts as length 0. For
                    // example, "123" disables the button and "1234" enables it.
                    this@LoginActivity.findViewById<AppCompatButton>(R.id.login_button).isEnabled =
                        s?.length ?: 0 >= 4
                }

                override fun afterTextChanged(s: Editable?) {


                }
            })

        }

        findViewById<AppCompatButton>(R.id.login_button)?.apply {
            setOnClickListener{
                login()
            }

        }

        findViewById<AppCompatTextView>(R.id.tv_agreement)?.apply {
            setOnClickListener(){
                val intent = Intent(this@LoginActivity, ProtocolActivity::class.java)
                // The agreement and privacy links both open ProtocolActivity, passing the page
                // through the "url" and "title" extras.
                intent.putExtra("url", "http://www.learning-portal.example/zhucexieyi.html")
                intent.putExtra("title", "用户协议")
                startActivity(intent)
            }
        }

        findViewById<AppCompatTextView>(R.id.tv_privacy_agreement)?.apply {
            setOnClickListener {
                val intent = Intent(this@LoginActivity, ProtocolActivity::class.java)
                intent.putExtra("url", "http://www.learning-portal.example/yinsixieyi.html")
                intent.putExtra("title", "隐私政策")
                startActivity(intent)
            }
        }

    }

    /**
     * Sends whatever trimmed text the fields hold, without checking it here. The request is
     * serialized to JSON and encrypted with a fixed key and IV, and only that ciphertext reaches
     * the presenter.
     */
    private fun login() {
        val phone = findViewById<AppCompatEditText>(R.id.login_phone_num).text.toString()
            .trim()
        val code = findViewById<AppCompatEditText>(R.id.login_code_num).text.toString()
            .trim()
        val req = VerificaCodeLoginReq(phone, code)
        val encryptCodeJson = AESUtil.encrypt(
            gson.toJson(req), "AES_KEY_PLACEHOLDER_000000000000", "AES_IV_PLACEHOLD"
        )
        mPresener?.loginByMobile(encryptCodeJson)
    }

    /**
     * Disables the get-code view and replaces any running timer with a 60000 ms timer that ticks
     * every 1000 ms.
     */
    private fun setCountDown(phone: String) {
        findViewById<TextView>(R.id.login_get_code)?.apply {
            isClickable = false
        }
        mCountDownTimerUtils?.cancel()
        mCountDownTimerUtils = null
        mCountDownTimerUtils = object : CountDownTimerUtils(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                super.onTick(millisUntilFinished)
                findViewById<TextView>(R.id.login_get_code)?.apply {
                    // Shows whole seconds left; for example, 59500 ms displays "59s".
                    text = "${millisUntilFinished / 1000}s"
                }
            }

            // Makes the view clickable again and switches its label to a resend prompt.
            override fun onFinish() {
                super.onFinish()

                findViewById<TextView>(R.id.login_get_code)?.apply {
                    isClickable = true
                }
                findViewById<TextView>(R.id.login_get_code)?.apply {
                    text = "重新发送"
                }
            }
        }
        mCountDownTimerUtils?.start()
        // The code request goes out right after the timer starts, so the countdown runs whether or
        // not sending succeeds.
        sendCapt(phone)
    }

    /**
     * Stops the countdown so its ticks no longer touch this screen's views, and cancels any
     * version-check download missions.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCountDownTimerUtils?.cancel()
        AllenVersionChecker.getInstance().cancelAllMission()
    }

    private fun sendCapt(phone: String) {
        val req = VerificaCodeReq(phone)
        val encryptCodeJson = AESUtil.encrypt(
            gson.toJson(req), "AES_KEY_PLACEHOLDER_000000000000", "AES_IV_PLACEHOLD"
        )
        mPresener?.sendCapt(encryptCodeJson)
    }

    /**
     * Passes the login data that onLoginSueecss just stored into the user-info request.
     */
    private fun checkToken() {
        val data = SPManager.getLoginDataResp()
        getUserInfo(data!!)
    }

    /**
     * When dataResp is null, nothing is sent. Otherwise appId, timestamp and randNum are signed
     * with appSecret, and the MD5 of that signature, as uppercase hex, becomes the sign header.
     */
    private fun getUserInfo(dataResp: LoginDataResp?) {
        if (dataResp != null) {

            //1、常量
            val timeStamp = AESUtil.generateTimeStamp()
            val randNum = AESUtil.generateRandNum()
            var appKey = ""
            dataResp.let {
                appKey = it.appKey ?: ""
            }

            //2、签名
            val paramsMap = HashMap<String, Any>()
            paramsMap["appId"] = appKey
            paramsMap["timestamp"] = timeStamp
            paramsMap["randNum"] = randNum
            val sign = AESUtil.generateSign(paramsMap, dataResp.appSecret)
            Log.d("getUserInfo sign", "$sign")
            val upperCase = EncryptUtils.encryptMD5ToString(sign).uppercase()
            Log.d("getUserInfo upperCase", "$upperCase")
            //3、获取请求头
            val headerMap = getHeader(dataResp, upperCase)
            // only the header names are logged, the values carry the token
            Log.d("getUserInfo header", headerMap.keys.toString())
            //4、获取请求体
            val body = AESUtil.generateBody(dataResp.appKey, timeStamp, randNum)
            Log.d("getUserInfo body", body)
            val encryptPath = AESUtil.encryptPath("/api/user/getUserInfo")
            // The encrypted API path, cut to the part from index 16 onward and lowercased, serves
            // as the AES key for the request body.
            val trimmedPath = encryptPath.substring(16)
            val lowPath = trimmedPath.lowercase()
            val encryptBody = AESUtil.encrypt(body, lowPath, "AES_IV_PLACEHOLD")
            Log.d("getUserInfo encryptBody", encryptBody)
            // The same timestamp and randNum appear in both the signature and the body.
            mPresener?.getUserInfo(headerMap, encryptBody)
        }
    }

    /**
     * A null token or appKey is sent as an empty string, so the header always carries all three
     * keys.
     */
    private fun getHeader(dataResp: LoginDataResp?, sign: String): HashMap<String, Any> {
        return HashMap<String, Any>().apply {
            put("token", dataResp?.token ?: "")
            put("sign", sign)
            put("appKey", dataResp?.appKey ?: "")
        }
    }

    /**
     * Back does not return to the previous screen; it opens MainActivity and then closes this one.
     */
    override fun onBackPressed() {

        ActivityUtils.startActivity(MainActivity::class.java)
        finish()
    }

}
