/*
 * Shows the outcome of a payment and sends the user onward from it. initView reads the "isPayOk"
 * and "id" extras and sets the title, status text, button label and icon for success or failure.
 * It then wires the button to watchOrder or payAgain. The LoadContract.View callbacks exist to
 * satisfy the LoadPresenter type and do nothing.
 */
package com.elletra.edu.ui.order.pay

import android.content.Intent
import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.EventBusEvent
import com.elletra.edu.model.bean.resp.MessageDataResp
import com.elletra.edu.model.bean.resp.UnReadMsgInfoResp
import com.elletra.edu.model.bean.resp.UserDataResp
import com.elletra.edu.ui.load.LoadContract
import com.elletra.edu.ui.load.LoadPresenter
import com.elletra.edu.ui.main.MainActivity
import com.elletra.edu.ui.order.submit.SubmitOrderActivity
import com.elletra.edu.utils.GlideUtil
import kotlinx.android.synthetic.main.activity_pay_result.*

/**
 * 支付结果
 */
class PayResultActivity : BaseActivity<LoadPresenter>(), LoadContract.View {
    override fun initView() {
        // A missing "isPayOk" extra counts as failure, and a missing "id" becomes 0.
        val isPayOk = intent.getBooleanExtra("isPayOk", false)
        val id = intent.getIntExtra("id", 0)
        if (isPayOk) {
            setCenterTitle("支付成功")
            status_text?.text = "支付成功"
            submit?.text = "查看订单"
            GlideUtil.loadCover("", status_view, R.drawable.play_succ)
        } else if (!isPayOk) {
            setCenterTitle("支付失败")
            status_text?.text = "支付失败"
            submit?.text = "返回详情重新支付"
            GlideUtil.loadCover("", status_view, R.drawable.play_delete)
        }
        submit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isPayOk) {
                    watchOrder(id)
                } else if (!isPayOk) {
                    payAgain()
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_result
    }

    private fun watchOrder(id: Int) {
        // Starts MainActivity in a fresh task and posts WATCH_ORDER with no payload over the event
        // bus. It then finishes every other activity, leaving only MainActivity.
        startActivity(Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        })
        EventBusEvent.sendEventBus(EventBusEvent.WATCH_ORDER, null)
        ActivityUtils.finishOtherActivities(MainActivity::class.java)
    }

    private fun payAgain() {
        // Closes the order-submit screen, the payment-platform screen and then this one, so
        // whatever screen lies beneath them in the stack is shown again.
        ActivityUtils.finishActivity(SubmitOrderActivity::class.java)
        ActivityUtils.finishActivity(PayPlatformActivity::class.java)
        finish()
    }

    override fun initPresener(): LoadPresenter {
        return LoadPresenter(this)
    }

    // Empty, like the other loader callbacks below, because this screen uses none of the loader's
    // results.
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
