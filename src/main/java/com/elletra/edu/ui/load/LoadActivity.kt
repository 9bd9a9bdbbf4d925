/*
 * Runs the launch screen: a stored consent flag decides whether a protocol dialog must be accepted
 * first, and startup then moves to the main screen, passing deep-link query values on as delayed
 * EventBus events. A separate request path builds signed, encrypted calls. A sign is made from the
 * request parameters and the app secret, MD5-hashed and uppercased, then sent in headers with the
 * token and app key. The body is encrypted with a value derived from an encrypted API path. The
 * presenter sends the user-info and unread-message requests, and the results return through the
 * View callbacks. A successful user-info reply stores the user data and then starts both message
 * requests.
 */
package com.elletra.edu.ui.load

import android.app.AlertDialog
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.SPUtils
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.dialog.ProtocolDialog
import com.elletra.edu.event.H5ParentEvent
import com.elletra.edu.event.H5StartEvent
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.LoginDataResp
import com.elletra.edu.model.bean.resp.MessageDataResp
import com.elletra.edu.model.bean.resp.UnReadMsgInfoResp
import com.elletra.edu.model.bean.resp.UserDataResp
import com.elletra.edu.ui.login.LoginActivity
import com.elletra.edu.ui.main.MainActivity
import com.elletra.edu.utils.AESUtil
import com.elletra.edu.utils.SPManager
import org.greenrobot.eventbus.EventBus

class LoadActivity : BaseActivity<LoadPresenter>(), LoadContract.View {

    private val SP_IS_FIRST_ENTER_APP = "SP_IS_FIRST_ENTER_APP"
    private val TAG = "LoadActivity"
    private val showDialog = true
    lateinit var dialog: AlertDialog

    /**
     * Hands the presenter this activity as its view, so the network results from LoadPresenter
     * come back into the callback methods below.
     */
    override fun initPresener(): LoadPresenter {
        return LoadPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_load
    }

    /**
     * User data is saved only when both the response and its data are non-null. The two message
     * requests start in every case: a null bean logs "null" and still triggers both.
     */
    override fun getUserInfoSueecss(bean: EDUResponse<UserDataResp>?) {
        bean?.data?.let {
            SPManager.setUserDataResp(it)
        }
        Log.d(TAG, bean.toString())
        getMessageList()
        getUnreadMessageInfo()
    }

    /**
     * Only a short toast is shown. No navigation happens, so the user stays on this screen.
     */
    override fun getUserInfoError(error: String?) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    override fun getUnreadMessageInfoSueecss(bean: EDUResponse<MutableList<UnReadMsgInfoResp>>?) {
    }

    override fun getUnreadMessageInfoError(error: String?) {
    }

    /**
     * Opens MainActivity and shows a success toast. Unlike toMainPage, this does not finish the
     * activity, so this screen stays in the back stack.
     */
    override fun getMessageInfoSueecss(bean: EDUResponse<MutableList<MessageDataResp>>?) {
        startActivity(Intent(this, MainActivity::class.java))
        Toast.makeText(this, "获取消息列表成功", Toast.LENGTH_SHORT).show()
    }

    /**
     * Takes the same route as success, so a failed message list still leads to MainActivity, with
     * a failure toast instead.
     */
    override fun getMessageInfoError(error: String?) {
        startActivity(Intent(this, MainActivity::class.java))
        Toast.makeText(this, "获取消息列表失败", Toast.LENGTH_SHORT).show()
    }

    /**
     * All further startup goes through the consent check in showProtocol.
     */
    override fun initView() {
        setStatusBarLightOrDark(true)
        showProtocol()
    }

    /** 检查本地是否有token 是否需要重新登陆*/
    private fun checkToken() {

        // With no stored login data, the login page opens after a delay. Otherwise the stored data
        // drives the user-info request.
        val loginInfo = SPManager.getLoginDataResp()
        if (loginInfo == null) {
            toLoginPage()
        } else {
            getUserInfo(loginInfo)
        }
    }

