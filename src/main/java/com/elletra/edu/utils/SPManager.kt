/*
 * Persists login and user data as key-value preferences through EasySP, storing objects as JSON
 * via GsonUtils. Most entries live in the "user" store (user id, user JSON, app key, secret and
 * token), while the login response has its own "login_data" store. isLogin treats a stored user id
 * as being logged in, so setUserInfo, which writes that id, marks a login, whereas setUserDataResp
 * only rewrites the JSON. onExitLogin clears the stores, after which the getters fall back to
 * their defaults.
 */
package com.elletra.edu.utils

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.white.easysp.EasySP
import com.elletra.edu.base.EDUApplication
import com.elletra.edu.model.bean.resp.LoginDataResp
import com.elletra.edu.model.bean.resp.UserDataResp

object SPManager {

    /**
     * Returned by getAppKey and getAppSecret when nothing has been stored under their keys.
     */
    private var appKey = "YOUR_APP_KEY"
    private var appSecret = "YOUR_APP_SECRET"

    /**
     * login_data and user name preference stores; the other strings name keys inside them.
     */
    private var login_data = "login_data"
    private var login_data_resp = "login_data_resp"

    private var user = "user"
    private var user_appKey = "user_appKey"
    private var user_appSecret = "user_appSecret"
    private var user_id = "user_id"
    private var user_info = "user_info"
    private var user_token = "user_token"

    @JvmStatic fun setUserInfo(bean: UserDataResp?) {
        if (bean == null) return
        // Throws if the bean has no id; the id is written before the JSON.
        EasySP.init(EDUApplication.getInstance(), user).putInt(user_id, bean.id!!)
        EasySP.init(EDUApplication.getInstance(), user).putString(user_info, GsonUtils.toJson(bean))
    }

    @JvmStatic fun getUserInfo(): UserDataResp? {
        val json = EasySP.init(EDUApplication.getInstance(), user).getString(user_info, "")
        val token: TypeToken<UserDataResp> = object : TypeToken<UserDataResp>() {}
        return GsonUtils.fromJson(json, token.type)

    }
    @JvmStatic fun isLogin(): Boolean {
        if (EasySP.init(EDUApplication.getInstance(), user).contains(user_id)) {
            return true
        }
        return false
    }

    @JvmStatic fun onExitLogin() {
        EasySP.init(EDUApplication.getInstance(), login_data).clear()
        EasySP.init(EDUApplication.getInstance(), user).clear()
        EasySP.init(EDUApplication.getInstance(), user_info).clear()
    }

    @JvmStatic fun setLoginDataResp(loginDataResp: LoginDataResp?) {
        EasySP.init(EDUApplication.getInstance(), login_data).putString(login_data_resp, GsonUtils.toJson(loginDataResp))
    }

    @JvmStatic fun getLoginDataResp(): LoginDataResp? {
        val json = EasySP.init(EDUApplication.getInstance(), login_data).getString(login_data_resp, "")
        val token: TypeToken<LoginDataResp?> = object : TypeToken<LoginDataResp?>() {}
        return GsonUtils.fromJson(json, token.type)
    }

    fun setUserDataResp(userDataResp: UserDataResp) {
        EasySP.init(EDUApplication.getInstance(), user).putString(user_info, GsonUtils.toJson(userDataResp))
    }

    @JvmStatic fun getUserDataResp(): UserDataResp? {
        val json = EasySP.init(EDUApplication.getInstance(), user).getString(user_info, "")
        // An empty store yields null without parsing.
        if (TextUtils.isEmpty(json)) {
            return null
        }
        val token: TypeToken<UserDataResp?> = object : TypeToken<UserDataResp?>() {}
        return GsonUtils.fromJson(json, token.type)
    }

    @JvmStatic fun setAppKey(appKey: String? = null, appSecret: String? = null, token: String? = null) {
        // Each value is written only when non-empty, so null keeps what is stored; e.g.
        // setAppKey(token = t) updates only the token.
        if (!TextUtils.isEmpty(appKey)) {
            EasySP.init(EDUApplication.getInstance(), user).putString(user_appKey, appKey)
        }
        if (!TextUtils.isEmpty(appSecret)) {
            EasySP.init(EDUApplication.getInstance(), user).putString(user_appSecret, appSecret)
        }
        if (!TextUtils.isEmpty(token)) {
            EasySP.init(EDUApplication.getInstance(), user).putString(user_token, token)
        }
    }

    @JvmStatic fun getAppToken() : String {
        // Empty string when no token has been saved.
        return EasySP.init(EDUApplication.getInstance(), user).getString(user_token, "")
    }

    @JvmStatic fun getAppKey() : String {
        return EasySP.init(EDUApplication.getInstance(), user).getString(user_appKey, appKey)
    }

    @JvmStatic fun getAppSecret() : String {
        return EasySP.init(EDUApplication.getInstance(), user).getString(user_appSecret, appSecret)
    }

    @JvmStatic fun getUserId() : Int {
        // 0 when no id is stored, the same state isLogin reports as logged out.
        return EasySP.init(EDUApplication.getInstance(), user).getInt(user_id, 0)
    }
}
