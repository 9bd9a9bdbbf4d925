/*
 * Shows one order's details. On start it asks its presenter for the order whose id came in the
 * intent, and the presenter answers through getOrderDetailsSueecss or getOrderDetailsError. The
 * success path fills labelled text views, choosing course or activity wording by order type, and
 * formats the amounts with StringUtils.num2thousand00. It shows a verification code only when the
 * intent carries no classId. Errors are shown as a toast.
 */
package com.elletra.edu.ui.order.details

import android.graphics.Paint
import android.view.View

import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.OrderDetailsDataResp
import com.elletra.edu.utils.StringUtils
import kotlinx.android.synthetic.main.activity_order_details.*

class OrderDetailsActivity : BaseActivity<OrderDetailsPresenter>(), OrderDetailsContract.View {

    override fun getOrderDetailsSueecss(bean: EDUResponse<OrderDetailsDataResp>?) {
        bean?.data?.let {
            // Type 0 gets course labels and the arrangement text, and type 1 gets activity labels
            // and the activity phone. Any other type leaves these five views as they were.
            when(it.orderType){
                0 -> {//课程
                    course_name?.text = "课程名称 ${it.className ?: ""}"
                    activity_address?.text = "上课教室：${it.address ?: ""}"
                    activity_time?.text = "上课时间：${it.startTime ?: ""}-${it.endTime ?: ""}"
                    child_name?.text = "联系人：${it.children ?: ""}"
                    contact?.text = "上课安排：${it.arrange ?: ""}"
                }
                1 -> {//活动
                    course_name?.text = "活动名称 ${it.className ?: ""}"
                    activity_address?.text = "活动地点：${it.address ?: ""}"
                    activity_time?.text = "活动时间：${it.startTime ?: ""}-${it.endTime ?: ""}"
                    child_name?.text = "孩子姓名：${it.children ?: ""}"
                    contact?.text = "联系方式：${it.activityPhone ?: ""}"
                }
            }
            contact_phone?.text = "联系电话：${it.phone ?: ""}"
            order_number?.text = "下单编号：${it.orderId ?: ""}"
            order_time?.text = "下单时间：${it.createTime ?: ""}"
            // A missing price is formatted as "0.00".
            order_price?.text = "订单金额：¥ ${StringUtils.num2thousand00(it.classValue ?: "0.00")}"
            coupons?.let { view ->
                val money =  it.couponMoney.toString()
                view.text = "优 惠 券：¥ ${StringUtils.num2thousand00(money ?: "0.0")}"
            }
            real_pay_price?.let { view ->
                val sum = it.sum.toString()
                view.text = "实付金额：¥ ${StringUtils.num2thousand00(sum ?: "0.0")}"
            }

            // A classId extra of 0, or no extra at all since 0 is the default, shows the
            // verification block. Any non-zero classId hides both the code and its tips.
            if (intent.getIntExtra("classId", 0) == 0) {
                var delectCode = it.delectCode
                verification_code?.text = "${delectCode ?: ""}"
                verification_codeLL?.visibility=View.VISIBLE

                // With status 5 the code is struck through and the tips are shown. Otherwise the
                // strike-through flag is cleared.
                if (it.status == 5) {
                    verification_code_tips?.visibility=View.VISIBLE
                    // Setting with or and clearing with and-inverse changes only the
                    // strike-through bit, so the view's other paint flags are kept.
                    verification_code?.paintFlags = verification_code!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    verification_code_tips?.visibility=View.GONE
                    verification_code?.paintFlags = verification_code!!.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }
            } else {
                verification_codeLL?.visibility=View.GONE
                verification_code_tips?.visibility=View.GONE
            }
        }
    }

    override fun getOrderDetailsError(error: String?) {
        // A null error shows no toast.
        error?.toast()
    }


    override fun initPresener(): OrderDetailsPresenter = OrderDetailsPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_order_details

    override fun initView() {
        setCenterTitle("订单详情")
        showBack()
        // The fetch starts last, after the title and back button are set up.
        getdata()
    }



    private fun getdata() {
        // A missing id extra is sent as order id 0.
        mPresener?.getOrderDetails(intent.getIntExtra("id",0))
    }

    override fun initListener() {
    }
}
