/*
 * Fetches user data for the mine view through EDUApi, using a URL built by RxPresenter.onBody for
 * the user-info path and a fresh query map. On success the response data, possibly null, is saved
 * with SPManager.setUserInfo and then passed to the view; on failure the throwable's message goes
 * to onUserInfoError.
 */
package com.elletra.edu.ui.main.mine

import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.UserDataResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import com.elletra.edu.utils.SPManager
import java.util.HashMap

class MinePresenter(view: MineContract.View) : MineContract.Presenter(view) {

    override fun getUserInfo(header: HashMap<String, Any>, body: String?) {
        val queryMap = HashMap<String, Any>()
        val url = RxPresenter.onBody("/api/user/getUserInfo", null, queryMap)
        EDUApi.INSTANCE.getUserInfo(queryMap, url, object : EDUApi.EDUNetCallback<EDUResponse<UserDataResp>> {
            override fun onSuccess(bean: EDUResponse<UserDataResp>?) {
                SPManager.setUserInfo(bean?.data)
                mView?.onUserInfoSueecss(bean?.data)
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.onUserInfoError(throwable.message)
            }
        })
    }
}