    private fun getUserInfo(dataResp: LoginDataResp?) {
        // A null argument skips everything, so no request is sent and no callback follows.
        dataResp?.let {

            val timestamp = AESUtil.generateTimeStamp()
            val randNum = AESUtil.generateRandNum()

            val params = hashMapOf<String, Any?>(
                "appId" to dataResp.appKey.orEmpty(),
                "timestamp" to timestamp,
                "randNum" to randNum,
            )

            // The sign covers appId, timestamp and randNum. The same timestamp and randNum go into
            // the body below, so the signed values and the sent values match.
            val sign = AESUtil.generateSign(params, dataResp.appSecret)
            Log.d("getUserInfo sign", "" + sign)
            val md5Str = EncryptUtils.encryptMD5ToString(sign)
            val upperCaseStr = md5Str.uppercase()
            Log.d("getUserInfo upperCase", "" + upperCaseStr)

            val header = getHeader(dataResp = dataResp, sign = upperCaseStr)
            // only the header names are logged, the token stays out of the log
            Log.d("getUserInfo header", "" + header.keys)

            val body = AESUtil.generateBody(dataResp.appKey, timestamp, randNum)
            Log.d("getUserInfo body", body)

            // The encrypted path loses its first 16 characters and is lowercased before use as an
            // argument to AESUtil.encrypt. A result shorter than 16 characters would make
            // substring throw StringIndexOutOfBoundsException.
            val path = AESUtil.encryptPath("/api/user/getUserInfo")
            val trimmedPath = path.substring(16)
            val lowPath = trimmedPath.lowercase()

            Log.d("getUserInfo encryptPath", lowPath)
            val encryptBody = AESUtil.encrypt(body, lowPath, "YOUR_SECRET_1234")
            Log.d("getUserInfo encryptBody", encryptBody)

            // With no presenter nothing is sent. The reply arrives in getUserInfoSueecss or
            // getUserInfoError.
            mPresener?.getUserInfo(header, encryptBody)

        }
    }

    private fun getMessageList() {
        // If no login data is stored, the `!!` at the getHeader call throws NullPointerException
        // after the sign has been computed.
        val dataResp = SPManager.getLoginDataResp()
        SPManager.getUserDataResp()

        val timestamp = AESUtil.generateTimeStamp()
        val randNum = AESUtil.generateRandNum()

        val params = hashMapOf<String, Any?>(
            "appId" to dataResp?.appKey.orEmpty(),
            "timestamp" to timestamp,
            "randNum" to randNum,
            "userId" to 5,
            "isViewed" to 0,
            "noticeType" to 0
        )

        val sign = AESUtil.generateSign(params, dataResp?.appSecret)
        Log.d("getMessageInfo sign", "" + sign)
        val md5Str = EncryptUtils.encryptMD5ToString(sign)
        val upperCaseStr = md5Str.uppercase()
        Log.d("getMessageInfo upper sign", "" + upperCaseStr)

        val header = getHeader(dataResp = dataResp!!, sign = upperCaseStr)
        // only the header names are logged, the token stays out of the log
        Log.d("getMessageInfo header", "" + header.keys)

        // Repeats the six signed keys, but appId here comes from SPManager.getAppKey(), while the
        // sign took it from the stored login data.
        val bodyParams = hashMapOf<String, Any?>(
            "appId" to SPManager.getAppKey(),
            "timestamp" to timestamp,
            "randNum" to randNum,
            "userId" to 5,
            "isViewed" to 0,
            "noticeType" to 0
        )
        val body = AESUtil.generateBody(bodyParams)
        Log.d("getMessageInfo body", body)

        val path = AESUtil.encryptPath("/api/message/getMessageList")
        val trimmedPath = path.substring(16)
        val lowPath = trimmedPath.lowercase()
        Log.d("getMessageInfo encryptPath", lowPath)
        Log.d("getMessageInfo encryptBody", AESUtil.encrypt(body, lowPath, "YOUR_SECRET_1234"))

    }

    /**
     * Missing login data does not stop this method. getHeader then puts empty strings for the
     * token and app key, and the secret and body appKey are passed as null.
     */
    private fun getUnreadMessageInfo() {
        val dataResp = SPManager.getLoginDataResp()

        val timestamp = AESUtil.generateTimeStamp()
        val randNum = AESUtil.generateRandNum()

        // The signed appId comes from SPManager.getAppKey(), while the body below uses the login
        // data's appKey.
        val params = hashMapOf<String, Any?>(
            "appId" to SPManager.getAppKey(),
            "timestamp" to timestamp,
            "randNum" to randNum,
        )

        val sign = AESUtil.generateSign(params, dataResp?.appSecret)
        Log.d("getMessageInfo sign", "" + sign)
        val md5Str = EncryptUtils.encryptMD5ToString(sign)
        val upperCaseStr = md5Str.uppercase()
        Log.d("getMessageInfo upper sign", "" + upperCaseStr)

        val header = getHeader(dataResp = dataResp, sign = upperCaseStr)
        // only the header names are logged, the token stays out of the log
        Log.d("getMessageInfo header", "" + header.keys)

        val body = AESUtil.generateBody(dataResp?.appKey, timestamp, randNum)
        Log.d("getUserInfo body", body)

        val path = AESUtil.encryptPath("/api/message/getUnreadMessageInfo")
        val trimmedPath = path.substring(16)
        val lowPath = trimmedPath.lowercase()

        Log.d("getUserInfo encryptPath", lowPath)
        val encryptBody = AESUtil.encrypt(body, lowPath, "YOUR_SECRET_1234")
        Log.d("getUserInfo encryptBody", encryptBody)

        // Results land in getUnreadMessageInfoSueecss or getUnreadMessageInfoError.
        mPresener?.getUnreadMessageInfo(header, encryptBody)
    }

