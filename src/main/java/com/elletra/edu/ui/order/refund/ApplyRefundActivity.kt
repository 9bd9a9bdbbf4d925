/*
 * Shows a refund form for one order passed in the launching Intent and sends the user's reason to
 * the presenter. initView reads the order from the "data" extra and fills in the course name,
 * classroom, account phone and amount. initListener wires the submit button to submit, which
 * checks the reason and builds an ApplyRefundReq. The presenter reports back through
 * applyRefundSueecss or applyRefundError.
 */
package com.elletra.edu.ui.order.refund

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ToastUtils
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.req.ApplyRefundReq
import com.elletra.edu.model.bean.resp.ApplyRefundDataResp
import com.elletra.edu.model.bean.resp.OrderListDataResp
import com.elletra.edu.utils.SPManager

class ApplyRefundActivity : BaseActivity<ApplyRefundPresenter>(), ApplyRefundContract.View{

    /**
     * Set once in initView from the Intent; submit reads its sum and orderId when building the
     * request.
     */
    private var data: OrderListDataResp? = null

    override fun applyRefundSueecss(bean: EDUResponse<ApplyRefundDataResp>?) {
        bean?.let{
            // A code of 1 closes the screen and shows a success toast, any other code shows the
            // server message, and a null response does nothing.
            if(bean.code ==1){
                finish()
                "退款申请成功".toast()
            }else{
                "${bean.message}".toast()
            }
        }
    }

    override fun applyRefundError(error: String?) {
        error?.let{
            error.toast()
        }
    }

    override fun initPresener() = ApplyRefundPresenter(this)

    override fun initView() {
        setCenterTitle("申请退款")
        showBack()
        data = intent.getSerializableExtra("data") as OrderListDataResp?
        if(data==null){
            ToastUtils.showLong("订单信息错误")
            finish()
        }
        findViewById<TextView>(R.id.course_name)?.run {
            text = data?.className
        }

        findViewById<TextView>(R.id.class_address)?.run {
            text = "上课教室：${data?.address}"
        }
        findViewById<TextView>(R.id.account_text)?.run {
            text = SPManager.getUserInfo()?.mobile
        }
        findViewById<TextView>(R.id.money_text)?.run {
            text = data?.sum.toString()
        }
    }

    override fun initListener() {
        findViewById<Button>(R.id.submit)?.run {
            setOnClickListener {
                submit()
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_apply_refund

    private fun submit() {
        val reason:String= findViewById<EditText>(R.id.reason_text)?.text?.trim().toString()
        // Whitespace-only input trims to empty and is rejected here before any request is built.
        if(ObjectUtils.isEmpty(reason)){
            "退款原因不能为空".toast()
            return
        }
        val money:String = data?.sum.toString()
        val phone:String = SPManager.getUserInfo()?.mobile!!
        val orderId:String = data?.orderId.toString()
        val userId:Int = SPManager.getUserId()
        // The amount is the order's sum as text, and the phone comes from stored user info rather
        // than a form field.
        val refund:ApplyRefundReq = ApplyRefundReq(reason,money,phone,orderId,userId)
        mPresener?.applyRefund(refund)
    }
}
