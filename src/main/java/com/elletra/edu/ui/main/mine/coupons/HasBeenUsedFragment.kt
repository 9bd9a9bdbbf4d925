/*
 * Inflates the shared coupons layout and creates a LoadPresenter, but requests and displays
 * nothing: initView is empty, and every LoadContract.View callback discards what it receives.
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

class HasBeenUsedFragment : BaseFragment<LoadPresenter>(), LoadContract.View {

    /**
     * Shares fragment_coupons with AllFragment, whose recycler and refresh views stay unbound
     * here.
     */
    override fun getLayoutId(): Int = R.layout.fragment_coupons

    override fun initPresener(): LoadPresenter = LoadPresenter(this)

    /**
     * No views are set up, so the layout shows its plain initial state.
     */
    override fun initView() {
    }

    //------------------------以下都是空实现---------------------------------

    override fun getUserInfoSueecss(bean: EDUResponse<UserDataResp>?) {

    }

    override fun getUserInfoError(error: String?) {
    }

    override fun getMessageInfoSueecss(bean: EDUResponse<MutableList<MessageDataResp>>?) {
    }

    override fun getMessageInfoError(error: String?) {
    }

    override fun getUnreadMessageInfoSueecss(bean: EDUResponse<MutableList<UnReadMsgInfoResp>>?) {
    }

    override fun getUnreadMessageInfoError(error: String?) {
    }
}
