/*
 * Passes each user-info request straight to the shared API instance and hands the result to the
 * view. A success passes on the raw response, which may be null, and a failure passes on only the
 * throwable's message, which may also be null.
 */
package com.elletra.edu.ui.main.mine.user_info

import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.NullDataResp
import com.elletra.edu.model.bean.resp.OSSDataResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable

class UserInfoPresenter(view: UserInfoContract.View) : UserInfoContract.Presenter(view) {
    override fun uploadImg(headers: HashMap<String, Any>, body: String?) {
        EDUApi.INSTANCE.uploadImg(headers, body = body, object : EDUApi.EDUNetCallback<EDUResponse<OSSDataResp>> {
            override fun onSuccess(bean: EDUResponse<OSSDataResp>?) {
                // Unlike NewsListPresenter's success path, this does not post to the main thread
                // first, so the view method runs on whatever thread the callback uses.
                mView?.getUploadImgSueecss(bean)
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.getUploadImgError(throwable.message)
            }
        })
    }

    override fun updateUser(headers: HashMap<String, Any>, body: String?) {
        EDUApi.INSTANCE.updateUser(headers, body = body, object : EDUApi.EDUNetCallback<EDUResponse<NullDataResp>> {

            override fun onSuccess(bean: EDUResponse<NullDataResp>?) {
                mView?.getUpdateUserSueecss(bean)
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.getUpdateUserError(throwable.message)
            }

        })
    }
}