    /**
     * A null argument or null field becomes "". For example, a null token with appKey "a1" gives
     * token "", the given sign, and appKey "a1".
     */
    private fun getHeader(
        dataResp: LoginDataResp?,
        sign: String
    ): HashMap<String, Any> {

        val token = dataResp?.token ?: ""
        val appId = dataResp?.appKey ?: ""

        return hashMapOf<String, Any>(
            "token" to token,
            "sign" to sign,
            "appKey" to appId
        )
    }

    private fun toLoginPage() {
        // Waits 2000 ms, then opens the login screen and finishes, so Back does not return here.
        Handler().postDelayed({
            startActivity(Intent(this@LoadActivity, LoginActivity::class.java))
            finish()
        }, 2000)
    }

    private fun toMainPage() {
        // Uses the same 2000 ms delay as toLoginPage. That delay is why init pushes its event
        // delay to 3000 ms on this route.
        Handler().postDelayed({
            startActivity(Intent(this@LoadActivity, MainActivity::class.java))
            finish()
        }, 2000)
    }

    private fun showProtocol() {
        // SPUtils getBoolean reads a missing key as false, so the dialog appears on first launch.
        // Refusing stores false and exits, so the dialog shows again on the next launch.
        if (!SPUtils.getInstance().getBoolean("showProtocol")) {
            val dialog = ProtocolDialog.Builder(this@LoadActivity)
                    .setListener(object : ProtocolDialog.OnNotifationPopupClick {

                        override fun onSure() {
                            SPUtils.getInstance().put("showProtocol", true)
                            init()
                        }

                        override fun onRefuse() {
                            SPUtils.getInstance().put("showProtocol", false)
                            AppUtils.exitApp()
                        }

                    }).create()

            dialog.show()
        } else {
            init()
        }
    }

    /**
     * Only an ACTION_VIEW intent with data supplies page, id and parentId. Any other launch leaves
     * all three null.
     */
    private fun init() {
        val action = intent.action
        var page: String? = null
        var id: String? = null
        var parentId: String? = null
        // Delay before any event is posted. It stays at 200 ms when this screen simply finishes,
        // and becomes 3000 ms when MainActivity is started 2000 ms later.
        var time = 200L
        if (Intent.ACTION_VIEW == action) {
            val data = intent.data
            if (data != null) {
                page = data.getQueryParameter("page")
                id = data.getQueryParameter("id")
                // The "userId" query parameter is stored as parentId.
                parentId = data.getQueryParameter("userId")
            }
        }
        // With no parentId and a MainActivity already in the stack, this screen just closes. For
        // example, page=a&id=7 then posts H5StartEvent after 200 ms to the existing MainActivity.
        if (TextUtils.isEmpty(parentId) && ActivityUtils.isActivityExistsInStack(
                        MainActivity::class.java
                )
        ) {
            finish()
        } else {
            // Finishes every activity except this one before MainActivity is opened again.
            ActivityUtils.finishOtherActivities(LoadActivity::class.java)
            time = 3000
            toMainPage()
        }
        // page plus id takes priority over id plus parentId. Here empty strings still count,
        // whereas the parent branch needs both values to be non-empty.
        if (page != null && id != null) {
            // Fixes the checked values into non-null vals that the delayed lambda captures.
            val finalPage: String = page
            val finalId: String = id
            Handler().postDelayed({
                EventBus.getDefault().post(
                        H5StartEvent(
                                finalPage,
                                finalId
                        )
                )
            }, time)
        } else if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(parentId)) {
            // The isEmpty checks above guarantee that parentId and id are non-null when the `!!`
            // runs.
            Handler().postDelayed({
                EventBus.getDefault().post(
                        H5ParentEvent(
                                parentId!!,
                                id!!
                        )
                )
            }, time)
        }
    }
}
