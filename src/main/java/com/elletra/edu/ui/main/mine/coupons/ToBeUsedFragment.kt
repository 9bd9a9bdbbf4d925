/*
 * Shows the coupons layout and acts as a LoadContract.View whose presenter is a LoadPresenter.
 * Every callback for user info, unread-message info and message lists has an empty body, so any
 * results the presenter delivers here change nothing on screen.
 */
package com.elletra.edu.ui.main.mine.coupons

import com.elletra.edu.R
import com.elletra.edu.base.BaseFragment
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.MessageDataResp
import com.elletra.edu.model.bean.resp.UnReadMsgInfoResp
import com.elletra.edu.model.bean.resp.UserDataResp
import com.elletra.edu.ui.load.LoadContract
import com.elletra.edu.ui.load.LoadPresenter

class ToBeUsedFragment : BaseFragment<LoadPresenter>(), LoadContract.View {

    /**
     * The presenter is given this fragment as its view, so it calls back into the empty handlers
     * below.
     */
    override fun initPresener(): LoadPresenter {
        return LoadPresenter(this)
    }

    override fun getUserInfoError(error: String?) {
    }

    override fun getUserInfoSueecss(bean: EDUResponse<UserDataResp>?) {
    }

    override fun getLayoutId() = R.layout.fragment_coupons

    override fun initView() {
    }

    override fun getUnreadMessageInfoSueecss(bean: EDUResponse<MutableList<UnReadMsgInfoResp>>?) {
    }

    override fun getUnreadMessageInfoError(error: String?) {
    }

    override fun getMessageInfoSueecss(bean: EDUResponse<MutableList<MessageDataResp>>?) {
    }

    override fun getMessageInfoError(error: String?) {
    }
}
